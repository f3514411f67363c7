/*
 * Renders each home card as an image plus a nested two-column grid of its child cards, and routes
 * a tap on a child card to a web page. On every bind it sets a new layout manager, adds spacing at
 * most once per RecyclerView, builds a fresh ChildCardAdapter over the card's children and
 * attaches a click handler. A tap is first offered to UserUtils.handleSchemeUrl; only when that
 * returns false is a MyWebViewFragment wrapped in a StartFragmentEvent and posted on the EventBus.
 */
package com.lorvovo.hsehome.mvp.fragment.root.adapter

import android.widget.ImageView
import com.lorvovo.hsehome.toast.dpToPxInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.SpacingDecoration
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.root.bean.ChildCardItems
import com.lorvovo.hsehome.mvp.fragment.root.bean.HomeCardItems
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus

class HomeCardAdapter(layoutResId: Int, data: MutableList<HomeCardItems>) :
    BaseQuickAdapter<HomeCardItems, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: HomeCardItems) {
        //ivNewHomeImage
        val ivNewHomeImage=helper.getView<ImageView>(R.id.ivNewHomeImage)
        ivNewHomeImage.loadOss(item.referImageUrl)
        //rvItemCard
        val tvHomeCard = helper.getView<RecyclerView>(R.id.rvItemCard)
        // Replaced on each bind of a recycled row, while the decoration check below keeps the
        // spacing from stacking on the same RecyclerView.
        tvHomeCard.layoutManager = GridLayoutManager(mContext, 2)
        // 每次加载前检查是否已有装饰，避免重复添加
        if (tvHomeCard.itemDecorationCount==0) {
            // 左右间距 12dp，最外层边距 16dp
            val spacing = dpToPxInt(12f)
            val edgePadding = dpToPxInt(16f)
            tvHomeCard.addItemDecoration(SpacingDecoration(spacing,edgePadding))
        }
        // The cast requires childCardItems to already be a MutableList; the child adapter shows
        // this same list, so the click handler's position indexes it directly.
        val childCardItems = item.childCardItems as MutableList<ChildCardItems>
        val childCardAdapter = ChildCardAdapter(R.layout.item_home, childCardItems)
        childCardAdapter.bindToRecyclerView(tvHomeCard)
        childCardAdapter.setOnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick()) {
                val itemCardItem = item.childCardItems[position]
                val href = itemCardItem.linkUrl
                if (!href.isNullOrEmpty()) {
                    // Links starting with http, which also matches https, are used as they are;
                    // any other value is treated as a path on Urls.BASE_WEB_HOST.
                    if (href.startsWith("http")) {
                        //将当前的活动通过事件总线发送
                        if (!UserUtils.handleSchemeUrl(itemCardItem.linkUrl)) {
                            //将当前的活动通过事件总线发送
                            EventBus.post(
                                StartFragmentEvent(
                                    MyWebViewFragment.newInstanceWithCert(
                                        itemCardItem.cardTitle,
                                        href
                                    )
                                )
                            )
                        }
                    }else{
                        // For example, a linkUrl of "/news" becomes BASE_WEB_HOST + "/news" before
                        // it is checked and opened.
                        val cert = Urls.BASE_WEB_HOST + itemCardItem.linkUrl

                        if (!UserUtils.handleSchemeUrl(cert)) {
                            //将当前的活动通过事件总线发送
                            EventBus.post(
                                StartFragmentEvent(
                                    MyWebViewFragment.newInstanceWithCert(
                                        itemCardItem.cardTitle,
                                        cert
                                    )
                                )
                            )
                        }
                    }

                }
            }

        }
        tvHomeCard.adapter = childCardAdapter
    }
}
