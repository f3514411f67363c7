/*
 * Binds PurchaseCourseItemBean rows with title, duration, study mode, usage count, cover and a
 * colored course-type tag. Codes from the bean become display text here: learnMode picks a fixed
 * label for study_plan_type, cprivUseType chooses between an unlimited label and the count, and
 * three boolean flags pick the tag style.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.toast.loadOss
import org.jetbrains.anko.textColor

class StudyPlanCourseAdapter(layoutResId: Int, data: MutableList<PurchaseCourseItemBean>) : BaseQuickAdapter<PurchaseCourseItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PurchaseCourseItemBean) {
        // Only the codes nc, wc and cust produce text; any other learnMode leaves tvStudyPlan
        // empty.
        val study = when (item.learnMode) {
            "nc" -> mContext.getString(R.string.study_plan_type,"不监督")
            "wc" -> mContext.getString(R.string.study_plan_type,"监督")
            "cust" -> mContext.getString(R.string.study_plan_type,"自定义")
            else -> ""
        }
        helper.setText(R.id.tvCourseName, item.courseTitle)
        helper.setText(R.id.tvTime, mContext.getString(R.string.course_duration, item.courseVlength))
        helper.setText(R.id.tvStudyPlan, study)
        //使用人 不限制
        helper.setText(R.id.tvNums, mContext?.getString(R.string.can_study_people_num, if (item.cprivUseType == "nend") "不限人次" else item.cousreCanUseCount.toString()))

        helper.getView<ImageView>(R.id.ivCourse).loadOss(item.courseCoverFileUrl)
        val tvCourseType = helper.getView<TextView>(R.id.tvCourseType)
        // Flags are checked in the order A, B, C, so a course with several flags set gets the
        // first one's tag. Each branch sets text, color, background and visibility together, so a
        // recycled view keeps nothing from its last row. With no flag set, the tag is GONE.
        when {
            item.isCourseSetA -> {
                tvCourseType.text = mContext.getString(R.string.set_a_own_course)
                tvCourseType.textColor = ContextCompat.getColor(mContext, R.color.yellow_966500)
                tvCourseType.background = ContextCompat.getDrawable(mContext, R.drawable.icon_company_course_yellow_bg)
                tvCourseType.visibility = View.VISIBLE
            }
            item.isCourseSetB -> {
                tvCourseType.text = mContext.getString(R.string.set_b_online_traning)
                tvCourseType.textColor = ContextCompat.getColor(mContext, R.color.green_1C4200)
                tvCourseType.background = ContextCompat.getDrawable(mContext, R.drawable.icon_company_course_green_bg)
                tvCourseType.visibility = View.VISIBLE
            }
            item.isCourseSetC -> {
                tvCourseType.text = mContext.getString(R.string.set_c_third_party_course)
                tvCourseType.textColor = ContextCompat.getColor(mContext, R.color.blue_003081)
                tvCourseType.background = ContextCompat.getDrawable(mContext, R.drawable.icon_company_course_blue_bg)
                tvCourseType.visibility = View.VISIBLE
            }
            else -> tvCourseType.visibility = View.GONE
        }
    }
}
