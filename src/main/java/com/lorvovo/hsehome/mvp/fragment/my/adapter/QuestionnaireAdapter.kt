/*
 * Renders a single-choice questionnaire list that checks the row whose examId equals
 * selected.examId. It uses the same row ids as the certificate list and always hides the chip
 * group and the red dot.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.QuestionnairListBean

class QuestionnaireAdapter(layoutResId: Int, data: MutableList<QuestionnairListBean>?) :
    BaseQuickAdapter<QuestionnairListBean, BaseViewHolder>(layoutResId, data) {

    /**
     * The "-1" id leaves every row unchecked until a caller assigns a chosen item and rebinds.
     */
    var selected = QuestionnairListBean("-1")
    override fun convert(helper: BaseViewHolder, item: QuestionnairListBean) {
        helper.getView<ImageView>(R.id.ivCheck).setImageResource(
            if (item.examId == selected.examId) R.drawable.icon_check
            else R.drawable.icon_un_check
        )
        helper.setText(R.id.itemTvContent, item.examName)
        helper.addOnClickListener(R.id.clCertificateRoot)
        helper.setGone(R.id.chipGroup, false)
        helper.setGone(R.id.ivRedDot, false)
    }

}
