/*
 * Lets Glide load an OssImg by downloading its imgUrl as an InputStream. The app's Glide module
 * registers the Factory, which hands out a new loader on every build.
 */
package com.lorvovo.hsehome.base

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.HttpUrlFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.lorvovo.hsehome.bean.OssImg
import java.io.InputStream

/**
 * 让 Glide 能以 OssImg 为图片来源: 按其地址下载
 */
class MyGlideLoader : ModelLoader<OssImg, InputStream> {

    override fun buildLoadData(model: OssImg, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
        // An empty URL returns no load data, so no request is made for that model.
        if (model.imgUrl.isEmpty()) return null
        // The cache key is the URL alone, so two OssImg with the same URL share cached images.
        // 2500 is the fetch timeout in milliseconds.
        return ModelLoader.LoadData(ObjectKey(model.imgUrl), HttpUrlFetcher(GlideUrl(model.imgUrl), 2500))
    }

    override fun handles(model: OssImg): Boolean = true

    class Factory : ModelLoaderFactory<OssImg, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<OssImg, InputStream> = MyGlideLoader()

        override fun teardown() {}
    }
}
