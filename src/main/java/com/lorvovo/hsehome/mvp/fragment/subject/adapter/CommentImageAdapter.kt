/*
 * Renders each image URL of a comment as a square-cornered cell, fitted to center, and can overlay
 * the total image count on the third cell so a cut-down set still shows how many images exist.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.loadImageViewDefaultHseHomePicFitCenter
import com.lorvovo.hsehome.view.RoundImageView

class CommentImageAdapter(layoutResId: Int, data: List<String>, private val imageCount: Int, private val showCount: Boolean) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val tvImageCount = helper.getView(R.id.tvImageCount) as TextView
        // Only layout position 2, the third cell, carries the label; e.g. imageCount 5 with
        // showCount true shows "5 张", while exactly 3 images keeps it hidden.
        if (helper.layoutPosition == 2 && imageCount > 3 && showCount) {
            tvImageCount.visibility = View.VISIBLE
            tvImageCount.text = "$imageCount 张"
        } else {
            tvImageCount.visibility = View.GONE
        }

        val iv = helper.getView(R.id.ivImage) as RoundImageView
        iv.setCornerRadius(0f)
        iv.loadImageViewDefaultHseHomePicFitCenter(item)
    }
}
