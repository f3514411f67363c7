/*
 * Binds each purchased course to a selectable row showing its cover, title, duration and a check
 * icon chosen from checkType. The row also carries the remainder_study_people_num text built from
 * cousreCanUseCount, which is visible only when showRemainder is set.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.toast.loadOss
import org.jetbrains.anko.imageResource

class StudyCourseSelectAdapter(layoutResId: Int, data: List<PurchaseCourseItemBean>, private val showRemainder: Boolean) :
    BaseQuickAdapter<PurchaseCourseItemBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PurchaseCourseItemBean) {
        val ivCourse = helper.getView<ImageView>(R.id.ivCourse)
        val ivSelectedCourse = helper.getView<ImageView>(R.id.ivSelectedCourse)
        val canUseCount = item.cousreCanUseCount

        ivCourse.loadOss(item.courseCoverFileUrl)
        helper.setText(R.id.tvCourseName, item.courseTitle)
        helper.setText(R.id.tvTime, mContext.getString(R.string.course_duration, item.courseVlength))
        // Defaults to the unchecked icon, so an unexpected checkType is logged and still drawn as
        // unchecked.
        var checkRes = R.drawable.icon_people_multi_no_check
        // A checkType of -1 uses the default-no-check icon, 2 the default-check icon, 1 the
        // checked icon and 0 the unchecked icon.
        when (item.checkType) {
            -1 -> {
                checkRes = R.drawable.icon_people_multi_default_no_check
            }
            2 -> {
                checkRes = R.drawable.icon_people_multi_default_check
            }
            1 -> {
                checkRes = R.drawable.icon_people_multi_is_check
            }
            0 -> {
                checkRes = R.drawable.icon_people_multi_no_check
            }
            else -> {
                Logger.e("错误的状态checkType=${item.checkType}")
            }
        }
        ivSelectedCourse.imageResource = checkRes

        helper.setText(R.id.tvName, mContext!!.getString(R.string.remainder_study_people_num, canUseCount.toString()))
        // setVisible switches between VISIBLE and INVISIBLE, so the hidden count still takes up
        // its space in the row.
        helper.setVisible(R.id.tvName, showRemainder)
    }

}
