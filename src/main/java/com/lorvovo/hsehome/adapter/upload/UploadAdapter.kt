/*
 * Lists files for upload, one row each, and drives each row from the OkUpload task found by the
 * file's path. uploadFiles creates tasks for items that have no server result. convert registers a
 * listener on each such task and starts it unless it is running or finished. The listener repaints
 * the row with progress, success or failure. A successful response is stored in the item's
 * postFileResult, which isAllUploaded checks and which makes later binds show success directly.
 */
package com.lorvovo.hsehome.adapter.upload

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkUpload
import com.lzy.okserver.upload.UploadListener
import com.lzy.okserver.upload.UploadTask
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import com.lorvovo.hsehome.util.ToastUtils
import java.text.NumberFormat

class UploadAdapter(
    layoutResId: Int, data: List<UploadFileBean>,
    private val fileComment: String, private val showIcon: Boolean, private val iconRes: Int
) : BaseQuickAdapter<UploadFileBean, BaseViewHolder>(
    layoutResId, data
) {

    /**
     * All rows share these fields, so each convert and each listener callback rebinds them to its
     * own holder's views before using them, so that a callback paints its own row.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var tvProgress: TextView
    private lateinit var tvSize: TextView
    private lateinit var tvUploadDes: TextView
    private lateinit var ivUploadDes: ImageView
    /**
     * Formats fractions as percentages with no forced decimals, so 0.5 becomes 50%; the sign's
     * position follows the default locale.
     */
    private val percentFormat = NumberFormat.getPercentInstance()
        .apply { minimumFractionDigits = 0 }
    /**
     * An iconRes of 0 means none was given, so the default success drawable is used.
     */
    private var successIcon = if (iconRes == 0) R.drawable.common_upload_success_icon else iconRes

    /**
     * Swaps the progress views for a status text and icon. Callers must rebind the shared view
     * fields to the right row first.
     */
    private fun showStatus(textRes: Int, drawableRes: Int) {
        progressBar.visibility = View.GONE
        tvProgress.visibility = View.GONE
        tvUploadDes.visibility = View.VISIBLE
        ivUploadDes.visibility = View.VISIBLE
        tvUploadDes.text = mContext.getString(textRes)
        ivUploadDes.setImageDrawable(ContextCompat.getDrawable(mContext, drawableRes))
    }

    private fun bindViews(helper: BaseViewHolder) {
        progressBar = helper.getView(R.id.progressBar) as ProgressBar
        tvProgress = helper.getView(R.id.tvProgress) as TextView
        tvUploadDes = helper.getView(R.id.tvUploadDes) as TextView
        ivUploadDes = helper.getView(R.id.ivUploadDes) as ImageView
    }

    /**
     * True when mData is null or empty. False as soon as any item still lacks a server result.
     */
    fun isAllUploaded(): Boolean {
        mData ?: return true
        for (data in mData) {
            if (data.postFileResult == null) {
                return false
            }
        }
        return true
    }

    override fun convert(helper: BaseViewHolder, item: UploadFileBean) {
        helper.setText(R.id.tvFileName, item.fileName)
        progressBar = helper.getView(R.id.progressBar) as ProgressBar
        tvProgress = helper.getView(R.id.tvProgress) as TextView
        tvSize = helper.getView(R.id.tvSize) as TextView
        //显示上传文件的文件大小
        tvSize.setText(if (item.fileSizeStr.isNullOrEmpty()) "" else "(${item.fileSizeStr})")
        tvUploadDes = helper.getView(R.id.tvUploadDes) as TextView
        ivUploadDes = helper.getView(R.id.ivUploadDes) as ImageView
        // setGone shows the close button only when showIcon is true; its clicks go to the
        // adapter's child click listener.
        helper.setGone(R.id.ivClose, showIcon)
        helper.addOnClickListener(R.id.ivClose)

        // Items that already have a stored result skip the task entirely and show success.
        if (item.postFileResult == null) {
            //没上传,检查上传进度
            val taskList =
                OkUpload.getInstance().getTask<BaseResult<PostFileResult>>(item.filePath)
            taskList.register(object :
                UploadListener<BaseResult<PostFileResult>>(item.filePath) {
                override fun onStart(progress: Progress) {
                    bindViews(helper)
                    progressBar.visibility = View.VISIBLE
                    tvProgress.visibility = View.VISIBLE
                    tvUploadDes.visibility = View.GONE
                    ivUploadDes.visibility = View.GONE
                    // Scales the fraction to 0..10000 for fine bar steps, so 0.4567 gives 4567.
                    progressBar.progress = (progress.fraction * 10000).toInt()
                    tvProgress.text = percentFormat.format(progress.fraction.toDouble())
                }

                override fun onError(progress: Progress) {
                    bindViews(helper)
                    Logger.e(progress.exception)
                    Logger.e(taskList.toString())
                    showStatus(R.string.upload_fail, R.drawable.common_upload_failed_icon)
                }

                override fun onFinish(
                    message: BaseResult<PostFileResult>,
                    progress: Progress
                ) {
                    bindViews(helper)
                    Logger.d(progress.tag)
                    // Matches the finished task to its item by path; break stops at the first
                    // match.
                    for (data in mData) {
                        if (TextUtils.equals(progress.tag, data.filePath)) {
                            Logger.d(data.filePath)
                            // For this code, the server message is toasted and LogoutRunnable is
                            // posted through PosterHandler. The item keeps no result and the row
                            // is not repainted.
                            if (message.code == "NH80000") {
                                ToastUtils.showLongText(message.message)
                                //退出登录
                                PosterHandler.instance.post(LogoutRunnable)
                                break
                            }
                            // Storing data here is what isAllUploaded and later binds rely on to
                            // treat the file as done.
                            if (message.codeIsZero()) {
                                data.postFileResult = message.data
                                showStatus(R.string.upload_suc, successIcon)
                            } else {
                                showStatus(R.string.upload_fail, R.drawable.common_upload_failed_icon)
                                Logger.e(message.message)
                                ToastUtils.showLongText(message.message)
                            }
                            break
                        }
                    }
                }

                override fun onProgress(progress: Progress) {
                    bindViews(helper)
                    val i = (progress.fraction * 10000).toInt()
                    progressBar.visibility = View.VISIBLE
                    tvProgress.visibility = View.VISIBLE
                    tvUploadDes.visibility = View.GONE
                    ivUploadDes.visibility = View.GONE
                    // A full fraction is held at 9999 and 99%, so the row reads complete only
                    // after onFinish reports the server's answer.
                    if (10000 == i) {
                        progressBar.progress = 9999
                        tvProgress.text = "99%"
                    } else {
                        progressBar.progress = i
                        tvProgress.text = percentFormat.format(progress.fraction.toDouble())
                    }
                }

                override fun onRemove(progress: Progress) {
                }

            })
            // Only idle, paused or failed tasks are started, so rebinding a row does not restart a
            // running upload.
            when (taskList.progress.status) {
                Progress.NONE, Progress.PAUSE, Progress.ERROR -> {
                    taskList.start()
                }
                Progress.LOADING -> {

                }
                // The task already finished but its item has no stored result, so the row shows
                // failure.
                Progress.FINISH -> {
                    showStatus(R.string.upload_fail, R.drawable.common_upload_failed_icon)
                }

            }
        } else {
            showStatus(R.string.upload_suc, successIcon)
        }
    }

    /**
     * Removes the path's task if one exists, then rebinds every row.
     */
    fun cancelUpload(path: String?) {
        val task = OkUpload.getInstance().getTask<Any>(path)
        task?.remove()
        notifyDataSetChanged()
    }

    /**
     * Creates tasks with start = false for items that lack a result; the rebind triggered by
     * notifyDataSetChanged lets convert start them.
     */
    fun uploadFiles(mData: List<UploadFileBean>) {
        for (data in mData) {
            if (data.postFileResult == null) {
                UploadHelper().upload(mContext, data.filePath, fileComment, start = false)
            }
        }
        notifyDataSetChanged()
    }
}
