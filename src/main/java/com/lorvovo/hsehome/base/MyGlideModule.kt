/*
 * Sets up Glide for the app: requests prefer ARGB_8888 decoding by default, and OssImg models are
 * registered with MyGlideLoader.Factory, so loading an OssImg yields an InputStream through that
 * loader. Appending the entry leaves Glide's built-in loaders in place for other model types.
 */
package com.lorvovo.hsehome.base

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.lorvovo.hsehome.bean.OssImg
import java.io.InputStream

class MyGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))  //解码方式-色彩格式
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry?.append(OssImg::class.java, InputStream::class.java, MyGlideLoader.Factory())
    }
}
