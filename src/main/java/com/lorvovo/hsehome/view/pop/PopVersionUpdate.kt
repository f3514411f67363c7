/*
 * Shows a full-screen version update popup whose version text, change log and download URL come
 * from the session info. It offers an in-app download and an app store route, plus a skip button
 * when the update is optional. Tapping update asks for storage permission, then downloadFileByUrl
 * starts an OkDownload task keyed by the URL, and its listener drives the progress ring and text.
 * An error or removal hides the overlay and removes the task, while a finish asks for install
 * permission and posts 141. Every dismiss first pauses the task, and skipping records the skipped
 * version and posts an event.
 */
package com.lorvovo.hsehome.view.pop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.anim.BackOvershootInterpolator
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.CircleProgressBar
import razerdp.basepopup.BasePopupWindow
import java.io.File

/**
 * app版本更新的弹窗
 */

class PopVersionUpdate(
    val mContext: Activity,
    private val mustUpdate: Boolean,
    val startup: Boolean
) : BasePopupWindow(mContext) {
    private lateinit var  tvPauseDownload: TextView
    private lateinit var  circleProgressBar: CircleProgressBar
    private lateinit var  flDownload: FrameLayout
    private lateinit var  tvProgress: TextView

    /**
     * Assigned once at the end of init. The click listeners run only after construction, so they
     * see it set. It also serves as the tag of the download task.
     */
    private val mUpdateUrl: String?

    init {
        setPopupWindowFullScreen(true)
        flDownload = findViewById(R.id.flDownload) as FrameLayout
        //下载的圆圈
        circleProgressBar = findViewById(R.id.circleProgressBar) as CircleProgressBar
        //暂停下载
        tvPauseDownload = findViewById(R.id.tvPauseDownload) as TextView
        tvProgress = findViewById(R.id.tvProgress) as TextView

        // The skip button is shown only when mustUpdate is false. Skipping also runs
        // destroyDialog.
        if (!mustUpdate) {
            val view = findViewById(R.id.tvJumpAd)
            view.visibility = View.VISIBLE
            view.setOnClickListener {
                dismissWithOutAnima()
                destroyDialog()
            }
        }
        //更新的版本
        val view = findViewById(R.id.tvVersionNameExplain) as TextView
        view.text = mContext.getString(
            R.string.s_update_explain,
            UserUtils.getSessionInfo()!!.other!!.newsetAppVersion
        )
        (findViewById(R.id.tvUpdateContent) as TextView).text =
            UserUtils.getSessionInfo()!!.other!!.appVersionLog

        //去下载
        findViewById(R.id.ivNowUpdate).setOnClickListener {
            PermissionHelper(mContext).requestReadStorage(object : PermissionHelper.PermissionCallback {
                override  fun onPermissionGranted() {
                    downloadFileByUrl()
                }
            })
        }

        tvPauseDownload.setOnClickListener {
            pauseDownload()
        }

        findViewById(R.id.tvAppStoreUpdate).setOnClickListener {
            goToAppStore()
        }

        //去除点击底部的
        flDownload.setOnClickListener {
        }
        mUpdateUrl = UserUtils.getSessionInfo()!!.other!!.downLoadUrl
    }

    /**
     * Stores the skipped version name in shared preferences, then posts 134 when the popup was
     * shown at startup and 133 otherwise.
     */
    private fun destroyDialog() {
        AppSettings.guideShown = false
        SpUtils.putString(
            AppHolder.getApp(),
            "sp_app_update_jump_version_name",
            UserUtils.getSessionInfo()?.other?.newsetAppVersion
        )
        if (startup) {
            EventBus.post(134)
        } else {
            EventBus.post(133)
        }
    }

    private fun goToAppStore() {
        val marketIntent = Intent(
            "android.intent.action.VIEW",
            Uri.parse("market://details?id=" + mContext.packageName)
        )
        //判断有应用商店
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(mUpdateUrl))
        // The market intent is tried first, then a browser intent on the download URL. If neither
        // resolves, only a toast is shown.
        when {
            marketIntent.resolveActivity(mContext.packageManager) != null -> mContext.startActivity(
                marketIntent
            )
            webIntent.resolveActivity(mContext.packageManager) != null -> mContext.startActivity(
                webIntent
            )
            else -> showResToast(R.string.your_phone_have_not_app_store)
        }
    }

    /**
     * 暂停
     */
    private fun pauseDownload() {
        flDownload.visibility = View.GONE
        // Any exception from the lookup or the pause is swallowed, and ?. skips the call when no
        // task is returned.
        try {
            OkDownload.getInstance().getTask(mUpdateUrl)?.pause()
        } catch (e: Exception) {
        }
    }

    /**
     * Runs when the download fails or is removed: it hides the overlay and removes the task keyed
     * by the URL, swallowing errors.
     */
    private fun removeDownload() {
        flDownload.visibility = View.GONE
        try {
            OkDownload.getInstance().getTask(mUpdateUrl)?.remove(true)
        } catch (e: Exception) {
        }
    }

    /**
     * Runs when the download finishes: it hides the overlay and asks for install permission,
     * posting 141 once that is granted.
     */
    private fun requestInstallAppPermission() {
        flDownload.visibility = View.GONE
        try {
            PermissionHelper(mContext).requestInstallPermission(object : PermissionHelper.PermissionCallback {
                override  fun onPermissionGranted() {
                    EventBus.post(141)
                }
            })
        } catch (e: Exception) {
        }
    }

    //异步下载文件
    fun downloadFileByUrl() {
        try {
            // A null or empty URL stops here with a toast, before the overlay is shown.
            if (mUpdateUrl.isNullOrEmpty()) {
                showResToast(R.string.download_url_is_empty)
                return
            }
            //如果没有初始化，先进行初始化
            if (!OkGoUtils.mOkGoUtilsHadInited) {
                // OkGo must be set up before the request below is built.
                OkGoUtils.initOkGo()
            }

            flDownload.visibility = View.VISIBLE

            val folder = StoragePaths.getUpdateDir()
            val tag = mUpdateUrl
            val request = OkGo.get<File>(mUpdateUrl)
            // Finished download records are restored into OkDownload before the new request is
            // registered under the URL tag.
            val tasks = DownloadManager.getInstance().finished
            OkDownload.restore(tasks)
            OkDownload.request(tag, request)
                .priority(100)
                .folder(folder)
                .save()
                .register(object : DownloadListener(tag) {
                    override  fun onStart(progress: Progress?) {}

                    override  fun onProgress(progress: Progress) {
                        // Fraction runs from 0 to 1, so 0.457 shows "45%" after truncation and
                        // sets the ring to 45.7.
                        tvProgress.text = (progress.fraction * 100).toInt().toString() + "%"
                        circleProgressBar.progress = progress.fraction * 100
                    }

                    override  fun onError(progress: Progress) {
                        showResToast(R.string.download_fail_retry)
                        removeDownload()
                    }

                    override  fun onFinish(file: File, progress: Progress) {
                        requestInstallAppPermission()
                    }

                    override  fun onRemove(progress: Progress) {
                        removeDownload()
                    }
                })
                .start()
        } catch (e: Exception) {
            // Any exception during setup hides the overlay and shows the retry toast.
            flDownload.visibility = View.GONE
            showResToast(R.string.download_fail_retry)
        }
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_version_update)
    }

    override fun initAnimaView(): View {
        //获取外部布局
        return findViewById(R.id.popup_anima)
    }

    override fun initShowAnimation(): Animation {
        val loadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.dialog_enter_center)
        loadAnimation.setInterpolator(BackOvershootInterpolator())
        return loadAnimation
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(this.context, R.anim.dialog_exit_center)
    }

    override fun getClickToDismissView(): View {
        //点击消失的控件
        return findViewById(R.id.viewDismiss)
    }
    /**
     * Pauses the download and hides its overlay before the popup closes.
     */
    override fun onBeforeDismiss(): Boolean {
        pauseDownload()
        return false
    }
}
