/*
 * Binds each filter group bean to a row with a title, a flow layout of tags and a "more" toggle.
 * Every bind builds a fresh tag adapter over the bean's items, preselects the bean's stored
 * indices and applies its selection cap. Tag selections are turned back from indices into item
 * beans and reported, together with the row position, to the listener set through
 * setOnTagSelectListener. The expanded state of each bean is kept in mShowAllItems, while
 * mIsShowAll only holds the result of the most recent toggle.
 */
package com.lorvovo.hsehome.view.pop

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.view.LimitLineTagAdapter
import com.lorvovo.hsehome.view.LimitLineTagFlowLayout
import com.zhy.view.flowlayout.FlowLayout
import java.util.Collections
import java.util.IdentityHashMap

open class CommonFilterAdapter(layoutResId: Int, data: MutableList<CommonFilterBean>?) :
    BaseQuickAdapter<CommonFilterBean, BaseViewHolder>(layoutResId, data) {

    private var mListener: OnTagSelectListener? = null

    /**
     * 设置tag选择监听事件
     */
    fun setOnTagSelectListener(listener: OnTagSelectListener) {
        this.mListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: CommonFilterBean?) {
        item?.let {
            val flLayout =
                helper.getView<LimitLineTagFlowLayout>(R.id.flLayout)
            // getCount reads it.items.size on every call, so the count follows the bean's current
            // list.
            val tagAdapter = object : LimitLineTagAdapter<CommonFilterItemBean?>(it.items) {
                override fun getCount(): Int {
                    return it.items.size
                }

                override fun getView(parent: FlowLayout?, position: Int, t: CommonFilterItemBean?): View {
                    val tv = LayoutInflater.from(mContext).inflate(
                        R.layout.tag_text_pub_type,
                        flLayout, false
                    ) as TextView
                    tv.text = t?.name
                    return tv
                }
            }

            tagAdapter.setSelectedList(it.selectSet)
            flLayout.adapter = tagAdapter//依赖适配器
            flLayout.setMaxSelectCount(it.maxSelectCount)//最大选择数量
            val ivArrow = helper.getView<ImageView>(R.id.ivArrow)
            val tvMore = helper.getView<TextView>(R.id.tvMore)
            helper.getView<LinearLayout>(R.id.llMore).setOnClickListener { _ ->
                mIsShowAll = !mShowAllItems.contains(it)
                if (mIsShowAll) mShowAllItems.add(it) else mShowAllItems.remove(it)
                if (!mIsShowAll) {
                    tvMore.setTextColor(mContext.resources.getColor(R.color.text_green))
                    ivArrow.setImageResource(R.drawable.icon_tablayout_top_green)
                } else {
                    ivArrow.setImageResource(R.drawable.icon_arrow_bottom)
                    tvMore.setTextColor(mContext.resources.getColor(R.color.text_black_title))
                }
                flLayout.setIsLimitLine(mIsShowAll)
                tagAdapter.notifyDataChanged()
            }

            flLayout.setOnSelectListener(object : LimitLineTagFlowLayout.OnSelectListener {
                override fun onSelected(selectSet: MutableSet<Int>) {
                    val set = HashSet<CommonFilterItemBean>()
                    // Each selected index is looked up in it.items, so an index past the end of
                    // the list throws. layoutPosition is read when the selection happens, not when
                    // the row was bound.
                    selectSet.forEach { index ->
                        set.add(it.items[index])
                    }

                    mListener?.onSelect(helper.layoutPosition, selectSet, set)
                }
            })

            helper.getView<TextView>(R.id.tvTitle).text = it.title
        }

    }

    var mIsShowAll = false

    /**
     * The set compares by identity, so two beans with equal contents, which the data class treats
     * as equal, still keep separate expanded states.
     */
    private val mShowAllItems: MutableSet<CommonFilterBean> =
        Collections.newSetFromMap(IdentityHashMap<CommonFilterBean, Boolean>())

    /**
     * tag select listener
     */
    interface OnTagSelectListener {
        /**
         * @param selectSet   selected positions
         * @param selectData  selected items
         */
        fun onSelect(position: Int, selectSet: Set<Int>, selectData: HashSet<CommonFilterItemBean>)
    }
}
