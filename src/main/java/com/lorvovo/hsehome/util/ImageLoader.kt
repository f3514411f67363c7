/*
 * Wraps Glide loads into image views, each method fixing the placeholder, error image, scaling and
 * fade-in for one kind of picture. Every request starts from with, which uses the given context or
 * falls back to the view's. The private BlurTransformation shrinks and box-blurs the bitmap. Its
 * equals, hashCode and cache key let Glide match cached blurred results by radius and sampling.
 */
package com.lorvovo.hsehome.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.OssImg
import java.security.MessageDigest

/**
 * 图片加载: 各类图片的占位图与裁剪方式
 */
object ImageLoader {

    /**
     * A null context falls back to the view's own context.
     */
    private fun ctx(context: Context?, view: ImageView): Context = context ?: view.context

    private fun with(context: Context?, view: ImageView) = Glide.with(ctx(context, view))

    @JvmStatic
    fun loadUrl(context: Context?, url: String?, view: ImageView, canFadeIn: Boolean = true) {
        // With canFadeIn the image cross-fades in; otherwise dontAnimate shows it at once. No
        // placeholder or error image is set.
        val request = with(context, view).load(url)
        (if (canFadeIn) request.transition(DrawableTransitionOptions.withCrossFade()) else request.dontAnimate()).into(view)
    }

    @JvmStatic
    fun loadImageWithPlaceholders(context: Context?, url: String?, view: ImageView, placeholder: Int, error: Int) {
        with(context, view).load(url).apply(RequestOptions().placeholder(placeholder).error(error)).into(view)
    }

    @JvmStatic
    fun loadHeadIcon(context: Context?, img: OssImg, view: ImageView) {
        // The same default head icon serves as placeholder and error image, so a failed load looks
        // like an unset avatar.
        loadImageWithPlaceholders(context, img.imgUrl, view, R.drawable.icon_head_default, R.drawable.icon_head_default)
    }

    @JvmStatic
    fun loadCertificateIcon(context: Context?, img: OssImg, view: ImageView) {
        loadImageWithPlaceholders(context, img.imgUrl, view, R.drawable.icon_default_sqare_hsehome, R.drawable.icon_default_sqare_hsehome)
    }

    @JvmStatic
    fun loadOss(context: Context?, img: OssImg, view: ImageView) {
        // A plain load with no placeholder, error image or transformation.
        with(context, view).load(img.imgUrl).into(view)
    }

    @JvmStatic
    fun loadThumbnail(context: Context?, img: OssImg, view: ImageView) {
        // thumbnail(0.3f) first shows the same image at 30% of its size while the full one loads.
        with(context, view).load(img.imgUrl).thumbnail(0.3f)
            .apply(RequestOptions().placeholder(R.drawable.icon_default_hsehome).error(R.drawable.icon_default_hsehome))
            .into(view)
    }

    /**
     * isBanner 时用长方形占位图, 否则用方形占位图; 居中裁剪
     */
    @JvmStatic
    fun loadDefaultHsePic(context: Context?, img: OssImg, view: ImageView, isBanner: Boolean) {
        val placeholder = if (isBanner) R.drawable.icon_default_hsehome else R.drawable.icon_default_sqare_hsehome
        with(context, view).load(img.imgUrl).apply(RequestOptions().centerCrop().placeholder(placeholder).error(placeholder)).into(view)
    }

    @JvmStatic
    fun loadDefaultHsePicFitCenter(context: Context?, img: OssImg, view: ImageView) {
        with(context, view).load(img.imgUrl)
            .apply(RequestOptions().fitCenter().placeholder(R.drawable.icon_default_hsehome).error(R.drawable.icon_default_hsehome))
            .into(view)
    }

    @JvmStatic
    fun loadCertVertPic(context: Context?, img: OssImg, view: ImageView, canFadeIn: Boolean) {
        // Same options as loadDefaultHsePicFitCenter, plus the optional cross-fade.
        val request = with(context, view).load(img.imgUrl)
            .apply(RequestOptions().fitCenter().placeholder(R.drawable.icon_default_hsehome).error(R.drawable.icon_default_hsehome))
        (if (canFadeIn) request.transition(DrawableTransitionOptions.withCrossFade()) else request.dontAnimate()).into(view)
    }

    @JvmStatic
    fun loadResource(context: Context?, resId: Int, view: ImageView) {
        with(context, view).load(resId).into(view)
    }

    /**
     * 模糊的背景图: 先按 sampling 缩小, 再做半径为 radius 的模糊
     */
    @JvmStatic
    fun load(context: Context?, img: OssImg, view: ImageView, radius: Int, sampling: Int) {
        with(context, view).load(img.imgUrl).apply(RequestOptions.bitmapTransform(BlurTransformation(radius, sampling))).into(view)
    }

    private class BlurTransformation(private val radius: Int, private val sampling: Int) : BitmapTransformation() {

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // Sampling 4 turns a 400x300 image into 100x75. A sampling of 0 or below counts as 1,
            // and each side keeps at least one pixel.
            val w = maxOf(1, toTransform.width / maxOf(1, sampling))
            val h = maxOf(1, toTransform.height / maxOf(1, sampling))
            // Glide's pool.get hands back a reused bitmap already cleared to transparent.
            val small = pool.get(w, h, Bitmap.Config.ARGB_8888)
            Canvas(small).apply {
                // Scaling the canvas by w/width and h/height fits the whole source into the small
                // bitmap. FILTER_BITMAP_FLAG smooths the downscale.
                scale(w.toFloat() / toTransform.width, h.toFloat() / toTransform.height)
                drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
            }
            val pixels = IntArray(w * h)
            small.getPixels(pixels, 0, w, 0, 0, w, h)
            // Blurring the small copy makes the cost grow with w*h*radius instead of the full
            // image size.
            boxBlur(pixels, w, h, radius)
            small.setPixels(pixels, 0, w, 0, 0, w, h)
            return small
        }

        /**
         * Separable box blur. Pass 0 averages each pixel with r neighbours to the left and right
         * into tmp. Pass 1 averages tmp vertically back into px. Coordinates past an edge are
         * clamped to the edge pixel, so n is always 2r+1. Radius 0 leaves the pixels unchanged.
         */
        private fun boxBlur(px: IntArray, w: Int, h: Int, r: Int) {
            val tmp = IntArray(px.size)
            for (pass in 0..1) {
                val src = if (pass == 0) px else tmp
                val dst = if (pass == 0) tmp else px
                for (y in 0 until h) for (x in 0 until w) {
                    var a = 0; var rr = 0; var g = 0; var b = 0; var n = 0
                    for (k in -r..r) {
                        val xx = if (pass == 0) (x + k).coerceIn(0, w - 1) else x
                        val yy = if (pass == 0) y else (y + k).coerceIn(0, h - 1)
                        val c = src[yy * w + xx]
                        // ushr keeps alpha unsigned before summing, and each channel is summed
                        // separately. With radius 1 over red values 0, 90 and 255, the sum is 345
                        // and 345/3 gives 115. The integer division truncates.
                        a += c ushr 24; rr += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff; n++
                    }
                    dst[y * w + x] = ((a / n) shl 24) or ((rr / n) shl 16) or ((g / n) shl 8) or (b / n)
                }
            }
        }

        /**
         * Both parameters go into the disk cache key, so blurs that differ in radius or sampling
         * are cached apart.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update("blur$radius-$sampling".toByteArray())
        }

        /**
         * Equality uses the same two fields as the cache key, so Glide sees transformations with
         * equal parameters as the same.
         */
        override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius && other.sampling == sampling

        override fun hashCode() = radius * 31 + sampling
    }
}
