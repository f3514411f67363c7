/*
 * Shows a paged news list in one of three forms chosen from the fragment arguments: a plain news
 * list, an info list or an activity list. onViewCreated reads the arguments and builds the
 * matching adapter, onLazyInitView requests page 1, and the presenter answers through onNewsResult
 * or setLoading. Every adapter is built on the newsItems list, so results are written into that
 * list and the adapter is only told to refresh. Scrolling near the end calls loadPage(true), which
 * advances the page before asking the presenter.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.ExplosionProofNewsAdapter
import com.lorvovo.hsehome.mvp.fragment.home.adapter.NewsAdapter
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsItem
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsResultBean
import com.lorvovo.hsehome.mvp.fragment.home.presenter.NewsPresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.list.contract.NewsCallback
import kotlinx.android.synthetic.main.fragment_home_news.*
import org.jetbrains.anko.support.v4.withArguments

class NewsFragment : MvpBackFragment<NewsCallback, NewsPresenter>(),NewsCallback {
    override fun createPresenter(): NewsPresenter {
        return NewsPresenter(context!!)
    }

    /**
     * A fresh load replaces the list and a load-more appends to it; all three adapters use safe
     * calls because setupViews creates at most one of them. Once the server total is covered the
     * footer shows its end state. For example, totalCount 23 with page size 10 ends after the
     * third page brings the list to 23 items, and an empty first page with totalCount 0 ends at
     * once.
     */
    override fun onNewsResult(isLoadMore: Boolean, result: NewsResultBean) {
        if (!isLoadMore) {
            newsItems.clear()
        }
        newsItems.addAll(result.newsItems)
        newsAdapter?.notifyDataSetChanged()
        infoAdapter?.notifyDataSetChanged()
        activityAdapter?.notifyDataSetChanged()

        newsAdapter?.loadMoreComplete()
        infoAdapter?.loadMoreComplete()
        activityAdapter?.loadMoreComplete()
        totalCount = result.totalCount
        if (totalCount <= newsItems.size) {
            newsAdapter?.loadMoreEnd()
            infoAdapter?.loadMoreEnd()
            activityAdapter?.loadMoreEnd()
        }
    }


    override fun getLayoutId(): Int =
        R.layout.fragment_home_news


    private var newsAdapter: NewsAdapter? = null

    private var infoAdapter: com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.NewsAdapter? = null

    private var activityAdapter: ExplosionProofNewsAdapter? = null

    /**
     * Reassigned once in setupViews before an adapter is built, and only changed in place after
     * that, because the adapter and the click handlers read this same instance.
     */
    private var newsItems = ArrayList<NewsItem>()

    /**
     * The page and page size are sent to the presenter as strings.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Item count from the last result, compared with the loaded size to decide when load-more
     * stops.
     */
    private var totalCount = 0


    private var classId: String? = null

    private var infoType: String? = null


    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadPage(false)
    }

    /**
     * Puts the load-more footer of whichever adapter exists into its failed state. For example, a
     * failed request for page 3 sets page back to 2, so the next load-more asks for page 3 again,
     * and page never drops below 1.
     */
    override fun setLoading(isLoadMore: Boolean) {
        // a failed load-more rolls the page counter back
        if (isLoadMore) {
            if (page > 1) page--
        }
        newsAdapter?.loadMoreFail()
        infoAdapter?.loadMoreFail()
        activityAdapter?.loadMoreFail()
    }


    /**
     * The arguments must be read before setupViews, because the title and the adapter choice
     * depend on them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        classId = arguments?.getString(ARG_CLASS_ID)
        infoType = arguments?.getString(ARG_INFO_TYPE)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * A load-more asks for the next page and anything else restarts at page 1; classId and
     * infoType pass through unchanged and may be null.
     */
    private fun loadPage(isLoadMore: Boolean) {
        if (isLoadMore) {
            page++
        } else {
            page = 1
        }
        presenter?.loadNewsList(isLoadMore, page.toString(), pageSize.toString(), classId, infoType)
    }


    private fun setupViews() {
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.news)
        newsItems = ArrayList()
        // With both arguments set, only info types "0" and "1" create an adapter.
        if (!classId.isNullOrEmpty() && !infoType.isNullOrEmpty()) {
            when (infoType) {
                INFO_TYPE_ACTIVITY -> {
                    //防爆活动
                    centerTitle.text = getString(R.string.explosion_proof_activities_news)
                    activityAdapter =
                            ExplosionProofNewsAdapter(R.layout.item_explosion_activity_news, newsItems)
                    rvNews.layoutManager = LinearLayoutManager(_mActivity)
                    activityAdapter!!.apply {
                        bindToRecyclerView(rvNews)
                        setEmptyView(R.layout.empty_safer_list)
                        setPreLoadNumber(5)
                        // The position indexes newsItems directly, which matches the rows because
                        // the adapter holds the same list; the web view receives the item's url
                        // and the whole item as JSON.
                        onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                            start(MyWebViewFragment.newInstanceWithNews(newsItems[position].url,Gson().toJson(newsItems[position])))
                        }
                        setOnLoadMoreListener({
                            loadPage(true)
                        }, rvNews)
                        setPreLoadNumber(5)
                    }

                }
                INFO_TYPE_INFO -> {
                    //防爆信息
                    centerTitle.text = getString(R.string.explosion_proof_information)
                    infoAdapter =
                            com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.NewsAdapter(R.layout.item_explosion_news, newsItems)
                    rvNews.layoutManager = LinearLayoutManager(_mActivity)
                    infoAdapter!!.apply {
                        bindToRecyclerView(rvNews)
                        setEmptyView(R.layout.empty_safer_list)
                        setPreLoadNumber(5)
                        onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                            start(MyWebViewFragment.newInstanceWithNews(newsItems[position].url,Gson().toJson(newsItems[position])))
                        }
                        setOnLoadMoreListener({
                            loadPage(true)
                        }, rvNews)
                        setPreLoadNumber(5)
                    }
                }
            }
        } else {
            // plain news list when no class id or info type is given
            newsAdapter = NewsAdapter(R.layout.item_home_news, newsItems)
            rvNews.layoutManager = LinearLayoutManager(_mActivity)
            newsAdapter!!.apply {
                openLoadAnimation(BaseQuickAdapter.SCALEIN)
                bindToRecyclerView(rvNews)
                setEmptyView(R.layout.empty_safer_list)
                setPreLoadNumber(5)
                onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    start(MyWebViewFragment.newInstanceWithNews(newsItems[position].url,Gson().toJson(newsItems[position])))
                }
                setOnLoadMoreListener({
                    loadPage(true)
                }, rvNews)
                setPreLoadNumber(5)
            }
        }
    }

    companion object {
        const val ARG_CLASS_ID = "arg_class_id"
        const val ARG_INFO_TYPE = "arg_info_type"
        /*信息类型：0--信息  1--活动*/
        const val INFO_TYPE_INFO = "0"
        const val INFO_TYPE_ACTIVITY = "1"

        @JvmStatic
        fun newInstance(classId: String? = null, infoType: String? = null): NewsFragment {
            return NewsFragment().withArguments(
                    ARG_CLASS_ID to classId,
                    ARG_INFO_TYPE to infoType
            )
        }
    }

}
