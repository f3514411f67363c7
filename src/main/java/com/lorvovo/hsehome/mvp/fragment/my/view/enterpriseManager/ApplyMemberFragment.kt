/*
 * Shows one page at a time of member applications for the given id and apply status. The fragment
 * sends requests through the presenter, and the presenter answers through showApplyMembers on
 * success or loadApplyMembers on failure. The adapter renders the items list that this fragment
 * owns, so both callbacks change that list in place. pageNum moves forward before each load-more
 * request and moves back when the request fails. An item click depends on the parent fragment
 * being ApplyInformDetailFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.ApplyMemberPresenter
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ApplyMemberAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyMemberListBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.MemberPresenterImpl
import com.lorvovo.hsehome.util.ClickUtils
import kotlinx.android.synthetic.main.fragment_apply_member.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * 申请成员列表，按申请状态分页加载
 */
class ApplyMemberFragment : com.lorvovo.hsehome.contract.my.ApplyMemberFragment() {
    private val layout by lazy { R.layout.fragment_apply_member }
    override fun getLayoutId(): Int = layout
    companion object {
        private const val ARG_HCSL_ID = "arg_hcsl_id"
        private const val ARG_APPLY_STATUS = "arg_apply_status"
        @JvmStatic
        fun newInstance(hcslId: String, mApplyStatus: String): ApplyMemberFragment {
            // Both values travel as string arguments and are read back in onViewCreated.
            return ApplyMemberFragment().withArguments(Pair(ARG_HCSL_ID, hcslId), Pair(ARG_APPLY_STATUS, mApplyStatus))
        }
    }

    private var hcslId: String = ""
    private var applyStatus: String = ""

    private var pageNum: Int = 1
    private var pageSize: Int = 10

    private var adapter: ApplyMemberAdapter? = null
    private val items: MutableList<ApplyMemberListBean> = mutableListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes "" and is passed to the presenter unchanged.
        applyStatus = arguments?.getString(ARG_APPLY_STATUS) ?: ""
        hcslId = arguments?.getString(ARG_HCSL_ID) ?: ""
        setupRecyclerView()
        loadData(false)
    }

    override fun createPresenter(): ApplyMemberPresenter = MemberPresenterImpl(context!!)

    /**
     * A refresh resets to page 1, while a load-more advances the page, for example from 2 to 3.
     * Page number and page size are both sent as strings.
     */
    private fun loadData(loadMore:Boolean){
        if (!loadMore){
            pageNum = 1
        }else{
            pageNum++
        }
        presenter?.submitApply(loadMore,hcslId,pageNum.toString(),pageSize.toString(),applyStatus)
    }

    private fun setupRecyclerView() {
        // The adapter is given the same items list that showApplyMembers mutates.
        adapter = ApplyMemberAdapter(R.layout.item_apply_inform_member, items)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(rvList)
        // position indexes items directly, and the cast throws if the parent is any other fragment
        // type.
        adapter?.setOnItemClickListener { _, _, position ->
            if(!ClickUtils.isFastClick()){
                (parentFragment as ApplyInformDetailFragment).openCheckPage(items[position].id.toString())
            }

        }
        adapter?.setEmptyView(R.layout.empty_apply_member, rvList)
        adapter?.setOnLoadMoreListener({
            loadData(true)
        }, rvList)
        adapter?.setPreLoadNumber(5)
    }

    override fun showApplyMembers(loadMore: Boolean,data: BaseResultItems<List<ApplyMemberListBean>>) {
        if (loadMore) {
            items.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            items.clear()
            items.addAll(data.items)
            adapter?.setNewData(items)
        }
        adapter?.loadMoreComplete()
        // With a total of 23 and pages of 10, the third page brings items to 23 and loading stops.
        // A total of 0 stops it straight away.
        if (data.total_count <= items.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun loadApplyMembers() {
        // This undoes the increment from loadData so the next load-more asks for the same page
        // again. Page 1 is never lowered.
        if (pageNum > 1){
            pageNum--
        }
        adapter?.loadMoreFail()
    }

}
