/*
 * Binds study plan rows in one of two layouts. The per-person layout shows a name with an optional
 * new badge, course counts, a deadline, a status tag and a circular progress bar. The summary
 * layout shows a status icon, member count, course count and end date. personMode is fixed at
 * construction by comparing layoutId with the person layout, so one adapter instance renders only
 * one style.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.CircleProgressBar
import org.jetbrains.anko.textColor

class StudyPlanAdapter(layoutId: Int, data: MutableList<StudyPlanDetailBean>) :
    BaseQuickAdapter<StudyPlanDetailBean, BaseViewHolder>(layoutId, data) {


    /**
     * Derived once from the layout resource and not reassigned anywhere in this class.
     */
    private var personMode = layoutId == R.layout.item_study_plan_for_person

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: StudyPlanDetailBean) {
        // Registers ivStudyNotice for BaseQuickAdapter's item-child click callback on every row,
        // in both layouts.
        helper.addOnClickListener(R.id.ivStudyNotice)

        val ivStatus = helper.getView<ImageView>(R.id.ivStatus)
        if (personMode) {
            val spanUtils = SpanUtils()
            spanUtils.append(item.name)
            var spans: SpannableStringBuilder? = null
            // When planPriReadStatus is "0", the name gets a space and the new-plan drawable
            // appended. If that drawable cannot be resolved, spans stays null, and that null is
            // what tvName receives.
            if (item.planPriReadStatus == "0") {
                val drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_study_plan_new)
                if (drawable != null) {
                    spanUtils.append(" ")
                    spanUtils.appendImage(drawable, 2)
                    spans = spanUtils.create()
                }
            } else {
                spans = spanUtils.create()
            }
            helper.setText(R.id.tvName, spans)

            // The first placeholder gets courseNums converted to a string, and the second gets
            // totalCourseVlength as it is.
            helper.setText(
                R.id.tvNum,
                mContext.getString(R.string.study_plan_person_course_num, item.courseNums.toString(), item.totalCourseVlength)
            )
            helper.setText(R.id.tvStudyNum, mContext.getString(R.string.study_plan_person_need_finish, item.courseShouldPeriod))
            // Unlike the texts above, the deadline prefix is hard-coded rather than taken from
            // string resources.
            helper.setText(R.id.tvTime, "截止时间:" + DateUtils.formatDateOnly(item.endTime))
            val superText = helper.getView<SuperTextView>(R.id.stv)
            // Statuses "0" and "1" are blue, "2" is red, and "3" and "6" are gray. Other values
            // clear the label.
            when (item.userPlanStatus) {
                "0" -> {
                    superText.text = mContext.getString(R.string.ongoing)
                    superText.textColor = ContextCompat.getColor(mContext, R.color.blue_0B71E8)
                    superText.setStrokeColor(ContextCompat.getColor(mContext, R.color.blue_0B71E8))
                }

                "1" -> {
                    superText.text = mContext.getString(R.string.has_not_started)
                    superText.textColor = ContextCompat.getColor(mContext, R.color.blue_0B71E8)
                    superText.setStrokeColor(ContextCompat.getColor(mContext, R.color.blue_0B71E8))
                }

                "2" -> {
                    superText.text = mContext.getString(R.string.unfinished)
                    superText.textColor = ContextCompat.getColor(mContext, R.color.red_F13F3F)
                    superText.setStrokeColor(ContextCompat.getColor(mContext, R.color.red_F13F3F))
                }

                "3" -> {
                    superText.text = mContext.getString(R.string.finished)
                    superText.textColor = ContextCompat.getColor(superText.context, R.color.standard_text_gray_999999)
                    superText.setStrokeColor(ContextCompat.getColor(superText.context, R.color.standard_text_gray_999999))
                }

                "6" -> {
                    superText.text = mContext.getString(R.string.freeze)
                    superText.textColor = ContextCompat.getColor(superText.context, R.color.standard_text_gray_999999)
                    superText.setStrokeColor(ContextCompat.getColor(superText.context, R.color.standard_text_gray_999999))
                }

                else -> {
                    // Clearing the text and making the stroke transparent stops a recycled view
                    // from showing the previous row's tag. The text colour is left as it was.
                    superText.text = ""
                    superText.setStrokeColor(Color.TRANSPARENT)
                }
            }
            val circleProgressBar = helper.getView<CircleProgressBar>(R.id.progressBar)
            // The same integer courseProgress drives both views: for example, 40 sets the ring to
            // 40.0 and the label to "40%".
            circleProgressBar.progress = item.courseProgress.toFloat()
            helper.getView<TextView>(R.id.tvSchedule).text = item.courseProgress.toString() + "%"

        } else {
            // Only codes "3", "5" and "2" change the icon. Any other status leaves whatever image
            // the recycled view last held.
            when (item.status) {
                "3" -> ivStatus.setImageResource(R.drawable.icon_study_play_not_started)
                "5" -> ivStatus.setImageResource(R.drawable.icon_study_play_processing)
                "2" -> ivStatus.setImageResource(R.drawable.icon_study_play_compled)
            }
            helper.setText(R.id.tvName, item.name)
            helper.setText(R.id.tvJoin, mContext!!.getString(R.string.s_people, item.memberNums))
            helper.setText(R.id.tvCourse, mContext!!.getString(R.string.men_s, item.courseNums.toString()))
            // Here endTime goes through toString before formatting, whereas the person layout
            // passes it to formatDateOnly directly.
            helper.setText(R.id.tvEndTime, DateUtils.formatDateOnly(item.endTime.toString()))
        }
    }
}
