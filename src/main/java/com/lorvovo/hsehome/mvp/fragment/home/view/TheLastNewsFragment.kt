/*
 * Shows a paged list of latest news and opens a tapped item in a web view fragment. onViewCreated
 * builds the adapter over newsList and subscribes to the bus, and onActivityCreated loads page 1.
 * The presenter receives the page number and page size as strings. onNewsLoaded merges each page
 * into newsList and records totalCount, which loadPage checks before asking for more; setLoading
 * handles a failed request.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.list.contract.NewsListPresenter
import com.lorvovo.hsehome.list.contract.NewsView
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.home.adapter.NewsItemAdapter
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsItem
import com.lorvovo.hsehome.mvp.fragment.home.presenter.LatestNewsPresenter
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsResultBean
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_home_last_news.*

class TheLastNewsFragment : NewsView() {
    //适配器
    private var adapter: NewsItemAdapter? = null
    //总消息数
    private var totalCount = 0

    //消息列表
    private var newsList = ArrayList<NewsItem>()
    //页码
    private var pageNum: Int = 1
    //页容量
    private var pageSize: Int = 10

    private fun registerEventListener() {
        // Every event type reaches this callback; anything other than an Int equal to 9003 is
        // ignored.
        EventBus.subscribe(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onEvent(t: Any?) {
                //收到刷新事件时回到顶部并重新加载
                if (t == 9003) {
                    rvNews.smoothScrollToPosition(0)
                    loadPage(false)
                }
            }

            override fun onError(e: Throwable?) {

            }

        })
    }

    private fun initRecyclerView() {
        adapter = NewsItemAdapter(R.layout.item_home_last_news, newsList)
        rvNews.layoutManager = LinearLayoutManager(_mActivity)
        rvNews.setHasFixedSize(true)
        adapter?.bindToRecyclerView(rvNews)
        adapter?.setEmptyView(R.layout.empty_news_list)
        adapter?.preLoadNumber = 5

        // Passes the item's url and the whole item serialized to JSON with Gson.
        adapter?.setOnItemClickListener { _, _, position ->
            EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstanceWithNews(newsList[position].url, Gson().toJson(newsList[position]))))
        }

        adapter?.setOnLoadMoreListener({
            loadPage(true)
        }, rvNews)
        adapter?.preLoadNumber = 5
    }

    /**
     * 加载消息
     * @param isLoading Boolean
     */
    private fun loadPage(isLoading: Boolean) {
        // With 30 total and 30 loaded, load more ends without a request; with 20 loaded it moves
        // to page 3.
        if (isLoading) {
            if (totalCount <= newsList.size) {
                adapter?.loadMoreEnd()
                return
            } else {
                pageNum++
            }
        } else {
            pageNum = 1
        }

        presenter?.loadNews(isLoading, pageNum.toString(), pageSize.toString())
    }

    override fun onNewsLoaded(isLoadingMore: Boolean, news: NewsResultBean) {
        // Only a refresh clears the list. Both paths then append and call notifyDataSetChanged on
        // the same list the adapter was built over.
        if (!isLoadingMore) {
            newsList.clear()
        }
        newsList.addAll(news.newsItems)
        adapter?.notifyDataSetChanged()
        adapter?.loadMoreComplete()
        totalCount = news.totalCount
        // Shows the end footer once the list holds totalCount or more items.
        if (totalCount <= newsList.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadPage(false)
    }

    override fun setLoading(isLoading: Boolean) {
        // pageNum never drops below 1 here, so a failed first-page refresh stays at page 1, while
        // a failed load more on page 3 goes back to 2. loadMoreFail runs on every failure, refresh
        // or not.
        if (isLoading && pageNum > 1) {
            pageNum--
        }
        adapter?.loadMoreFail()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()

        registerEventListener()
    }


    override fun createPresenter(): NewsListPresenter = LatestNewsPresenter(context!!)

    override fun getLayoutId(): Int = R.layout.fragment_home_last_news

    override fun initViews(savedInstanceState: Bundle?) {

    }

    companion object {
        /**
         * 最新消息碎片
         */
        @JvmStatic
        fun newInstance(): TheLastNewsFragment =
            TheLastNewsFragment()
    }

}
