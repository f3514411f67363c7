/*
 * Turns the course page into a share image and writes it to a PNG file, working off the UI thread
 * and sending every view change there in posting order. First it removes the root padding and
 * shows the cover. It then draws rlRootView into a bitmap and puts that bitmap inside the inflated
 * share layout. That layout is attached invisibly and, after a short wait, drawn into a second
 * bitmap. The second bitmap is written to the cache file. A final UI block restores the padding
 * and the cover and detaches the share layout. Only after a successful write does it hand
 * resultString to the fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.util.StoragePaths

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.FutureTask

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class ShareImageGenerator(
        private val layout: ConstraintLayout,
        private val owner: SharePopItemClickListener,
        private val resultString: String
) : (AnkoAsyncContext<ConstraintLayout>) -> Unit {
    /**
     * Each uiThread block is posted in order, and onUiThread waits for its draw, so every capture
     * sees the view changes posted before it.
     */
    override fun invoke(asyncContext: AnkoAsyncContext<ConstraintLayout>) {
        val ivCoursePic = this.owner.fragment.requireView().findViewById<ImageView>(R.id.ivCoursePic)
        // This is read before the cover is forced visible so that the last block can restore it.
        val visibility = ivCoursePic.visibility
        asyncContext.uiThread {
            val rlRootView =
                    this@ShareImageGenerator.owner.fragment.view?.findViewById<ConstraintLayout>(R.id.rlRootView)
            // The padding is dropped so the capture has no top offset. It is put back from
            // getLayoutOffset at the end.
            rlRootView?.setPadding(0, 0, 0, 0)
            val ivCoursePic1 =
                    this@ShareImageGenerator.owner.fragment.requireView().findViewById<ImageView>(R.id.ivCoursePic)
            ivCoursePic1.visibility = View.VISIBLE
        }
        val layoutInflater = LayoutInflater.from(this.layout.context)
        var success = false
        // The layout is inflated without a parent, so it gets explicit layout params equal to
        // rlRootView's current size.
        val inflate = layoutInflater.inflate(R.layout.layout_course_detail_share, null, false)
        inflate.layoutParams = ViewGroup.LayoutParams(this.owner.fragment.requireView().findViewById<ConstraintLayout>(R.id.rlRootView).width,
                this.owner.fragment.requireView().findViewById<ConstraintLayout>(R.id.rlRootView).height)
        val ivContent = inflate.findViewById<ImageView>(R.id.ivContent)
        val rlRootView = this@ShareImageGenerator.owner.fragment.requireView().findViewById<ConstraintLayout>(R.id.rlRootView)
        // RGB_565 uses 2 bytes per pixel and has no alpha. A 1080×1920 root takes 1080×1920×2 =
        // 4,147,200 bytes, about 4 MB. A root that is not yet laid out has zero width or height,
        // and createBitmap throws on that.
        val screenBitmap = Bitmap.createBitmap(rlRootView.width,
                this@ShareImageGenerator.owner.fragment.requireView().findViewById<ConstraintLayout>(R.id.rlRootView).height,
                Bitmap.Config.RGB_565)
        val canvas = Canvas(screenBitmap)
        // Drawn on the UI thread, after the block above has removed the padding and shown the cover.
        onUiThread(asyncContext) { rlRootView.draw(canvas) }
        // The screen capture becomes the content of the share layout, which is drawn again below.
        ivContent.setImageBitmap(screenBitmap)
        asyncContext.uiThread {
            // Alpha 0 hides the share layout on screen while it is attached to rlRootView to be
            // laid out.
            inflate.alpha = 0.0f
            this@ShareImageGenerator.owner.fragment.view?.findViewById<ConstraintLayout>(R.id.rlRootView)?.addView(inflate)
        }
        // This gives the UI thread 200 ms to lay out the added view before it is drawn. The wait
        // is a fixed delay, not a completion signal.
        SystemClock.sleep(200)
        val shareBitmap = Bitmap.createBitmap(this@ShareImageGenerator.owner.fragment.requireView().findViewById<ConstraintLayout>(R.id.rlRootView).width,
                this@ShareImageGenerator.owner.fragment.requireView().findViewById<ConstraintLayout>(R.id.rlRootView).height,
                Bitmap.Config.RGB_565)
        onUiThread(asyncContext) { inflate.draw(Canvas(shareBitmap)) }
        // The file name is fixed, so each share replaces the previous image. The path is joined by
        // plain concatenation, so getCacheDir must return a value that ends with a separator.
        val file = File(StoragePaths.getCacheDir() + "share_course_shot.png")
        try {
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            // use closes the stream even if compress throws. PNG is lossless, so the quality value
            // 100 has no effect.
            FileOutputStream(file).use { shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            Logger.d("课程界面分享的图片保存成功")
            success = true
        } catch (e: Exception) {
            // On any exception the partial file is removed and success stays false, so no result
            // is delivered.
            file.delete()
        }
        asyncContext.uiThread {
            val rlRootView =
                    this@ShareImageGenerator.owner.fragment.view?.findViewById<ConstraintLayout>(R.id.rlRootView)
            rlRootView?.setPadding(0, this@ShareImageGenerator.owner.fragment.getLayoutOffset(), 0, 0)
            val ivCoursePic =
                    this@ShareImageGenerator.owner.fragment.requireView().findViewById<ImageView>(R.id.ivCoursePic)
            ivCoursePic.visibility = visibility
            val rlRootView1 =
                    this@ShareImageGenerator.owner.fragment.view?.findViewById<ConstraintLayout>(R.id.rlRootView)
            rlRootView1?.removeView(inflate)
            // onStringResultAccess runs only after the PNG was written without an exception.
            if (success) {
                this@ShareImageGenerator.owner.fragment.onStringResultAccess(resultString)
            }
        }
    }

    /** Runs [draw] on the UI thread, after the blocks posted there before it, and waits until it is done. */
    private fun onUiThread(asyncContext: AnkoAsyncContext<ConstraintLayout>, draw: () -> Unit) {
        val task = FutureTask(draw, Unit)
        // uiThread returns false once the weakly held layout has been collected. In that case
        // nothing is posted and get is skipped instead of blocking forever. When get does run, any
        // exception from draw comes back wrapped in an ExecutionException.
        if (asyncContext.uiThread { task.run() }) task.get()
    }

}
