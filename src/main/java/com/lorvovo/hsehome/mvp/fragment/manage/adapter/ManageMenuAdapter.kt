/*
 * Binds each card of the manage screen to its own layout: an image card, a titled four-column grid
 * of menu items, or an image banner. Each card's nested entries come from childCardItems. Taps on
 * the image, a grid cell or a banner slide all go the same way. UserUtils.handleSchemeUrl gets the
 * link first, and only when it returns false is a StartFragmentEvent posted to open the link in
 * MyWebViewFragment. Image and grid links are relative and get a fixed host prefixed, while banner
 * links are used as they are.
 */
package com.lorvovo.hsehome.mvp.fragment.manage.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.GlideImageLoader
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.manage.bean.ChildCardItem
import com.lorvovo.hsehome.mvp.fragment.manage.bean.MY_BANNER
import com.lorvovo.hsehome.mvp.fragment.manage.bean.MY_IMAGE
import com.lorvovo.hsehome.mvp.fragment.manage.bean.MY_MENU_ITEM_TEXT
import com.lorvovo.hsehome.mvp.fragment.manage.bean.MY_MENU_ITEM_TITLE
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener
import android.view.View
import android.widget.ImageView

/**
 * Builds the manage screen. MY_IMAGE is an image card, MY_MENU_ITEM_TITLE is a titled grid of menu
 * items, and MY_BANNER is a banner. MY_MENU_ITEM_TEXT has a layout but no branch in convert, so it
 * is shown without binding.
 */
class ManageMenuAdapter(data: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    private val gson: Gson = Gson()

    init {
        addItemType(MY_IMAGE, R.layout.item_my_image)
        addItemType(MY_MENU_ITEM_TITLE, R.layout.item_my_menu_title)
        addItemType(MY_MENU_ITEM_TEXT, R.layout.item_new_my_menu_text)
        addItemType(MY_BANNER, R.layout.item_my_banner)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Every item must be a ChildCardItem; any other MultiItemEntity throws a
        // ClassCastException here.
        item as ChildCardItem
        when (item.itemType) {
            MY_IMAGE -> {
                (helper.getView<View>(R.id.ivMyImageApprove) as ImageView).loadOssDefaultHsePic(item.referImageUrl)
                helper.getView<View>(R.id.ivMyImageApprove).setOnClick {
                    // linkUrl is appended to the fixed host. The web page is opened only when
                    // handleSchemeUrl did not take the URL.
                    if (!UserUtils.handleSchemeUrl("http://m.portal.example:47080" + item.linkUrl)) {
                        EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstanceWithCert(item.cardTitle, "http://m.portal.example:47080" + item.linkUrl)))
                    }
                    Logger.d("123" + Urls.BASE_API_HOST + item.linkUrl)
                    Logger.d("123" + item.linkUrl)
                }

            }
            MY_BANNER -> {
                val listType = object : TypeToken<List<ChildCardItem>>() {}.type
                // The children are turned into JSON and parsed back as List<ChildCardItem>, and
                // only their referImageUrl values are kept as the slide images, in the same order
                // as childCardItems.
                val urls = gson.fromJson<List<ChildCardItem>>(gson.toJson(item.childCardItems), listType).map { it.referImageUrl }
                // Indicator gravity is BannerConfig.RIGHT, and slides advance every 5000 ms, which is 5 seconds.
                helper.getView<Banner>(R.id.myBannerAdv)?.setImages(listOf(R.drawable.icon_default_hsehome))?.setImages(urls)?.setImageLoader(GlideImageLoader())
                    ?.setIndicatorGravity(BannerConfig.RIGHT)?.setDelayTime(5000)?.setOnBannerListener(ManageBannerClickListener(item))?.start()
            }
            MY_MENU_ITEM_TITLE -> {
                helper.setText(R.id.tvItemMenuTitle, item.cardTitle)
                val rvMyMenuItem = helper.getView<RecyclerView>(R.id.rvMyMenuItem)
                // Four cells per row. Nested scrolling is turned off so the grid moves with the
                // outer list instead of scrolling on its own.
                rvMyMenuItem?.layoutManager = GridLayoutManager(mContext, 4)
                rvMyMenuItem.isNestedScrollingEnabled = false
                val listType = object : TypeToken<List<ChildCardItem>>() {}.type
                val menus = gson.fromJson<List<ChildCardItem>>(gson.toJson(item.childCardItems), listType)

                // A new adapter and click listener are made on every bind of this card, fed with
                // the same children in the same order.
                val menuAdapter = MenuItemAdapter(R.layout.item_new_my_menu, menus)
                menuAdapter.bindToRecyclerView(rvMyMenuItem)
                menuAdapter.setOnItemClickListener(ManageMenuItemClickListener(item))
                rvMyMenuItem.adapter = menuAdapter
            }
        }
    }

    /**
     * The clicked position indexes the card's childCardItems directly. This matches the grid
     * because the grid was built from that same list in the same order.
     */
    internal class ManageMenuItemClickListener(private val entity: MultiItemEntity) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            if (!UserUtils.handleSchemeUrl("http://m.portal.example:47080" + (entity as ChildCardItem).childCardItems[position].linkUrl)) {
                EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstanceWithCert(entity.childCardItems[position].cardTitle, "http://m.portal.example:47080" + entity.childCardItems[position].linkUrl)))
            }
        }

    }
    /**
     * The slide index maps to childCardItems because the banner's URLs were taken from that list
     * in order. linkUrl gets no host prefix here, unlike the image card and the grid.
     */
    internal class ManageBannerClickListener(private val entity: MultiItemEntity) : OnBannerListener {
        override fun OnBannerClick(index: Int) {
            val children = (entity as ChildCardItem).childCardItems
            if (!UserUtils.handleSchemeUrl(children[index].linkUrl)) {
                EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstanceWithCert(children[index].cardTitle, children[index].linkUrl)))
            }
        }
    }
}
