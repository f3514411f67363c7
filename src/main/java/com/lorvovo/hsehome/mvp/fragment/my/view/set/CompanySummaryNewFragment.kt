/*
 * Shows the same company introduction editor as CompanySummaryFragment, but saving keeps the text
 * only in memory. Setup, the character counter and the role check match that class. The save tap
 * writes the text into the profile object returned by UserUtils.getCompanyProfile() and closes the
 * page without any network call.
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
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.toast.htmlToSpanned
import kotlinx.android.synthetic.main.fragment_set_enterprise_summary.*
import org.jetbrains.anko.textColor

/**
 * des 企业简介New
 *
 */
class CompanySummaryNewFragment : BaseBackFragment() {

    /**
     * Same layout as CompanySummaryFragment, so the same synthetic view ids apply.
     */
    override fun getLayoutId(): Int = R.layout.fragment_set_enterprise_summary

    private val mGson by lazy { Gson() }

    companion object {
        @JvmStatic
        fun newInstance(companySentence: String): CompanySummaryNewFragment {
            val f = CompanySummaryNewFragment()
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
        // The synthetic views are only available once the view exists.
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
            // Empty text is not stored, so tapping save does nothing then.
            if (etSummary.text.isNotEmpty()){
                // The !! throws a NullPointerException if getCompanyProfile() returns null.
                val companyProfile = UserUtils.getCompanyProfile()!!
                // Only the returned object's field is set; nothing here uploads it.
                companyProfile.companySentence = etSummary.text.toString()
                pop()
            }
        }
        // Added before setText, so the initial text also updates the counter.
        etSummary.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example: empty text uses the zero format with 0, while "hello" uses the other
                // format with 5.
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
        // A null argument leaves the field empty.
        etSummary.setText(arguments?.getString("sentence"))
        //无编辑权限时隐藏保存并禁止编辑
        if (UserUtils.hasDepartmentAdminRole()){
            rightTitle.visibility = View.GONE
            etSummary.isEnabled = false
        }
    }
}
