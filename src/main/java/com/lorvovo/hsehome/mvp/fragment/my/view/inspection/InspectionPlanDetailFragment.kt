/*
 * Shows one inspection plan's details and lets the user recall, delete, copy or commit it,
 * depending on the plan's status and the user's role. onViewCreated reads the plan id, builds the
 * views and asks the presenter to load the plan. The presenter answers through showInspectionItem,
 * which fills the header, refills the shared task list and rebuilds moreMenuItems and canOperate.
 * Menu choices open confirmation dialogs that call back into the presenter, whose results arrive
 * in showItemRemoved (post an event and close) or showItemCount (reload). Until the first load
 * arrives, detail is a default bean and the menu is empty.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.app.Dialog
import org.jetbrains.anko.textColor
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.contract.inspection.InspectionItemView
import com.lorvovo.hsehome.mvp.fragment.my.adapter.InspectionTaskAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection2.InspectionPlanDetailPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragment_inspection_plan_detail.*
import org.jetbrains.anko.support.v4.withArguments

class InspectionPlanDetailFragment : MvpBackFragment<InspectionItemView, InspectionPlanDetailPresenter>(),
    InspectionItemView {

    override fun getLayoutId() = R.layout.fragment_inspection_plan_detail
    override fun createPresenter(): InspectionPlanDetailPresenter = InspectionPlanDetailPresenter(context!!)
    /**
     * Set once from the "arg_id" argument; the !! throws if the fragment was not built with
     * newInstance.
     */
    private var planId: String = ""
    /**
     * A copy of the last loaded plan; the menu handlers read cpId from it, so they act on whatever
     * plan was loaded last.
     */
    private var detail = InspectionDetailBean()
    private var adapter: InspectionTaskAdapter? = null
    /**
     * Recomputed on every load and read by CommitClickListener at click time, not when the
     * listener is created.
     */
    private var canOperate = false
    /**
     * The adapter holds this same list, so showInspectionItem clears and refills it in place
     * instead of replacing it.
     */
    private val tasks = arrayListOf<InspectionTaskBean>()
    /**
     * Indexed by cpCronValue minus one for weekly plans, so "1" gives 周一 and "7" gives 周日; values
     * must be 1 to 7.
     */
    private val weekDayNames = arrayListOf(
        "周一",
        "周二",
        "周三",
        "周四",
        "周五",
        "周六",
        "周日"
    )
    /**
     * Replaced on each load, so the popup always offers the actions for the current status and
     * role.
     */
    private var moreMenuItems: ArrayList<String> = arrayListOf()

    /**
     * Forwarded by CommitClickListener only when the user has the department admin role.
     */
    private var departmentId = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        planId = arguments?.getString("arg_id")!!
        initView()
        presenter?.loadInspectionDetail(planId)
    }

    private fun initView() {
        centerTitle.text = getString(R.string.inspection_plan_detail)
        leftArrow.setOnClick {
            pop()
        }
        topLlRight.visibility = View.VISIBLE
        topShare.visibility = View.GONE
        topMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Either of the two permission counts being above zero allows the menu; missing
                // permissions count as 0 and fall through to the toast.
                if ((UserUtils.getUtkPermission()?.HHFE_PUB_CHECK_PROJECT
                        ?: 0) > 0 || (UserUtils.getUtkPermission()?.HHFE_D_PUB_CHECK_PROJECT
                        ?: 0) > 0
                ) {
                    PopMoreItem(context!!, moreMenuItems, object :
                        PopMoreItem.OnPopItemClickListener {
                        override fun onItemClick(position: Int) {
                            // -1 means the popup closed without a choice.
                            if (position != -1) {
                                // Matches on the item's text rather than its index, because the
                                // menu's order and contents differ between statuses; the cancel
                                // entry matches no branch and only closes the popup.
                                when (moreMenuItems[position]) {
                                    getString(R.string.delete) -> {
                                        showDeleteConfirm(detail.cpId, position)
                                    }
                                    getString(R.string.copy) -> {
                                        // Mode 2 opens the create screen prefilled from this
                                        // plan's id for copying.
                                        EventBus.post(
                                            StartFragmentEvent(
                                                CreateInspectionManageFragment.FragmentFactory.newInstance(
                                                    2,
                                                    detail.cpId
                                                )
                                            )
                                        )
                                    }
                                    getString(R.string.recall) -> {
                                        showRecallConfirm(detail.cpId, position)
                                    }
                                }
                            }
                        }
                    }, false).showPopupWindow()
                } else {
                    showMessageToast()
                }
            }
        })


        // The final true is passed to the adapter together with the shared tasks list.
        adapter = InspectionTaskAdapter(R.layout.item_create_inspection_manage, tasks, true)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(rvList)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // Drops rapid repeated taps so the task screen is not pushed twice.
                if (ClickUtils.isFastClick()) return
                // Mode 3 with a copy of the task, so the opened screen gets its own instance
                // instead of the one held in the list.
                start(
                    CreateInspectionTaskFragment.newInstance(
                        position,
                        3,
                        tasks[position].copy()
                    )
                )
            }
        })

    }


    /**
     * The delete request goes to the presenter only if the user confirms; dismissing does nothing.
     */
    private fun showDeleteConfirm(inspectId: String, position: Int) {
        CommomDialog(context,
            getString(R.string.delete_inspection), object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        presenter?.deleteInspection(inspectId, position)
                    }
                }
            })
            .setTitleHint(true)
            .setPositiveButton(getString(R.string.delete_sure))
            .setContentGravity(Gravity.LEFT or Gravity.START)
            .show()
    }

    /**
     * Same confirm-then-call pattern as delete, but calls withdrawInspection.
     */
    private fun showRecallConfirm(inspectId: String, position: Int) {
        CommomDialog(
            context,
            getString(R.string.are_you_sure_to_recall),
            object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        presenter?.withdrawInspection(
                            inspectId,
                            position
                        )
                    }
                }
            })
            .setTitleHint(true)
            .setPositiveButton(getString(R.string.sure_to_recall))
            .setContentGravity(Gravity.LEFT or Gravity.START)
            .show()
    }

    companion object Factory {
        /**
         * Stores the id under "arg_id", the key onViewCreated reads back.
         */
        fun newInstance(id: String): InspectionPlanDetailFragment {
            return InspectionPlanDetailFragment().withArguments("arg_id" to id)
        }
    }

    /**
     * The scroll view is made visible only here, so the content stays hidden until a plan has
     * loaded.
     */
    override fun showInspectionItem(data: InspectionDetailBean) {
        scrollView.visibility = View.VISIBLE
        // Keeps a copy so later menu actions use this load's cpId.
        detail = data.copy()
        tasks.clear()
        tasks.addAll(data.cptItems)
        adapter?.notifyDataSetChanged()

        tvName.text = data.cpName
        tvTime.text = getString(
            R.string.schedule_time,
            DateUtils.formatDateSafe(data.cpStartAt),
            DateUtils.formatDateSafe(data.cpEndAt)
        )
        tvSort.text = getString(R.string.check_sort_, data.cpCategoryStr)
        tvDepartment.text =
            getString(R.string.department_, data.cpDepartmentRangeStr)
        // Cron type "3" with cpCronValue "2" gives the weekly text with 周二; type "4" puts the raw
        // value into the monthly text; unknown types leave the period empty.
        tvPeriod.text = getString(R.string.period_, when (data.cpCronType) {
            "1" -> getString(R.string.once)
            "2" -> getString(R.string.once_a_day)
            "3" -> getString(R.string.once_a_week_, weekDayNames[data.cpCronValue.toInt() - 1])
            "4" -> getString(R.string.once_a_month_, data.cpCronValue)
            else -> ""
        })
        // Status codes map to labels: "1" not started, "2" ongoing, "30" finished, "31" waiting to
        // publish; anything else gives empty text.
        tvStatus.text = when (data.cpStatus) {
            "1" -> getString(R.string.has_not_started)
            "2" -> getString(R.string.ongoing)
            "30" -> getString(R.string.finished)
            "31" -> getString(R.string.wait_publish)
            else -> ""
        }

        // Only ongoing plans get the green style; every other status, unknown ones included, gets
        // gray.
        when (data.cpStatus) {
            "2" -> {
                tvStatus.textColor = ContextCompat.getColor(
                        tvStatus.context,
                        R.color.standard_background_green
                    )
                tvStatus.setStrokeColor(
                    ContextCompat.getColor(
                        tvStatus.context,
                        R.color.standard_background_green
                    )
                )
                tvStatus.setSolid(
                    ContextCompat.getColor(
                        tvStatus.context,
                        R.color.gray_FBFFF7
                    )
                )
            }
            else -> {
                tvStatus.textColor = ContextCompat.getColor(
                        tvStatus.context,
                        R.color.gray_A6A5A5
                    )
                tvStatus.setStrokeColor(
                    ContextCompat.getColor(
                        tvStatus.context,
                        R.color.gray_A6A5A5
                    )
                )
                tvStatus.setSolid(
                    ContextCompat.getColor(
                        tvStatus.context,
                        R.color.gray_f7f7f7
                    )
                )
            }
        }


        tvManager.text = getString(R.string.manager_, data.cpMasterShowname)
        tvSendTimes.text = getString(R.string.send_period_, data.cpIssueNum)

        // 部门管理员且该计划无下发权限时只能复制
        if (UserUtils.hasDepartmentAdminRole() && data.departmentIssueRight != "1") {
            // Also withholds the operate flag from the commit screen.
            canOperate = false
            moreMenuItems = arrayListOf(
                getString(R.string.copy),
                getString(R.string.cancel)
            )
        } else {
            canOperate = true
            // An ongoing plan ("2") can be recalled but not deleted; any other status offers
            // delete instead.
            moreMenuItems = when (data.cpStatus) {
                "2" -> {
                    arrayListOf(
                        getString(R.string.recall),
                        getString(R.string.copy),
                        getString(R.string.cancel)
                    )
                }
                else -> {
                    arrayListOf(
                        getString(R.string.delete),
                        getString(R.string.copy),
                        getString(R.string.cancel)
                    )
                }
            }
        }
        // The commit button is shown only for plans waiting to publish; the listener keeps this
        // load's bean.
        if (data.cpStatus == "31") {
            tvCommit.visibility = View.VISIBLE
            tvCommit.setOnClickListener(
                CommitClickListener(
                    data,
                    this
                )
            )
        }
    }

    /**
     * The id argument is not used; the event is posted before pop, then the screen closes.
     */
    override fun showItemRemoved(id: Int) {
        EventBus.post(17008)
        pop()
    }

    /**
     * The count itself is ignored; any count change triggers a full reload of the plan.
     */
    override fun showItemCount(count: Int) {
        presenter?.loadInspectionDetail(planId)
    }

    /**
     * A separate class holding the fragment, so it can read departmentId and canOperate when
     * clicked.
     */
    private class CommitClickListener(
        private val bean: InspectionDetailBean,
        private val fragment: InspectionPlanDetailFragment
    ) : View.OnClickListener {
        /**
         * Opens the create screen in mode 1 for this plan, passing the department id only for
         * department admins (null otherwise) and the current canOperate.
         */
        override fun onClick(v: View?) {
            EventBus.post(
                StartFragmentEvent(
                    CreateInspectionManageFragment.FragmentFactory.newInstance(
                        1,
                        bean.cpId,
                        if (UserUtils.hasDepartmentAdminRole()) {
                            fragment.departmentId
                        } else {
                            null
                        },
                        fragment.canOperate
                    )
                )
            )

        }

    }


}
