/*
 * Handles taps on rows of the waiting list. For a row whose gafType is "1", it opens the apply
 * screen with that row's gafId, and it does so for a result using the fragment's request code, so
 * the list reloads when the screen returns.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.mvp.fragment.my.adapter.JoinPersonnelAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean

internal class WaitJoinItemClickListener(private val joinAdapter: JoinPersonnelAdapter, private val fragment: WaitJoinFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = joinAdapter.data[position] as JoinPersonnelBean
        // Rows with any other gafType ignore the tap.
        if (bean.gafType == "1") {
            //待加入人员
            val secondFragment = AddEnterpriseApplyFragment.newInstance(bean.gafId.toInt())
            fragment.startForResult(secondFragment, fragment.requestCode)
        }
    }
}
