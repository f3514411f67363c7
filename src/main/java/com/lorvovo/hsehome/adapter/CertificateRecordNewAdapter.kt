/*
 * Binds each qualification-certificate row. The edit button shows only when the list is editable,
 * and tapping it posts an EventBus event that opens the certificate detail screen. The title is
 * the certificate name, sometimes followed by a status badge image.
 */
package com.lorvovo.hsehome.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.CertificateRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.view.set.QualificationCertDetailNewFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils

/**
 * Read at every bind, so it sets both the edit button's visibility and whether the in-progress
 * badge may appear.
 */
class CertificateRecordNewAdapter(
    layoutResId: Int,
    data: List<CertificateRecordItem>,
    private var editable: Boolean
) : BaseQuickAdapter<CertificateRecordItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CertificateRecordItem) {
        val tvToEdit = helper.getView<TextView>(R.id.tvToEdit)
        tvToEdit.visibility = if (editable) View.VISIBLE else View.GONE
        // The detail screen gets its own copy of the item, and the position is the one current
        // when the button is tapped.
        tvToEdit.setOnClickListener {
            EventBus.post(
                StartFragmentEvent(
                    QualificationCertDetailNewFragment.newInstance(
                        item.copy(), helper.adapterPosition
                    )
                )
            )
        }

        val name: CharSequence
        // A verified item with status 1 gets the certified badge whether or not the list is
        // editable.
        if (item.isVerified == 1 && item.status == 1) {
            name = SpanUtils().run {
                append(item.name)
                append("  ")
                // The two spaces appended before the badge keep it apart from the name; the !!
                // throws if the drawable can't be loaded.
                appendImage(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.icon_work_certified
                    )!!, 2
                )
                create()
            }
        } else if (item.isVerified == 1 && item.status == 2 && editable) {
            name = SpanUtils().run {
                append(item.name)
                append("  ")
                appendImage(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.icon_is_certing
                    )!!, 2
                )
                create()
            }
        } else {
            // Every other case shows the plain name, for example a verified item with status 2
            // when the list is not editable.
            name = item.name
        }

        helper.setText(R.id.tvTitle, name)

    }
}
