package com.lorvovo.hsehome.inspection

import com.lorvovo.hsehome.mvp.fragment.my.bean.TroubleSortBean

/**
 * The sort list and the publish result are separate callbacks; implementations must handle both.
 */
interface TroubleSortView {

    fun onTroubleSortsLoaded(items: List<TroubleSortBean>)

    fun onTroublePublished()
}
