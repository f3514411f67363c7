package com.lorvovo.hsehome.mvp.callback

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.publish.bean.ExpertItem

interface SecondPublishView {
    fun onLoadingStarted()
    fun onLoadingFinished()
    fun onError(message: String)
    fun onEmpty()
    fun onExpertsLoaded(success: Boolean, result: BaseResultItems<MutableList<ExpertItem>>)
}
