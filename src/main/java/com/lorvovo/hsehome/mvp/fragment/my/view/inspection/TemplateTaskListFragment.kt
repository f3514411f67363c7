/*
 * Shows a list of inspection task templates that the user can tick, either fetched page by page
 * from the server for a cptCpId argument or, in batch mode, taken whole from a passed-in list.
 * onViewCreated reads the arguments and sets isBatchMode before initView wires the views, and
 * onActivityCreated then requests the first page. Ticks are kept in two places: each bean's
 * isCheck flag (0 unticked, 1 ticked, -1 left out of select-all) and the selectedTasks list. The
 * save button either opens the batch-setting screen with the selection or posts the selection in
 * an EventMessage and returns to CreateInspectionManageFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.TemplateTaskAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import kotlinx.android.synthetic.main.fragment_template_task_list.*
import org.jetbrains.anko.support.v4.withArguments

class TemplateTaskListFragment : BaseBackFragment() {

    /**
     * newBatchInstance passes a ready-made task list plus the batch flag, while newInstance passes
     * only the id that loadTasks sends to the server.
     */
    companion object Factory {
        fun newBatchInstance(taskData: ArrayList<InspectionTaskBean>, isBatch: Boolean): TemplateTaskListFragment {
            return TemplateTaskListFragment().withArguments(
                "arg_task_data" to taskData,
                "arg_is_batch" to isBatch
            )
        }

        @JvmStatic
        fun newInstance(cptCpId: String): TemplateTaskListFragment {
            return TemplateTaskListFragment().withArguments(
                "arg_cpt_cp_id" to cptCpId
            )
        }
    }

    private val layout by lazy {
        R.layout.fragment_template_task_list
    }

    override fun getLayoutId(): Int = layout

    private var adapter: TemplateTaskAdapter? = null
    /**
     * Holds the server's total_count and is compared with taskList.size to decide when load-more
     * should stop.
     */
    private var totalCount = 0
    /**
     * Read from the arguments in onViewCreated before initView runs, and chooses the title, the
     * save action and whether paging is enabled.
     */
    private var isBatchMode = false


    /**
     * Page numbers start at 1; loadTasks increments this before a load-more request and
     * onLoadMoreFailed decrements it, so a retry asks for the same page again.
     */
    private var pageNumber = 1
    private var pageSize = 20
    private val taskList = arrayListOf<InspectionTaskBean>()
    /**
     * Holds the same bean objects as taskList, so an isCheck change made through either list shows
     * in both.
     */
    private val selectedTasks = mutableListOf<InspectionTaskBean>()

    private fun initView() {
        leftArrow.setOnClickListener { pop() }
        if (isBatchMode) {
            centerTitle.text = "选择检查任务"
            tvSave.text = this@TemplateTaskListFragment.getString(R.string.batch_set)
            tvSave.setOnClickIsLoginIn {
                if (selectedTasks.isEmpty()) {
                    showToast("请选择要批量设置的检查任务")
                    return@setOnClickIsLoginIn
                }
                EventBus.post(StartFragmentEvent(CreateInspectionTaskFragment.newBatchInstance(5, selectedTasks, true)))
            }
        } else {
            centerTitle.text = getString(R.string.check_task)
            tvSave.text = getString(R.string.refer_template)
            tvSave.setOnClickIsLoginIn {
                // 处理选中的检查任务模板
                // 设置默认备注提示文本
                for (task in selectedTasks) {
                    // Gives every selected bean its default prompt texts before the list is posted
                    // back.
                    task.cptCommentTip = getString(R.string.please_describe_result)
                    task.cptExecCommentTip = getString(R.string.please_describe_exec_result)
                }
                
                // 发送事件，携带数据
                val event = EventMessage(17005, selectedTasks)
                EventBus.post(event)
                popTo(CreateInspectionManageFragment::class.java, false)
            }
        }

        updateSelectedText()

        cbPeopleAll.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            if (isChecked) {
                // Beans whose isCheck is -1 keep that value and are never added to the selection.
                taskList.forEach { if (-1 != it.isCheck) it.isCheck = 1 }
                // Matching by cptId keeps tasks that are already selected from being added a
                // second time.
                val addList =
                    taskList.filter { -1 != it.isCheck && !selectedTasks.any { item -> item.cptId == it.cptId } }
                selectedTasks.addAll(addList)
            } else {
                taskList.forEach { if (-1 != it.isCheck) it.isCheck = 0 }
                taskList.forEach {
                    // Walking the indices downward means a removal cannot shift an entry that has
                    // not been visited yet.
                    for (i in selectedTasks.size - 1 downTo 0) {
                        val p = selectedTasks[i]
                        if (p.cptId == it.cptId && -1 != p.isCheck) {
                            selectedTasks.remove(p)
                        }
                    }
                }
            }
            selectedTasks.size
            updateSelectedText()
            // Redraws every row so the tick icons match the updated flags.
            adapter?.notifyDataSetChanged()
        }
        adapter = TemplateTaskAdapter(R.layout.item_select_template, taskList).apply {
            rvList.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(rvList)
            setEmptyView(R.layout.empty_standard, rvList)
            // Tapping a row, rather than its tick icon, opens CreateInspectionTaskFragment with
            // the row position and its bean.
            onItemClickListener = ItemClickListener(this)
            onItemChildClickListener =
                BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.ivCheck -> {
                            val task = taskList[position]
                            // A bean with isCheck -1, or any value other than 0 or 1, changes
                            // nothing here, but the counter and the list are still refreshed.
                            when (task.isCheck) {
                                0 -> {
                                    task.isCheck = 1
                                    selectedTasks.add(task)
                                }

                                1 -> {
                                    task.isCheck = 0
                                    for (i in selectedTasks.size - 1 downTo 0) {
                                        val p = selectedTasks[i]
                                        if (task.cptId == p.cptId && -1 != task.isCheck) {
                                            selectedTasks.remove(task)
                                        }
                                    }
                                }
                            }
                            // Select-all is shown as ticked only when every loaded row is
                            // selected. For example, 20 rows with 20 selected ticks it, and after
                            // a second page brings 40 rows it clears on the next tap.
                            val allCheck =
                                selectedTasks.isNotEmpty() && taskList.size == selectedTasks.size
                            cbPeopleAll.isChecked = allCheck
                            updateSelectedText()
                            notifyDataSetChanged()
                        }
                    }
                }
            // Batch mode gets its whole list from the arguments, so paging is only set up outside
            // batch mode.
            if (!isBatchMode) {
                setOnLoadMoreListener({ loadTasks(true) }, rvList)
                // Asks the adapter to start load-more while five rows are still left below the
                // visible area.
                setPreLoadNumber(5)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the adapter and isBatchMode are already set up when the
        // result arrives.
        loadTasks(false)
    }

    private fun loadTasks(more: Boolean) {
        if (isBatchMode) {
            return
        }
        // The first load resets to page 1 and each load-more asks for the next page, so with a
        // pageSize of 20 the third request fetches rows 41 to 60.
        if (more) pageNumber++ else pageNumber = 1
        RetrofitApis.getTemplateTaskList(
            pageNumber.toString(),
            pageSize.toString(),
            arguments?.getString("arg_cpt_cp_id"),
            object : MyObserver<BaseResult<BaseResultItems<List<InspectionTaskBean>>>>(context!!, !more) {
                override fun error(e: Throwable) {
                    onLoadMoreFailed(more)
                    showResToast(R.string.load_data_fail)
                }

                override fun next(result: BaseResult<BaseResultItems<List<InspectionTaskBean>>>) {
                    // A non-zero result code is treated like a failure: the page number is rolled
                    // back and the server's message is shown.
                    if (result.codeIsZero()) {
                        applyTaskPage(more, result.data)
                    } else {
                        onLoadMoreFailed(more)
                        showToast(result.message)
                    }
                }
            })
    }

    /**
     * Only a failed load-more changes state; a failed first load leaves pageNumber at 1 and the
     * current list in place.
     */
    private fun onLoadMoreFailed(more: Boolean) {
        if (more) {
            pageNumber--
            adapter?.loadMoreFail()
        }
    }

    /**
     * Rebuilds the counter label from the current selectedTasks size, using the warning-red
     * colour, and is called after every change to the selection.
     */
    private fun updateSelectedText() {
        tvChosen.text = SpanUtils().apply {
            append("（已选择")
            append(selectedTasks.size.toString())
            setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_warning_red))
            append("条）")
        }.create()
    }

    /**
     * Load-more appends the new rows, while a first load replaces the whole list and resets the
     * page counter. Load-more ends once the list covers the total: with a total of 45 and a
     * pageSize of 20, the third page brings the list to 45 and loadMoreEnd is called.
     */
    private fun applyTaskPage(more: Boolean, items: BaseResultItems<List<InspectionTaskBean>>) {
        if (more) {
            taskList.addAll(items.items)
            adapter?.notifyDataSetChanged()
        } else {
            pageNumber = 1
            taskList.clear()
            taskList.addAll(items.items)
            adapter?.setNewData(taskList)
        }
        adapter?.loadMoreComplete()
        totalCount = items.total_count
        if (totalCount <= taskList.size) {
            adapter?.loadMoreEnd()
        }
    }

    /**
     * Reads the bean from the adapter's own data at the tapped position and does not use the
     * taskList field.
     */
    private class ItemClickListener(adapter: TemplateTaskAdapter) :
        BaseQuickAdapter.OnItemClickListener {
        private val taskAdapter: TemplateTaskAdapter = adapter

        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            EventBus.post(
                StartFragmentEvent(
                    CreateInspectionTaskFragment.newInstance(
                        position,
                        4,
                        taskAdapter.data[position]
                    )
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cptCpId = arguments?.getString("arg_cpt_cp_id")
        isBatchMode = arguments?.getBoolean("arg_is_batch") ?: false
        // The result is null when no batch list was passed, for example when the fragment was
        // built with newInstance.
        val taskData = arguments?.getSerializable("arg_task_data") as ArrayList<InspectionTaskBean>?
        if (taskData != null && taskData.isNotEmpty()) {
            taskList.clear()
            // Each bean gets its index in the passed list as taskPosition before the beans are
            // copied into taskList.
            taskData.forEachIndexed { index, taskBean ->
                taskBean.taskPosition = index
            }
            taskList.addAll(taskData)
        }
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
