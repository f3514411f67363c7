/*
 * Binds purchasable courses while a study plan is being built. Each row shows the cover, title,
 * duration, learn-mode text, a set badge and an optional hint shown when the chosen count is below
 * requiredCount. The constructor's countNotUsed decides which per-course count is compared with
 * requiredCount. Taps on ivBottomArrow and tvSelectType are routed to the adapter's item-child
 * click listener.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.annotation.SuppressLint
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

class StudyPlanAddCourseAdapter(
    layoutId: Int,
    data: MutableList<PurchaseCourseItemBean>,
    private val requiredCount: Int,
    private val countNotUsed: Boolean
) :
    BaseQuickAdapter<PurchaseCourseItemBean, BaseViewHolder>(layoutId, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: PurchaseCourseItemBean) {
        val ivCover = helper.getView<ImageView>(R.id.ivCourse)
        val tvDes = helper.getView<TextView>(R.id.tvDes)
        val tvSelectType = helper.getView<TextView>(R.id.tvSelectType)

        // tvSelectType is shown only when courseLearnType is "cust". Its colour depends on
        // learnMode below, but the mode text itself goes to tvType.
        if (item.courseLearnType == "cust") {
            tvSelectType.visibility = View.VISIBLE
        } else {
            tvSelectType.visibility = View.GONE
        }
        // The colour is reset to link blue on every bind before the when below. As a result, only
        // rows whose learnMode is something other than nc, wc or cust end up in the warning red.
        tvSelectType.textColor = ContextCompat.getColor(mContext, R.color.standard_link_blue4670A8)
        val teamType = when (item.learnMode) {
            "nc" -> mContext.getString(R.string.study_plan_type, "不监督")
            "wc" -> mContext.getString(R.string.study_plan_type, "监督")
            "cust" -> mContext.getString(R.string.study_plan_type, "自定义")
            else -> {
                tvSelectType.textColor = ContextCompat.getColor(mContext, R.color.standard_warning_red)
                mContext.getString(R.string.study_plan_type, "请设置")
            }
        }
        val courseCount = if (countNotUsed) {
            item.courseWithNotUsedCount
        } else {
            item.cousreCanUseCount
        }
        ivCover.loadOss(item.courseCoverFileUrl)
        helper.setText(R.id.tvCourseName, item.courseTitle)
        helper.setText(R.id.tvDuration, mContext.getString(R.string.course_duration, item.courseVlength))
        helper.setText(R.id.tvType, teamType)
        // The hint appears only for set-C-only items whose chosen count falls short. For example,
        // requiredCount 5 with courseCount 3 shows it, while 5 with 5 hides it.
        if (item.isOnlySetC && courseCount < requiredCount) {
            tvDes.visibility = View.VISIBLE
        } else {
            tvDes.visibility = View.GONE
        }
        // Registering both child views on each bind lets the adapter's item-child click listener
        // receive taps on the arrow and on the mode label.
        helper.addOnClickListener(R.id.ivBottomArrow)
        helper.addOnClickListener(R.id.tvSelectType)

        val tvCourseType = helper.getView<TextView>(R.id.tvCourseType)
        var visibility = View.GONE
        // Set A takes precedence over B, and B over C, so an item flagged for several sets shows
        // only the first badge. The badge stays GONE when no flag is set.
        if (item.isCourseSetA || item.isCourseSetB || item.isCourseSetC) {
            if (item.isCourseSetA) {
                tvCourseType.text = mContext.getString(R.string.set_a_own_course)
                tvCourseType.textColor = ContextCompat.getColor(mContext, R.color.yellow_966500)
                tvCourseType.background = ContextCompat.getDrawable(mContext, R.drawable.icon_company_course_yellow_bg)

            } else if (item.isCourseSetB) {
                tvCourseType.text = mContext.getString(R.string.set_b_online_traning)
                tvCourseType.textColor = ContextCompat.getColor(mContext, R.color.green_1C4200)
                tvCourseType.background = ContextCompat.getDrawable(mContext, R.drawable.icon_company_course_green_bg)
            } else if (item.isCourseSetC) {
                tvCourseType.text = mContext.getString(R.string.set_c_third_party_course)
                tvCourseType.textColor = ContextCompat.getColor(mContext, R.color.blue_003081)
                tvCourseType.background = ContextCompat.getDrawable(mContext, R.drawable.icon_company_course_blue_bg)
            }
            visibility = View.VISIBLE
        }
        tvCourseType.visibility = visibility
    }

}
