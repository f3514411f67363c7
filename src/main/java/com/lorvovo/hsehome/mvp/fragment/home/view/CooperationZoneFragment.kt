/*
 * Shows a paged list of cooperation zones and sends a tapped zone to a popup, an information page,
 * a web page or one of several prompts. onViewCreated builds the list, asks the presenter for page
 * 1 and subscribes to the event bus. The presenter answers through onCooperationZoneResult or
 * setLoading, which keep pageIndex, zoneList and the adapter's load-more state in step. For zones
 * that need native checks, the tap handler reads the session from UserUtils and picks a prompt
 * from personal or company mode, zone membership, pending applications and certification state.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.home.adapter.CooperationZoneAdapter
import com.lorvovo.hsehome.mvp.fragment.home.bean.CooperationZoneBean
import com.lorvovo.hsehome.mvp.fragment.home.presenter.CooperationZonePresenter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.ApplyAssociationFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseSearchFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.MyEnterpriseFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.list.contract.CooperationZoneCallback
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.pop.PopZone

/**
 * 协作专区
 */
class CooperationZoneFragment : MvpBackFragment<CooperationZoneCallback, CooperationZonePresenter>(), CooperationZoneCallback {

    companion object {
        @JvmStatic
        fun newInstance(): CooperationZoneFragment {
            return CooperationZoneFragment()
        }
    }

    /**
     * context!! throws if the fragment has no context when the presenter is created.
     */
    override fun createPresenter() = CooperationZonePresenter(context!!)

    /**
     * One-based page number. loadData sets it to 1 for a fresh load and increments it for load
     * more, and setLoading steps it back after a failure.
     */
    private var pageIndex: Int = 1

    private val pageSize: Int = 20

    private lateinit var mAdapter: CooperationZoneAdapter

    /**
     * This same list is given to the adapter. onCooperationZoneResult clears or extends it and
     * then notifies the adapter.
     */
    private val zoneList: ArrayList<CooperationZoneBean> = arrayListOf()

    private val layoutId = R.layout.fragment_home_cooperation_zone

    override fun getLayoutId() = layoutId

    /**
     * initView must run before loadData, because the result callback uses the lateinit mAdapter
     * and would throw if it were still unset.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initView()
        loadData(false)
        subscribeEvents()
    }

    /**
     * Subscribes to events of every type, with the subscription held in disposables. Only the four
     * codes checked in onEvent cause any action.
     */
    private fun subscribeEvents() {
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any>{
            override fun onError(e: Throwable?) {
                Logger.e(e)
            }

            override fun onEvent(o: Any?) {
                Logger.d(o)
                // With o typed Any?, only Int values equal to one of these codes match. The same
                // number boxed as another type, such as Long, does not.
                if (o == 7003 ||
                    o == 7004 || o == 7009 ||
                    o == 7008) {
                    // Skipped whenever findFragment returns non-null for MyWebViewFragment.
                    if (findFragment(MyWebViewFragment::class.java) == null) {
                        // popTo with false keeps this fragment and removes those above it. The
                        // session is then refreshed so later taps are checked against current
                        // company data.
                        popTo(this@CooperationZoneFragment.javaClass, false)
                        UserUtils.refreshSessionInfo()
                    }
                }
            }
        })
    }

    private fun initView() {

        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                pop()
            }
        })

        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.company_zone_case)

        // The adapter uses the item layout and the shared zoneList. It is bound to rvZone, and its
        // load-more listener calls loadData(true).
        val zoneAdapter = CooperationZoneAdapter(R.layout.item_home_cooperation_zone, zoneList)
        requireView().findViewById<RecyclerView>(R.id.rvZone).layoutManager = LinearLayoutManager(context)
        zoneAdapter.bindToRecyclerView(requireView().findViewById(R.id.rvZone))
        zoneAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadData(true)
            }
        }, requireView().findViewById(R.id.rvZone))
        // Load-more is requested once scrolling comes within five items of the end of the list.
        zoneAdapter.setPreLoadNumber(5)
        zoneAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // Reads the adapter's data, which is zoneList, at the tapped position.
                val zoneBean = zoneAdapter.data[position]

                val jumpMethod = zoneBean.jumpMethod

                // Methods 0 and 1 both show the popup for mobilePopUrl. Method 2 opens
                // SaferInformationFragment with companyId as a string. Method 3 opens jumpUrl in a
                // web view, possibly after checks. Any other value is only logged.
                when (jumpMethod) {
                    0 -> {
                        PopZone(context!!, zoneBean.mobilePopUrl).showPopupWindow()
                    }
                    1 -> {
                        PopZone(context!!, zoneBean.mobilePopUrl).showPopupWindow()
                    }
                    2 -> {
                        start(SaferInformationFragment.newInstance(zoneBean.companyId.toString(), false))
                    }
                    3 -> {
                        // When urlVerify is not 0, the web page opens at once without the checks
                        // below.
                        if (zoneBean.urlVerify == 0) { // 0：APP原生验证
                            // APP原生方式验证操作权限
                            if (!UserUtils.checkLogin()) { return }
                            // A missing session or missing company info ends the tap without any
                            // message, as a failed login check does.
                            val sessionInfo = UserUtils.getSessionInfo() ?: return
                            val myCompanyInfo = sessionInfo.myCompanyInfo ?: return
                            if (UserUtils.isPersonalMode()) { // 个人
                                // companyId is converted with toInt, and any value above 0 counts
                                // as having joined a company.
                                if (myCompanyInfo.companyId.toInt() > 0) { // 已加入企业
                                    // The zone counts as open when any entry in zoneItems has the
                                    // same zoneId. An empty list never matches.
                                    val zoneIdExist = myCompanyInfo.zoneItems.any {
                                        zoneBean.zoneId == it.zoneId
                                    }
                                    if (zoneIdExist) { // 专区验证匹配
                                        start(MyWebViewFragment.newInstance(getString(R.string.cooperation_zone), zoneBean.jumpUrl))
                                    } else { // 专区验证不匹配
                                        showCompanyNotInZonePrompt()
                                    }
                                } else { // 未加入企业
                                    // A positive applyId leads to the waiting-for-review prompt
                                    // instead of the prompt to join a company.
                                    if (myCompanyInfo.applyId > 0) {
                                        showSubmittedPrompt()
                                    } else {
                                        showJoinCompanyPrompt()
                                    }
                                }
                            } else { // 企业
                                // In company mode there is no joined check. Zone membership is
                                // tested first, then any pending zone application.
                                val zoneIdExist = myCompanyInfo.zoneItems.any {
                                    zoneBean.zoneId == it.zoneId
                                }
                                if (zoneIdExist) { // 专区验证匹配
                                    start(MyWebViewFragment.newInstance(getString(R.string.cooperation_zone), zoneBean.jumpUrl))
                                } else {
                                    val zoneApplyIdExist = myCompanyInfo.applyZoneItems.any {
                                        zoneBean.zoneId == it.zoneId
                                    }
                                    if (zoneApplyIdExist) { // 专区申请验证匹配
                                        showPendingPrompt()
                                    } else {
                                        // Company info is read again from the session. A
                                        // verifyCode of REAL or HSE counts as certified and leads
                                        // to applying with the zone's structureId.
                                        val companyInfo = UserUtils.getSessionInfo()?.companyInfo!!
                                        if (companyInfo.verifyCode == "REAL" || companyInfo.verifyCode == "HSE") {
                                            showApplyPrompt(zoneBean.structureId)
                                        } else { // 前往认证
                                            // The flag is true if either HSE or REAL has
                                            // verifyPosting 1. For example, with HSE at 0 and REAL
                                            // at 1 it is true, and confirming later opens
                                            // CertifiedStatusFragment.
                                            if (companyInfo.verifyList!!.HSE.verifyPosting == 1 || companyInfo.verifyList!!.REAL.verifyPosting == 1) {
                                                showCertifyPrompt(true)
                                            } else {
                                                showCertifyPrompt(false)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            start(MyWebViewFragment.newInstance(getString(R.string.cooperation_zone), zoneBean.jumpUrl))
                        }
                    }
                    else -> {
                        Logger.e("错误的jumpMethod")
                    }
                }
            }
        })

        mAdapter = zoneAdapter
    }

    /**
     * Sends the page number and size as strings. For example, after the first load pageIndex is 1,
     * and a load-more request raises it to 2.
     */
    private fun loadData(loadMore: Boolean) {
        if (loadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }
        presenter?.loadZoneList(pageIndex.toString(), pageSize.toString(), loadMore)
    }

    /**
     * A fresh load clears the list, and a load-more result completes the load-more state. Items
     * are then appended. With total_count 45 and pageSize 20, the third page brings the list to
     * 45, and 45 <= 45 ends load-more.
     */
    override fun onCooperationZoneResult(
        loadMore: Boolean,
        data: BaseResultItems<List<CooperationZoneBean>>
    ) {
        if (loadMore) {
            mAdapter.loadMoreComplete()
        } else {
            zoneList.clear()
        }
        zoneList.addAll(data.items)
        mAdapter.notifyDataSetChanged()
        if (data.total_count <= zoneList.size) {
            mAdapter.loadMoreEnd()
        }
    }

    /**
     * Only true has an effect. The load-more is marked failed and pageIndex is decremented, so a
     * retry asks for the same page. A failure on page 3 leaves pageIndex at 2, and the retry
     * raises it back to 3.
     */
    override fun setLoading(isFinished: Boolean) {
        if (isFinished) {
            mAdapter.loadMoreFail()
            pageIndex--
        }
    }

    /**
     * Ignores both buttons. Passed by showCompanyNotInZonePrompt, so that dialog only informs.
     */
    private object PassiveCloseListener : CommomDialog.OnCloseListener {
        override fun onClick(dialog: Dialog?, confirm: Boolean) {
        }
    }

    /**
     * Ignores both buttons. Passed by showPendingPrompt, whose dialog only informs.
     */
    private object EmptyCloseListener : CommomDialog.OnCloseListener {
        override fun onClick(dialog: Dialog?, confirm: Boolean) {
        }
    }

    private fun showCompanyNotInZonePrompt() {
        CommomDialog(context!!,
            getString(R.string.dialog_add_dapeng_des),
            PassiveCloseListener).setNegativeButtonHint(true)
            .setPositiveButton(getString(R.string.i_know)).show()
    }

    /**
     * 加入企业
     */
    private fun showJoinCompanyPrompt() {
        // Confirming opens EnterpriseSearchFragment with 0. Cancelling does nothing.
        ComNoTitleDialog(
            context!!,
            "您暂未加入本专区，请先加入您所在的企业。",
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        start(EnterpriseSearchFragment.newInstance(0))
                    }
                }
            }).setPositiveButton(getString(R.string.apply_add))
            .show()
    }

    private fun showSubmittedPrompt() {
        // Confirming re-reads myCompanyInfo at click time and opens MyEnterpriseFragment with it.
        // The "知道了" button does nothing.
        ComNoTitleDialog(
            context!!,
            "您已申请加入企业，请等待审核结果。",
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        val myCompanyInfo = UserUtils.getSessionInfo()?.myCompanyInfo
                        start(MyEnterpriseFragment.newInstance(myCompanyInfo!!))
                    }
                }
            }).setPositiveButton("去看看").setNegativeButton("知道了")
            .show()
    }

    private fun showPendingPrompt() {
        CommomDialog(
            context!!,
            "正在申请加入本专区，请等待审核。", EmptyCloseListener
        ).setNegativeButtonHint(true).setPositiveButton(getString(R.string.i_know))
            .show()
    }

    /**
     * Shown in company mode to a certified company that is neither in the zone nor applying to it.
     */
    private fun showApplyPrompt(structureId: String) {
        ComNoTitleDialog(
            context!!,
            "您暂未加入本专区，请加入后重试！",
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        // structureId is wrapped in a CompanyInfoBean to build the application
                        // page.
                        start(ApplyAssociationFragment.newInstance(CompanyInfoBean(structureId)))
                    }
                }
            }).setPositiveButton(getString(R.string.apply_add))
            .show()
    }

    /**
     * 前往认证
     */
    private fun showCertifyPrompt(isHse: Boolean) {
        // With isHse true, the page chosen depends on verification data read again when the button
        // is clicked. With isHse false, the page that starts certification opens.
        ComNoTitleDialog(
            context!!,
            "您暂未加入本专区，请完成组织认证后，再申请加入本专区。",
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        if (isHse) {
                            val verifyList = UserUtils.getSessionInfo()?.companyInfo?.verifyList
                            // HSE is checked before REAL. If neither has verifyPosting 1 by the
                            // time of the click, nothing starts.
                            if (verifyList?.HSE != null && verifyList.HSE.verifyPosting == 1) {
                                start(AgencyStateFragment.newInstance())
                            } else if (verifyList?.REAL != null && verifyList.REAL.verifyPosting == 1) {
                                start(CertifiedStatusFragment.newInstance())
                            }
                        } else {
                            start(TissueAttestFragment.newInstance())
                        }
                    }
                }
            }).setPositiveButton(getString(R.string.go_certification))
            .show()
    }
}
