/*
 * Same shape as SaferCaYuView but for SaferInfoPubDiscus items: a page with a refresh flag,
 * loading state, and page-number changes.
 */
package com.lorvovo.hsehome.safer

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoPubDiscus

interface SaferPubView {
    fun onDiscussLoaded(isRefresh: Boolean,items: BaseResultItems<List<SaferInfoPubDiscus>>)

    fun onLoading(loading: Boolean)

    fun onPageChanged(page : Int)
}
