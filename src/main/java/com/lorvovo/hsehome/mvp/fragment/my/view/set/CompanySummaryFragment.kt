/*
 * Shows the company introduction in an editable field with a live character counter and uploads
 * edits to the server. newInstance puts the starting text in the arguments, and onViewCreated
 * calls initViews, which sets up the title bar. initViews then attaches the counter watcher, fills
 * the field and may lock it. The save tap serializes the text to JSON for
 * RetrofitApis.updateCompany. When the response code is zero, the cached session info gets the new
 * sentence and the page closes.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.htmlToSpanned
import com.lorvovo.hsehome.toast.showToast
import kotlinx.android.synthetic.main.fragment_set_enterprise_summary.*
import org.jetbrains.anko.textColor
import java.util.HashMap

/**
 * des 企业简介
 *
 */
class CompanySummaryFragment : BaseBackFragment() {

    /**
     * The synthetic references such as leftArrow, etSummary and tvNum come from this layout, which
     * CompanySummaryNewFragment also uses.
     */
    override fun getLayoutId(): Int = R.layout.fragment_set_enterprise_summary

    /**
     * Created on first use, which happens only in uploadSentence.
     */
    private val mGson by lazy { Gson() }

    companion object {
        @JvmStatic
        fun newInstance(companySentence: String): CompanySummaryFragment {
            val f = CompanySummaryFragment()
            val bundle = Bundle()
            bundle.putString("sentence", companySentence)
            f.arguments = bundle
            return f
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here because the synthetic views exist only once the view is created.
        initViews()
    }

    private fun initViews() {
        //返回键
        leftArrow.setOnClickListener { pop() }
        //title
        centerTitle.text = getString(R.string.organization_introduction)
        rightTitle.text = getString(R.string.save)
        rightTitle.textColor = ContextCompat.getColor(context!!, R.color.green_50AA00)
        rightTitle.visibility = View.VISIBLE
        rightTitle.setOnClickListener {
            // Empty text is never uploaded, so tapping save with an empty field does nothing.
            if (etSummary.text.isNotEmpty()){
                uploadSentence(etSummary.text.toString())
            }
        }
        // Added before the setText call below, so the initial text also fires afterTextChanged and
        // the counter is right from the start.
        etSummary.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example: empty text picks the zero format with 0, while "abc" picks the other
                // format with 3; either result is rendered as HTML.
                if ((s?.length ?: 0) == 0){
                    tvNum.text = (getString(R.string.num_fifty_brackets_color_zero, s?.length ?: 0)).htmlToSpanned()
                }else{
                    tvNum.text = (getString(R.string.num_fifty_brackets_color, s?.length ?: 0)).htmlToSpanned()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // A missing argument gives null, which the field shows as empty text.
        etSummary.setText(arguments?.getString("sentence"))
        //无编辑权限时隐藏保存并禁止编辑
        if (UserUtils.hasDepartmentAdminRole()){
            rightTitle.visibility = View.GONE
            etSummary.isEnabled = false
        }
    }

    //上传企业简介
    private fun uploadSentence(sentence: String) {
        val gson = mGson
        val map = HashMap<String, String>()
        map["company_sentence"] = sentence
        // Example: "Acme" becomes {"company_sentence":"Acme"}.
        val json = gson.toJson(map)
        RetrofitApis.updateCompany(json, object : MyObserver<BaseResult<Any>>(context) {
            override fun next(result: BaseResult<Any>) {
                // On a zero code the stored session copy gets the same sentence; if
                // getSessionInfo() or companyInfo is null, the ?. chain skips the assignment.
                if (result.codeIsZero()) {
                    UserUtils.updateSessionInfo(UserUtils.getSessionInfo()?.apply {
                        companyInfo?.companySentence = sentence
                    })
                    pop()
                }
                // Shown for zero and non-zero codes alike, and on a non-zero code the page stays
                // open.
                result.message.showToast()
            }

            override fun error(e: Throwable) {
            }
        })
    }
}
