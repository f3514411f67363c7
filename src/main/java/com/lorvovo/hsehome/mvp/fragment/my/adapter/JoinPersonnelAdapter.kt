/*
 * Binds members joining a company. Each row shows a display name, a status label built from
 * gafCheckStatus and gafType, and a label colour and arrow that depend mainly on gafType.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean
import org.jetbrains.anko.textColor

/**
 * 加入单位人员列表
 */
class JoinPersonnelAdapter(layoutId: Int, data: MutableList<JoinPersonnelBean>) :
    BaseQuickAdapter<JoinPersonnelBean, BaseViewHolder>(layoutId, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: JoinPersonnelBean) {
        // Code "1" picks between two labels by gafType, codes "2" to "4" have fixed labels, and
        // any other code gives an empty label.
        val des = when (item.gafCheckStatus) {
            "1" -> if (item.gafType == "1") "去审核" else "对方确认中"
            "2" -> "已同意"
            "3" -> "已拒绝"
            "4" -> "已取消"
            else -> ""
        }
        // realname is used when it is non-empty; otherwise showname is shown, even if it is empty
        // too.
        if (item.realname.isNotEmpty()) {
            helper.setText(R.id.tvName, item.realname)
        } else {
            helper.setText(R.id.tvName, item.showname)
        }

        helper.setText(R.id.tvDes, des)
        val tvDes = helper.getView<TextView>(R.id.tvDes)
        // Only gafType "1" rows show the arrow. Their label is green while gafCheckStatus is "1"
        // or unrecognised, and gray once it is "2", "3" or "4". Rows with any other gafType are
        // always gray.
        if (item.gafType == "1") {
            if (item.gafCheckStatus == "2" || item.gafCheckStatus == "3" || item.gafCheckStatus == "4") {
                tvDes.textColor = ContextCompat.getColor(mContext, R.color.standard_text_gray_999999)
            } else {
                tvDes.textColor = ContextCompat.getColor(mContext, R.color.standard_background_green)
            }
            helper.setVisible(R.id.ivArrow, true)
        } else {
            tvDes.textColor = ContextCompat.getColor(mContext, R.color.standard_text_gray_999999)
            helper.setVisible(R.id.ivArrow, false)
        }

    }
}
