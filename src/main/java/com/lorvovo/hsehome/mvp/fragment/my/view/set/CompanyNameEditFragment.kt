/*
 * Lets the user edit the company name and saves it to the server. The field starts with the "name"
 * argument. A live counter shows the length as the user types. Save first checks that the field is
 * not empty and that the name matches a pattern. It then posts the name as JSON, and updates the
 * cached session and closes the screen only when the reply code is zero.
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
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.htmlToSpanned
import com.lorvovo.hsehome.util.PhoneUtils
import kotlinx.android.synthetic.main.fragment_set_enterprise_name.*
import org.jetbrains.anko.textColor

class CompanyNameEditFragment : BaseBackFragment(){
    private val layoutResId = R.layout.fragment_set_enterprise_name

    companion object Factory {

        @JvmStatic
        fun newInstance(companyName: String): CompanyNameEditFragment {
            val fragment = CompanyNameEditFragment()
            val bundle = Bundle().apply {
                putString("name",companyName)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs here, not in the empty initView, because the synthetic view properties need
        // the inflated view.
        initViews()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    private fun initViews(){
        leftArrow.setOnClickListener {
            this.pop()
        }
        centerTitle.text = getString(R.string.organization_name)

        rightTitle.run {
            text = getString(R.string.save)
            textColor = ContextCompat.getColor(this@CompanyNameEditFragment.context!!, R.color.green_50AA00)
            visibility = View.VISIBLE
        }
        rightTitle.setOnClickListener {
            if(etName.text.isEmpty()){
                showToast(getString(R.string.toast_please_one_to_fifty_company_name))
            }else if(!PhoneUtils.isMatch("^[A-Za-z0-9-_\\(\\x{FF08}\\.\\x{4E00}-\\x{9FA5}\\x{FE30}-\\x{FFA0}](?:[A-Za-z0-9-_ \\(\\)\\x{FF08}\\x{FF09}\\.\\x{4e00}-\\x{9fa5}\\x{FE30}-\\x{FFA0}]{0,48}[A-Za-z0-9-_\\)\\x{FF09}\\.\\x{4e00}-\\x{9fa5}\\x{FE30}-\\x{FFA0}])?$", etName.text.toString())){
                        showToast(getString(R.string.toast_please_correctly_formatted_organization_name))
            }else {
                updateCompanyName(etName.text.toString())
            }
        }

        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // An empty field uses the "_zero" string variant and any other length the normal
                // one. Both are formatted with the current length and parsed as HTML.
                if ((editable?.length ?: 0) == 0) {
                    tvNum.text = getString(R.string.num_fifty_brackets_color_zero, editable?.length ?: 0).htmlToSpanned()
                } else {
                    tvNum.text = getString(R.string.num_fifty_brackets_color, editable?.length ?: 0).htmlToSpanned()
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // This is set after the watcher is attached, so the counter is filled for the starting
        // text too.
        etName.setText(arguments?.getString("name"))

    }

    /**
     * 更新公司名字
     */
    private fun updateCompanyName(companyName: String){
        val map = HashMap<String,String>()
        map["company_name"] = companyName
        RetrofitApis.updateCompany(Gson().toJson(map),object : MyObserver<BaseResult<Any>>(context){
            override fun next(result: BaseResult<Any>) {
                // On a zero code the new name is written into the cached session info and stored
                // back before the screen closes. The toast below runs for every reply, success or
                // not.
                if(result.codeIsZero()){
                    val sessionInfo = UserUtils.getSessionInfo()
                    sessionInfo?.companyInfo?.companyName = companyName
                    UserUtils.updateSessionInfo(sessionInfo)
                    pop()
                }
                showToast(result.message)
            }
            override fun error(e: Throwable) {
            }
        })
    }


}
