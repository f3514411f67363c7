/*
 * Shows the user's purchased courses in a refreshable list and routes taps on each row to a
 * study-plan screen, a course detail page, a toast or an apply-to-study dialog. The enterprise
 * flag, stored in the arguments by create and read back in onViewCreated, picks between the
 * enterprise and personal branches. Pull-to-refresh, the automatic refresh at start-up and an
 * EventBus event equal to 107 all call presenter.loadCourses. The presenter then answers through
 * onPurchaseList or onPurchaseEmpty, which refill courseList in place for the adapter. initViews
 * must run before the first refresh, because the callbacks use the lateinit adapter.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.PurchaseListCallback
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.PurchaseCourseApplyAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.CompanyCoursePresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.SafetyClassPageFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_my_already_buy_course.*

/**
 * 已购课程界面
 */
class AlreadyBuyCourseFragment :
    MvpBackFragment<PurchaseListCallback, CompanyCoursePresenter>(),
    PurchaseListCallback {
    // Assigned in initViews; onPurchaseList and onPurchaseEmpty call notifyDataSetChanged on it,
    // so a load result arriving before initViews would throw.
    private lateinit var adapter: PurchaseCourseApplyAdapter
    // The adapter is handed this same list, so the callbacks clear and refill it rather than
    // replacing the reference.
    private val courseList = arrayListOf<PurchaseCourseItemBean>()

    private var enterprise: Boolean = false

    companion object {
        @JvmStatic
        fun create(enterprise: Boolean): AlreadyBuyCourseFragment {
            val args = Bundle()
            val fragment = AlreadyBuyCourseFragment()
            args.run {
                putBoolean("is_enterprise", enterprise)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_already_buy_course

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires arguments, which create always sets; a missing key reads as false.
        enterprise = arguments!!.getBoolean("is_enterprise")
        initViews()
        subscribeRefreshEvent()
        // Fires the refresh listener set in initViews, so the first load takes the same path as a
        // manual pull.
        refreshLayout?.autoRefresh()
    }

    /**
     * 订阅
     */
    private fun subscribeRefreshEvent() {
        // Subscribes to every event type and filters by value inside onEvent.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(event: Any?) {
                // 收到事件 107 时重新加载课程列表
                if (event == 107) {
                    presenter!!.loadCourses(enterprise)
                }
            }

            override fun onError(throwable: Throwable?) {}

        })
    }

    private fun initViews() {
        leftArrow.setOnClickListener { pop() }
        centerTitle.text = getString(R.string.already_course)

        refreshLayout.setOnRefreshListener { presenter!!.loadCourses(enterprise) }

        adapter = PurchaseCourseApplyAdapter(R.layout.item_already_buy_course, courseList, enterprise)
        rvCourseList.setLayoutManager(LinearLayoutManager(context))
        adapter.bindToRecyclerView(rvCourseList)
        // Whole-row taps do nothing; only the ivJump child view reaches onItemClicked.
        adapter.setOnItemClickListener(NoOpItemClickListener)
        val emptyView = layoutInflater.inflate(R.layout.empty_search_result, rvCourseList, false)
        emptyView.findViewById<TextView>(R.id.tvDes).text = getString(R.string.safer_list_is_empty)
        adapter.emptyView = emptyView

        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adaapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                if (view.id == R.id.ivJump) {
                    onItemClicked(i)
                }
            }
        })

        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.shape_dividing_line)
        divider.setDrawable(drawable!!)
        rvCourseList.addItemDecoration(divider)

        if (!enterprise) {
            llBottom.visibility = View.GONE
        } else {
            // Kotlin reads this as (permission ?: 0) <= 0, so a null permission object counts as 0
            // and hides the button; a value of 1 keeps it visible.
            if (UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_CUSTOMED_COURSE_OP ?: 0 <= 0) {
                btCustomized.visibility = View.GONE
            }
        }

        btCustomized.setOnClickListener {
            start(ImageSelectHelper.getInstance())
        }

        btPurchase.setOnClickListener(PurchaseClickListener)
    }

    // Enterprise mode with no study-plan permission (both values null or at most 0) returns
    // silently. Otherwise a "nend" item, or one with a nonzero usable count, opens
    // StudyPlanAddFragment. A zero count goes to the course detail page, unless the user is
    // outside personal mode and lacks order-create permission, which shows a toast.
    private fun onItemClicked(position: Int) {
        val item = courseList[position]
        if (enterprise) {
            if (item.cprivUseType == "nend") {
                if (UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_STUDYPLAN_OP ?: 0 <= 0 &&
                        UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_D_STUDYPLAN_OP ?: 0 <= 0) {
                    return
                }
                start(StudyPlanAddFragment.newInstance(false, arrayListOf(item)))
            } else {
                if (item.cousreCanUseCount == 0) {
                    if (!UserUtils.isPersonalMode()
                            && UserUtils.getUtkPermission()?.HHFE_FRT_CPY_ORDER_CREATE ?: 0 <= 0) {
                        showMessageToast()
                    } else {
                        start(CourseDetailFragment.newInstance(item.courseCode, item.courseCoverFileUrl))
                    }
                } else {
                    if (UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_STUDYPLAN_OP ?: 0 <= 0 &&
                            UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_D_STUDYPLAN_OP ?: 0 <= 0) {
                        return
                    }
                    start(StudyPlanAddFragment.newInstance(false, arrayListOf(item)))
                }
            }
        } else {
            // In personal mode a "nend" item or one with uses left opens the apply dialog; a zero
            // count does nothing.
            if (item.cprivUseType == "nend") {
                showApplyDialog(position)
            } else {
                if (item.cousreCanUseCount != 0) {
                    showApplyDialog(position)
                }
            }
        }
    }

    // The index is resolved against courseList only when the user confirms, so a refresh in
    // between makes it point at the current contents.
    private fun showApplyDialog(pos: Int) {
        with(CommomDialog(
                context!!,
                getString(R.string.dialog_apply_study),
                object : CommomDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            // Only a confirmed dialog sends the item to the presenter; cancelling
                            // leaves state unchanged.
                            presenter!!.onCourseItemClick(courseList[pos])
                        }
                    }
                }
        )) {
            setContentGravity(Gravity.START)
            setTitle(getString(R.string.apply_study))
            show()
        }
    }

    object NoOpItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        }
    }

    // Navigates by posting a StartFragmentEvent instead of calling start, leaving the handler of
    // that event to open the course page.
    object PurchaseClickListener : View.OnClickListener {
        override fun onClick(p0: View?) {
            EventBus.post(StartFragmentEvent(SafetyClassPageFragment.createInstance()))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // hasMore is ignored: every result replaces the whole list, so there is no paging.
    override fun onPurchaseList(hasMore: Boolean, data: List<PurchaseCourseItemBean>) {
        courseList.clear()
        courseList.addAll(data)
        refreshLayout?.finishRefresh(true)
        adapter.notifyDataSetChanged()
    }

    override fun onPurchaseEmpty() {
        // A failed load clears the previously shown items so the empty view appears.
        courseList.clear()
        // Passing false ends the refresh spinner in its unsuccessful state, unlike the true passed
        // in onPurchaseList.
        refreshLayout?.finishRefresh(false)
        adapter.notifyDataSetChanged()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun createPresenter(): CompanyCoursePresenter {
        // Needs the fragment to be attached, since context is forced non-null.
        return CompanyCoursePresenter(context!!)
    }
}
