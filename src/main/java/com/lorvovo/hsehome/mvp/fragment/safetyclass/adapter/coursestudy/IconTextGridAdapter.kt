/*
 * Binds a grid whose data is the icon list. Each cell takes its text from textRes at the same
 * position and shows a red dot on the exercise or exam cell when that cell's flag is set.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.coursestudy

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R

/**
 * 图标加文字的九宫格的Adapter
 * */
class IconTextGridAdapter(
    private val iconRes: MutableList<Int>, private val textRes: MutableList<Int>,
    viewResId: Int, private val showExerciseDot: Boolean, private val showExamDot: Boolean
) : BaseQuickAdapter<Int, BaseViewHolder>(viewResId, iconRes) {

    /**
     * item is ignored; the icon and text are looked up by adapterPosition, so textRes needs at
     * least as many entries as iconRes.
     */
    override fun convert(helper: BaseViewHolder?, item: Int?) {
        //是否显示红色的圆点（做练习和去考试是否显示小红点）
        helper?.setVisible(
            R.id.viewRedOval,
            (textRes[helper.adapterPosition] == R.string.do_exercises
                    && showExerciseDot) ||
                    (textRes[helper.adapterPosition] == R.string.do_exam && showExamDot)
        )


        //设置文字
        helper?.setText(R.id.itemTvName, textRes[helper.adapterPosition])

        //设置图片
        helper?.setImageResource(R.id.itemIvPic, iconRes[helper.adapterPosition])
    }

}
