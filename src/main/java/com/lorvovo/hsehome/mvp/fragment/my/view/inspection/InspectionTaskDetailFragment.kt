/*
 * Shows one inspection task: its content, any attachments and its list of rectification records,
 * plus a commit button whose label, action and visibility depend on the user's permission. On view
 * creation the permission flag is computed first, because initViews and showReply both read it.
 * The views and event subscription are set up next, then the two ids are read from the arguments
 * and both presenter loads start. Results arrive through showTaskDetail and showReply, and events
 * 17007 or 17009 replace the fragment with a fresh instance for the same ids.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.contract.inspection.InspectionTaskListView
import com.lorvovo.hsehome.mvp.fragment.file.view.DownloadFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.troublereport.AdjustInfoAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptrAdjustInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection2.InspectionTaskPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.trouble.CloseTroubleFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.trouble.TroubleDetailFragment
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_inspection_task_detail.*
import org.jetbrains.anko.support.v4.withArguments

class InspectionTaskDetailFragment : MvpBackFragment<InspectionTaskListView, InspectionTaskPresenter>(), InspectionTaskListView {

    companion object Factory {
        /**
         * The cptrId is stored under "arg_cp_id" and cptId under "arg_cpt_id"; loadArguments reads
         * them back with the same pairing.
         */
        fun newInstance(cptrId: String, cptId: String): InspectionTaskDetailFragment {
            return InspectionTaskDetailFragment().withArguments(
                    "arg_cp_id" to cptrId,
                    "arg_cpt_id" to cptId
            )
        }
    }

    private var adapter: AdjustInfoAdapter? = null
    /**
     * True only when the check has passed and either adjust-view permission is above zero.
     */
    private var hasCheckPermission = false

    /**
     * The same list instance is handed to the adapter; showReply clears and refills it.
     */
    private val adjustInfoList = ArrayList<CptrAdjustInfo>()

    private var cptrId = ""
    private var cptId = ""

    override fun getLayoutId() = run {
        R.layout.fragment_inspection_task_detail
    }

    /**
     * A null bean leaves the screen unchanged.
     */
    override fun showTaskDetail(bean: InspectionTaskBean?) {
        bean?.run {

            tvContent.text = this.cptContent
            if (this.cptAttachmentItems.isNullOrEmpty()) {
                tvAttach.visibility = View.GONE
            } else {
                tvAttach.visibility = View.VISIBLE
                this.cptAttachmentItems?.let {
                    val ft = childFragmentManager.beginTransaction()
                    // Attachments are shown by embedding a DownloadFragment in flDownload, and
                    // each call replaces the one already there.
                    ft.replace(R.id.flDownload, DownloadFragment.newInstance(it, false))
                    ft.commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * When the fragment is reused with a new bundle, the ids are re-read and both loads run again.
     */
    override fun onNewBundle(savedInstanceState: Bundle?) {
        super.onNewBundle(savedInstanceState)
        loadArguments(savedInstanceState)
    }


    override fun showTaskLoading() {

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Elvis binds tighter than comparison, so a missing permission object counts as 0 and
        // fails the check.
        hasCheckPermission = UserUtils.isChSaPassed() && (UserUtils.getUtkPermission()?.HHFE_VIEW_HAZARD_ADJUST ?: 0 > 0 || UserUtils.getUtkPermission()?.HHFE_D_VIEW_HAZARD_ADJUST ?: 0 > 0)
        initViews()
        subscribeEvents()
        // Arguments are loaded after initViews so the load callbacks find the views already set
        // up.
        loadArguments(this.arguments)

    }

    /**
     * subscribe events
     */
    private fun subscribeEvents() {
        // Subscribes to every event type and filters by value below; the subscription is added to
        // the fragment's disposables.
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onEvent(data: Any?) {
                Logger.d(data)
                when (data) {
                    17007 -> {
                        // 刷新当前界面
                        startWithPop(newInstance(cptrId, cptId))
                    }
                    17009 -> {
                        // 刷新当前界面
                        startWithPop(newInstance(cptrId, cptId))
                    }
                }
            }

            override fun onError(t: Throwable?) {
                Logger.d(t)
            }
        })
    }

    /**
     * initial views
     */
    private fun initViews() {

        centerTitle.text = getString(R.string.inspection_detail)
        leftArrow.setOnClickListener {
            pop()
        }

        tvCommit.apply {
            // The label and the click target are fixed once here; the permission flag is not
            // recomputed later.
            text = getString(if (hasCheckPermission) R.string.check_trouble_detail else R.string.close_task)
            setOnClickListener {
                if (hasCheckPermission) {
                    EventBus.post(StartFragmentEvent(TroubleDetailFragment.newInstance(cptrId)))
                } else {
                    EventBus.post(StartFragmentEvent(CloseTroubleFragment.newInstance("3", cptrId)))
                }
            }

        }

        adapter = AdjustInfoAdapter(R.layout.item_trouble_detail, adjustInfoList, this)
        rvList.apply {
            layoutManager = LinearLayoutManager(this@InspectionTaskDetailFragment.context)
        }
        // Attaches the adapter to rvList once its layout manager is set.
        adapter!!.bindToRecyclerView(rvList)

    }


    protected override fun createPresenter(): InspectionTaskPresenter {
        return InspectionTaskPresenter(context!!)
    }

    /**
     * load arguments
     */
    private fun loadArguments(savedInstanceState: Bundle?) {
        // Missing arguments become empty strings, and loadData still runs with them.
        cptId = savedInstanceState?.getString("arg_cpt_id") ?: ""
        cptrId = savedInstanceState?.getString("arg_cp_id") ?: ""

        loadData()

    }

    override fun showReply(data: CptReply) {

        data.cptrAdjustInfo?.run {
            // An empty list returns early, so the button visibility and the shown records stay as
            // they were.
            if (this.isNullOrEmpty()) {
                return
            }
            updateCommitButton(data)
            adjustInfoList.clear()
            // 有查看权限时只展示最后一条
            adjustInfoList.addAll(
                    if (hasCheckPermission)
                        mutableListOf<CptrAdjustInfo>().apply {
                            // Keeps only the last record: with three records, only index 2 is
                            // added.
                            this@run.forEachIndexed { index, cptrAdjustInfo ->
                                if (index == this@run.size - 1) {
                                    add(cptrAdjustInfo)
                                }
                            }
                        }
                    else
                        this
            )

            adapter?.run {
                setNewData(adjustInfoList)
                // All records are delivered at once, so load-more is marked finished straight
                // away.
                loadMoreEnd()
            }
        }
    }

    /**
     * 根据整改状态更新提交按钮状态
     */
    private fun updateCommitButton(reply: CptReply) {
        // Results "0" and "2" hide the button and "4" always shows it. Any other result shows it
        // only with permission.
        when (reply.cptrExceptionResult) {
            "0" -> {
                tvCommit.visibility = View.GONE
            }
            "2" -> {
                tvCommit.visibility = View.GONE
            }
            "4" -> {
                tvCommit.visibility = View.VISIBLE
            }
            else -> {
                tvCommit.visibility = if (hasCheckPermission) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Both requests are issued in turn, and nothing is requested while the presenter is null.
     */
    fun loadData() {
        presenter?.loadInspectionTaskDetail(cptId)
        presenter?.loadInspectionTaskInfo(cptrId)
    }
}
