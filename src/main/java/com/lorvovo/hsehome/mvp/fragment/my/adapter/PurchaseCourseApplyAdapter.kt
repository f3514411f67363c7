/*
 * Binds the same course row as the purchase list, but here ivJump is shown and its icon is chosen
 * per item. applyMode is fixed at construction and picks one of two icon sets. In both modes a
 * "nend" item shows 不限 as its people count. A non-nend item whose cousreCanUseCount is 0 gets a
 * buy-again icon instead of the study icon.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.toast.loadOss

class PurchaseCourseApplyAdapter(layoutResId:Int,data:List<PurchaseCourseItemBean>,private val applyMode:Boolean):BaseQuickAdapter<PurchaseCourseItemBean,BaseViewHolder>(layoutResId,data)
{
    override fun convert(helper: BaseViewHolder, item: PurchaseCourseItemBean)
    {
        helper.addOnClickListener(R.id.ivJump)
        val img = helper.getView<ImageView>(R.id.ivCourse)
        img.loadOss(item.courseCoverFileUrl)

        helper.setText(R.id.tvCourseTitle,item.courseTitle)
        helper.setText(R.id.tvCan,mContext.getString(R.string.already_study_people_num_s_people,item.cprivUseNum))
        helper.setText(R.id.tvAlready, mContext.getString(R.string.can_study_people_num_s_people,item.cousreCanUseCount.toString()))

        val buy = helper.getView<TextView>(R.id.tvBuyout)
        val ivJump = helper.getView<ImageView>(R.id.ivJump)

        // In apply mode only "nend" items show tvBuyout. ivJump visibility is never set in this
        // branch; since applyMode never changes, it stays as the layout defines it.
        if(applyMode){
            if(item.cprivUseType == "nend"){
                ivJump.setImageResource(R.drawable.icon_arrange_study)
                buy.visibility = View.VISIBLE

                //可学人数显示为 不限
                helper.setText(R.id.tvAlready, mContext.getString(R.string.can_study_people_num,"不限"))
            }else{
                // When cousreCanUseCount is 0 the icon is icon_again_buy_green; any other count,
                // negatives included, gives icon_arrange_study.
                buy.visibility = View.INVISIBLE

                //再次购买还是申请学习
                if(item.cousreCanUseCount == 0){
                    ivJump.setImageResource(R.drawable.icon_again_buy_green)
                }else{ivJump.setImageResource(R.drawable.icon_arrange_study)}
            }
        }else{
            // Outside apply mode tvBuyout is always hidden and ivJump is forced visible. Its icons
            // come from the icon_apply_study and icon_again_buy pair.
            buy.visibility = View.INVISIBLE
            helper.setVisible(R.id.ivJump,true)

            if(item.cprivUseType == "nend"){
                ivJump.setImageResource(R.drawable.icon_apply_study)

                //可学人数显示为 不限
                helper.setText(R.id.tvAlready, mContext.getString(R.string.can_study_people_num,"不限"))
            }else{
                //再次购买还是申请学习
                if(item.cousreCanUseCount == 0){
                    ivJump.setImageResource(R.drawable.icon_again_buy)
                }else{ivJump.setImageResource(R.drawable.icon_apply_study)}
            }
        }
    }
}
