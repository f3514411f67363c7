/*
 * Shows a paged certificate list that the user can pull to refresh, extend by scrolling, open in a
 * web view, download or share. onViewCreated reads the parent fragment's hmcHuid and the type
 * argument, then builds the list, while the first load waits for onLazyInitView. loadData moves
 * the shared page counter and asks the presenter for that page. The presenter answers through
 * showCertificateList with items, or through setCertificateListLoading, which ends the refresh as
 * unsuccessful and, when asked, steps the page back. The certificates list is the adapter's data,
 * replaced on refresh and appended on load more.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.presenter.view.CertificateListPresenter
import com.lorvovo.hsehome.presenter.view.CertificateListView
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.CertificateDownloadHelper
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.fragment.my.adapter.GroupCertificateAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.MyCertificatePresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_safer_certificate.*
import org.jetbrains.anko.support.v4.withArguments

class PlatformCertificateNewFragment : CertificateListView() {
    /**
     * Counts from 1 and is reset to 1 on refresh, raised before each load-more request and lowered
     * again when a load-more fails, so the next scroll asks for the same page.
     */
    private var page = 1
    private var pageSize = 10

    private var adapter: GroupCertificateAdapter? = null
    private var downloadHelper: CertificateDownloadHelper? = null

    /**
     * Read from the "arg_upc_type" argument, or empty when it is absent; "5" picks the empty view
     * with custom text, and the value is also passed to the presenter.
     */
    private var upcType = ""

    override fun getLayoutId() = R.layout.fragment_safer_certificate

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun createPresenter(): CertificateListPresenter {
        return MyCertificatePresenter(context!!)
    }

    /**
     * The same list instance is given to the adapter at construction and again through setNewData,
     * so appending to it and calling notifyDataSetChanged shows the new rows.
     */
    private val certificates = arrayListOf<CertificateBean>()

    @SuppressLint("SetTextI18n")
    private fun initList() {
        if (upcType == "3") {
            for (bean in certificates) {
            }
        }

        val adapter = GroupCertificateAdapter(certificates)

        // Used only when upcType is "5"; every other type gets a freshly inflated copy of the
        // layout with its default text.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_certificate_list, null, false)
        emptyView.findViewById<TextView>(R.id.tvEmptyText).text = "暂无证书"

        rvCertificate.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rvCertificate)
        // Scrolling near the end calls loadData(true), and setPreLoadNumber(5) asks for the next
        // page while five rows are still left to show.
        adapter.setOnLoadMoreListener({ loadData(true) }, rvCertificate)
        adapter.setPreLoadNumber(5)
        adapter.setOnItemClickListener { _, _, position ->
            val title = getString(R.string.cert_detail)
            val url = (adapter.data[position] as CertificateBean).link
            val fragment = MyWebViewFragment.newInstanceWithCert(title, url, adapter.data[position] as CertificateBean)
            EventBus.post(StartFragmentEvent(fragment))
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            when(view.id) {
                R.id.ivDownload -> {
                    // Does nothing while downloadHelper is still null, which it is until
                    // onViewCreated runs.
                    downloadHelper?.downloadCert(adapter.data[position] as CertificateBean)
                }

                R.id.ivShare -> {
                    val bean = adapter.data[position]

                    // The two name fields and the two created-at fields are each joined into one
                    // string before use, so whichever of them are set appear together in the title
                    // and the date.
                    bean?.apply {
                        val params = ShareParams().apply {
                            this.link = bean.link
                            this.title = getString(
                                R.string.share_certificate_title,
                                "${bean.upcBelongRealname}${bean.realname}",
                                bean.upcTitle
                            )
                            this.desc = getString(
                                R.string.share_certificate_desc,
                                DateUtils.formatDateOnly("${bean.mccCreatedAt}${bean.upcCreatedAt}")
                            )

                            this.icon = "https://static.example/icon_app/an.png"
                        }

                        // The share settings go to showSharePop as one JSON string.
                        val paramJson = Gson().toJson(params)
                        showSharePop(paramJson)
                    }
                }
            }
        }

        if (upcType != "5")
            adapter.emptyView = LayoutInflater.from(context).inflate(R.layout.empty_certificate_list, null, false)
        else adapter.emptyView = emptyView

        this.adapter = adapter

        refreshLayout.setOnRefreshListener {
            loadData(false)
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        loadData(false)
    }

    private var parentType: String? = null

    private fun loadData(loadMore: Boolean) {
        // The presenter also gets whether the pull-to-refresh is active, along with the parent's
        // hmcHuid and upcType.
        if (!loadMore) page = 1 else page++

        presenter?.loadCertificateList(
            loadMore, page, pageSize,
            parentType,
            refreshLayout.state == RefreshState.Refreshing,
            upcType
        )
    }

    /**
     * A load-more result is appended to the rows already shown, while a refresh ends the refresh
     * animation and replaces all rows with the first page.
     */
    override fun showCertificateList(loadMore: Boolean, data: BaseResultItems<List<CertificateBean>>) {
        if (loadMore) {
            certificates += data.items
            adapter?.notifyDataSetChanged()
        } else {
            refreshLayout.finishRefresh(true)

            certificates.clear()
            certificates += data.items

            adapter?.setNewData(certificates)
        }

        adapter?.loadMoreComplete()

        // Example: total_count 23 with pageSize 10 gives 10, 20, then 23 rows; at 23 the count is
        // reached and no further page is requested.
        if (data.total_count <= certificates.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun setCertificateListLoading(dismiss: Boolean) {
        refreshLayout.finishRefresh(false)
        if (dismiss) {
            // Undoes the page++ from loadData, so the failed page is asked for again on retry.
            page--
            adapter?.loadMoreFail()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        downloadHelper = CertificateDownloadHelper(context!!)

        // The cast throws if this fragment is hosted anywhere other than MyCertificateNewFragment.
        parentType = (parentFragment as MyCertificateNewFragment).hmcHuid
        upcType = arguments?.getString("arg_upc_type") ?: ""

        initList()
    }

    companion object {
        /**
         * Stores upcType under "arg_upc_type", which onViewCreated reads back.
         */
        @JvmStatic
        fun newInstance(upcType: String?): PlatformCertificateNewFragment {
            return PlatformCertificateNewFragment().withArguments(
                "arg_upc_type" to upcType
            )
        }
    }
}
