/*
 * Lists attachments passed in as fragment arguments and lets the user download, open or cancel
 * each one through OkDownload and DownloadPresenter. onViewCreated loads the list and gives each
 * attachment a tag from the session's user or company id plus its fileId. It then calls
 * initRecyclerView, which wires ApplyCheckAdapter so that each action code goes to the presenter,
 * the file opener or a cancel dialog. The presenter calls refreshItem to redraw one row.
 */
package com.lorvovo.hsehome.mvp.fragment.file.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.download.presenter.DownloadPresenter
import com.lorvovo.hsehome.download.view.DownloadView
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ApplyCheckAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.Attach
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.FileOpener
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.item_download.*
import org.jetbrains.anko.support.v4.withArguments
import java.io.File

class DownloadFragment : MvpFragment<DownloadView, DownloadPresenter>(), DownloadView {

    /**
     * The adapter holds this list by reference, so it is refilled in place with clear and addAll,
     * never replaced.
     */
    private var attachList = ArrayList<Attach>()
    private var adapter: ApplyCheckAdapter? = null

    override fun getLayoutId(): Int = R.layout.item_download

    private fun initRecyclerView() {
        rvList.itemAnimator = null
        // The image flag defaults to true when the key is missing; it becomes null when there are
        // no arguments.
        val applyCheckAdapter = ApplyCheckAdapter(R.layout.item_apply_check_dowload, attachList,arguments?.getBoolean("arg_is_show_image",true))
        rvList.layoutManager = LinearLayoutManager(context)
        applyCheckAdapter.bindToRecyclerView(rvList)
        applyCheckAdapter.onItemClickListener = ItemClickListener

        applyCheckAdapter.setOnDownloadStatusListener(object : ApplyCheckAdapter.OnDownloadStatusListener {
            override fun onDownloadAction(position: Int, progress: Progress, action: Int) {
                when (action) {
                    // adapter is assigned only after this listener is set. While it is null, every
                    // branch compares against null, so no action matches.
                    adapter?.downloadAction -> {
                        presenter?.startDownload(
                            attachList[position],
                            position
                        )
                    }
                    adapter?.viewAction -> {
                        openFile(progress.filePath, progress.tag)
                    }
                    adapter?.pauseAction -> {
                        showCancelDialog(progress)
                    }
                }
            }
        })
        adapter = applyCheckAdapter

        // OkGo is set up only once, guarded by the utility's flag, before OkDownload is used.
        if (!OkGoUtils.mOkGoUtilsHadInited) {
            OkGoUtils.initOkGo()
        }
        // OkDownload tasks are restored from the records DownloadManager reports as finished.
        OkDownload.restore(DownloadManager.getInstance().finished)
    }

    /**
     * A confirmed cancel on a finished download only shows a toast. Any other status cancels the
     * task by tag and redraws the list.
     */
    private fun showCancelDialog(progress: Progress) {
        ComNoTitleDialog(context, "是否取消下载？", object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog, confirmed: Boolean) {
                if (confirmed) {
                    attachList
                    // 5 is the finished download status
                    if (progress.status == 5){
                        showToast(getString(R.string.toast_finish_download))
                    }else{
                        presenter?.cancelDownload(progress.tag)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }).setPositiveButton(getString(R.string.dialog_apply_check_cancel_dowload_confirm)).setTitleCenter().show()
    }

    private object ItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override
        fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            ClickUtils.isFastClick()
        }
    }

    override fun refreshItem(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    /**
     * When FileOpener gives no intent, the task for this tag is removed and the list is redrawn.
     * Otherwise the file opens only if some app resolves the intent, because startActivity would
     * throw if none did.
     */
    private fun openFile(filePath: String, tag: String) {
        Logger.d(filePath)
        val openIntent = FileOpener.getOpenFileIntent(filePath)
        if (openIntent == null) {
            showResToast(R.string.file_open_fail)

            OkDownload.getInstance().getTask(tag)?.remove()
            adapter?.notifyDataSetChanged()
            return
        }
        val pm = _mActivity.packageManager
        if (openIntent.resolveActivity(pm) != null) {
            startActivity(openIntent)
        } else {
            showResToast(R.string.not_find_app_can_open_this_file_on_your_phone)
        }
    }

    override fun onDestroy() {
        // pauseAll pauses every OkDownload task, not only the ones in this list.
        OkDownload.getInstance().pauseAll()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        attachList.clear()
        // A missing or wrongly typed argument leaves the list empty.
        attachList.addAll(arguments?.getSerializable("arg_attach") as? ArrayList<Attach>?:ArrayList())
        for (attach in attachList){
            attach.run {
                // For example, huid 12 and fileId 34 give /USER1234. If the session is null, the
                // text "null" goes in place of the id.
                tag = if (UserUtils.isPersonalMode()){
                    "${File.separator}USER${UserUtils.getSessionInfo()?.userInfo?.huid}${fileId}"
                }else{
                    "${File.separator}COMPANY${UserUtils.getSessionInfo()?.companyInfo?.companyId}${fileId}"
                }
            }
        }
        initRecyclerView()
    }

    override fun createPresenter(): DownloadPresenter {
        return DownloadPresenter(context!!)
    }

    companion object {
        /**
         * The list and the image flag are stored under the keys that onViewCreated and
         * initRecyclerView read back.
         */
        fun newInstance(attachList:List<Attach>,isShowImage:Boolean?=true):DownloadFragment{
            return DownloadFragment().withArguments(
                "arg_attach" to attachList,
                "arg_is_show_image" to isShowImage
            )
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
