/*
 * Edits one education-history entry and sends it to the presenter. onViewCreated fills the form
 * from a record passed in the arguments, or starts a blank record and hides delete. The date and
 * level pickers write straight into that shared record and into the row text, and save copies the
 * school and major rows into it before upload. Save and delete both go through PersonCertPresenter
 * with the "education" type, and the presenter's submit callback closes the page.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Dialog
import android.os.Bundle
import android.view.View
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
import com.lorvovo.hsehome.view.pop.PopDoubleDatePicker
import com.lorvovo.hsehome.view.pop.PopSinglePicker
import kotlinx.android.synthetic.main.fragment_set_edu_exp_detail.*
import org.jetbrains.anko.support.v4.withArguments
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class EduExpDetailFragment :
    PersonCertView() {

    /**
     * Resource id handed back by getLayoutId.
     */
    private val layout by lazy {
        R.layout.fragment_set_edu_exp_detail
    }

    /**
     * The entry being edited. It is set in onViewCreated and is never null after that, which the
     * !! uses in save and delete depend on.
     */
    private var record: EducationRecordItem? = null

    /**
     * Picker indices from the last accepted date choice. They are passed back into
     * PopDoubleDatePicker so reopening it shows that choice, and they are replaced only when a
     * range passes the checks.
     */
    private var selectList = ArrayList<Int>()

    companion object {
        // The item may be null, which makes the page add a new entry.
        @JvmStatic
        fun newInstance(item: EducationRecordItem?, index: Int): EduExpDetailFragment =
            EduExpDetailFragment().withArguments("arg_bean" to item, "arg_position" to index)
    }

    override fun getLayoutId(): Int = layout

    override fun initView(rootView: Bundle?) {
    }

    /**
     * Passed as the first argument of every updatePersonInfo and deletePersonInfo call.
     */
    private var dataType = "education"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置标题
        centerTitle.text = getString(R.string.education_exp)
        leftArrow.setOnClick {
            activity?.onBackPressed()
        }
        kvTime.setOnClick {
            hideSoftInput()
            showDatePicker()
        }
        kvEducation.setOnClick {
            hideSoftInput()
            showEducationPicker()
        }
        tvDelete.setOnClick {
            showDeleteDialog()
        }
        tvSave.setOnClick {
            validateAndSave()
        }
        // as? turns a missing or wrongly typed argument into null, and null is handled as the
        // add-new case.
        record = arguments?.getSerializable("arg_bean") as? EducationRecordItem
        if (record == null) {
            record = EducationRecordItem()
            tvDelete.visibility = View.GONE
        } else {
            tvDelete.visibility = View.VISIBLE
            // 结束时间 9999999999 表示至今
            kvTime.setBottomText("${DateUtils.formatSlashYearMonth(record!!.startDate.toString())}-${if (record!!.endDate == 9999999999.toString()) "至今" else DateUtils.formatSlashYearMonth(record!!.endDate)}")
            kvSchool.setBottomText(record!!.schoolName)
            kvProfessional.setBottomText(record!!.majorName)
            kvEducation.setBottomText(EducationUtils.getNameById(record!!.educationLv.toString()))
        }

    }

    private fun showEducationPicker() {
        // The tapped position picks one label, and that label sets both the display name and the
        // numeric level through EducationUtils.getIdByName.
        val data = this@EduExpDetailFragment.context!!.resources.getStringArray(R.array.array_education_xueli).toMutableList()
        PopSinglePicker(this@EduExpDetailFragment.context!!, data, object : PopSinglePicker.OnPopItemClickListener {
            override fun onItemClick(position: Int) {
                kvEducation.setBottomText(data[position])
                record?.educationName = data[position]
                record?.educationLv = EducationUtils.getIdByName(data[position]).toInt()
            }
        }).showPopupWindow()
    }

    private fun showDatePicker() {
        // Selectable years run from 1970 through the current year.
        val endYear = Calendar.getInstance().get(Calendar.YEAR)
        Logger.d(endYear)
        val popDoubleDatePicker = PopDoubleDatePicker(this@EduExpDetailFragment.context!!, object : PopDoubleDatePicker.OnPopSureListener {
            override fun onSureClick(yearS: String, monthS: String, yearE: String, monthE: String, selectList: ArrayList<Int>) {
                // An open-ended choice stores the sentinel end date, so the end month plays no
                // part.
                if (yearE == getString(R.string.to_now)) {
                    record?.startDate = DateUtils.parseWithPattern("$yearS/$monthS", "yyyy/MM")
                    record?.endDate = 9999999999.toString()
                    kvTime.setBottomText("$yearS/$monthS-至今")
                    this@EduExpDetailFragment.selectList = selectList
                } else {
                    // Years and months are compared as Ints, so "09" equals 9. Example: 2018/09 to
                    // 2018/06 has the same year and 6 < 9, so a toast shows and nothing changes.
                    // 2017/09 to 2018/06 has a later end year and is accepted without checking
                    // months.
                    if (yearE.toInt() >= yearS.toInt()) {
                        if (yearE.toInt() == yearS.toInt()) {
                            if (monthE.toInt() >= monthS.toInt()) {
                                record?.startDate = DateUtils.parseWithPattern("$yearS/$monthS", "yyyy/MM")
                                record?.endDate = DateUtils.parseWithPattern("$yearE/$monthE", "yyyy/MM")
                                kvTime.setBottomText("$yearS/$monthS-$yearE/$monthE")
                                this@EduExpDetailFragment.selectList = selectList
                            } else {
                                showResToast(R.string.start_year_can_not_after_end_year)
                            }
                        } else {
                            record?.startDate = DateUtils.parseWithPattern("$yearS/$monthS", "yyyy/MM")
                            record?.endDate = DateUtils.parseWithPattern("$yearE/$monthE", "yyyy/MM")
                            kvTime.setBottomText("$yearS/$monthS-$yearE/$monthE")
                            this@EduExpDetailFragment.selectList = selectList
                        }
                    } else {
                        showResToast(R.string.start_year_can_not_after_end_year)
                    }
                }
            }
        }, 1970, endYear, selectList
        )
        popDoubleDatePicker.showPopupWindow()
    }

    private fun showDeleteDialog() {
        //删除
        ComNoTitleDialog(context, getString(R.string.are_you_sure_delete_this_education_exp), object : ComNoTitleDialog.OnCloseListener {
            // Cancel just closes the dialog. Confirm deletes the current record by id.
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    deleteRecord(record!!)
                }
            }
        }).setTitleCenter().show()
    }

    /**
     * Sends the whole record under the "education_records" key.
     */
    fun saveRecord(educationRecords: EducationRecordItem) {
        val params = HashMap<String, Any>()
        params["education_records"] = educationRecords
        getPresenter()?.updatePersonInfo(dataType, params)
    }

    private fun deleteRecord(item: EducationRecordItem?) {
        val params = HashMap<String, Any>()
        // A record with no id sends an empty string.
        params["record_id"] = item?.id ?: ""
        getPresenter()?.deletePersonInfo(dataType, params)
    }

    private fun validateAndSave() {

        // Checks run in the order time, school, major, education, and the first empty row shows a
        // toast and stops. Only non-emptiness is checked, because time and level were already
        // validated and stored by the pickers.
        if (kvTime.bottomText.isEmpty()) {
            showToast("请选择学习时间")
            return
        }
        if (kvSchool.bottomText.isEmpty()) {
            showToast("请输入所在院校")
            return
        }
        if (kvProfessional.bottomText.isEmpty()) {
            showToast("请输入所学专业")
            return
        }
        if (kvEducation.bottomText.isEmpty()) {
            showToast("请选择所属学历")
            return
        }

        val list = UserUtils.getSessionInfo()?.userInfo?.educationRecords
            ?: ArrayList<EducationRecordItem>()

        // School and major exist only as row text until this point, so they are copied in before
        // upload.
        record?.schoolName = kvSchool.bottomText
        record?.majorName = kvProfessional.bottomText
        saveRecord(record!!)

    }

    override fun onBackPressedSupport(): Boolean {
        // Only a fully empty form closes without asking. A loaded record fills every row, so
        // leaving an edit always asks first.
        if (kvTime.bottomText.isEmpty()
            && kvSchool.bottomText.isEmpty()
            && kvProfessional.bottomText.isEmpty()
            && kvEducation.bottomText.isEmpty()
        ) {
            this@EduExpDetailFragment.pop()
            return true
        }
        //显示放弃操作对话框
        ComNoTitleDialog(context, getString(R.string.are_you_sure_give_up_current_action), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    this@EduExpDetailFragment.pop()
                }
            }
        }).setTitleCenter().show()
        // Always reports the back press as handled, so the dialog decides whether the page closes.
        return true
    }

    /**
     * Pops no matter what value success carries.
     */
    override fun onSubmitSuccess(success: Boolean) {
        pop()
    }

    override fun createPresenter(): PersonCertPresenter {
        // The presenter is built from the fragment's context, so the fragment must be attached
        // when this runs.
        return PersonCertPresenter(this@EduExpDetailFragment.context!!)
    }

}
