/*
 * Binds each Attach row: a numbered title, an optional formatted size, a divider hidden on the
 * last row, a download button and, when enabled, a cover preview. The button's label and tap
 * action come from the OkDownload task looked up by the item's tag. Every tap goes to the one
 * OnDownloadStatusListener with the row position, a Progress and an action code. The listener does
 * the actual downloading, pausing or opening, so it must be set before any tap.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.common.DragPhotoFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.Attach
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileUtils

/**
 * showCover is nullable. Only an explicit true shows the cover views, so null behaves like false.
 */
class ApplyCheckAdapter(
    layoutResId: Int,
    data: MutableList<Attach>?,
    private val showCover: Boolean? = true
) :
    BaseQuickAdapter<Attach, BaseViewHolder>(layoutResId, data) {

    /**
     * These three codes are only compared by the listener to tell the taps apart. Their values
     * only need to stay distinct from each other.
     */
    val viewAction = 12001
    val pauseAction = 12002
    val downloadAction = 12000

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun convert(helper: BaseViewHolder, item: Attach) {
        // Numbering is one-based from layoutPosition, so the row at position 0 with fileName
        // "a.pdf" reads "1.a.pdf".
        helper.setText(R.id.itemTvTitle, (helper.layoutPosition + 1).toString() + "." + item.fileName)
        // fileSize is a string that must parse as a Long when it is not empty, or toLong throws.
        // An empty size leaves whatever text the reused view already held.
        if (item.fileSize.isNotEmpty()) {
            helper.setText(
                R.id.itemTvSize,
                "(" + FileUtils.formatFileSize(item.fileSize.toLong()) + ")"
            )
        }
        // Only the final row hides its divider; with three items, position 2 is GONE. Both
        // branches set visibility because views are recycled.
        if (helper.layoutPosition == data.size - 1) {
            helper.getView<View>(R.id.itemLine).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.itemLine).visibility = View.VISIBLE
        }


        // 当前的下载状态
        val task = OkDownload.getInstance().getTask(item.tag)
        // progress is null when OkDownload holds no task for this tag, which sends binding to the
        // plain download branch below.
        val progress = task?.progress
        val itemTvDownload = helper.getView<SuperTextView>(R.id.itemTvDowload)
        if (progress != null) {
            when (progress.status) {
                // 下载完成
                5 -> {
                    itemTvDownload.text = "查看"
                    // The position is read from adapterPosition at tap time, not at bind time. It
                    // therefore follows later moves, and it can be -1 if the row has been removed.
                    itemTvDownload.setOnClick {
                        mOnDownloadStatusListener.onDownloadAction(
                            helper.adapterPosition,
                            progress,
                            viewAction
                        )
                    }
                }
                // 下载失败
                4 -> {
                    // A failed task is dropped during binding, so the row offers a fresh download
                    // just like an item that was never queued.
                    OkDownload.getInstance().getTask(item.tag).remove(true)
                    itemTvDownload.text = "下载"
                    itemTvDownload.setOnClick {
                        mOnDownloadStatusListener.onDownloadAction(
                            helper.adapterPosition,
                            Progress(),
                            downloadAction
                        )
                    }
                }
                // 下载中
                2 -> {
                    // fraction is a ratio, so 0.456 shows "45%"; toInt truncates rather than
                    // rounds.
                    itemTvDownload.text = "${(progress.fraction * 100).toInt()}%"
                    itemTvDownload.setOnClick {
                        mOnDownloadStatusListener.onDownloadAction(
                            helper.adapterPosition,
                            progress,
                            pauseAction
                        )
                    }
                }
                // 等待中
                1 -> {
                    itemTvDownload.text = "0%"
                    itemTvDownload.setOnClick {
                        mOnDownloadStatusListener.onDownloadAction(
                            helper.adapterPosition,
                            progress,
                            pauseAction
                        )
                    }
                }
                else -> {

                    // Any other OkDownload status, such as none or paused, offers download again.
                    // It passes the existing progress along with downloadAction.
                    itemTvDownload.text = "下载"
                    itemTvDownload.setOnClick {
                        mOnDownloadStatusListener.onDownloadAction(
                            helper.adapterPosition,
                            progress,
                            downloadAction
                        )
                    }
                }
            }

        } else {
            // With no task there is no Progress to pass, so a new empty one is sent.
            itemTvDownload.text = "下载"
            itemTvDownload.setOnClick {
                mOnDownloadStatusListener.onDownloadAction(
                    helper.adapterPosition,
                    Progress(),
                    downloadAction
                )
            }
        }

        if (showCover == true) {
            val itemLlFile = helper.getView<LinearLayout>(R.id.itemLlFile)
            val itemIvPic = helper.getView<ImageView>(R.id.itemIvPic)
            val itemSpacing = helper.getView<Space>(R.id.itemSpacing)
            if (item.fileContentType == "image") {
                itemLlFile.visibility = View.GONE
                itemIvPic.visibility = View.VISIBLE
                itemSpacing.visibility = View.VISIBLE
                itemIvPic.loadOssDefaultHsePic(item.fileUrl)
            } else {
                itemLlFile.visibility = View.VISIBLE
                itemIvPic.visibility = View.GONE
                itemSpacing.visibility = View.GONE
            }
            // The click is attached even when the picture is GONE. The tap posts an event that
            // opens a one-photo viewer on fileUrl.
            itemIvPic.setOnClick {
                EventBus.post(StartFragmentEvent(DragPhotoFragment.newInstance(arrayListOf(item.fileUrl))))
            }
        } else {
            // In this BaseViewHolder, setGone with false sets GONE, so all three cover views are
            // hidden when showCover is not true.
            helper.setGone(R.id.itemLlFile, false)
            helper.setGone(R.id.itemIvPic, false)
            helper.setGone(R.id.itemSpacing, false)
        }
    }


    fun setOnDownloadStatusListener(listener: OnDownloadStatusListener) {
        this.mOnDownloadStatusListener = listener
    }

    interface OnDownloadStatusListener {
        fun onDownloadAction(position: Int, progress: Progress, downloadAction: Int)
    }

    /**
     * lateinit has no default, so a tap before setOnDownloadStatusListener throws
     * UninitializedPropertyAccessException. A second call replaces the earlier listener.
     */
    private lateinit var mOnDownloadStatusListener: OnDownloadStatusListener
}
