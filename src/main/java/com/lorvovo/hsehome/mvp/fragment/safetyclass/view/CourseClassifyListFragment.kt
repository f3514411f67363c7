/*
 * Builds the course center screen: a TabLayout over a ViewPager with one
 * CourseClassifyChildFragment per filter menu entry, plus a popup for choosing industry and
 * classification. onViewCreated reads the type and ids from the arguments, turns the ids into
 * popup indexes using lists stored through SpUtils, and then asks the presenter to load filters.
 * showFilter builds the tabs and child fragments in menu order and selects the tab that matches
 * the type. The popup updates the shared ids and indexes, and notifyFilterChanged broadcasts the
 * ids through EventBus and reloads the selected child.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.mvp.contract.CourseFilterBaseFragment
import com.lorvovo.hsehome.mvp.contract.CourseFilterPresenter
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseFilterBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopSaferFilter
import org.jetbrains.anko.support.v4.withArguments

class CourseClassifyListFragment : CourseFilterBaseFragment() {

    /**
     * Overwritten in onViewCreated by the arg_type argument, which may be null; showFilter
     * compares it to each entry's coShowType to pick the tab that gets the current ids.
     */
    private var filterType: String? = "all"

    /**
     * Ids of the chosen industry and classification, where "0" means none is chosen; they come
     * from the arguments and are replaced when the popup is confirmed.
     */
    private var industryId = "0"
    private var classificationId = "0"

    /**
     * Positions handed to PopSaferFilter, -1 when nothing matched; onViewCreated derives them from
     * the stored lists, and the popup's onSure replaces them.
     */
    var industryIndex = -1
    var classificationIndex = -1

    /**
     * Posts the industry id under event code 15001 and the classification id under 15002. Unless
     * send is true, it then reloads the selected tab's child after 500 ms. getOrNull skips the
     * reload when the position is -1 or has no fragment.
     */
    private fun notifyFilterChanged(send: Boolean = false) {
        Logger.d("执行了主动通知刷新筛选条件")
        EventBus.post(EventMessage(15001, industryId))
        EventBus.post(EventMessage(15002, classificationId))
        // When send is true the current tab is not reloaded here
        if (!send) {
            PosterHandler.instance.postDelayed({
                view?.findViewById<TabLayout>(R.id.tabLayout)?.let {
                    fragments.getOrNull(it.selectedTabPosition)?.refreshData()
                }
            }, 500)
        }
    }

    private fun showFilterPopup() {
        //显示筛选弹框
        PopSaferFilter(
            context!!,
            getString(R.string.filter),
            industryIndex,
            classificationIndex,
            object : PopSaferFilter.OnPopFilterSure {
                override fun onSure(
                    idstId: String,
                    clsId: String,
                    industryIndex: Int,
                    classificationIndex: Int
                ) {
                    // All four values are stored before notifying, so the events carry the new ids
                    // and the next popup is given the new indexes.
                    this@CourseClassifyListFragment.industryId = idstId
                    this@CourseClassifyListFragment.classificationId = clsId

                    this@CourseClassifyListFragment.industryIndex = industryIndex
                    this@CourseClassifyListFragment.classificationIndex = classificationIndex

                    notifyFilterChanged()
                }
            }).showPopupWindow()
    }

    override fun showFilter(filter: CourseFilterBean?) {
        Logger.d("课程分类筛选数据$filter")
        filter?.run {
            // Entries whose coShowType is "vip" are removed before any tab is built, so tabs,
            // fragments and titles keep the same indexes.
            if (!UserUtils.isMemberActive()) {
                //如果当前不是VIP逻辑，去掉VIP标签
                courseListMenu.removeAll {
                    it.query.coShowType == "vip"
                }
            }

            var dataIndex = -1
            var allIndex = -1
            // Each entry adds one tab and one child at the same index. Only the entry matching
            // filterType gets this fragment's current ids; the others use the ids in their own
            // query.
            for (i in this.courseListMenu) {
                requireView().findViewById<TabLayout>(R.id.tabLayout)
                    .addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText(i.title))
                if (filterType == i.query.coShowType) {
                    dataIndex = courseListMenu.indexOf(i)
                    fragments.add(
                        CourseClassifyChildFragment.newInstance(
                            i.query.coShowType,
                            industryId,
                            classificationId
                        )
                    )
                } else {
                    fragments.add(
                        CourseClassifyChildFragment.newInstance(
                            i.query.coShowType,
                            i.query.courseIndustryId,
                            i.query.courseClassificationId
                        )
                    )
                }
                if ("all" == i.query.coShowType) {
                    allIndex = courseListMenu.indexOf(i)
                }
            }
            // Keeps every page alive beside the visible one, so with 4 entries the limit is 3 and
            // no child is torn down when switching tabs.
            requireView().findViewById<ViewPager>(R.id.vpCourse).offscreenPageLimit = courseListMenu.size - 1
            // Inside run, this is the CourseFilterBean, which gives the adapter its page titles.
            requireView().findViewById<ViewPager>(R.id.vpCourse).adapter = TabPagerAdapter(this, childFragmentManager, this@CourseClassifyListFragment)
            requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.vpCourse))
            // With no match, the ids are still broadcast but without the delayed reload, and the
            // last "all" entry is chosen. If there is no "all" entry either, getTabAt(-1) returns
            // null and no tab is selected.
            if (dataIndex == -1) {
                //未找到选中项，默认选中页面，并且通知刷新一次
                notifyFilterChanged(true)
                dataIndex = allIndex
            }
            requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(dataIndex)?.select()
        }
    }

    companion object {

        /**
         * The argument keys must match those read in onViewCreated.
         */
        @JvmStatic
        fun newInstance(type: String?, industryId: String = "0", classificationId: String? = "0") =
            CourseClassifyListFragment().withArguments(
                "arg_type" to type,
                "arg_industry_id" to industryId,
                "arg_classification_id" to classificationId
            )
    }

    override fun getLayoutId(): Int = R.layout.fragment_course_classify_list

    /**
     * Builds the concrete presenter from the safetyclass presenter package, while the return type
     * is the contract's CourseFilterPresenter.
     */
    override fun createPresenter(): CourseFilterPresenter = com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseFilterPresenter(context!!)

    /**
     * Left empty; the views are wired by the private no-argument initView, which onViewCreated
     * calls.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * Shared with TabPagerAdapter, which reads its count and pages from this list, so the list's
     * order must match the menu entries and tabs.
     */
    val fragments: ArrayList<CourseClassifyChildFragment> = ArrayList()

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.course_center)

        requireView().findViewById<TextView>(R.id.tvFilter).setOnClick {
            showFilterPopup()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        filterType = arguments?.getString("arg_type")
        industryId = arguments?.getString("arg_industry_id") ?: "0"
        classificationId = arguments?.getString("arg_classification_id") ?: "0"
        Logger.d("默认选中的参数：$filterType,$industryId,$classificationId")
        // The classification index is a position among the level "1" entries only, not in the
        // whole stored list; if several entries match, the last one wins.
        if ("0" != classificationId) {
            var secondClassificationList = SpUtils.getList<ClassificationBean>(
                AppHolder.getApp(),
                "sp_storage_classification"
            )?.filter {
                it.level == "1"
            }
            secondClassificationList?.run {
                for (position in this) {
                    if (position.clsId == classificationId) {
                        classificationIndex = indexOf(position)
                    }
                }
            }
        }

        // The industry index is a position in the full stored industry list.
        if ("0" != industryId) {
            var industryList = SpUtils.getList<IndustryBean>(
                AppHolder.getApp(),
                "sp_storage_industry"
            )
            industryList?.run {
                for (position in this) {
                    if (position.idstId == industryId) {
                        industryIndex = indexOf(position)
                    }
                }
            }
        }

        // Called last, so the ids and indexes are already set before any filter data is shown.
        presenter!!.loadFilters()
    }

}
