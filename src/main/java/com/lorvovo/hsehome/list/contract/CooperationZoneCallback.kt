/*
 * Receives cooperation zone list results: a loading toggle, then a success flag with the wrapped
 * bean list.
 */
package com.lorvovo.hsehome.list.contract

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.home.bean.CooperationZoneBean

interface CooperationZoneCallback {
    fun setLoading(loading: Boolean)
    fun onCooperationZoneResult(
        success: Boolean,
        result: BaseResultItems<List<CooperationZoneBean>>
    )
}
