/*
 * Loads banner images: string paths go through loadOssDefaultHseBannerPic, which wraps them as
 * OssImg for the app's ImageLoader, while any other path type goes to Glide unchanged.
 */
package com.lorvovo.hsehome.base

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorvovo.hsehome.toast.loadOssDefaultHseBannerPic
import com.youth.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        //将传入的图片地址转成字符串再进行加载
        if (path is String) {
            imageView.loadOssDefaultHseBannerPic(path.toString())
        } else {
            Glide.with(context).load(path).into(imageView)
        }
    }
}
