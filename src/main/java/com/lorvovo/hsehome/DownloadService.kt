/*
 * Runs file downloads requested by intent. onHandleIntent reads a MyDownloadFileBean, an optional
 * uid, an optional prebuilt request and an optional finish message, then hands an OkDownload task
 * keyed by the bean's tag to DownloadTaskListener. The listener reports progress, failure and
 * success as EventBus messages carrying the progress or the tag. On success it also raises a
 * download counter in SpUtils, kept per mode and per uid.
 */
package com.lorvovo.hsehome

import android.app.IntentService
import android.content.Intent
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okgo.request.base.Request
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyDownloadFileBean
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.ToastUtils
import java.io.File

class DownloadService : IntentService("DownloadService") {
    class DownloadTaskListener(private val bean: MyDownloadFileBean, private val finishedToast: String?, private val uid: String?, tag: Any?) : DownloadListener(tag) {
        override fun onProgress(progress: Progress) {
            Logger.d("发送进度回调" + progress.fraction)
            EventBus.post(EventMessage(13004, progress))
        }

        override fun onStart(progress: Progress?) {
        }

        override fun onError(progress: Progress) {
            ToastUtils.showShortRes(R.string.download_fail_retry)
            EventBus.post(EventMessage(128, bean.tag))
        }

        override fun onFinish(file: File?, progress: Progress) {
            Logger.d("下载成功")
            if (finishedToast.isNullOrEmpty()) ToastUtils.showShortRes(R.string.download_file_suc) else ToastUtils.showShort(finishedToast)
            val mode = if (UserUtils.isPersonalMode()) "USER" else "COMPANY"
            // Key example: personal mode with uid "42" reads and writes
            // sp_user_new_down_product_USER_42, so each finished download raises that count by
            // one; a null uid appears in the key as the text null.
            val count = SpUtils.getInt(AppHolder.getApp(), "sp_user_new_down_product_${mode}_$uid", 0)
            SpUtils.putInt(AppHolder.getApp(), "sp_user_new_down_product_${mode}_$uid", count + 1)
            EventBus.post(EventMessage(127, bean.tag))
        }

        override fun onRemove(progress: Progress?) {
        }
    }

    init {
        Logger.d("启动了DownloadService，所在进程id:${Thread.currentThread().id}")
    }

    override fun onDestroy() {
        Logger.d("DownloadService销毁")
        super.onDestroy()
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) {
            Logger.d("DownloadService中的Intent为null")
            return
        }
        // The bean extra is required: without it this cast throws before any download is set up.
        val bean = intent.getSerializableExtra("downloadFileBean") as MyDownloadFileBean
        val uid = intent.getStringExtra("uid")
        // When no serialized request is passed, a plain GET of bean.filePath is used.
        val request = intent.getSerializableExtra("request") as Request<File, *>? ?: OkGo.get<File>(bean.filePath)
        val finishedToast = intent.getStringExtra("finishedToast")
        // The task is keyed by bean.tag, carries the bean as extra1, and is saved before the
        // listener is registered and started; start() hands the task to OkDownload and returns, so
        // the listener keeps getting callbacks after this method ends.
        OkDownload.request(bean.tag, request).priority(100).extra1(bean).save().register(DownloadTaskListener(bean, finishedToast, uid, bean.tag)).start()
    }
}
