/*
 * Lets fragments get an image or file from the user and open a share menu. showSelectFilePop first
 * builds a JPEG path in the cache directory named by the current time, then offers two routes: the
 * camera route asks for camera and storage permission and passes that path to a capture app, and
 * the picker route asks for read-storage permission and opens a content chooser. Both routes
 * create one PermissionHelper from _mActivity the first time it is needed. Camera results return
 * with request code 91 and picker results with 90.
 */
package com.lorvovo.hsehome.base.fragmentbase

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.helper.ShareHelper
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.pop.PopMenuShare
import com.lorvovo.hsehome.view.pop.PopMoreItem
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment
import java.io.File

/**
 * 支持拍照、选择文件与分享的 Fragment 基类
 */
abstract class BaseFileFragment : SwipeBackFragment() {

    // 相机拍照文件
    protected lateinit var takePhotoFile: File
    /**
     * Created on first use by ensurePermissionHelper and kept for the fragment's life, so each
     * permission request reuses the same helper.
     */
    private var permissionHelper: PermissionHelper? = null


    /**
     * 视图销毁时调用
     */
    open fun releaseViews() {}



    /**
     * 打开文件选择界面
     *
     * @param imageOnly 是否只显示图片
     */
    fun openFilePicker(imageOnly: Boolean? = false) {
        hideSoftInput()
        ensurePermissionHelper()
        try {
            requestStoragePermission(object : PermissionHelper.PermissionCallback {
                override fun onPermissionGranted() {
                    var mAction = Intent(Intent.ACTION_GET_CONTENT)
                    var mType = "*/*"
                    if (imageOnly == true) {
                        mType = "image/*"
                    }
                    mAction.type = mType
                    mAction.addCategory(Intent.CATEGORY_OPENABLE)
                    // The chosen content comes back to onActivityResult with request code 90.
                    startActivityForResult(mAction, 90)
                }
            })

        } catch (e: Exception) {
            // 忽略异常
        }
    }

    /**
     * 获取拍照文件
     */
    @JvmName("takePhotoFileValue") protected fun getTakePhotoFile(): File {
        // Throws if read before showSelectFilePop or setTakePhotoFile has assigned the lateinit
        // field.
        return takePhotoFile
    }


    private fun ensurePermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = PermissionHelper(_mActivity)
        }
    }

    fun requestPermission(callback: PermissionHelper.PermissionCallback?) {
        ensurePermissionHelper()
        // Asks for camera and storage together; in this class only the camera route calls it.
        permissionHelper?.requestCameraAndStorage(callback)
    }

    fun requestStoragePermission(callback: PermissionHelper.PermissionCallback?) {
        ensurePermissionHelper()
        permissionHelper?.requestReadStorage(callback)
    }

    /**
     * 启动服务（需要存储权限时使用）
     */
    fun startServiceWithPermission(intent: Intent) {
        requestStoragePermission(object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted() {
                // When _mActivity is null the service is not started and nothing signals it.
                _mActivity?.startService(intent)
            }
        })
    }


    @JvmName("assignTakePhotoFile") protected fun setTakePhotoFile(file: File) {
        takePhotoFile = file
    }

    /**
     * 启动分享界面
     */
    fun showSharePop(mJsonString: String) {
        val popMenuShare = PopMenuShare(
            context!!,
            ShareItemClickListener(mJsonString)
        )
        popMenuShare.showPopupWindow()
    }

    fun showSelectFilePop(imageOnly: Boolean? = false) {
        hideSoftInput()
        ensurePermissionHelper()
        // Each call makes a new path named by the current millisecond, e.g. 1234.jpg in the cache
        // directory. It is assigned before the menu shows, so the camera route always has a
        // target.
        takePhotoFile =
            File(StoragePaths.getCacheDir(), (System.currentTimeMillis().toString() + ".jpg"))

        val menus = arrayListOf(
            context!!.getString(R.string.take_photo),
            context!!.getString(R.string.get_from_photo_or_file),
            context!!.getString(R.string.cancel)
        )
        val popMoreType = PopMoreItem(context!!, menus, object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(position: Int) {
                // Positions follow the menus list: 0 is the camera and 1 is the picker. Position
                // 2, the cancel entry, matches no branch, so nothing is started.
                when (position) {
                    0 -> {
                        requestCameraPermission()
                    }

                    1 -> {
                        openFilePicker(imageOnly)
                    }
                }
            }
        })
        popMoreType.showPopupWindow()
    }

    private fun requestCameraPermission() {
    requestPermission(object : PermissionHelper.PermissionCallback {
        override fun onPermissionGranted() {
            launchCamera()
        }
    })
}

private fun launchCamera() {
    try {
        val file = getTakePhotoFile()
        val parent = file.parentFile
        // The camera app writes into this path, so its folder must exist first; mkdirs is skipped
        // when the folder already exists.
        if (parent != null && !parent.exists()) {
            parent.mkdirs()
        }
        val mAction = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val fileUri = FileProvider.getUriForFile(
                context!!,
                "com.lorvovo.hsehome.fileprovider",
                file
            )
            mAction.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            mAction.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            mAction.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        } else {
            val fileUri = Uri.fromFile(file)
            mAction.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        }
        Logger.d(file.absolutePath)
        // The photo lands in takePhotoFile and the result returns with request code 91. Any
        // failure, including an unset file, is logged here instead of being thrown.
        this.startActivityForResult(mAction, 91)
    } catch (e: Exception) {
        // 记录异常
        Logger.e(e, "launchCamera failed")
    }
}

/**
 * 分享按钮点击事件
 */
class ShareItemClickListener(private val jsonString: String) : PopMenuShare.OnPopItemClickListener {
    /**
     * The JSON is fixed per listener instance, so whichever button is tapped receives the same
     * payload.
     */
    override fun onItemClick(mButtonName: String) {
        ShareHelper.shareByButton(mButtonName, jsonString)
    }
}

override fun onDestroyView() {
    super.onDestroyView()
    // Runs after the base view teardown, giving subclasses a hook to drop their view references.
    releaseViews()
}
}
