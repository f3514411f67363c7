/*
 * Shows an editable form for one project-experience record, prefilled from a serialized argument
 * or started blank, and sends saves and deletions through PersonCertPresenter under the "project"
 * record type. onViewCreated first wires the click handlers and then binds the argument into the
 * fields. recordItem is the shared state: bindRecord sets it, the date picker and validateAndSave
 * change it, and saveRecord and deleteRecord send it. When the presenter reports a submit, the
 * fragment pops itself. Back navigation asks for confirmation unless all five inputs are empty.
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
import com.lorvovo.hsehome.mvp.fragment.account.bean.ProjectRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyInputCountView
import com.lorvovo.hsehome.view.MyKeyValueDoubleLineView
import com.lorvovo.hsehome.view.pop.PopDoubleDatePicker
import org.jetbrains.anko.support.v4.withArguments
import java.util.Calendar

class ProjectExpDetailFragment : PersonCertView() {

    /**
     * Never null once bindRecord has run, because a missing argument is replaced by a blank item;
     * saveRecord's non-null assertion depends on this.
     */
    private var recordItem: ProjectRecordItem? = null

    /**
     * Last confirmed picker selection, passed into each new PopDoubleDatePicker so it opens from
     * that choice, and replaced only when a valid range is confirmed.
     */
    private var selectList = ArrayList<Int>()

    /**
     * Sent as the first argument of both presenter calls.
     */
    private val recordType = "project"

    private val layout by lazy { R.layout.fragment_set_project_exp_detail }
    override fun getLayoutId() = layout

    /**
     * Left empty; all view setup happens in onViewCreated.
     */
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun createPresenter() = PersonCertPresenter(context!!)


    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.project_exp)
        // Hides the keyboard first so it does not stay open under the date popup.
        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvProjectTime).setRightOnclick {
            hideSoftInput()
            showDatePicker()
        }
        requireView().findViewById<TextView>(R.id.tvDelete).setOnClick {
            showDeleteDialog()
        }
        requireView().findViewById<TextView>(R.id.tvSave).setOnClick {
            validateAndSave()
        }
    }

    /**
     * Checks the five inputs in screen order and stops at the first empty one with a toast, so
     * only one message shows per tap. Dates are not read from the time text; only its presence is
     * checked.
     */
    private fun validateAndSave() {
        val projectName = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvProjectName).getBottomText()
        if (projectName.isEmpty()) {
            showToast("请填写项目名称")
            return
        }
        val companyName = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvCompanyName).getBottomText()
        if (companyName.isEmpty()) {
            showToast("请填写公司名称")
            return
        }
        val time = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvProjectTime).getBottomText()
        if (time.isEmpty()) {
            showToast("请选择项目时间")
            return
        }
        val background = requireView().findViewById<MyInputCountView>(R.id.icvProjectBackground).getContent()
        if (background.isEmpty()) {
            showToast("请填写项目介绍")
            return
        }
        val description = requireView().findViewById<MyInputCountView>(R.id.icvProjectIntroduce).getContent()
        if (description.isEmpty()) {
            showToast("请填写项目经验")
            return
        }
        // Only the four text fields are copied here; startDate and endDate were already written by
        // the date picker or kept from the argument record.
        recordItem?.apply {
            name = projectName
            this.companyName = companyName
            this.background = background
            this.description = description
        }
        saveRecord()
    }

    private fun deleteRecord() {
        val temp = HashMap<String, Any>()
        // Falls back to an empty string when the id is missing; the delete button is made visible
        // only when an argument record was bound.
        temp["record_id"] = recordItem?.id.orEmpty()
        presenter?.deletePersonInfo(recordType, temp)
    }

    private fun saveRecord() {
        val temp = HashMap<String, Any>()
        // Sends the whole item object under one key. The non-null assertion holds because
        // bindRecord always runs first in onViewCreated.
        temp["project_records"] = recordItem!!
        presenter?.updatePersonInfo(recordType, temp)
    }

    private fun bindRecord() {
        // The safe cast gives null both when newInstance received null and when the argument is of
        // another type, and both cases lead to a blank new record.
        recordItem = arguments?.getSerializable("arg_bean") as? ProjectRecordItem
        recordItem?.run {
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvProjectName).setBottomText( name)
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvCompanyName).setBottomText( companyName)
            // an end date of 9999999999 marks a project that is still ongoing
            requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvProjectTime).setBottomText( "${DateUtils.formatSlashYearMonth(startDate.toString())}-${
            if (endDate == 9999999999L) getString(R.string.to_now)
            else DateUtils.formatSlashYearMonth(endDate.toString())}")
            requireView().findViewById<MyInputCountView>(R.id.icvProjectBackground).setContent( background)
            requireView().findViewById<MyInputCountView>(R.id.icvProjectIntroduce).setContent( description)
            requireView().findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE
        }
        // Gives the save path an object to fill for a new record; the delete button is left as the
        // layout defines it.
        if(recordItem == null){
            recordItem = ProjectRecordItem()
        }
    }

    /**
     * initViews and bindRecord both call requireView, so they can only run once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindRecord()
    }

    private fun showDeleteDialog() {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_delete_this_work_exp), object :
            ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    deleteRecord()
                }
            }
        }).setTitleCenter().show()
    }


    private fun showDatePicker() {
        // Upper bound of the picker's year range, which starts at 1970.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        Logger.d(currentYear)
        PopDoubleDatePicker(context!!,
            object : PopDoubleDatePicker.OnPopSureListener {
                override fun onSureClick(
                    yearS: String,
                    monthS: String,
                    yearE: String,
                    monthE: String,
                    selectList: ArrayList<Int>
                ) {
                    // An ongoing project is chosen by the picker's end label. Its start is stored
                    // as the parsed year and month, and its end gets the same sentinel that
                    // bindRecord checks when displaying.
                    if (yearE == "至今") {
                        recordItem?.apply {
                            startDate = DateUtils.parseWithPattern("$yearS/$monthS", "yyyy/MM").toLong()
                        }
                        recordItem?.apply {
                            endDate = 9999999999L
                        }
                        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvProjectTime).setBottomText( "$yearS/$monthS-至今")

                        this@ProjectExpDetailFragment.selectList = selectList
                    } else if (yearE.toInt() < yearS.toInt() || (yearE.toInt() == yearS.toInt() && monthE.toInt() < monthS.toInt())) {
                        // Example: start 2020/05 and end 2020/03 have equal years and 3 < 5, so
                        // only this toast is shown, and neither the record nor selectList changes.
                        showResToast(R.string.start_year_can_not_after_end_year)
                    } else {
                        // Example: 2019/07 to 2021/01 passes the check, both dates are parsed as
                        // yyyy/MM, and the field shows "2019/07-2021/01" exactly as the picker's
                        // strings read.
                        recordItem?.apply {
                            startDate = DateUtils.parseWithPattern("$yearS/$monthS", "yyyy/MM").toLong()
                        }
                        recordItem?.apply {
                            endDate = DateUtils.parseWithPattern("$yearE/$monthE", "yyyy/MM").toLong()
                        }
                        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvProjectTime).setBottomText( "$yearS/$monthS-$yearE/$monthE")

                        this@ProjectExpDetailFragment.selectList = selectList
                    }
                }
            },
            1970, currentYear, selectList
        ).showPopupWindow()
    }

    /**
     * Returns true in both paths, so the default back handling never runs. It pops at once only
     * when every input is empty; for an existing record the fields are filled, so the dialog is
     * shown.
     */
    override fun onBackPressedSupport(): Boolean {
        if(requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvProjectName).getBottomText().isEmpty()
            && requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvCompanyName).getBottomText().isEmpty()
            && requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvProjectTime).getBottomText().isEmpty()
            && requireView().findViewById<MyInputCountView>(R.id.icvProjectBackground).getContent().isEmpty()
            && requireView().findViewById<MyInputCountView>(R.id.icvProjectIntroduce).getContent().isEmpty()){
            pop()
            return true
        }
        ComNoTitleDialog(context, getString(R.string.are_you_sure_give_up_current_action), object :
            ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    pop()
                }
            }
        }).setTitleCenter().show()
        return true
    }

    /**
     * Pops whatever the success flag says.
     */
    override fun onSubmitSuccess(success: Boolean) {
        pop()
    }


    companion object {
        @JvmStatic
        fun newInstance(recordInfo: ProjectRecordItem?, position: Int): ProjectExpDetailFragment {
            return ProjectExpDetailFragment().apply {
                withArguments(
                    "arg_bean" to recordInfo,
                    "arg_position" to position
                )
            }
        }
    }


}
