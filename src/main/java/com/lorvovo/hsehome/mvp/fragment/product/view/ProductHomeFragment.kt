/*
 * Builds the product home screen: when the view is created it may show a document notice dialog,
 * sets up the toolbar and a RecyclerView, then fetches the home data and flattens it into one
 * mixed list of banner, section headers, section rows and hot products. displayItems backs the
 * adapter and is shared by the first load and by paging, while products holds only hot product
 * items so their count can be compared with the server total. Scrolling near the end calls
 * requestPage(true), which asks the presenter for the next page of the "hot" list, 20 per page.
 * The presenter answers through showProductList or onLoadError, which append items or roll the
 * page number back.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.home.callback.ProductHomeView
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.adapter.ProductHomeAdapter
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductHomeBanner
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductHomeBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductHomeHeadBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRO_HOME_HOT_PRODUCT
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.mvp.fragment.root.bean.HotWordItem
import com.lorvovo.hsehome.mvp.fragment.product.view.ranking.ProductRankingFragment
import com.lorvovo.hsehome.mvp.fragment.root.presenter.ProductListPresenter
import com.lorvovo.hsehome.mvp.fragment.seach.view.SearchFragment
import com.lorvovo.hsehome.mvp.fragment.subject.view.SubjectListFragment
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.pop.PopPublishType

/**
 * Acts as its own ProductHomeView, so the presenter created in createPresenter reports paging
 * results back to this fragment.
 */
class ProductHomeFragment : MvpBackFragment<ProductHomeView, ProductListPresenter>(),
    ProductHomeView {

    /**
     * Last total_count reported by the list endpoint; showProductList compares it with
     * products.size to stop load-more.
     */
    private var totalCount: Int = 0

    private var adapter: ProductHomeAdapter? = null
    /**
     * Current hot-list page: the home load sets it to 1, load-more increments it, and a failed
     * load decrements it.
     */
    private var page = 1
    /**
     * Only hot product items, kept apart from displayItems because that list also holds the
     * banner, headers and section rows and so cannot be counted against total_count.
     */
    private val products: ArrayList<ProductItemBean> = ArrayList()
    /**
     * Passed by reference to the adapter in initView, so changing it and then calling
     * notifyDataSetChanged refreshes the list.
     */
    private val displayItems: ArrayList<MultiItemEntity> = ArrayList()

    companion object {
        fun createInstance(): ProductHomeFragment = ProductHomeFragment()
    }


    /**
     * 是否显示文档注意弹窗
     */
    private fun showDocumentDialog() {
        // The document notice is only considered with utkLoggedIn set.
        if (AppSettings.utkLoggedIn) {
            val checkDocumentDialog = UserUtils.getSessionInfo()?.other?.checkDocumentDialog

            // The key combines the mode prefix with the account huid, so each account remembers
            // the dismissal separately in each mode.
            val key =
                (if (UserUtils.isPersonalMode()) "User" else "Cpy") + UserUtils.getSessionInfo()
                    ?.userInfo?.huid + "SP_CHECK_DOCUMENT_DIALOG_CREATE_AT"
            // Shown only when show is 1 and the stored value is below showCreatedAt: with nothing
            // stored (0) and showCreatedAt 100 it appears, and once 100 is stored it stays hidden
            // until the server sends a larger value; a missing showCreatedAt becomes 0, and 0 < 0
            // never shows it.
            if (checkDocumentDialog?.show == 1 && SpUtils.getInt(
                    context,
                    key,
                    0
                ) < (checkDocumentDialog.showCreatedAt ?: 0)
            ) {
                val dialog = CommomDialog(context!!, true,
                    object : CommomDialog.OnCloseListener {
                        override fun onClick(
                            closeDialog: Dialog,
                            confirmed: Boolean
                        ) {
                            // Only a close reported as not confirmed stores showCreatedAt; a
                            // confirmed close leaves the key as it was, so the notice appears
                            // again the next time the view is created.
                            if (!confirmed) {
                                SpUtils.putInt(
                                    context!!, key,
                                    checkDocumentDialog.showCreatedAt ?: 0
                                )
                            }
                        }
                    }
                ).setTitleHint(true).setContentGravity(Gravity.START)
                    .setContent(
                        "平台正在请资料发布者进行自有资料审查，未完成身份认证的用户无法进行资料发布。" +
                                "没有完成发布者自审的资料将无法下载。为您带来不便敬请见谅！"
                    )
                    .setNegativeButton("不再提醒").setPositiveButton(getString(R.string.know))
                dialog.show()
                dialog.setCanceledOnTouchOutside(true)
            }
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_product_home

    /**
     * initView must run before loadProductHome, because the response handler calls
     * notifyDataSetChanged on the adapter that initView creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showDocumentDialog()
        initView()
        loadProductHome()
    }

    private fun loadProductHome() {
        val observer = object : MyObserver<BaseResult<ProductHomeBean>>(context, true) {
            override fun error(e: Throwable) {
                Logger.e(e.message)
            }

            override fun next(result: BaseResult<ProductHomeBean>) {
                // A non-zero result code only shows the message and leaves the current list
                // untouched.
                if (!result.codeIsZero()) {
                    showToast(result.message)
                    return
                }
                val data = result.data
                // Both lists and the page are reset, so a response replaces the content instead of
                // adding to it, and load-more then continues from page 2.
                displayItems.clear()
                products.clear()
                page = 1
                // The banner row always comes first; its ivBanner child click opens
                // ProductListFragment.
                displayItems.add(
                    ProductHomeBanner(
                        ""
                    )
                )

                // Each section is added only when it has items, as a header followed by the whole
                // section object as a single row.
                if (data.reDocData.items.isNotEmpty()) {
                    displayItems.add(
                        ProductHomeHeadBean(
                            getString(R.string.recommend_product)
                        )
                    )
                    displayItems.add(data.reDocData)
                }

                // Headers with isHaveMore show a more button, and the click handler picks the
                // destination by comparing this title text.
                if (data.specData.items.isNotEmpty()) {
                    displayItems.add(
                        ProductHomeHeadBean(
                            getString(R.string.subject),
                            isHaveMore = true
                        )
                    )
                    displayItems.add(data.specData)
                }

                if (data.rankData.items.isNotEmpty()) {
                    displayItems.add(
                        ProductHomeHeadBean(
                            getString(R.string.publish_ranking),
                            isHaveMore = true,
                            isPaddingTop = true
                        )
                    )
                    displayItems.add(data.rankData)
                }

                val items = data.hotDocData.items
                if (items.isNotEmpty()) {
                    displayItems.add(
                        ProductHomeHeadBean(
                            getString(R.string.hot_product),
                            isPaddingTop = true
                        )
                    )
                    // Only hot items go into products; the section rows and disData are
                    // display-only.
                    products.addAll(items)
                    // 热门资料超过6条时，在前5条之后插入 disData
                    if (items.size > 6) {
                        // With 8 hot items this adds indices 0–4, then disData, then indices 5–7;
                        // with exactly 6 the else branch puts disData after all six. disData is
                        // not added at all when there are no hot items.
                        displayItems.addAll(items.filterIndexed { index, _ -> index <= 4 })
                        displayItems.add(data.disData)
                        displayItems.addAll(items.filterIndexed { index, _ -> index > 4 })
                    } else {
                        displayItems.addAll(items)
                        displayItems.add(data.disData)
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
        RetrofitApis.getProductHomeData(observer)
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.leftArrow)
            .setOnClickListener { activity?.onBackPressed() }
        requireView().findViewById<TextView>(R.id.centerTitle)
            .text = getString(R.string.product_storehouse)

        // A random cached hot word is prefilled into the search screen, and an empty string is
        // used when none are cached.
        val hotWords = SpUtils.getList<HotWordItem>(AppHolder.getApp(), "sp_app_product_hot_words_data")
            ?: listOf()
        requireView().findViewById<ImageView>(R.id.topSearch).setOnClickListener {
            val searchFragment: SearchFragment =
                SearchFragment.newInstance(
                    SearchFragment.typeProduct,
                    searchStr = if (hotWords.isNotEmpty()) hotWords.random().word else ""
                )
            EventBus.post(
                StartFragmentEvent(searchFragment)
            )
        }
        requireView().findViewById<ImageView>(R.id.topPublish)!!.visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.topPublish).setOnClickIsLoginIn {
            // 发布
            showPublishPopup()
        }

        val adapter = ProductHomeAdapter(displayItems)
        val rvHot = requireView().findViewById<RecyclerView>(R.id.rvHot)
        rvHot.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rvHot)
        // isFastClick drops repeated taps so the detail screen is not opened twice.
        adapter.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isFastClick()) {
                return@setOnItemClickListener
            }
            // 1003：资料条目，点击进入详情
            if (adapter.data[position].itemType == PRO_HOME_HOT_PRODUCT) {
                // The cast to ProductItemBean relies on the itemType check above.
                val detailFragment = ProductDetailNewFragment.newInstance(
                    (adapter.data[position] as ProductItemBean).hdId
                )
                EventBus.post(
                    StartFragmentEvent(
                        detailFragment
                    )
                )
            }
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivBanner -> {
                    val listFragment: ProductListFragment = ProductListFragment.newInstance()
                    start(listFragment)
                }
                R.id.itemIvMore -> {
                    val data = adapter.data[position] as ProductHomeHeadBean
                    // Only the subject and ranking headers lead anywhere; any other title does
                    // nothing.
                    when (data.title) {
                        getString(R.string.subject) -> {
                            start(SubjectListFragment.newInstance())
                        }
                        getString(R.string.publish_ranking) -> {
                            start(ProductRankingFragment.create())
                        }
                    }
                }
            }
        }

        // With preload set to 5, the next page is requested when the list is five items from its
        // end.
        adapter.setOnLoadMoreListener({ requestPage(true) }, rvHot)
        adapter.setPreLoadNumber(5)
        this.adapter = adapter
    }

    private fun requestPage(isLoadMore: Boolean) {
        // A non-load-more request resets the page to 1, and load-more moves to the next page.
        if (!isLoadMore) page = 1 else page++

        presenter?.loadProductList(isLoadMore, null, null, null, "hot", null, page, 20)
    }

    private fun showPublishPopup() {
        val popPublishType = PopPublishType(_mActivity)
        popPublishType.showPopupWindow()
    }

    override fun createPresenter(): ProductListPresenter {
        return ProductListPresenter(context!!)
    }

    /**
     * Items are appended only for load-more; for other results only the paging state below is
     * updated.
     */
    override fun showProductList(isLoadMore: Boolean, data: BaseResultItems<List<ProductItemBean>>) {
        if (isLoadMore) {
            products.addAll(data.items)
            displayItems.addAll(data.items)
            adapter?.notifyDataSetChanged()
        }
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // Example: with total_count 25, 8 hot items from the home load plus 20 from page 2 make
        // 28, which is not below 25, so load-more is ended.
        if (totalCount <= products.size) adapter?.loadMoreEnd()
    }

    /**
     * Undoes the increment from requestPage, so the retry that loadMoreFail allows asks for the
     * same page again.
     */
    override fun onLoadError(isLoadMore: Boolean) {
        page--
        adapter?.loadMoreFail()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
