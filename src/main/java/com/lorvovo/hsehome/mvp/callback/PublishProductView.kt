package com.lorvovo.hsehome.mvp.callback

import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPublishResult
import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo

interface PublishProductView {
    fun onUploadResult(success: Boolean, message: String, fileInfo: FileInfo)
    fun onPublished(result: ProductPublishResult)
}
