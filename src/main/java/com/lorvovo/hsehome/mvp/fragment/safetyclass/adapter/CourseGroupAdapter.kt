/*
 * Binds course-group names into SuperTextView chips. The chip whose courGrpId equals the id fixed
 * at construction gets white text on green, and every other chip gets dark text on gray.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SafeClassCourseBean

class CourseGroupAdapter(i: Int, list: List<SafeClassCourseBean>?, private val mCourGrpId: String) : BaseQuickAdapter<SafeClassCourseBean, BaseViewHolder>(i, list) {

    override fun convert(helper: BaseViewHolder, item: SafeClassCourseBean?) {
        val itemCourseGroup = helper.getView<SuperTextView>(R.id.itemTvText)
        itemCourseGroup.setText(item?.courGrpName)
        // Both branches set the text colour and the fill, so a recycled view never keeps the other
        // state. A null item gives a null id, which never equals the non-null mCourGrpId.
        if (item?.courGrpId == mCourGrpId) {
            itemCourseGroup.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            itemCourseGroup.setSolid(ContextCompat.getColor(mContext, R.color.green_29A777))
        } else {
            itemCourseGroup.setTextColor(ContextCompat.getColor(mContext, R.color.standard_text_black_262626))
            itemCourseGroup.setSolid(ContextCompat.getColor(mContext, R.color.gray_F4F4F4))
        }
    }

}
