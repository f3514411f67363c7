/*
 * Lists qualification certificate rows with the full name, the validity period and status tags.
 * Each bind takes one QualifiCertifiRecordsItem and resets the edit link, the row padding, and the
 * visibility of the country-career, file and review tags. The edit link is shown only when the
 * adapter is editable. Tapping it posts a StartFragmentEvent that opens
 * QualificationInformationFragment with a copy of the item and -1.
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
import com.lorvovo.hsehome.mvp.fragment.my.view.set.QualificationInformationFragment
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.toast.dpToPxInt

class QualifiCertifiRecordAdapter(
    layoutResId: Int,
    data: List<QualifiCertifiRecordsItem>,
    private var editable: Boolean
) :
    BaseQuickAdapter<QualifiCertifiRecordsItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: QualifiCertifiRecordsItem) {
        val tvEdit: TextView = helper.getView(R.id.tvEdit)
        tvEdit.setVisibility(if (editable) View.VISIBLE else View.GONE)
        tvEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBus.post(StartFragmentEvent(QualificationInformationFragment.newInstance(item.copy(), -1)))
            }
        })

        val constraintLayout: ConstraintLayout = helper.getView(R.id.constraintLayout)
        if (helper.layoutPosition > 0) {
            val paddingTop: Int = dpToPxInt(10F)
            constraintLayout.setPadding(0, paddingTop, 0, 0)
        } else {
            constraintLayout.setPadding(0, 0, 0, 0)
        }

        helper.setText(R.id.tvTitle, item.qualifiFullName)
        val tvDate = helper.getView(R.id.tvDate) as TextView
        // expired type 2: valid indefinitely, 1: valid until the expiry date
        if (item.qualifiExpiredType == 2) {
            // Type 2 prints the obtain date followed by "起长期有效" (long-term valid from), and type 1
            // prints the obtain date, "至" (to) and the expiry date; both dates are formatted by
            // DateUtils.formatDateOnly.
            tvDate.text = DateUtils.formatDateOnly(
                item.qualifiObtainAt
                    .toString()
            ) + "起长期有效"
        } else if (item.qualifiExpiredType == 1) {
            tvDate.text = DateUtils.formatDateOnly(
                item.qualifiObtainAt
                    .toString()
            ) + "至" + DateUtils.formatDateOnly(item.qualifiExpiredAt.toString())
        }



        val tvCountryCareer: TextView = helper.getView(R.id.tvCountryCareer)
        // The country-career tag appears only for content type 1.
        tvCountryCareer.setVisibility(if (item.qualifiContentType == 1) View.VISIBLE else View.GONE)

        // Both tags are hidden first, so a recycled row never keeps a tag from its previous item;
        // at most one is shown afterwards. Both need at least one related file and content type 1:
        // status "1" shows the file tag, status "2" shows the review tag, and any other status
        // shows neither. qualifiRelateFiles must be non-null, or !! throws NullPointerException.
        helper.getView<TextView>(R.id.tvCareerFile).setVisibility(View.GONE)
        helper.getView<TextView>(R.id.tvCareerReview).setVisibility(View.GONE)
        if (item.qualifiRelateFiles!!.size > 0 && item.status == "1" && item.qualifiContentType == 1) {
            val tvAttachment: TextView = helper.getView(R.id.tvCareerFile)
            tvAttachment.setVisibility(View.VISIBLE)
        } else {
            if (item.qualifiRelateFiles!!.size > 0 && item.status == "2" && item.qualifiContentType == 1) {
                val tvCheck: TextView = helper.getView(R.id.tvCareerReview)
                tvCheck.setVisibility(View.VISIBLE)
            }
        }
    }
}
