/*
 * Maps numeric medal codes to medal icons in each row's ivMedal view; codes 2 and 3 pick the share
 * and service icons, and 1 or any other code shows the impact icon.
 */
package com.lorvovo.hsehome.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import org.jetbrains.anko.imageResource

class MedalAdapter(layoutResId: Int, data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        // The list is typed Any, so each element is cast through Number: a Long 2 or a Double 2.0
        // both become 2, while an element that is not a number throws ClassCastException.
        val item = (item as Number).toInt()
        convert(helper, item)
    }

    protected fun convert(helper: BaseViewHolder, item: Int) {
        val ivMedal: ImageView = helper.getView(R.id.ivMedal)
        var resId = R.drawable.icon_medal_impact
        when (item) {
            1 -> resId = R.drawable.icon_medal_impact
            2 -> resId = R.drawable.icon_medal_share
            3 -> resId = R.drawable.icon_medal_service
        }
        ivMedal.imageResource = resId
    }
}
