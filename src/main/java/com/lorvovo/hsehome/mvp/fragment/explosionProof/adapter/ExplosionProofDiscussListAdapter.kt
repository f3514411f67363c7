/*
 * Binds discussion posts to rows with a title, plain-text body, view and post counts, a popular
 * tag, and the author's avatar, name and badge. createCpyId decides whether the author is a person
 * or a company. That choice drives the avatar, the name, the click target and which badge codes
 * apply. Tapping the avatar posts a StartFragmentEvent for SaferInformationFragment on the
 * EventBus.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDiscussBean
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.toast.htmlToPlainText
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus

class ExplosionProofDiscussListAdapter(layoutResId: Int, data: List<ExplosionProofDiscussBean>) : BaseQuickAdapter<ExplosionProofDiscussBean, BaseViewHolder>(layoutResId, data)  {

    override fun convert(helper: BaseViewHolder, item: ExplosionProofDiscussBean) {
        val discuss = htmlToPlainText(item.content)
        // tvQAMore is registered as a child view, so its clicks go to the child click listener the
        // owner sets on this adapter. The popular tag shows only when isHeat converts to 1.
        helper.setText(R.id.tvDiscussTitle, item.title)
                .setText(R.id.tvDiscuss, discuss)
                .setText(R.id.tvQANum, item.viewCount)
                .setText(R.id.itemTvDown, item.postCount)
                .setVisible(R.id.tvPopular, item.isHeat.toInt() == 1)
                .addOnClickListener(R.id.tvQAMore)

        // A post without a company id belongs to a person, otherwise to a company
        val real = (item.createCpyId.toInt()<=0)
        val headIcon: String = if (real) item.avatarPicUrl else item.companyLogoPicUrl
        val name: String = if (real) item.showname else item.companyName

        val ivFaceIcon = helper.getView<ImageView>(R.id.itemIvHead)
        ivFaceIcon.loadHeadIconOss(headIcon)
        // The lambda captures item and real from this bind. It passes huid for a person or
        // createCpyId for a company, together with the flag.
        ivFaceIcon.setOnClick{
            EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(if (real) item.huid else item.createCpyId, real)))
        }

        helper.getView<TextView>(R.id.tvName).text = name
        val ivSafer = helper.getView<ImageView>(R.id.ivCertified)
        // Only a value of exactly 0 takes the personal codes REALNAME and EXPERT. Any other value,
        // negative included, checks cpyVerifyCode against HSE and REAL, and an unmatched code
        // hides the badge.
        if (item.createCpyId.toInt() == 0) {
            when (item.verifyCode) {
                "REALNAME" -> {
                    ivSafer.visibility = View.VISIBLE
                    ivSafer.setImageResource(R.drawable.user_attest_personal_simple)
                }
                "EXPERT" -> {
                    ivSafer.visibility = View.VISIBLE
                    ivSafer.setImageResource(R.drawable.user_attest_expert_simple)
                }
                else -> ivSafer.visibility = View.GONE
            }
        } else {
            when (item.cpyVerifyCode) {
                "HSE" -> {
                    ivSafer.visibility = View.VISIBLE
                    ivSafer.setImageResource(R.drawable.company_agency_attest_simple)
                }
                "REAL" -> {
                    ivSafer.visibility = View.VISIBLE
                    ivSafer.setImageResource(R.drawable.company_enterprise_attest_simple)
                }
                else -> ivSafer.visibility = View.GONE
            }
        }
    }
}
