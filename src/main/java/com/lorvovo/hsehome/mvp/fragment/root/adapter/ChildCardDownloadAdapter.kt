/*
 * Binds ChildCardItem rows in a card grid: a title, a tip marker, a numeric badge and an icon
 * loaded through loadOss. The badge count is read from SpUtils under a key built from the current
 * session's huid, so it follows whichever user is signed in.
 */
package com.lorvovo.hsehome.mvp.fragment.root.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.root.bean.ChildCardItem
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.util.AppHolder

class ChildCardDownloadAdapter(layoutResId: Int, data: List<ChildCardItem>) : BaseQuickAdapter<ChildCardItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: ChildCardItem?) {
        helper?.apply {
            setText(R.id.tv_title, item?.cardTitle)
            // The tip shows for any nonzero tipNumber, negatives included; with a null item the
            // check is null != 0, which is true, so the tip is shown.
            setVisible(R.id.tvTip, item?.tipNumber != 0)
            // The "My downloads" card shows the stored count of new downloads for the current user
            when (getView<TextView>(R.id.tv_title)?.text) {
                "我的下载" -> {
                    // With no session, huid is null and the template writes the text null into the
                    // key, so all signed-out lookups share one key.
                    if (SpUtils.getInt(AppHolder.getApp(), "sp_user_new_down_product_USER_${UserUtils.getSessionInfo()?.tokenInfo?.huid}", 0) != 0) {
                        setVisible(R.id.tvTip0, true)
                        setText(R.id.tvTip0, SpUtils.getInt(AppHolder.getApp(), "sp_user_new_down_product_USER_${UserUtils.getSessionInfo()?.tokenInfo?.huid}", 0).toString())
                    }
                }
                else -> {
                    // Every card other than the downloads card hides the badge.
                    setVisible(R.id.tvTip0, false)
                }
            }
            val ivIcon = getView<ImageView>(R.id.itemIvIcon)
            // A null referImageUrl is passed through to loadOss unchanged.
            if (ivIcon != null) ivIcon.loadOss(item?.referImageUrl)
        }
    }
}
