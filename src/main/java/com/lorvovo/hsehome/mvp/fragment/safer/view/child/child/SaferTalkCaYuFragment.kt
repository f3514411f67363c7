/*
 * Shows a paged list of discussions for either a person or a company profile, ten entries per
 * request. newInstance records which kind of profile applies. onViewCreated builds the list and
 * adapter, and onActivityCreated then loads the first page. Each scroll near the end calls
 * loadData(true), whose observer appends the items and uses total_count to decide whether more
 * pages remain, while loadMoreFailed rolls the page counter back on failure. Tapping an entry
 * posts an event that opens its detail screen.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.view.child.child

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.adapter.SaferDiscussAdapter
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoCaYuDiscus
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferCompanyInformationFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferPersonInformationFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.SaferTalkFragment
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_safer_talk_cayu.*

class SaferTalkCaYuFragment : BaseStatisticsFragment() {
    override fun releaseViews() {}


    // Resolved once on first access and returned by getLayoutId.
    private val layout by lazy { R.layout.fragment_safer_talk_cayu }
    private var pageIndex = 1//页面下标
    private val pageSize = 10//每页的条数
    // Server-reported total from the latest successful response, compared with the list size to
    // decide whether paging has finished.
    private var totalCount = 0

    // Created in onViewCreated and handed to the adapter, so items appended here show up after
    // notifyDataSetChanged.
    var dataList: ArrayList<SaferInfoCaYuDiscus>? = null
        private set
    var adapter: SaferDiscussAdapter? = null
        private set

    companion object {
        @JvmStatic
        fun newInstance(toPersonal: Boolean): SaferTalkCaYuFragment {
            val args = Bundle()

            val fragment = SaferTalkCaYuFragment()
            // Read back in loadData to choose between the person and company request form.
            args.putBoolean("toPersonal", toPersonal)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 加载失败
     */
    private fun loadMoreFailed(isLoadMore: Boolean) {
        // A non-zero result code or a request error leads here. For a load-more, pageIndex is rolled back so the
        // next scroll asks for the same page again. For example, if page 3 fails, pageIndex
        // returns to 2 and the retry requests page 3.
        adapter?.loadMoreFail()
        if (isLoadMore) {
            pageIndex--
        }
    }

    /**
     * 加载数据
     */
    private fun loadData(isLoadMore: Boolean) {
        // The counter moves before the request is built, so a load-more asks for the next page and
        // a fresh load starts again at page 1.
        if (isLoadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }
        val myObserver = object : MyObserver<BaseResult<BaseResultItems<List<SaferInfoCaYuDiscus>>>>(context) {
            override fun next(result: BaseResult<BaseResultItems<List<SaferInfoCaYuDiscus>>>) {
                if (result.codeIsZero()) {
                    totalCount = result.data.total_count
                    dataList?.addAll(result.data.items)
                    adapter?.notifyDataSetChanged()
                    // Paging stops once the list holds at least total_count items. For example,
                    // with total_count 23 the list has 10 items after page 1, so loading stays
                    // open; after page 3 it has 23 and loadMoreEnd is called.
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

        // The fragment must sit inside a SaferTalkFragment whose parent matches the flag, or the
        // casts throw ClassCastException. The person form sends the uid as the first parameter and
        // "0" as the second; the company form swaps them.
        if (arguments!!.getBoolean("toPersonal")) {
            val personFragment =
                (parentFragment as SaferTalkFragment).parentFragment as SaferPersonInformationFragment
            RetrofitApis.getSaferInfoCommentTalkList(
                personFragment.getUid().toString(),
                "0",
                pageIndex.toString(),
                pageSize.toString(),
                myObserver
            )
        } else {
            val companyFragment =
                (parentFragment as SaferTalkFragment).parentFragment as SaferCompanyInformationFragment
            RetrofitApis.getSaferInfoCommentTalkList(
                "0",
                companyFragment.uid.toString(),
                pageIndex.toString(),
                pageSize.toString(),
                myObserver
            )
        }
    }

    // Runs after onViewCreated, so dataList and adapter already exist when the first response
    // arrives and the !! dereferences in next hold.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadData(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataList = ArrayList()
        adapter = SaferDiscussAdapter(false, R.layout.item_safer_talk, dataList)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(rvList)
        val mEmptyLayout =
            layoutInflater.inflate(R.layout.incloud_empty_list, rvList, false)
        mEmptyLayout.findViewById<TextView>(R.id.tvDes)
            .setText(getString(R.string.empty_questions_and_answers_participate))
        adapter?.setEmptyView(mEmptyLayout)
        adapter?.setOnLoadMoreListener({ loadData(true) }, rvList)
        // Sets the adapter's preload distance to five items, so the next page can be requested
        // before the user reaches the last row.
        adapter?.setPreLoadNumber(5)
        // The position indexes dataList directly, and the detail screen receives the id from the
        // entry's nested discuss object.
        adapter?.setOnItemClickListener { adapter, view, position ->
            EventBus.post(StartFragmentEvent(TalkDetailFragment.newInstance(dataList!![position].discuss.dcsId)))
        }
    }

    override fun getLayoutId(): Int = layout

    override fun initViews(savedInstanceState: Bundle?) {
    }
}
