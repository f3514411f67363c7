/*
 * Binds talk list items to rows with title, poster name, view count, post count and avatar. A
 * small badge is picked from the item's verification code, covering both personal and company
 * codes in one mapping.
 */
package com.lorvovo.hsehome.mvp.fragment.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.toast.loadHeadIconOss

class TalkListAdapter(layoutId:Int, datas : MutableList<TalkListItemBean>): BaseQuickAdapter<TalkListItemBean,BaseViewHolder>(layoutId, datas){
    override fun convert(helper: BaseViewHolder, item: TalkListItemBean) {
        helper.setText(R.id.itemTvTitle,item.title)
        helper.setText(R.id.tvName,item.showname)
        helper.setText(R.id.tvScanNum,item.viewCount)
        helper.setText(R.id.tvDiscussNum,item.postCount)
        val ivHead = helper.getView<ImageView>(R.id.ivHead)
        ivHead.loadHeadIconOss(item.avatar)
        // Four codes map to simplified badges: REALNAME to personal, EXPERT to expert, REAL to
        // enterprise and HSE to agency. Each matching branch also sets the badge visible again,
        // since a recycled row may have hidden it.
        when(item.verifyCode){
            "REALNAME" -> {
                helper.setVisible(R.id.ivLogo, true)
                helper.setImageResource(R.id.ivLogo,R.drawable.user_attest_personal_simple)
            }
            "HSE" -> {
                helper.setVisible(R.id.ivLogo, true)
                helper.setImageResource(R.id.ivLogo,R.drawable.company_agency_attest_simple)
            }
            "REAL" -> {
                helper.setVisible(R.id.ivLogo, true)
                helper.setImageResource(R.id.ivLogo,R.drawable.company_enterprise_attest_simple)
            }
            "EXPERT" -> {
                helper.setVisible(R.id.ivLogo, true)
                helper.setImageResource(R.id.ivLogo,R.drawable.user_attest_expert_simple)
            }
            else -> {
                // Any other code, null included, lands here; setVisible(false) makes ivLogo
                // INVISIBLE rather than GONE, so the badge keeps its space in the layout.
                helper.setVisible(R.id.ivLogo, false)
            }
         }
    }

}
