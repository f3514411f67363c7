/*
 * Home screen that shows either a native list of cards loaded through HomeItemsPresenter or an
 * embedded web page, switched when the integer event 106 arrives on the app EventBus. On view
 * creation it subscribes to events, wires the title bar, card adapter and pull-to-refresh, then
 * asks the presenter for items. The presenter answers through showHomeItems or disableRefresh, and
 * both end the refresh indicator. cardItems is the adapter's backing list and is rewritten in
 * place on each result. Two other integer events open the guest login screen, or copy the user
 * token into AppSettings and then refresh the stored session.
 */
package com.lorvovo.hsehome.mvp.fragment.root.view

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpMainFragment
import com.lorvovo.hsehome.mvp.home.callback.HomeItemsView
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.HomeAddPrefectureFragment
import com.lorvovo.hsehome.mvp.fragment.root.adapter.HomeCardAdapter
import com.lorvovo.hsehome.mvp.fragment.root.bean.HomeCardItems
import com.lorvovo.hsehome.mvp.fragment.root.bean.NewHomeItemsBean
import com.lorvovo.hsehome.mvp.fragment.root.presenter.HomeItemsPresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus

class NewHomeFragment : MvpMainFragment<HomeItemsView, HomeItemsPresenter>(), HomeItemsView {

    companion object {
        @JvmStatic
        fun create(): NewHomeFragment {
            return NewHomeFragment()
        }
    }

    private val layoutId = R.layout.fragment_root_new_home
    /**
     * Null until initViews binds it to the RecyclerView.
     */
    private var adapter: HomeCardAdapter? = null
    private var webFragment: MyWebViewFragment? = null
    /**
     * The same list instance is handed to the adapter, so changes made here are what the list
     * displays.
     */
    private var cardItems = ArrayList<HomeCardItems>()
    /**
     * Kept between calls to showWebFragment, so when neither zone has a non-empty URL the value
     * from an earlier call (or the initial empty string) is reused.
     */
    private var jumpAppUrl: String = ""

    // Shows the web page of the default zone; the company's zone wins over the user's
    private fun showWebFragment() {
        // User zone is read first and company zone second, so a non-empty company URL overwrites
        // the user one.
        val sessionInfoBean = UserUtils.getSessionInfo()
        if (sessionInfoBean != null) {
            if (sessionInfoBean.userInfo != null) {
                if (sessionInfoBean.userInfo?.defaultZoneInfo != null) {
                    if (sessionInfoBean.userInfo?.defaultZoneInfo!!.jumpAppUrl.isNotEmpty()) {
                        jumpAppUrl = sessionInfoBean.userInfo?.defaultZoneInfo!!.jumpAppUrl
                    }
                }
            }
        }
        val sessionInfoBean1 = UserUtils.getSessionInfo()
        if (sessionInfoBean1 != null) {
            if (sessionInfoBean1.companyInfo != null) {
                if (sessionInfoBean1.companyInfo?.defaultZoneInfo != null) {
                    if (sessionInfoBean1.companyInfo?.defaultZoneInfo!!.jumpAppUrl.isNotEmpty()) {
                        jumpAppUrl = sessionInfoBean1.companyInfo?.defaultZoneInfo!!.jumpAppUrl
                    }
                }
            }
        }
        webFragment = MyWebViewFragment.newInstanceWithCert("", jumpAppUrl)
        if (webFragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            // replace drops any web page previously put in flContainer, so repeated 106 events
            // leave one page.
            transaction.replace(R.id.flContainer, webFragment!!)
            transaction.commit()
        }
    }

    private fun registerEventListener() {
        // Subscribes to every event type; the when below matches only Int payloads equal to 106,
        // 20001 or 20002 and ignores everything else.
        EventBus.subscribe(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onError(error: Throwable?) {
                com.orhanobut.logger.Logger.e(error)
            }

            override fun onEvent(event: Any?) {
                when (event) {
                    106 -> {
                        // Business admins and students get the web page with no top padding;
                        // everyone else gets the native list padded down by the status bar height.
                        if (UserUtils.isBusinessAdmin() || UserUtils.isStudent()) {
                            this@NewHomeFragment.requireView().findViewById<View>(R.id.homeTitle).visibility = View.GONE
                            this@NewHomeFragment.requireView().findViewById<ViewGroup>(R.id.refreshLayout).visibility = View.GONE
                            this@NewHomeFragment.requireView().findViewById<FrameLayout>(R.id.flContainer).visibility = View.VISIBLE
                            showWebFragment()
                            this@NewHomeFragment.getView()?.setPadding(0, 0, 0, 0)
                        } else {
                            this@NewHomeFragment.requireView().findViewById<View>(R.id.homeTitle).visibility = View.VISIBLE
                            this@NewHomeFragment.requireView().findViewById<ViewGroup>(R.id.refreshLayout).visibility = View.VISIBLE
                            this@NewHomeFragment.requireView().findViewById<FrameLayout>(R.id.flContainer).visibility = View.GONE
                            this@NewHomeFragment.getView()?.setPadding(0, getStatusBarHeight(), 0, 0)
                        }
                        // Runs for both roles so the title buttons follow the current guest state.
                        updateTitleVisibility()
                    }

                    20001 -> {
                        // Same navigation as the left arrow and as a guest opening the screen.
                        EventBus.post(StartFragmentEvent(LoginFragment.newInstance(isGuestUserType = true)))
                    }
                    20002 -> {
                        val sessionInfoBean = UserUtils.getSessionInfo()
                        // nickName is read before the refresh, so it comes from the old session;
                        // with no session it becomes empty.
                        AppSettings.currentUtk = sessionInfoBean?.userUtk ?: ""
                        // Runs after the assignment above, so currentUtk holds the token of the
                        // session as it was before this refresh.
                        UserUtils.refreshSessionInfo()
                    }
                }
            }
        })
    }

    private fun initViews() {
        // A guest is sent straight to the login screen as soon as the views are set up.
        if (UserUtils.isGuest()) {
            EventBus.post(StartFragmentEvent(LoginFragment.newInstance(isGuestUserType = true)))
        }
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            EventBus.post(StartFragmentEvent(LoginFragment.newInstance(isGuestUserType = true)))
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.understand_security_home)
        requireView().findViewById<TextView>(R.id.rightTitle).text = getString(R.string.add_prefecture)
        requireView().findViewById<TextView>(R.id.rightTitle).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        requireView().findViewById<TextView>(R.id.rightTitle).setTextColor(ContextCompat.getColor(context!!, R.color.standard_button_green_normal))
        requireView().findViewById<TextView>(R.id.rightTitle).setOnClickListener {
            // isFastClick filters rapid repeated taps so a double tap does not open the add screen
            // twice.
            if (!ClickUtils.isFastClick()) {
                EventBus.post(StartFragmentEvent(HomeAddPrefectureFragment.newInstance()))
            }
        }

        adapter = HomeCardAdapter(R.layout.item_new_home, cardItems)
        requireView().findViewById<RecyclerView>(R.id.rvHomeItem).layoutManager = LinearLayoutManager(context)
        // Binding after the layout manager is set lets the adapter attach to a ready RecyclerView.
        adapter!!.bindToRecyclerView(requireView().findViewById(R.id.rvHomeItem))
        adapter!!.setOnItemClickListener { _, _, _ ->

        }

        // Pull-to-refresh calls the same presenter method as the first load; the spinner is
        // stopped later in showHomeItems or disableRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter?.loadNewHomeItems()
            }
        })
    }

    private fun loadHomeData() {
        presenter?.loadNewHomeItems()
    }

    /**
     * Guests see the left arrow and icon but not the add button; other users see the opposite.
     * Called only from the 106 handler, so until that event the layout's own visibility stands.
     */
    private fun updateTitleVisibility() {
        if (UserUtils.isGuest()) {
            requireView().findViewById<TextView>(R.id.rightTitle).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.leftArrow).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivLeftIcon).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.rightTitle).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.leftArrow).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivLeftIcon).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun releaseViews() = Unit

    /**
     * Clear then addAll replaces the content instead of appending: 5 old cards and a response of 3
     * leave 3 on screen, not 8.
     */
    override fun showHomeItems(data: NewHomeItemsBean) {
        cardItems.clear()
        cardItems.addAll(data.cardItems)
        adapter?.setNewData(cardItems)
        adapter?.loadMoreComplete()
        // Ends the pull-to-refresh spinner as a successful refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun onSupportVisible() {
        super.onSupportVisible()
    }

    override fun createPresenter(): HomeItemsPresenter {
        // _mActivity comes from the base class and is passed as the presenter's context.
        return HomeItemsPresenter(_mActivity)
    }

    override fun disableRefresh() {
        // finishRefresh(false) ends the spinner as a failed refresh; the nullable view makes this
        // a no-op once the view is gone.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.destroy()
        // Listener first, then views, then data: initViews must bind the adapter before any result
        // reaches showHomeItems, which would otherwise skip the list update.
        registerEventListener()
        initViews()
        loadHomeData()
    }
}
