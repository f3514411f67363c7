/*
 * Shows a paged list of topics for one module and lets the user join a topic from its row.
 * onViewCreated reads the module id, wires the adapter and loads page 1, and the adapter's
 * load-more callback then asks for each following page. pageIndex, subjectList and the adapter are
 * shared state: a first-page response replaces the list, a later page appends to it, and a failed
 * load-more rolls pageIndex back. A join response changes only that row's documentAddStatus and
 * redraws it.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.subject.adapter.JoinSubjectAdapter
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import kotlinx.android.synthetic.main.fragment_subject_list_join.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * describe								圈子加入话题
 *
 */
class JoinSubjectFragment : BaseBackFragment() {

    private var adapter: JoinSubjectAdapter? = null
    private val subjectList = arrayListOf<SubjectBean>()

    /**
     * Server's total_count from the latest page; once subjectList holds that many items, load-more
     * is switched off.
     */
    private var total = 0
    private var pageIndex = 1
    private var pageSize = 20
    private var moduleId = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_subject_list_join
    }

    companion object {
        fun newInstance(moduleId: String): JoinSubjectFragment {
            return JoinSubjectFragment().withArguments("arg_module_id" to moduleId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id must come from newInstance, because both the list request and the join request
        // send it.
        moduleId = arguments?.getString("arg_module_id")!!
        initViews()
        loadSubjects(false)
    }

    private fun initViews() {
        leftArrow.setOnClickListener { pop() }
        centerTitle.setText(getString(R.string.Join_the_topic))
        rvSubject.layoutManager = LinearLayoutManager(context!!)
        // The adapter is built on subjectList itself, so its data and subjectList share the same
        // indices.
        adapter = JoinSubjectAdapter(R.layout.item_subject_join, subjectList).apply {
            bindToRecyclerView(rvSubject)
            // Each load-more triggers loadSubjects(true), which moves pageIndex forward before
            // sending the request.
            setOnLoadMoreListener({ loadSubjects(true) }, rvSubject)
            setOnItemChildClickListener { _, view, pos ->
                when (view.id) {
                    R.id.tvJoinSubject -> {
                        // pos is also valid in subjectList, so updateSubjectJoin can write the
                        // result back at the same index.
                        updateSubjectJoin(data[pos].ssId, pos)
                    }
                }
            }
        }
    }

    private fun loadSubjects(loadMore: Boolean) {
        // Example: after page 2 has loaded, a load-more sends page 3, while a fresh load always
        // sends page 1.
        if (loadMore) pageIndex++ else pageIndex = 1
        RetrofitApis.getSubjectList(
            pageIndex.toString(),
            pageSize.toString(),
            moduleId,
            object : MyObserver<BaseResult<BaseResultItems<List<SubjectBean>>>>(
                context!!,
                !loadMore
            ) {

                override fun next(result: BaseResult<BaseResultItems<List<SubjectBean>>>) {
                    if (result.codeIsZero()) {
                        showSubjects(loadMore, result.data)
                    } else {
                        onLoadMoreFailed(loadMore)
                        showToast(result.message)
                    }
                }

                override fun error(e: Throwable) {
                    onLoadMoreFailed(loadMore)
                    showResToast(R.string.load_data_fail)
                }
            })
    }

    /**
     * Undoes the increment so the next load-more asks for the same page again; a failed first-page
     * load changes nothing here.
     */
    private fun onLoadMoreFailed(loadMore: Boolean) {
        if (loadMore) {
            pageIndex--
            adapter?.loadMoreFail()
        }
    }

    /** 加入话题 */
    private fun updateSubjectJoin(topicId: String, pos: Int) {
        RetrofitApis.updataSubjectJoin(topicId, moduleId, object :
            MyObserver<BaseResult<SubjectBean>>(context!!, true) {
            override fun next(result: BaseResult<SubjectBean>) {
                showToast(result.message)
                if (result.codeIsZero()) {
                    // Only the join status is copied from the response, and the row at pos is
                    // redrawn.
                    subjectList[pos].documentAddStatus = result.data.documentAddStatus
                    adapter?.notifyItemChanged(pos)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    /**
     * Fills the list from a successful response, appending for load-more or replacing on first
     * load. Example: with total 45 and pageSize 20, pages 1–3 bring the list to 45 items, so 45 <=
     * 45 ends load-more.
     */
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
        total = data.total_count
        if (total <= subjectList.size) adapter?.loadMoreEnd()
    }
}
