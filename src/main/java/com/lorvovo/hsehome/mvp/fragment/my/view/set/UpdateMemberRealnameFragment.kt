/*
 * Shows a member's real name and, when the caller allows it, lets the user change and save it.
 * `newInstance` stores the company ID, employee ID, current name and an edit flag as arguments.
 * `onViewCreated` reads these, sets up the title bar and hint, and attaches a save handler. The
 * handler validates the input and then calls `updateName`. `updateName` sends the name as
 * `realname` through `RetrofitApis.setStructureAdmin` and, on a zero result code, returns
 * `RESULT_OK` with an empty Bundle and pops.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import org.jetbrains.anko.textColorResource
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.setOnClick
import org.jetbrains.anko.support.v4.withArguments

class UpdateMemberRealnameFragment : BaseBackFragment() {

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_set_update_member_info }
    override fun getLayoutId(): Int = layoutId
    override fun initView(savedInstanceState: Bundle?) {}
    /**
     * The name as passed in; the save handler compares the input against it to spot an unchanged
     * value.
     */
    private var name = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        name = arguments?.getString(ARG_NAME) ?: ""
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.member_name)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick { pop() }
        val tvRightTitle = requireView().findViewById<TextView>(R.id.rightTitle)
        tvRightTitle.text = getString(R.string.save)
        tvRightTitle.textColorResource = R.color.text_green
        val etRealName = requireView().findViewById<EditText>(R.id.etInput)
        // In read-only mode this prompt is later replaced by the current name.
        etRealName.hint = getString(R.string.please_input_member_realname)
        requireView().findViewById<TextView>(R.id.tvZoneCertificateTitle).text = getString(R.string.admin_can_change_member_s_realname)
        tvRightTitle.setOnClick setOnClickAction@{
            // The input is not trimmed, so a single space fails the length check and surrounding
            // spaces count as a change.
            val realName = requireView().findViewById<EditText>(R.id.etInput).text.toString()
            // Checks run in order and the first match wins: "" shows the prompt, "A" shows the
            // length message, and an unchanged name shows the no-change toast. Only a different
            // name of two or more characters reaches `updateName`.
            when {
                realName.isEmpty() -> {
                    showToast(getString(R.string.please_input_member_realname))
                    return@setOnClickAction
                }
                realName.length == 1 -> {
                    showToast(getString(R.string.plaese_input_2_30_real_name))
                    return@setOnClickAction
                }
                name == realName -> {
                    showResToast(R.string.you_don_not_have_any_chage)
                    return@setOnClickAction
                }
                else -> {
                    updateName(realName)
                }
            }
        }
        // Only editable when the caller allows changing the name
        if (arguments?.getBoolean(ARG_IS_CAN_CHANGE) == true) {
            // The save title is shown only here, so the click handler above can only fire in edit
            // mode.
            tvRightTitle.visibility = View.VISIBLE
            etRealName.setText(name)
            etRealName.isEnabled = true
        } else {
            tvRightTitle.visibility = View.GONE
            // When read-only, the current name appears as the hint while the field stays empty and
            // disabled.
            etRealName.hint = name
            etRealName.isEnabled = false
        }
    }

    private fun updateName(realName: String) {
        // `getInt` returns 0 for a missing key, so absent IDs are sent as 0.
        val companyId = arguments?.getInt(ARG_COMPANY_ID) ?: 0
        val employeeId = arguments?.getInt(ARG_EMPLOYEE_ID) ?: 0
        RetrofitApis.setStructureAdmin(companyId, employeeId, object : MyObserver<BaseResult<Any>>(context) {
            override fun next(result: BaseResult<Any>) {
                // A non-zero code leaves the screen open, and `result.message` is toasted either
                // way.
                if (result.codeIsZero()) {
                    setFragmentResult(Activity.RESULT_OK, Bundle().apply {
                    })
                    pop()
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                // Failures are only logged here, without a toast.
                Logger.d(e)
            }
        }, realname = realName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_COMPANY_ID = "arg_company_id"
        private const val ARG_EMPLOYEE_ID = "arg_employee_id"
        private const val ARG_NAME = "ARG_NAME"
        private const val ARG_IS_CAN_CHANGE = "arg_is_can_change"

        @JvmStatic
        fun newInstance(companyId: Int, employeeId: Int, name: String, isCanChange: Boolean) = UpdateMemberRealnameFragment().withArguments(
                ARG_COMPANY_ID to companyId,
                ARG_EMPLOYEE_ID to employeeId,
                ARG_NAME to name,
                ARG_IS_CAN_CHANGE to isCanChange)
    }
}
