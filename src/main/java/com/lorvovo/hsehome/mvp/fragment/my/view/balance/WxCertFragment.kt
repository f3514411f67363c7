/*
 * Shows a QR code for a URL delivered by BindWxPresenter and lets the user save it to the device
 * gallery. showMessage stores the URL, encodes a 125 dp QR bitmap on a background thread and posts
 * it to the image view on the UI thread. The save button works only after a URL has arrived. It
 * asks for storage permission, writes the view's drawing cache to a file in the cache directory,
 * inserts that file into MediaStore and broadcasts a media scan.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.balance

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.balance.MessageView
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.mvp.fragment.my.presenter.balance.BindWxPresenter
import com.lorvovo.hsehome.util.BitmapUtil
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.StoragePaths
import kotlinx.android.synthetic.main.fragment_set_wx_cert.*
import java.io.File
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.doAsync

class WxCertFragment : MvpBackFragment<MessageView, BindWxPresenter>(), MessageView {

    companion object {
        @JvmStatic
        fun newInstance() = WxCertFragment()
    }

    /**
     * Null until showMessage runs; the save button uses it to tell whether a code has been shown.
     */
    private var url: String? = null

    private val layoutIdLazy by lazy {
        R.layout.fragment_set_wx_cert
    }
    override fun getLayoutId() = layoutIdLazy

    override fun initView(bundle: Bundle?) {}

    override fun createPresenter() = BindWxPresenter(context!!)

    override fun showMessage(url: String) {
        this.url = url
        // Encode the QR code off the main thread, then show it on the UI thread
        doAsync {
            // Reads the field, not the parameter, so a later showMessage call before this runs
            // changes which URL is encoded.
            val bitmap = QRCodeEncoder.syncEncodeQRCode(this@WxCertFragment.url, dpToPxInt(125f))
            activity?.runOnUiThread {
                // If the fragment has lost its activity or view by the time encoding ends, the
                // bitmap is simply not shown.
                ivErWiMa?.setImageBitmap(bitmap)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.destroy()
        centerTitle.text = getString(R.string.wx_cert)
        leftArrow.setOnClickListener {
            pop()
        }
        tvSave.setOnClickListener {
            // Without a URL, a failure toast is shown instead of asking for permission.
            if (url != null)
                requestStoragePermission(object : PermissionHelper.PermissionCallback {
                    override fun onPermissionGranted() {
                        // Save the shown QR code to the gallery and let the media scanner pick it up
                        ivErWiMa.isDrawingCacheEnabled = true
                        // Captures the image view as currently drawn, at its on-screen size.
                        val b = ivErWiMa.drawingCache
                        // The current date-time string is passed as the file name argument.
                        val file = BitmapUtil.saveBitmap(b, File(StoragePaths.getCacheDir()), DateUtils.nowDateTime())
                        MediaStore.Images.Media.insertImage(_mActivity.contentResolver, file.absolutePath, file.name, "")
                        showResToast(R.string.save_suc)
                        ivErWiMa.isDrawingCacheEnabled = false
                        b.recycle()
                        _mActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://${file.absoluteFile}")))
                    }
                })
            else
                showResToast(R.string.er_wi_ma_get_fail)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
