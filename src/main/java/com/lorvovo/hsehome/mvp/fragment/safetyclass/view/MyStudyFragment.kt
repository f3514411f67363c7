/*
 * Shows the user's study summary: a statistics header, a company study-plan card, a notice bell
 * and a four-tab pager of course lists. A load goes from loadData to the presenter's loadStudy and
 * comes back through showStudy, which fills the header and hands each slice of MyStudyBean to the
 * child list fragment at the matching index. The lists are built and the pager is wired in
 * onViewCreated before onActivityCreated starts the first load. showStudy caches the bell state in
 * fields so onResume can redraw it without new data.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.contract.StudyPresenter
import com.lorvovo.hsehome.mvp.contract.StudyView
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.StudyPlanListFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.StudyPlayMyNoticeFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CompanyInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.FinishCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvalidCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.LearningCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MyStudyBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.Statistics
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.MyStudyPresenter
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_safety_class_my_study.*

class MyStudyFragment : StudyView() {

    companion object {

        @JvmStatic
        fun create(): MyStudyFragment {
            return MyStudyFragment()
        }
    }

    // The JvmName renames the generated getter so it does not clash on the JVM with the overridden
    // getLayoutId().
    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_safety_class_my_study }
    // These two fields hold the bell state from the last showStudy response, and updateBell
    // replays them in onResume.
    private var bellVisible = false
    private var hasNewNotice = false
    // If this popup is showing, it is dismissed in both onResume and onPause.
    private var popupWindow: PopupWindow? = null
    private var bubbleShown = false
    // Set only after the first load in onActivityCreated, so onResume does nothing before that
    // point.
    private var initialized = false
    // Index order matters: onTabSelect and showStudy cast positions 0 to 3 to specific list
    // fragment types, so reordering here breaks those casts.
    val fragments = ArrayList<Fragment>()
    // Lazy because getString needs an attached context; the order must match the fragments list,
    // since the pager takes page titles by position.
    val titles by lazy {
        arrayListOf(
            getString(R.string.item_learning),
            getString(R.string.item_not_learning),
            getString(R.string.item_finish_learning),
            getString(R.string.item_invalid_learning)
        )
    }

    override fun createPresenter(): StudyPresenter {
        // The presenter is built from the host context, so this must run while the fragment is
        // attached.
        return MyStudyPresenter(context!!)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(state: Bundle?) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only this first load asks for a loading dialog, and later reloads pass false.
        loadData(isShowDialog = true)
        initialized = true
    }

    override fun showEmpty() {
        refreshLayout?.finishRefresh(false)
    }

    override fun onResume() {
        super.onResume()
        if (!initialized) return
        updateBell(bellVisible, hasNewNotice)
        loadData(false)
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        Logger.d("刷新我的学习")
    }

    private fun updateBell(visible: Boolean, hasNewNotice: Boolean) {
        ivBell.setImageResource(
            if (hasNewNotice) R.drawable.icon_bell_msg_red
            else R.drawable.icon_bell_msg
        )
        ivBell.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // A null argument is treated the same as false.
    private fun loadData(isShowDialog: Boolean? = false) {
        presenter?.loadStudy(isShowDialog ?: false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read from shared preferences, and false when the key has never been written.
        bubbleShown = SpUtils.getBoolean(context, "sp_my_study_bubble", false)
        // Order matters here: setupViewPager's adapter reads the fragments list, so addFragments
        // must fill it first.
        initViews()
        addFragments()
        setupViewPager()
    }

    private fun initViews() {
        leftArrow.setOnClick { pop() }
        refreshLayout.setOnRefreshListener {
            // Pull-to-refresh jumps back to the first tab and reloads the whole summary; showStudy
            // or showEmpty ends the refresh animation.
            tabTabLayout.currentTab = 0
            loadData()
        }

        tabTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Selecting a tab reloads only that tab's list, without a dialog.
                when (position) {
                    0 -> {
                        (fragments[0] as CourseLearningListFragment).loadData(false)
                    }
                    1 -> {
                        (fragments[1] as CourseUnLearnListFragment).loadData(false)
                    }
                    2 -> {
                        (fragments[2] as CourseFinishedListFragment).requestPage(false)
                    }
                    3 -> {
                        (fragments[3] as CourseInvalidedListFragment).requestPage(false)
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })


        // Opens the company's study-plan list, passing whether it is the head company
        // (isHeadCompany == 1) and its id from the session.
        clCpyInfo.setOnClickIsLoginIn {
            val sessionInfo = UserUtils.getSessionInfo()
            val myCompanyInfo = sessionInfo?.myCompanyInfo
            EventBus.post(
                StartFragmentEvent(
                    StudyPlanListFragment.newInstance(
                        false,
                        myCompanyInfo!!.isHeadCompany == 1,
                        myCompanyInfo.companyId.toInt(),
                        false
                    )
                )
            )
        }
        ivBell.setOnClickListener {
            EventBus.post(StartFragmentEvent(StudyPlayMyNoticeFragment.newInstance()))
            // The red dot is cleared locally so onResume redraws the plain icon until the next
            // response reports new notices.
            ivBell.setImageResource(R.drawable.icon_bell_msg)
            hasNewNotice = false
        }
    }


    private fun addFragments() {
        // Clearing first keeps the list at four entries when the view is created again.
        fragments.clear()
        fragments.add(CourseLearningListFragment.create())
        fragments.add(CourseUnLearnListFragment.newInstance())
        fragments.add(CourseFinishedListFragment.newInstance())
        fragments.add(CourseInvalidedListFragment.newInstance())
    }


    private fun setupViewPager() {
        // With a limit equal to the number of titles (four), every page stays alive, so the
        // instances in fragments remain the ones shown.
        vpViewPager.offscreenPageLimit = titles.size
        vpViewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            // POSITION_NONE makes the pager treat every page as changed, so pages are rebuilt when
            // the adapter is notified.
            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        tabTabLayout.setViewPager(vpViewPager)
    }

    override fun showStudy(bean: MyStudyBean?, isShowEmpty: Boolean) {
        val nowTime = System.currentTimeMillis()
        // The refresh ends as successful even when the bean is null; only showEmpty reports
        // failure.
        refreshLayout?.finishRefresh(true)
        if (bean == null) {
            showResToast(R.string.data_is_wrong)
            return
        }
        // The bell shows only in personal mode and when the role does not contain UN_EMPLOYEE; a
        // null role counts as not containing it.
        bellVisible = bean.role?.contains("UN_EMPLOYEE") != true && UserUtils.isPersonalMode()
        hasNewNotice = bean.learnNotifyNum > 0
        ivBell.visibility = if (bellVisible) View.VISIBLE else View.GONE
        ivBell.setImageResource(if (hasNewNotice) R.drawable.icon_bell_msg_red else R.drawable.icon_bell_msg)

        // A missing statistics object or a study time of exactly "0" hides the time group, shows
        // the empty hint and zeroes the three counters.
        if (bean.statistics == null || bean.statistics.validStudyTimeCount == "0") {
            groupTime.visibility = View.INVISIBLE
            tvEmpty.visibility = View.VISIBLE
            tvNoteNum.text = "0"
            tvCourseNum.text = "0"
            tvCertNum.text = "0"
        } else {
            groupTime.visibility = View.VISIBLE
            tvEmpty.visibility = View.GONE
            bean.statistics.let { statistics: Statistics? ->
                if (null != statistics) {
                    tvTime.text = statistics.validStudyTimeCount
                    tvNoteNum.text = statistics.ustsCourseNoteCount
                    tvCourseNum.text = statistics.ustsCourseLearnCount
                    tvCertNum.text = statistics.ustsCourseCertCount
                }
            }
        }


        // The plan card is hidden when the total is null, empty or not positive; for example "3"
        // shows the card with "3" plus the unit suffix.
        if (bean.studyPlanTotal.isNullOrEmpty() || bean.studyPlanTotal.toInt() <= 0) {
            clCpyInfo.visibility = View.GONE
        } else {
            clCpyInfo.visibility = View.VISIBLE
            tvPlanNum.text = bean.studyPlanTotal + "个"
            tvUnreadNum.text = bean.planUnreadNum.toString()
            // The unread badge shows only for a positive count, while its text is always updated.
            tvUnreadNum.visibility = if (bean.planUnreadNum > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            bean.companyInfo?.let { companyInfo: CompanyInfo ->
                ivAvatar.loadHeadIconOss(companyInfo.companyLogoUrl)
                ivRank.setImageResource(FileFormatUtils.getAttestIcon(companyInfo.verifyCode))
                tvCpyName.text = companyInfo.companyName
            }
            // A null companyId is read as "0", so a plan card without a usable company hides the
            // company row and shows the top spacer instead.
            if (bean.companyInfo == null || (bean.companyInfo.companyId ?: "0").toInt() <= 0) {
                groupCpyInfo.visibility = View.GONE
                spaceTop.visibility = View.VISIBLE
            } else {
                groupCpyInfo.visibility = View.VISIBLE
                spaceTop.visibility = View.GONE
            }
            updatePlanView()
        }
        (fragments[0] as CourseLearningListFragment).showLearningCourses(
            false,
            BaseResultItems<List<LearningCourse>>().apply {
                // Each tab receives its total and items wrapped in a BaseResultItems, using the
                // same index-to-type mapping as onTabSelect.
                total_count = bean.learningTotal
                items = bean.learningList
            })

        (fragments[1] as CourseUnLearnListFragment).showPurViewItems(
            false,
            BaseResultItems<List<UPurViewItem>>().apply {
                total_count = bean.unLearnTotal
                items = bean.unLearnList
            })

        (fragments[2] as CourseFinishedListFragment).showFinishCourses(
            false, BaseResultItems<List<FinishCourse>>().apply {
                total_count = bean.finishTotal
                items = bean.finishList
            }
        )

        (fragments[3] as CourseInvalidedListFragment).onDataLoaded(
            false, BaseResultItems<List<InvalidCourse>>().apply {
                total_count = bean.invalidTotal
                items = bean.invalidList
            }
        )
    }

    private fun updatePlanView() {
        tvPlanNum.post { }
    }

    // The popup is dismissed on pause so it is not left open over a screen that is no longer in
    // the foreground.
    override fun onPause() {
        super.onPause()
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }
}
