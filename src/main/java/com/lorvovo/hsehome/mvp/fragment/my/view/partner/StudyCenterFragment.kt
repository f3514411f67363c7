/*
 * Shows a paged study-center list with pull-to-load-more. onViewCreated builds the adapter over
 * the shared items list. onLazyInitView fetches page 1. Each load-more bumps pageNumber before the
 * request and steps it back on failure. applyItems either replaces or appends rows and tells the
 * adapter when total_count has been reached.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.partner

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.StudyCenterAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyCenterBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import kotlinx.android.synthetic.main.fragment_study_center.*

class StudyCenterFragment : BaseBackFragment() {

    private val layoutIdLazy by lazy { R.layout.fragment_study_center }
    // The same list instance is handed to the adapter, so changes made here show up after a notify
    // call.
    private var items: MutableList<StudyCenterBean> = arrayListOf()
    private var pageNumber = 1
    private val pageSize = 20
    private var totalCount = 0
    private var adapter: StudyCenterAdapter? = null

    /* ---------------------------------------------------------------------------------------------
     * life functions
     *--------------------------------------------------------------------------------------------*/

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadPage(false)
    }

    override fun getLayoutId(): Int = layoutIdLazy

    /* ---------------------------------------------------------------------------------------------
     * functions
     *--------------------------------------------------------------------------------------------*/

    private fun requestList(loadMore: Boolean, page: String, size: String) {
        RetrofitApis.getStudyCenterList(page, size,
                object : MyObserver<BaseResult<BaseResultItems<List<StudyCenterBean>>>>(context, !loadMore) {
                    override fun next(res: BaseResult<BaseResultItems<List<StudyCenterBean>>>) {
                        // A zero code counts as success; any other code is treated like a failed
                        // load and shows the server message.
                        if (res.codeIsZero()) applyItems(loadMore, res.data)
                        else {
                            showLoadFailure(loadMore)
                            showToast(res.message)
                        }
                    }

                    override fun error(t: Throwable) {
                        showLoadFailure(loadMore)
                        showResToast(R.string.load_data_fail)
                    }
                })
    }

    private fun loadPage(loadMore: Boolean) {
        // Example: on page 3, a load-more requests page 4, while a refresh always requests page 1.
        pageNumber = if (loadMore) pageNumber + 1 else 1
        requestList(loadMore, pageNumber.toString(), pageSize.toString())
    }

    private fun applyItems(loadMore: Boolean, data: BaseResultItems<List<StudyCenterBean>>) {
        if (loadMore) {
            items.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            // A refresh replaces all rows instead of appending.
            pageNumber = 1
            items.clear()
            items.addAll(data.items)
            adapter?.setNewData(items)
        }
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // Example: with total_count 45 and pageSize 20, pages 1 and 2 give 40 rows, so loading
        // continues. Page 3 reaches 45, and loadMoreEnd stops further requests.
        if (totalCount <= items.size) adapter?.loadMoreEnd()
    }

    private fun showLoadFailure(loadMore: Boolean) {
        if (loadMore) {
            // Rolls the page back so the next load-more asks for the same page again. If page 2
            // fails, pageNumber returns to 1 and the retry requests 2. A failed first load changes
            // nothing here.
            pageNumber -= 1
            adapter?.loadMoreFail()
        }
    }

    /* ---------------------------------------------------------------------------------------------
     * init functions
     *--------------------------------------------------------------------------------------------*/

    companion object {
        fun newInstance(): StudyCenterFragment {
            return StudyCenterFragment( )
        }
    }

    private fun initViews() {
        centerTitle.text = "学习中心"
        leftArrow.setOnClickListener { pop() }
        // Every adapter call in applyItems and showLoadFailure uses ?., so a response that arrives
        // while adapter is null updates only items.
        adapter = StudyCenterAdapter(R.layout.item_study_center, items).apply {
            rvList.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(rvList)
            // Scrolling near the end triggers loadPage(true). The pre-load number makes that
            // request fire 5 items before the last row.
            setOnLoadMoreListener({ loadPage(true) }, rvList)
            setPreLoadNumber(5)
            // The empty layout is inflated against rvList without attaching it, and the adapter
            // shows it when items is empty.
            emptyView = layoutInflater.inflate(
                R.layout.empty_standard,
                rvList, false)
        }
    }
}
