/*
 * Binds each inspection task to a row titled by its position (the first row is 任务1) and shows its
 * content and a compact inspector list. The list names at most three users, each cut by
 * truncateName and joined by "、", then adds "等N人" when there are more. The copy button is a
 * child-click target and is set to GONE when hideCopy is true.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean

class InspectionTaskAdapter(layoutResId: Int, list: List<InspectionTaskBean>?, private val hideCopy: Boolean) :
    BaseQuickAdapter<InspectionTaskBean, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: InspectionTaskBean) {
        val sb = StringBuilder()
        // An empty list shows "0人"; the loop below then appends nothing.
        if (item.cptCptuUsers.isEmpty()) {
            sb.append("0人")
        }
        item.cptCptuUsers.withIndex().forEach { (i, user) ->
            when (i) {
                0 -> sb.append(truncateName(user.name))
                1, 2 -> sb.append("、${truncateName(user.name)}")
                else -> { }
            }
        }
        // Example: five users A to E give "A、B、C等5人", while exactly three users give "A、B、C" with
        // no count.
        if (item.cptCptuUsers.size > 3) {
            sb.append("等${item.cptCptuUsers.size}人")
        }
        helper.setText(R.id.tvTaskName, "任务${helper.layoutPosition + 1}")
        helper.setText(R.id.tvDescribe, item.cptContent)
        helper.setText(R.id.tvInspectionCount, "检查人员：" + sb.toString())
        helper.addOnClickListener(R.id.tvCopy)
        helper.setGone(R.id.tvCopy, !hideCopy)
    }

    /**
     * Example: "ABCD" becomes "ABC...", while "ABC" is returned unchanged.
     */
    private fun truncateName(name: String): String {
        return if (name.length >= 4) {
            name.substring(0, 3) + "..."
        } else {
            name
        }
    }
}
