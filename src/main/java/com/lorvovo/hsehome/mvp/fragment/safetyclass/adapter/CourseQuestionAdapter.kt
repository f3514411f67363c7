/*
 * Shows one numbered badge per question, as in an exercise score sheet. The badge is green when
 * the question was answered right and red otherwise.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseQuestion

class CourseQuestionAdapter(layoutResId: Int, data: List<CourseQuestion>?) :
    BaseQuickAdapter<CourseQuestion, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, currentQuestion: CourseQuestion?) {
        // Numbers start at 1 and come from the row position, not from any field of the question.
        helper?.setText(R.id.itemTvNum, "${helper.layoutPosition + 1}")
        // Only isRight equal to 1 counts as right; any other value, or a null item, falls into the
        // red style.
        if (currentQuestion?.isRight == 1) {
            helper?.setTextColor(R.id.itemTvNum, mContext.resources.getColor(R.color.text_green))
            helper?.setBackgroundRes(
                R.id.itemTvNum,
                R.drawable.shape_rectangle_green_exercise_score
            )
        } else {
            helper?.setTextColor(R.id.itemTvNum, mContext.resources.getColor(R.color.funds_income))
            helper?.setBackgroundRes(R.id.itemTvNum, R.drawable.shape_rectangle_red_exercise_score)
        }
    }
}
