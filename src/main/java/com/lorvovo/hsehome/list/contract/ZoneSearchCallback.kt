/*
 * Receives zone search results: a loading toggle, then a success flag with the wrapped search
 * beans.
 */
package com.lorvovo.hsehome.list.contract

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.home.bean.ZoneSearchBean

/**
 * 合作专区
 */
interface ZoneSearchCallback {
    fun setLoading(loading: Boolean)

    fun onZoneSearchResult(
        success: Boolean,
        result: BaseResultItems<List<ZoneSearchBean>>
    )
}
