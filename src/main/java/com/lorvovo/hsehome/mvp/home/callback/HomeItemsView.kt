/*
 * Callbacks that deliver home items data or tell the view to stop refreshing.
 */
package com.lorvovo.hsehome.mvp.home.callback

import com.lorvovo.hsehome.mvp.fragment.root.bean.NewHomeItemsBean

interface HomeItemsView {
    fun showHomeItems(data: NewHomeItemsBean)
    fun disableRefresh()
}
