/*
 * Shows the same contact-phone editor and title bar as EnterpriseContactPhoneFragment. Saving does
 * not send a request: the typed number is written straight onto the company profile object
 * returned by UserUtils.getCompanyProfile(), and then the screen closes. The new value lives only
 * in that in-memory profile for whatever code reads it next. The empty-field check, the prefill
 * from the "phone" argument and the read-only mode for department admins work the same as in the
 * other class.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.toast.showToast

/**
 * 修改企业电话
 */
class EnterpriseContactPhoneNewFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance(phone: String): EnterpriseContactPhoneNewFragment {
            val fragment = EnterpriseContactPhoneNewFragment()
            val bundle = Bundle()
            bundle.putString("phone", phone)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_set_enterprise_contact_phone
    }

    private val gson by lazy {
        Gson()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Going back this way leaves the profile unchanged, because only the save button writes to
        // it.
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.contact_number)
        requireView().findViewById<TextView>(R.id.rightTitle).text = getString(R.string.save)
        requireView().findViewById<TextView>(R.id.rightTitle)
            .setTextColor(ContextCompat.getColor(context!!, R.color.green_50AA00))
        requireView().findViewById<TextView>(R.id.rightTitle).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.rightTitle).setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.etPhone).text.toString().isNotEmpty()) {
                // A company profile must already exist; a null result from getCompanyProfile
                // throws NullPointerException here.
                UserUtils.getCompanyProfile().apply {
                    this!!.contactPhone = requireView().findViewById<EditText>(R.id.etPhone).text.toString()
                }
                // The screen closes only after the profile is written, so the previous screen sees
                // the new number.
                pop()
            } else {
                showToast(getString(R.string.please_input_contact_number))
            }
        }
        requireView().findViewById<EditText>(R.id.etPhone).setText(
            arguments?.getString("phone"))

        // This check comes after the save listener is set; hiding the button and disabling the
        // field leave admins with no way to change the profile here.
        if (UserUtils.hasDepartmentAdminRole()) {
            requireView().findViewById<TextView>(R.id.rightTitle).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.etPhone).isEnabled = false
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
