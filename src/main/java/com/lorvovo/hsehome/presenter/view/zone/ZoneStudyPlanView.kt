/*
 * Single callback that receives study plans wrapped in BaseResultItems.
 */
package com.lorvovo.hsehome.presenter.view.zone

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneStudyPlanListBean

interface ZoneStudyPlanView {
    fun onStudyPlanLoaded(baseResult: BaseResultItems<List<ZoneStudyPlanListBean>>)
}
