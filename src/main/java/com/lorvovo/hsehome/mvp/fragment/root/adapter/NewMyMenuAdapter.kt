/*
 * Builds a multi-type menu list in which every entry is a ChildCardItem whose itemType selects one
 * of the four layouts registered in init. Image entries show one picture, the two grid types show
 * a title above a four-column nested grid, and the banner type feeds its children's images into an
 * auto-playing Banner. Each non-image type copies childCardItems through a Gson round trip into a
 * List<ChildCardItem> before handing it to a child adapter or the banner. Each tap takes the same
 * route: the URL goes to UserUtils.handleSchemeUrl, and only if that returns false is a
 * MyWebViewFragment posted on the EventBus.
 */
package com.lorvovo.hsehome.mvp.fragment.root.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.GlideImageLoader
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.root.bean.ChildCardItem
import com.lorvovo.hsehome.mvp.fragment.root.bean.MY_BANNER
import com.lorvovo.hsehome.mvp.fragment.root.bean.MY_IMAGE
import com.lorvovo.hsehome.mvp.fragment.root.bean.MY_MENU_ITEM_TEXT
import com.lorvovo.hsehome.mvp.fragment.root.bean.MY_MENU_ITEM_TITLE
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus
import com.youth.banner.Banner
import com.youth.banner.BannerConfig

class NewMyMenuAdapter(data: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * One Gson instance serves every round-trip copy made in convert.
     */
    private val gson = Gson()

    // Item types: 1001 image, 1002 titled menu grid, 1003 text menu grid, 1004 banner
    init {
        // Any itemType that convert handles must be registered here with its layout.
        addItemType(MY_IMAGE, R.layout.item_my_image)
        addItemType(MY_MENU_ITEM_TITLE, R.layout.item_my_menu_title)
        addItemType(MY_MENU_ITEM_TEXT, R.layout.item_new_my_menu_text)
        addItemType(MY_BANNER, R.layout.item_my_banner)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // The cast throws for any entry that is not a ChildCardItem, and an itemType outside the
        // four cases falls through the when without binding anything.
        val dataBean = item as ChildCardItem
        when (dataBean.itemType) {
            MY_IMAGE -> {
                val imageView = helper.getView<ImageView>(R.id.ivMyImageApprove)
                imageView.loadOssDefaultHsePic(dataBean.referImageUrl)
                imageView.setOnClick {
                    // Here the link is always prefixed with Urls.BASE_WEB_HOST, unlike in
                    // HomeCardAdapter, which keeps http links as they are.
                    val linkUrl = Urls.BASE_WEB_HOST + dataBean.linkUrl
                    if (!UserUtils.handleSchemeUrl(linkUrl)) {
                        EventBus.post(
                            StartFragmentEvent(
                                MyWebViewFragment.newInstanceWithCert(
                                    dataBean.cardTitle,
                                    linkUrl
                                )
                            )
                        )
                    }
                }
            }
            MY_MENU_ITEM_TITLE -> {
                helper.setText(R.id.tvItemMenuTitle, dataBean.cardTitle)
                val rvHomeCard = helper.getView<RecyclerView>(R.id.rvMyMenuItem)
                rvHomeCard?.layoutManager = GridLayoutManager(mContext, 4)
                rvHomeCard.isNestedScrollingEnabled = false
                // Serializing childCardItems and parsing the JSON back yields a new
                // List<ChildCardItem>; the child adapter shows that copy while the click handler
                // indexes the original, so the two rely on keeping the same order.
                val dataType = object : TypeToken<List<ChildCardItem?>?>() {}
                val jsonData = gson.toJson(dataBean.childCardItems)
                val set = gson.fromJson<List<ChildCardItem>>(jsonData, dataType.type)

                val childCardDownloadAdapter = ChildCardDownloadAdapter(R.layout.item_new_my_menu, set)
                childCardDownloadAdapter.bindToRecyclerView(rvHomeCard)
                // A relative linkUrl such as "/a" becomes BASE_WEB_HOST + "/a"; position comes
                // from the nested grid and indexes the parent's childCardItems.
                childCardDownloadAdapter.setOnItemClickListener { _, _, position ->
                    val linkUrl = Urls.BASE_WEB_HOST+dataBean.childCardItems[position].linkUrl
                    if (!UserUtils.handleSchemeUrl(linkUrl)) {
                        //将当前的活动通过事件总线发送
                        EventBus.post(
                            StartFragmentEvent(
                                MyWebViewFragment.newInstanceWithCert(
                                    dataBean.childCardItems[position].cardTitle,
                                    linkUrl
                                )
                            )
                        )
                    }

                }
                rvHomeCard.adapter = childCardDownloadAdapter

            }
            // Follows the same steps as the titled grid, but its cells are bound by
            // ChildCardReferAdapter with the item_my_menu_text layout.
            MY_MENU_ITEM_TEXT -> {
                helper.setText(R.id.tvItemMenuTitleText, dataBean.cardTitle)
                val rvHomeCard = helper.getView<RecyclerView>(R.id.rvMyMenuItemText)
                rvHomeCard?.layoutManager = GridLayoutManager(mContext, 4)
                rvHomeCard.isNestedScrollingEnabled = false
                val dataType = object : TypeToken<List<ChildCardItem?>?>() {}
                val jsonData = gson.toJson(dataBean.childCardItems)
                val set = gson.fromJson<List<ChildCardItem>>(jsonData, dataType.type)
                val childCardConsultAdapter=ChildCardReferAdapter(R.layout.item_my_menu_text, set)
                childCardConsultAdapter.bindToRecyclerView(rvHomeCard)
                childCardConsultAdapter.setOnItemClickListener { _, _, position ->
                    val linkUrl = Urls.BASE_WEB_HOST+dataBean.childCardItems[position].linkUrl
                    if (!UserUtils.handleSchemeUrl(linkUrl)) {
                        //将当前的活动通过事件总线发送
                        EventBus.post(
                            StartFragmentEvent(
                                MyWebViewFragment.newInstanceWithCert(
                                    dataBean.childCardItems[position].cardTitle,
                                    linkUrl
                                )
                            )
                        )
                    }

                }
                rvHomeCard.adapter = childCardConsultAdapter

            }
            MY_BANNER -> {
                val dataType = object : TypeToken<List<ChildCardItem?>?>() {}
                val jsonData = gson.toJson(dataBean.childCardItems)
                // Only referImageUrl is taken from each child, so images[i] matches
                // childCardItems[i], which the banner listener relies on when it maps a page
                // position back to a link.
                val imagesUrl = gson.fromJson<List<ChildCardItem>>(jsonData, dataType.type)
                val images = ArrayList<String>()
                for(image in imagesUrl){
                    images.add(image.referImageUrl)
                }
                // With no children the Banner is hidden entirely.
                if(images.size>0){
                    helper.getView<Banner>(R.id.myBannerAdv).visibility=View.VISIBLE
                }else{
                    helper.getView<Banner>(R.id.myBannerAdv).visibility=View.GONE
                }
                // The second setImages call replaces the placeholder list, so the banner shows the
                // children's URLs through GlideImageLoader, with the indicator on the right and a
                // 5000 ms page delay; start() applies these settings.
                helper.getView<Banner>(R.id.myBannerAdv)
                    ?.setImages(listOf(R.drawable.icon_default_hsehome))
                    ?.setImages(images)
                    ?.setImageLoader(GlideImageLoader())
                    ?.setIndicatorGravity(BannerConfig.RIGHT)
                    ?.setDelayTime(5000)
                    ?.setOnBannerListener { position ->
                        val childCardItems = dataBean.childCardItems
                        // Unlike the other types, banner links reach handleSchemeUrl and the web
                        // view without the BASE_WEB_HOST prefix, so they have to be complete URLs
                        // already.
                        if(!UserUtils.handleSchemeUrl(childCardItems[position].linkUrl)){
                            EventBus.post(
                                StartFragmentEvent(
                                    MyWebViewFragment.newInstanceWithCert(
                                        childCardItems[position].cardTitle,
                                        childCardItems[position].linkUrl
                                    )
                                )
                            )
                        }
                    }
                    ?.start()
            }
        }

    }


}
