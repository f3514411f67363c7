/*
 * Shows one image full screen, zooming it out of and back into the on-screen view it was opened
 * from. newInstance stores the URL in the arguments and, when a source view is given, that view's
 * screen position and size; the lazy origin fields read them back. onViewCreated loads the image
 * with Glide. Once the image is ready, runEnterAnimation scales and offsets the photo view onto
 * the source rectangle and animates it to its fitted place. A tap or back press runs
 * runExitAnimation, which computes the reverse transform and pops the fragment when it ends; both
 * animations write the animating flag and the shared scale and translation fields.
 */
package com.lorvovo.hsehome.mvp.fragment.common

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.util.ScreenUtils
import kotlinx.android.synthetic.main.fragment_common_display_image.*
import kotlinx.android.synthetic.main.fragment_common_display_image.view.*
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 单张图片展示
 */
class DisplayImageFragment : BaseStatisticsFragment() {

    companion object {

        @JvmStatic
        fun newInstance(url: String, view: View?): DisplayImageFragment {
            val fragment = DisplayImageFragment()
            val bundle = Bundle()
            bundle.putString(argUrlKey, url)
            // With a null view only the URL is stored, so the origin keys are absent, read back as
            // 0, and both animations are skipped.
            view?.let {
                // getLocationOnScreen fills index 0 with the view's left edge and index 1 with its
                // top edge, in screen coordinates.
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                bundle.putInt(originXKey, location[0])
                bundle.putInt(originYKey, location[1])
                bundle.putInt(originWKey, view.width)
                bundle.putInt(originHKey, view.height)
                Logger.d("x:${location[0]}")
                Logger.d("y:${location[1]}")
                Logger.d("width:${view.width}")
                Logger.d("measuredWidth:${view.measuredWidth}")
                Logger.d("height:${view.height}")
                Logger.d("measuredHeight:${view.measuredHeight}")
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Bundle keys shared by newInstance and the lazy readers below; both sides must use the
         * same strings.
         */
        private val originXKey = "originX"
        private val originYKey = "originY"
        private val originWKey = "originW"
        private val originHKey = "originH"
        private val argUrlKey = "arg_url"
    }

    //动画中
    private var animating = false
    /**
     * Transform from the photo's drawn rectangle to the source view, recomputed by each animation
     * before it is handed to the view animator.
     */
    private var scaleX = 0.0f
    private var scaleY = 0.0f
    private var translationX = 0
    private var translationY = 0

    //图片加载完成
    private var imageLoaded = false

    //原图显示位置
    private val originX: Int by lazy { arguments!!.getInt(originXKey) }
    /**
     * Each reads 0 when newInstance got no view, which both animations treat as having no source
     * position; arguments!! throws if the fragment has no bundle.
     */
    private val originY: Int by lazy { arguments!!.getInt(originYKey) }
    private val originW: Int by lazy { arguments!!.getInt(originWKey) }
    private val originH: Int by lazy { arguments!!.getInt(originHKey) }

    /**
     * The getter is renamed so the JVM method generated for this lazy property does not clash with
     * the getLayoutId() override.
     */
    @get:JvmName("layoutIdValue")
    private val layoutId: Int by lazy { R.layout.fragment_common_display_image }

    /**
     * Shrinks and moves the image back onto the source view, then calls pop(). Returns at once
     * while an animation runs, so repeated calls don't stack animations.
     */
    private fun runExitAnimation() {
        if (animating) {
            return
        }
        when {
            //小图显示时，原始位置获取不到
            originW == 0 || originH == 0 -> pop()
            else -> {
                // displayRect is the rectangle the image is drawn in inside photoView, including
                // the user's zoom; it can be null.
                val displayRect = photoView.displayRect
                when(displayRect){
                    //图片显示位置获取不到
                    null -> pop()
                    else -> {
                        displayRect.let {
                            var actualWidth = it.width().toInt()
                            val actualHeight = it.height().toInt()
                            val photoViewLocation = IntArray(2)
                            photoView.getLocationOnScreen(photoViewLocation)
                            // The screen position just fetched is replaced by the rect's left and
                            // top, so the centers below come from the drawn image's corner.
                            photoViewLocation[0] = it.left.toInt()
                            photoViewLocation[1] = it.top.toInt()

                            // When the user has zoomed the image wider than the screen, the width
                            // is clamped to the screen and x is set to 0; for example, a rect from
                            // -500 to 2580 on a 1080-pixel screen is treated as width 1080 at x 0.
                            if ( (it.right - it.left) > ScreenUtils.getScreenWidth() ) {
                                actualWidth = ScreenUtils.getScreenWidth()
                                photoViewLocation[0] = 0
                                photoViewLocation[1] = (it.centerY() - (it.height().toInt().shr(1))).toInt()
                            }

                            // Example: a 200x200 source at (100, 400) and a 1080x1080 rect at (0,
                            // 600) give a scale of about 0.185 and centers (200, 500) versus (540,
                            // 1140), so the translation is (-340, -640).
                            scaleX = originW * 1.0f / actualWidth
                            scaleY = originH * 1.0f / actualHeight
                            val originCenterX = originX + (originW shr 1)
                            val originCenterY = originY + (originH shr 1)
                            val nowCenterX = photoViewLocation[0] + (actualWidth shr 1)
                            val nowCenterY = photoViewLocation[1] + (actualHeight shr 1)
                            translationX = originCenterX - nowCenterX
                            translationY = originCenterY - nowCenterY
                            // Runs for 400 ms; the start action sets animating so that further
                            // back presses return early, and the end action clears it and pops.
                            photoView.apply {
                                animate()
                                    .scaleX(this@DisplayImageFragment.scaleX)
                                    .scaleY(this@DisplayImageFragment.scaleY)
                                    .translationX(this@DisplayImageFragment.translationX.toFloat())
                                    .translationY(this@DisplayImageFragment.translationY.toFloat())
                                    .setDuration(400)
                                    .withEndAction(EmptyRunnable)
                                    .withStartAction(Runnable { animating = true })
                                    .withEndAction {
                                        animating = false
                                        pop()
                                    }
                                    .start()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun runEnterAnimation(intrinsicWidth: Int, intrinsicHeight: Int) {
        // Swaps the progress bar for the photo even when the animation is skipped for lack of a
        // source position.
        progressBar.visibility = View.GONE
        photoView.visibility = View.VISIBLE
        when{
            //没有原图显示位置信息
            originW == 0 || originH == 0 -> {//donothing
            }
            else -> {
                // The same rectangle and center math as in runExitAnimation, applied here as the
                // starting transform before animating back to scale 1 and offset 0.
                val displayRect = photoView.displayRect
                photoView.apply {
                    val actualWidth = displayRect.width().toInt()
                    val actualHeight = displayRect.height().toInt()
                    val photoViewLocation = IntArray(2)
                    getLocationOnScreen(photoViewLocation)
                    photoViewLocation[0] = displayRect.left.toInt()
                    photoViewLocation[1] = displayRect.top.toInt()
                    this@DisplayImageFragment.scaleX = originW * 1.0f / actualWidth
                    setScaleX(this@DisplayImageFragment.scaleX)
                    this@DisplayImageFragment.scaleY = originH * 1.0f / actualHeight
                    setScaleY(this@DisplayImageFragment.scaleY)
                    val originCenterX = originX + (originW shr 1)
                    val originCenterY = originY + (originH shr 1)
                    val nowCenterX = photoViewLocation[0] + (actualWidth shr 1)
                    val nowCenterY = photoViewLocation[1] + (actualHeight shr 1)
                    this@DisplayImageFragment.translationX = originCenterX - nowCenterX
                    setTranslationX(this@DisplayImageFragment.translationX.toFloat())
                    this@DisplayImageFragment.translationY = originCenterY - nowCenterY
                    setTranslationY(this@DisplayImageFragment.translationY.toFloat())
                    animate()
                        .scaleX(1f).scaleY(1f)
                        .translationX(0f).translationY(0f).setDuration(400)
                        .withStartAction { animating = true }
                        .withEndAction { animating = false }
                        .start()
                }
            }
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // Consumes back while the image is shown, so that the exit animation closes the fragment
        // instead of an immediate pop; before loading, the superclass decides.
        return if (imageLoaded) {
            runExitAnimation()
            true
        } else {
            super.onBackPressedSupport()
        }
    }

    /**
     * Sets the inherited animator's exit and pop-enter animations to 0 so that library transitions
     * do not run alongside the custom scale animation.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator = super.onCreateFragmentAnimator().apply {
        setExit(0)
        setPopEnter(0)
    }

    override fun getLayoutId() = layoutId

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap goes through the activity's back handling, which reaches onBackPressedSupport and
        // so the exit animation.
        photoView.setOnClickListener { _mActivity.onBackPressed() }

        // Glide's own fade is disabled so that the enter animation is the only transition;
        // skipMemoryCache(true) makes each open decode the image again.
        Glide
            .with(context!!)
            .load(arguments?.getString(argUrlKey))
            .apply(
                RequestOptions()
                    .dontAnimate()
                    .centerInside()
                    .skipMemoryCache(true)
            )
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide go on to deliver the drawable to the target below.
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean) = false

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure only the progress bar is hidden; imageLoaded stays false, so back
                    // presses fall through to the superclass.
                    progressBar.visibility = View.GONE
                    return false
                }
            })
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The drawable is set first so that photoView has a displayRect for
                    // runEnterAnimation to measure.
                    view.photoView.setImageDrawable(resource)
                    runEnterAnimation(
                        resource.intrinsicWidth,
                        resource.intrinsicHeight)
                    // Set after the enter animation starts; until then onBackPressedSupport() defers to the
                    // superclass.
                    imageLoaded = true
                }
            })
    }
}
