/*
 * A screen that gathers examinees for a batch offline exam application, lets the user set a
 * contractor service type for each one, and sends them to BatchJoinPresenter in one request.
 * personnelList is the single source of data. An EventMessage with code 21002 replaces it, the
 * selection screen receives it, the list rows show it, and submit reads it. Submit checks that
 * every entry has a referApplyStr. It then turns the entries into OfflinePersonnelBatchApplyBean
 * items and passes their JSON to batchJoin. The result comes back through showMessage, which
 * empties the list.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.safetyTechnical

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.training.ApplyCertAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.OfflinePersonnelBatchApplyBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneCertUnlanListBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical.BatchJoinPresenter
import com.lorvovo.hsehome.presenter.view.zone.ZoneMessageView
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ChineseNumberUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.pop.PopMoreItem
import org.jetbrains.anko.support.v4.withArguments

/**
 * Acts as the ZoneMessageView for its own presenter, so batch submit results arrive in
 * showMessage.
 */
class OfflinePersonnelBatchApplyManagementFragment : MvpBackFragment<ZoneMessageView, BatchJoinPresenter>(),
    ZoneMessageView {

    private var adapter: ApplyCertAdapter? = null

    /**
     * Each dialog is built on first use and then reused. Only its content text is reset before
     * each show.
     */
    private var exitDialog: CommomDialog? = null
    private var deleteDialog: CommomDialog? = null
    private var submitResultDialog: CommomDialog? = null
    private var selectExaminerDialog: CommomDialog? = null

    /**
     * Set by the row child click just before the delete dialog opens, so confirming removes that
     * row.
     */
    private var deletePosition = 0
    /**
     * The last row whose child was clicked. The service type popup uses it to find the row's view.
     */
    private var clickedPosition = 0

    /**
     * This is the same list object the adapter holds, so removing an item here changes what the
     * list shows. A 21002 event swaps in a new list object and hands it to the adapter again.
     */
    private var personnelList = arrayListOf<ZoneCertUnlanListBean>()

    /**
     * Rebuilt from scratch on each submit, so a second submit does not repeat earlier entries.
     */
    private var batchApplyList = arrayListOf<OfflinePersonnelBatchApplyBean>()
    /**
     * The popup shows these choices. The chosen string itself is stored as the person's
     * referApplyStr.
     */
    private var serviceTypes = arrayListOf("生产类","工技类","工建类")

    private var zoneId = ""
    private var hcslId = ""

    companion object {
        /**
         * The argument keys must match the ones read in onViewCreated.
         */
        @JvmStatic
        fun newInstance(zoneId: String, hcslId: String): OfflinePersonnelBatchApplyManagementFragment {
            val fragment = OfflinePersonnelBatchApplyManagementFragment()
            return fragment.withArguments(
                "arg_zone_id" to zoneId,
                "arg_hcsl_id" to hcslId
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_offline_personnel_batch_apply_management
    }

    override fun createPresenter(): BatchJoinPresenter = BatchJoinPresenter(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kotlin's toString on a null String gives the text "null", so a missing argument does not
        // become an empty string.
        zoneId = arguments?.getString("arg_zone_id").toString()
        hcslId = arguments?.getString("arg_hcsl_id").toString()
        // initView runs before registerPersonnelListener, so the adapter exists when a 21002 event
        // arrives.
        initView()
        registerPersonnelListener()
    }

    private fun showExitDialog(){
        if (exitDialog == null) {
            // Confirming pops this fragment. Cancelling leaves the selected people in place.
            exitDialog = CommomDialog(context, CommomDialog.OnCloseListener { dialog, confirm -> if (confirm) pop() })
        }
        exitDialog?.setContent(getString(R.string.exit_apply_submit_data_tip))
        exitDialog?.show()
    }

    /**
     * Returns true in both branches, so the back press is always handled here. The user is asked
     * to confirm only while people are selected.
     */
    override fun onBackPressedSupport(): Boolean {
        if (personnelList.size > 0){
            showExitDialog()
        }else{
            pop()
        }
        return true
    }

    private fun showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = CommomDialog(context, CommomDialog.OnCloseListener { dialog, confirm ->
                if (confirm) {
                    personnelList.removeAt(deletePosition)
                    // The item-removed animation is followed by a full refresh, so later rows pick
                    // up their new positions for the child click listeners.
                    adapter?.notifyItemRemoved(deletePosition)
                    adapter?.notifyDataSetChanged()
                }
            })
        }
        deleteDialog?.setContent(getString(R.string.delete_apply_tip))
        deleteDialog?.show()
    }

    private fun registerPersonnelListener(){
        // Adding the subscription to disposables ties its lifetime to that container.
        EventBus.subscribe(EventMessage::class.java, disposables, object : EventBus.EventCallback<EventMessage> {
            override fun onEvent(t: EventMessage?) {
                when (t?.code) {
                    21002 -> {
                        // Replaces the list object with the one sent in the event rather than
                        // merging the two.
                        personnelList = t?.value as ArrayList<ZoneCertUnlanListBean>
                        adapter?.setNewData(personnelList)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }

            override fun onError(throwable: Throwable?) {

            }
        })
    }

    private fun initView(){
        val mLeftArrowExit = requireView().findViewById<ImageView>(R.id.leftArrow)
        mLeftArrowExit.setOnClickListener {
            if (personnelList.size > 0){
                showExitDialog()
            }else{
                pop()
            }
        }

        val mCenterTitle = requireView().findViewById<TextView>(R.id.centerTitle)
        mCenterTitle.text = getString(R.string.batch_application_management_for_offline_examiners)

        val mHistory = requireView().findViewById<TextView>(R.id.rightTitle)
        mHistory.text = getString(R.string.history)
        mHistory.setTextColor(ContextCompat.getColor(mHistory.context, R.color.colorAccent))
        mHistory.visibility = View.VISIBLE
        mHistory.setOnClick {
            EventBus.post(StartFragmentEvent(
                OfflineApplyHistoryFragment.newInstance(zoneId, hcslId)))
        }

        adapter = ApplyCertAdapter(R.layout.item_offline_personnel_batch_apply_management_info, personnelList)

        val mPersonnelInfoRv = requireView().findViewById<RecyclerView>(R.id.rvOfflinePersonnelInfo)
        mPersonnelInfoRv.layoutManager = LinearLayoutManager(context)

        // Binding the adapter to the RecyclerView lets showServiceTypePopup look up a row's child
        // view with getViewByPosition.
        adapter!!.bindToRecyclerView(mPersonnelInfoRv)
        adapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        }
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            clickedPosition = position
            when (view.id) {
                R.id.llContractorServicesType -> showServiceTypePopup(position)
                R.id.ivRemove -> {
                    deletePosition = position
                    showDeleteDialog()
                }
            }
        }

        val mSelectionExaminationApplicants = requireView().findViewById<LinearLayout>(R.id.llSelectionExaminationPeople)
        mSelectionExaminationApplicants.setOnClick {
            // The current list is passed on, so the selection screen can start from the people
            // already chosen.
            EventBus.post(StartFragmentEvent(
                SelectionExaminationApplicantsFragment.newInstance(zoneId, hcslId, personnelList)))
        }

        val mSubmit = requireView().findViewById<Button>(R.id.btSubmitApply)
        // The label lets the validation loop end the whole click handler early.
        mSubmit.setOnClick setOnClickAction@{
            if (personnelList.isNotEmpty()) {

                batchApplyList = arrayListOf()

                // Example: if the third entry has no referApplyStr, the toast names entry 3 as a
                // Chinese numeral. The handler returns without calling batchJoin, and nothing is
                // sent.
                for ((index,t) in personnelList.withIndex()) {
                    if (t.referApplyStr.isEmpty()) {
                        showToast("请选择【报名${ChineseNumberUtils.toChineseNumber(index + 1)}】承包商服务类型")
                        return@setOnClickAction
                    }
                    batchApplyList.add(
                        OfflinePersonnelBatchApplyBean().apply {
                            hcslId = this@OfflinePersonnelBatchApplyManagementFragment.hcslId
                            huid = t.huid
                            referApplyStr = t.referApplyStr
                        }
                    )
                }

                val gson = Gson()

                // The request body is a map with one key, "member-apply", whose value is the list
                // of built beans.
                val json = gson.toJson(
                    hashMapOf<String, Any>(
                        "member-apply" to batchApplyList
                    )
                )
                presenter?.batchJoin(json)
            } else {
                // An empty list never reaches the presenter. A tip dialog is shown instead.
                showSelectExaminerTip()
            }
        }
    }

    private fun showSelectExaminerTip() {
        if (selectExaminerDialog == null) {
            selectExaminerDialog =
                CommomDialog(context, CommomDialog.OnCloseListener { dialog, confirm -> })
                    .setTitleHint(true)
                    .setNegativeButtonHint(true)
                    .setContentGravity(Gravity.START)
        }
        // This message is set on every show, so the text stays the same after the dialog is
        // reused.
        selectExaminerDialog?.setContent("请先选择考试人员")
        selectExaminerDialog?.show()
    }

    private fun showServiceTypePopup(position: Int){
        PopMoreItem(context!!,serviceTypes, object : PopMoreItem.OnPopItemClickListener{
            override fun onItemClick(mPosition: Int) {
                // The model field is updated only when the popup reports a position other than -1.
                if (mPosition != -1) {
                    personnelList[position].referApplyStr = serviceTypes[mPosition]
                    // The visible row's TextView is updated in place instead of rebinding the
                    // adapter. Its position is offset by headerLayoutCount to count past any
                    // header rows.
                    val child = adapter?.getViewByPosition(
                        requireView().findViewById<RecyclerView>(R.id.rvOfflinePersonnelInfo),
                        adapter?.headerLayoutCount!! + clickedPosition,
                        R.id.tvContractorsServiceType
                    ) as TextView
                    child.text = serviceTypes[mPosition]
                }
            }
        }).showPopupWindow()
    }

    override fun showMessage(rtnStr: String) {
        // Clearing the list also means back and the left arrow now pop without asking to confirm.
        personnelList.clear()
        adapter?.setNewData(personnelList)
        adapter?.notifyDataSetChanged()
        if (submitResultDialog == null) {
            submitResultDialog =
                CommomDialog(context, CommomDialog.OnCloseListener { dialog, confirm -> EventBus.post(21001) })
                    .setTitle("提交成功")
                    .setNegativeButtonHint(true)
                    .setContentGravity(Gravity.START)
        }
        submitResultDialog?.setContent(rtnStr)
        submitResultDialog?.show()
    }

    override fun onDestroyView() {
        // Only calls the base method. No view references are released here.
        super.onDestroyView()
    }

}
