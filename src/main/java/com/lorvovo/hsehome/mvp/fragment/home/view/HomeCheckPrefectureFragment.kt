/*
 * Shows a searchable, paged list of zones and routes a tapped zone to a detail page, a web page,
 * or one of several membership and certification prompts. The search button, pull-to-refresh,
 * load-more scrolling and any event posted on EventBus all ask ZoneSearchPresenter for a page.
 * Refresh, load-more and events reuse the stored keyword. The presenter answers through
 * onZoneSearchResult or setLoading. The page counter, keyword and zoneList are shared state, and
 * the adapter is built on zoneList itself, so results are written into that list and the adapter
 * is then notified. Taps on zones that need verification read the session from UserUtils to choose
 * which dialog or fragment to open.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.home.adapter.ZoneSearchAdapter
import com.lorvovo.hsehome.mvp.fragment.home.bean.ZoneSearchBean
import com.lorvovo.hsehome.mvp.fragment.home.presenter.ZoneSearchPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseSearchFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.MyEnterpriseFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.list.contract.ZoneSearchCallback
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_home_check_prefecture.*

/**
 * desc:查找专区页
 */
class HomeCheckPrefectureFragment : MvpBackFragment<ZoneSearchCallback, ZoneSearchPresenter>(), ZoneSearchCallback {


    // Factory with no arguments; nothing is passed in through a Bundle.
    companion object {
        @JvmStatic
        fun newInstance(): HomeCheckPrefectureFragment {
            return HomeCheckPrefectureFragment()
        }
    }

    private val layout by lazy { R.layout.fragment_home_check_prefecture }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Views are wired in onViewCreated instead of here.
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeRefreshEvent()
        initViews()
        // Shows the clear-input icon only while the field holds text; editing does not change
        // keyword or start a search.
        etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ivDeleteInput.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * 订阅刷新事件
     */
    private fun subscribeRefreshEvent() {
        // Subscribes to events of any type, registered with disposables; each event reloads page 1
        // with the current keyword, and errors are ignored.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(event: Any?) {
                loadPage(false)
            }

            override fun onError(t: Throwable?) {
            }
        })
    }

    // Server-reported total, compared with zoneList.size to decide when load-more has reached the
    // end.
    private var totalCount = 0

    private var adapter: ZoneSearchAdapter? = null//专区的适配器
    // Starts at 1; it is raised before a load-more request and lowered again in setLoading if that
    // request fails.
    private var page = 1//当前的页数
    private val pageSize = 10//每页的item数量
    // Last searched text; refresh, load-more and events reuse it, so typing without pressing
    // search changes nothing.
    private var keyword = ""

    /**
     * 初始化view
     */
    private fun initViews() {
        centerTitle.text = getString(R.string.check_prefecture)
        leftArrow.setOnClickListener { pop() }
        // Clears the text and the stored keyword without reloading, so the list keeps the old
        // results until the next refresh or search.
        ivDeleteInput.setOnClickListener {
            etInput.setText("")
            keyword = ""
        }
        // Trims the input into keyword and requests page 1; empty input still searches, with an
        // empty keyword.
        tvPrefectureSearch.setOnClickListener {
            keyword = etInput.text.trim().toString()
            hideSoftInput()
            searchByKeyword(false, keyword, false)
        }
        //刷新
        refreshLayout.setOnRefreshListener {
            // Pull-to-refresh restarts at page 1, and the Refreshing state is read while the
            // request is built.
            loadPage(false)
        }
        //设置适配器
        adapter = ZoneSearchAdapter(R.layout.item_check_prefecture, zoneList).apply {
            // The adapter holds zoneList itself, so later changes to that list appear after a
            // notify call.
            rvPrefecture.layoutManager = LinearLayoutManager(_mActivity)
            bindToRecyclerView(rvPrefecture)
            setOnItemClickListener { adapter, view, position ->
                //根据jumpMethod 跳转
                val item = zoneList[position]
                val jumpType = item.jumpMethod.toInt()
                // Values 0 and 1 start nothing, 2 opens the detail page by the item's companyId, 3
                // runs the login and membership checks, and any other value is only logged.
                when (jumpType) {
                    0 -> {
                        //不跳转
                        return@setOnItemClickListener
                    }
                    1 -> {
                        return@setOnItemClickListener
                    }
                    2 -> {
                        //跳转广场详情、需传id
                        start(SaferInformationFragment.newInstance(item.companyId, false))
                        return@setOnItemClickListener
                    }
                    // When urlVerify is "0" the user must be logged in and be a member of this
                    // zone; any other value opens jumpUrl in the web view directly.
                    3 -> {
                        //进行点击验证
                        if (item.urlVerify == "0") {
                            //需要验证登陆，登陆后验证是否是大棚会员
                            if (UserUtils.checkLogin()) {
                                // If checkLogin returns false, or the session or its myCompanyInfo
                                // is null, the tap does nothing further.
                                UserUtils.getSessionInfo()?.apply {
                                    myCompanyInfo?.apply {
                                        // In personal mode, a companyId above 0 on myCompanyInfo
                                        // leads to the zoneItems check: a match opens the zone
                                        // page, and otherwise the add-dapeng prompt is shown.
                                        if (UserUtils.isPersonalMode()) {
                                            //个人模式
                                            //验证有没与加入某个专区
                                            if (companyId.toInt() > 0) {
                                                //有大棚
                                                //判断进不进入专区
                                                if (zoneItems.any { item.zoneId == it.zoneId }) {
                                                    //进入专区
                                                    start(MyWebViewFragment.newInstance(getString(R.string.cooperation_zone), item.jumpUrl))
                                                } else {
                                                    //弹框；可以到大棚添加专区
                                                    showDapengPrompt()
                                                }
                                            } else {
                                                // An applyId above 0 shows the already-applied
                                                // dialog, which can open MyEnterpriseFragment;
                                                // otherwise the join prompt leads to enterprise
                                                // search.
                                                if (applyId > 0) {
                                                    //申请加入
                                                    showAppliedDialogContent()
                                                } else {
                                                    //弹框；提示用户加入大棚
                                                    showJoinPrompt()
                                                }
                                            }
                                        } else {
                                            //企业模式
                                            //判断进不进入专区
                                            if (zoneItems.any { item.zoneId == it.zoneId }) {
                                                //进入专区
                                                start(MyWebViewFragment.newInstance(getString(R.string.cooperation_zone), item.jumpUrl))
                                            } else {
                                                //验证想要申请该专区，是已经正在申请中
                                                if (applyZoneItems.any { item.zoneId == it.zoneId }) {
                                                    //去正在申请中，显示正在申请弹框
                                                    showPendingReview()
                                                } else {
                                                    //去申请，弹框（是否去完成组织认证）
                                                    val sessionInfo = UserUtils.getSessionInfo()
                                                    val companyInfo = sessionInfo?.companyInfo!!
                                                    // Enterprise mode reaches here only when the zone is
                                                    // in neither zoneItems nor applyZoneItems; a
                                                    // verifyCode of REAL or HSE leaves the tap without
                                                    // any action, and otherwise a verification dialog
                                                    // opens.
                                                    if (companyInfo.verifyCode == "REAL" || companyInfo.verifyCode == "HSE") {
                                                        //不需要验证
                                                    } else {
                                                        //需要验证
                                                        if (companyInfo.verifyList!!.HSE.verifyPosting == 1 || companyInfo.verifyList!!.REAL.verifyPosting == 1) {
                                                            // Passes true when either HSE or REAL verifyPosting
                                                            // equals 1, so the dialog routes to the matching
                                                            // status page; for example, HSE 0 and REAL 1 later
                                                            // opens CertifiedStatusFragment.
                                                            showVerifyDialog(true)
                                                        } else {
                                                            showVerifyDialog(false)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        } else {
                            //不需要验证，直接跳转webview
                            start(MyWebViewFragment.newInstance(getString(R.string.cooperation_zone), item.jumpUrl))
                        }
                        return@setOnItemClickListener
                    }
                    else -> {
                        // Unknown jumpMethod values end here and start nothing.
                        Logger.e("错误的jumpMethod")
                    }
                }
            }
            //上拉监听
            setOnLoadMoreListener({
                // Reaching the end of rvPrefecture requests the next page; setLoading rolls the
                // counter back if that request fails.
                loadPage(true)
            }, rvPrefecture)
        }
    }

    /**
     * 显示验证dialog
     * @param verifyCompany 是否有认证正在审核中
     */
    private fun showVerifyDialog(verifyCompany: Boolean) {
        // With true, confirm checks HSE before REAL, so when both verifyPosting values equal 1
        // AgencyStateFragment opens; with false, confirm opens TissueAttestFragment. Declining
        // starts nothing.
        ComNoTitleDialog(context!!, "您暂未加入本专区，请完成组织认证后，再申请加入本专区。", object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                when (confirm) {
                    true -> {
                        //去完成组织认证
                        if (verifyCompany) {
                            val sessionInfo = UserUtils.getSessionInfo()
                            if (sessionInfo?.companyInfo?.verifyList?.HSE?.verifyPosting == 1) {
                                //审核中页面
                                start(AgencyStateFragment.newInstance())
                            } else if (sessionInfo?.companyInfo?.verifyList?.REAL?.verifyPosting == 1) {
                                //认证中页面
                                start(CertifiedStatusFragment.newInstance())
                            }
                        } else {
                            start(TissueAttestFragment.newInstance())
                        }
                    }
                    false -> {}
                }
            }
        }).apply {
            setPositiveButton(getString(R.string.go_certification))
        }.show()
    }

    /**
     * 正在申请
     */
    private fun showPendingReview() {
        // Enables the negative-button hint and sets the positive text before showing;
        // PendingReviewListener ignores the result.
        CommomDialog(context!!, "正在申请加入本专区，请等待审核。", PendingReviewListener).setNegativeButtonHint(true).apply {
            setPositiveButton(getString(R.string.i_know))
        }.show()
    }

    private fun showAppliedDialogContent() {
        // Only confirm opens MyEnterpriseFragment, built from the session's myCompanyInfo; the
        // negative button starts nothing.
        val dialog = ComNoTitleDialog(context!!, "您已申请加入企业，请等待审核结果。", object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    start(MyEnterpriseFragment.newInstance(UserUtils.getSessionInfo()?.myCompanyInfo!!))
                }
            }
        })
        dialog.setPositiveButton("去看看")
        dialog.setNegativeButton("知道了")
        dialog.show()
    }


    private fun showJoinPrompt() {
        // Confirm opens EnterpriseSearchFragment with 0; declining starts nothing.
        ComNoTitleDialog(context!!, "您暂未加入本专区，请先加入您所在的企业。", object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    start(EnterpriseSearchFragment.newInstance(0))
                }
            }
        }).apply {
            setPositiveButton(getString(R.string.apply_add))
        }.show()
    }

    private fun showDapengPrompt() {
        // Same dialog setup as the pending-review prompt, with the add-dapeng text and a listener
        // that ignores the result.
        CommomDialog(context!!, getString(R.string.dialog_add_dapeng_des), AddDapengListener).setNegativeButtonHint(true).apply {
            setPositiveButton(getString(R.string.i_know))
        }.show()
    }

    /**
     * 通过关键字搜索
     */
    private fun searchByKeyword(loadMore: Boolean, keyword: String, isReset: Boolean) {
        // Resets page to 1 unless loadMore is set, then moves focus off the input and hides the
        // keyboard before the request; the keyword parameter shadows the field, and the only
        // caller passes the field's value.
        if (loadMore) {
            page++
        } else {
            page = 1
        }
        etInput.clearFocus()
        tvPrefectureSearch.requestFocus()
        //隐藏键盘
        hideSoftInput()
        // The last argument is true only while pull-to-refresh is in its Refreshing state.
        presenter?.loadZoneSearch(loadMore, page.toString(), pageSize.toString(), keyword, refreshLayout.state == RefreshState.Refreshing)
    }

    // Passes the fragment's Context, asserted non-null, to the presenter.
    override fun createPresenter(): ZoneSearchPresenter {
        return ZoneSearchPresenter(context!!)
    }

    /**
     * 按当前关键字请求列表
     */
    private fun loadPage(loadMore: Boolean) {
        // Same request as searchByKeyword without the focus and keyboard steps, always with the
        // stored keyword; for example, page 2 with loadMore true requests page 3.
        if (loadMore) page++ else page = 1
        presenter?.loadZoneSearch(loadMore, page.toString(), pageSize.toString(), keyword, refreshLayout.state == RefreshState.Refreshing)
    }

    // Backing list shared with the adapter and exposed by getZoneList; this fragment changes it
    // only in onZoneSearchResult.
    private val zoneList = arrayListOf<ZoneSearchBean>()

    /**
     * 获取专区列表
     */
    fun getZoneList() = zoneList

    // Success callback from the presenter; the empty view is set on every call, so a result with
    // no items shows the no-data layout.
    override fun onZoneSearchResult(loadmore: Boolean, dataList: BaseResultItems<List<ZoneSearchBean>>) {
        //设置空布局
        adapter?.setEmptyView(R.layout.check_prefecture_no_data)
        // Load-more appends and notifies, while a fresh load ends the refresh, resets page,
        // replaces the contents and hands the same list to setNewData.
        if (loadmore) {
            zoneList.addAll(dataList.items)
            adapter?.notifyDataSetChanged()
        } else {
            refreshLayout.finishRefresh()
            page = 1
            zoneList.clear()
            zoneList.addAll(dataList.items)
            adapter?.setNewData(zoneList) //刷新
        }
        adapter?.loadMoreComplete()
        // Load-more stops once the list holds total_count items; with a total of 23, pages 1 to 3
        // give 10, 20 and 23 items, and after page 3 loadMoreEnd is called.
        totalCount = dataList.total_count
        if (totalCount <= zoneList.size) {
            adapter?.loadMoreEnd()
        }
    }

    // Failure callback that ends the refresh as unsuccessful; for load-more it undoes the page
    // increment, so a failed request for page 3 leaves page at 2 for the retry.
    override fun setLoading(loadmore: Boolean) {
        refreshLayout.finishRefresh(false)
        if (loadmore) {
            page--
            adapter?.loadMoreFail()
        }
    }

}
