/*
 * View callbacks for a list of laws and regulations: a count, wrapped pages of LawDetailBean with
 * a refresh flag, and a loading toggle.
 */
package com.lorvovo.hsehome.presenter.course

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailBean

/**
 * 法律法规列表
 */
interface LawListView {

    fun showLawCount(countLaw: Int)

    fun showLaws(refresh: Boolean, it: BaseResultItems<List<LawDetailBean>>)

    fun showLawLoading(load: Boolean)
}
