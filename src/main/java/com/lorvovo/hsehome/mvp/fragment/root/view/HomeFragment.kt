/*
 * Runs the home screen: it shows the data the presenter delivers (banner carousel, icon grid,
 * headline ticker, promotion blocks, rotating search hints) above a tabbed ViewPager of content
 * fragments. onViewCreated builds the pager, wires listeners, asks HomePresenter for data,
 * subscribes to EventBus and enables app bar dragging. The presenter then calls showHomeResult,
 * which stores homeResult; every click handler reads that field and starts the hint rotation on
 * the shared handler. Integer EventBus codes update the red packet icon, add or remove the focus
 * tab, finish pull-to-refresh and open the new-user guide popup, which needs firstLoaded and
 * resumed set. Link clicks go first to UserUtils.handleSchemeUrl and open a web view fragment only
 * when it returns false.
 */
package com.lorvovo.hsehome.mvp.fragment.root.view

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.GlideImageLoader
import com.lorvovo.hsehome.base.mvp.MvpMainFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.rootui.RootFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.FocusDynamicFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.RecommendCourseFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.RecommendDataFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.TheLastNewsFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.TheLastQuestionsAndAnswerFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.QRCodeFragment
import com.lorvovo.hsehome.mvp.fragment.redpacket.view.RedPacketLoginFragment
import com.lorvovo.hsehome.mvp.fragment.root.adapter.BannerAdapter
import com.lorvovo.hsehome.mvp.fragment.root.adapter.PromotionBannerAdapter
import com.lorvovo.hsehome.mvp.fragment.root.bean.BannerItem
import com.lorvovo.hsehome.mvp.fragment.root.bean.HomeResult
import com.lorvovo.hsehome.mvp.home.callback.HomeView
import com.lorvovo.hsehome.mvp.fragment.root.presenter.HomePresenter
import com.lorvovo.hsehome.mvp.fragment.seach.view.SearchFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.NotchUtils
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.VerticalTextView
import com.lorvovo.hsehome.view.pop.PopGuideView
import com.lorvovo.hsehome.view.pop.PopPublishType
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.fragment_root_home.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class HomeFragment : MvpMainFragment<HomeView, HomePresenter>(), HomeView {

    /**
     * Set true in onSupportVisible and false in onSupportInvisible; event 135 builds the guide
     * only while this is true.
     */
    private var resumed: Boolean = false

    /**
     * Popup from the latest event 135; onSupportInvisible dismisses it.
     */
    private var guideView: PopGuideView? = null

    // 标记数据是否已加载
    private var dataLoaded = false
    // 标记是否已做过首次加载
    private var firstLoaded = false

    /**
     * Position in homeResult.hotWords of the hint on screen; showHomeResult resets it to 0 and
     * hotWordRunnable advances it.
     */
    private var hotWordIndex = 0

    private val layoutRes: Int = com.lorvovo.hsehome.R.layout.fragment_root_home

    /**
     * Latest data from the presenter, null until the first showHomeResult; click handlers reading
     * it do nothing while it is null.
     */
    private var homeResult: HomeResult? = null

    /**
     * Used only to post and cancel hotWordRunnable, so the callbacks run on the thread that
     * created the fragment.
     */
    private var handler = Handler()

    /**
     * Tab titles in pager order, four at first. getItem and onTabReselect match titles by their
     * text, not their index, so updateFocusTab can insert or remove a fifth title at index 2
     * without breaking them.
     */
    val titles: ArrayList<String> by lazy {
        arrayListOf(
            getString(R.string.last_questions_and_answer),
            getString(R.string.recommend_product),
            getString(R.string.recommend_course),
            getString(R.string.last_news)
        )
    }

    /**
     * Click handler for the promotion list: it takes the clicked item from the adapter's own data,
     * records a statistic and opens the item's link.
     */
    private class ZoneItemClickListener(
        private val bannerAdapter: PromotionBannerAdapter,
        private val fragment: HomeFragment
    ) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            val banner = bannerAdapter.data[position] as BannerItem
            fragment.saveAppStatistics("4", "ClickHomeZoneAction")

            //处理 scheme 协议
            if (!UserUtils.handleSchemeUrl(banner.link)) {
                // Reached only when handleSchemeUrl returns false, meaning the link was not taken
                // as a scheme URL.
                EventBus.post(
                    StartFragmentEvent(
                        MyWebViewFragment.newInstanceWithShareParams(
                            banner.title, banner.link
                        )
                    )
                )
            }
        }
    }

    /**
     * 顶部功能按钮
     */
    private var iconMenu = ArrayList<BannerItem>()

    /**
     * Built in initViewAndListener over the iconMenu list; showHomeResult refills that same list
     * in place, so this adapter never needs replacing.
     */
    private var topAdapter: BannerAdapter? = null

    /**
     * 顶部搜索热点词轮询
     */
    private var hotWordRunnable = Runnable {
        // Each run advances the index, wraps it and re-posts itself 5000 ms later, so the chain
        // runs until removeCallbacks or until the hot word list is empty. With three words, index
        // 2 becomes 3, which wraps to 0 and shows the first word again.
        if (homeResult == null) {
            return@Runnable
        }

        val hotWords = homeResult?.hotWords

        if (hotWords.isNullOrEmpty()) {
            return@Runnable
        }

        hotWordIndex += 1

        if (hotWordIndex >= hotWords.size) {
            hotWordIndex = 0
        }

        tvTopSearch?.hint = hotWords[hotWordIndex].word

        scheduleHotWordRotation()
    }

    /**
     * 设置AppBarLayout手指拖动的回调函数，允许该列表手指拖动
     */
    private fun setAppBarDragCallback() {
        // Posted so the app bar is laid out and its CoordinatorLayout behavior exists before it is
        // cast to AppBarLayout.Behavior.
        appBar.post {
            val params = appBar.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = params.behavior as AppBarLayout.Behavior
            // canDrag always returns true, so a finger on the app bar itself can scroll it.
            behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    //返回true或false表示是否允许当前AppBarLayout的手指拖动
                    return true
                }
            })
        }
    }


    /**
     * Reads the session with Anko's doAsync off the main thread and sets the icon on the UI
     * thread; it is visible only when the session and its other part exist and
     * redEnvelopePromotion is 1.
     */
    private fun updateRedIcon() {
        doAsync {
            val sessionInfoBean = UserUtils.getSessionInfo()
            val other = sessionInfoBean?.other
            val newVisible =
                sessionInfoBean != null && other != null && other.redEnvelopePromotion == 1
            uiThread {
                ivGetRedPacket?.setVisibility(
                    if (newVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                )
            }
        }
    }

    private fun updateFocusTab() {
        // Four titles means the focus tab is absent and five means it is present. The tab is added
        // only with utkLoggedIn set and removed otherwise, so repeated calls do not change the list.
        if (titles.size == 4) {
            if (AppSettings.utkLoggedIn) {
                // The index is saved before insertion because every page from index 2 onward
                // shifts one place right. A user on the course tab at index 2 is moved to 3, which
                // keeps the same page on screen.
                val index = vpViewPager.currentItem
                //添加“关注动态”，在原始第3项的位置
                titles.add(2, getString(R.string.focus_dynamic))
                // getItemPosition returns POSITION_NONE, so this recreates every page;
                // setViewPager then rebuilds the tab strip from the new titles.
                vpViewPager?.adapter?.notifyDataSetChanged()
                tabTabLayout.setViewPager(vpViewPager)
                if (index == 2) {
                    vpViewPager.setCurrentItem(3)
                }
            }
        } else if (titles.size == 5) {
            //去掉“关注动态”项
            if (!AppSettings.utkLoggedIn) {
                // If the focus tab is showing, the pager first moves to the first tab rather than
                // staying on index 2, which the course page will fill once the tab is removed.
                if (vpViewPager.currentItem == 2) {
                    vpViewPager.setCurrentItem(0)
                }
                titles.removeAt(2)
                vpViewPager?.adapter?.notifyDataSetChanged()
                tabTabLayout.setViewPager(vpViewPager)
            }
        }
    }

    /**
     * A null item or an empty link does nothing at all; the statistic is recorded only when there
     * is a link to open.
     */
    private fun openBannerLink(bannerItem: BannerItem?) {
        //进入相应广告页面
        if (bannerItem?.link != null && bannerItem.link.isNotEmpty()) {
            saveAppStatistics("4", "ClickHomeZoneAction")
            //处理 scheme 协议
            if (!UserUtils.handleSchemeUrl(bannerItem.link)) {
                EventBus.post(
                    StartFragmentEvent(
                        MyWebViewFragment.newInstanceWithShareParams(
                            bannerItem.title,
                            bannerItem.link
                        )
                    )
                )
            }
        }
    }

    /**
     * Window coordinates of the view. On devices that NotchUtils reports as having a notch, y is
     * reduced by the status bar height. The guide popup uses these to place its highlights.
     */
    private fun getWindowLocation(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        if (NotchUtils.hasMiuiNotch(context) ||
            NotchUtils.hasVivoNotch(context) ||
            NotchUtils.hasHuaweiNotch(context)) {
            location[1] -= AppSettings.statusBarHeight
        }
        return location
    }

    /**
     * Subscribes to every event type and ties the subscription to compositeDisposable. Each
     * payload is compared to integer codes, so only Int payloads with those values trigger
     * anything.
     */
    private fun registerEvents() {
        EventBus.subscribe<Any>(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onEvent(t: Any?) {
                // Code 106 recomputes the red packet icon and the focus tab from the current
                // session and login flag.
                if (t == 106) {
                    updateRedIcon()
                    updateFocusTab()

                } else if (t == 1101 || t == 1102) {
                    // Codes 1101 and 1102 are re-posted as 9004, the same code that reselecting
                    // the focus tab posts.
                    EventBus.post(9004)

                } else if (t == 9007) {
                    //刷新完成
                    if (dataLoaded) {
                        // Code 9007 ends the pull refresh; it reports success only if
                        // showHomeResult has set dataLoaded since onRefresh or resetRefreshState
                        // cleared it.
                        refreshLayout.finishRefresh(true)
                    } else {
                        refreshLayout.finishRefresh(false)
                    }

                } else if (t == 135 && resumed && firstLoaded) {
                    //这里处理新手引导界面
                    if (!AppSettings.guideShown && isVisible) {

                        // The guide needs code 135, a visible resumed fragment, finished first
                        // data and no earlier guide. The app bar is expanded first so the top
                        // icons are on screen when they are measured.
                        appBar.setExpanded(true)

                        // Deferred until rvTop has laid out its children, because
                        // getGuideViewBeans reads their positions. The guide items from the parent
                        // RootFragment follow this fragment's own items.
                        rvTop.post {

                            val guideViewBeans: MutableList<PopGuideView.GuideViewBean> = getGuideViewBeans()
                            //添加 RootFragment 的部分
                            guideViewBeans.addAll((parentFragment as RootFragment).getGuideViews())

                            guideView = PopGuideView(context!!, guideViewBeans)
                            guideView?.showPopupWindow()

                            presenter?.updateGuideStatus()
                        }

                        // Both flags are set at once rather than inside the posted block, so a
                        // second 135 arriving before the post runs does not build another guide.
                        AppSettings.guideRequired = false
                        AppSettings.guideShown = true //标记为已经提示过新手引导
                    }
                }
            }

            // Errors from the subscription are only logged.
            override fun onError(e: Throwable?) {
                com.orhanobut.logger.Logger.e(e)
            }
        })
    }

    /**
     * Wires every view once. It runs after setupViewPager because the refresh and tab listeners
     * use the pager adapter.
     */
    private fun initViewAndListener() {
        //红包图标
        updateRedIcon()

        refreshLayout
            .setOnRefreshListener(object : OnRefreshListener {
                // A pull refresh returns to the first tab, recreates the pages, requests fresh
                // home data and clears dataLoaded, so a following 9007 reports failure unless new
                // data has arrived.
                override fun onRefresh(it: RefreshLayout) {
                    tabTabLayout.setCurrentTab(0)
                    vpViewPager?.adapter?.notifyDataSetChanged()
                    tabTabLayout.setViewPager(vpViewPager)
                    presenter?.getHomeData()
                    dataLoaded = false
                }
            })

        // Search needs HHFE_SEARCHING above 0, with a missing permission counted as 0; otherwise a
        // toast is shown. If the hint is still the default prompt, search opens empty; otherwise
        // the current hot word hint is passed as the query.
        llSearch.setOnClick {
            val utkPermission = UserUtils.getUtkPermission()
            if ((utkPermission?.HHFE_SEARCHING ?: 0) > 0) {
                if (tvTopSearch?.hint == getString(com.lorvovo.hsehome.R.string.input_search_content)) {
                    val fragment =
                        SearchFragment.newInstance(SearchFragment.typeAll)
                    EventBus.post(StartFragmentEvent(fragment))
                } else {
                    val fragment = SearchFragment.newInstance(
                        SearchFragment.typeAll,
                        tvTopSearch.hint.toString()
                    )
                    EventBus.post(StartFragmentEvent(fragment))
                }
            } else {
                showMessageToast()
            }
        }

        topScan.setOnClick {
            EventBus.post(
                StartFragmentEvent(QRCodeFragment.newInstance(getString(R.string.scan_QR_code)))
            )
        }

        topPublish.setOnClick {
            val popPublishType = PopPublishType(context!!)
            popPublishType.showPopupWindow()
        }

        //4区左侧
        ivLeftBlock.setOnClick {
            // The left block uses the first icon promotion and the right block the second;
            // showHomeResult shows these blocks only when there are at least two.
            homeResult?.iconPromotions?.get(0)?.let { iconPromotions ->
                if (!UserUtils.handleSchemeUrl(iconPromotions.link)) {
                    EventBus.post(
                        StartFragmentEvent(
                            MyWebViewFragment.newInstanceWithShareParams(
                                iconPromotions.title,
                                iconPromotions.link
                            )
                        )
                    )
                }
            }
        }

        //4区右侧
        ivRightBlock.setOnClick {
            homeResult?.iconPromotions?.get(1)?.let { iconPromotions ->
                if (!UserUtils.handleSchemeUrl(iconPromotions.link)) {
                    EventBus.post(
                        StartFragmentEvent(
                            MyWebViewFragment.newInstanceWithShareParams(
                                iconPromotions.title,
                                iconPromotions.link
                            )
                        )
                    )
                }
            }
        }

        //顶部功能按钮
        topAdapter = BannerAdapter(R.layout.item_rv_home_top, iconMenu)
        // Five columns until data arrives; showHomeResult then sets the span count to the item
        // count when that count is 1 to 5.
        rvTop.layoutManager = GridLayoutManager(context, 5)
        topAdapter?.bindToRecyclerView(rvTop)
        topAdapter?.setOnItemClickListener { adapter, view, position ->
            val link = iconMenu[position].link
            // An empty link shows an error toast instead of opening anything.
            if (link.isEmpty()) {
                showResToast(R.string.jump_link_data_is_error)
            } else {
                //处理 scheme 协议
                if (!UserUtils.handleSchemeUrl(link)) {
                    EventBus.post(
                        StartFragmentEvent(
                            MyWebViewFragment.newInstanceWithShareParams(
                                iconMenu[position].title, link
                            )
                        )
                    )
                }
            }
        }

        // Starts with one placeholder image until data arrives and advances every 5000 ms. A click
        // position indexes homeResult.banner, the list whose image URLs showHomeResult passes to
        // update in the same order.
        topBanner
            .setImages(arrayListOf(R.drawable.icon_default_hsehome))
            .setImageLoader(GlideImageLoader())//设置图片加载器
            .setIndicatorGravity(BannerConfig.CENTER)
            .setDelayTime(5000)
            .setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    saveAppStatistics("4", "ClickHomeBannerAction")
                    // While only the placeholder is showing, a click records the statistic and
                    // nothing else.
                    if (homeResult?.banner?.isNotEmpty() == true) {
                        homeResult?.let {
                            val link = it.banner[position].link
                            //处理 scheme 协议
                            if (!UserUtils.handleSchemeUrl(link)) {
                                EventBus.post(
                                    StartFragmentEvent(
                                        MyWebViewFragment.newInstanceWithShareParams(
                                            it.banner[position].title,
                                            link
                                        )
                                    )
                                )
                            }
                        }
                    }
                }
            }).start()

        ivGetRedPacket?.let {
            it.setOnClick {
                EventBus.post(
                    StartFragmentEvent(
                        RedPacketLoginFragment.newInstance()
                    )
                )
            }
        }

        // Ticker text is 14f in size and grey; each title stays for 3000 ms with a 300 ms
        // animation between titles.
        viewHeadLine
            .setText(14f, 5, Color.parseColor("#626262"))
        viewHeadLine.setTextStillTime(3000)
        viewHeadLine.setAnimTime(300)
        viewHeadLine
            .setOnItemClickListener(object : VerticalTextView.OnItemClickListener {
                override fun onItemClick(viewIndex: Int) {
                    // Fast repeated taps are ignored. viewIndex indexes homeResult.headline, whose
                    // titles showHomeResult gave the ticker in the same order.
                    if (ClickUtils.isFastClick()) {
                        return
                    }
                    val headline = homeResult?.headline
                    if (!headline.isNullOrEmpty()) {
                        val headlineBean = headline[viewIndex]
                        // Image, paragraph and font tags are replaced with spaces; Html.fromHtml
                        // then turns the rest into plain text for the share description.
                        var html = headlineBean.content
                            .replace("<img[^>]*>".toRegex(), " ")
                            .replace("<img[^>]*/>".toRegex(), " ")
                            .replace("</img>".toRegex(), " ")
                            .replace("<p[^>]*>".toRegex(), " ")
                            .replace("</p>".toRegex(), " ")
                            .replace("<font[^>]*>".toRegex(), " ")
                            .replace("</font>".toRegex(), " ")

                        html = Html.fromHtml(html).toString()
                        //处理 scheme 协议
                        if (!UserUtils.handleSchemeUrl(headlineBean.link)) {
                            //分享的网页配置
                            val shareParams = ShareParams()
                            shareParams.link = headlineBean.link
                            shareParams.title = headlineBean.title
                            // The description is cut to 128 characters; a 300-character text keeps
                            // its first 128.
                            if (html.length > 128) {
                                html = html.substring(0, 128)
                            }
                            shareParams.desc = html
                            shareParams.icon =
                                "https://s10.app.example/icon_app/an.png"

                            // The share settings travel to the web view as Gson JSON, together
                            // with the headline id.
                            EventBus.post(
                                StartFragmentEvent(
                                    MyWebViewFragment.newInstanceWithShareParams(
                                        "示例应用",
                                        headlineBean.link,
                                        Gson().toJson(shareParams),
                                        headlineBean.id
                                    )
                                )
                            )
                        }
                    }
                }
            })

        // These open the first and second bnPromotions entries; showHomeResult shows each view
        // only when that entry exists.
        ivExt1.setOnClickListener {
            openBannerLink(homeResult?.bnPromotions?.get(0))
        }
        ivExt2.setOnClickListener {
            openBannerLink(homeResult?.bnPromotions?.get(1))
        }

        // Reselecting a tab posts an event code chosen by the tab's title text, because positions
        // shift when the focus tab is present. Selecting a tab does nothing here.
        tabTabLayout
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabReselect(position: Int) {
                    val title = titles[position]
                    if (title == getString(R.string.last_questions_and_answer)) {
                        EventBus.post(9001)
                    } else if (title == getString(R.string.recommend_product)) {
                        EventBus.post(9002)
                    } else if (title == getString(R.string.focus_dynamic)) {
                        EventBus.post(9004)
                    } else if (title == getString(R.string.recommend_course)) {
                        EventBus.post(9005)
                    } else if (title == getString(R.string.last_news)) {
                        EventBus.post(9003)
                    }
                }

                override fun onTabSelect(position: Int) {}
            })
    }

    private fun setupViewPager() {
        // The offscreen limit is taken once from the title count at setup and is not updated when
        // updateFocusTab changes the titles.
        vpViewPager.offscreenPageLimit = titles.size
        vpViewPager.adapter =
            object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return titles.size
                }

                // Pages are chosen by title text; a title that matches none of the listed ones
                // falls back to the questions and answers page.
                override fun getItem(position: Int): Fragment {
                    val title = titles[position]
                    return when {
                        title == getString(R.string.last_questions_and_answer) -> {
                            //最新问答
                            TheLastQuestionsAndAnswerFragment.newInstance()
                        }
                        title == getString(R.string.recommend_product) -> {
                            //推荐资料
                            RecommendDataFragment.newInstance()
                        }
                        title == getString(R.string.focus_dynamic) -> {
                            //关注动态
                            FocusDynamicFragment.newInstance()
                        }
                        title == getString(R.string.recommend_course) -> {
                            //推荐课程
                            RecommendCourseFragment.newInstance()
                        }
                        title == getString(R.string.last_news) -> {
                            //值得一看的资讯
                            TheLastNewsFragment.newInstance()
                        }
                        else -> {
                            //最新问答
                            TheLastQuestionsAndAnswerFragment.newInstance()
                        }
                    }
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return titles[position]
                }

                // POSITION_NONE makes each notifyDataSetChanged discard and recreate every page;
                // tab insertion, removal and refresh depend on this.
                override fun getItemPosition(`object`: Any): Int {
                    //用于不停地更新ViewPager里面的内容
                    return PagerAdapter.POSITION_NONE
                }
            }

        tabTabLayout.setViewPager(vpViewPager)
    }

    /**
     * Posts one run of hotWordRunnable; showHomeResult and onDestroy cancel any pending run so
     * only one rotation chain is active.
     */
    private fun scheduleHotWordRotation() {
        handler.postDelayed(hotWordRunnable, 5000)
    }

    private fun checkUserGuide() {
        // This only acts after the first data load and in personal mode. A userGuide value of 2
        // sets guideRequired and posts 133. It runs on every show and once at the first load.
        if (firstLoaded && UserUtils.isPersonalMode()) {
            val sessionInfoBean = UserUtils.getSessionInfo()
            if (sessionInfoBean?.userInfo?.userGuide == 2) {
                AppSettings.guideRequired = true
                EventBus.post(133)
            }
        }
    }

    /**
     * Leaving the screen stops guide handling through resumed and closes any guide popup.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        resumed = false
        guideView?.dismiss()
    }

    /**
     * 首页数据更新
     */
    override fun showHomeResult(homeResult: HomeResult) {
        // Stores the data that the click handlers read and marks the load as done for the 9007
        // refresh result. Any pending hint rotation is cancelled before a new one starts.
        this.homeResult = homeResult
        dataLoaded = true

        handler.removeCallbacks(hotWordRunnable)
        //搜索热点词
        if (homeResult.hotWords.isNotEmpty()) {
            hotWordIndex = 0
            // The first hot word shows at once; the rotation reaches the second after 5000 ms.
            tvTopSearch?.hint = homeResult.hotWords[0].word
            scheduleHotWordRotation()
        } else {
            tvTopSearch?.setHint(R.string.input_search_content)
        }

        //顶部轮播广告1张以上
        if (homeResult.banner.isNotEmpty()) {
            topBanner.visibility = View.VISIBLE
            topBanner.update(homeResult.banner.map {
                it.imgUrl
            })
        } else {
            topBanner.visibility = View.GONE
        }

        //顶部功能按钮
        val spanCount = homeResult.icon_menu.size
        // For example, three menu items give three columns. Zero items or more than five keep the
        // current span count, and more than five items wrap to further rows.
        if (spanCount in 1..5) {
            (rvTop.layoutManager as GridLayoutManager).spanCount = homeResult.icon_menu.size
        }
        // Cleared and refilled in place because topAdapter and its click listener hold this same
        // list.
        iconMenu.clear()
        iconMenu.addAll(homeResult.icon_menu)
        topAdapter?.notifyDataSetChanged()

        //滚动文字
        if (homeResult.headline.isNotEmpty()) {
            // The ticker gets headline titles in list order, which its item click relies on; the
            // group is hidden when there are no headlines.
            viewHeadLine?.setTextList(homeResult.headline.map { it.title })
            group.visibility = View.VISIBLE
        } else {
            group.visibility = View.GONE
        }

        //4区
        if (homeResult.iconPromotions.size >= 2) {
            group1.visibility = View.VISIBLE
            ivLeftBlock.loadOssDefaultHsePic(homeResult.iconPromotions[0].imgUrl)
            ivRightBlock.loadOssDefaultHsePic(homeResult.iconPromotions[1].imgUrl)
        } else {
            group1.visibility = View.GONE
        }

        //插屏广告
        homeResult.bnPromotions.let {
            // Two or more entries show both views, one entry shows only the first, and none hides
            // both. The same list also feeds the promotion list below.
            if (it.size >= 2) {
                ivExt1.visibility = View.VISIBLE
                ivExt2.visibility = View.VISIBLE
                ivExt1.loadOssDefaultHsePic(it[0].imgUrl)
                ivExt2.loadOssDefaultHsePic(it[1].imgUrl)
            } else if (it.size == 1) {
                ivExt1.visibility = View.VISIBLE
                ivExt2.visibility = View.GONE
                ivExt1.loadOssDefaultHsePic(it[0].imgUrl)
            } else {
                ivExt1.visibility = View.GONE
                ivExt2.visibility = View.GONE
            }
        }

        //专区
        val bannerAdapter = PromotionBannerAdapter(R.layout.item_home_promotions, homeResult.bnPromotions)
        rvPromotions.layoutManager = LinearLayoutManager(context!!)
        bannerAdapter.bindToRecyclerView(rvPromotions)
        bannerAdapter.setOnItemClickListener(ZoneItemClickListener(bannerAdapter, this))

        block2.visibility = View.VISIBLE

        // The first completed load runs the guide check once; later checks come from
        // onSupportVisible.
        if (!firstLoaded) {
            firstLoaded = true
            checkUserGuide()
        }
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun releaseViews() = Unit

    /**
     * The guide check runs before resumed is set, so an event 135 posted during it does not see
     * resumed as true. The activity is told only when it is a MainActivity.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        checkUserGuide()
        resumed = true
        (activity as? MainActivity)?.onHomeShown()
    }

    /**
     * Lets the presenter end a pull refresh as failed and clear the loaded flag.
     */
    override fun resetRefreshState() {
        dataLoaded = false
        refreshLayout?.finishRefresh(false)
    }

    override fun onDestroy() {
        // Cancels the pending hint run so the rotation does not run again after the fragment is
        // destroyed.
        handler.removeCallbacks(hotWordRunnable)
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The banner's automatic advance stops while the fragment is hidden and starts again when
        // it is shown.
        if (hidden) {
            topBanner.stopAutoPlay()
        } else {
            topBanner?.startAutoPlay()
        }
    }

    override fun onPause() {
        super.onPause()
        // Posted to the view's queue so the ticker is stopped or started after pending view work;
        // there is no view once it has been destroyed, so nothing runs then.
        view?.post {
            viewHeadLine?.stopAutoScroll()
        }
    }

    override fun onResume() {
        super.onResume()
        view?.post {
            viewHeadLine?.startAutoScroll()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pager is set up before the listeners, which use its adapter. Data is requested
        // before the event subscription and app bar drag setup.
        initState()
        setupViewPager()

        initViewAndListener()

        presenter?.getHomeData()

        registerEvents()

        setAppBarDragCallback()
    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter(_mActivity)
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    /**
     * Builds the guide highlight points. The publish button is always first; the document and
     * discuss icons follow only if iconMenu has items whose params match. The icons are found with
     * rvTop.getChildAt at the item's index, so the grid's children must follow iconMenu order;
     * this runs inside rvTop.post after layout.
     */
    fun getGuideViewBeans(): MutableList<PopGuideView.GuideViewBean> {
        //查找icon_menu中document数据项的索引
        val docIndex = iconMenu.indexOfFirst {
            it.params == "document"
        }

        //查找icon_menu中discuss数据项的索引
        val discIndex = iconMenu.indexOfFirst {
            it.params == "discuss"
        }

        val list = ArrayList<PopGuideView.GuideViewBean>()

        //0、发布资料 发布按钮的中心位置
        list.add(
                PopGuideView.GuideViewBean(
                        getWindowLocation(topPublish)[0]
                                + topPublish.width / 2 - dpToPxInt(3f),
                        getWindowLocation(topPublish)[1]
                                + topPublish.height / 2,
                        dpToPxInt(20f),
                        0,
                        0,
                        SpanUtils().append("点击可发布\n“").append("资料").setBold().append("”与“").append( "问答").setBold().append("”"),
                        1
                )
        )


        //1、文档在顶部区域快捷方式中的位置
        if (docIndex != -1) {
            val view = rvTop.getChildAt(docIndex).
                findViewById<ImageView>(R.id.itemIvPic)

            list.add(
                PopGuideView.GuideViewBean(
                    getWindowLocation(view)[0] + view.width / 2,
                    getWindowLocation(view)[1] + view.height / 2,
                    dpToPxInt(30f),
                    0,
                    0,
                    SpanUtils().append("数十万份资料，每日更新，期待与你相逢"),
                    if (docIndex < 3) {
                        2
                    } else {
                        1
                    }
                )
            )
        }

        //2、问答在顶部区域快捷方式中的位置
        if (discIndex != -1) {
            val view = rvTop.getChildAt(discIndex)
                .findViewById<ImageView>(R.id.itemIvPic)

            list.add(
                PopGuideView.GuideViewBean(
                    getWindowLocation(view)[0] + view.width / 2,
                    getWindowLocation(view)[1] + view.height / 2,
                    dpToPxInt(30f),
                    0,
                    0,
                    SpanUtils().append("安全问题，可以在这里提出"),
                    if (discIndex < 3) {
                        2
                    } else {
                        1
                    }
                )
            )
        }

        return list
    }

    private fun initState() {
    }


}
