/*
 * Binds certificate rows and drives each row's status button from the OkDownload task found under
 * the item's tag, turning taps into action codes for a single DownloadStatusListener. The status
 * text reflects the task's progress only at bind time, so rows must be rebound when progress
 * changes. Each callback carries the adapter position at tap time, a Progress and one of the four
 * action codes declared here. The listener must be set before any tap.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.OtherCertificateBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.DateUtils

class OtherCertificateAdapter constructor(layoutResId: Int, list: MutableList<OtherCertificateBean>?) : BaseQuickAdapter<OtherCertificateBean, BaseViewHolder>(layoutResId, list) {

    /**
     * This is read only inside click handlers, so a tap before setOnDownloadStatusListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnDownloadStatusListener: DownloadStatusListener
    /**
     * These are the action codes sent to the listener: download, view, pause and delete, in that
     * order.
     */
    val downloadAction = 12000
    val viewAction = 12001
    val pauseAction = 12002
    val deleteAction = 12003


    override fun convert(helper: BaseViewHolder, item: OtherCertificateBean) {
        helper.setText(R.id.itemTvName, item.hmcName)
        helper.setText(R.id.itemTvTime, "上传时间：" + DateUtils.formatDateOnly(item.hmcCreateAt))
        helper.getView<ImageView>(R.id.ivDelete).visibility = if (item.isMyCertificate) View.VISIBLE else View.GONE

        val task = OkDownload.getInstance().getTask(item.tag)
        val progress = task?.progress

        // Delete sends an empty Progress, so the listener must identify the certificate by
        // position alone.
        helper.getView<ImageView>(R.id.ivDelete).setOnClickListener {
            mOnDownloadStatusListener.onAction(helper.adapterPosition, Progress(), deleteAction)
        }
        val statusView = helper.getView<TextView>(R.id.itemTvStatus)
        // With no task under this tag, the row offers a download and passes a fresh Progress.
        if (progress == null) {
            statusView.text = "下载查看"
            statusView.setOnClick {
                mOnDownloadStatusListener.onAction(helper.adapterPosition, Progress(), downloadAction)
            }
        } else {
            when (progress.status) {
                Progress.WAITING -> {
                    // A waiting task shows 0%, and a tap asks to pause it, the same as for a
                    // running task.
                    statusView.text = "0%"
                    statusView.setOnClick {
                        mOnDownloadStatusListener.onAction(helper.adapterPosition, progress, pauseAction)
                    }
                }
                Progress.LOADING -> {
                    // fraction runs from 0 to 1 and is truncated, so 0.437 shows 43%.
                    var i = (progress.fraction * 100).toInt()
                    statusView.text = "$i%"
                    statusView.setOnClick {
                        mOnDownloadStatusListener.onAction(helper.adapterPosition, progress, pauseAction)
                    }
                }
                Progress.FINISH -> {
                    statusView.text = "查看"
                    statusView.setOnClick {
                        mOnDownloadStatusListener.onAction(helper.adapterPosition, progress, viewAction)
                    }
                }
                Progress.ERROR -> {
                    // a failed download is dropped
                    OkDownload.getInstance().getTask(item.tag).remove(true)
                    statusView.text = "下载查看"
                    statusView.setOnClick {
                        mOnDownloadStatusListener.onAction(helper.adapterPosition, Progress(), downloadAction)
                    }
                }
                else -> {
                    // Other statuses pass the existing Progress with the download action, unlike
                    // the error branch.
                    statusView.text = "下载查看"
                    statusView.setOnClick {
                        mOnDownloadStatusListener.onAction(helper.adapterPosition, progress, downloadAction)
                    }
                }
            }
        }
    }

    fun setOnDownloadStatusListener(listener: DownloadStatusListener) {
        mOnDownloadStatusListener = listener
    }


    interface DownloadStatusListener {
        fun onAction(position: Int, progress: Progress, action: Int)
    }
}
