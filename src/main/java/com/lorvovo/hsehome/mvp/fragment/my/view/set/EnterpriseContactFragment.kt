/*
 * Shows an editable company contact-person field, prefilled from the "name" argument, and saves it
 * through the company update API. Save sends the text as a one-key JSON object; only a zero result
 * code copies the name into the cached session's company info and closes the screen. The server
 * message is toasted either way. Department admins get the field disabled and the save button
 * hidden.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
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
import kotlinx.android.synthetic.main.fragment_set_enterprise_contact.*
import org.jetbrains.anko.textColor

/**
 * 联系人
 */
class EnterpriseContactFragment : BaseBackFragment() {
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
        // The `context!!` call throws if the fragment has no context; it is safe here only because
        // this runs from onViewCreated.
        rightTitle.textColor = ContextCompat.getColor(context!!, R.color.green_50AA00)
        rightTitle.visibility = View.VISIBLE
        rightTitle.setOnClickListener {
            // Empty input sends nothing and gives no feedback. Whitespace-only input counts as
            // non-empty and is sent.
            if (etContact.text.isNotEmpty()) {
                saveContactPerson(etContact.text.toString())
            }

        }

        // Reads the key written by newInstance. If the argument is missing, setText gets null and
        // the field is left blank.
        etContact.setText(arguments?.getString("name"))

        // This runs after the save listener is attached. Hiding the button is what stops admins
        // from saving, since the listener itself has no role check.
        if (UserUtils.hasDepartmentAdminRole()){
            rightTitle.visibility = View.GONE
            etContact.isEnabled = false
        }
    }

    /**
     * 保存联系人
     */
    private fun saveContactPerson(name: String) {
        val gson = Gson()
        // For example, the name "Li" becomes {"contact_person":"Li"} in jsonStr.
        val map = mutableMapOf<String, String>().apply {
            this["contact_person"] = name
        }
        val jsonStr = gson.toJson(map)

        RetrofitApis.updateCompany(jsonStr, object : MyObserver<BaseResult<Any>>(context) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    // The same `name` that was sent is written into the session copy, so the cache
                    // matches what the server accepted.
                    UserUtils.updateSessionInfo(UserUtils.getSessionInfo()?.also {
                        it.companyInfo?.contactPerson = name
                    })

                    pop()
                }

                // This is outside the if, so the message also shows when the code is non-zero and
                // the screen stays open.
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
        fun newInstance(contactPerson: String) = EnterpriseContactFragment().apply {
            // The contact is stored under "name", the key setupViews reads back.
            arguments = Bundle().also {
                it.putString("name", contactPerson)
            }
        }
    }

}
