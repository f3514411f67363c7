/*
 * Callbacks that deliver the home result or reset the refresh state.
 */
package com.lorvovo.hsehome.mvp.home.callback

import com.lorvovo.hsehome.mvp.fragment.root.bean.HomeResult

interface HomeView {
    fun showHomeResult(homeResult: HomeResult)
    fun resetRefreshState()
}
