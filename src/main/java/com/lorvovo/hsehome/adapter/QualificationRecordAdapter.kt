/*
 * Binds each qualification record into one list row, and the list library calls convert once for
 * every row it shows. The info button is shown only when showActions is set. Tapping it posts a
 * StartFragmentEvent that opens QualificationInformationNewFragment with a copy of the item and
 * the row's position. The rest of the row comes from the item: a top gap on every row but the
 * first, validity text chosen by qualifiExpiredType, and at most one career label chosen by
 * content type, status and attached files.
 */
package com.lorvovo.hsehome.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.QualifiCertifiRecordsItem
import com.lorvovo.hsehome.mvp.fragment.my.view.set.QualificationInformationNewFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus

/**
 * 资质证照
 */
class QualificationRecordAdapter(layoutResId: Int, data: List<QualifiCertifiRecordsItem>,
                                 private val showActions: Boolean
) :
        BaseQuickAdapter<QualifiCertifiRecordsItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: QualifiCertifiRecordsItem) {
        helper.getView<TextView>(R.id.tvInfo).run {
            visibility = if (showActions) View.VISIBLE else View.GONE
            // The position is read when the row is tapped, not when it is bound, so the fragment
            // gets the row's position at the moment of the tap.
            setOnClickListener {
                EventBus.post(
                        StartFragmentEvent(
                                QualificationInformationNewFragment.newInstance(item.copy(), helper.adapterPosition)
                        )
                )
            }
        }

        val rootView = helper.getView<ConstraintLayout>(R.id.clRoot)
        // Only rows after the first get a 10dp top gap. Row 0 is set back to zero padding because
        // a recycled view may still carry the gap from an earlier row.
        if (helper.layoutPosition > 0){
            rootView.setPadding(0, dpToPxInt(10f), 0, 0)
        } else {
            rootView.setPadding(0, 0, 0, 0)
        }

        helper.setText(R.id.tvName, item.qualifiFullName)
        // 获取 tvValidity 这个控件
        val validityTextView = helper.getView<TextView>(R.id.tvValidity)

        // 根据条件设置文本内容
        if (item.qualifiExpiredType == 2) {
            // Type 2 shows the obtain date followed by "起长期有效", and type 1 shows the range
            // "obtain至expiry". For any other type this method sets no validity text.
            validityTextView.setText(DateUtils.formatDateOnly(item.qualifiObtainAt.toString()) + "起长期有效")
        } else if (item.qualifiExpiredType == 1) {
            // 类别：类别：1:固定期限 2:长期有效
            validityTextView.setText(DateUtils.formatDateOnly(item.qualifiObtainAt.toString()) + "至" + DateUtils.formatDateOnly(item.qualifiExpiredAt.toString()))
        }

        helper.getView<TextView>(R.id.tvCountryCareer)
                .visibility = if (item.qualifiContentType == 1) View.VISIBLE else View.GONE
        // Both labels are hidden first, so a recycled row never keeps a label from another item.
        // The checks below then show at most one of them.
        helper.getView<TextView>(R.id.tvCareerFile).visibility = View.GONE
        helper.getView<TextView>(R.id.tvCareerReview).visibility = View.GONE
        // qualifiRelateFiles must not be null, or the `!!` throws. With files present and content
        // type 1, status "1" shows the file label and status "2" shows the review label. Any other
        // status, for example "3", leaves both hidden.
        if (item.qualifiRelateFiles!!.size>0 && item.status == "1" && item.qualifiContentType == 1) {
            helper.getView<TextView>(R.id.tvCareerFile).visibility = View.VISIBLE
        }else if (item.qualifiRelateFiles!!.size>0 && item.status == "2" && item.qualifiContentType == 1) {
            helper.getView<TextView>(R.id.tvCareerReview).visibility = View.VISIBLE
        }
    }

}
