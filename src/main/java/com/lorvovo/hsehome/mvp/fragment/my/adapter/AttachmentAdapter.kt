/*
 * Binds each Attachment to one of two row layouts, fixed at construction, and passes its fileUrl
 * to loadOss for the photo view. The layoutId field is kept so convert can tell which layout this
 * adapter inflates.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.Attachment
import com.lorvovo.hsehome.toast.loadOss

class AttachmentAdapter(private val layoutId: Int, data: List<Attachment>) :
    BaseQuickAdapter<Attachment, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: Attachment?) {
        // Any other layout binds nothing. The publish layout also hides its progress bar and add
        // icon, so its rows show only the photo.
        when (layoutId) {
            R.layout.item_service_photo -> {
                helper.getView<ImageView>(R.id.ivPhoto).loadOss(item!!.fileUrl)
            }

            R.layout.item_upload_photo_publish -> {
                helper.getView<ProgressBar>(R.id.progressBar2).visibility = View.GONE
                helper.getView<ImageView>(R.id.ivAddIcon).visibility = View.GONE
                helper.getView<ImageView>(R.id.ivPhoto).loadOss(item!!.fileUrl)
            }
        }


    }
}
