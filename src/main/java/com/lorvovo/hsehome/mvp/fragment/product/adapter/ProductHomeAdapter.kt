/*
 * Drives the product home RecyclerView, where each row's item type picks both a layout and a bind
 * routine. The init block maps types to layouts, and convert switches on the holder's view type
 * and casts the item to the matching bean. The discussion, ranking, subject and recommend rows
 * each fill an inner RecyclerView with a new child adapter and layout manager on every bind. A tap
 * on an inner item is dropped while ClickUtils reports a fast click; otherwise it opens a detail
 * fragment by posting StartFragmentEvent on EventBus, while banner and more-icon taps are only
 * registered as child clicks for the host.
 */
package com.lorvovo.hsehome.mvp.fragment.product.adapter

import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.product.bean.DisData
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRO_HOME_BANNER
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRO_HOME_DISCUSS
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRO_HOME_HEAD
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRO_HOME_HOT_PRODUCT
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRO_HOME_RANKING
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRO_HOME_RECOMMAND
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRO_HOME_SUBJECT
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductHomeHeadBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRankBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRankingBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ReDocData
import com.lorvovo.hsehome.mvp.fragment.product.bean.SpecData
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.subject.view.SubjectDetailFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.TextHelper

/**
 * 产品首页适配器
 */

class ProductHomeAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Recommend, subject and ranking rows share one layout that holds an inner RecyclerView; they
     * differ only in the adapter and layout manager their bind routine installs.
     */
    init {
        // item类型与布局的映射
        addItemType(PRO_HOME_BANNER, R.layout.item_pro_home_banner)
        addItemType(PRO_HOME_HEAD, R.layout.item_pro_home_head)
        addItemType(PRO_HOME_RECOMMAND, R.layout.item_pro_home_list)
        addItemType(PRO_HOME_SUBJECT, R.layout.item_pro_home_list)
        addItemType(PRO_HOME_RANKING, R.layout.item_pro_home_list)
        addItemType(PRO_HOME_HOT_PRODUCT, R.layout.item_main_product)
        addItemType(PRO_HOME_DISCUSS, R.layout.item_pro_discuss_list)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Each cast assumes the item's type and class agree: an entity that reports
        // PRO_HOME_RANKING but is not a ProductRankingBean throws ClassCastException here.
        when (helper.itemViewType) {
            // 标题栏
            PRO_HOME_HEAD -> {
                bindHeadView(item as ProductHomeHeadBean, helper)
            }
            // 推荐
            PRO_HOME_RECOMMAND -> {
                bindReDocData(item as ReDocData, helper)
            }
            // 专题
            PRO_HOME_SUBJECT -> {
                bindSpecData(item as SpecData, helper)
            }
            // 排行榜
            PRO_HOME_RANKING -> {
                bindRanking(item as ProductRankingBean, helper)
            }
            // 产品
            PRO_HOME_HOT_PRODUCT -> {
                bindProduct(item as ProductItemBean, helper)
            }
            // 轮播图
            PRO_HOME_BANNER -> {
                // Nothing is bound for the banner; the tap goes to whatever
                // OnItemChildClickListener the host set on this adapter.
                helper.addOnClickListener(R.id.ivBanner)
            }
            // 讨论
            PRO_HOME_DISCUSS->{
                bindDisData(item as DisData,helper)
            }
        }
    }

    private fun bindDisData(item: DisData,helper: BaseViewHolder) {
        // The child adapter and layout manager are rebuilt on every bind, so the inner list's
        // scroll position is not kept when the row is rebound.
        val view: RecyclerView = helper.getView(R.id.recyclerView)
        view.isNestedScrollingEnabled = false

        val adapter = ProDiscussAdapter(R.layout.item_pro_discuss, item.items, item.totalCount.toInt())

        view.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        adapter.bindToRecyclerView(view)
        view.adapter = adapter

    }

    private fun bindProduct(item: ProductItemBean, helper: BaseViewHolder) {
        helper.setText(R.id.itemTvTitle, item.hdTitle)
        with(helper) {
            setText(R.id.itemTvSee, item.hdeVisits)
            setText(R.id.itemTvDown, item.hdeDownloadNums)
            // Products whose hdObjType is "company" show the company name; any other type shows
            // the poster's showname.
            setText(R.id.itemTvUserName, if (item.hdObjType == "company") item.companyName else item.showname)
            // 按支付类型显示价格
            setText(R.id.itemTVPrice, if(item.hdPayType == "1") mContext.getString(R.string.rmb_2f_s,TextHelper.formatDecimal(item.hdPayValue.toFloat() / 100)) else item.realPrice)
            val ivFormat: ImageView = helper.getView(R.id.itemIvIcon)
            ivFormat.loadOssDefaultHsePic(FileFormatUtils.getFormatIconUrl(item.hdFormatId))

        }
    }

    private fun bindRanking(item: ProductRankingBean, helper: BaseViewHolder) {
        val view: RecyclerView = helper.getView(R.id.recyclerView)
        view.setPadding(dpToPxInt(12f),0,dpToPxInt(12f),0)
        // 补足三个"无人上榜"的占位条目
        val list = arrayListOf<ProductRankBean>().apply {
            addAll(item.items)
            add(ProductRankBean(showname = "无人上榜"))
            add(ProductRankBean(showname = "无人上榜"))
            add(ProductRankBean(showname = "无人上榜"))
        }
        // Swapping the first two entries puts the first-ranked entry in the middle column of the
        // three-column grid: [A, B, C] becomes [B, A, C].
        val bean = list[0]
        list[0] = list[1]
        list[1] = bean

        // Only indices 0 to 2 are kept, so the grid always shows exactly three cells and any
        // surplus entries, real or placeholder, are dropped.
        val listIndex = ArrayList<ProductRankBean>().apply {
            list.forEachIndexed { index, productRankBean ->
                if (index <= 2) {
                    add(productRankBean)
                }
            }
        }
        val adapter = ProductTopThreeAdapter(R.layout.item_ranking_top_three, listIndex)
        view.layoutManager = GridLayoutManager(mContext, 3)
        adapter.bindToRecyclerView(view)
        adapter.setOnItemClickListener { _, _, position ->
            //如果点击"无人上榜"不做任何处理

            if(!ClickUtils.isFastClick()){
                val huid = adapter.data[position].huid
                val cpyId = adapter.data[position].cpyId
                // Placeholders have neither huid nor cpyId, and this check is what makes a tap on
                // them do nothing.
                if(huid.isNullOrEmpty() && cpyId.isNullOrEmpty()){
                    return@setOnItemClickListener
                }
                // A utype of 1 passes huid with isPerson true; any other utype passes cpyId with
                // isPerson false.
                val isPerson = adapter.data[position].utype == 1
                with(adapter.data[position]) {
                    val mFragment = SaferInformationFragment.newInstance(if (isPerson) huid else cpyId, isPerson)
                    EventBus.post(StartFragmentEvent(mFragment))
                }

            }
        }

    }


    private fun bindSpecData(item: SpecData, helper: BaseViewHolder) {
        val view: RecyclerView = helper.getView(R.id.recyclerView)
        view.clipToPadding = false
        // With clipToPadding off, cards scroll through the 12dp left inset instead of being cut
        // off at it, and the 20dp bottom padding leaves space under the row.
        view.setPadding(dpToPxInt(12f),0,0,dpToPxInt(20f))
        val adapter = SubjectAdapter(R.layout.item_pro_subject, item.items)
        view.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        adapter.bindToRecyclerView(view)
        adapter.setOnItemClickListener { _, _, position ->
            if(!ClickUtils.isFastClick()) {
                val mFragment = SubjectDetailFragment.newInstance(adapter.data[position].ssId)
                EventBus.post(StartFragmentEvent(mFragment))
            }
        }

    }


    /**
     * The more icon follows isHaveMore and the top spacer view follows isPaddingTop; a tap on the
     * icon is left to the host's child click listener.
     */
    private fun bindHeadView(item: ProductHomeHeadBean, helper: BaseViewHolder) {
        helper.setText(R.id.itemTvTitle, item.title)
        helper.setVisible(R.id.itemIvMore, item.isHaveMore)
        helper.setVisible(R.id.topView, item.isPaddingTop)
        helper.addOnClickListener(R.id.itemIvMore)
    }

    private fun bindReDocData(item: ReDocData, helper: BaseViewHolder) {
        val view: RecyclerView = helper.getView(R.id.recyclerView)
        view.setPadding(0,0,0,dpToPxInt(10f))

        val adapter = ProductCardAdapter(R.layout.item_pro_recommend, item.items)
        // The grid has three rows and scrolls sideways, so items fill each column top to bottom:
        // items 0 to 2 form the first column and item 3 starts the second.
        view.layoutManager = GridLayoutManager(mContext, 3,RecyclerView.HORIZONTAL,false)
        adapter.bindToRecyclerView(view)
        adapter.setOnItemClickListener { _, _, position ->
            if(!ClickUtils.isFastClick()) {
                // Each card is cast to ProductItemBean to read the hdId of the product to open.
                val mFragment = ProductDetailNewFragment.newInstance((adapter.data[position] as ProductItemBean).hdId)
                EventBus.post(StartFragmentEvent(mFragment))
            }
        }
    }


}
