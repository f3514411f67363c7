/*
 * Shows a paged list of certificates that can be downloaded, opened, cancelled or deleted, inside
 * a parent MyCertificateFragment. onViewCreated first copies the parent's isMine and huid into
 * this fragment and then builds the list, and onActivityCreated requests the first page. loadData
 * sets the page number and hands the request to the presenter. Results come back through the
 * overridden view callbacks, which fill or append to mData. mData is shared with the adapter, so
 * every row action's position indexes straight into it.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.presenter.view.OtherCertificateView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.OtherCertificateAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.OtherCertificateBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.OtherCertificatePresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.FileOpener
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_other_certificate.*
import java.io.File

class OtherCertificateFragment : OtherCertificateView() {

    companion object {
        @JvmStatic
        fun newInstance() = OtherCertificateFragment()
    }

    override fun getLayoutId() = R.layout.fragment_other_certificate

    private var adapter: OtherCertificateAdapter? = null
    val mData = arrayListOf<OtherCertificateBean>()
    private var myCertificate = false  //判断是否为我的证书
    /**
     * Copied from the parent's huid and passed unchanged as the filter argument of every
     * certificate request.
     */
    private var filter: String? = null

    /**
     * Left empty because setup needs values from the parent fragment, so the private overload
     * below runs from onViewCreated instead.
     */
    override fun initViews(savedInstanceState: Bundle?) {}
    /**
     * One-based page number: raised before each load-more request and lowered again when that
     * request fails.
     */
    private var page = 1
    private var pageSize = 10

    private fun initViews() {
        val emptyBg: View = LayoutInflater.from(context).inflate(R.layout.empty_certificate_list, null, false)
        emptyBg.findViewById<TextView>(R.id.tvEmptyText).text = "暂无证书"
        rvCertificate.itemAnimator = null
        adapter = OtherCertificateAdapter(R.layout.item_other_certificate, mData)
        rvCertificate.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(rvCertificate)
        adapter?.setEmptyView(emptyBg)
        // With a preload number of 5, the next page is requested once the list scrolls within five
        // items of its end.
        adapter?.setOnLoadMoreListener({ loadData(true) }, rvCertificate)
        adapter?.setPreLoadNumber(5)
        // OkGo is initialised before the finished download records are restored into OkDownload,
        // so later lookups by tag, such as in openFile, can find those tasks.
        if (!OkGoUtils.mOkGoUtilsHadInited) OkGoUtils.initOkGo()
        DownloadManager.getInstance().apply { OkDownload.restore(finished) }
        adapter?.setOnDownloadStatusListener(object : OtherCertificateAdapter.DownloadStatusListener {
            override fun onAction(position: Int, progress: Progress, action: Int) {
                // The adapter reports a numeric action, which is matched against its own action
                // codes; any other code does nothing.
                if (adapter != null && action == adapter?.downloadAction)
                    presenter?.saveCertificate(mData[position], position, myCertificate)
                else if (adapter != null && action == adapter?.viewAction)
                    openFile(progress.filePath, progress.tag)
                else if (adapter != null && action == adapter?.pauseAction)
                    showCancelDownloadDialog(progress)
                else if (adapter != null && action == adapter?.deleteAction)
                    showDeleteDialog(position)
            }
        })
        refreshLayout.setOnRefreshListener {
            loadData(false)
        }

    }

    private fun showCancelDownloadDialog(progress: Progress) {
        ComNoTitleDialog(context, getString(R.string.dialog_apply_check_cancel_dowload_content),
                object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog, confirm: Boolean) {
                        if (confirm) {
                            // If the download has already finished when the user confirms, nothing
                            // is changed. Otherwise the tag goes to the presenter and the status
                            // is reset to NONE so the row is redrawn as not downloading.
                            if (progress.status == Progress.FINISH) {
                                showToast(getString(R.string.toast_finish_download))
                            } else {
                                presenter?.loadCertificateDetail(progress.tag)
                                progress.status = Progress.NONE
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }).setPositiveButton(getString(R.string.dialog_apply_check_cancel_dowload_confirm)).setTitleCenter().show()
    }

    private fun showDeleteDialog(position: Int) {
        ComNoTitleDialog(context, getString(R.string.dialog_delete_this_certificate),
                object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog, confirm: Boolean) {
                        if (confirm) {
                            // Builds a body of the form {"id": hmcId}; the position is passed
                            // along so the callback can update that row.
                            val json = Gson()
                            val map = HashMap<String, Any?>()
                            map["id"] = mData[position].hmcId
                            presenter?.deleteCertificate(json.toJson(map), position)
                        }
                    }
                }).setTitleCenter().show()
    }

    override fun showCertificateDeleted(position: Int) {
        // Only redraws this row; the entry stays in mData.
        adapter?.notifyItemChanged(position)
    }

    override fun showCertificateStatus(position: Int) {
        // Removes the entry, so every later position shifts down by one; the whole list is redrawn
        // to match.
        mData.removeAt(position)
        adapter?.notifyDataSetChanged()
    }

    private fun openFile(filePath: String, tag: String) {
        Logger.d(filePath)
        val openIntent = FileOpener.getOpenFileIntent(filePath)
        // When no intent can be built for the file, its download task is removed so the row no
        // longer shows it as downloaded.
        if (openIntent == null) {
            showResToast(R.string.file_open_fail)
            OkDownload.getInstance().getTask(tag)?.remove()
            adapter?.notifyDataSetChanged()
        } else {
            if (openIntent.resolveActivity(_mActivity.packageManager) != null) {
                startActivity(openIntent)
            } else {
                showResToast(R.string.not_find_app_can_open_this_file_on_your_phone)
            }
        }
    }

    override fun createPresenter() = OtherCertificatePresenter(context!!)

    /**
     * Loads the first page, or the next page when [boolean] is true.
     */
    fun loadData(boolean: Boolean) {
        // Example: at page 3, a load-more request asks for page 4, while a refresh always asks for
        // page 1.
        when {
            !boolean -> page = 1
            else -> ++page
        }
        // The last argument tells the presenter whether a pull-to-refresh is in progress.
        presenter!!.loadCertificates(boolean, page, pageSize, filter, refreshLayout.state == RefreshState.Refreshing)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadData(false)
    }

    override fun showCertificates(boolean: Boolean, data: BaseResultItems<List<OtherCertificateBean>>) {
        data.items.forEach {
            if (myCertificate) {
                // The tag is the separator, then USER or COMPANY, then the id, then the file URL.
                // For example, id 42 and URL "/a.pdf" give "/USER42/a.pdf". A missing session
                // yields "null" in place of the id.
                it.tag = File.separator + "USER" + (UserUtils.getSessionInfo()?.userInfo?.huid).toString() + it.hmcFileUrl
                it.isMyCertificate = myCertificate
            } else {
                it.tag = File.separator + "COMPANY" + (UserUtils.getSessionInfo()?.companyInfo?.companyId).toString() + it.hmcFileUrl
                it.isMyCertificate = myCertificate
            }
        }
        when {
            // A load-more result is appended, while a refresh clears mData and replaces it.
            boolean -> {
                mData.addAll(data.items)
                adapter?.notifyDataSetChanged()
            }
            else -> {
                refreshLayout.finishRefresh(true)
                mData.clear()
                mData.addAll(data.items)
                adapter?.setNewData(mData)
            }
        }
        adapter?.loadMoreComplete()
        // Stops further load-more once every item is present. For example, with total_count 25,
        // this happens after pages of 10, 10 and 5 fill mData to 25.
        if (data.total_count <= mData.size) adapter?.loadMoreEnd()
    }

    override fun setCertificateLoading(boolean: Boolean) {
        // Any failure ends the refresh animation as failed. A failed load-more also steps page
        // back, so the retry requests the same page.
        refreshLayout.finishRefresh(false)
        when {
            !boolean -> {
            }
            else -> {
                --page; adapter?.loadMoreFail()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be hosted inside MyCertificateFragment, or these casts throw.
        myCertificate = (parentFragment as MyCertificateFragment).isMine
        filter = (parentFragment as MyCertificateFragment).huid
        initViews()
    }
}
