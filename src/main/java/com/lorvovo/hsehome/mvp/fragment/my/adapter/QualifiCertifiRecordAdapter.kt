/*
 * Binds one qualification certificate per row: its full name, a validity line chosen by expiry
 * type and the visibility of three labels. Which labels show depends on the content type, the
 * review status and whether related files exist.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.QualifiCertifiRecordBean
import com.lorvovo.hsehome.util.DateUtils

class QualifiCertifiRecordAdapter(layoutResId: Int, data: MutableList<QualifiCertifiRecordBean>) :
    BaseQuickAdapter<QualifiCertifiRecordBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: QualifiCertifiRecordBean) {
        helper.setText(R.id.stvName, item.qualifiFullName)
        // Type 2 prints the obtain date followed by a fixed open-ended suffix. Type 1 prints the
        // obtain and expiry dates joined by a literal separator. Any other type leaves tvLimitDate
        // unchanged.
        if (item.qualifiExpiredType == 2){
            helper.getView<TextView>(R.id.tvLimitDate).setText(DateUtils.formatDateOnly(item.qualifiObtainAt.toString()) +"起长期有效")
        }else if (item.qualifiExpiredType == 1){
            helper.getView<TextView>(R.id.tvLimitDate).setText(DateUtils.formatDateOnly(item.qualifiObtainAt.toString()) +"至"+ DateUtils.formatDateOnly(item.qualifiExpiredAt.toString()))
        }
        helper.getView<TextView>(R.id.tvCountryCareer).visibility = if (item.qualifiContentType == 1){View.VISIBLE}else{View.GONE}

        // Both labels are hidden first so that at most one of them ends up visible for each row.
        helper.getView<TextView>(R.id.tvCareerFile).setVisibility(View.GONE)
        helper.getView<TextView>(R.id.tvCareerReview).setVisibility(View.GONE)
        // The !! throws a NullPointerException when qualifiRelateFiles is null. When files exist
        // and the content type is 1, status "1" shows the file label and status "2" shows the
        // review label.
        if(item.qualifiRelateFiles!!.size>0&&item.status=="1"&&item.qualifiContentType == 1){
            helper.getView<TextView>(R.id.tvCareerFile).setVisibility(View.VISIBLE)
        }else if(item.qualifiRelateFiles!!.size>0&&item.status=="2"&&item.qualifiContentType == 1){
            helper.getView<TextView>(R.id.tvCareerReview).setVisibility(View.VISIBLE)
        }

    }
}
