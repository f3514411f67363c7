/*
 * Shows newbie task rows whose title and reward text come from two string resource arrays read
 * lazily from mContext and indexed by row position; the Boolean items themselves are never read
 * while binding.
 */
package com.lorvovo.hsehome.mvp.fragment.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R

/**
 * 新手任务
 */
class NewbieTaskAdapter protected constructor() :
        BaseQuickAdapter<Boolean, BaseViewHolder>(0) {

    override fun convert(helper: BaseViewHolder, item: Boolean) {
        // The position is shifted by one: position 1 reads entry 0, while position 0 or any
        // position past the end of an array yields null and leaves that text unset.
        titles.getOrNull(helper.adapterPosition - 1)?.let { title ->
            helper.setText(R.id.tvNewbieTaskTitle, title)
        }
        integrals.getOrNull(helper.adapterPosition - 1)?.let { integral ->
            helper.setText(R.id.tvCompleteIntegrals, integral)
        }
    }

    private val titles: Array<String> by lazy(LazyThreadSafetyMode.NONE) {
        with(mContext.resources) {
            getStringArray(R.array.array_newbie_task_title)
        }
    }
    private val integrals: Array<String> by lazy(LazyThreadSafetyMode.NONE) {
        with(mContext.resources) {
            getStringArray(R.array.array_newbie_task_integral)
        }
    }

}
