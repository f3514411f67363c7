/*
 * Shows the QR code for the signed-in user's company and lets the user export the page as an
 * image. initView fills the header and company name from the UserUtils session, and draws the QR
 * bitmap once the ImageView has been laid out. It also wires the top-right menu. Picking a menu
 * item asks for storage permission and then calls shareScreenshot, which renders the scroll view
 * into a PNG, keeps its path in imagePath and calls shareImage. shareImage sends that file to the
 * target picked by the platform string. Each share to a social platform is reported through
 * recordShareAction, and failures there are only logged.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.bumptech.glide.Glide
import com.orhanobut.logger.Logger
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.PermissionHelper.PermissionCallback
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.pop.PopMenuShare
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.doAsync

class EnterpriseQRCodeFragment : BaseBackFragment() {
    /**
     * Path of the latest screenshot. shareScreenshot writes it before calling shareImage, and
     * shareImage reads the file from here rather than from a parameter. It stays empty until the
     * first capture.
     */
    private var imagePath: String = ""

    companion object {
        fun create() = EnterpriseQRCodeFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_enterprise_qr_code


    /**
     * Reports a share to the server without waiting for it. A non-zero result code or a network
     * error is only logged, so it never blocks or undoes the share itself.
     */
    private fun recordShareAction(actionCode: String, paramId: String, shareType: String) {
        val obser = object : MyObserver<BaseResult<Any>>(context, false) {
            override fun next(bean: BaseResult<Any>) {
                if (!bean.codeIsZero()) {
                    Logger.e(bean.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e.message)
            }
        }
        RetrofitApis.createUserAction(
            actionCode,
            paramId,
            shareType,
            obser
        )
    }

    /**
     * 保存布局为图片并分享
     */

    fun shareScreenshot(shareTo: String, actionCode: String, paramId: String): String {
        // Sharing goes ahead only when the PNG was written. The method returns the file path on
        // success and an empty string on failure.
        var success = false
        val slContent = requireView().findViewById<NestedScrollView>(R.id.slContent)
        val bitmap = captureView(slContent)
        // The name is the current time in milliseconds, so each capture gets a new file. The
        // exists/delete step covers a second capture within the same millisecond.
        imagePath = StoragePaths.getCacheDir() + "${System.currentTimeMillis()}.png"
        val file = File(imagePath)
        try {
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            val fos = FileOutputStream(file)
            fos.use {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
            }
            success = true
            Logger.d("课程界面分享的图片保存成功")
        } catch (e: Exception) {
            Logger.e(e.message)
            file.delete()
            showResToast(R.string.make_share_pic_fail)
        }
        if (success) {
            shareImage(shareTo, actionCode, paramId)
            return imagePath
        } else {
            return ""
        }
    }

    /**
     * 捕获View的截图
     */
    private fun captureView(view: View): Bitmap? {
        // The cached bitmap is copied with createBitmap before the cache is turned off, because
        // turning the drawing cache off can release the bitmap it holds. The method returns null
        // when the view yields no cache.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache(true)
        val bitmap = view.drawingCache ?: return null
        val cacheBitmap = Bitmap.createBitmap(bitmap)
        view.isDrawingCacheEnabled = false
        return cacheBitmap

    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.enterprise_qr_code)
        requireView().findViewById<LinearLayout>(R.id.topLlRight).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.topShare).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.topMore).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.topMore).setOnClickListener {
            showShareMenu()
        }
        // Falls back to an empty title when the session or its company info is missing.
        requireView().findViewById<TextView>(R.id.tvTitle).text = UserUtils.getSessionInfo()?.companyInfo?.companyName?: ""
        // The QR code is built only when the session has a URL; otherwise the ImageView keeps its
        // layout content.
        UserUtils.getSessionInfo()?.companyInfo?.companyQrcodeUrl?.let {
            Logger.d("企业二维码url:" + it)
            // post waits until after layout so that measuredWidth holds the real width. That width
            // is passed through dpToPxInt to size the code. Encoding runs in doAsync off the main
            // thread, and the bitmap is set back on the UI thread.
            requireView().findViewById<ImageView>(R.id.ivQRCode).post {
                doAsync {
                    val imgWidth = requireView().findViewById<ImageView>(R.id.ivQRCode).measuredWidth
                    val bitmap = QRCodeEncoder.syncEncodeQRCode(
                        it,
                        dpToPxInt(imgWidth.toFloat())
                    )
                    requireActivity().runOnUiThread {
                        requireView().findViewById<ImageView>(R.id.ivQRCode).setImageBitmap(bitmap)
                    }
                }
            }
        }
    }


    /**
     * The menu built here has a single entry, save_photo. The chosen item's text is passed on as
     * the platform string that shareImage matches. A null companyId becomes the string "null"
     * through toString.
     */
    private fun showShareMenu() {
        PopMenuShare(requireContext(),
            object : PopMenuShare.OnPopItemClickListener {
                override fun onItemClick(item: String) {
                    requestStoragePermission(object :
                        PermissionCallback {
                        override fun onPermissionGranted() {
                            shareScreenshot(
                                item,
                                "share_company_qr_url",
                                UserUtils.getSessionInfo()?.companyInfo?.companyId.toString()
                            )
                        }

                        override fun onPermissionDenied() {
                            super.onPermissionDenied()

                        }
                    })

                }
            },
            arrayListOf(
                R.drawable.icon_certificate_dowload
            ), arrayListOf(
                R.string.save_photo
            )
        ).showPopupWindow()
    }

    /**
     * Sends the file at imagePath to the target named by platform. The intent is filled with the
     * file URI up front, but only the QQ branch starts it.
     */
    private fun shareImage(platform: String, actionCode: String, paramId: String) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/*"
        }

        var imageFile = File(imagePath)
        // A missing file shows a toast and returns before any share is recorded.
        if (!imageFile.exists()) {
            showResToast(R.string.make_share_pic_fail)
            return
        }
        // 检查版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri =
                FileProvider.getUriForFile(
                    this.requireContext(), "com.lorvovo.hsehome.fileprovider",
                    imageFile
                )
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
        } else {// 7.0之前版本操作
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile))
        }
        // Branches are matched against localized resource strings, so the caller must pass exactly
        // the same text. A value that matches no branch does nothing.
        when (platform) {
            requireContext().getString(R.string.wx), requireContext().getString(R.string.penyouquan) -> {
                //分享到微信。
                val textObj: WXImageObject = WXImageObject(BitmapFactory.decodeFile(imagePath))
                val msg = WXMediaMessage()
                msg.mediaObject = textObj
                val req = SendMessageToWX.Req()
                // The wx string sends to a chat session (WXSceneSession), and penyouquan sends to
                // the timeline (WXSceneTimeline).
                if (platform == requireContext().getString(R.string.wx)) {
                    recordShareAction(actionCode, paramId, "wechat")
                } else {
                    recordShareAction(actionCode, paramId, "wechat_moments")
                }
                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = System.currentTimeMillis().toString()
                req.message = msg
                req.scene =
                    if (platform == requireContext().getString(R.string.wx)) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                // If wxApi is null, the request is skipped silently, even though the action was
                // already recorded above.
                MyApplication.wxApi?.sendReq(req)

            }
            requireContext().getString(R.string.qq) -> {//选择QQ。
                // The QQ installation check runs before anything is recorded, so a missing app
                // leaves no server record.
                if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                    showResToast(R.string.you_not_install_qq_app)
                    return
                }
                recordShareAction(actionCode, paramId, "qq")
                // The explicit component sends the prepared intent straight to QQ's JumpActivity
                // instead of opening a chooser.
                shareIntent.setPackage("com.tencent.mobileqq")
                shareIntent.setClassName(
                    "com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity"
                )
                requireContext().startActivity(shareIntent);
            }
            requireContext().getString(R.string.qq_zone) -> {
                if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                    showResToast(R.string.you_not_install_qq_app)
                    return
                }
                recordShareAction(actionCode, paramId, "qq_zone")
                // The hosting activity is cast to MainActivity, which supplies the tencent client
                // and the share listener.
                val activity = requireContext() as MainActivity
                val tencent = activity.tencent
                val params = Bundle()

                params.putInt("req_type", 5)
/*指定本地图片路径*/
                params.putString("imageLocalUrl", imagePath)
                params.putInt("cflag", 1)

                // QQ reads the image from the local path in imagePath, not from the content URI
                // built above. Results go to the activity's qqShareListener.
                tencent.shareToQQ(_mActivity, params, activity.qqShareListener)

            }
            requireContext().getString(R.string.wb) -> {//新浪微博。
                //首先使用Glide生成bitmap写入imageObject送入shareMessage。
                doAsync {
                    // This branch runs in doAsync because Glide's submit().get blocks. get waits
                    // up to 1000 ms for the bitmap and throws if it is not ready by then.
                    recordShareAction(actionCode, paramId, "wechat")
                    val activity = requireContext() as MainActivity
                    val mWeiboShareAPI = activity.wbApi
                    var bitmap: Bitmap? = null
                    // When wbApi is null, nothing is shared, but the action has already been
                    // recorded.
                    if (mWeiboShareAPI != null) {
                        val imageObject = ImageObject()
                        bitmap = Glide.with(_mActivity)
                            .asBitmap()
                            .load(imagePath)
                            .submit()
                            .get(1000L, TimeUnit.MILLISECONDS)
                        imageObject.setImageData(bitmap)
                        val weiboMultiMessage = WeiboMultiMessage()
                        weiboMultiMessage.imageObject = imageObject
                        mWeiboShareAPI.shareMessage(_mActivity, weiboMultiMessage, false)
                    }


                }
            }
            requireContext().getString(R.string.save_photo) -> {
                // insertImage copies the file into the gallery, using the file name as the title
                // and an empty description. The broadcast then asks the media scanner to index the
                // path. The success toast is shown without checking the insert result.
                MediaStore.Images.Media.insertImage(
                    _mActivity.getContentResolver(),
                    imageFile.getAbsolutePath(), imageFile.getName(), ""
                );
                // 最后通知图库更新
                _mActivity.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + imageFile.absoluteFile)
                    )
                );
                showToast(getString(R.string.save_suc))
            }
        }


    }


    /**
     * initView runs after super so that requireView returns the newly created view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

}
