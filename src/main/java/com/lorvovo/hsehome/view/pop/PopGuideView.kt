/*
 * Runs a full-screen, step-by-step guide over a list of GuideViewBean entries. For each entry it
 * highlights an oval through GuideOvalLightView and moves a tip bubble (llContanier) next to it.
 * The constructor posts a 100 ms delayed task that shows the bubble and applies the entry at index
 * 0. Each tap on rlRoot then advances position and applies the next entry, and the tap after the
 * last entry dismisses the popup. position is the only state shared between the tap listener and
 * the delayed task.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.GuideOvalLightView
import razerdp.basepopup.BasePopupWindow

class PopGuideView(val mContext: Context, list: MutableList<GuideViewBean>) : BasePopupWindow(mContext) {

    private val llContanier: LinearLayout = findViewById(R.id.llContanier) as LinearLayout
    private val clContent: ConstraintLayout = findViewById(R.id.clContent) as ConstraintLayout
    private val tvContent: TextView = findViewById(R.id.tvContent) as TextView
    private val guideView: GuideOvalLightView = findViewById(R.id.guideView) as GuideOvalLightView
    private val rlRoot: View = findViewById(R.id.rlRoot)

    /**
     * Index into list of the entry currently on screen; it starts at 0 and only ever grows.
     */
    private var position: Int = 0;

    init {
        setPopupWindowFullScreen(true)

        rlRoot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // With three entries, taps move position to 1 and 2, and the third tap makes it 3,
                // which is greater than 2, so the popup closes.
                position++
                if (position > list.size - 1) {
                    this@PopGuideView.dismiss()
                } else {
                    guideView.setOvalParams(list.get(position).x, list.get(position).y, list.get(position).radius)
                    setContentView(list.get(position))
                }
            }
        })
        // Runs after 100 ms rather than at once, so the container has had a chance to be laid out
        // before setContentView reads its width and height.
        PosterHandler.instance.postDelayed(object : Runnable {
            override fun run() {
                llContanier.visibility = View.VISIBLE
                guideView.setOvalParams(list.get(position).x, list.get(position).y, list.get(position).radius)
                setContentView(list.get(position))
            }
        }, 100)
    }

    // Mirrors the tip bubble and moves it next to the highlighted circle, depending on the corner given by type
    private fun setContentView(data: GuideViewBean) {
        // Any type value other than the four corner constants, such as the default 0, matches no
        // branch, so only the text changes and the bubble keeps its previous transform.
        tvContent.text = data.contentText.create()
        when (data.type) {

            LEFT_TOP -> {
                llContanier.rotationY = 180f
                llContanier.rotation = 0f
                // clContent gets the same flip as its parent; the two mirrorings cancel, so the
                // text reads normally.
                clContent.rotationY = 180f
                clContent.rotation = 0f
                // The bubble starts 40% of a radius to the right of the centre, e.g. x=200 and
                // radius=50 give translationX 220.
                llContanier.translationX = (data.x + data.radius * 0.4).toFloat()
                llContanier.translationY = data.y.toFloat()
            }
            RIGHT_TOP -> {
                llContanier.rotationY = 0f
                llContanier.rotation = 0f
                clContent.rotationY = 0f
                clContent.rotation = 0f
                // Subtracting the width puts the bubble's right edge 40% of a radius left of the
                // centre.
                llContanier.translationX = (data.x - data.radius * 0.4 - llContanier.width).toFloat()
                llContanier.translationY = data.y.toFloat()
            }
            LEFT_BOTTOM -> {
                llContanier.rotation = 180f
                llContanier.rotationY = 0f
                clContent.rotation = 180f
                clContent.rotationY = 0f
                llContanier.translationX = (data.x + data.radius * 0.4).toFloat()
                // Subtracting the height puts the bubble's bottom edge on y, so it sits above the
                // centre.
                llContanier.translationY = (data.y - llContanier.height).toFloat()
            }
            RIGHT_BOTTOM -> {
                llContanier.rotation = 180f
                llContanier.rotationY = 180f
                clContent.rotation = 180f
                clContent.rotationY = 180f
                llContanier.translationX = (data.x - data.radius * 0.4 - llContanier.width).toFloat()
                llContanier.translationY = (data.y - llContanier.height).toFloat()
            }
        }
    }

    /**
     * Rectangle variant: it highlights a ratangleWidth by ratangleHeight area and never flips the
     * bubble. The bubble's right edge lands 10 dp right of x, and its top lands 15 dp below y.
     */
    private fun setStudyGuideView(data: GuideViewBean) {
        tvContent.text = data.contentText.create()
        guideView.setRectParams(data.x, data.y, data.ratangleWidth, data.ratangleHeight)
        llContanier.rotationY = 0f
        llContanier.rotation = 0f
        clContent.rotationY = 0f
        clContent.rotation = 0f
        llContanier.translationX = (data.x.toFloat() - llContanier.getWidth() + dpToPxInt(10f))
        llContanier.translationY = data.y.toFloat() + dpToPxInt(15f)

    }

    /**
     * Values for GuideViewBean.type, naming the corner of the bubble that setContentView lines up
     * with the highlight.
     */
    companion object {
        const val RIGHT_TOP = 1
        const val LEFT_TOP = 2
        const val LEFT_BOTTOM = 3
        const val RIGHT_BOTTOM = 4
    }

    override fun getClickToDismissView(): View {
        return getPopupWindowView()
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_guide_view)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initShowAnimation(): Animation {
        // Enters by sliding up from the bottom and leaves by sliding back down.
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    /**
     * x, y and radius are in pixels, the same units as the translations they feed. ratangleWidth
     * and ratangleHeight are read only by setStudyGuideView.
     */
    data class GuideViewBean(var x: Int = 0,
                             var y: Int = 0,
                             var radius: Int = 0,
                             var ratangleWidth: Int = 0,
                             var ratangleHeight: Int = 0,
                             var contentText: SpanUtils,
                             var type: Int = 0)

}
