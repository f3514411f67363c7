/*
 * Lets the user edit, add or delete one project-experience record in the signed-in user's profile.
 * newInstance stores the record and its list position in the arguments. onViewCreated wires the
 * controls, then fills them from the record or starts a blank one. The date picker writes the
 * start and end dates straight into the record, while saving copies the four text fields in after
 * validation. Save and delete then change the session's user info list and the profile copy at the
 * same index, and pop the fragment. Views are found once through a cache that is cleared when the
 * view is destroyed.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.contract.photo.PersonCertView
import com.lorvovo.hsehome.db.UserUtils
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
import java.util.Calendar
import org.jetbrains.anko.support.v4.withArguments

class ProjectExpDetailNewFragment : PersonCertView() {

    companion object {
        private const val ARG_BEAN = "arg_bean"
        private const val ARG_POSITION = "arg_position"

        @JvmStatic
        fun newInstance(item: ProjectRecordItem?, position: Int): ProjectExpDetailNewFragment {
            return ProjectExpDetailNewFragment().apply {
                withArguments(
                    ARG_BEAN to item,
                    ARG_POSITION to position
                )
            }
        }
    }

    /**
     * bindRecordData replaces null with a fresh ProjectRecordItem, so the later !! uses rely on
     * onViewCreated having run first.
     */
    private var record: ProjectRecordItem? = null
    private var position: Int = 0
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * These are the indices last returned by the date picker. They are handed back to
     * PopDoubleDatePicker the next time it opens.
     */
    private var selectList = ArrayList<Int>()

    override fun createPresenter(): PersonCertPresenter = PersonCertPresenter(context!!)

    override fun getLayoutId(): Int = R.layout.fragment_set_project_exp_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be set before any save or delete. Bundle.getInt yields 0 when the key is
        // absent.
        position = arguments?.getInt(ARG_POSITION)!!
        initViews()
        bindRecordData()
    }

    private fun bindRecordData() {
        // The as? cast yields null when no record was passed, so the fields stay empty and the
        // delete button is not made visible.
        record = arguments?.getSerializable(ARG_BEAN) as? ProjectRecordItem
        record?.let { item ->
            getCachedView<MyKeyValueDoubleLineView>(R.id.kvProjectName).bottomText = item.name
            getCachedView<MyKeyValueDoubleLineView>(R.id.kvCompanyName).bottomText = item.companyName
            // An end date of 9999999999 marks a project that is still ongoing
            getCachedView<MyKeyValueDoubleLineView>(R.id.kvProjectTime).bottomText = "${DateUtils.formatSlashYearMonth(item.startDate.toString())}-${if (item.endDate == 9999999999L) getString(R.string.to_now) else DateUtils.formatSlashYearMonth(item.endDate.toString())}"
            getCachedView<MyInputCountView>(R.id.icvProjectBackground).content = item.background
            getCachedView<MyInputCountView>(R.id.icvProjectIntroduce).content = item.description
            getCachedView<TextView>(R.id.tvDelete).visibility = View.VISIBLE
        }
        // From here on, record is never null, and editing a new entry fills this blank item.
        if (record == null) record = ProjectRecordItem()
    }

    private fun initViews() {
        getCachedView<ImageView>(R.id.leftArrow).setOnClick { activity?.onBackPressed() }
        getCachedView<TextView>(R.id.centerTitle).text = getString(R.string.project_exp)
        getCachedView<MyKeyValueDoubleLineView>(R.id.kvProjectTime).setRightOnclick {
            hideSoftInput()
            showDatePicker()
        }
        getCachedView<TextView>(R.id.tvDelete).setOnClick { showDeleteConfirmDialog() }
        getCachedView<TextView>(R.id.tvSave).setOnClick { validateForm() }
    }

    /**
     * Checks the five fields in order and stops at the first empty one with a toast. The time is
     * checked only as display text, because the dates themselves are already in the record from
     * the picker.
     */
    private fun validateForm() {
        val name = getCachedView<MyKeyValueDoubleLineView>(R.id.kvProjectName).bottomText
        if (name.isEmpty()) { showToast("请填写项目名称"); return }
        val company = getCachedView<MyKeyValueDoubleLineView>(R.id.kvCompanyName).bottomText
        if (company.isEmpty()) { showToast("请填写公司名称"); return }
        val time = getCachedView<MyKeyValueDoubleLineView>(R.id.kvProjectTime).bottomText
        if (time.isEmpty()) { showToast("请选择项目时间"); return }
        val background = getCachedView<MyInputCountView>(R.id.icvProjectBackground).content
        if (background.isEmpty()) { showToast("请填写项目介绍"); return }
        val intro = getCachedView<MyInputCountView>(R.id.icvProjectIntroduce).content
        if (intro.isEmpty()) { showToast("请填写项目经验"); return }

        // Dates are not copied here, because showDatePicker already stored them when the user
        // confirmed.
        record?.apply {
            this.name = name
            this.companyName = company
            this.background = background
            this.description = intro
        }
        saveRecord()
    }

    private fun showDeleteConfirmDialog() {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_delete_this_work_exp), { _, sure ->
            if (sure) deleteRecord()
        }).setTitleCenter().show()
    }

    /**
     * The picker offers years from 1970 up to the current year.
     */
    private fun showDatePicker() {
        val yearNow = Calendar.getInstance().get(Calendar.YEAR)
        Logger.d(yearNow)
        PopDoubleDatePicker(context!!, object : PopDoubleDatePicker.OnPopSureListener {
            override fun onSureClick(yearS: String, monthS: String, yearE: String, monthE: String, selectList: ArrayList<Int>) {
                // When the end year equals the picker's ongoing marker, the start date is parsed
                // and the sentinel end date is stored instead of a parsed one.
                if (yearE == "至今") {
                    record?.startDate = DateUtils.parseWithPattern("$yearS/$monthS", "yyyy/MM").toLong()
                    record?.endDate = 9999999999L
                    getCachedView<MyKeyValueDoubleLineView>(R.id.kvProjectTime).bottomText = "$yearS/$monthS-至今"
                    this@ProjectExpDetailNewFragment.selectList = selectList
                } else {
                    // Rejects an end before the start and leaves the record unchanged. For
                    // example, 2020/05 to 2020/03 fails on the month, 2020/05 to 2019/12 fails on
                    // the year, and equal year and month pass.
                    if (yearE.toInt() < yearS.toInt() || (yearE.toInt() == yearS.toInt() && monthE.toInt() < monthS.toInt())) {
                        showResToast(R.string.start_year_can_not_after_end_year)
                        return
                    }
                    record?.startDate = DateUtils.parseWithPattern("$yearS/$monthS", "yyyy/MM").toLong()
                    record?.endDate = DateUtils.parseWithPattern("$yearE/$monthE", "yyyy/MM").toLong()
                    getCachedView<MyKeyValueDoubleLineView>(R.id.kvProjectTime).bottomText = "$yearS/$monthS-$yearE/$monthE"
                    this@ProjectExpDetailNewFragment.selectList = selectList
                }
            }
        }, 1970, yearNow, selectList).showPopupWindow()
    }

    /**
     * Mutates both user lists in place. The !! on the session's user info throws if there is no
     * session.
     */
    private fun saveRecord() {
        val result = HashMap<String, Any>()
        result.put("project_records", record!!)
        // Replacing needs position to be inside both lists, or set throws
        // IndexOutOfBoundsException.
        if (position >= 0) {
            UserUtils.getSessionInfo()?.userInfo!!.projectRecords?.set(position, record!!)
            UserUtils.getUserProfileCopy()?.projectRecords?.set(position, record!!)
        } else {
            UserUtils.getSessionInfo()?.userInfo!!.projectRecords?.add(record!!)
            UserUtils.getUserProfileCopy()?.projectRecords?.add(record!!)
        }
        exitWithResult(false)
    }

    /**
     * Removes the same index from both lists, so both are expected to hold this record at
     * position.
     */
    private fun deleteRecord() {
        val result = HashMap<String, Any>()
        result.put("record_id", record?.id ?: "")
        if (position >= 0) {
            UserUtils.getSessionInfo()?.userInfo!!.projectRecords?.removeAt(position)
            UserUtils.getUserProfileCopy()?.projectRecords?.removeAt(position)
        } else {
            UserUtils.getSessionInfo()?.userInfo!!.projectRecords?.add(record!!)
            UserUtils.getUserProfileCopy()?.projectRecords?.add(record!!)
        }
        exitWithResult(false)
    }

    /**
     * If any field holds text, a confirmation dialog appears before leaving. Returning true
     * consumes the back press in both branches.
     */
    override fun onBackPressedSupport(): Boolean {
        if (getCachedView<MyKeyValueDoubleLineView>(R.id.kvProjectName).bottomText.isNotEmpty() ||
            getCachedView<MyKeyValueDoubleLineView>(R.id.kvCompanyName).bottomText.isNotEmpty() ||
            getCachedView<MyKeyValueDoubleLineView>(R.id.kvProjectTime).bottomText.isNotEmpty() ||
            getCachedView<MyInputCountView>(R.id.icvProjectBackground).content.isNotEmpty() ||
            getCachedView<MyInputCountView>(R.id.icvProjectIntroduce).content.isNotEmpty()) {
            ComNoTitleDialog(context, getString(R.string.are_you_sure_give_up_current_action), { _, sure ->
                if (sure) pop()
            }).setTitleCenter().show()
        } else {
            pop()
        }
        return true
    }

    /**
     * A completion reported through the presenter ends the screen the same way as a local save.
     */
    override fun onSubmitSuccess(loading: Boolean) = exitWithResult(loading)

    fun exitWithResult(isUpdate: Boolean) {
        pop()
    }

    // Looks views up by id once and caches them; null while the fragment has no view
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getCachedView(id: Int): T {
        // The cache map is created on first use and reused until releaseViews clears it.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cached = cache[id]
        // An id that findViewById could not resolve is stored as null, so it is looked up again on
        // the next call.
        if (cached == null) {
            // Without a root view, nothing is cached and null is returned as T.
            val root = view ?: return null as T
            cached = root.findViewById<View>(id)
            cache[id] = cached
        }
        return cached as T
    }

    /**
     * Clearing the cache drops references to the old view's children, so a recreated view is
     * looked up fresh.
     */
    override fun releaseViews() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * Nothing is done on lazy init, because onViewCreated already binds the views and data.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {}
}
