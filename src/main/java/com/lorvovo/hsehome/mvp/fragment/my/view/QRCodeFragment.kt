/*
 * Reads QR codes from the camera or from a picked image and acts on the decoded text. The camera
 * starts in onStart and onSupportVisible, stops in onSupportInvisible and onStop, and the scanner
 * view is released in onDestroyView. A decoded string is checked against host and scheme patterns
 * and a domain whitelist. A rejected string shows a toast and scanning resumes after 1.5 seconds.
 * An accepted one goes to UserUtils.handleSchemeUrl; if that returns false it opens in a web view,
 * and otherwise this fragment is popped.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.FileUtils
import kotlinx.android.synthetic.main.fragment_qr_code.*
import org.jetbrains.anko.support.v4.withArguments

class QRCodeFragment : BaseBackFragment(), QRCodeView.Delegate {
    override fun getLayoutId() = R.layout.fragment_qr_code

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The delegate must be set before scanning starts, so that camera and image results reach
        // onScanQRCodeSuccess.
        zxingView?.setDelegate(this)
        initViews()
    }

    private fun initViews(){
        leftArrow.setOnClick {
            pop()
        }

        rightTitle.setOnClick {
            // The picked image comes back through onActivityResult, which acts only on request
            // code 90.
            openFilePicker(true)
        }

        // The status bar is turned off in onCreateView, so the top bar is padded down by the
        // status bar height.
        llTopBar.setPadding(
            0, getStatusBarHeight(), 0, 0
        )

        val title = arguments?.getString("arg_title") ?: getString(R.string.check_certificate)
        centerTitle.text = title
    }

    private fun startScanner(){
        zxingView?.run {
            startCamera()
            // HIGH_FREQUENCY limits decoding to the commonly used barcode formats.
            setType(BarcodeType.HIGH_FREQUENCY, null)
            startSpotAndShowRect() // 开始预览，并且开始识别
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

        startScanner()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    /**
     * Passes when the host or the scheme contains "hsehome" or "hseplus" in any letter case, or
     * when the host is an exact entry in AppSettings.domainWhitelist. A string without a host or
     * scheme is matched as empty text.
     */
    private fun isTrustedLink(uri: Uri): Boolean {
        val host = uri.host ?: ""
        val scheme = uri.scheme ?: ""
        return host.contains("hsehome", true) || host.contains("hseplus", true) ||
                scheme.contains("hsehome", true) || scheme.contains("hseplus", true) ||
                AppSettings.domainWhitelist.contains(host)
    }

    override fun onScanQRCodeSuccess(result: String?) {
        Logger.d(result)

        // When the text is rejected, returning here leaves the scanner stopped on this result
        // until the delayed startSpot call resumes it 1500 ms later.
        if (result.isNullOrEmpty() || !isTrustedLink(Uri.parse(result))) {
            Logger.d(result)
            Toast.makeText(context, "未识别到有效二维码", Toast.LENGTH_LONG).show()

            // 识别不出，重新扫描
            PosterHandler.instance.postDelayed({
                zxingView?.startSpot()
            }, 1500)

            return
        } else Logger.d("二维码识别成功")

        // A false return means UserUtils did not act on the link, so it is opened as a page titled
        // with the query result.
        if (!UserUtils.handleSchemeUrl(result)) {
            val fragment = MyWebViewFragment.newInstance("查询结果", result)
            start(fragment)
        } else pop()
    }

    override fun onScanQRCodeOpenCameraError() {
        Logger.d("打开相机出错")
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        zxingView?.stopCamera()
    }

    override fun onStop() {
        // The camera is stopped before the base onStop runs, and onStart starts it again when the
        // fragment returns.
        zxingView?.stopCamera()
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        startScanner() // 开始预览，并且开始识别
    }

    override fun onDestroyView() {
        zxingView?.onDestroy()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (null != data && null != data.data &&
            90 == requestCode) {
            // The image Uri is turned into a file path and decoded by the scanner view, whose
            // result arrives through the same delegate as a camera scan.
            val imageUri: Uri = data.data!!
            val recognize = FileUtils.getPathFromUri(context, imageUri)
            zxingView?.decodeQRCode(recognize)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Disabling the status bar before the base onCreateView runs is the reason initViews pads
        // the top bar itself.
        setStatusBarEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        /**
         * The title is stored under "arg_title"; when it is null, initViews shows the
         * check_certificate string.
         */
        @JvmStatic
        fun newInstance(title: String? = null) : QRCodeFragment {
            return QRCodeFragment().withArguments(
                "arg_title" to title
            )
        }
    }
}
