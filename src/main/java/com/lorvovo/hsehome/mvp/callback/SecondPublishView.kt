/*
 * Callbacks for a publish screen: an uploaded image URL, publish success, photo upload or
 * load-more failure, and a page of experts flagged as load-more.
 */
package com.lorvovo.hsehome.mvp.callback

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.publish.bean.ExpertItem

interface SecondPublishView {
    fun onImageUrlReceived(url: String)
    fun onPublishSucceeded()
    fun onPhotoUploadFailed()
    fun onLoadMoreFailed()
    fun onExpertsLoaded(isLoadMore: Boolean, data: BaseResultItems<List<ExpertItem>>)
}
