/*
 * View contract for paged discussion items: a BaseResultItems page with a refresh flag, loading
 * toggles, and the current page number whenever it changes.
 */
package com.lorvovo.hsehome.safer

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoCaYuDiscus

interface SaferCaYuView{

    fun onDiscussLoaded(isRefresh : Boolean , items : BaseResultItems<List<SaferInfoCaYuDiscus>>)

    fun onLoading(loading : Boolean)

    fun onPageChanged(page : Int )
}
