/*
 * Shows a user's courses in one list, in four states: learning, not started, finished and invalid.
 * The init block installs a delegate that reads each entity's itemType and registers one layout
 * per type; three states share one layout and the invalid state has its own. convert switches on
 * the holder's view type and casts the entity to the matching bean, so each entity's itemType must
 * agree with its class or the cast throws. Every state except invalid registers a child click on
 * itemTvButton.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.FinishCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvalidCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.LearningCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MY_STUDY_FINISHED
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MY_STUDY_INVALIDED
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MY_STUDY_LEARNING
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MY_STUDY_UNLEARNING
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.util.DateUtils

/**
 * No layout id goes to the super constructor, because each type's layout comes from the delegate.
 */
class MyStudyClassAdapter(
    data: MutableList<MultiItemEntity>?
) : BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        // The delegate must be assigned before any type is registered, since the chained calls
        // below register on this same instance.
        multiTypeDelegate = MyStudyClassTypeDelegate()
        multiTypeDelegate.registerItemType(MY_STUDY_LEARNING, R.layout.item_my_study_class)
            .registerItemType(MY_STUDY_UNLEARNING, R.layout.item_my_study_class)
            .registerItemType(MY_STUDY_FINISHED, R.layout.item_my_study_class)
            .registerItemType(MY_STUDY_INVALIDED, R.layout.item_my_study_invalid_class)
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when (helper?.itemViewType) {
            MY_STUDY_LEARNING -> {
                val course = item as LearningCourse
                // The tag icon shows only for courses granted through a plan. It is the zone icon
                // when planZoneId is above 0 and the company icon otherwise, so planZoneId 0 picks
                // the company icon.
                helper.setVisible(R.id.itemIvCpy, course.mlcPrivFrom == "plan")
                helper.getView<ImageView>(R.id.itemIvCpy).setImageResource(
                    if (course.planZoneId > 0) R.drawable.icon_tag_zone_course else R.drawable.icon_tag_company_course)
                helper.setText(R.id.itemTvTitle, course.courseTitle)
                // With an empty update time, the last-learn text is cleared for this bind.
                if (course.mlcUpdatedAt.isNotEmpty())
                    helper.setText(R.id.itemTvLastTime, mContext.getString(R.string.last_learn_time_) + DateUtils.formatMinute(course.mlcUpdatedAt))
                else
                    helper.setText(R.id.itemTvLastTime, "")
                helper.getView<ImageView>(R.id.itemIvImg).loadOss(course.courseCoverFileUrl)
                helper.setText(R.id.itemTvButton, mContext.getString(R.string.continue_study))
                helper.setVisible(R.id.itemTvProgress, true)
                // The progress text ends with mlcLearnProgress and a percent sign, so a progress
                // of 40 ends in 40%.
                helper.setText(R.id.itemTvProgress, "已学习${course.mlcLearnProgress}%")
                // The host receives taps on this button through the adapter's child click
                // callback.
                helper.addOnClickListener(R.id.itemTvButton)
            }
            MY_STUDY_FINISHED -> {
                val course = item as FinishCourse
                helper.setVisible(R.id.itemIvCpy, course.mlcPrivFrom == "plan")
                helper.getView<ImageView>(R.id.itemIvCpy).setImageResource(
                    if (course.planZoneId > 0) R.drawable.icon_tag_zone_course else R.drawable.icon_tag_company_course
                )
                helper.setText(R.id.itemTvTitle, course.courseTitle)
                if (course.mlcUpdatedAt.isNotEmpty())
                    helper.setText(R.id.itemTvLastTime, mContext.getString(R.string.last_learn_time_) +  DateUtils.formatMinute(course.mlcUpdatedAt))
                helper.getView<ImageView>(R.id.itemIvImg).loadOss(course.courseCoverFileUrl)
                helper.setText(R.id.itemTvButton, mContext.getString(R.string.see_results))
                helper.setVisible(R.id.itemTvProgress, true)
                // An mlcStatus of exactly ffail replaces the progress with the failed-test string.
                // Any other status shows the percentage, as for learning courses.
                helper.setText(R.id.itemTvProgress, if (course.mlcStatus == "ffail") mContext.getString(R.string.test_is_fail) else "已学习${course.mlcLearnProgress}%")
                helper.addOnClickListener(R.id.itemTvButton)
            }
            MY_STUDY_INVALIDED -> {
                // Invalid courses read privFrom and privInvalidAt rather than the mlc-prefixed
                // fields, and they bind to the separate invalid layout.
                val course = item as InvalidCourse
                helper.getView<ImageView>(R.id.itemIvImg).loadOss(course.courseCoverFileUrl)
                helper.setVisible(R.id.itemIvCpy, course.privFrom == "plan")
                helper.getView<ImageView>(R.id.itemIvCpy).setImageResource(
                    if (course.planZoneId > 0) R.drawable.icon_tag_zone_course else R.drawable.icon_tag_company_course)
                helper.setText(R.id.itemTvTitle, course.courseTitle)
                // Both lines pass their value as a format argument to a string resource, so the
                // surrounding wording lives in resources.
                helper.setText(R.id.itemTime, mContext.getString(R.string.course_invalid_time, DateUtils.formatMinute(course.privInvalidAt)))
                helper.setText(R.id.itemReason, mContext.getString(R.string.course_invalid_reason, course.privInvalidComment))
            }
            MY_STUDY_UNLEARNING -> {
                val course = item as UPurViewItem
                helper.setVisible(R.id.itemIvCpy, course.privFrom == "plan")
                helper.getView<ImageView>(R.id.itemIvCpy).setImageResource(
                    if (course.planZoneId > 0) R.drawable.icon_tag_zone_course else R.drawable.icon_tag_company_course
                )
                helper.setText(R.id.itemTvTitle, course.courseTitle)
                helper.getView<ImageView>(R.id.itemIvImg).loadOss(course.courseCoverFileUrl)
                helper.setText(R.id.itemTvButton, mContext.getString(R.string.start_study))
                // Not-started items show a start label and register the same button click as the
                // other active states.
                helper.addOnClickListener(R.id.itemTvButton)
            }
        }
    }

    class MyStudyClassTypeDelegate : MultiTypeDelegate<MultiItemEntity>() {
        /**
         * The entity must not be null here. Its itemType selects both the registered layout and
         * the convert branch.
         */
        override fun getItemType(item: MultiItemEntity?): Int = item!!.itemType
    }
}
