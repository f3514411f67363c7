/*
 * Course detail screen. onViewCreated builds a three-tab pager of child pages, wires the buttons
 * and asks the presenter for the course; the presenter answers through the overridden callbacks.
 * courseDetail is the state they all share. Every button does nothing until showCourseDetail
 * stores it, and the collect, order and cart callbacks change its fields in place. The intro child
 * both shows the collection count and supplies the quantity used when ordering.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.PurviewPresenter
import com.lorvovo.hsehome.mvp.contract.CoursePurviewBaseFragment
import com.lorvovo.hsehome.mvp.contract.CoursePurviewPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.member.MemberStatusFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseCollectResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseDetailPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.courseChild.CourseDeCatalogFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.courseChild.CourseDeCommentListFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.courseChild.CourseDeIntroFragment
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.ClickUtils
import kotlinx.android.synthetic.main.fragment_course_detail.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * 课程详情: intro, catalogue and ratings tabs; collect, add to cart, buy now, start study, rate.
 * Written from its callers (newInstance(courseCode[, cover]), loadCourseDetail, openMemberPage,
 * courseDetail) and the presenter and child pages that already exist.
 */
class CourseDetailFragment : CoursePurviewBaseFragment() {

    /**
     * onViewCreated and loadCourseDetail read the arguments back by these same strings, so
     * renaming a key means changing it in every place. coverUrl may be null.
     */
    companion object {
        @JvmStatic
        fun newInstance(courseCode: String, coverUrl: String? = "") = CourseDetailFragment().withArguments(
            "arg_course_code" to courseCode,
            "arg_cover_url" to coverUrl
        )
    }

    /**
     * Null until the first non-null showCourseDetail. Only this class can replace it, but its
     * callbacks change its fields.
     */
    var courseDetail: CourseDetailBean? = null
        private set
    /**
     * Each child is built on first access and then reused, so the pager and the update calls below
     * refer to the same instances.
     */
    private val introFragment by lazy { CourseDeIntroFragment.create() }
    private val catalogFragment by lazy { CourseDeCatalogFragment.newInstance() }
    private val commentFragment by lazy { CourseDeCommentListFragment.newInstance() }

    override fun getLayoutId(): Int = R.layout.fragment_course_detail

    override fun createPresenter(): CoursePurviewPresenter = CourseDetailPresenter(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivBack.setOnClickListener { pop() }
        ivCover.loadOssDefaultHsePic(arguments?.getString("arg_cover_url"))
        val pages = listOf<Fragment>(introFragment, catalogFragment, commentFragment)
        val titles = arrayOf(getString(R.string.intro), getString(R.string.catalog), getString(R.string.evaluate))
        // pages.size - 1 is 2, so with three tabs every page stays in memory whichever tab is
        // showing.
        viewPager.offscreenPageLimit = pages.size - 1
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
            override fun getPageTitle(position: Int) = titles[position]
        }
        topTab.setViewPager(viewPager)
        tvCollect.setOnClickListener {
            val bean = courseDetail ?: return@setOnClickListener
            if (ClickUtils.isFastClick()) return@setOnClickListener
            // hadLike 1 means the course is already collected, so the tap goes to loadPurview;
            // otherwise it goes to loadCourseInfo. onPurviewEmpty and onCollectResult then flip
            // hadLike and the count.
            if (bean.hadLike == 1) presenter?.loadPurview(bean.courseId) else presenter?.loadCourseInfo(bean.courseId.toString())
        }
        tvShoppingCar.setOnClickListener { start(MyShoppingCarFragment.newInstance()) }
        tvAddShoppingCar.setOnClickListener {
            val bean = courseDetail ?: return@setOnClickListener
            // The quantity comes from the intro page. canOrder may block the order with a toast in
            // organisation mode.
            if (canOrder()) presenter?.loadCourse(bean.courseCode, introFragment.buyCount)
        }
        tvBuyNow.setOnClickListener {
            val bean = courseDetail ?: return@setOnClickListener
            if (canOrder()) presenter?.submitOrder(bean.courseCode, introFragment.buyCount)
        }
        tvStartStudy.setOnClickListener {
            // Only the first purview item is studied. With no detail, or an empty list, the tap is
            // ignored.
            val item = courseDetail?.uPurviewList?.firstOrNull() ?: return@setOnClickListener
            if (!ClickUtils.isFastClick()) presenter?.checkPurview(item)
        }
        tvComment.setOnClickListener {
            val bean = courseDetail ?: return@setOnClickListener
            start(PubCourseCommentFragment.newInstance(bean.courseId.toString(), bean.courseCoverFileUrl))
        }
        loadCourseDetail(true)
    }

    /** An organisation buys only with the order-create permission. */
    private fun canOrder(): Boolean {
        // Personal mode always passes. In organisation mode a missing permission object counts as
        // 0, and a value of 0 or less shows a toast and refuses; a value of 1 allows ordering.
        if (!UserUtils.isPersonalMode() && (UserUtils.getUtkPermission()?.HHFE_FRT_CPY_ORDER_CREATE ?: 0) <= 0) {
            showMessageToast()
            return false
        }
        return true
    }

    fun loadCourseDetail(showLoading: Boolean) {
        // Passes the course code from the arguments, or "" when it is absent, to toggleCollect.
        // onOrderResult calls this with false to refresh without the loading indicator.
        presenter?.toggleCollect(arguments?.getString("arg_course_code").orEmpty(), showLoading)
    }

    fun openMemberPage() {
        start(MemberStatusFragment.newInstance())
    }

    override fun showCourseDetail(it: CourseDetailBean?) {
        // Answers can arrive after the view is gone, when the synthetic view lookups would fail.
        if (view == null) return
        // A failed load leaves any earlier detail on screen.
        if (it == null) {
            showResToast(R.string.load_data_fail)
            return
        }
        courseDetail = it
        tvTitle.text = it.courseTitle
        // An empty URL keeps the cover passed in the arguments.
        if (it.courseCoverFileUrl.isNotEmpty()) ivCover.loadOssDefaultHsePic(it.courseCoverFileUrl)
        introFragment.updateCourseDetail(it, !UserUtils.isPersonalMode(), it.hadCheckPckCourse == "1")
        catalogFragment.updateCourseItems(it)
        showCollect()
        // A learner with a purview studies; anyone else buys.
        val canStudy = it.hasPurview == 1 && it.uPurviewList.isNotEmpty()
        // Exactly one of start-study and the buy bar is shown. For example, hasPurview 1 with an
        // empty uPurviewList still shows the buy bar.
        tvStartStudy.visibility = if (canStudy) View.VISIBLE else View.GONE
        llBuy.visibility = if (canStudy) View.GONE else View.VISIBLE
        tvComment.visibility = if (it.canComment == 1) View.VISIBLE else View.GONE
    }

    private fun showCollect() {
        // With no detail yet, this shows the uncollected text and a count of 0.
        tvCollect.text = getString(if (courseDetail?.hadLike == 1) R.string.collected else R.string.collect)
        introFragment.setCollectCount(courseDetail?.courseTotalCollection ?: 0)
    }

    override fun onCollectResult(result: CourseCollectResult) {
        courseDetail?.apply {
            // The count changes locally without reloading the course; the result body is not read.
            hadLike = 1
            courseTotalCollection++
        }
        showCollect()
    }

    /** Called once the collection is removed. */
    override fun onPurviewEmpty() {
        courseDetail?.apply {
            hadLike = 0
            // The guard keeps the count from going below 0.
            if (courseTotalCollection > 0) courseTotalCollection--
        }
        showCollect()
    }

    override fun onOrderResult(it: CourseMakeOrderResult?) {
        if (it == null) return
        // A free order is done at once; any other opens the payment page.
        if (it.payStatus == "success") {
            showResToast(R.string.join_the_learning_success)
            // Reloads quietly so the bottom bar can reflect the new state of the course.
            loadCourseDetail(false)
        } else {
            start(CoursePayFragment.newInstance(it.coNum))
        }
    }

    override fun onPurviewResult(it: CoursePurviewInfo?, purViewItem: UPurViewItem) {
        val purview = PurviewPresenter(context)
        // A result with a non-empty mlcId goes to openStudy with both values. A null result or an
        // empty mlcId goes to startStudy with the item alone.
        if (it != null && it.mlcId.isNotEmpty()) purview.openStudy(it, purViewItem) else purview.startStudy(purViewItem)
    }

    /** Called once the course is in the cart. */
    override fun showLoading() {
        courseDetail?.inShoppingCart = 1
    }

    override fun hideLoading() {}
}
