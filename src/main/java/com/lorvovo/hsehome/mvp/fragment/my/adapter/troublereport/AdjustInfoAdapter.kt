/*
 * Renders the steps of a hazard's handling, one row per CptrAdjustInfo. convert fills the author
 * header and attachment area, then branches on adjustStatus, and for status "1" also on
 * adjustResult. Each branch sets a banner through showStatusHeader and passes label/value pairs to
 * two positional fillers: fillKeyValueRows for up to six key-value rows and fillDoubleColumns for
 * up to three title/content blocks. Each filler shows one view per pair in order and hides the
 * rest, so every branch decides which rows a recycled view keeps. Attachments are shown by a
 * DownloadFragment placed into the row through the host fragment's child fragment manager.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter.troublereport

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.file.view.DownloadFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptrAdjustInfo
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.view.MyKeyValueView

/**
 * fragment supplies the childFragmentManager that places a DownloadFragment into each row with
 * attachments, so those fragments are children of this host.
 */
class AdjustInfoAdapter(
    layoutResId: Int, data: MutableList<CptrAdjustInfo>,
    private val fragment: Fragment
) :
    BaseQuickAdapter<CptrAdjustInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CptrAdjustInfo?) {
        item?.let {
            helper.getView<ImageView>(R.id.ivAvatar).loadHeadIconOss(item.adjustUserAvatarUrl)
            helper.setText(R.id.tvName, item.adjustShowname)
            helper.setText(R.id.tvTime, DateUtils.formatMinute(item.adjustCreatedAt))
            val attachItems = item.adjustAttachmentItems
            // A null or empty list skips the fragment transaction entirely. setVisible hides with
            // INVISIBLE, so the hidden view still keeps its space.
            if (attachItems.isNullOrEmpty()){
                helper.setVisible(R.id.tvEmptyAttach, true)
                helper.setVisible(R.id.flAttach, false)
            }else{
                helper.setVisible(R.id.tvEmptyAttach, false)
                helper.setVisible(R.id.flAttach, true)
                // An id is generated once per row view, kept in the frame's tag, and given to the
                // frame's first child. This way the transaction below targets this row's child, not
                // an id shared by every row built from the same layout.
                val flAttach = helper.getView<FrameLayout>(R.id.flAttach)
                // On a recycled row the tag already holds an Int, so the same id is reused instead
                // of a new one being generated on every bind.
                val dtId = flAttach.tag as? Int ?: View.generateViewId().also { flAttach.tag = it }
                // Relies on the frame holding at least one child from the row layout; that child
                // becomes the fragment container.
                flAttach.getChildAt(0).id = dtId
                val bt = fragment.childFragmentManager.beginTransaction()
                // replace removes whatever fragment already sits in that container, so rebinding a
                // recycled row swaps its DownloadFragment instead of stacking another.
                bt.replace(dtId, DownloadFragment.newInstance(item.adjustAttachmentItems))
                // commit is scheduled rather than run at once, so the attachment view appears
                // after this bind returns.
                bt.commit()
            }
            // Statuses "1" to "6" each pick a banner and a row set. Any other value sets neither,
            // and the views keep what they last showed.
            when (item.adjustStatus) {
                "1" -> {
                    // Result "1" shows one comment block and result "2" shows three hazard blocks.
                    // Other results set nothing for status "1".
                    when (item.adjustResult) {
                        "1" -> {
                            //正常
                            showStatusHeader(
                                helper, mContext.getString(R.string.normal),
                                ContextCompat.getDrawable(mContext, R.drawable.icon_inspection_green_bg)
                            )
                            // A single pair keeps only llDoubleFirst; the second and third blocks
                            // are hidden.
                            fillDoubleColumns(
                                helper,
                                arrayOf(mContext.getString(R.string.result_description), item.adjustComment)
                            )
                        }
                        "2" -> {
                            //隐患
                            showStatusHeader(
                                helper, mContext.getString(R.string.unusual),
                                ContextCompat.getDrawable(mContext, R.drawable.icon_inspection_unusual_red)
                            )
                            // Three pairs fill all three blocks, llDoubleFirst to llDoubleThird.
                            fillDoubleColumns(
                                helper,
                                arrayOf(mContext.getString(R.string.trouble_description), item.adjustHazardContent),
                                arrayOf(mContext.getString(R.string.trouble_area), item.adjustHazardAddress),
                                arrayOf(mContext.getString(R.string.change_suggest), item.adjusAdvice)
                            )
                        }
                    }
                }
                "2" -> {
                    showStatusHeader(
                        helper, mContext.getString(R.string.assess_result),
                        ContextCompat.getDrawable(mContext, R.drawable.icon_inspection_blue_bg)!!
                    )
                    // Six pairs fill all six key-value rows. An empty adjustAdjustAt shows a fixed
                    // label instead of a formatted date. The approver name appears only when
                    // UserUtils.isChSaPassed() is true and adjustAuditor is non-empty; otherwise a
                    // fixed label is shown.
                    fillKeyValueRows(helper,
                        arrayOf("评估结果：", "需要整改"),
                        arrayOf("隐患级别：", item.adjustHazardLevel),
                        arrayOf("隐患类型：", item.adjustHazardName),
                        arrayOf("整改负责人：", item.adjustMasterShowname),
                        arrayOf("整改期限：", if (item.adjustAdjustAt.isNullOrEmpty()) "不设期限" else DateUtils.formatDateOnly(item.adjustAdjustAt)),
                        arrayOf(
                            "审批人员：", if (UserUtils.isChSaPassed() && item.adjustAuditor.isNotEmpty()){
                                item.adjustAuditor
                            }else{
                                "无需审批"
                            }
                        )
                       )
                    fillDoubleColumns(
                        helper,
                        arrayOf(mContext.getString(R.string.rectify_measure), item.adjustComment)
                    )
                }
                "3" -> {
                    //不整改
                    showStatusHeader(
                        helper, mContext.getString(R.string.assess_result),
                        ContextCompat.getDrawable(mContext, R.drawable.icon_inspection_green_bg)!!
                    )
                    // Five pairs, so the sixth key-value row is hidden. The approver rule is the
                    // same as for status "2".
                    fillKeyValueRows(helper,
                        arrayOf("评估结果：", "无需整改"),
                        arrayOf("隐患级别：", item.adjustHazardLevel),
                        arrayOf("隐患类型：", item.adjustHazardName),
                        arrayOf("关闭原因：", item.adjustCloseReason),
                        arrayOf(
                            "审批人员：", if (UserUtils.isChSaPassed() && item.adjustAuditor.isNotEmpty()){
                                item.adjustAuditor
                            }else{
                                "无需审批"
                            }
                        )
                    )
                    fillDoubleColumns(
                        helper,
                        arrayOf(mContext.getString(R.string.close_description), item.adjustComment)
                    )
                }
                "4" -> {
                    //复查
                    showStatusHeader(
                        helper, "复查结果",
                        ContextCompat.getDrawable(mContext, R.drawable.icon_inspection_unusual_red)!!
                    )
                    // One pair, so only the first key-value row stays visible and the other five
                    // are hidden.
                    fillKeyValueRows(helper,
                        arrayOf("整改结果：", item.adjustReviewStr)
                       )

                    fillDoubleColumns(
                        helper,
                        arrayOf("复查描述", item.adjustComment)
                    )
                }
                "5" -> {
                    //整改完毕
                    showStatusHeader(
                        helper, mContext.getString(R.string.rectify_result),
                        ContextCompat.getDrawable(mContext, R.drawable.icon_inspection_green_bg)!!
                    )
                    // With no pairs, llTrouble is hidden and all six key-value rows go, leaving
                    // the banner and one text block.
                    fillKeyValueRows(helper)
                    fillDoubleColumns(
                        helper,
                        arrayOf("整改情况说明", item.adjustComment)
                    )
                }
                "6" -> {
                    //审批结果
                    showStatusHeader(
                        helper, "审批结果",
                        ContextCompat.getDrawable(mContext, R.drawable.icon_inspection_yellow_bg)!!
                    )
                    // One pair, so only the first key-value row is shown, as for status "4".
                    fillKeyValueRows(helper,
                        arrayOf("审批结果：", item.adjustAuditStr)
                       )
                    fillDoubleColumns(
                        helper, arrayOf("审批意见", item.adjustComment)
                    )
                }
            }
        }
    }

    /**
     * Sets the text, background and padding of tvStatus. Padding is applied after the background
     * because assigning a drawable that carries its own padding replaces the view's padding.
     */
    private fun showStatusHeader(helper: BaseViewHolder, content: String, background: Drawable?) {
        helper.getView<TextView>(R.id.tvStatus).apply {
            this.text = content
            this.background = background
            this.setPadding(dpToPxInt(21f), dpToPxInt(1f), dpToPxInt(21f), dpToPxInt(11f))
        }
    }

    /**
     * Maps each pair, with the label at [0] and the value at [1], in order onto the six
     * MyKeyValueView rows. Rows without a pair become GONE, and pairs past the sixth are ignored.
     * For example, five pairs show rows one to five and hide tvSixthContent.
     */
    private fun fillKeyValueRows(helper: BaseViewHolder, vararg contentArray: Array<String>) {
        val listView = arrayOf<MyKeyValueView>(
            helper.getView(R.id.tvFirstContent),
            helper.getView(R.id.tvSecondContent),
            helper.getView(R.id.tvThirdContent),
            helper.getView(R.id.tvFourthContent),
            helper.getView(R.id.tvFivethContent),
            helper.getView(R.id.tvSixthContent)
        )

        // The llTrouble visibility call runs once per row with the same result each time: shown
        // when at least one pair was passed.
        listView.forEachIndexed { index, view ->
            helper.setVisible(
                R.id.llTrouble,
                contentArray.isEmpty().not()
            )
            // Equivalent to index < size. With no pairs, size - 1 is -1, so every row is hidden.
            if (index <= contentArray.size - 1) {
                view.visibility = View.VISIBLE
                // An empty value is replaced by the not_fill text inside the caller's array; the
                // item's own field stays unchanged.
                if (contentArray[index][1].isEmpty()) {
                    contentArray[index][1] = mContext.getString(R.string.not_fill)
                }
                view.setLeftText(contentArray[index][0])
                view.setRightText(contentArray[index][1])
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * 可以传入多个数据，最多三个
     */
    private fun fillDoubleColumns(helper: BaseViewHolder, vararg contentArray: Array<String>) {

        // Uses the same positional scheme as fillKeyValueRows over three title/content blocks. A
        // fourth pair is skipped because the loop walks only these three views.
        val listView = arrayOf<LinearLayout>(
            helper.getView(R.id.llDoubleFirst),
            helper.getView(R.id.llDoubleSecond),
            helper.getView(R.id.llDoubleThird)
        )
        listView.forEachIndexed { index, view ->
            if (index <= contentArray.size - 1) {
                view.visibility = View.VISIBLE
                // Empty values get the not_fill text here as well, written into the caller's
                // array.
                if (contentArray[index][1].isEmpty()) {
                    contentArray[index][1] = mContext.getString(R.string.not_fill)
                }

                // Each block has its own title and content ids, so the index picks which pair of
                // TextViews to fill.
                when (index) {
                    0 -> {
                        helper.setText(R.id.tvDoubleFirstTitle, contentArray[index][0])
                        helper.setText(R.id.tvDoubleFirstContent, contentArray[index][1])
                    }
                    1 -> {
                        helper.setText(R.id.tvDoubleSecondTitle, contentArray[index][0])
                        helper.setText(R.id.tvDoubleSecondContent, contentArray[index][1])
                    }
                    2 -> {
                        helper.setText(R.id.tvDoubleThirdTitle, contentArray[index][0])
                        helper.setText(R.id.tvDoubleThirdContent, contentArray[index][1])
                    }
                }

            } else {
                view.visibility = View.GONE
            }
        }
    }
}
