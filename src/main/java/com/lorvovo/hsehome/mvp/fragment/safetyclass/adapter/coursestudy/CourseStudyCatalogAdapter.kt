/*
 * Binds course catalog rows for the study screen: rows of type 1001 are chapter titles and rows of
 * type 1002 are lessons. A lesson row colors its name green when its cItemId equals
 * selectedCItemId and black otherwise. When learnCheckStatus is "failed", the row appends a
 * parenthesized label in its own color. It also shows a progress bar filled from finishPct and a
 * duration in minutes and seconds. Callers move the highlight with setSelectedCItemId, which makes
 * every row bind again with the new ID.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.coursestudy

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseItem

/**
 * 课程学习界面的课程章节目录的Adapter
 * */
class CourseStudyCatalogAdapter(list: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    //已选中的课程章节ID
    private var selectedCItemId = ""



    init {
        //第一个参数对应item的getItemType，第二个参数为对应的布局
        //type为1001
        addItemType(1001, R.layout.item_course_detail_catalog_list_title)
        //type为1002
        addItemType(1002, R.layout.item_course_study_catalog_list_item)
    }
    /**
     * 每个课程item的布局
     * 包括：章节标题，课程名称、学习进度、课程时长。
     * */
    override fun convert(helper: BaseViewHolder?, entity: MultiItemEntity?) {
        // Each entry must be a CourseItem; another type or a null entry makes this cast throw.
        val item = entity as CourseItem
        when (item.itemType) {
            1001 ->
                //设置标题
                helper?.setText(R.id.itemTvName, item.cItemName)

            1002 -> {
                //设置被选中的item文字变色
                if (item.cItemId == selectedCItemId)
                    // Both branches set a color because row views are reused, and setting only the
                    // green one would leave a reused row green.
                    helper?.setTextColor(R.id.itemTvName,
                        mContext.resources.getColor(R.color.text_green)
                    )
                else helper?.setTextColor(R.id.itemTvName,
                    mContext.resources.getColor(R.color.text_black_title)
                )
                //设置课程标题
                helper?.setText(R.id.itemTvName, item.cItemName)

                //是否显示标签
                val isShowLable = item.learnCheckStatus == "failed"
                if (isShowLable) {
                    //显示标签
                    val label = "（" + item.learnCheckLabel + "）"
                    helper?.let {
                        //获取标题
                        val textView = helper.getView<TextView>(R.id.itemTvName)
                        if(textView!=null){
                            //追加标签
                            val spannableString = SpannableString(label)
                            // The span runs from 0 to the label's length, so only the label takes
                            // the funds_income color while the name keeps the color set above.
                            spannableString.setSpan(
                                ForegroundColorSpan(
                                    mContext.resources.getColor(R.color.funds_income)
                                ), 0, label.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            // Appending has to come after setText, which replaces the whole text
                            // on each bind; that replacement also stops labels from piling up on
                            // reused rows.
                            textView.append(spannableString)
                        }
                    }

                }



                //设置进度条的进度
                helper?.setProgress(R.id.itemPbProgress, item.finishPct)

                //视频时长和非视频时长都不为空时，设置时长
                if (!item.duration.isNullOrEmpty() &&
                    !item.cfUnrealDuration.isNullOrEmpty()) {

                    //非视频时长为-1时，使用视频时长
                    val time = (if (item.cfUnrealDuration == "-1") item.duration else item.cfUnrealDuration)
                        .toString().toLong()
                    //设置时长
                    helper?.setText(
                        R.id.itemTvTime,
                        "${time / 60}分${time % 60}秒"
                    )
                } else {
                    // Reached when either duration string is null or empty; when both are set and
                    // cfUnrealDuration is "-1", duration is used, e.g. "300" shows as 5分0秒.
                    helper?.setText(R.id.itemTvTime, "")
                }
            }

            else -> {}
        }
    }

    /**
     *  设置已选中的课程章节ID
     * @param selectedCItemId string.已选中的课程章节ID
     */
    fun setSelectedCItemId(selectedCItemId: String){
        // notifyDataSetChanged binds every row again, so the previously selected row turns black
        // and the new one green; an ID that matches no lesson leaves all lessons black.
        this.selectedCItemId = selectedCItemId
        //刷新数据
        notifyDataSetChanged()
    }

    fun setShowEmpty(isShow: Boolean) {
    }


}
