/*
 * Callbacks for a publish screen: the duplicate check on a selected file, with its path and info,
 * and the final publish result.
 */
package com.lorvovo.hsehome.mvp.callback

import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPublishResult
import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo

interface PublishProductView {
    fun showDuplicateResult(isNewFile: Boolean, selFilePath: String, data: FileInfo)
    fun showPublishResult(productPublishResult: ProductPublishResult)
}
