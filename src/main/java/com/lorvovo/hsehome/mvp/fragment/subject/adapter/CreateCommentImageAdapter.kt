/*
 * Drives the image picker row of a comment editor: each chosen image gets a cell with a delete
 * badge, and while fewer than six are chosen one extra trailing cell shows an upload icon. Taps on
 * the image or the badge go to one listener with the tapped view and the position, so the caller
 * tells add, preview and delete apart.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.load
import com.lorvovo.hsehome.toast.loadResourcePic

class CreateCommentImageAdapter(private var data: List<String>) :
    RecyclerView.Adapter<CreateCommentImageAdapter.ImageViewHolder>() {

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImg = itemView.findViewById<ImageView>(R.id.ivImg)
        val ivDelete = itemView.findViewById<ImageView>(R.id.ivDelete)
    }

    /**
     * Must be set through either setter before the first tap, otherwise the lateinit read in the
     * click handlers throws.
     */
    private lateinit var mOnImageItemClick: OnImageItemClickListener

    interface OnImageItemClickListener {
        fun onImageClick(view: View, position: Int)
    }

    fun setOnImageItemClickListener(listener: OnImageItemClickListener) {
        mOnImageItemClick = listener
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {

        // With four images getItemCount is five, so position 4 is the upload tile; at six images
        // no tile is added and every position maps into data.
        if (data.size < 6 && position == data.size) {
            holder.ivImg.loadResourcePic(R.drawable.icon_upload_image)
            holder.ivDelete.visibility = View.GONE
        } else {
            holder.ivImg.load(data[position])
            holder.ivDelete.visibility = View.VISIBLE
        }

        holder.ivImg.setOnClickListener {
            Log.d("position", position.toString())
            mOnImageItemClick.onImageClick(holder.ivImg, position)
        }

        holder.ivDelete.setOnClickListener {
            Log.d("position", position.toString())
            mOnImageItemClick.onImageClick(holder.ivDelete, position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_create_comment_image, parent, false)
        return ImageViewHolder(itemView)
    }

    fun setOnImageItemClick(onImageItemClick: OnImageItemClickListener) {
        mOnImageItemClick = onImageItemClick
    }

    override fun getItemCount(): Int {
        return if (data.size < 6) data.size + 1 else data.size
    }
}
