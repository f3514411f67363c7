/*
 * Shows a zone's discussion posts as a paged list, with an "ask" action in the header for starting
 * a new post. onViewCreated sets up the header and adapter, then requests page one through the
 * presenter. The presenter answers through onTalkListLoaded or setLoading, and these share
 * pageIndex, talkList and the adapter's load-more state with loadPage. The ask action checks a
 * permission count and, in personal mode, a daily limit fetched from the server, then either posts
 * an event to open the publish screen or shows a limit dialog.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.list.contract.TalkListPresenter
import com.lorvovo.hsehome.list.contract.TalkListView
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.home.adapter.TalkListAdapter
import com.lorvovo.hsehome.mvp.fragment.home.presenter.DiscussListPresenter
import com.lorvovo.hsehome.mvp.fragment.product.bean.UserLimitBean
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubTalkFragment
import com.lorvovo.hsehome.mvp.fragment.root.view.TalkFragment
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_zone_discussion_details.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * 专区 问答交流
 * A simple [Fragment] subclass.
 * Use the [ZoneDiscussionDetailsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ZoneDiscussionDetailsFragment : TalkListView() {
    /**
     * onFragmentResult compares against this code, and a reload happens only when a result with
     * this code also carries RESULT_OK.
     */
    private val publishRequestCode = 101
    /**
     * The adapter holds this same list instance, so changes made here appear once
     * notifyDataSetChanged is called, and click positions index straight into it.
     */
    private val talkList = arrayListOf<TalkListItemBean>()
    private lateinit var adapter: TalkListAdapter
    /**
     * A 1-based page number: loadPage resets it to 1 or increments it, and setLoading steps it
     * back after a failed load-more.
     */
    private var pageIndex = 1
    private val pageSize = 15
    /**
     * The total item count reported by the last response, compared with talkList.size to decide
     * whether more pages remain.
     */
    private var totalCount = 0

    companion object FACTORY {
        @JvmStatic
        fun newInstance(zoneID: String) = ZoneDiscussionDetailsFragment().withArguments("arg_zone_id" to zoneID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before loadPage, because onTalkListLoaded uses the lateinit adapter that
        // initView assigns.
        initView()
        loadPage(false)
    }

    /**
     * Left empty: setup happens in the private parameterless overload, which onViewCreated calls.
     */
    override fun initView(savedInstanceState: Bundle?) {}

    private fun initView() {
        leftArrow.setOnClickListener { pop() }
        centerTitle.text = getString(R.string.question_and_answer_discussion)
        rightTitle.visibility = View.VISIBLE
        rightTitle.text = getString(R.string.ask)
        rightTitle.setTextColor((ContextCompat.getColor(context!!, R.color.standard_link_blue4670A8)))
        rightTitle.setOnClickIsLoginIn {
            when {
                (UserUtils.getUtkPermission()?.HHFE_PUB_DISCUSS ?: 0) <= 0 -> {
                    showMessageToast()
                }
                UserUtils.isPersonalMode() -> {
                    RetrofitApis.getUserLimit(object : MyObserver<BaseResult<UserLimitBean>>(context, false) {
                        override fun next(result: BaseResult<UserLimitBean>) {
                            if (result.codeIsZero()) {
                                result.data.run {
                                    // Publishing is allowed only while the limit is strictly
                                    // greater: with a maximum of 3 and 3 posts today, 3 > 3 is
                                    // false and the limit dialog opens.
                                    if (dailyQuestionPublishMax > todayDiscussPublishs.toInt()) {
                                        EventBus.post(StartFragmentEvent(PubTalkFragment.newInstance(null)))
                                    }else{
                                        showLimitDialog()
                                    }
                                }
                            }else{
                                // A non-zero result code shows the server's message, and no screen
                                // is opened.
                                showToast(result.message)
                            }
                        }

                        override fun error(e: Throwable) {
                            showResToast(R.string.load_data_fail)
                        }

                    })
                }
                else -> {
                    EventBus.post(StartFragmentEvent(PubTalkFragment.newInstance(null)))
                }
            }
        }
        adapter = TalkListAdapter(R.layout.item_discuss, talkList).apply {
            rvDiscuss.layoutManager = LinearLayoutManager(context!!)
            bindToRecyclerView(rvDiscuss)
            setOnItemClickListener { _, _, position ->
                start(TalkDetailFragment.newInstance(talkList[position].dcsId))
            }
            setOnLoadMoreListener({ loadPage(true) }, rvDiscuss)
            // Asks the adapter to begin the next page load while a few items are still left to
            // scroll, not at the very last item.
            setPreLoadNumber(5)
        }
    }

    private fun loadPage(isLoadMore: Boolean) {
        // The first load sets page 1 and each load-more adds one, so the third page requests
        // pageIndex 3 with pageSize 15.
        if (!isLoadMore) pageIndex = 1 else pageIndex++
        presenter?.loadTalkList(isLoadMore, pageIndex, pageSize, arguments?.getString("arg_zone_id")!!)
    }

    override fun getLayoutId() = R.layout.fragment_zone_discussion_details

    override fun createPresenter(): TalkListPresenter = DiscussListPresenter(context!!)

    override fun onTalkListLoaded(isLoadMore: Boolean, items: BaseResultItems<List<TalkListItemBean>>) {
        // A refresh clears the old pages before adding the new items, while a load-more appends to
        // the list and closes the adapter's loading state.
        if (isLoadMore) adapter.loadMoreComplete() else talkList.clear()
        talkList.addAll(items.items)
        totalCount = items.total_count
        adapter.notifyDataSetChanged()
        // With a total of 32, pages give sizes 15, 30, then 32, and 32 <= 32 ends paging and adds
        // the footer that links to the discussion channel.
        if (totalCount <= talkList.size) {
            adapter.loadMoreEnd(true)
            val foot = layoutInflater.inflate(R.layout.footview_teamwork, rvDiscuss, false)
            foot.setOnClickListener {
                //                            跳转到问答频道
                start(TalkFragment.newInstance())
            }
            adapter.addFooterView(foot)
        }
    }

    override fun setLoading(isLoadMore: Boolean) {
        // After a failed load-more, undoes the increment made in loadPage, so the next load-more
        // asks for the same page again instead of skipping it.
        if (isLoadMore) pageIndex--
        adapter.loadMoreFail()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        when (requestCode) {
            publishRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads from page one so that the new post shows with a fresh total count.
                    loadPage(false)
                }
            }
        }
    }

    private fun showLimitDialog() {
        // The callback runs for both buttons, and only the positive one opens the help page.
        ComNoTitleDialog(context, context!!.getString(R.string.publish_limit)){ dialog: Dialog, isOK: Boolean ->
            if (isOK){
                val mTitle = context!!.getString(R.string.instructions)
                val newInstance = MyWebViewFragment.newInstanceWithCert(mTitle, Urls.BASE_WEB_HOST + "/help/experience")
                EventBus.post(StartFragmentEvent(newInstance))
            }
        }.setTitleCenter()
            .setNegativeButton(context!!.getString(R.string.cancel))
            .setPositiveButton(context!!.getString(R.string.limit_explain))
            .show()
    }
}
