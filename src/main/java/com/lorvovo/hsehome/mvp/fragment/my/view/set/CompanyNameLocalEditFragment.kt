/*
 * Offers the same company name screen, counter and input checks as the server-backed editor, but
 * saving never goes to the network. A valid name is written straight into the object returned by
 * UserUtils.getCompanyProfile, and the screen closes. The starting text comes from the "name"
 * argument set by newInstance.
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
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.PhoneUtils
import kotlinx.android.synthetic.main.fragment_set_enterprise_name.*
import org.jetbrains.anko.textColor

class CompanyNameLocalEditFragment : BaseBackFragment(){
    private val layoutResId = R.layout.fragment_set_enterprise_name

    companion object Factory {

        @JvmStatic
        fun newInstance(companyName: String): CompanyNameLocalEditFragment {
            val fragment = CompanyNameLocalEditFragment()
            val bundle = Bundle().apply {
                // Stores the name under "name", the key initViews reads it back from.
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
        // Setup runs here because the synthetic view properties need the inflated view.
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
            textColor = ContextCompat.getColor(this@CompanyNameLocalEditFragment.context!!, R.color.green_50AA00)
            visibility = View.VISIBLE
        }
        rightTitle.setOnClickListener {
            if(etName.text.isEmpty()){
                showToast(getString(R.string.toast_please_one_to_fifty_company_name))
            }else if(!PhoneUtils.isMatch("^[A-Za-z0-9-_\\(\\x{FF08}\\.\\x{4E00}-\\x{9FA5}\\x{FE30}-\\x{FFA0}](?:[A-Za-z0-9-_ \\(\\)\\x{FF08}\\x{FF09}\\.\\x{4e00}-\\x{9fa5}\\x{FE30}-\\x{FFA0}]{0,48}[A-Za-z0-9-_\\)\\x{FF09}\\.\\x{4e00}-\\x{9fa5}\\x{FE30}-\\x{FFA0}])?$", etName.text.toString())){
                        showToast(getString(R.string.toast_please_correctly_formatted_organization_name))
            }else {

                // The !! means a null profile throws here, so a company profile must already exist
                // when this screen is saved.
                val info = UserUtils.getCompanyProfile()!!
                info.companyName = etName.text.toString()
                pop()
            }
        }

        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // An empty field uses the "_zero" counter string and any other length the normal
                // one, each formatted with the length and parsed as HTML.
                if ((editable?.length ?: 0) == 0) {
                    tvNum.text = getString(R.string.num_fifty_brackets_color_zero, editable?.length ?: 0).htmlToSpanned()
                } else {
                    tvNum.text = getString(R.string.num_fifty_brackets_color, editable?.length ?: 0).htmlToSpanned()
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // This is set after the watcher is attached, so the counter also reflects the starting
        // name.
        etName.setText(arguments?.getString("name"))

    }


}
