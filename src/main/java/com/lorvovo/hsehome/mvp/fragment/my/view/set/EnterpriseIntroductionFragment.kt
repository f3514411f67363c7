/*
 * Edits the company introduction, with a live length counter and a save that posts
 * {"company_introduction": text} to the company update API. The field is prefilled from the cached
 * session's company info. A successful save (code zero) writes the same text back into the session
 * and closes the screen. Department admins get a read-only field and no save button.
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
import kotlinx.android.synthetic.main.fragment_enterprise_introduction.*
import org.jetbrains.anko.textColor

/**
 * 企业介绍
 */
class EnterpriseIntroductionFragment : BaseBackFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_enterprise_introduction
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.organization_background)
        rightTitle.text = getString(R.string.save)
        // The colour uses the view's own context instead of the fragment's, but the resulting
        // colour is the same.
        rightTitle.textColor = ContextCompat.getColor(rightTitle.context!!, R.color.green_50AA00)
        rightTitle.visibility = View.VISIBLE
        rightTitle.setOnClickListener {
            // The live Editable is passed, and saveIntroduction turns it into a String before
            // building the request.
            if (etIntroduction.text.isNotEmpty()) {
                saveIntroduction(etIntroduction.text)
            }

        }
        // Two format strings are used: one for zero length and one otherwise. Both are passed the
        // length and parsed as HTML. For example, 12 characters formats the non-zero resource with
        // 12.
        etIntroduction.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                if ((s?.length ?: 0) == 0) {
                    tvNum.text =
                        getString(R.string.num_one_thousand_brackets_color_zero, s?.length ?: 0).htmlToSpanned()
                } else {
                    tvNum.text =
                        getString(R.string.num_one_thousand_brackets_color, s?.length ?: 0).htmlToSpanned()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // The watcher is registered first, so this setText triggers afterTextChanged and the
        // counter shows the cached length. With no cached introduction, the counter is not set
        // until the first edit.
        UserUtils.getSessionInfo()?.companyInfo?.companyIntroduction?.let {
            etIntroduction.setText(it)
        }
        // Hiding the save button is the only thing that blocks admins, because the click listener
        // has no role check.
        if (UserUtils.hasDepartmentAdminRole()){
            rightTitle.visibility = View.GONE
            etIntroduction.isEnabled = false
        }
    }

    /**
     * 保存介绍
     */
    private fun saveIntroduction(input: Editable) {
        val gson = Gson()
        // The text is copied once here, so later edits to the field cannot change the request or
        // the cached value.
        val text = input.toString()
        val map = mutableMapOf<String, String>().apply {
            this["company_introduction"] = text
        }
        // For example, the input "Safety first" gives {"company_introduction":"Safety first"}.
        val jsonStr = gson.toJson(map)

        RetrofitApis.updateCompany(jsonStr, object : MyObserver<BaseResult<Any>>(context) {
            override fun next(result: BaseResult<Any>) {
                // The cached text is the same text that was sent in the request. Cache updates
                // happen only when the server returns code zero.
                if (result.codeIsZero()) {
                    UserUtils.saveSessionInfo(UserUtils.getSessionInfo()?.also {
                        it.companyInfo?.companyIntroduction = text
                    })
                    pop()
                }

                // This toast shows for every server reply, both success and failure codes.
                showToast(result.message)
            }

            override fun error(e: Throwable) {

            }
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(rootView: Bundle?) {

    }


    companion object Factory {
        @JvmStatic
        fun newInstance() = EnterpriseIntroductionFragment()
    }

}
