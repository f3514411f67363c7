/*
 * Lets the user edit a member's job number and save it to the server. `newInstance` stores the
 * company ID, employee ID and current job number as arguments. `onViewCreated` reads them, fills
 * the input and wires the back arrow and the save title. Saving calls `updateJobNum`, which sends
 * the trimmed input as `staffNumber` through `RetrofitApis.setStructureAdmin`. On a zero result
 * code the fragment sets `RESULT_OK` with an empty Bundle and pops itself.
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

class UpdateMemberJobNumFragment : BaseBackFragment() {

    /**
     * The renamed JVM getter keeps this property's generated `getLayoutId()` from clashing with
     * the overridden `getLayoutId()` below.
     */
    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_set_update_member_job_num }
    override fun getLayoutId(): Int = layoutId
    override fun initView(savedInstanceState: Bundle?) {}
    /**
     * Holds the job number as passed in, or empty if the argument is missing, and is the baseline
     * for the no-change check.
     */
    private var jobNum = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        jobNum = arguments?.getString(ARG_JOB_NUM) ?: ""
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.member_job_num)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick { pop() }
        val tvRightTitle = requireView().findViewById<TextView>(R.id.rightTitle)
        tvRightTitle.visibility = View.VISIBLE
        tvRightTitle.text = getString(R.string.save)
        tvRightTitle.textColorResource = R.color.text_green
        // The "not" placeholder text is shown as an empty field
        requireView().findViewById<EditText>(R.id.etInput).setText(if (jobNum != getString(R.string.not)) jobNum else "")
        tvRightTitle.setOnClick setOnClickAction@{
            val jobNumInput = requireView().findViewById<EditText>(R.id.etInput).text.toString().trim()
            // Uses the same `not`-to-empty mapping as the pre-fill, so an untouched empty field
            // sends nothing; since input is trimmed, " A12 " counts as unchanged from "A12".
            if ((if (jobNum != getString(R.string.not)) jobNum else "") == jobNumInput) {
                showResToast(R.string.you_don_not_have_any_chage)
                return@setOnClickAction
            }
            updateJobNum(jobNumInput)
        }
    }

    private fun updateJobNum(jobNum: String) {
        // An absent key makes `getInt` return 0, so both IDs fall back to 0.
        val companyId = arguments?.getInt(ARG_COMPANY_ID) ?: 0
        val employeeId = arguments?.getInt(ARG_EMPLOYEE_ID) ?: 0
        RetrofitApis.setStructureAdmin(companyId, employeeId, object : MyObserver<BaseResult<Any>>(context) {
            override fun next(result: BaseResult<Any>) {
                // Only a zero code closes the screen; the server message is toasted on success and
                // failure alike.
                if (result.codeIsZero()) {
                    setFragmentResult(Activity.RESULT_OK, Bundle().apply {
                    })
                    pop()
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                // In this observer a failed call is only logged and the screen stays open.
                Logger.d(e)
            }
        }, staffNumber = jobNum)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_COMPANY_ID = "arg_company_id"
        private const val ARG_EMPLOYEE_ID = "arg_employee_id"
        private const val ARG_JOB_NUM = "arg_job_num"
        @JvmStatic
        fun newInstance(companyId: Int, employeeId: Int, jobNum: String) = UpdateMemberJobNumFragment().withArguments(
                ARG_COMPANY_ID to companyId,
                ARG_EMPLOYEE_ID to employeeId,
                ARG_JOB_NUM to jobNum
        )
    }
}
