/*
 * Lets the user pick courses for a study plan across three tabbed course lists and hands the
 * chosen list back to the caller. The fragment starts from the previously selected courses and a
 * plan id, asks the presenter to load the company's courses, and forwards the loaded data to every
 * tab through showStudyPlanCourse. removeCourse and setSelectAllState are public entry points that
 * keep selectedCourses, the select-all box and the chosen-count label current. The box in turn
 * drives selectAll on the visible tab, and confirming returns selectedCourses under the same key
 * it was given.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.StudyPlanCourseView
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanCourseBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.AddStudyCoursePresenter
import com.lorvovo.hsehome.util.SpanUtils
import kotlinx.android.synthetic.main.fragment_my_study_select.*

class AddStudyCourseFragment : MvpBackFragment<StudyPlanCourseView, AddStudyCoursePresenter>(), StudyPlanCourseView {
    // Working selection, seeded from the arguments and replaced wholesale by removeCourse, so keep
    // no other reference to it.
    private var selectedCourses = arrayListOf<PurchaseCourseItemBean>()
    private var courseNames: Array<String>? = null  //标题数组

    private var fragments = arrayOf<StudyCourseListFragment>()  //存储 Fragment 的集合

    override fun createPresenter() = AddStudyCoursePresenter(context!!)

    override fun getLayoutId() = R.layout.fragment_my_study_select

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (arguments?.getSerializable("arg_select_course") as? ArrayList<*>)?.let {
            selectedCourses.addAll(it as ArrayList<PurchaseCourseItemBean>)
        }
        // showStudyPlanCourse hands the result only to the tabs present in fragments at that
        // moment, and that array stays empty until setupViewPager below has run.
        presenter?.loadCompanyCourses(arguments!!.getString("arg_plan_id"))
        initListeners()
        setupViewPager()
    }


    private fun initListeners() {
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.add_study_course)
        cbAll.setOnCheckedChangeListener { buttonView, isChecked ->
            if(buttonView.isPressed){
                // Relies on fragments being in the same order as the adapter pages.
                fragments[viewPager.currentItem].selectAll(isChecked)
            }
        }
        tvConfirm.setOnClickListener {
            confirmSelection()
        }
    }

    private fun setupViewPager() {
        // 数据
        courseNames = arrayOf(
                getString(R.string.online_trainning_course),
                getString(R.string.own_course),
                getString(R.string.third_party_course)
        )
        // 创建ViewPager页面
        fragments = arrayOf(
                StudyCourseListFragment.newInstance("type_set_b"),
                StudyCourseListFragment.newInstance("type_set_a"),
                StudyCourseListFragment.newInstance("type_set_c")
        )
        viewPager.run {
            // 设置适配器
            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return courseNames!!.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return courseNames!![position]
                }
            }
            // 设置缓存的页面数量 缓存列表界面
            offscreenPageLimit = fragments.size - 1
        }
        tabTabLayout.setViewPager(viewPager)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The select-all box is shared by all tabs, so the newly shown tab is asked to
                // resync its check state.
                fragments[position].syncCheckState()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }


        })
    }

    fun removeCourse(item: PurchaseCourseItemBean) {
        // Any entry with the same courseId is dropped first. checkType 1 or 2 then re-adds the
        // given item, so a course with id 7 and checkType 1 ends up in the list once, as this
        // object. checkType 0 or -1 leaves it out and clears select-all, and any other value just
        // removes it.
        selectedCourses = selectedCourses.filter { it.courseId != item.courseId } as ArrayList<PurchaseCourseItemBean>
        when (item.checkType) {
            0, -1 -> {
                cbAll.isChecked = false
            }
            1, 2 -> {
                selectedCourses.add(item)
            }
        }
    }

    fun setSelectAllState(checked: Boolean, enabled: Boolean) {
        cbAll.run {
            isChecked = checked
            setEnabled(enabled)
        }
        // The label is refreshed on every call, whether or not the box state changed.
        updateChosenText()
    }

    private fun updateChosenText() {
        // Shows the number of distinct selected ids in red inside the bracketed label; selected
        // ids 3, 5 and 5 show 2.
        tvChosen.text = SpanUtils()
                .append("（已选择").append(getChosenCourseIds().size.toString()).setForegroundColor(ContextCompat.getColor(context!!,R.color.standard_warning_red))
                .append("门课程）")
                .create()
    }

    // Collected into a hash set, so duplicate course ids count once.
    fun getChosenCourseIds() =
            selectedCourses.map {
                it.courseId
            }.toHashSet()

    fun confirmSelection() {
        val bundle = Bundle()
        bundle.putSerializable(
                "arg_select_course",
                selectedCourses
        )
        // Returns the list under the same "arg_select_course" key newInstance reads, so the caller
        // gets it back in the form it passed in.
        setFragmentResult(RESULT_OK, bundle)
        pop()
    }

    override fun showStudyPlanCourse(data: StudyPlanCourseBean) {
        fragments.forEach {
            it.setData(data)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(originCourse: ArrayList<PurchaseCourseItemBean>, planId: String?) =
                AddStudyCourseFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(
                                "arg_select_course",
                                originCourse
                        )
                        putString("arg_plan_id", planId)
                    }
                }
    }
}
