/*
 * Shows a paged list of the members of one controlled zone, whose id is passed through
 * newInstance, and lets the user pick one to hand back to the previous fragment. onViewCreated
 * reads the zone id and wires the RecyclerView and adapter, and onLazyInitView asks the presenter
 * for page 1. The presenter answers through onMemberListLoaded, which fills the shared memberList
 * that the adapter displays. The adapter's load-more callback then requests the following pages.
 * Tapping resubmit on a row returns that member with RESULT_OK and pops, while recall only opens a
 * confirmation dialog.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.safetyTechnical

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.adapter.training.ApplyReviewAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical.ZoneLanMemberPresenter
import com.lorvovo.hsehome.presenter.view.zone.ZoneLanMemberView
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_training_personnel_batch_apply_management_history.*

/**
 * @Description:    管控区域成员列表查询历史
 */
class ZoneMemberHistoryFragment : MvpBackFragment<ZoneLanMemberView, ZoneLanMemberPresenter>(), ZoneLanMemberView {
    // Builds the fragment with the zone id stored under arg_zone_id, the same key onViewCreated
    // reads back.
    companion object {
        @JvmStatic
        fun newInstance(zoneId: String): ZoneMemberHistoryFragment {
            val fragment = ZoneMemberHistoryFragment()
            val args = Bundle().apply {
                putString("arg_zone_id", zoneId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_training_personnel_batch_apply_management_history

    private var adapter: ApplyReviewAdapter? = null
    private var totalCount = 0
    // Backing list handed to the adapter in initView; it is changed in place so the adapter sees
    // every refresh and every appended page.
    private var memberList = ArrayList<ZoneLanMemberListBean>()
    private var revokeDialog: CommomDialog? = null
    private var selectedMember = ZoneLanMemberListBean()
    private var zoneId = ""

    //分页查询参数
    private var pageNo = 1
    // Each request asks for 10 rows; pageNo is 1-based and is moved only by requestPage.
    private val pageSize = 10

    // The !! makes presenter creation throw if the fragment has no context yet.
    override fun createPresenter() = context?.let { ZoneLanMemberPresenter(it) }!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // zoneId has to be set here before any requestPage call sends it to the presenter.
        zoneId = arguments?.getString("arg_zone_id").toString()
        initView()
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requestPage(false, true)
    }

    /**
     * 获取管控区域成员列表响应
     */
    override fun onMemberListLoaded(
        isLoadMore: Boolean,
        data: BaseResultItems<List<ZoneLanMemberListBean>>
    ) {
        // A refresh replaces the list's contents, while a load-more appends the new page to what
        // is already shown.
        if (!isLoadMore) {
            memberList.clear()
        }
        data.run {
            totalCount = total_count
            memberList.addAll(items)
        }
        adapter?.notifyDataSetChanged()

        // With total_count 25, two pages give 20 rows, which is fewer than 25, so load-more stays
        // open; the third page brings 25 rows and load-more is ended.
        if (memberList.size < totalCount) {
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView() {
        leftArrow.setOnClickListener { pop() }
        centerTitle.text = getString(R.string.batch_application_history_training_personnel)

        val adapter = ApplyReviewAdapter(
            R.layout.item_training_personnel_batch_apply_management_history,
            memberList
        )
        rvApplyHistory.run {
            layoutManager = LinearLayoutManager(this@ZoneMemberHistoryFragment.context)
            // bindToRecyclerView attaches the adapter, and the load-more listener fetches the next
            // page without the loading flag.
            adapter.bindToRecyclerView(this)
            adapter.setOnLoadMoreListener(
                BaseQuickAdapter.RequestLoadMoreListener { requestPage(true, false) },
                this
            )
        }
        adapter.run {
            //预加载条数
            setPreLoadNumber(10)
            //添加空页面提示
            setEmptyView(R.layout.empty_standard)
            setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, _ -> })

            //子控件点击事件
            setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tvRecall -> {
                        showRevokeDialog()
                    }
                    R.id.tvResubmit -> {
                        // Rows come from memberList, so the cast matches the adapter's data.
                        val item = adapter.data[position] as ZoneLanMemberListBean
                        // The chosen member is kept and handed back under arg_select_people with
                        // RESULT_OK before the fragment pops itself.
                        selectedMember = item
                        //将信息返回到上级Fragment
                        setFragmentResult(
                            RESULT_OK,
                            Bundle().apply { putSerializable("arg_select_people", selectedMember) })
                        pop()
                    }
                }
            })
        }
        // Stores the local adapter in the field so onMemberListLoaded can notify it and switch its
        // load-more state.
        this.adapter = adapter
    }

    /**
     * 请求成员列表数据
     * @param isLoadMore
     * @param isShowLoading
     */
    private fun requestPage(isLoadMore: Boolean, isShowLoading: Boolean) {
        // Load-more moves to the next page, for example from 2 to 3, while a refresh resets to
        // page 1; both numbers go to the presenter as strings.
        pageNo = if (isLoadMore) {
            pageNo.plus(1)
        } else {
            1
        }
        presenter?.loadZoneLanMemberList(isLoadMore, zoneId, pageNo.toString(), pageSize.toString())
    }

    /**
     * 显示撤销对话框
     */
    private fun showRevokeDialog() {
        // The dialog is built once and reused, its text is set again on every show, and confirming
        // only shows a short toast.
        if (revokeDialog == null) {
            revokeDialog =
                CommomDialog(context, CommomDialog.OnCloseListener { dialog, confirm ->
                    if (confirm) {
                        Toast.makeText(requireActivity(), "撤回", Toast.LENGTH_SHORT).show()
                    }
                })
        }
        revokeDialog?.setContent(getString(R.string.revoke_apply_tip))
        revokeDialog?.show()
    }
}
