/*
 * Binds each SubjectBean row in a BaseQuickAdapter list: the cover is loaded through loadOss, the
 * title is set, and the join button's label and colors follow documentAddStatus.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import org.jetbrains.anko.textColor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectBean
import com.lorvovo.hsehome.toast.loadOss

class JoinSubjectAdapter(layoutResId: Int, data: List<SubjectBean>) : BaseQuickAdapter<SubjectBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SubjectBean) {
        helper.getView<ImageView>(R.id.ivSubject).loadOss(item.coverUrl)
        helper.setText(R.id.tvSubjectTitle, item.title)

        // Registers the button as a child click target, so taps reach the adapter's item-child
        // click listener instead of the row click.
        helper.addOnClickListener(R.id.tvJoinSubject)
        val stvJoin = helper.getView<SuperTextView>(R.id.tvJoinSubject)
        // Only the exact string "1" counts as joined; any other value, including null, gets the
        // green join style.
        if(item.documentAddStatus == "1"){
            stvJoin.text = "已加入"
            stvJoin.setStrokeColor(ContextCompat.getColor(mContext, R.color.gray_EAEAEA))
            stvJoin.textColor = ContextCompat.getColor(mContext, R.color.standard_text_gray_999999)
            // Rows are recycled, so each branch sets text, stroke and text color itself; the
            // return keeps the join style below from overwriting the joined one.
            return
        }
        stvJoin.text = "加入"
        stvJoin.setStrokeColor(ContextCompat.getColor(mContext, R.color.standard_background_green))
        stvJoin.textColor = ContextCompat.getColor(mContext, R.color.standard_background_green)
    }
}
