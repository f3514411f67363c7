/*
 * A pop-up picker for walking a tree of SelectBean items. The bottom list shows the children of
 * the current level. The top list is a breadcrumb of the levels passed through, starting from a
 * root entry. Tapping a bottom item either marks it, if it has no children, or pushes it onto the
 * breadcrumb and lists its children. Tapping a breadcrumb entry drops every later entry and lists
 * that entry's children again. mSelectData tracks the latest choice, and the confirm button passes
 * it, with both lists, to the listener.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import razerdp.basepopup.BasePopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.SelectBean
import com.lorvovo.hsehome.toast.showToast
import java.lang.reflect.Type

/**
 * 多层级选择器
 * @param context Context
 * @param dataListJson String  原始数据
 * @param topFirstBean SelectBean ?  topFirstBean 选择数据（可空，  不为空则与 dataListJson 一起使用）
 * @param topData List<SelectBean>    选择数据（可空）
 * @param bottomData List<SelectBean>    选择数据（可空）
 * @param selectData SelectBean ?  selectData 选择数据（可空）
 * @param isHideTopList Boolean?  是否隐藏顶部选择列表
 * @param isCanSelectTopFirst Boolean? 顶部选择列表第一条数据是否可完成选择
 */
class PopMultilevelSelector(
    context: Context,
    dataListJson: String,
    selectData: SelectBean?,
    val popListener: OnPopConfirmClickListener,
    topData: List<SelectBean>? = null,
    bottomData: List<SelectBean>? = null,
    isHideTopList: Boolean? = false,
    topFirstBean: SelectBean? = null,
    isCanSelectTopFirst: Boolean? = false,
) :
    BasePopupWindow(context) {
    /**
     * 顶端列表数据
     */
    private var mTopData = arrayListOf<SelectBean>()
    /**
     * Items shown in the bottom list. It is refilled in place from mOriginData or from the last
     * breadcrumb entry's childList.
     */
    private var mBottomData = arrayListOf<SelectBean>()
    /**
     * Parsed top level of the tree. It is shown again whenever the breadcrumb is cut back to its
     * root.
     */
    private var mOriginData: List<SelectBean> = arrayListOf()
    private var mSelectData: SelectBean = SelectBean()// 当前选中的数据
    /**
     * Stays true while only the root breadcrumb is selected. The confirm guard reads it to refuse
     * that choice.
     */
    private var mIsSelectTopFirst = true // 是否选中顶部的第一个数据

    private var mTopAdapter: SelectTopAdapter? = null
    private var mBottomAdapter: SelectBottomAdapter? = null


    init {
        //解析数据
        val type: Type = object :
            TypeToken<List<SelectBean>?>() {}.type
        // Sets the visibility of the same RecyclerView that is set up further down as the
        // breadcrumb list.
        findViewById(R.id.rvTop).setVisibility(if (isHideTopList == true) View.GONE else View.VISIBLE)
        mOriginData = Gson().fromJson(dataListJson, type)
        // The caller's own top and bottom data is used only when both lists are non-empty;
        // otherwise the picker starts fresh from the parsed JSON.
        if (!topData.isNullOrEmpty() && !bottomData.isNullOrEmpty()) {
            //自定义传入树结构数据
            mTopData.addAll(topData)
            mBottomData.addAll(bottomData) //TODO 需要检查是否传入的bottomData数据层级
            // selectData 选择数据（可空）
            if (null != selectData) {
                mSelectData = selectData
            }
            // Restores the root-selected flag from the first breadcrumb's isCheck, so a reopened
            // picker keeps its earlier state.
            mIsSelectTopFirst = mTopData[0].isCheck
        } else {
            // The root entry is topFirstBean if one is given, or else a bean named "全部". It starts
            // as the selection.
            mTopData.add(topFirstBean ?: SelectBean("全部"))
            mBottomData.clear()  //初始只显示第一层级
            mBottomData.addAll(mOriginData)
            mSelectData = mTopData[0]
        }
        //关闭按钮
        findViewById(R.id.ivClose).setOnClickListener { dismiss() }
        //完成按钮，点击事件回调
        findViewById(R.id.tvSubmit).setOnClickListener {
            // Blocks confirming while the root is the only breadcrumb and no bottom item has been
            // tapped. A null isCanSelectTopFirst does not equal false, so it allows confirming
            // just as true does.
            if (isCanSelectTopFirst == false && mIsSelectTopFirst && mTopData.size == 1) {
                showToast("请选择一项")
                return@setOnClickListener
            }
            popListener.onClick(mSelectData, mTopData, mBottomData)
            dismiss()
        }
        //顶层列表
        val rvTop = findViewById(R.id.rvTop) as RecyclerView
        val topAdapter = SelectTopAdapter(R.layout.item_department_manage_title, mTopData)
        rvTop.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        topAdapter.bindToRecyclerView(rvTop)
        topAdapter.setOnItemClickListener { _, _, position ->
            // 只保留点击位置及之前的层级
            val keptTopData = mTopData.filterIndexed { index, _ -> index <= position }
            mTopData.clear()
            mTopData.addAll(keptTopData)
            mTopAdapter?.setNewData(mTopData)
            // Clears checks on the items being removed, so they are not shown as checked if listed
            // again later.
            for (bean in mBottomData) {
                bean.isCheck = false
            }
            mBottomData.clear() //更新列表同时清空原有数据
            //更新
            if (mTopData.size == 1) {
                mIsSelectTopFirst = true
                mBottomData.addAll(mOriginData)
            } else {
                mIsSelectTopFirst = false
                mBottomData.addAll(topAdapter.data[topAdapter.data.size - 1].childList ?: arrayListOf())
            }
            for (bean in mBottomData) {
                bean.isCheck = false
            }
            mBottomAdapter?.setNewData(mBottomData)
            mSelectData = topAdapter.data[position]
        }
        mTopAdapter = topAdapter
        //底部列表
        val rvBottom = findViewById(R.id.rvBottom) as RecyclerView
        val bottomAdapter = SelectBottomAdapter(R.layout.item_pop_select_bottom, mBottomData)
        rvBottom.layoutManager = LinearLayoutManager(context)
        bottomAdapter.bindToRecyclerView(rvBottom)
        bottomAdapter.setOnItemClickListener { adapter, view, position ->
            mSelectData = bottomAdapter.data[position]
            mIsSelectTopFirst = false
            // A leaf gets a single check mark. A node with children becomes the new last
            // breadcrumb, and the bottom list is replaced by its children.
            if (bottomAdapter.data[position].childList.isNullOrEmpty()) {
                //不可 展开子级的
                for (bean in mBottomData) {
                    bean.isCheck = false
                }
                mBottomData[position].isCheck = true
                mBottomAdapter?.notifyDataSetChanged()
            } else {
                mTopData.add(bottomAdapter.data[position])
                mTopAdapter?.notifyDataSetChanged()
                mBottomData.clear()
                mBottomData.addAll(mTopData.last().childList ?: arrayListOf())
                mBottomAdapter?.notifyDataSetChanged()
            }
            // Keeps the newest breadcrumb in view after the list grows.
            rvTop.scrollToPosition(mTopData.size - 1)
        }
        mBottomAdapter = bottomAdapter
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_multilevel_selector)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    //退出动画
    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    //    进入动画
    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom);
    }

    //点击外部消失区域
    override fun getClickToDismissView(): View {
        return getPopupWindowView()
    }

    //顶部列表数据
    private class SelectTopAdapter(val layoutResId: Int, data: List<SelectBean>) :
        BaseQuickAdapter<SelectBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: SelectBean) {
            //设置名称，最后一个选项不限制名称长度
            val itemName =
                if (item.name.length > 11 && helper.layoutPosition != data.size - 1) item.name.substring(
                    0,
                    11
                ) + "..." else item.name
            helper.setText(R.id.itemTvName, itemName)
            helper.getView<TextView>(R.id.itemTvName)
                .setTextColor(
                    if (helper.layoutPosition == data.size - 1) ContextCompat.getColor(
                        mContext,
                        R.color.standard_text_black_262626
                    ) else ContextCompat.getColor(mContext, R.color.standard_background_green)
                )
            // Shows the separator icon only from the second entry on, so it sits between entries.
            helper.setGone(R.id.itemIvSplit, helper.layoutPosition > 0)
        }
    }

    //底部列表数据
    private class SelectBottomAdapter(val layoutResId: Int, data: List<SelectBean>) :
        BaseQuickAdapter<SelectBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: SelectBean) {
            //设置名称
            helper.setText(R.id.itemTvName, item.name)
            // The check icon and the green text follow isCheck, which the bottom click handler
            // sets on at most one item.
            helper.setGone(R.id.itemIvCheck, item.isCheck)
            val tvName = helper.getView<TextView>(R.id.itemTvName)
            if (item.isCheck) {
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.standard_background_green))
            } else {
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.black_262626))
            }
        }
    }

    interface OnPopConfirmClickListener {
        fun onClick(selectData: SelectBean, mTopData: ArrayList<SelectBean>, mBottomData: ArrayList<SelectBean>);
    }
}
