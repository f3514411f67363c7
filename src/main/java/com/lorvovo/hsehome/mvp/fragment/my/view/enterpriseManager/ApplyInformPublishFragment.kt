/*
 * Provides a screen for publishing a new application notice in a zone, or editing an existing one
 * when a serialized ApplyInformBean is passed in. onViewCreated reads the arguments and then
 * initView fills the fields, wires the text watchers, the two date pickers and the submit button.
 * The pickers write startTime and endTime, and each edit re-runs updateSubmitButton. Submitting
 * serializes the form to JSON and sends it to the presenter, through one call for a new notice and
 * another for an edit.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.contract.my.KeywordFragment
import com.lorvovo.hsehome.contract.my.KeywordPresenter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyInformBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.InformPublishPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.view.pop.PopDatePicker
import kotlinx.android.synthetic.main.fragment_apply_inform_publish.*
import org.jetbrains.anko.support.v4.withArguments
import java.util.Calendar

/**
 * Registers itself as the TextWatcher on both the title and the content editors, so typing in
 * either one re-checks whether submit is allowed.
 */
class ApplyInformPublishFragment : KeywordFragment(), TextWatcher {

    private var mZoneId = ""
    private var mData: ApplyInformBean? = null
    /**
     * Set in onViewCreated: true when no bean was passed. It picks the titles, the button label,
     * the presenter call and whether the plan end limit applies.
     */
    private var isNewInform = true
    /**
     * A value of 0 means the date is unset, and updateSubmitButton then keeps submit disabled.
     */
    var startTime = 0L
    var endTime = 0L

    override fun getLayoutId(): Int = R.layout.fragment_apply_inform_publish

    /**
     * Hands RESULT_OK with an empty Bundle back to the fragment that opened this one, then pops
     * this screen off the stack.
     */
    override fun loadPageData() {
        setFragmentResult(Activity.RESULT_OK, Bundle())
        pop()
    }

    override fun createPresenter(): KeywordPresenter {
        return InformPublishPresenter(context!!)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        updateSubmitButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing zone id becomes an empty string. A missing or non-ApplyInformBean argument
        // leaves mData null, which puts the screen in new-notice mode.
        mZoneId = arguments?.getString(ARG_ZONE_ID).orEmpty()
        mData = arguments?.getSerializable(ARG_BEAN) as? ApplyInformBean
        isNewInform = mData == null

        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView() {
        leftArrow.setOnClick {
            activity?.onBackPressed()
        }

        icvTitle.addTextChangedListener(this)

        icvContent.getEditView().addTextChangedListener(this)

        if (isNewInform) {
            centerTitle.text = getString(R.string.publish_apply_inform)
            btSubmit.text = getString(R.string.publish)
        } else {
            centerTitle.text = getString(R.string.edit_apply_inform)
            btSubmit.text = getString(R.string.save)
            icvTitle.setText(mData?.lanTitle)

            // When the status is 1, the start row shows the saved date with a fixed note, hides
            // its arrow and has setEnable applied.
            if (mData?.status == 1) {
                tvStart.setLeftText(DateUtils.formatDateOnly(mData?.startTime.toString()))
                tvStart.setRightText("(报名已经开始)")
                tvStart.hideRightArrow()
                tvStart.setEnable()
            } else {
                tvStart.setLeftText(DateUtils.formatDateOnly(mData?.startTime.toString()))
                tvStart.setLeftTextColor(R.color.black_404040)
            }
            // Seeding the times from the bean lets an untouched edit still pass the submit check
            // and the picker range checks.
            startTime = mData!!.startTime.toLong()

            tvEnd.setLeftText(DateUtils.formatDateOnly(mData?.endTime.toString()))
            tvEnd.setLeftTextColor(R.color.black_404040)
            endTime = mData!!.endTime.toLong()

            // This is the reverse of the submit mapping, so a saved lanApplyStatus of 0 shows the
            // switch as checked.
            switchHint.isChecked = mData?.lanApplyStatus == 0
            icvContent.setContent(mData?.lanContent)
            updateSubmitButton()
        }

        // The click handler is wrapped by setOnClickIsLoginIn. Every submission carries the title,
        // content, switch status and both timestamps.
        btSubmit.setOnClickIsLoginIn {
            val sendMap: HashMap<String, Any> = HashMap()
            sendMap["lan_title"] = icvTitle.text.toString()
            sendMap["lan_content"] = icvContent.getContent()
            // A checked switch is sent as status 0
            sendMap["lan_apply_status"] = if (!switchHint.isChecked) 1 else 0
            sendMap["start_time"] = startTime
            sendMap["end_time"] = endTime
            // A new notice is tied to its zone through zone_id, while an edit is identified by the
            // bean's lanId sent as a string.
            if (isNewInform) {
                sendMap["zone_id"] = mZoneId
                presenter?.onSearchCode(Gson().toJson(sendMap))
            } else {
                sendMap["id"] = mData?.lanId.toString()
                presenter?.onSearchName(Gson().toJson(sendMap))
            }
        }

        Calendar.getInstance().also {
            val nowYear = it.get(Calendar.YEAR)
            val nowMonth = it.get(Calendar.MONTH)
            val nowDay = it.get(Calendar.DAY_OF_MONTH)

            // Both pickers span the current year to twelve years ahead and open on today. The
            // month gets +1 because Calendar.MONTH counts from 0.
            tvStart.setOnClickListener {
                PopDatePicker(
                    context!!,
                    object : PopDatePicker.OnPopSureListener {
                        override fun onSureClick(year: String, month: String, day: String) {
                            // The chosen day counts up to its last second
                            val curTimeStr = DateUtils.parseToTimestamp("$year-$month-$day-23-59-59")
                            val curTime = curTimeStr.toLong()
                            // With no session date, nowTime becomes curTime + 1, so the check
                            // below fails and every pick is refused as a past time.
                            val nowTime =
                                UserUtils.getSessionInfo()?.other?.nowDate ?: (curTime + 1)
                            if (curTime < nowTime) {
                                showToast(getString(R.string.cannot_choose_past_time))
                                return
                            }
                            // The end time is only compared once it has been set. With endTime 0,
                            // any date that is not in the past is accepted as the start.
                            if (endTime != 0L && curTime > endTime) {
                                showToast(getString(R.string.start_year_can_not_after_end_year))
                                return
                            }

                            tvStart.setLeftText(DateUtils.formatDateOnly(curTime.toString()))
                            tvStart.setLeftTextColor(R.color.black_404040)
                            startTime = curTime

                            updateSubmitButton()
                        }
                    },
                    nowYear,
                    nowYear + 12,
                    false,
                    nowYear, nowMonth + 1, nowDay
                ).showPopupWindow()
            }

            tvEnd.setOnClickListener {
                PopDatePicker(
                    context!!,
                    object : PopDatePicker.OnPopSureListener {
                        override fun onSureClick(year: String, month: String, day: String) {
                            val curTimeStr = DateUtils.parseToTimestamp("$year-$month-$day-23-59-59")
                            val curTime = curTimeStr.toLong()
                            val nowTime =
                                UserUtils.getSessionInfo()?.other?.nowDate ?: (curTime + 1)
                            if (curTime < nowTime) {
                                showToast(getString(R.string.cannot_choose_past_time))
                                return
                            }
                            // This mirrors the start picker's check: it only applies once a start
                            // is chosen. An end on the same day as the start is allowed, because
                            // both timestamps use 23:59:59.
                            if (startTime != 0L && startTime > curTime) {
                                showToast(getString(R.string.end_time_cannot_be_before_the_start_time))
                                return
                            }
                            // Only applies when editing and the bean's planEndTime is at least 1.
                            // For example, a planEndTime of 0 turns off the upper bound.
                            if (!isNewInform && 1 <= mData?.planEndTime!! && curTime > mData?.planEndTime!!) {
                                showToast("不得大于" + DateUtils.formatDateOnly(mData?.planEndTime.toString()))
                                return
                            }

                            tvEnd.setLeftText(DateUtils.formatDateOnly(curTime.toString()))
                            tvEnd.setLeftTextColor(R.color.black_404040)
                            endTime = curTime
                            updateSubmitButton()
                        }
                    },
                    nowYear,
                    nowYear + 12,
                    false,
                    nowYear, nowMonth + 1, nowDay
                ).showPopupWindow()
            }
        }
    }

    /**
     * Submit is enabled only when the title and content are both non-empty and both dates are
     * nonzero.
     */
    private fun updateSubmitButton() {
        btSubmit.isEnabled = icvTitle.text.isNotEmpty() && icvContent.getContent().isNotEmpty()
                && startTime != 0L && endTime != 0L
    }

    companion object {
        private const val ARG_ZONE_ID = "arg_zone_id"
        private const val ARG_BEAN = "arg_bean"

        /**
         * Passing no bean opens the screen as a new notice, and passing a bean opens it as an edit
         * of that notice.
         */
        @JvmStatic
        fun newInstance(mZoneId: String, bean: ApplyInformBean? = null) =
            ApplyInformPublishFragment().withArguments(
                ARG_ZONE_ID to mZoneId,
                ARG_BEAN to bean
            )
    }
}
