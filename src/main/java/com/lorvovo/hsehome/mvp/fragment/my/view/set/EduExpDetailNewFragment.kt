/*
 * Edits one education-history record on a settings screen, either one passed in through the
 * arguments or a blank one when none is given. Picker callbacks write the study dates and
 * education level straight into the record, while school and major are only copied from their
 * views when saving. Save and delete change the record list in both the session's user info and
 * the user profile copy, indexed by the stored position, and then close the fragment through
 * onSubmitSuccess. Back navigation asks for confirmation unless all four fields are still empty.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.contract.photo.PersonCertView
import com.lorvovo.hsehome.db.EducationUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.EducationRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyKeyValueDoubleLineView
import com.lorvovo.hsehome.view.pop.PopDoubleDatePicker
import com.lorvovo.hsehome.view.pop.PopSinglePicker
import java.util.Calendar

/**
 * Screen for adding, editing or deleting one education record; the record and its list index come
 * from newInstance arguments.
 */
class EduExpDetailNewFragment : PersonCertView() {
    private var record: EducationRecordItem? = null
    /**
     * Index of the record in the stored education lists; a negative value makes save append and
     * delete remove by equality.
     */
    private var position: Int = 0
    /**
     * Year-month selection last confirmed in the date picker, passed back in so reopening the
     * picker restores it.
     */
    private var selectList = arrayListOf<Int>()
    override fun getLayoutId(): Int = R.layout.fragment_set_edu_exp_detail

    companion object {
        @JvmStatic
        fun newInstance(
            bean: EducationRecordItem?,
            position: Int
        ): EduExpDetailNewFragment {
            // Packs the record and index into arguments so they survive fragment re-creation; a
            // null bean puts the screen into add mode.
            val fragment = EduExpDetailNewFragment()
            val args = Bundle()
            args.putSerializable("arg_bean", bean)
            args.putInt("arg_position", position)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The non-null assertion throws only if the fragment has no arguments; a missing key reads
        // as 0.
        position = arguments?.getInt("arg_position")!!

        requireView().findViewById<TextView>(R.id.centerTitle)
            .text = getString(R.string.education_exp)

        requireView().findViewById<ImageView>(R.id.leftArrow)
            .setOnClick {
                activity?.onBackPressed()
            }
        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvTime)
            .setOnClick {
                hideSoftInput()

                showDatePicker()
            }
        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvEducation)
            .setOnClick {
                hideSoftInput()

                showEducationPicker()
            }

        requireView().findViewById<TextView>(R.id.tvDelete)
            .setOnClick {
                showDeleteConfirm()
            }

        requireView().findViewById<TextView>(R.id.tvSave)
            .setOnClick {
                validateAndSave()
            }

        // The safe cast turns a missing or wrongly typed bean into null, which selects the
        // blank-record branch below.
        record = arguments?.getSerializable("arg_bean") as? EducationRecordItem

        if (record == null) {
            record = EducationRecordItem()
            // A new record has nothing to delete, so the delete action is hidden.
            requireView().findViewById<TextView>(R.id.tvDelete).visibility = View.GONE
        } else {
            record?.let {
                requireView().findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE

                val startTimeString = DateUtils.formatSlashYearMonth(it.startDate.toString())
                // 结束时间为 9999999999 表示至今
                val endTimeString =
                    if (it.endDate == 9999999999.toString()) {
                        "至今"
                    } else {
                        // Only finite end dates are formatted, so the "至今" check must come first.
                        DateUtils.formatSlashYearMonth(it.endDate)
                    }
                requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvTime)
                    .setBottomText("$startTimeString-$endTimeString")

                requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvSchool)
                    .setBottomText(it.schoolName)
                requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvProfessional)
                    .setBottomText(it.majorName)
                requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvEducation)
                    .setBottomText(EducationUtils.getNameById(it.educationLv.toString()))
            }
        }
    }

    /**
     * Deletion runs only after the user confirms; cancelling leaves every list unchanged.
     */
    private fun showDeleteConfirm() {
        ComNoTitleDialog(
            context,
            getString(R.string.are_you_sure_delete_this_education_exp), object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        removeRecord(record!!)
                    }
                }
            }
        ).setTitleCenter().show()
    }

    private fun showEducationPicker() {
        // The picker offers the names in this string array; the chosen name is also converted to
        // an id for the record.
        val list = context!!.resources.getStringArray(R.array.array_education_xueli).toMutableList()

        PopSinglePicker(
            context!!, list,
            object : PopSinglePicker.OnPopItemClickListener {
                override fun onItemClick(position: Int) {
                    requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvEducation)
                            .setBottomText(list.get(position))
                    record?.educationName = list.get(position)
                    // The level id is looked up from the chosen name and converted to Int, so the
                    // array names must map to numeric ids.
                    record?.educationLv = EducationUtils.getIdByName(list.get(position)).toInt()
                }
            }
        ).showPopupWindow()
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance()

        val year = calendar.get(Calendar.YEAR)
        Logger.d(year)
        // Years run from 1970 up to the current year, with selectList as the initial selection.
        PopDoubleDatePicker(
            context!!, object : PopDoubleDatePicker.OnPopSureListener {
                override fun onSureClick(
                    startYear: String,
                    startMonth: String,
                    endYear: String,
                    endMonth: String,
                    selectedYearsMonths: ArrayList<Int>
                ) {
                    // The end year equals the to_now text when the user picks an open end, so it
                    // is compared before any toInt call, which would fail on that text.
                    if (endYear == getString(R.string.to_now)) {
                        record?.startDate = DateUtils.parseWithPattern("$startYear/$startMonth", "yyyy/MM")

                        // The same open-end marker that onViewCreated checks to show "至今".
                        record?.endDate =  9999999999.toString()
                        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvTime)
                            .setBottomText("$startYear/$startMonth-至今")

                        selectList = selectedYearsMonths
                    } else if (endYear.toInt() < startYear.toInt() ||
                        (endYear.toInt() == startYear.toInt() && endMonth.toInt() < startMonth.toInt())
                    ) {
                        showResToast(R.string.start_year_can_not_after_end_year)
                    } else {

                        record?.startDate = DateUtils.parseWithPattern("$startYear/$startMonth", "yyyy/MM")

                        // Same-month ranges pass, since only a strictly earlier end is rejected.
                        record?.endDate = DateUtils.parseWithPattern("$endYear/$endMonth", "yyyy/MM")
                        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvTime)
                            .setBottomText("$startYear/$startMonth-$endYear/$endMonth")

                        selectList = selectedYearsMonths
                    }
                }
            }, 1970, year, selectList
        ).showPopupWindow()
    }

    private fun validateAndSave() {
        // Fields are checked top to bottom, and the first empty one stops the save with its own
        // prompt.
        if (requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvTime).getBottomText().isEmpty()) {
            showToast("请选择学习时间")
            return
        }
        if (requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvSchool).getBottomText().isEmpty()) {
            showToast("请输入所在院校")
            return
        }
        if (requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvProfessional).getBottomText().isEmpty()) {
            showToast("请输入所学专业")
            return
        }
        if (requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvEducation).getBottomText().isEmpty()) {
            showToast("请选择所属学历")
            return
        }
        val educationRecords = UserUtils.getSessionInfo()?.userInfo?.educationRecords ?: arrayListOf()

        // Only school and major are copied here; dates and education level were already written
        // into the record by the pickers or came with the passed-in bean.
        record?.schoolName = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvSchool).getBottomText()
        record?.majorName = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvProfessional).getBottomText()

        saveRecord(record!!)
    }

    /**
     * Always returns true, so this fragment handles back itself instead of letting it propagate.
     */
    override fun onBackPressedSupport(): Boolean {
        // Only a screen with all four fields empty closes at once; an edited record starts filled,
        // so leaving it always asks first.
        if (requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvTime).getBottomText().isEmpty() &&
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvSchool).getBottomText().isEmpty() &&
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvProfessional).getBottomText().isEmpty() &&
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvEducation).getBottomText().isEmpty()
        ){
            pop()
        } else {
            ComNoTitleDialog(
                context,
                getString(R.string.are_you_sure_give_up_current_action), object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            pop()
                        }
                    }
                }
            ).setTitleCenter().show()
        }
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {  }

    override fun onSubmitSuccess(confirming: Boolean) {
        // The flag is ignored; every successful save or delete just pops this screen.
        pop()
    }

    override fun createPresenter(): PersonCertPresenter {
        return PersonCertPresenter(
            context!!
        )
    }

    private fun removeRecord(educationRecords: EducationRecordItem) {
        val map =    hashMapOf<String, String>(
            "record_id" to (educationRecords.id ?: "")
        )

        // A non-negative position removes by index from both lists; otherwise the item is removed
        // by equality.
        if (position >= 0) {
            UserUtils.getSessionInfo()?.userInfo!!.educationRecords?.removeAt(position)
            UserUtils.getUserProfileCopy()?.educationRecords?.removeAt(position)
        } else {
            UserUtils.getSessionInfo()?.userInfo!!.educationRecords?.remove(educationRecords)
            UserUtils.getUserProfileCopy()?.educationRecords?.remove(educationRecords)
        }
        onSubmitSuccess(false)
    }

    fun saveRecord(educationRecords: EducationRecordItem) {
        val map = hashMapOf<String, Any>()
        map["education_records"] = educationRecords
        // A non-negative position replaces the entry in place in both lists, while a negative one
        // appends the new record to each.
        if (position >= 0) {
            UserUtils.getSessionInfo()?.userInfo!!.educationRecords?.set(position, educationRecords)
            UserUtils.getUserProfileCopy()?.educationRecords?.set(position, educationRecords)
        } else {
            UserUtils.getSessionInfo()?.userInfo!!.educationRecords?.add(educationRecords)
            UserUtils.getUserProfileCopy()?.educationRecords?.add(educationRecords)
        }
        onSubmitSuccess(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
