/*
 * Lets the user edit the company contact phone and save it to the server. newInstance stores the
 * current number in the arguments. onViewCreated sets up the title bar, fills the field with that
 * number and makes the right title a save button. Saving calls updateContactPhone, which sends a
 * JSON body through RetrofitApis.updateCompany. On a zero result code it writes the new number
 * into the cached session info and closes the screen. Users with the department admin role get a
 * read-only field with no save button.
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
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showToast

/**
 * 修改企业电话
 */
class EnterpriseContactPhoneFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance(phone: String): EnterpriseContactPhoneFragment {
            val fragment = EnterpriseContactPhoneFragment()
            val bundle = Bundle()
            // This key must match the one read back when the EditText is filled in onViewCreated.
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
            // Only an empty field is rejected; any other text, including spaces alone, is sent as
            // typed.
            if (requireView().findViewById<EditText>(R.id.etPhone).text.toString().isNotEmpty()) {
                updateContactPhone(requireView().findViewById<EditText>(R.id.etPhone).text.toString())
            } else {
                showToast(getString(R.string.please_input_contact_number))
            }
        }
        requireView().findViewById<EditText>(R.id.etPhone).setText(
            arguments?.getString("phone"))

        // This runs after the save listener is attached, so hiding the button is what stops admins
        // from saving.
        if (UserUtils.hasDepartmentAdminRole()) {
            requireView().findViewById<TextView>(R.id.rightTitle).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.etPhone).isEnabled = false
        }

    }

    private fun updateContactPhone(contactPhone: String) {
        // The body holds one field; for example, typing 12345 sends {"contact_phone":"12345"}.
        val paramsJson = HashMap<String, String>()
        paramsJson["contact_phone"] = contactPhone
        val params = gson.toJson(paramsJson)
        RetrofitApis.updateCompany(params, object : MyObserver<BaseResult<Any>>(context) {
            override fun next(result: BaseResult<Any>) {
                // The cached session is updated only on success, so other screens reading
                // UserUtils see the new number without fetching it again.
                if (result.codeIsZero()) {
                    UserUtils.updateSessionInfo(UserUtils.getSessionInfo()?.apply {
                        // The safe call skips the assignment when the session has no companyInfo.
                        this.companyInfo?.contactPhone = contactPhone
                    })
                    pop()
                }
                // The server message is shown whether the code is zero or not, so failures are
                // reported through this toast too.
                showToast(result.message)
            }

            // MyObserver routes request failures here; this override adds no handling of its own.
            override fun error(e: Throwable) {

            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
