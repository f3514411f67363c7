/*
 * Shows one member's certificates as a paged list with pull-to-refresh, load-more paging, and
 * per-item open, share and download actions. onViewCreated reads the member id from the parent
 * fragment and the type argument, then builds the list. onActivityCreated then asks the presenter
 * for page 1. The presenter answers through showCertificateList on success or
 * setCertificateListLoading on failure. Both callbacks update the shared certificates list,
 * pageIndex and the refresh and load-more indicators.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.presenter.view.CertificateListPresenter
import com.lorvovo.hsehome.presenter.view.CertificateListView
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.CertificateDownloadHelper
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.fragment.my.adapter.CertificateAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.MyCertificatePresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import org.jetbrains.anko.support.v4.withArguments

/**
 * 平台证书列表
 */
class PlatformCertificateFragment : CertificateListView() {

    /* 适配器 */
    private var adapter: CertificateAdapter? = null

    /* 用户ID */
    private var memberId: String? = null

    /* 下载 */
    private var downloadHelper: CertificateDownloadHelper? = null

    /* 当前页 */
    private var pageIndex = 1

    /* 页大小 */
    private var pageSize = 10

    /**
     * Backing list handed to the adapter: a refresh clears and refills it, and load-more appends
     * to it.
     */
    private val certificates = ArrayList<CertificateBean>()

    /**
     * A property named layoutId would get a JVM getter called getLayoutId, which clashes with the
     * overridden getLayoutId below, so the getter is renamed.
     */
    @get:JvmName("layoutIdValue")
    private val layoutId: Int  by lazy {
        R.layout.fragment_safer_certificate
    }

    /**
     * Read from the fragment arguments in onViewCreated. A value of "1" selects the empty view
     * whose text is set here.
     */
    private var upcType: String = ""


    /**
     * 初始化列表
     */
    private fun setupList() {
        if (upcType == "3") {
            for (bean in certificates) {

            }

        }

        // The adapter wraps the same certificates instance, so mutations in showCertificateList
        // appear once the adapter is notified.
        val adapter = CertificateAdapter(certificates)
        // 设置空View
        val view =
            LayoutInflater.from(requireContext()).inflate(R.layout.empty_certificate_list, null, false)
        view.findViewById<TextView>(R.id.tvEmptyText).text = "暂无证书"

        val recyclerView: RecyclerView = requireView().findViewById(R.id.rvCertificate)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Binding attaches the adapter to the RecyclerView. Scrolling near the end then calls
        // requestPage(true) for the next page.
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            requestPage(true)
        }, recyclerView)
        // Load-more fires while five items are still left below the last visible one, so the next
        // page starts loading before the user reaches the end.
        adapter.setPreLoadNumber(5)
        // Tapping a row posts an event that opens a web view with the item's link and the item
        // itself.
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                EventBus.post(
                    StartFragmentEvent(
                        MyWebViewFragment.newInstanceWithCert(
                            getString(
                                R.string.cert_detail
                            ), (adapter.data[position] as CertificateBean).link,
                            adapter.data[position] as CertificateBean
                        )
                    )
                )
            }
        adapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                when (view.id) {
                    // The share title is built from the name fields and upcTitle, and the
                    // description from the formatted creation time. The result is serialized to
                    // JSON for showSharePop.
                    R.id.tvCertificateShare -> {
                        adapter.data[position]?.let {
                            val shareText = ShareParams()
                            shareText.link = it.link
                            shareText.title = (getString(
                                R.string.share_certificate_title,
                                (it.upcBelongRealname + it.realname), it.upcTitle
                            ))
                            shareText.desc = (getString(
                                R.string.share_certificate_desc,
                                DateUtils.formatDateOnly(it.mccCreatedAt + it.upcCreatedAt)
                            ))
                            shareText.icon =
                                "https://s10.example/icon_app/an.png"
                            val shareData = Gson().toJson(shareText)
                            showSharePop(shareData)
                        }
                    }
                    // downloadHelper is created in onViewCreated before setupList runs, so it is
                    // set by the time a row can be clicked.
                    R.id.ivDownload -> {
                        downloadHelper?.downloadCert(adapter.data[position] as (CertificateBean))
                    }
                }
            }
        // 设置空数据图
        adapter.emptyView = if (upcType == "1") view else
            LayoutInflater.from(requireContext()).inflate(
                R.layout.empty_certificate_list,
                null, false
            )
        this.adapter = adapter

        // 设置刷新监听，刷新第一页
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                // Pull-to-refresh always reloads from page 1 and replaces the list.
                requestPage(false)
            }

    }


    /**
     * 加载证书列表
     *
     * @param isAdd 是否加载更多
     */
    private fun requestPage(isAdd: Boolean) {
        // A refresh resets to page 1 and load-more advances by one. For example, two load-mores
        // after the first page request page 3. The last argument reports whether the refresh
        // layout is currently in its Refreshing state.
        if (!isAdd) this.pageIndex = 1 else this.pageIndex++
        presenter?.loadCertificateList(
            isAdd,
            pageIndex,
            pageSize,
            memberId,
            requireView()
                .findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing,
            upcType
        )
    }

    /**
     * Runs after onViewCreated, so memberId, upcType and the adapter are already set when the
     * first page is requested.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requestPage(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * With total_count 23 and pageSize 10, pages 1, 2 and 3 bring the size to 23, so loadMoreEnd
     * stops further paging. Otherwise loadMoreComplete re-arms the trigger.
     */
    override fun showCertificateList(loadMore: Boolean, data: BaseResultItems<List<CertificateBean>>) {
        if (loadMore) {
            certificates.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .finishRefresh(true)
            certificates.clear()
            certificates.addAll(data.items)
            adapter?.setNewData(certificates)
        }
        adapter?.loadMoreComplete()
        if (data.total_count <= certificates.size)
            adapter?.loadMoreEnd()
    }

    /**
     * A failed load-more steps pageIndex back, so the next attempt requests the same page again
     * and does not skip it.
     */
    override fun setCertificateListLoading(loadMore: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .finishRefresh(false)
        if (loadMore) {
            pageIndex--
            adapter?.loadMoreFail()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        downloadHelper = CertificateDownloadHelper(requireContext())
        // The cast requires the parent fragment to be a MyCertificateFragment, and throws if it is
        // not.
        memberId =
            (parentFragment as MyCertificateFragment).huid
        upcType = arguments?.getString(ARG_UPC_TYPE) ?: ""
        setupList()
    }

    /**
     * newInstance stores upcType under ARG_UPC_TYPE. If the stored value is null, onViewCreated
     * falls back to "".
     */
    companion object {
        private const val ARG_UPC_TYPE = "arg_upc_type"
        @JvmStatic
        fun newInstance(upcType: String? = "") = PlatformCertificateFragment().withArguments(
            ARG_UPC_TYPE to upcType
        )
    }

    /**
     * The presenter is a MyCertificatePresenter, and its results come back through the two
     * overrides above.
     */
    override fun createPresenter(): CertificateListPresenter = MyCertificatePresenter(requireContext())

    override fun getLayoutId(): Int = layoutId

    override fun initViews(savedInstanceState: Bundle?) {

    }

}
