/*
 * Binds expert entries to rows with an avatar, name, brief, count line, certification badge and
 * two attention buttons. isFocus decides which button shows. Both buttons report the row position
 * to the one ItemClickListener the owner sets.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExlposionProofExpertBean
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn

class ExplosionProofExpertListAdapter(layoutResId: Int, data: List<ExlposionProofExpertBean>) : BaseQuickAdapter<ExlposionProofExpertBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Implemented by the owner; pos is the holder's layout position, read when the click happens.
     */
    interface ItemClickListener{
        fun onItemClick(pos: Int)
    }
    /**
     * Because it is lateinit, it must be assigned before any attention button is tapped, or the
     * click throws.
     */
    lateinit var listener: ItemClickListener
    override fun convert(helper: BaseViewHolder, item: ExlposionProofExpertBean) {
        //头像
        val ivIcon = helper.getView<ImageView>(R.id.itemIvHead)
        ivIcon.loadHeadIconOss(item.heeFileUrl)

        helper.setText(R.id.itemTvName, item.showname)
                .setText(R.id.itemTvContent, item.personalBrief)
                .setText(R.id.tvExpertData, "资料: ${item.proNums}")

        val stvAttention = helper.getView<SuperTextView>(R.id.stvAttention)
        val stvAttention1 = helper.getView<SuperTextView>(R.id.stvAttention1)
        // A positive isFocus shows stvAttention1 and hides stvAttention, and any other value
        // does the reverse, so exactly one state shows per row.
        if(item.isFocus.toInt()>0){
            helper.setVisible(R.id.stvAttention1, true)
            helper.setVisible(R.id.stvAttention, false)
        }else{
            helper.setVisible(R.id.stvAttention1, false)
            helper.setVisible(R.id.stvAttention, true)
        }

        // The two buttons use setOnClickIsLoginIn and setOnClick but send the same position. The
        // listener must therefore check the item's isFocus to tell which state was tapped.
        stvAttention.setOnClickIsLoginIn {
            listener.onItemClick(helper.layoutPosition)
        }

        stvAttention1.setOnClick {
            listener.onItemClick(helper.layoutPosition)
        }

        val ivAttest = helper.getView<ImageView>(R.id.ivCertified)
        // Reset before the switch because rows are recycled. REALNAME and EXPERT pick badge
        // pictures, and any other code hides the badge.
        ivAttest.visibility = View.VISIBLE
        when (item.verifyCode) {
            "REALNAME" -> helper.getView<ImageView>(R.id.ivCertified).loadResourcePic(R.drawable.user_attest_personal)
            "EXPERT" -> helper.getView<ImageView>(R.id.ivCertified).loadResourcePic(R.drawable.user_attest_expert)
            else -> ivAttest.visibility = View.GONE
        }

    }
}
