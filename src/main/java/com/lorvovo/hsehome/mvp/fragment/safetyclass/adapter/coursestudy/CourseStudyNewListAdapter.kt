/*
 * Binds the course list on the study screen from CourseItem entries, picking the layout by item
 * type. Type 1001 rows use the new catalog title layout and show a name. Type 1002 rows show the
 * lesson name, green when it is the selected lesson and black otherwise. A "failed" check adds a
 * colored label after the name, and each lesson row also shows a progress bar and a duration. The
 * highlight is driven by selectedCItemId, which setSelectedCItemId updates before it makes all
 * rows bind again.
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
 * 课程学习界面的课程列表的Adapter
 * */
class CourseStudyNewListAdapter(data: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    //已选中的课程章节ID
    private var selectedCItemId = ""


    init {
        //第一个参数对应item的getItemType，第二个参数为对应的布局
        //type为1001
        addItemType(1001, R.layout.item_course_detail_new_catalog_list_title)
        //type为1002
        addItemType(1002, R.layout.item_course_study_catalog_list_item)
    }
    /**
     * 每个课程item的布局
     * 包括：章节标题，课程名称、学习进度、课程时长。
     * */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        // Entries must all be CourseItem instances; any other type or null fails this cast.
        val courseItem = item as CourseItem
        when (courseItem.itemType) {
            1001 -> //设置标题
                helper?.setText(R.id.itemTvName, courseItem.cItemName)

            // Both the color and the text are set on every bind, because recycled views still hold
            // whatever the previous row left in them.
            1002 -> {
                //设置被选中的item文字变色
                if (courseItem.cItemId == selectedCItemId) helper?.setTextColor(
                    R.id.itemTvName, mContext.resources.getColor(
                        R.color.text_green
                    )
                )
                else helper?.setTextColor(
                    R.id.itemTvName, mContext.resources.getColor(
                        R.color.text_black_title
                    )
                )
                //设置课程标题
                helper?.setText(R.id.itemTvName, courseItem.cItemName)

                //是否显示标签
                val isShowLable = courseItem.learnCheckStatus == "failed"
                // The label is appended only for the exact value "failed"; any other status,
                // including null, shows the bare name.
                if (isShowLable) {
                    //显示标签
                    val label = "（" + courseItem.learnCheckLabel + "）"
                    helper?.let {
                        //获取标题
                        val textView = helper.getView<TextView>(R.id.itemTvName)
                        if (textView != null) {
                            //追加标签
                            val spannableString = SpannableString(label)
                            // Spanning 0 to label.length colors only the appended label, so the
                            // name before it keeps its green or black.
                            spannableString.setSpan(
                                ForegroundColorSpan(
                                    mContext.resources.getColor(R.color.funds_income)
                                ), 0, label.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            // Must come after setText, which resets the text, so a reused row
                            // shows at most one label.
                            textView.append(spannableString)
                        }
                    }

                }



                //设置进度条的进度
                helper?.setProgress(R.id.itemPbProgress, courseItem.finishPct)

                //视频时长和非视频时长都不为空时，设置时长
                if (!courseItem.duration.isNullOrEmpty() && !courseItem
                        .cfUnrealDuration.isNullOrEmpty()
                ) {

                    //非视频时长为-1时，使用视频时长
                    val time = (if (courseItem.cfUnrealDuration == "-1") courseItem.duration
                    else courseItem.cfUnrealDuration).toString().toLong()
                    //设置时长
                    helper?.setText(
                        R.id.itemTvTime, "${time / 60}分${time % 60}秒"
                    )
                } else {
                    // Used when either duration string is null or empty; otherwise "-1" in
                    // cfUnrealDuration picks duration, e.g. a duration of "61" gives 61/60 = 1 and
                    // 61%60 = 1, shown as 1分1秒.
                    helper?.setText(R.id.itemTvTime, "")
                }
            }

            else -> {}
        }
    }

    /**
     * 设置已选中的课程章节ID
     * @param selectedCItemId string.已选中的课程章节ID
     */
    fun setSelectedCItemId(selectedCItemId: String) {
        // notifyDataSetChanged rebinds every row, so the newly selected lesson turns green and the
        // old one turns black.
        this.selectedCItemId = selectedCItemId
        //刷新数据
        notifyDataSetChanged()
    }
}
