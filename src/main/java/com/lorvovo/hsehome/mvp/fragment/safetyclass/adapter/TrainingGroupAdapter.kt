/*
 * Binds training-group names into text views and gives each row one of four background drawables,
 * chosen by its position.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SafeClassTrainingGroupBean

class TrainingGroupAdapter(i: Int, list: List<SafeClassTrainingGroupBean>?) : BaseQuickAdapter<SafeClassTrainingGroupBean, BaseViewHolder>(i, list) {

    /**
     * Unlike the other adapters, this override declares item as non-null, so Kotlin rejects a null
     * entry when convert is called.
     */
    override fun convert(helper: BaseViewHolder, item: SafeClassTrainingGroupBean) {
        helper.getView<TextView>(R.id.itemTrainingGroup).text = item.courGrpName
        // Background colours cycle every four items
        when(helper.layoutPosition % 4) {
            0 -> helper.getView<TextView>(R.id.itemTrainingGroup).background = ContextCompat.getDrawable(mContext, R.drawable.icon_training_group_green_bg)
            1 -> helper.getView<TextView>(R.id.itemTrainingGroup).background = ContextCompat.getDrawable(mContext, R.drawable.icon_training_group_yellow_bg)
            2 -> helper.getView<TextView>(R.id.itemTrainingGroup).background = ContextCompat.getDrawable(mContext, R.drawable.icon_training_group_red_bg)
            3 -> helper.getView<TextView>(R.id.itemTrainingGroup).background = ContextCompat.getDrawable(mContext, R.drawable.icon_training_group_gray_bg)
        }
    }

}
