/*
 * Binds certificate cards of four view types into a list, taking the layout from each bean's item
 * type as registered in init. convert registers the download and share taps on every row and then
 * fills the fields from one of two sources. Type 3 reads the bean's own course fields, and every
 * other type reads the nested upcData record. The registered taps are reported through the base
 * adapter's child-click listener.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean
import com.lorvovo.hsehome.toast.loadCertificateIconOss
import com.lorvovo.hsehome.util.DateUtils

/**
 * Types 1 and 3 share the safer layout, which has a head image and a number field. Types 2 and 4
 * share the platform layout, which this adapter fills without an image or number. Each type still
 * gets its own branch in convert.
 */
class CertificateAdapter(data: MutableList<CertificateBean>) : BaseMultiItemQuickAdapter<CertificateBean, BaseViewHolder>(data) {

    init {
        addItemType(1, R.layout.item_safer_certificate)
        addItemType(2, R.layout.item_platform_certificate)
        addItemType(3, R.layout.item_safer_certificate)
        addItemType(4, R.layout.item_platform_certificate)

    }

    override fun convert(helper: BaseViewHolder, item: CertificateBean) {

        helper.addOnClickListener(R.id.ivDownload)
        helper.addOnClickListener(R.id.tvCertificateShare)

        //类型3的数据直接取自bean，其他类型取自upcData
        when (helper.itemViewType) {
            3 -> {
                helper.getView<ImageView>(R.id.ivHead).loadCertificateIconOss(item.userCoverUrl)
                helper.setText(R.id.item_tvTitle, mContext.getString(R.string.course_s, item.courseTitle))
                helper.setText(R.id.tvName, mContext.getString(R.string.name_s, item.realname))
                helper.setText(R.id.tvNumber, mContext.getString(R.string.certificate_number_s, item.mccCode))
                helper.setText(R.id.tvCertificateTime, mContext.getString(R.string.get_time_s, DateUtils.formatDateOnly(item.mccCreatedAt)))
                helper.setText(
                    R.id.tvValid, when (item.certExpiredAt != "-1") {
                        true -> mContext.getString(R.string.certificate_valid_date_s, DateUtils.formatDateOnly(item.certExpiredAt))
                        else -> mContext.getString(R.string.certificate_valid_date_s, "永久有效")
                    }
                )
            }
            else -> {
                // These fields are common to types 1, 2 and 4. tvTitle is a separate view from
                // item_tvTitle, which the inner branches fill with a type-specific label.
                helper.setText(R.id.tvTitle, item.upcTitle)
                helper.setText(R.id.tvCertificateTime, mContext.getString(R.string.get_time_s, DateUtils.formatDateOnly(item.upcData.certCreatedAt)))
                helper.setText(R.id.tvValid, when (item.upcData.certExpireAt != "-1") {
                    true -> mContext.getString(R.string.certificate_valid_date_s, DateUtils.formatDateOnly(item.upcData.certExpireAt))
                    else -> mContext.getString(R.string.certificate_valid_date_s, "永久有效")
                }
                )

                // Type 4 uses the title slot for the holder's name and the name slot for the
                // certificate code, so it shows no plan name. A type not listed here gets only the
                // common fields set above.
                when (helper.itemViewType) {
                    2 -> {
                        helper.setText(R.id.item_tvTitle, "培训：" + item.upcData.planName)
                        helper.setText(R.id.tvName, mContext.getString(R.string.name_s, item.upcData.userRealnameCn))
                    }

                    4 -> {
                        helper.setText(R.id.item_tvTitle, mContext.getString(R.string.name_s, item.upcData.userRealnameCn))
                        helper.setText(R.id.tvName, mContext.getString(R.string.certificate_number_s, item.upcData.certCode))
                    }
                    1 -> {
                        helper.getView<ImageView>(R.id.ivHead).loadCertificateIconOss(item.upcData.userCoverUrl)
                        helper.setText(R.id.item_tvTitle, "课程：" + item.upcData.planName)
                        helper.setText(R.id.tvName, mContext.getString(R.string.name_s, item.upcData.userRealnameCn))
                        helper.setText(R.id.tvNumber, mContext.getString(R.string.certificate_number_s, item.upcData.certCode))
                    }
                }
            }
        }

    }
}
