/*
 * Fetches certificate modes with RetrofitApis.getCertModeList, shows them in a list and keeps the
 * user's pick in adapter.selected, which getSelectedMode returns. onViewCreated builds the adapter
 * over certModes, then refreshList(false) resets paging and starts the request. A successful
 * response goes to applyResult, which puts a no-certificate row first. The selection comes from
 * ARG_MODE and changes when the user taps a row, and getSelectedMode returns null until
 * initRecyclerView has run.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.CertificateSelectAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateModeBean
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_select_cert_mode_list.*
import org.jetbrains.anko.support.v4.withArguments

class SelectCertModeListFragment : BaseStatisticsFragment() {

    /**
     * The last total_count from the server, which is compared with certModes.size to tell whether
     * more pages remain.
     */
    private var totalCount = 0
    private var pageNum = 1
    private var adapter: CertificateSelectAdapter? = null
    /**
     * The adapter reads its rows from this list, and click positions index straight into it, so
     * its order must match the rows on screen.
     */
    private val certModes = arrayListOf<CertificateModeBean>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()
        refreshList(false)
    }


    private fun initRecyclerView() {
        val _adapter = CertificateSelectAdapter(R.layout.item_select_cert_mode_list, certModes)
        rvList.run {
            // context!! throws if the fragment is detached, so this runs only during
            // onViewCreated.
            layoutManager = LinearLayoutManager(this@SelectCertModeListFragment.context!!)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            _adapter.bindToRecyclerView(this)
            _adapter.setEmptyView(R.layout.empty_standard, this)


            // init certificate mode
            arguments?.getSerializable(ARG_MODE)?.let {
                // This runs only when newInstance got a non-null bean, which becomes the initial
                // selection.
                _adapter.selected = it as CertificateModeBean
            }

            _adapter.setOnItemChildClickListener(CertModeItemChildClickListener(_adapter, this@SelectCertModeListFragment))

            // Load-more on scroll is turned off, so the first refresh fills the whole list.
            _adapter.setEnableLoadMore(false)
        }
        adapter = _adapter
    }

    class CertModeItemChildClickListener(
        private val certAdapter: CertificateSelectAdapter,
        private val fragment: SelectCertModeListFragment
    ) : BaseQuickAdapter.OnItemChildClickListener {
        /**
         * The clicked child id decides the action: the root selects that row, and the chip group
         * opens that row's ctaCertTplUrl in a web view. Other ids do nothing.
         */
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when (view.id) {
                R.id.clCertificateRoot -> {
                    certAdapter.selected = fragment.certModes[position]
                    // A full refresh rebinds every row, so the previously selected row is redrawn
                    // as well.
                    fragment.adapter?.notifyDataSetChanged()
                }
                R.id.chipGroup -> {
                    EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstanceWithCert("", fragment.certModes[position].ctaCertTplUrl)))
                }
            }
        }
    }

    /**
     * A refresh resets pageNum to 1, and a load-more raises it by one before the request is sent.
     */
    private fun refreshList(loadMore: Boolean) {
        if (!loadMore)
            pageNum = 1
        else
            pageNum++

        loadCertModes(loadMore)

    }

    private fun loadCertModes(loadMore: Boolean) {
        RetrofitApis.getCertModeList(
            "1",
            "1",
            object : MyObserver<BaseResult<BaseResultItems<List<CertificateModeBean>>>>(context, true) {
                override fun error(e: Throwable) {
                    Logger.e(e.message)

                }

                // The list is updated only when codeIsZero() holds. Otherwise the message is
                // logged and the list stays as it was.
                override fun next(result: BaseResult<BaseResultItems<List<CertificateModeBean>>>) {
                    if (result.codeIsZero())
                        applyResult(loadMore, result.data)
                    else
                        Logger.e(result.message)
                }
            })
    }

    /**
     * A load-more appends the new items. A refresh rebuilds the list from scratch and then decides
     * whether paging has ended.
     */
    private fun applyResult(loadMore: Boolean, data: BaseResultItems<List<CertificateModeBean>>) {
        if (loadMore) {
            certModes.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            certModes.clear()
            // After every refresh, the synthetic row with ctaId "-1" sits at position 0.
            certModes.add(CertificateModeBean(ctaId = "-1", ctaCertTitle = getString(R.string.have_no_certificate)))
            certModes.addAll(data.items)
            adapter?.setNewData(certModes)
        }

        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // With total_count 5 and 5 items, certModes holds 6 entries because of the placeholder,
        // and 5 <= 6 marks loading as finished.
        if (totalCount <= certModes.size)
            adapter?.loadMoreEnd()
    }


    override fun getLayoutId(): Int = R.layout.fragment_select_cert_mode_list

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns null before the adapter exists or when nothing was preselected or tapped.
     */
    fun getSelectedMode(): CertificateModeBean? {
        return adapter?.selected
    }

    companion object {
        const val ARG_MODE = "arg_mode"

        /**
         * The possibly null bean is stored under ARG_MODE, and initRecyclerView reads it back with
         * getSerializable.
         */
        @JvmStatic
        fun newInstance(selected: CertificateModeBean?) = SelectCertModeListFragment().withArguments(
            ARG_MODE to selected
        )
    }
}
