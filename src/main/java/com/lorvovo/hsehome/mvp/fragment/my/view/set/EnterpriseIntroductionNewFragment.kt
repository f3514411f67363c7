/*
 * Edits the company introduction, with a live length counter. The text is loaded from
 * UserUtils.getCompanyProfileCopy. A save writes into the object returned by
 * UserUtils.getCompanyProfile instead, and the screen closes. Users with the department admin role
 * get a read-only view with no save action.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.toast.htmlToSpanned
import kotlinx.android.synthetic.main.fragment_enterprise_introduction.*
import org.jetbrains.anko.textColor

class EnterpriseIntroductionNewFragment : BaseBackFragment() {
    private val layoutResId = R.layout.fragment_enterprise_introduction

    companion object Factory {

        @JvmStatic
        fun newInstance(): EnterpriseIntroductionNewFragment{
            return EnterpriseIntroductionNewFragment()
        }
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftArrow.setOnClickListener {
            this.pop()
        }

        centerTitle.text = getString(R.string.organization_background)
        rightTitle.run {
            text = getString(R.string.save)
            textColor = ContextCompat.getColor(context!!, R.color.green_50AA00)
            visibility = View.VISIBLE
            setOnClickListener {
                val text = etIntroduction.text.length
                // With an empty field the click does nothing: there is no toast and the screen
                // stays open.
                if(text > 0){
                    // The !! means a null profile throws here.
                    val info = UserUtils.getCompanyProfile()!!
                    info.companyIntroduction = etIntroduction.text.toString()
                    this@EnterpriseIntroductionNewFragment.pop()
                }
            }
        }

        etIntroduction.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // This counter uses the one-thousand string pair and picks the "_zero" variant
                // only for an empty field.
                if ((editable?.length ?: 0) == 0) {
                    tvNum.text = getString(R.string.num_one_thousand_brackets_color_zero, editable?.length ?: 0).htmlToSpanned()
                } else {
                    tvNum.text = getString(R.string.num_one_thousand_brackets_color, editable?.length ?: 0).htmlToSpanned()
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        val info = UserUtils.getCompanyProfileCopy()
        // If there is no profile or no introduction, setText is not called, so the watcher never
        // fires and tvNum keeps its layout text.
        if(info != null){
            if(info.companyIntroduction != null){
                etIntroduction.setText(info.companyIntroduction)
            }
        }

        // Department admins may only view the introduction
        val hasDepartmentAdminRole = UserUtils.hasDepartmentAdminRole()
        // This runs after the text is loaded, so the disabled field still shows the existing
        // introduction.
        if(hasDepartmentAdminRole){
            rightTitle.visibility = View.GONE
            etIntroduction.isEnabled = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

}
