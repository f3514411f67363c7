/*
 * Builds a service screen with three lists (service boards, a horizontal expert strip and
 * enterprise requests), sends their clicks to dialogs or fragment navigation, and fills the lists
 * when showServiceDetail receives a ServiceBean. Control starts in onViewCreated: initView runs
 * first so the adapters exist and are bound to the backing ArrayLists, and then
 * presenter?.loadByTag("service") is asked for data. Each adapter shares its list with the
 * fragment, so showServiceDetail adds to those lists and then notifies each adapter. The apply
 * button checks personal mode and the session's verifyCode, and setLoading turns its flag into one
 * of two tip dialogs.
 */
package com.lorvovo.hsehome.mvp.fragment.service.view

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.service.adapter.ExpertAdapter
import com.lorvovo.hsehome.service.adapter.OfficialServiceAdapter
import com.lorvovo.hsehome.service.adapter.ServiceBoardAdapter
import com.lorvovo.hsehome.service.presenter.ServiceDetailFragment
import com.lorvovo.hsehome.service.presenter.ServiceDetailPresenter
import com.lorvovo.hsehome.service.presenter2.ServicePresenter
import com.lorvovo.hsehome.mvp.fragment.common.FeedBackEntryFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ExplosionProofDemandInfoFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ReleaseDemandFirstFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalCertificationInfoFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.service.bean.Expert
import com.lorvovo.hsehome.mvp.fragment.service.bean.OfficialServiceRequest
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBean
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBoard
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_hse_service.*

class HSEServiceFragment : ServiceDetailFragment() {
    private var listingAdapter: ServiceBoardAdapter? = null
    private var specialistAdapter: ExpertAdapter? = null
    private var needAdapter: OfficialServiceAdapter? = null
    // Each adapter is built over the same list instance as these fields. The lists are changed in
    // place with addAll and followed by a notify call; a reassigned list would not reach the
    // adapter that still holds the old one.
    private var boardList = ArrayList<ServiceBoard>()
    private var expertList = ArrayList<Expert>()
    private var requestList = ArrayList<OfficialServiceRequest>()

    private val layout by lazy {
        R.layout.fragment_hse_service
    }

    companion object {
        @JvmStatic
        fun newInstance(): HSEServiceFragment {
            return HSEServiceFragment()
        }
    }

    private fun initView() {
        centerTitle.text = "服务"
        leftArrow.setOnClickListener {
            pop()
        }

        // 联系安全家管理员
        val builder = SpanUtils()
        builder.append("1、联系“")
        builder.append("安全家管理员")
        builder.setClickSpan(ContactSpan())
        builder.append("”")

        tvContact.text = builder.create()
        // LinkMovementMethod lets taps reach the ClickableSpan inside the text; without it
        // ContactSpan.onClick is not called.
        tvContact.movementMethod = LinkMovementMethod.getInstance()

        // 服务，服务列表
        val boardAdapter = ServiceBoardAdapter(R.layout.item_hse_service_listing, boardList)
        rvListing.layoutManager = LinearLayoutManager(context)
        boardAdapter.bindToRecyclerView(rvListing)
        // BoardClickListener is a nested class, not an inner one, so it receives the adapter and
        // this fragment explicitly.
        boardAdapter.setOnItemClickListener(BoardClickListener(boardAdapter, this))
        this.listingAdapter = boardAdapter

        // 服务，大咖专区
        val expertAdapter = ExpertAdapter(R.layout.item_hse_service_specialist, expertList)
        rvSpecialist.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvSpecialist.setHasFixedSize(true)
        expertAdapter.bindToRecyclerView(rvSpecialist)
        expertAdapter.setOnItemClickListener { adapter, view, position ->
            if(!ClickUtils.isFastClick()) {
                // position indexes expertList directly, which works because expertList is the
                // adapter's own backing list.
                start(SaferInformationFragment.newInstance(expertList[position].huid.toString(),true))
            }
        }
        this.specialistAdapter = expertAdapter

        // 服务，企业需求
        val workAdapter = OfficialServiceAdapter(R.layout.item_hse_enterprise_need, requestList)
        rvNeed.layoutManager = LinearLayoutManager(context)
        workAdapter.bindToRecyclerView(rvNeed)
        workAdapter.setOnItemClickListener(NeedClickListener(workAdapter, this))
        this.needAdapter = workAdapter

        tvListingMore.setOnClickListener {
            start(HSEServiceListingFragment.newInstance())
        }

        tvNeedMore.setOnClickListener {
            start(HSEServiceEnterpriceNeedFragment.newInstance())
        }


        // Only personal-mode users can apply. Among them, only a session whose userInfo.verifyCode
        // equals "EXPERT" goes on to presenter?.loadDetail(); a null session or any other code
        // opens the certification dialog instead.
        tvApply.setOnClickIsLoginIn {
            if(UserUtils.isPersonalMode()) {
                if (UserUtils.getSessionInfo()?.userInfo?.verifyCode == "EXPERT") {
                    presenter?.loadDetail()
                } else {
                    showCertificationDialog()
                }
            } else {
                showToast(getString(R.string.toast_only_support_user))
            }
        }

        tvPost.setOnClickIsLoginIn {
            // Passes the tag "server" to ReleaseDemandFirstFragment.
            start(ReleaseDemandFirstFragment.newInstance("server"))
        }
    }

    // Confirming opens PersonalCertificationInfoFragment with true; cancelling starts nothing.
    private fun showCertificationDialog() {
        CommomDialog(context,
            true,
            CommomDialog.OnCloseListener { dialog, confirm ->
                if (confirm) {
                    start(PersonalCertificationInfoFragment.newInstance(true))
                }
            })
            .setContent(getString(R.string.go_certification_before_apply))
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.go_certification))
            .setTitleHint(true)
            .show()
    }

    // "获取商务资料" 弹框
    private fun showContactDialog(board: ServiceBoard) {
        // Text and the single button label come from resources, and the content is aligned to
        // START. On confirm, LoginDialogListener opens the feedback entry screen.
        CommomDialog(context,
            true,
            LoginDialogListener)
            .setContent(getString(R.string.dialog_get_business_information))
            .setTitle(getString(R.string.contact_information))
            .setContentGravity(Gravity.START)
            .setPositiveButton(getString(R.string.contact_the_administrator))
            .show()
    }

    // An empty title turns on setTitleHint. For example, setLoading(true) passes "" and hides the
    // title, while setLoading(false) passes the success title and keeps it visible.
    private fun showTipDialog(title: String, text: String) {
        CommomDialog(context,
            true,
            EmptyDialogListener)
            .setContent(text)
            .setTitle(title)
            .setPositiveButton(getString(R.string.sure))
            .setNegativeButtonHint(true)
            .setTitleHint(title.isEmpty())
            .show()
    }

    // click board
    private class BoardClickListener(
        private val boardAdapter: ServiceBoardAdapter,
        private val fragment: HSEServiceFragment
    ) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            if(!ClickUtils.isFastClick()) {
                // The clicked row is read from the adapter's data and cast to ServiceBoard before
                // the dialog is shown.
                val board = boardAdapter.data[position] as ServiceBoard
                fragment.showContactDialog(board)
            }
        }
    }

    // obj: "获取商务资料" 弹框监听
    private object LoginDialogListener : CommomDialog.OnCloseListener {
        /**
         * This singleton holds no fragment reference, so it navigates by posting a
         * StartFragmentEvent on EventBus instead of calling start().
         */
        override fun onClick(dialog: Dialog?, confirm: Boolean) {
            if(confirm){
                EventBus.post(StartFragmentEvent(FeedBackEntryFragment.newInstance()))
            }
        }
    }

    // 无跳转
    private object EmptyDialogListener : CommomDialog.OnCloseListener {
        /**
         * Ignores both confirm and cancel.
         */
        override fun onClick(dialog: Dialog?, confirm: Boolean) {}
    }

    // click need
    private class NeedClickListener(private val needAdapter: OfficialServiceAdapter,
                                    private val fragment: HSEServiceFragment) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            if(!ClickUtils.isFastClick()) {
                // The request's osrId is converted to a String for
                // ExplosionProofDemandInfoFragment.
                val requestId = (needAdapter.data[position] as OfficialServiceRequest).osrId
                fragment.start(ExplosionProofDemandInfoFragment.newInstance(requestId.toString()))
            }
        }
    }

    // 点击安全家管理员
    private class ContactSpan : ClickableSpan() {
        /**
         * Uses the same EventBus route as LoginDialogListener, opening FeedBackEntryFragment.
         */
        override fun onClick(widget: View) {
            EventBus.post(StartFragmentEvent(
                FeedBackEntryFragment.newInstance()))
        }

        /**
         * Only the color is set. The base updateDrawState is not called, so ClickableSpan's
         * default link color and underline are not applied.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#50AA00")
        }
    }

    override fun showServiceDetail(data: ServiceBean) {
        // Only serviceBoard decides whether the screen counts as empty; a bean that has boards but
        // no experts or requests still shows the scroll view.
        if (data.serviceBoard.isNotEmpty()) {
            scrollView.visibility = View.VISIBLE
            // The counts are totals from the bean, not the sizes of the lists added below. For
            // example, serviceBoardCount 9 shows the "more" link, and 8 hides it.
            tvListingMore.visibility = if (data.serviceBoardCount > 8) View.VISIBLE else View.GONE
            tvNeedMore.visibility = if (data.officialServiceRequestCount > 8) View.VISIBLE else View.GONE
            // New items are appended to the existing entries, so each call adds to what earlier
            // calls loaded.
            boardList.addAll(data.serviceBoard)
            listingAdapter?.notifyDataSetChanged()
            expertList.addAll(data.expert)
            specialistAdapter?.notifyDataSetChanged()
            requestList.addAll(data.officialServiceRequest)
            needAdapter?.notifyDataSetChanged()
        } else {
            // In the empty case the scroll view is hidden and llEmptyServiceList is shown; the
            // non-empty branch above does not reset llEmptyServiceList.
            scrollView.visibility = View.GONE
            llEmptyServiceList.visibility = View.VISIBLE
        }
    }

    override fun createPresenter(): ServiceDetailPresenter {
        // context!! throws if the fragment has no context when the presenter is created.
        return ServicePresenter(context!!)
    }

    // true shows the "second apply" tip with no title; false shows the success tip with its title.
    override fun setLoading(show: Boolean) {
        if (show) {
            showTipDialog("", getString(R.string.dialog_second_apply))
        } else {
            showTipDialog(getString(R.string.apply_suc), getString(R.string.dialog_apply_suc))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Runs after initView so that the adapters are bound before any data reaches
        // showServiceDetail.
        presenter?.loadByTag("service")
    }

    override fun getLayoutId() = layout
}
