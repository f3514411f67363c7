/*
 * Lists the discussions a person or a company has published, fetched ten per page and shown
 * through a PubDiscussAdapter. The toPersonal argument picks which id slot of the request carries
 * the profile uid. View setup creates the shared list and adapter before the first load. Each
 * response appends to that list and either closes or reopens paging. Failures undo the page step
 * so that a retry asks for the same page. An item tap sends a StartFragmentEvent that opens the
 * detail screen.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.view.child.child

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.adapter.PubDiscussAdapter
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoPubDiscus
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferCompanyInformationFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferPersonInformationFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.SaferTalkFragment
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_safer_talk_pub.*

class SaferTalkPubFragment : BaseStatisticsFragment() {
    override fun releaseViews() {}


    // Evaluated lazily once and supplied to the base class through getLayoutId.
    private val layout by lazy { R.layout.fragment_safer_talk_pub }
    private var pageIndex = 1//页面下标
    private val pageSize = 10//每页的条数
    // Updated from total_count on each successful page and checked against dataList's size.
    private var totalCount = 0

    // Assigned in onViewCreated and given to the adapter, which displays whatever is appended here
    // once notifyDataSetChanged runs.
    var dataList: ArrayList<SaferInfoPubDiscus>? = null
        private set
    var adapter: PubDiscussAdapter? = null
        private set

    companion object {
        @JvmStatic
        fun newInstance(toPersonal: Boolean): SaferTalkPubFragment {
            val args = Bundle()

            val fragment = SaferTalkPubFragment()
            // loadData reads this flag back to choose which profile the request is for.
            args.putBoolean("toPersonal", toPersonal)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 加载失败
     */
    private fun loadMoreFailed(isLoadMore: Boolean) {
        // This runs for a non-zero result code or a request error. On a load-more it undoes the increment so the
        // failed page is requested again. For example, a failed page 4 sets pageIndex back to 3,
        // and the retry asks for page 4.
        adapter?.loadMoreFail()
        if (isLoadMore) {
            pageIndex--
        }
    }

    /**
     * 加载数据
     */
    private fun loadData(isLoadMore: Boolean) {
        // Incrementing before the call makes a load-more fetch the following page, while a fresh
        // load resets to page 1.
        if (isLoadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }
        val myObserver = object : MyObserver<BaseResult<BaseResultItems<List<SaferInfoPubDiscus>>>>(context) {
            override fun next(result: BaseResult<BaseResultItems<List<SaferInfoPubDiscus>>>) {
                if (result.codeIsZero()) {
                    totalCount = result.data.total_count
                    dataList?.addAll(result.data.items)
                    adapter?.notifyDataSetChanged()

                    // When the list has reached total_count, loading is closed; otherwise it is
                    // reopened for the next scroll. For example, with total_count 15, page 1
                    // leaves 10 items and reopens loading, and page 2 leaves 15 and ends it.
                    if (totalCount <= dataList!!.size) {
                        adapter!!.loadMoreEnd()
                    } else {
                        adapter!!.loadMoreComplete()
                    }
                } else {
                    loadMoreFailed(isLoadMore)
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.d(e)
                loadMoreFailed(isLoadMore)
            }
        }

        // Assumes a grandparent of SaferPersonInformationFragment or
        // SaferCompanyInformationFragment, matching the flag, reached through a SaferTalkFragment;
        // any other nesting makes the casts throw. The person uid fills the first id parameter
        // with "0" in the second, and the company uid fills the second.
        if (arguments!!.getBoolean("toPersonal")) {
            val personFragment =
                (parentFragment as SaferTalkFragment).parentFragment as SaferPersonInformationFragment
            RetrofitApis.getSaferInfoPubTalkList(
                personFragment.getUid().toString(),
                "0",
                pageIndex.toString(),
                pageSize.toString(),
                myObserver
            )//获取问答列表
        } else {
            val companyFragment =
                (parentFragment as SaferTalkFragment).parentFragment as SaferCompanyInformationFragment
            RetrofitApis.getSaferInfoPubTalkList(
                "0",
                companyFragment.uid.toString(),
                pageIndex.toString(),
                pageSize.toString(),
                myObserver
            )//获取问答列表
        }
    }

    // onViewCreated has already run at this point, so the adapter and list that next dereferences
    // with !! are in place before the first request.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadData(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataList = ArrayList()
        adapter = PubDiscussAdapter(true, R.layout.item_safer_talk, dataList)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(rvList)
        val mEmptyLayout =
            layoutInflater.inflate(R.layout.incloud_empty_list, rvList, false)
        mEmptyLayout.findViewById<TextView>(R.id.tvDes)
            .setText(getString(R.string.empty_questions_and_answers_release))
        adapter?.setEmptyView(mEmptyLayout)
        adapter?.setOnLoadMoreListener({ loadData(true) }, rvList)
        // Gives the adapter a preload distance of five items, so a further page can be fetched
        // before the user reaches the final row.
        adapter?.setPreLoadNumber(5)
        // dataList is indexed by the clicked position, and the entry's own dcsId is passed to the
        // detail screen.
        adapter?.setOnItemClickListener { adapter, view, position ->
            EventBus.post(StartFragmentEvent(TalkDetailFragment.newInstance(dataList!![position].dcsId)))
        }
    }

    override fun getLayoutId(): Int = layout

    override fun initViews(savedInstanceState: Bundle?) {
    }
}
