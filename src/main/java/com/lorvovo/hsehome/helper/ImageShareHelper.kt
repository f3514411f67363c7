/*
 * Turns a snapshot of rootView into a share image and sends it to the platform named by
 * shareTypeString: WeChat chat or moments, QQ, QQ zone or Weibo. captureShareImage is the entry
 * point. It draws the view into a share layout, saves it as a timestamped PNG in the cache
 * directory and then calls shareToPlatform. It blocks with sleep and routes every view change
 * through runOnUiThread, so it expects to run on a background thread. The shared imagePath field
 * carries the saved file from capture to sharing. Each branch except plain failure also reports a
 * user action tagged with the channel.
 */
package com.lorvovo.hsehome.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.orhanobut.logger.Logger
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.StoragePaths
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

internal class ImageShareHelper constructor(
    private val context: Context,
    private val rootView:ViewGroup,
    private val topBar:View,
    private val shareTypeString:String,
    private val actionCode:String,
    private val paramId:String
) {
    /**
     * Written by captureShareImage and read by shareToPlatform, so sharing only works after a
     * successful capture.
     */
    private var imagePath = ""
    /* 不管成功与否都上报用户行为 */
    private fun sendUserAction(actionCode: String,paramId: String, shareChannel: String) {
        // Failures and non-zero result codes are only logged and never stop or change the share.
        RetrofitApis.createUserAction(actionCode,paramId, shareChannel, object : MyObserver<BaseResult<Any>>(context,false) {
            override fun error(throwable: Throwable) {
                Logger.e(throwable.message)
            }

            override fun next(result: BaseResult<Any>) {
                if (!result.codeIsZero()) {
                    Logger.e(result.message)
                }
            }

        })
    }

    /**
     * platformName is matched against localized string resources; a name matching none of them
     * builds the intent and then does nothing.
     */
    private fun shareToPlatform(platformName:String){
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        val file = File(imagePath)
        if (!file.exists()) {
            showResToast(R.string.make_share_pic_fail)
            return
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uri = FileProvider.getUriForFile(context,
                    "com.lorvovo.hsehome.fileprovider", file)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            }
        }
        // The WeChat branches ignore the intent, decode the saved file to a bitmap and send it
        // through the app's WeChat API, using the session scene for wx and the timeline scene for
        // moments.
        if (platformName == context.getString(R.string.wx)||platformName == context.getString(R.string.penyouquan)) {
            if(platformName == context.getString(R.string.wx)){
                sendUserAction(actionCode,paramId,"wechat")
            } else {
                sendUserAction(actionCode,paramId,"wechat_moments")
            }
            val bitmap = BitmapFactory.decodeFile(imagePath)
            val wxImageObject = WXImageObject(bitmap)
            val msg = WXMediaMessage()
            msg.mediaObject = wxImageObject

            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene =
                if (platformName == context.getString(R.string.wx))
                    SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            MyApplication.wxApi?.sendReq(req)
        } else if (platformName == context.getString(R.string.qq)) {
            // The QQ branches stop with a toast when QQ is not installed; the plain QQ share
            // targets QQ's JumpActivity directly with the send intent.
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")){
                showResToast(R.string.you_not_install_qq_app)
                return
            }
            sendUserAction(actionCode,paramId,"qq")
            intent.setPackage("com.tencent.mobileqq")
            intent.setClassName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity")
            context.startActivity(intent)
        } else if (platformName == context.getString(R.string.qq_zone)) {
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")){
                showResToast(R.string.you_not_install_qq_app)
                return
            }
            sendUserAction(actionCode,paramId,"qq_zone")
            // The context must be a MainActivity, which supplies the Tencent instance and the
            // share listener; any other context throws ClassCastException.
            val activity = context as MainActivity
            val mTencent = activity.tencent
            val hostActivity = context as Activity
            val params = Bundle()
            params.putInt("req_type", 5)
            params.putString("imageLocalUrl", imagePath)
            params.putInt("cflag", 1)
            mTencent.shareToQQ(hostActivity, params, activity.qqShareListener)
        } else if (platformName == context.getString(R.string.wb)) {
            // Runs in doAsync because Glide's submit().get blocks for up to 1000 ms while loading
            // the bitmap, which must not happen on the main thread.
            doAsync {
                sendUserAction(actionCode,paramId,"weibo")
                val mainActivity = context as MainActivity
                val mWbShareHandler = mainActivity.wbApi
                if (mWbShareHandler != null) {
                    val iamgeObject = ImageObject()
                    iamgeObject.setImageData(Glide.with(context as FragmentActivity).asBitmap().load(imagePath).submit().get(1000L, TimeUnit.MILLISECONDS))
                    val message = WeiboMultiMessage()
                    message.imageObject = iamgeObject
                    mWbShareHandler.shareMessage(context as Activity, message, false)
                }
            }
        }
    }

    fun captureShareImage():String {
        val shareContentView = LayoutInflater.from(context).inflate(R.layout.layout_course_detail_share, null, false)
        shareContentView.layoutParams = ViewGroup.LayoutParams(rootView.width, rootView.height)
        val ivContent = shareContentView.findViewById<ImageView>(R.id.ivContent)
        // The first pass draws the current rootView into an RGB_565 bitmap that becomes the
        // content of the share layout.
        val cacheContentBitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(cacheContentBitmap)
        rootView.draw(canvas)
        ivContent.setImageBitmap(cacheContentBitmap)
        // The share layout is added at alpha 0 so it is attached and laid out without being
        // visible to the user.
        context.runOnUiThread { shareContentView.alpha =0f
            rootView.addView(shareContentView)
        }
        // The 200 ms pause gives the UI thread time to add and lay out the overlay before it is
        // drawn; drawing earlier could capture an unlaid view.
        SystemClock.sleep(200)
        var result = true
        val bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.RGB_565)
        val shareCanvas = Canvas(bitmap)
        shareContentView.draw(shareCanvas)
        // The name is the cache directory plus the current milliseconds plus ".png"; any file
        // already at that path is deleted first.
        imagePath = "${StoragePaths.getCacheDir()}${System.currentTimeMillis()}.png"
        val file = File(imagePath)
        try {
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            Logger.d("课程界面分享的图片保存成功")
        } catch (e: Exception) {
            file.delete()
            result = false
        }
        // The overlay is removed and topBar made visible whether or not saving succeeded.
        context.runOnUiThread {
            topBar.visibility = View.VISIBLE
            rootView.removeView(shareContentView)
        }

        if (result) {
            shareToPlatform(shareTypeString)
            return imagePath
        } else {
            return ""
        }
    }



}
