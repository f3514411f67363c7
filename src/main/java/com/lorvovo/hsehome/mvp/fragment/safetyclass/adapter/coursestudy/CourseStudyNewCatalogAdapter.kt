/*
 * Binds the study screen's course catalog: each entry is cast to CourseItem and drawn with one of
 * two layouts by item type. Chapter rows of type 1001 use the new catalog title layout and show
 * only a name. Lesson rows of type 1002 show the name, which is green when the lesson is selected.
 * A "failed" learnCheckStatus adds a colored label after the name. Each lesson row also shows a
 * progress bar from finishPct and a duration in minutes and seconds. selectedCItemId holds the
 * highlighted lesson and changes only through setSelectedCItemId, which rebinds the list.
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
 *
 */
class CourseStudyNewCatalogAdapter(items: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(items) {

    // 已选中的课程章节ID
    private var selectedCItemId = ""

    init {
        // 设置布局解析器的类型和对应的布局
        addItemType(
            1001,
            R.layout.item_course_detail_new_catalog_list_title
        )
        addItemType(
            1002,
            R.layout.item_course_study_catalog_list_item
        )
    }

    /**
     * 绑定每个课程item的布局
     *
     * @param helper BaseViewHolder对象
     * @param item 项目实体类对象
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        // 将传入的项目实体类对象强制转换为CourseItem类型
        val courseItem = item as CourseItem
        // Item types other than 1001 and 1002 bind nothing; if an entry is not a CourseItem, the
        // cast above throws first.
        when (courseItem.itemType) {
            // 当项目类型为1001时，设置课程标题
            1001 -> {
                helper?.setText(R.id.itemTvName, courseItem.cItemName)
            }
            // 当项目类型为1002时，设置课程标题、课程进度、课程时长等信息
            1002 -> {
                // 如果当前课程选中状态，则设置课程名称字体颜色为绿色，否则设置为黑色
                if (courseItem.cItemId == selectedCItemId) {
                    // Setting a color in both branches matters because views are reused; otherwise
                    // a reused row could keep the green of an earlier selected lesson.
                    helper?.setTextColor(
                        R.id.itemTvName,
                        mContext.resources.getColor(R.color.text_green)
                    )
                } else helper?.setTextColor(
                    R.id.itemTvName,
                    mContext.resources.getColor(
                        R.color.text_black_title
                    )
                )
                // 设置课程标题
                helper?.setText(R.id.itemTvName, courseItem.cItemName)
                // 判断课程测试是否失败，如果失败则在课程名称后添加测试失败标签
                val isShowLable: Boolean = courseItem.learnCheckStatus == "failed"
                if (isShowLable) {
                    // learnCheckLabel is wrapped in full-width parentheses; if it is null, string
                    // concatenation inserts the text null between them.
                    val label =
                        "（" + courseItem.learnCheckLabel + "）"
                    helper?.let { holder ->
                        val textView = holder.getView<TextView>(R.id.itemTvName)
                        if (textView != null) {
                            val spannableString = SpannableString(label)
                            // The span covers indexes 0 to label.length, which colors the whole
                            // label and leaves the lesson name in the color chosen above.
                            spannableString.setSpan(
                                ForegroundColorSpan(
                                    mContext.resources.getColor(R.color.funds_income)
                                ), 0, label.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            // This must follow setText, which replaces the text on every bind;
                            // that same replacement keeps labels from stacking up on reused rows.
                            textView.append(spannableString)
                        }
                    }

                }
                // 设置课程进度条
                helper?.setProgress(R.id.itemPbProgress, courseItem.finishPct)

                // 当课程时长和课程实际时长都不为空时，设置课程时长
                if (!courseItem.duration.isNullOrEmpty() && !courseItem.cfUnrealDuration.isNullOrEmpty()) {

                    // A cfUnrealDuration of "-1" selects duration, otherwise cfUnrealDuration
                    // itself is used; for example "95" gives 95/60 = 1 and 95%60 = 35, shown as
                    // 1分35秒, and a non-numeric string makes toLong throw.
                    val time =
                        (if (courseItem.cfUnrealDuration == "-1") courseItem.duration else courseItem.cfUnrealDuration)
                            .toString().toLong()
                    helper?.setText(
                        R.id.itemTvTime,
                        "${time / 60}分${time % 60}秒"
                    )
                } else {
                    // Clearing the text stops a reused row from showing another lesson's duration
                    // when either string is null or empty.
                    helper?.setText(R.id.itemTvTime, "")
                }
            }

            else -> {}
        }
    }

    /**
     * 设置已选中的课程章节ID
     *
     * @param cItemId 已选中章节ID
     */
    fun setSelectedCItemId(cItemId: String) {
        selectedCItemId = cItemId
        // Rebinding every row lets the old and new selected lessons both change color; an ID that
        // matches no lesson leaves all names black.
        notifyDataSetChanged()
    }

    fun setShowEmpty(isShow: Boolean) {
    }

}
