/*
 * Lists the courses of one category (A, B or C, chosen by arg_type) for a study plan, and lets the
 * user tick them and filter them by a search box. setData copies the category into allCourses.
 * refreshList copies a subset into courses, which the adapter renders, and syncCheckState then
 * rebuilds each row's checkType and selectedCount from the parent AddStudyCourseFragment's chosen
 * ids. Taps and selectAll change checkType, call the parent's removeCourse and report the
 * select-all state through setSelectAllState. onViewCreated reads type before initViews builds the
 * adapter, and setData needs that adapter to exist.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.StudyCourseSelectAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanCourseBean
import com.lorvovo.hsehome.util.pinyin.PinyinUtils
import kotlinx.android.synthetic.main.fragment_my_study_select_child.*
import org.jetbrains.anko.support.v4.withArguments
import java.util.Locale

/**
 * 学习计划课程选择列表，按 arg_type 显示 A/B/C 类课程
 */
class StudyCourseListFragment : BaseStatisticsFragment() {

    /**
     * Holds the rows shown after filtering, and the adapter renders this list.
     */
    private val courses = ArrayList<PurchaseCourseItemBean>()
    /**
     * Holds the unfiltered courses of this category, the source for filtering and for
     * refreshList(null).
     */
    private val allCourses = ArrayList<PurchaseCourseItemBean>()

    private lateinit var mAdapter: StudyCourseSelectAdapter

    /**
     * Counts the rows in courses whose checkType is 1.
     */
    private var selectedCount = 0
    private var type = "type_set_a"
    override fun getLayoutId(): Int = R.layout.fragment_my_study_select_child

    private fun initViews() {
        mClearEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                filterCourses(s.toString())
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // The flag is true only for the C category and is fixed when the adapter is built.
        mAdapter = StudyCourseSelectAdapter(
            R.layout.item_study_select, courses, type == "type_set_c"
        )
        rvCourse.layoutManager = LinearLayoutManager(context!!)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(
            ContextCompat.getDrawable(
                context!!, R.drawable.shape_dividing_line
            )!!
        )
        rvCourse.addItemDecoration(itemDecoration)
        mAdapter.bindToRecyclerView(rvCourse)
        mAdapter.setEmptyView(R.layout.empty_safer_list, rvCourse)

        mAdapter.setOnItemClickListener { _, _, position ->
            val bean = mAdapter.data[position] as PurchaseCourseItemBean
            toggleCheck(bean)
        }
    }

    private fun updateSelectState() {
        // Select-all is on only when every shown row is checked and the list is not empty: 3 of 3
        // gives true, 0 of 0 gives false. The second flag tells whether any row is selectable
        // (checkType 0 or 1).
        parentListener?.setSelectAllState(
            selectedCount >= courses.size && selectedCount != 0 && courses.size != 0,
            courses.any { it.checkType == 0 || it.checkType == 1 }
        )
    }


    fun selectAll(bSelect: Boolean) {
        // Counts from zero, skips rows with checkType -1 or 2, and calls removeCourse for every
        // shown row whether or not it is selectable.
        selectedCount = 0
        courses.forEach { p ->
            if (p.checkType != -1 && p.checkType != 2) {
                if (bSelect) {
                    p.checkType = 1
                    ++selectedCount
                } else {
                    p.checkType = 0
                }

            }
            parentListener?.removeCourse(p)
        }
        mAdapter.notifyDataSetChanged()
        updateSelectState()
    }

    /**
     * This is null when the parent is not AddStudyCourseFragment, and the callbacks are then
     * skipped.
     */
    private val parentListener: AddStudyCourseFragment?
        get() = parentFragment as? AddStudyCourseFragment

    /**
     * Unlike parentListener, this cast throws if the parent is not AddStudyCourseFragment.
     */
    private val chosenCourseIds: HashSet<String>
        get() = (parentFragment as AddStudyCourseFragment).getChosenCourseIds()

    fun setData(data: StudyPlanCourseBean) {
        allCourses.clear()
        // An unknown type gives an empty list.
        val list: List<PurchaseCourseItemBean> =
            when (type) {
                "type_set_a" -> data.aItems
                "type_set_b" -> data.bItems
                "type_set_c" -> data.cItems
                else -> arrayListOf()
            }
        allCourses.addAll(list)
        refreshList(allCourses)
    }

    private fun toggleCheck(bean: PurchaseCourseItemBean) {
        // Rows with checkType -1 or 2 ignore taps. Otherwise 0 becomes 1 and any other value
        // becomes 0, and selectedCount moves by one.
        if (bean.checkType == -1 || bean.checkType == 2) return
        if (bean.checkType == 0) {
            bean.checkType = 1
            ++selectedCount
        } else {
            bean.checkType = 0
            --selectedCount
        }
        // Called both when a row is checked and when it is unchecked.
        parentListener?.removeCourse(bean)
        mAdapter.notifyDataSetChanged()
        updateSelectState()
    }

    // 标题或标题拼音包含关键字（不区分大小写）即匹配
    private fun filterCourses(key: String) {
        val list: MutableList<PurchaseCourseItemBean> = ArrayList()
        // An empty key restores the whole category.
        if (TextUtils.isEmpty(key)) {
            list.addAll(allCourses)
        } else {
            allCourses.forEach { bean ->
                if (bean.courseTitle.uppercase(Locale.getDefault()).indexOf(key.uppercase(Locale.getDefault())) != -1) {
                    list.add(bean)
                } else {
                    // Pinyin is computed only when the plain title does not match, so a key typed
                    // in Latin letters can find a Chinese title.
                    if (PinyinUtils.getPingYin(bean.courseTitle).uppercase(Locale.getDefault()).contains(
                            key.uppercase(Locale.getDefault())
                        )
                    ) {
                        list.add(bean)
                    }
                }
            }
        }
        // Filtering also re-syncs the check state from the parent through refreshList.
        refreshList(list)
    }

    fun syncCheckState() {
        // With no shown rows, selectedCount is left as it is, but the adapter and the parent are
        // still refreshed.
        if (courses.isNotEmpty()) {
            // The ids are read once for the whole loop. Every shown row becomes 1 if its id is
            // chosen and 0 otherwise, including rows that were -1 or 2.
            val selectedIds = chosenCourseIds
            selectedCount = 0
            courses.forEach { p ->
                if (selectedIds.contains(p.courseId)) {
                    p.checkType = 1
                    ++selectedCount
                } else {
                    p.checkType = 0
                }
            }
        }
        mAdapter.notifyDataSetChanged()
        updateSelectState()
    }

    fun refreshList(list: MutableList<PurchaseCourseItemBean>?) {
        // A null list means show all of allCourses, and either way courses is refilled in place.
        if (list != null) {
            courses.clear()
            courses.addAll(list)
        } else {
            courses.clear()
            courses.addAll(allCourses)
        }
        mAdapter.setNewData(courses)
        syncCheckState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to type_set_a, and this must run before initViews.
        type = arguments?.getString("arg_type") ?: "type_set_a"
        initViews()
    }

    companion object {

        @JvmStatic
        fun newInstance(type: String) =
            StudyCourseListFragment().withArguments("arg_type" to type)
    }
}
