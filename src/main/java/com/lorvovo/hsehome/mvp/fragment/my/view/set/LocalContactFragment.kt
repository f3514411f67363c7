/*
 * Edits the contact person using the same layout as the enterprise contact screen, but makes no
 * network request. Save writes the text into the object returned by getCompanyProfile and closes
 * the screen. The field is prefilled from the "name" argument, and department admins get it
 * disabled with no save button.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import kotlinx.android.synthetic.main.fragment_set_enterprise_contact.*
import org.jetbrains.anko.textColor

/**
 * 设置联系人
 */
class LocalContactFragment : BaseBackFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_set_enterprise_contact
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.organization_contact)
        rightTitle.text = getString(R.string.save)
        rightTitle.textColor = ContextCompat.getColor(context!!, R.color.green_50AA00)
        rightTitle.visibility = View.VISIBLE
        rightTitle.setOnClickListener {
            if (etContact.text.isNotEmpty()) {
                // Throws NullPointerException if getCompanyProfile returns null. Only that
                // returned object is changed; no save or update call follows.
                UserUtils.getCompanyProfile()!!.also {
                    it.contactPerson = etContact.text.toString()
                }

                // The screen closes only when the field was non-empty. Empty input leaves it open
                // with no message.
                pop()
            }
        }

        // The field is blank when the "name" argument is absent.
        etContact.setText(arguments?.getString("name"))

        if (UserUtils.hasDepartmentAdminRole()) {
            rightTitle.visibility = View.GONE
            etContact.isEnabled = false
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(rootView: Bundle?) {

    }

    companion object Factory {
        @JvmStatic
        fun newInstance(contactPerson: String) = LocalContactFragment().apply {
            // The contact is stored under "name", matching the key setupViews reads.
            arguments = Bundle().also {
                it.putString("name", contactPerson)
            }
        }
    }

}
