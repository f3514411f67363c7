package com.lorvovo.hsehome.inspection

import com.lorvovo.hsehome.mvp.fragment.my.bean.TroubleSortBean

/**
 * onEmpty is a separate callback; implementations must handle both paths.
 */
interface TroubleSortView {

    fun onSortLoaded(list: List<TroubleSortBean>)

    fun onEmpty()
}
