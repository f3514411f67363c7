/*
 * Shows a paged list of subjects and opens a subject's detail page when one is tapped.
 * onViewCreated turns off pull-to-refresh, wires the list in initView and requests page one. Later
 * pages come from the adapter's load-more callback, which calls loadSubjects(true). Each response
 * goes to showSubjects, which replaces or extends subjectList and stops load-more once the server
 * total is reached. handleLoadFailure steps the page back when a next page fails, so pageIndex,
 * subjectList and totalCount stay shared state across these calls.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.subject.adapter.SubjectAdapter
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils

/**
 * Des: 专题列表
 */
class SubjectListFragment : BaseBackFragment() {


    companion object {
        @JvmStatic
        fun newInstance(): SubjectListFragment {
            return SubjectListFragment()
        }
    }

    private val layout by lazy { R.layout.fragment_default_list }

    override fun getLayoutId(): Int = layout

    private var adapter: SubjectAdapter? = null
    private var totalCount = 0
    /**
     * The adapter is built over this same list instance, so items added here appear once the
     * adapter is notified.
     */
    private val subjectList = arrayListOf<SubjectBean>()
    /**
     * 1-based number of the last page requested; it moves forward before a load-more request and
     * back if that request fails.
     */
    private var pageIndex = 1
    private var pageSize = 20


    private fun initView() {
        val centerTitle = requireView().findViewById<TextView>(R.id.centerTitle)
        centerTitle.text = "专题"
        val leftArrow = requireView().findViewById<ImageView>(R.id.leftArrow)
        leftArrow.setOnClick {
            pop()
        }
        adapter = SubjectAdapter(R.layout.item_subject_list, subjectList)
        val rvList = requireView().findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter!!.bindToRecyclerView(rvList)
        // The fast-click check drops repeated taps so the detail page is not started twice;
        // position indexes subjectList, the list the adapter displays.
        adapter!!.setOnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick()) {
                start(SubjectDetailFragment.newInstance(subjectList[position].ssId))
            }
        }
        adapter!!.setOnLoadMoreListener({
            loadSubjects(true)
        }, rvList)
        // Asks the adapter to request the next page before the user reaches the last five items.
        adapter!!.setPreLoadNumber(5)
    }

    private fun handleLoadFailure(loadMore: Boolean) {
        if (loadMore) {
            // Steps back so the next load-more asks for the same page again; a first-page failure
            // has nothing to undo because loadSubjects already set page 1.
            pageIndex--
            adapter?.loadMoreFail()
        }
    }

    fun loadSubjects(loadMore: Boolean) {
        if (!loadMore) {
            pageIndex = 1
        } else {
            pageIndex++
        }
        RetrofitApis.getSubjectList(
            pageIndex.toString(),
            pageSize.toString(),
            null,
            object : MyObserver<BaseResult<BaseResultItems<List<SubjectBean>>>>(context!!, !loadMore) {
                // Only a zero code counts as success; any other code is handled like a failed
                // request and its message is shown.
                override fun next(result: BaseResult<BaseResultItems<List<SubjectBean>>>) {
                    if (result.codeIsZero()) {
                        showSubjects(loadMore, result.data!!)
                    } else {
                        handleLoadFailure(loadMore)
                        showToast(result.message)
                    }
                }

                override fun error(e: Throwable) {
                    handleLoadFailure(loadMore)
                    showResToast(R.string.load_data_fail)
                }
            })
    }

    fun showSubjects(loadMore: Boolean, data: BaseResultItems<List<SubjectBean>>) {
        if (loadMore) {
            subjectList.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            pageIndex = 1
            subjectList.clear()
            subjectList.addAll(data.items)
            adapter?.setNewData(subjectList)
        }
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // With total_count 45 and pages of 20, the list grows to 20, 40 and then 45, and at 45 the
        // adapter is told no further pages exist.
        if (totalCount <= subjectList.size) {// 数据全部加载完毕
            adapter?.loadMoreEnd()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setEnableRefresh(false)
        // The adapter and its load-more listener exist before the first request is sent.
        initView()
        loadSubjects(false)
    }


}
