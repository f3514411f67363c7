/*
 * Single callback that receives a certificate list wrapped in BaseResultItems, with no load-more
 * flag.
 */
package com.lorvovo.hsehome.presenter.view.zone

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneCertUnlanListBean

interface ZoneCertUnlanView {
    fun onCertListLoaded(baseResult: BaseResultItems<List<ZoneCertUnlanListBean>>)
}
