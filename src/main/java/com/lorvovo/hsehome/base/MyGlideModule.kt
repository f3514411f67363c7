package com.lorvovo.hsehome.base

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.c_2
import com.bumptech.glide.load.DecodeFormat
import com.lorvovo.hsehome.bean.OssImg
import java.io.InputStream

class MyGlideModule : com.bumptech.glide.i.b_2 {
    /**
     * Decodes bitmaps with full 32-bit colour.
     */
    override fun applyOptions(context: Context, builder: c_2) {
        builder.b(DecodeFormat.PREFER_ARGB_8888)  //解码方式-色彩格式
    }

    /**
     * Lets Glide take OssImg models, which MyGlideLoader fetches as InputStream.
     */
    override fun registerComponents(context: Context?, glide: Glide?, registry: Registry?) {
        registry?.d(OssImg::class.java, InputStream::class.java, MyGlideLoader.Factory())
    }
}
