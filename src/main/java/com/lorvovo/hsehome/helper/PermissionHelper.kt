/*
 * Asks for runtime permissions from the given activity. When they are refused, it shows a dialog
 * that either opens a system settings screen or reports the denial. Each public request method
 * first returns if the activity is null or the shared permission dialog is showing. It then picks
 * the permissions to request through RxPermissions by API level. Grants go straight to the
 * caller's PermissionCallback. Refusals post an EventBus event with code 137, then either call
 * onPermissionDenied or show a dialog whose listener reads the callback stored by the latest call
 * that showed it.
 */
package com.lorvovo.hsehome.helper

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.CommomDialog.OnCloseListener
import java.io.FileNotFoundException

/**
 * 权限申请、对话框统一
 */
class PermissionHelper(private val activity: Activity?) {
    /**
     * Built once and reused, and later calls only replace its text. The close listener reports
     * to the callback of the latest call that showed it.
     */
    private var dialog: CommomDialog? = null
    private var dialogCallback: PermissionCallback? = null

    /**
     * Shared by both storage requests and built once; a denial reports to the callback of
     * whichever request showed it last.
     */
    private var manageDialog: CommomDialog? = null
    private var manageCallback: PermissionCallback? = null

    interface PermissionCallback {
        fun onPermissionDenied() {}

        @Throws(FileNotFoundException::class)
        fun onPermissionGranted()

        /**
         * 默认的空实现
         */
        object PermissionCallbackDefaults {
            // The body is empty, so calling it leaves the callback as it was. @JvmStatic makes it
            // callable from Java as a static method.
            @JvmStatic
            fun applyDefaults(callback: PermissionCallback) {
            }
        }
    }

    /**
     * Opens this app's page in system settings, where the user can grant permissions by hand. The
     * package URI makes the screen show this app rather than a list. It is started with
     * startActivity, so no result comes back to this helper.
     */
    private fun openAppDetailSettings() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        //'package:'固定写法
        intent.data = Uri.parse("package:" + activity?.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity?.startActivity(intent)
    }

    /**
     * The callback is stored before showing because the listener is created only once and reads
     * the field when the dialog closes. For example, a camera prompt followed by a read-storage
     * prompt reuses one dialog, swaps its text and reports a cancel to the second caller.
     */
    private fun showPermissionDialog(text: String?, callback: PermissionCallback?) {
        dialogCallback = callback
        if (dialog == null) {
            // Confirm only leaves for the settings screen and calls no callback. Cancel is the
            // only path that reaches onPermissionDenied.
            dialog = CommomDialog(activity, OnCloseListener { dialog, confirm ->
                if (confirm) {
                    // 去授权然后设置动态权限
                    openAppDetailSettings()
                } else {
                    dialogCallback?.onPermissionDenied()
                }
            }).setTitle("权限提示")
                    .setContent(text)
                    .setPositiveButton("去授权")
        } else {
            dialog!!.setContent(text)
        }
        dialog?.show()
    }

    /**
     * Uses an action that exists from Android O, and is called only inside the O-and-up branch of
     * requestInstallPermission.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun openUnknownSourcesSettings() {
        val intent = Intent()
        intent.action = "android.settings.MANAGE_UNKNOWN_APP_SOURCES" //注意这个是8.0新API
        intent.data = Uri.parse("package:" + activity?.packageName)
        // Started for result with request code 92, so the outcome arrives in the activity's
        // onActivityResult with that code, not in any PermissionCallback.
        activity?.startActivityForResult(intent, 92)
    }

    /**
     * 是否可以安装未知应用
     */
    fun requestInstallPermission(callback: PermissionCallback?) {
        // Below Android O the callback is told granted without any check. From O on,
        // canRequestPackageInstalls decides whether to report a grant or to ask through a dialog.
        if (activity == null) {
            return
        }

        // While the shared dialog is up, the call returns and the callback is not called at all.
        if (dialog != null && dialog!!.isShowing) {
            return
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A null packageManager counts as not granted and leads to the dialog.
                val isGranted = activity.packageManager != null && activity.packageManager.canRequestPackageInstalls()
                if (!isGranted) {
                    // A fresh dialog is built on each call, and its listener captures this call's
                    // callback directly. It is not stored in dialog, so the isShowing guard above
                    // only tracks the shared dialog.
                    CommomDialog(activity, { _, confirm ->
                        if (confirm) {
                            openUnknownSourcesSettings()
                        } else {
                            // Posts event code 137 with glSubType "3" before telling the caller.
                            // The other denial paths post the same code with their own message.
                            EventBus.post(EventMessage(137, LogBean(aMessage = "用户拒绝授予应用内安装权限", glSubType = "3")))
                            callback?.onPermissionDenied()
                        }
                    }).setTitle("权限提示")
                            .setContent("安装应用需要打开“允许安装应用”权限，请去设置中开启此权限")
                            .setPositiveButton("去授权")
                            .show()
                } else {
                    callback?.onPermissionGranted()
                }
            } else {
                callback?.onPermissionGranted()
            }

        } catch (e: Throwable) {
        }
    }

    /**
     * On Android 11 and up only CAMERA is requested at runtime, and storage then depends on
     * all-files access. Below that, CAMERA and WRITE_EXTERNAL_STORAGE are requested together, and
     * the single boolean is true only when both are granted.
     */
    fun requestCameraAndStorage(callback: PermissionCallback?) {
        if (activity == null) {
            return
        }

        if (dialog != null && dialog!!.isShowing) {
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //android 11及以上还需要“访问所有文件”权限
            RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe {
                if (it) {
                    // Even with the camera granted, success is reported only if all-files access
                    // is already held. Otherwise the shared manageDialog asks for it. Confirming
                    // leaves for settings with no callback, and cancelling calls
                    // onPermissionDenied.
                    if (Environment.isExternalStorageManager()) {
                        //已经获得管理所有文件权限；
                        callback?.onPermissionGranted()
                    } else {//没有获得管理所有文件权限；
                        // A request made while the manage dialog is open is dropped before it can
                        // replace manageCallback, so the earlier caller still receives the
                        // outcome.
                        if (manageDialog != null && manageDialog!!.isShowing) {
                            return@subscribe
                        }
                        manageCallback = callback
                        if (manageDialog == null) {
                            manageDialog = CommomDialog(activity, { _, confirm ->
                                if (confirm) {
                                    //跳转到“访问所有文件”权限设置
                                    val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    activity?.startActivity(intent)
                                } else {
                                    EventBus.post(EventMessage(137, LogBean(aMessage = "用户拒绝授予访问所有文件权限", glSubType = "3")))
                                    manageCallback?.onPermissionDenied()
                                }
                            }).setTitle("权限提示")
                                    .setContent("”安全家\"需要使用“访问所有文件”权限，用于文件下载上传、图片下载上传、头像上传，保证视频播放功能等")
                                    .setPositiveButton("去打开")
                        }
                        manageDialog?.show()
                    }
                } else {
                    EventBus.post(EventMessage(137, LogBean(aMessage = "用户拒绝授予摄像头权限", glSubType = "3")))
                    // A refused camera permission is not reported as denied here. The shared
                    // dialog offers the app details screen, and onPermissionDenied runs only if
                    // the user cancels it.
                    showPermissionDialog(activity?.getString(R.string.need_camera_and_write_permission), callback)
                }
            }
        } else {
            //小于11的
            RxPermissions(activity).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                if (it) {
                    callback?.onPermissionGranted()
                } else {
                    EventBus.post(EventMessage(137, LogBean(aMessage = "用户拒绝授予文件或摄像头权限", glSubType = "3")))
                    showPermissionDialog(activity?.getString(R.string.need_camera_and_write_permission), callback)
                }
            }
        }
    }

    /**
     * Follows the same flow as requestCameraAndStorage, with READ_EXTERNAL_STORAGE in place of
     * CAMERA and the read-storage message in the dialogs.
     */
    fun requestReadStorage(callback: PermissionCallback?) {
        if (activity == null) {
            return
        }

        if (dialog != null && dialog!!.isShowing) {
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //android 11及以上还需要“访问所有文件”权限
            RxPermissions(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
                if (it) {
                    if (Environment.isExternalStorageManager()) {
                        //已经获得管理所有文件权限；
                        callback?.onPermissionGranted()
                    } else {//没有获得管理所有文件权限；
                        if (manageDialog != null && manageDialog!!.isShowing) {
                            return@subscribe
                        }
                        manageCallback = callback
                        if (manageDialog == null) {
                            manageDialog = CommomDialog(activity, { _, confirm ->
                                if (confirm) {
                                    //跳转到“访问所有文件”权限设置
                                    val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    activity?.startActivity(intent)
                                } else {
                                    EventBus.post(EventMessage(137, LogBean(aMessage = "用户拒绝授予访问所有文件权限", glSubType = "3")))
                                    manageCallback?.onPermissionDenied()
                                }
                            }).setTitle("权限提示")
                                    .setContent("”安全家\"需要使用“访问所有文件”权限，用于文件下载上传、图片下载上传、头像上传，保证视频播放功能等")
                                    .setPositiveButton("去打开")
                        }
                        manageDialog?.show()
                    }
                } else {
                    EventBus.post(EventMessage(137, LogBean(aMessage = "用户拒绝授予摄像头权限", glSubType = "3")))
                    showPermissionDialog(activity?.getString(R.string.need_read_external_permission), callback)
                }
            }
        } else {
            //小于11的
            RxPermissions(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                if (it) {
                    (activity as MainActivity).setStoragePermissionGranted(true)

                    // The activity's flag is set before the callback runs, so code in
                    // onPermissionGranted already sees storage marked as granted. Only this
                    // pre-Android-11 branch sets it.
                    callback?.onPermissionGranted()
                } else {
                    EventBus.post(EventMessage(137, LogBean(aMessage = "用户拒绝授予文件权限", glSubType = "3")))
                    showPermissionDialog(activity?.getString(R.string.need_read_external_permission), callback)
                }
            }
        }
    }
}
