/*
 * Shows one page of a draggable photo viewer: a single image with a label such as （3/10）.
 * newInstance packs the URL, position, count and local flag into the arguments. onViewCreated then
 * picks a loader by the flag, wires tap and drag-exit to close the parent fragment, and builds the
 * label.
 */
package com.lorvovo.hsehome.mvp.fragment.common

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.loadImageViewDefaultHseHomePicFitCenter
import com.lorvovo.hsehome.toast.load
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.DragPhotoView
import kotlinx.android.synthetic.main.fragment_drag_photo_child.*
import org.jetbrains.anko.support.v4.withArguments

class DragPhotoChildFragment : BaseStatisticsFragment() {

    companion object {

        @JvmStatic
        fun newInstance(
            url: String,
            position: Int,
            count: Int,
            isLocal: Boolean?): DragPhotoChildFragment {
            val fragment = DragPhotoChildFragment()
            // withArguments stores the pairs in the fragment's arguments bundle under the keys
            // that onViewCreated reads back.
            fragment.withArguments(
                "arg_url" to url,
                "arg_position" to position,
                "arg_count" to count,
                "arg_is_local" to isLocal
            )
            return fragment
        }
    }

    @get:JvmName("layoutIdValue")
    private val layoutId: Int by lazy { R.layout.fragment_drag_photo_child }
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A false or missing flag loads the URL through loadImageViewDefaultHseHomePicFitCenter;
        // true uses the plain load extension.
        if (!arguments!!.getBoolean("arg_is_local")) {
            dragPhotoView.loadImageViewDefaultHseHomePicFitCenter(
                arguments?.getString("arg_url")
            )
        }
        else {
            dragPhotoView.load(
                arguments?.getString("arg_url")
            )
        }

        // Both tap and drag-exit call the parent's pop(). The cast throws unless the parent is a
        // DragPhotoFragment.
        dragPhotoView.setOnTapListener(
            object : DragPhotoView.OnTapListener {
                override fun onTap(view: DragPhotoView) {
                    (parentFragment as DragPhotoFragment).pop()
                }
            }
        )
        dragPhotoView.setOnExitListener(
            object : DragPhotoView.OnExitListener {
                override fun onExit(view: DragPhotoView, x: Float, y: Float, dw: Float, dh: Float) {
                    (parentFragment as DragPhotoFragment).pop()
                }
            }
        )
        // The color is set right after the position is appended, and the count and closing
        // parenthesis follow it.
        tvPage.text = SpanUtils()
            .append("（")
            .append(arguments!!.getInt("arg_position").toString())
            .setForegroundColor(
                ContextCompat.getColor(context!!,
                    R.color.standard_background_green)
            )
            .append("/${arguments!!.getInt("arg_count")}）")
            .create()
    }

    /**
     * Nothing needs releasing here, since the image and listeners are only set in onViewCreated.
     */
    override fun releaseViews() {}
}
