/*
 * Callback that receives one page of recommended users wrapped in BaseResultItems.
 */
package com.lorvovo.hsehome.mvp.home.callback

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.talk.bean.RecommendUserBean

interface RecommendUserView {
    fun showRecommendUsers(result: BaseResultItems<List<RecommendUserBean>>)
}
