/*
 * Hosts a WebView that is built in code in onViewCreated and loads the URL from the fragment
 * arguments. Which of three argument sets is present (a certificate bean, a news JSON or a share
 * JSON) decides the top-right share or download menu. Pages call back into the app through the
 * JsBridge object registered as "HSE". Each bridge callback hops to the UI thread and may change
 * the title bar, navigation, zone map or the download fields read later by onPageFinished. File
 * uploads go from onShowFileChooser through openFileChooser to onActivityResult, fullscreen video
 * is drawn on the window decor view, and a page reload is deferred through needReload until the
 * fragment is shown again.
 */
package com.lorvovo.hsehome.mvp.fragment.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.CertificateDownloadHelper
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.helper.ShareHelper
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalCertificationInfoFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubProductRootFragment
import com.lorvovo.hsehome.mvp.fragment.root.view.NewHomeFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.toast.ctx
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileOpener
import com.lorvovo.hsehome.util.PdfPrinter
import com.lorvovo.hsehome.util.PhoneUtils
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.LoadDialog
import com.lorvovo.hsehome.view.pop.PopMenuShare
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.support.v4.withArguments
import java.io.File
import java.util.ArrayList

/**
 * 可传递的参数: ShareParams/CertificateBean/NewsItem
 */
class MyWebViewFragment : BaseWebViewFragment() {

    override fun getLayoutId() = R.layout.fragment_web_view
    override fun initData(savedInstanceState: Bundle?) {}
    /**
     * The presenter is built from context!!, so this must only be called while the fragment is
     * attached.
     */
    override fun createPresenter() = MyWebViewPresenter(context!!)

    //文件上传相关----------------------------------------------------------------------------------------------------------文件上传相关
    private var uploadMessage: ValueCallback<Uri?>? = null
    /**
     * Pending callback from onShowFileChooser. It is answered and nulled by
     * handleFileChooserResult, by onActivityResult on cancel, or with null when building the
     * chooser throws.
     */
    private var uploadMessageArray: ValueCallback<Array<Uri>>? = null
    /**
     * Target files for camera capture, named by timestamp in the cache directory. They are set in
     * onViewCreated and rebuilt by openFileChooser if that first attempt left them null.
     */
    private var photoFile: File? = null
    private var videoFile: File? = null
    /**
     * Read from "arg_cert_bean"; when non-null the fragment is in certificate mode, which changes
     * both the top-right button and the download branch of showDownloadPopup.
     */
    private var certBean: CertificateBean? = null
    /**
     * Created in onViewCreated and set to null in onDestroy, so every later access goes through a
     * null check.
     */
    private var webView: WebView? = null
    /**
     * Non-null exactly while a fullscreen video is shown; showFullscreenVideo, exitFullscreen and
     * onBackPressedSupport use it as the fullscreen state.
     */
    private var customView: View? = null
    /**
     * Black container added to the window decor view that holds customView while in fullscreen.
     */
    private var fullscreenHolder: FrameLayout? = null
    /**
     * Stored so exitFullscreen can tell the WebView the custom view is gone.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    //下载相关
    private var shareMenuPopup: PopMenuShare? = null
    /**
     * Shown when a PDF export page starts loading and dismissed by the PdfPrinter callbacks in
     * showDownloadDialog.
     */
    private val waitDialog by lazy { LoadDialog(context, "下载中") }
    private val gson by lazy { Gson() }

    //页面重新显示时是否需要重新加载
    private var needReload = false

    //下载证书PDF
    private var certDownloaded = false

    //下载资讯
    private var newsItem: NewsItem? = null

    //切换身份或退出登录后, 以新的token重新加载页面
    override fun onIdentitySwitched() {
        // The cookie is rewritten before the reload so the reloaded page already sends the token
        // of the new identity.
        injectCookieToken()
        reloadWebView()
    }

    override fun onLogout() {
        injectCookieToken()
        reloadWebView()
    }

    //标题栏显示/隐藏
    private fun isShowTitle(show: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.topBar).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Reloads the current page; does nothing while webView is null, so it can be called before or
     * after the view's lifetime.
     */
    fun reloadWebView() {
        //重载
        webView?.reload()
    }

    override fun onReload() {
        reloadWebView()
    }

    override fun onRefresh() {
        reloadWebView()
    }

    /**
     * A finished presenter download is opened straight away with an external viewer.
     */
    override fun onDownloadSuccess(filePath: String) {
        openFileByPath(filePath)
    }

    /**
     * toke注入
     */
    private fun injectCookieToken() {
        //生成CookieValue
        val cookieDomain: String? = UserUtils.getSessionInfo()?.other?.cookieDomain
        // Example: utk "abc" and domain "d" give "wap_token=abc;Path=/;domain=d;"; a missing
        // session or field is written as the text null by the string template.
        val cookie = "wap_token=${UserUtils.getSessionInfo()?.tokenInfo?.utk};Path=/;domain=$cookieDomain;"
        //设置WebView的Cookie token
        AppUtils.syncCookies(arguments?.getString("arg_url"), cookie)
    }

    /**
     * setFlags(value, mask) rewrites only the FLAG_FULLSCREEN bit: enabled = true writes 0 there
     * and shows the status bar, enabled = false writes the flag and hides it. That is why
     * showFullscreenVideo passes false and exitFullscreen passes true.
     */
    private fun setFullscreenFlag(enabled: Boolean) {
        val flag = if (enabled) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        activity?.window?.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * One params object, shared by the holder inside the decor and by the video view inside the
     * holder, so both fill the whole window.
     */
    private val fullscreenLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    )

    /**
     * Fullscreen container with a black background, laid over the whole window while a video
     * plays.
     */
    class FullscreenHolder @JvmOverloads constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        //全屏容器界面
        init {
            setBackgroundColor(ctx().resources.getColor(android.R.color.black))
        }

        // Returning true consumes every touch the video view leaves unhandled, so the fragment's
        // views under the overlay receive none.
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            return true
        }
    }

    /**
     * If a custom view is already showing, the new one is refused at once through its callback.
     * Otherwise the view is wrapped in a FullscreenHolder added on top of the decor, the status
     * bar is hidden and the screen is turned to landscape. If the decor is not a FrameLayout or
     * the context is gone, nothing is shown and the callback is not kept.
     */
    private fun showFullscreenVideo(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        val decor = activity?.window?.decorView as? FrameLayout
        if (decor != null) {
            if (context != null) {
                val contentView = FullscreenHolder(context!!)
                fullscreenHolder = contentView
                contentView.addView(view, fullscreenLayoutParams)
                decor.addView(fullscreenHolder, fullscreenLayoutParams)
                customView = view
                setFullscreenFlag(false)
                customViewCallback = callback

                // Landscape is forced here; exitFullscreen switches back to portrait, not to the
                // orientation that was in use before.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    //分享/下载/查看相关----------------------------------------------------------------------------------------------------------分享/下载/查看相关
    private var shareParamsJson: String? = null
    /**
     * Matched in onActivityResult to route the chooser result to the pending upload callback.
     */
    private val FILE_CHOOSER_REQUEST_CODE = 10001

    /**
     * The argument is the base64 picture from the sharePic bridge call; the presenter gets it
     * together with the text of the tapped menu item.
     */
    private fun showSharePopup(actionCode: String) {
        //防止重复
        if (shareMenuPopup?.isShowing == true) {
            return
        }
        shareMenuPopup = PopMenuShare(requireContext(), object : PopMenuShare.OnPopItemClickListener {
            override fun onItemClick(text: String) {
                presenter?.saveBase64Picture(actionCode, text)
                // Each tap on a share target is also reported to the presenter as a "share_other"
                // user action.
                presenter?.uploadUserAction("share_other", "", "")
            }
        })
        shareMenuPopup?.showPopupWindow()
    }

    /**
     * Kept apart from shareMenuPopup; unlike showSharePopup, this one is rebuilt on every call
     * with no check for an open popup.
     */
    private var sharePopMenu: PopMenuShare? = null
    /**
     * Builds the share menu, and list and listText add one icon and label pair such as download or
     * see. A tap is routed by its label: download and see act on the PDF export (downloadFile),
     * the OkDownload task (downloadTaskTag) or the certificate helper, and any other label is a
     * share target. The share JSON is filled from shareParams on demand if no JSON was prepared in
     * onViewCreated.
     */
    private fun showDownloadPopup(actionCode: String, paramId: String, list: ArrayList<Int>?, listText: ArrayList<Int>?, shareParams: ShareParams?) {
        sharePopMenu = PopMenuShare(requireContext(), object : PopMenuShare.OnPopItemClickListener {
            override fun onItemClick(text: String) {
                val url = shareParamsJson
                if (url.isNullOrEmpty()) {
                    shareParamsJson = Gson().toJson(shareParams)
                }
                if (shareParamsJson.isNullOrEmpty().not()) {
                    //下载
                    if (text == getString(R.string.download)) {
                        // downloadFile is non-empty only after shareAndDownload took the "pdf"
                        // branch. Then download means loading downloadUrl in this WebView and
                        // letting onPageFinished export it to that path.
                        if (downloadFile.isNotEmpty()) {
                            requireActivity().runOnUiThread { ->
                                requestStoragePermission(object : PermissionHelper.PermissionCallback {
                                    override fun onPermissionGranted() {
                                        // Loading this URL is what leads onPageFinished to call
                                        // showDownloadDialog once the page reaches 100 percent.
                                        webView?.loadUrl(downloadUrl)
                                        waitDialog.show()
                                    }
                                })
                            }
                        } else {
                            // Without a certificate the presenter downloads under downloadTaskTag.
                            // With one, the helper downloads the PDF and onDownloadFinished
                            // refreshes certDownloaded so the next menu offers see.
                            if (certBean == null) {
                                presenter?.downloadShareFile(shareParams, downloadTaskTag)
                            } else {
                                // 从证书列表进入, 下载证书PDF
                                CertificateDownloadHelper(requireContext()).downloadCert(
                                    certBean!!, object : CertificateDownloadHelper.DownloadCallback {
                                        override fun onDownloaded(filePath: String) {
                                            onDownloadFinished(filePath)
                                        }
                                    }
                                )
                            }
                        }
                    }
                    //查看
                    else if (text == getString(R.string.see)) {
                        // For a PDF export the saved file is opened. Otherwise the OkDownload task
                        // for the tag is opened only if it has FINISH status; a missing or
                        // unfinished task leaves the tap without effect.
                        if (downloadFile.isNotEmpty()) {
                            openFileByPath(downloadFile)
                        } else {
                            val task = OkDownload.getInstance().getTask(downloadTaskTag)
                            if (task != null) {
                                if (task.progress.status == Progress.FINISH) {
                                    downloadFilePath = task.progress.filePath
                                    openFileByPath(downloadFilePath)
                                }
                            }
                        }
                    } else {
                        // Any label other than download or see names a share target and is passed
                        // on with the share JSON.
                        ShareHelper.shareByButton(text, shareParamsJson)
                    }
                }
            }
        }, list, listText)
        sharePopMenu?.showPopupWindow()
    }

    private var downloadUrl = ""//下载链接, 加载完成后导出为pdf
    private var currentUrl = ""//当前加载的链接
    private var downloadFilePath = ""
    /**
     * OkDownload task key, set by the topMore click or by shareAndDownload before the menu opens.
     * Download and see must read the same value to refer to one task.
     */
    private var downloadTaskTag = ""
    private var downloadFile = ""//导出的pdf本地保存路径
    /**
     * Asks FileOpener for a viewing intent and starts it only if some installed app resolves it.
     * Otherwise a toast says the file cannot be opened, or that no app can open it.
     */
    private fun openFileByPath(filePath: String) {//filePath 要打开的类型文件路径
        Logger.d(filePath)
        val intent = FileOpener.getOpenFileIntent(filePath)
        if (intent == null) {
            showResToast(R.string.file_open_fail)
        } else {
            if (intent.resolveActivity(_mActivity.packageManager) != null) {
                startActivity(intent)
            } else {
                showResToast(R.string.not_find_app_can_open_this_file_on_your_phone)
            }
        }
    }

    /**
     * Has an empty body, so the calls to it record nothing; the Logger calls beside them do the
     * logging.
     */
    private fun logError(msg: String) {}

    /**
     * 导出pdf
     */
    private fun showDownloadDialog() {
        // Prints the currently loaded page into downloadFile on the UI thread. On both outcomes
        // the wait dialog is dismissed and the activity back press is triggered, which leaves the
        // export page; a failure also shows a toast.
        requireActivity().runOnUiThread(
                { ->
                    var pdfPrinter: PdfPrinter?
                    val exportListener = object : PdfPrinter.PrintCallback {
                        override fun onFailure() {
                            if (waitDialog.isShowing) {
                                waitDialog.dismiss()
                            }
                            _mActivity.onBackPressed()
                            showToast("下载失败")
                        }

                        override fun onSuccess() {
                            _mActivity.onBackPressed()
                            if (waitDialog.isShowing) {
                                waitDialog.dismiss()
                            }
                        }
                    }
                    // A new printer is made for each export and gets the listener above for its
                    // result.
                    pdfPrinter = PdfPrinter(requireContext(), exportListener)
                    pdfPrinter.printWebView(webView, downloadFile)
                }
        )
    }

    /**
     * Only refreshes the certificate state; the certificate PDF is not opened here.
     */
    override fun onDownloadFinished(filePath: String) {
        updateCertDownloadState()
    }

    /**
     * Steps run in a fixed order: capture files, top-bar tweaks for the previous or parent
     * fragment, one of three share modes chosen from the arguments, WebView creation and settings,
     * clients, cookie, JS bridge, and last loadUrl. Clients, cookie and bridge have to be
     * installed before loadUrl so the first page load already uses them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any failure here leaves photoFile and videoFile null; openFileChooser creates them again
        // when it is next used.
        try {//防止崩溃
            val photoPath: String = StoragePaths.getCacheDir()
            val fileName: String = System.currentTimeMillis().toString() + ".jpg"
            this.photoFile = File(photoPath, fileName)
            val videoPath: String = StoragePaths.getCacheDir()
            this.videoFile = File(videoPath, System.currentTimeMillis().toString() + ".mp4")
        } catch (exception: Exception) {
        }

        parentFragment
        //发布商品类时 状态栏处理
        if (getPreFragment() is PubProductRootFragment) {
            //修改状态栏浅色背景
            setStatusBarEnabled(false)

            // When opened from the product publish flow, the root gets a dark overlay and the top
            // bar rounded white corners, and both back icons are hidden.
            requireView().findViewById<LinearLayout>(R.id.llRootView).background = ContextCompat.getDrawable(context!!, R.color.black_overlay)
            requireView().findViewById<RelativeLayout>(R.id.topBar).background = ContextCompat.getDrawable(context!!, R.drawable.shape_corner_top_white_12dp)
            requireView().findViewById<ImageView>(R.id.leftArrow).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivLeftIcon).visibility = View.GONE
        }
        //处理关闭
        if (parentFragment is NewHomeFragment) {
            // Inside the home fragment the close button starts hidden; onPageFinished shows it
            // again for pages outside the domain pattern.
            requireView().findViewById<ImageView>(R.id.ivLeftClose).visibility = View.GONE
        }
        //隐藏title
        isShowTitle(false)
        //处理标题
        requireView().findViewById<TextView>(R.id.centerTitle).text = arguments?.getString("arg_title") ?: ""
        // The arrow goes through the back press path and so steps back in WebView history first;
        // the close icon below pops the fragment directly.
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            _mActivity.onBackPressed()
        }
        requireView().findViewById<ImageView>(R.id.ivLeftClose).setOnClickListener {
            pop()
        }
        // A missing argument or a value of another type both give null, which disables certificate
        // mode.
        certBean = arguments?.getSerializable("arg_cert_bean") as? CertificateBean
        val isFromStudyPlan: Boolean = arguments?.getBoolean("arg_is_study_plan") ?: false
        //处理资讯
        val newsItemJsonString = arguments?.getString("arg_news_bean") ?: ""
        // Gson returns null for the empty string used when "arg_news_bean" is absent, so newsItem
        // stays null and the news branch is skipped.
        newsItem = Gson().fromJson<NewsItem>(newsItemJsonString, NewsItem::class.java)
        //处理分享
        if (certBean != null) {//可点击分享按钮
            // 构建PDF分享信息
            val shareParams = ShareParams()
            // The share link is the page URL itself, and the title joins the two realname fields
            // with the certificate title.
            shareParams.link = arguments?.getString("arg_url") ?: ""
            shareParams.title = getString(
                R.string.share_certificate_title,
                certBean!!.upcBelongRealname + certBean!!.realname, certBean!!.upcTitle
            )
            shareParams.desc = getString(
                R.string.share_certificate_desc,
                DateUtils.formatDateOnly(certBean!!.mccCreatedAt + certBean!!.upcCreatedAt)
            )

            shareParams.icon = "https://cdn.example/icon_app/an.png"
            shareParamsJson = Gson().toJson(shareParams)

            // The right-hand area appears only if the certificate has a PDF URL, and in it only
            // the more button is shown, never the share icon.
            if (certBean?.certPdfUrl.isNullOrEmpty().not()) {
                requireView().findViewById<LinearLayout>(R.id.topLlRight).visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.topShare).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.topMore).setOnClickListener {
                // Rebuilt on every tap from the user directory, link and codes; the trim() call
                // applies only to the query-string literal, not to the whole tag.
                downloadTaskTag = presenter?.getUserDir() + certBean?.link + "?mcc_code=${certBean?.upcData?.certCode}${certBean?.mccCode}".trim()
                // certDownloaded, refreshed at start-up and after each certificate download,
                // decides whether the menu offers see or download.
                if (certDownloaded) {
                    showDownloadPopup(
                        "share_cert",
                        certBean?.mccId ?: "",
                        arrayListOf(R.drawable.icon_certificate_check), arrayListOf(R.string.see), null
                    )
                } else {
                    showDownloadPopup(
                        "share_cert",
                        certBean?.mccId ?: "",
                        arrayListOf(R.drawable.icon_certificate_dowload), arrayListOf(R.string.download), null
                    )
                }
            }
        } else if (newsItem != null) {//资讯分享
            // In news mode the title is always replaced by this fixed text, whatever "arg_title"
            // holds.
            requireView().findViewById<TextView>(R.id.centerTitle).text = "资讯"
            if (newsItem != null) {
                val shareParams = ShareParams()
                shareParams.link = newsItem!!.url
                shareParams.title = newsItem!!.title
                var sharePrams = newsItem!!.content
                // Strips img, p and font tags into spaces while keeping their text and any other
                // tags. Example: "<p>Hi<img src=x></p>" turns into " Hi  ".
                sharePrams = sharePrams.replace(Regex("<img[^>]*>"), " ")
                sharePrams = sharePrams.replace(Regex("<img[^>]*/>"), " ")
                sharePrams = sharePrams.replace(Regex("</img>"), " ")
                sharePrams = sharePrams.replace(Regex("<p[^>]*>"), " ")
                sharePrams = sharePrams.replace(Regex("</p>"), " ")
                sharePrams = sharePrams.replace(Regex("<font[^>]*>"), " ")
                sharePrams = sharePrams.replace(Regex("</font>"), " ")
                shareParams.desc = sharePrams
                shareParams.icon = "https://cdn.example/icon_app/an.png"
                shareParamsJson = Gson().toJson(shareParams)
            }

            // News mode shows only the share icon; no download or see entry is added to its menu.
            requireView().findViewById<LinearLayout>(R.id.topLlRight).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.topMore).visibility = View.GONE

            requireView().findViewById<ImageView>(R.id.topShare).setOnClickListener {
                showDownloadPopup("share_information", newsItem?.id ?: "", null, null, null)
            }
        } else {
            // Generic mode: with an empty or absent JSON argument the right-hand area stays hidden
            // and no share is offered.
            shareParamsJson = arguments?.getString("arg_share_bean_json_string") ?: ""
            if (shareParamsJson.isNullOrEmpty().not()) {
                requireView().findViewById<LinearLayout>(R.id.topLlRight).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.topMore).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.topShare).setOnClickListener {
                    showDownloadPopup("share_moring_info", arguments?.getString("arg_param_id") ?: "", null, null, null)
                }
            }
        }
        // Created in code rather than in the layout, with weight 1 so it fills the height left
        // under the top bar in llRootView.
        webView = WebView(context!!)
        webView!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F)
        requireView().findViewById<LinearLayout>(R.id.llRootView).addView(webView)
        val ws = webView!!.settings
        val ua = ws.userAgentString
        // The app tag is added once; the contains check stops it from being appended again if the
        // agent string already holds it.
        val customerUa = "hsehome_android/${AppUtils.getVersionName()}"
        if (ua.contains(customerUa).not()) {
            ws.userAgentString = "$ua $customerUa"
        }
        ws.javaScriptEnabled = true
        ws.builtInZoomControls = true // 设置显示缩放按钮
        ws.displayZoomControls = false
        ws.setSupportZoom(true) // 支持缩放
        ws.useWideViewPort = true // 设置此属性，可任意比例缩放
        ws.loadWithOverviewMode = true
        // Pages always load from the network; onBackPressedSupport switches to cache-first for
        // history steps, and shouldOverrideUrlLoading switches back.
        ws.cacheMode = WebSettings.LOAD_NO_CACHE
        ws.domStorageEnabled = true // 开启本地DOM存储  必须
        ws.javaScriptCanOpenWindowsAutomatically = true
        ws.loadsImagesAutomatically = true
        ws.allowFileAccess = true
        ws.databaseEnabled = true
        ws.textZoom = 100
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ws.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        webView?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                //下载pdf: 下载链接加载完成后导出pdf
                if (downloadUrl.isNotEmpty() && downloadFile.isNotEmpty() && url == downloadUrl && view != null && view.progress == 100) {
                    showDownloadDialog()
                    return
                }
                // A pattern saved in preferences wins over the built-in fallback pattern.
                val miniProgramUrlPatten = SpUtils.getString(context, "SP_HSEHOME_DOMAIN_PATTERN")
                        ?: "^https?:\\/\\/(.+)?\\.?(portal\\.example|partner\\.example:47080|portal3\\.example|pages\\.example|hwtest\\.portal\\.example:18443)(?![^\\/\\?\\#])"
                //不是官网域名时显示导航栏
                if (PhoneUtils.isMatch(miniProgramUrlPatten, url ?: "").not()) {
                    // URLs outside the pattern get the top bar and close button back; for matching
                    // URLs nothing here hides a bar that was already shown.
                    this@MyWebViewFragment.view?.findViewById<RelativeLayout>(R.id.topBar)?.visibility = View.VISIBLE
                    parentFragment
                    parentFragment
                    requireView().findViewById<ImageView>(R.id.ivLeftClose).visibility = View.VISIBLE
                }
                //修改title为load后的title
                view?.title?.let { title ->
                    if (this@MyWebViewFragment.view?.findViewById<TextView>(R.id.centerTitle)?.text.toString().isEmpty()) {
                        // The page title is used only while the title view is empty, so a
                        // non-empty "arg_title" is kept.
                        this@MyWebViewFragment.view?.findViewById<TextView>(R.id.centerTitle)?.text = title
                    }
                }
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            // Any certificate error cancels the load rather than proceeding.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // 证书校验失败时中止加载
                handler?.cancel()
            }

            // Returning true makes the app own every navigation: http and https URLs are loaded
            // again in this WebView, and other schemes are dropped. The download fields are
            // cleared so a later page finish does not trigger a PDF export.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Logger.d(url)
                view?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
                if (url != null && url.startsWith("http") && view != null) {
                    view.loadUrl(url)
                }
                downloadFile = ""
                downloadUrl = ""
                return true
            }
        })

        webView?.setWebChromeClient(object : WebChromeClient() {
            override fun onHideCustomView() {
                exitFullscreen()
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                showFullscreenVideo(view, callback)
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                uploadMessageArray = filePathCallback
                var type = "*/*"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    var accept = fileChooserParams?.acceptTypes?.get(0) ?: ""
                    if (accept.contains("image")) {
                        type = "image/*"
                    } else if (accept.contains("video")) {
                        type = "video/*"
                    } else if (fileChooserParams != null) {
                        fileChooserParams.acceptTypes?.size
                    }
                }
                openFileChooser(type)
                return true
            }

            // An empty full-size frame is shown while fullscreen video buffers.
            override fun getVideoLoadingProgressView(): View {
                return FrameLayout(requireContext()).apply {
                    layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            }
        })

        // getBoolean defaults to false, so the cookie is injected for every instance except those
        // built with "arg_is_outer" set to true.
        if (arguments != null && arguments?.getBoolean("arg_is_outer") == false) {//持有urlParams的webview需要注入toke
            //webView注入toke
            injectCookieToken()
        }
        //注入js方法
        if (webView != null) {
            // Exposed to page scripts as the "HSE" object. Bridge methods are called off the main
            // thread, which is why these callbacks post their UI work with runOnUiThread.
            webView!!.addJavascriptInterface(JsBridge(object : JsBridge.JsCallback {
                //切换区域
                override fun setZoneId(zoneId: String) {
                    requireActivity().runOnUiThread(
                        {
                            // Read-modify-write of the saved zone map, keyed by zoneKey so each
                            // person or company keeps its own zone.
                            val map = SpUtils.getMap<String>(context, "SP_HOME_ZONE_ID") ?: mutableMapOf()
                            map[zoneKey] = zoneId
                            SpUtils.putMap(context, "SP_HOME_ZONE_ID", map)
                        }
                    )
                }

                override fun logout() {
                    requireActivity().runOnUiThread({ -> presenter?.logout() })
                }

                override fun switchUserType() {
                    requireActivity().runOnUiThread({ -> presenter?.switchIdentity() })
                }

                //分享海报
                override fun sharePic(base64String: String) {
                    requireActivity().runOnUiThread({
                        if (ClickUtils.isFastClick().not()) {
                            showSharePopup(base64String)
                        }
                    })
                }

                // JSON without downloadUrl opens a plain share menu. For "pdf" the export path is
                // pdfDir plus the hash of downloadId, so id "42" gives pdfDir + "1662.pdf", and an
                // existing file turns the entry into see. For other types the OkDownload task
                // state picks see or download.
                override fun shareAndDownload(json: String) {
                    requireActivity().runOnUiThread {
                    val paramBean = gson.fromJson<ShareParams>(json, ShareParams::class.java)
                    if (paramBean.downloadUrl.isEmpty()) {
                        showDownloadPopup(paramBean.actionCode, paramBean.params, null, null, paramBean)
                    } else {
                        if (paramBean.downloadType.isNullOrEmpty().not() && paramBean.downloadType == "pdf") {
                            downloadFile = StoragePaths.getPdfDir(context) + paramBean.downloadId.hashCode() + ".pdf"
                            downloadUrl = paramBean.downloadUrl
                            if (StoragePaths().fileExists(downloadFile)) {
                                showDownloadPopup(paramBean.actionCode, paramBean.params, arrayListOf(R.drawable.icon_certificate_check), arrayListOf(R.string.see), paramBean)
                            } else {
                                showDownloadPopup(paramBean.actionCode, paramBean.params, arrayListOf(R.drawable.icon_certificate_dowload), arrayListOf(R.string.download), paramBean)
                            }
                        } else {
                            if (OkGoUtils.mOkGoUtilsHadInited.not()) {
                                OkGoUtils.initOkGo()
                            }
                            // Finished downloads are restored into OkDownload first so getTask can
                            // find tasks completed in earlier sessions.
                            OkDownload.restore(DownloadManager.getInstance().finished)
                            // The tag joins the user directory and downloadId, so the same file is
                            // tracked apart for each user.
                            downloadTaskTag = presenter?.getUserDir().toString() + paramBean.downloadId
                            val task = OkDownload.getInstance().getTask(downloadTaskTag)
                            if (task != null) {
                                if (task.progress != null && task.progress.status == Progress.FINISH) {
                                    showDownloadPopup(paramBean.actionCode, paramBean.params, arrayListOf(R.drawable.icon_certificate_check), arrayListOf(R.string.see), paramBean)
                                } else {
                                    showDownloadPopup(paramBean.actionCode, paramBean.params, arrayListOf(R.drawable.icon_certificate_dowload), arrayListOf(R.string.download), paramBean)
                                }
                            } else {
                                showDownloadPopup(paramBean.actionCode, paramBean.params, arrayListOf(R.drawable.icon_certificate_dowload), arrayListOf(R.string.download), paramBean)
                            }
                        }
                    }
                    }
                }

                // Only "able" and "disable" have an effect; any other value leaves the bar as it
                // is.
                override fun topBar(params: String) {
                    requireActivity().runOnUiThread {
                        if (params == "able") {
                            this@MyWebViewFragment.view?.findViewById<RelativeLayout>(R.id.topBar)?.visibility = View.VISIBLE
                        } else if (params == "disable") {
                            this@MyWebViewFragment.view?.findViewById<RelativeLayout>(R.id.topBar)?.visibility = View.GONE
                        }
                    }
                }

                override fun goNativeByUrl(url: String) {
                    requireActivity().runOnUiThread({
                        // reloadHtml=1 defers a reload until onHiddenChanged sees the fragment
                        // shown again.
                        if (Uri.parse(url).getQueryParameter("reloadHtml") == "1") {
                            needReload = true
                        }
                        // URLs the scheme handler does not take are loaded in this WebView.
                        if (UserUtils.handleSchemeUrl(url).not()) {
                            webView?.loadUrl(url)
                        }
                    })
                }

                override fun closeAppPager(close: String) {
                    requireActivity().runOnUiThread { _mActivity?.onBackPressed() }
                }

                // Saves the URL, refreshes the session and flags a reload, then opens the login
                // page. When this fragment is shown again, onHiddenChanged injects the new cookie
                // and reloads.
                override fun login(url: String) {
                    //跳转登录页
                    requireActivity().runOnUiThread({ ->
                        currentUrl = url
                        UserUtils.refreshSessionInfo()
                        needReload = true
                        showResToast(R.string.please_go_to_login)
                        start(LoginFragment.newInstance())
                    })
                }

                override fun pushAgreementCallback(isAgree: Boolean) {
                    // The agreement event is posted from the bridge thread before the pop is
                    // scheduled on the UI thread.
                    if (isAgree) EventBus.post(EventMessage(180005, 0))
                    requireActivity().runOnUiThread {
                        pop()
                    }
                }

            }), "HSE")
        }

        // With no "arg_url" the WebView loads the empty string.
        currentUrl = arguments?.getString("arg_url") ?: ""
        setPageName(currentUrl)


        webView?.loadUrl(currentUrl)
        Logger.d(currentUrl)

        // Sets certDownloaded before the user can first tap the more button.
        updateCertDownloadState()

        setupRightTitle()
        registerEventListener()
    }

    /**
     * Built on each read from the current mode, with the user id for personal mode and the company
     * id otherwise.
     */
    private val zoneKey: String
        get() = if (UserUtils.isPersonalMode()) {
            getString(R.string.zone_key_person_, UserUtils.getSessionInfo()?.userInfo?.huid ?: "")
        } else {
            getString(R.string.zone_key_company_, UserUtils.getSessionInfo()?.companyInfo?.companyId ?: "")
        }

    /**
     * getInt returns 0 for a missing key, so guidance is null only when there are no arguments.
     * Values 2 and 3 show a personal certification button, 4 and 5 a company certification button,
     * and any other value shows nothing.
     */
    private fun setupRightTitle() {

        val sessionInfo = UserUtils.getSessionInfo()

        val companyInfo = sessionInfo?.companyInfo

        var userInfo = UserUtils.getSessionInfo()?.userInfo

        var verify = userInfo?.verifyList?.EXPERT

        var guidance = arguments?.getInt("arg_guidance") ?: null

        if (guidance != null) {

            // Guidance 2 opens personal certification with no argument and 3 passes true; users
            // not in personal mode only get a toast.
            if (guidance == 2 || guidance == 3) {
                requireView().findViewById<TextView>(R.id.rightTitle).run {
                    backgroundColorResource = R.color.standard_background_green
                    visibility = View.VISIBLE
                    text = getString(R.string.i_want_authenticate)

                    setOnClickListener {
                        if (!UserUtils.isPersonalMode()) {
                            showToast(getString(R.string.toast_this_certification_only_personal_users))
                            return@setOnClickListener
                        } else {
                            if (arguments?.getInt("arg_guidance") == 2) {
                                EventBus.post(
                                    StartFragmentEvent(
                                        PersonalCertificationInfoFragment.newInstance()
                                    )
                                )
                            } else {
                                if (arguments?.getInt("arg_guidance") == 3) {
                                    EventBus.post(
                                        StartFragmentEvent(
                                            PersonalCertificationInfoFragment.newInstance(
                                                true
                                            )
                                        )
                                    )
                                } else {
                                    EventBus.post(
                                        StartFragmentEvent(
                                            PersonalCertificationInfoFragment.newInstance()
                                        )
                                    )
                                }
                            }
                        }

                    }
                }
            } else if (guidance == 4) {
                requireView().findViewById<TextView>(R.id.rightTitle).run {
                    backgroundColorResource = R.color.standard_background_green
                    visibility = View.VISIBLE
                    text = getString(R.string.i_want_authenticate)

                    setOnClickListener {
                        // Checks run in this order: a REAL verify code or a pending REAL posting
                        // opens the certified status page, HSE the same way opens the agency state
                        // page, and otherwise the company form opens with 0. companyInfo was read
                        // when setupRightTitle ran, not at click time.
                        if (!UserUtils.isPersonalMode()) {
                            //去认证页
                            if (companyInfo?.verifyCode == "REAL") {
                                //已认证跳转到认证状态页
                                start(CertifiedStatusFragment.newInstance())
                                return@setOnClickListener
                            } else if (companyInfo?.verifyList?.REAL?.verifyPosting == 1) {
                                start(CertifiedStatusFragment.newInstance())
                                return@setOnClickListener
                            } else if (companyInfo?.verifyCode == "HSE") {
                                start(AgencyStateFragment.newInstance())
                                return@setOnClickListener
                            } else if (companyInfo?.verifyList?.HSE?.verifyPosting == 1){
                                start(AgencyStateFragment.newInstance())
                                return@setOnClickListener
                            } else {
                                start(TissueAttestFragment.newInstance(false, 0))
                            }
                        } else {
                            showToast(getString(R.string.toast_this_certification_only_business_users))
                        }
                    }
                }
            } else if (guidance == 5) {
                requireView().findViewById<TextView>(R.id.rightTitle).run {
                    backgroundColorResource = R.color.standard_background_green
                    visibility = View.VISIBLE
                    text = getString(R.string.i_want_authenticate)

                    // Same routing as guidance 4 except that the company form opens with 1.
                    setOnClickListener {

                        if (!UserUtils.isPersonalMode()) {
                            if ((companyInfo?.verifyCode == "REAL")) {
                                //已认证跳转到认证状态页
                                start(CertifiedStatusFragment.newInstance())
                                return@setOnClickListener
                            } else if (companyInfo?.verifyList?.REAL?.verifyPosting == 1) {
                                start(CertifiedStatusFragment.newInstance())
                                return@setOnClickListener
                            } else if (companyInfo?.verifyCode == "HSE") {
                                start(AgencyStateFragment.newInstance())
                                return@setOnClickListener
                            } else if (companyInfo?.verifyList?.HSE?.verifyPosting == 1){
                                start(AgencyStateFragment.newInstance())
                                return@setOnClickListener
                            } else {
                                start(TissueAttestFragment.newInstance(false, 1))
                            }
                        } else {
                            showToast(getString(R.string.toast_this_certification_only_business_users))
                        }
                    }
                }
            }
        }


    }

    /**
     * Leaves certDownloaded unchanged when there is no certificate.
     */
    private fun updateCertDownloadState() {
        if (certBean != null) {
            certDownloaded = CertificateDownloadHelper(requireContext()).isDownloaded(certBean!!)
        }
    }

    /**
     * Listens for every event type. The first group of codes pops the fragments stacked above this
     * one, refreshes the session and flags a reload; the second group only flags a reload.
     * Subscriptions go into getDisposables().
     */
    private fun registerEventListener() {
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onEvent(any: Any?) {
                if (any == 1101 || any == 7003 || any == 7004 || any == 7009 || any == 7008) {
                    popTo(MyWebViewFragment::class.java, false)
                    UserUtils.refreshSessionInfo()
                    needReload = true
                } else if (any == 180002 || any == 107) {
                    needReload = true
                }
            }

            override fun onError(e: Throwable?) {
                Logger.e(e)
            }
        })
    }

    /**
     * After the permission is granted, builds a GET_CONTENT chooser with camera capture intents as
     * extra choices. Android N and later get FileProvider URIs with read and write grants, and
     * older versions get plain file URIs. If building or starting it throws, the pending callback
     * gets null so the page is not left waiting.
     */
    @SuppressLint("CheckResult")
    private fun openFileChooser(fileType: String) {
        try {
            requestPermission(object : PermissionHelper.PermissionCallback {
                override fun onPermissionGranted() {
                    try {
                        if (photoFile == null || videoFile == null) {
                            photoFile = File(StoragePaths.getCacheDir(), System.currentTimeMillis().toString() + ".jpg")
                            videoFile = File(StoragePaths.getCacheDir(), System.currentTimeMillis().toString() + ".mp4")
                        }
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.type = fileType
                        // The cache directory may not exist yet, and the camera needs it to write
                        // its output file.
                        if (!photoFile!!.parentFile.exists()) {
                            photoFile!!.parentFile.mkdirs()
                        }
                        if (!videoFile!!.parentFile.exists()) {
                            videoFile!!.parentFile.mkdirs()
                        }
                        val takePicture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        val takeVideo = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val photoURI: Uri = FileProvider.getUriForFile(
                                    requireContext(),
                                    "com.lorvovo.hsehome.fileprovider",
                                    photoFile!!
                            )
                            takePicture.addFlags(
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            )
                            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

                            val videoUri = FileProvider.getUriForFile(
                                    requireContext(),
                                    "com.lorvovo.hsehome.fileprovider",
                                    videoFile!!
                            )
                            takeVideo.addFlags(
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            )
                            takeVideo.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                        } else {
                            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
                            takeVideo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile))
                        }
                        val chooserIntent = Intent.createChooser(intent, "选择附件")
                        val intentArray: Array<Intent> = when {
                            fileType.contains("image") -> arrayOf(takePicture)
                            fileType.contains("video") -> arrayOf(takeVideo)
                            else -> arrayOf(takePicture, takeVideo)
                        }
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                        startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE)
                    } catch (e: Exception) {
                        logError(e.message.toString())
                        Logger.e(e.message)
                        uploadMessageArray?.onReceiveValue(null)
                        uploadMessageArray = null
                    }
                }
            })
        } catch (e: Exception) {
            logError(e.message.toString())
        }
    }

    /**
     * Collects every clipData URI (multi-select) and then the single data URI. When the result has
     * none, it falls back to photoUri, because a camera capture with EXTRA_OUTPUT returns no data.
     * The upload callback is then answered and cleared.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun handleFileChooserResult(data: Intent?, photoUri: Uri) {
        try {
            val results = ArrayList<Uri>()
            if (data != null) {
                val dataString = data.dataString
                val clipData = data.clipData
                if (clipData != null) {
                    (0 until clipData.itemCount).forEach {
                        results.add(clipData.getItemAt(it).uri)
                    }
                }
                dataString?.let {
                    results.add(Uri.parse(it))
                }
                if (results.isEmpty()) {
                    results.add(photoUri)
                }
            } else if (results.isEmpty()) {
                results.add(photoUri)
            }
            uploadMessageArray?.onReceiveValue(results.toTypedArray())
            uploadMessageArray = null
        } catch (e: java.lang.Exception) {
            logError(e.message.toString())
            Logger.e(e.message)
        }
    }

    /**
     * Applies a deferred reload once when the fragment becomes visible, with the same cookie rule
     * as onViewCreated, then clears the flag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (needReload && hidden.not()) {
            needReload = false
            if (arguments != null && arguments?.getBoolean("arg_is_outer") == false) {//持有urlParams的webview需要注入toke
                //webView注入toke
                injectCookieToken()
            }
            webView?.reload()
        }
    }

    /**
     * On RESULT_OK the multi-file callback is filled through handleFileChooserResult with the
     * photo file as fallback, or the single callback gets data.data. On cancel, whichever callback
     * is pending gets null. Exceptions are caught and only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            when (requestCode) {
                FILE_CHOOSER_REQUEST_CODE -> {
                    if (resultCode == Activity.RESULT_OK) {
                        if (uploadMessage == null && uploadMessageArray == null) return
                        var result: Uri? = null
                        if (data != null && resultCode == Activity.RESULT_OK) {
                            result = data.data
                        }
                        if (uploadMessageArray != null) {
                            handleFileChooserResult(data, Uri.fromFile(photoFile))
                        } else {
                            uploadMessage?.onReceiveValue(result)
                            uploadMessage = null
                        }
                    } else {
                        if (uploadMessageArray != null) {
                            uploadMessageArray?.onReceiveValue(null)
                            uploadMessageArray = null
                        } else {
                            uploadMessage?.onReceiveValue(null)
                            uploadMessage = null
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            logError(e.message.toString())
            Logger.e(e.message)
        }
    }

    /**
     * 退出全屏
     */
    private fun exitFullscreen() {
        // Does nothing when no video is fullscreen. Otherwise it shows the status bar again,
        // removes the holder, tells the WebView through the stored callback and returns to
        // portrait.
        if (customView == null) return
        setFullscreenFlag(true)
        val decor = activity?.window?.decorView as? FrameLayout
        if (decor != null) {
            decor.removeView(fullscreenHolder)
            fullscreenHolder = null
            customView = null
            customViewCallback?.onCustomViewHidden()
            webView?.visibility = View.VISIBLE
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * The WebView is detached from its parent, stopped, stripped of scripts, data and history,
     * blanked and destroyed before the field is cleared. MainActivity is then notified. Instances
     * opened with "arg_is_open_first" also reset the guide flag and post an event.
     */
    override fun onDestroy() {
        if (webView != null && webView?.parent != null) {
            (webView?.parent as ViewGroup).removeView(webView)
        }
        webView?.stopLoading()
        webView?.settings?.javaScriptEnabled = false
        webView?.clearFormData()
        webView?.clearMatches()
        webView?.clearSslPreferences()
        webView?.clearHistory()

        webView?.clearCache(true)
        webView?.clearView()
        webView?.loadUrl("about:blank");
        webView?.removeAllViews()
        webView?.destroy()
        webView = null
        val activity = _mActivity as MainActivity
        activity.onWebViewDestroyed()
        if (arguments != null && arguments?.getBoolean("arg_is_open_first") == true) {
            AppSettings.guideShown = false
            EventBus.post(133)
        }
        super.onDestroy()
    }

    /**
     * Back is handled in priority order: leave fullscreen, step back in WebView history with
     * cache-first loading, swallow a repeat within 400 ms, or fall back to the default. youGuessed
     * holds whether the press was consumed.
     */
    override fun onBackPressedSupport(): Boolean {
        var youGuessed = true
        parentFragment
        if (customView != null) {
            exitFullscreen()
        } else if (webView != null && webView?.canGoBack() == true) {
            webView?.settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            webView?.goBack()
        } else if (ClickUtils.isFastClick(400)) {
            youGuessed = true
        } else {
            youGuessed = super.onBackPressedSupport()
        }
        return youGuessed
    }

    /*JS通信-----------------------------------JS通信*/
    class JsBridge(private val jsCallBack: JsCallback) {

        /**
         * Implemented in onViewCreated, where each method posts its work to the UI thread.
         */
        interface JsCallback {
            fun closeAppPager(close: String)
            fun shareAndDownload(json: String)
            fun sharePic(base64String: String)
            fun topBar(params: String)
            fun setZoneId(zoneId: String)
            fun logout()
            fun switchUserType()
            fun goNativeByUrl(url: String)
            fun pushAgreementCallback(isAgree: Boolean)
            fun login(url: String)
        }

        /**
         * Unlike the other bridge methods, this one posts the JSON as an event on the bus instead
         * of calling JsCallback.
         */
        @JavascriptInterface
        fun share(json: String) {
            Logger.d(json)
            EventBus.post(EventMessage(3001, json))
        }

        @JavascriptInterface
        fun closeAppPager(close: String) {
            jsCallBack.closeAppPager(close)
        }

        @JavascriptInterface
        fun sharePic(base64String: String) {
            jsCallBack.sharePic(base64String)
        }

        /**
         * json: 后台传过来参数
         */
        @JavascriptInterface
        fun shareAndDownload(json: String) {
            Logger.d(json)
            jsCallBack.shareAndDownload(json)
        }

        @JavascriptInterface
        fun topBar(params: String) {

            jsCallBack.topBar(params)
        }

        @JavascriptInterface
        fun goNative(url: String, params: String) {
            Logger.d("$url:$params")

            if (UserUtils.handleSchemeUrl(url + params).not()) {
                showResToast(R.string.this_operation_is_not_supported)
            }
        }

        @JavascriptInterface
        fun goNativeByUrl(url: String) {
            Logger.d("goNativeByUrl")
            jsCallBack.goNativeByUrl(url)
        }

        @JavascriptInterface
        fun login(url: String) {
            jsCallBack.login(url)
        }

        //切换区域
        @JavascriptInterface
        fun setZoneId(zoneId: String) {
            jsCallBack.setZoneId(zoneId)
        }

        @JavascriptInterface
        fun logout() {
            jsCallBack.logout()
        }

        //切换用户身份
        @JavascriptInterface
        fun switchUserType() {
            jsCallBack.switchUserType()
        }

        @JavascriptInterface
        fun pushAgreementCallback(isAgree: Boolean) {
            jsCallBack.pushAgreementCallback(isAgree)
        }
    }

    /**
     * Each factory sets only its own keys. Missing keys read as "" for strings, false for booleans
     * and 0 for ints in onViewCreated and setupRightTitle.
     */
    companion object FACTORY {
        @JvmStatic
        fun newInstanceWithCert(title: String, url: String, certBean: CertificateBean? = null, isStudyPlan: Boolean? = false): MyWebViewFragment {
            return MyWebViewFragment().withArguments(
                    "arg_title" to title,
                    "arg_url" to url,
                    "arg_cert_bean" to certBean,
                    "arg_is_study_plan" to isStudyPlan
            )
        }

        @JvmStatic
        fun newInstanceWithGuidance(title: String, url: String, guidance: Int): MyWebViewFragment {
            return MyWebViewFragment().withArguments(
                    "arg_title" to title,
                    "arg_url" to url,
                    "arg_guidance" to guidance
            )
        }

        @JvmStatic
        fun newInstanceWithShareParams(title: String, url: String, shareParamsString: String = "", paramId: String = ""): MyWebViewFragment {
            return MyWebViewFragment().withArguments(
                    "arg_title" to title,
                    "arg_url" to url,
                    "arg_share_bean_json_string" to shareParamsString,
                    "arg_param_id" to paramId
            )
        }

        @JvmStatic
        fun newInstanceWithNews(url: String, newsBean: String): MyWebViewFragment {
            return MyWebViewFragment().withArguments(
                    "arg_url" to url,
                    "arg_news_bean" to newsBean
            )
        }

        @JvmStatic
        fun newOuterInstance(url: String, isOuter: Boolean): MyWebViewFragment {
            return MyWebViewFragment().withArguments(
                    "arg_url" to url,
                    "arg_is_outer" to isOuter
            )
        }

        @JvmStatic
        fun newInstance(title: String, url: String, isOpenFirst: Boolean? = false): MyWebViewFragment {
            return MyWebViewFragment().withArguments(
                    "arg_title" to title,
                    "arg_url" to url,
                    "arg_is_open_first" to isOpenFirst
            )
        }
    }
}
