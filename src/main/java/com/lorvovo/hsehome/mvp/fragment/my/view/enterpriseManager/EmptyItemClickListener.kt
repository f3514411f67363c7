/*
 * Attachment row listener whose only effect on a tap is to replace the tapped view's click handler
 * with an empty one.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.toast.setOnClick

//附件条目点击监听
internal object EmptyItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        view.setOnClick {}
    }
}
