/*
 * Top-level helpers for views and text. Toasts show only while the app is in the foreground, and
 * dp conversion and orientation read AppContextHolder's context, so its init must run first. Image
 * helpers wrap urls as OssImg for the app's ImageLoader, and click helpers route clicks through
 * SafeClickListener, some of them gated on login state. JvmName-renamed copies offer several
 * helpers with the value either as receiver or as argument.
 */
package com.lorvovo.hsehome.toast

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.AppContextHolder
import com.lorvovo.hsehome.bean.OssImg
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.ImageLoader
import com.lorvovo.hsehome.util.SafeClickListener
import com.lorvovo.hsehome.util.ToastUtils

/**
 * A type of 1 shows a short toast, 0 (the default) a long one, and any other value shows nothing;
 * the text is looked up through AppHolder.getApp().
 */
fun showResToast(resId: Int, type: Int = 0) {
    if (AppUtils.isAppForeground()) {
        if (type == 1) {
            ToastUtils.showShortText(AppHolder.getApp().getString(resId))
        } else if (type == 0) {
            ToastUtils.showLongText(AppHolder.getApp().getString((resId)))
        }
    }
}

/**
 * A null msg reaches the short toast as null but becomes an empty string for the long one.
 */
fun showToast(msg: String?, type: Int = 0) {
    if (AppUtils.isAppForeground()) {
        if (type == 1) {
            ToastUtils.showShortText(msg)
        } else if (type == 0) {
            ToastUtils.showLongText(msg ?: "")
        }
    }

}

/** showResToast and showToast as the callers that hold the id or the text call them. */
@JvmName("showResToastOf")
fun Int.showResToast(type: Int = 0) = showResToast(this, type)

/**
 * The JvmName keeps this extension from clashing with showToast(String?, Int), since both would
 * compile to a static showToast(String, int).
 */
@JvmName("showToastOf")
fun String?.showToast(type: Int = 0) = showToast(this, type)

/** showToast as the callers that hold a string id call it: shows that string. */
@JvmName("showToastOfRes")
fun Int.showToast(type: Int = 0) = showResToast(this, type)

fun showMessageToast(msg: String = "您当前的账号及状态无法执行此操作, 如有疑问请联系安全家管理员", type: Int = 0) {
    showToast(msg, type)
}

/** showMessageToast as the callers that hold the message call it; no message shows the default one. */
@JvmName("showMessageToastOf")
fun String?.showMessageToast(type: Int = 0): Unit = if (this == null) com.lorvovo.hsehome.toast.showMessageToast(type = type) else showMessageToast(this, type)

/**
 * For example, 16 dp at density 2.0 gives 32.0 px.
 */
fun dpToPx(dp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, AppContextHolder.appContext.resources.displayMetrics
    )
}

/**
 * Truncates toward zero: 10.5 dp at density 1.5 is 15.75 px, returned as 15.
 */
fun dpToPxInt(dp: Float): Int {
    return dpToPx(dp).toInt()
}

fun View.ctx(): Context {
    return context
}

fun htmlToSpanned(html: String): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) else
        Html.fromHtml(html)
}

/** htmlToSpanned as the callers that hold the html call it. */
@JvmName("htmlToSpannedOf")
fun String.htmlToSpanned(): Spanned = htmlToSpanned(this)

/**
 * On API 24 and later, bare <p> tags are removed and </p> becomes <br/>, so "<p>a</p><p>b</p>"
 * becomes "a<br/>b<br/>" and then "a\nb\n"; a <p> with attributes is kept. Older versions skip
 * that step and replace image tags with a bracketed marker instead.
 */
fun htmlToTextWithBreaks(str: String): String {
    val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val replaceP = str.replace("<p>".toRegex(), "")
        val replaceBP = replaceP.replace("</p>".toRegex(), "<br/>")
        Html.fromHtml(replaceBP, Html.FROM_HTML_MODE_LEGACY).toString()
    } else {
        val replaceImg = str.replace("<img[^>]*>".toRegex(), " [图片] ")
        val replaceBIMG = replaceImg.replace("<img[^>]*/>".toRegex(), " [图片] ")
        val spanned: Spanned = Html.fromHtml(replaceBIMG)
        spanned.toString()
    }
    return text
}

/**
 * Both branches replace image tags with a bracketed marker before parsing and differ only in the
 * fromHtml overload.
 */
fun htmlToPlainText(str: String): String {
    val text: String

    text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val replaceImg = str.replace("<img[^>]*>".toRegex(), " [图片] ")
        val replaceBIMG = replaceImg.replace("<img[^>]*/>".toRegex(), " [图片] ")
        val spanned: Spanned = Html.fromHtml(replaceBIMG, Html.FROM_HTML_MODE_LEGACY)
        spanned.toString()
    } else {
        val replaceImg = str.replace("<img[^>]*>".toRegex(), " [图片] ")
        val replaceBIMG = replaceImg.replace("<img[^>]*/>".toRegex(), " [图片] ")
        val spanned: Spanned = Html.fromHtml(replaceBIMG)
        spanned.toString()
    }
    return text
}

/** htmlToPlainText as the callers that hold the text call it. */
@JvmName("htmlToPlainTextOf")
fun String.htmlToPlainText(): String = htmlToPlainText(this)

/**
 * Gives an empty array for a null view and otherwise the on-screen [x, y], so callers must check
 * the size before indexing.
 */
fun getScreenLocation(view: View?): IntArray {
    if (view == null) return IntArray(0)
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    return location
}

fun isLandscape() =
    AppContextHolder.appContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * A null or empty url skips loading and leaves the current image in place.
 */
fun ImageView.load(url: String?, canFadeIn: Boolean = true) {
    if (!url.isNullOrEmpty()) {
        ImageLoader.loadUrl(context, url, this, canFadeIn)
    }
}


/**
 * A null url is still sent on, as an OssImg of an empty string, as in the other OssImg loaders
 * here except loadOssCertVertPic, which skips null or empty urls.
 */
fun ImageView.loadCertificateIconOss(url: String?) {
    ImageLoader.loadCertificateIcon(context, OssImg(url ?: ""), this)
}

fun ImageView.loadHeadIconOss(url: String?) {
    ImageLoader.loadHeadIcon(context, OssImg(url ?: ""), this)
}

fun ImageView.loadImageViewDefaultHseHomePicFitCenter(url: String?) {
    ImageLoader.loadDefaultHsePicFitCenter(context, OssImg(url ?: ""), this)
}

fun ImageView.loadOss(url: String?) {
    ImageLoader.loadOss(context, OssImg(url ?: ""), this)
}

/** load, loadOss, setOnClick and setOnClickIsLoginIn as the callers that pass the view first call them. */
@JvmName("loadInto")
fun load(imageView: ImageView, url: String?) = imageView.load(url)

@JvmName("loadOssInto")
fun loadOss(imageView: ImageView, url: String?) = imageView.loadOss(url)

@JvmName("setOnClickOn")
fun setOnClick(view: View, listener: () -> Unit) = view.setOnClick(listener)

@JvmName("setOnClickIsLoginInOn")
fun setOnClickIsLoginIn(view: View, listener: () -> Unit) = view.setOnClickIsLoginIn(listener)

fun ImageView.loadOssCertVertPic(url: String?, canFadeIn: Boolean) {
    if (!url.isNullOrEmpty()) {
        ImageLoader.loadCertVertPic(context, OssImg(url), this, canFadeIn)
    }
}

fun ImageView.loadOssDefaultHseBannerPic(url: String?) {
    ImageLoader.loadDefaultHsePic(context, OssImg(url ?: ""), this, true)
}

fun ImageView.loadOssDefaultHsePic(url: String?) {
    ImageLoader.loadDefaultHsePic(context, OssImg(url ?: ""), this, false)
}

fun ImageView.loadResourcePic(resId: Int) {
    ImageLoader.loadResource(context, resId, this)
}

fun ImageView.loadThumbnailOssDefaultHse(url: String?) {
    ImageLoader.loadThumbnail(context, OssImg(url ?: ""), this)
}

/**
 * The layout params must be MarginLayoutParams or a subclass, or the cast throws.
 */
fun TextView.leftMargin(leftMargin: Int) {
    (this.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = leftMargin
}

/**
 * Replaces any earlier click listener; only clicks that SafeClickListener hands to onSingleClick
 * reach the listener, with the clicked view passed on.
 */
fun View.setOnClick(listener: View.OnClickListener) {
    setOnClickListener(object : SafeClickListener() {
        override fun onSingleClick(v: View?) {
            listener.onClick(v)
        }
    })
}

fun View.setOnClick(listener: () -> Unit) {
    setOnClickListener(object : SafeClickListener() {
        override fun onSingleClick(v: View?) {
            listener()
        }
    })
}

/**
 * A passed click is posted on the view to run delay ms later, 100 by default; a null view drops
 * it.
 */
fun View.setOnClickDelay(listener: View.OnClickListener, delay: Long = 100) {
    setOnClickListener(object : SafeClickListener() {
        override fun onSingleClick(v: View?) {
            v?.postDelayed({ listener.onClick(v) }, delay)
        }
    })
}

/**
 * The click is dropped while UserUtils.checkLogin() returns false.
 */
fun View.setOnClickIsLoginIn(listener: () -> Unit) {
    setOnClickListener(object : SafeClickListener() {
        override fun onSingleClick(v: View?) {
            if (UserUtils.checkLogin()) {
                listener()
            }
        }
    })
}

/**
 * When logged in but not in personal mode, the click shows the please_change_to_person string as a
 * long toast, still subject to the foreground check.
 */
fun View.setOnClickIsLoginInAndIsPerson(listener: () -> Unit) {
    setOnClickListener(object : SafeClickListener() {
        override fun onSingleClick(v: View?) {
            if (UserUtils.checkLogin()) {
                if (UserUtils.isPersonalMode()) {
                    listener()
                } else {
                    showToast(context.getString(R.string.please_change_to_person))
                }

            }
        }
    })
}
