/*
 * Runs one inspection-task screen in three modes: editing a single task, viewing a task read-only,
 * or applying shared settings to a batch of tasks. onViewCreated reads the arguments into fields,
 * and initView uses type and isBatch to choose which controls are editable, which save button
 * shows, and whether attachments go to an upload or a download child fragment. mList holds the
 * selected members and is shared by the adapter, the people selector result and the count label.
 * submitTask validates the form, then saveTask copies the switches and texts into each bean and
 * posts event 17000 per bean. Delete posts 17001 with position.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Layout
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.file.view.DownloadFragment
import com.lorvovo.hsehome.mvp.fragment.file.view.UploadFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.EmployeeDepartmentAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.SelectPeopleFragment
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_create_inspection_task.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * Implementing OnCheckedChangeListener lets the four required/optional switches share
 * onCheckedChanged, which redraws the hint; the two "set as abnormal" switches use their own
 * lambdas instead.
 */
class CreateInspectionTaskFragment : BaseBackFragment(), CompoundButton.OnCheckedChangeListener {

    /**
     * Task index from the arguments: the title shows it as position + 1, saveTask writes it into
     * taskPosition, and the delete event carries it.
     */
    private var position: Int = 0
    /**
     * Mode read from the arguments: 0 and 5 show tvSave, 2 shows clSave, and 3 and 4 lock the form
     * for viewing.
     */
    private var type: Int = 0
    private var uploadFragment: UploadFragment? = null
    /**
     * When true, the description and uploads are neither loaded nor written, and saving applies to
     * every bean in taskList.
     */
    private var isBatch: Boolean = false //批量
    //任务内容
    private var taskBean: InspectionTaskBean? = InspectionTaskBean()
    /**
     * The adapter is built on this same instance, so clear/addAll followed by notifyDataSetChanged
     * keeps the list on screen in sync; saveTask assigns it by reference, so in batch mode every
     * bean receives the same list object.
     */
    private var mList = ArrayList<EmployeeItemBean>() //成员列表
    /**
     * Read only in batch mode, where submitTask saves each entry.
     */
    private var taskList: ArrayList<InspectionTaskBean>? = ArrayList()

    companion object Factory {
        // Single-task entry point; if no bean is passed, a fresh empty InspectionTaskBean is used.
        fun newInstance(position: Int, type: Int, bean: InspectionTaskBean? = InspectionTaskBean()): CreateInspectionTaskFragment =
            CreateInspectionTaskFragment().withArguments(
                "arg_position" to position,
                "arg_type" to type,
                "arg_bean" to bean
            )

        // Batch entry point; it sets no position or bean, so position reads as 0 and taskBean as
        // null.
        fun newBatchInstance(
            type: Int,
            data: MutableList<InspectionTaskBean>,
            isBatch: Boolean
        ): CreateInspectionTaskFragment =
            CreateInspectionTaskFragment().withArguments(
                "arg_type" to type,
                "arg_data_list" to data,
                "arg_is_batch" to isBatch
            )
    }

    /**
     * Must match the check in onFragmentResult so that only the people selector's result replaces
     * mList.
     */
    private var requestCode = 1000
    private var adapter: EmployeeDepartmentAdapter? = null

    /**
     * Set in onViewCreated to true only for types 0, 2 and 5.
     */
    private var showUpload = true

    /**
     * 保存
     * **/
    private fun saveTask(taskBean: InspectionTaskBean?) {

        // A null bean is skipped silently because of the safe-call run.
        taskBean?.run {
            val description = this
            // In batch mode each bean keeps its own content and upload list; only the shared
            // settings below are overwritten.
            if (!isBatch) {
                description.cptContent = icvIntroduce.getContent()
                description.uploadItems = uploadFragment?.uploadFiles ?: ArrayList()
            }
            // A checked switch stores "2" (required) and an unchecked one stores "1" (optional);
            // the three lines that follow use the same mapping.
            description.cptCommentType =
                if (switchYesRemark.isChecked) "2" else "1" // 结果描述：1 选填； 2 必填
            description.cptAttachmentType =
                if (switchYesAttach.isChecked) "2" else "1" // 结果上传附件：1 选填； 2 必填
            description.cptExecCommentType = if (switchNoRemark.isChecked) "2" else "1" // 异常描述：1 选填； 2 必填
            description.cptExecAttachmentType = if (switchNoAttach.isChecked) "2" else "1" // 异常上传附件：1 选填； 2 必填
            // This mapping is the reverse of the others: a checked switch gives "1".
            description.cptResultExceType =
                if (switchYesSetUnusual.isChecked) "1" else "2" // 检查结果置为异常：1 是；2 否
            description.cptCommentTip = micvYesDescription.getContent() //检查结果说明
            description.cptAttachmentTip = micvYesAttachExplain.getContent()
            description.cptExecCommentTip = micvNoDescription.getContent() //异常说明
            description.cptExecAttachmentTip = micvNoAttachExplain.getContent()
            description.cptCptuUsers = mList //成员
            // Type 0 stores -1, type 5 leaves the field untouched, and any other type stores
            // position; for example, type 2 at position 3 stores 3.
            if (type != 5) description.taskPosition = if (type == 0) -1 else position
            //通知刷新
            EventBus.post(EventMessage(17000, description))
        }
    }


    override fun getLayoutId() = R.layout.fragment_create_inspection_task

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing key falls back to the Bundle default of 0, so batch instances get position 0.
        position = arguments?.getInt("arg_position") ?: 0
        taskBean = arguments?.getSerializable("arg_bean") as InspectionTaskBean?
        taskList = arguments?.getSerializable("arg_data_list") as ArrayList<InspectionTaskBean>?
        type = arguments?.getInt("arg_type") ?: 0
        isBatch = arguments?.getBoolean("arg_is_batch") ?: false
        // This decides below whether attachments are editable through UploadFragment or only
        // listed for download.
        showUpload = type == 2 || type == 0 || type == 5
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // For example, position 0 gives the title 任务1.
        centerTitle.text = if (isBatch) getString(R.string.batch_set) else "任务${position + 1}"
        leftArrow.setOnClickListener { onBackPressedSupport() }
        //默认填充
        if (type == 0 || type == 5) {
            micvYesDescription.setContent(getString(R.string.please_describe_result))
            micvNoDescription.setContent(getString(R.string.please_describe_exec_result))
        }
        if (isBatch) {
            llTopTask.visibility = View.GONE
        } else {
            llTopTask.visibility = View.VISIBLE
        }
        // Draws the hint for the switches' initial state; later changes redraw it through
        // onCheckedChanged.
        refreshSetHint()
        tvUnFold.setRightOnclick {
            if (llSet.visibility == View.VISIBLE) {
                llSet.visibility = View.GONE
                tvUnFold.setRightText(getString(R.string.expand_set))
            } else {
                llSet.visibility = View.VISIBLE
                tvUnFold.setRightText(getString(R.string.fold_set))
            }
        }
        switchYesRemark.setOnCheckedChangeListener(this@CreateInspectionTaskFragment)
        switchYesAttach.setOnCheckedChangeListener(this@CreateInspectionTaskFragment)
        switchNoRemark.setOnCheckedChangeListener(this@CreateInspectionTaskFragment)
        switchNoAttach.setOnCheckedChangeListener(this@CreateInspectionTaskFragment)
        // The two abnormal switches mirror each other. Setting one fires the other's listener,
        // which sets the first back to the value it already has; CompoundButton does not notify
        // when the state does not change, so the loop stops there.
        switchYesSetUnusual.setOnCheckedChangeListener { _, isChecked -> switchNoSetUnusual.isChecked = !isChecked }
        switchNoSetUnusual.setOnCheckedChangeListener { _, isChecked -> switchYesSetUnusual.isChecked = !isChecked }
        tvYes.setRightTextVisibility(false)
        tvNo.setRightTextVisibility(false)

        // Other type values leave both save views as the layout defines them.
        when (type) {
            0 -> {
                tvSave.visibility = View.VISIBLE
                clSave.visibility = View.GONE
            }
            5 -> {
                tvSave.visibility = View.VISIBLE
                clSave.visibility = View.GONE
            }
            2 -> {
                tvSave.visibility = View.GONE
                clSave.visibility = View.VISIBLE
            }
            3, 4 -> {
                //查看，初始值，编辑不可用状态
                icvIntroduce.setEnable()
                icvIntroduce.showCountView(false)
                kvAddPeople.setEnable()
                kvAddPeople.showRightAdd(false)
                flAddTask.visibility = View.GONE
                // The upload area is always hidden for type 4; for type 3 it is hidden only when
                // the bean has no attachments.
                if (type == 4 || taskBean?.cptAttachmentItems.isNullOrEmpty()) {
                    flUpload.visibility = View.GONE
                    viewUpload.visibility = View.GONE
                }
                switchYesRemark.isEnabled = false
                switchYesAttach.isEnabled = false
                switchYesSetUnusual.visibility = View.GONE
                switchNoRemark.isEnabled = false
                switchNoAttach.isEnabled = false
                micvYesDescription.setEnable()
                micvYesAttachExplain.setEnable()
                micvNoAttachExplain.setEnable()
                micvNoDescription.setEnable()
                micvYesDescription.showCountView(false)
                micvYesAttachExplain.showCountView(false)
                micvNoAttachExplain.showCountView(false)
                micvNoDescription.showCountView(false)
                micvYesDescription.setHintText(getString(R.string.not_fill))
                micvYesAttachExplain.setHintText(getString(R.string.not_fill))
                micvNoAttachExplain.setHintText(getString(R.string.not_fill))
                micvNoDescription.setHintText(getString(R.string.not_fill))
                switchNoSetUnusual.visibility = View.GONE
                llBottom.visibility = View.GONE
                kvAddPeople.visibility = if (type == 4) View.GONE else View.VISIBLE

            }
        }

        //是否为第一次添加
        if (!isBatch && type != 0) {
            taskBean?.let {
                icvIntroduce.setContent(it.cptContent)
                // 结果描述：1 选填； 2 必填
                switchYesRemark.isChecked = it.cptCommentType == "2"
                //结果上传附件：1 选填； 2 必填
                switchYesAttach.isChecked = it.cptAttachmentType == "2"
                //检查结果置为异常：1 是； 2 否
                switchYesSetUnusual.isChecked = it.cptResultExceType == "1"

                //异常描述：1 选填； 2 必填
                switchNoRemark.isChecked = it.cptExecCommentType == "2"
                //异常附件：1 选填； 2 必填
                switchNoAttach.isChecked = it.cptExecAttachmentType == "2"
                //检查结果置为异常：1 是； 2 否
                switchNoSetUnusual.isChecked = it.cptResultExceType != "1"

                //设置描述、附件的说明
                micvYesDescription.setContent(it.cptCommentTip) //检查结果说明
                micvYesAttachExplain.setContent(it.cptAttachmentTip)
                micvNoDescription.setContent(it.cptExecCommentTip) //异常说明
                micvNoAttachExplain.setContent(it.cptExecAttachmentTip)
                // Sets any member whose isCheck is 0 to 1 before the members are copied into
                // mList.
                it.cptCptuUsers.forEach { bean ->
                    if (bean.isCheck == 0) {
                        bean.isCheck = 1
                    }
                }
                // Clearing first prevents duplicates if this runs on a list that already has
                // entries.
                mList.clear()
                mList.addAll(it.cptCptuUsers) //成员
                updateInspectorCount()
            }
        }

        if (!isBatch) {
            if (showUpload) {
                //含有上传附件
                if (!taskBean?.cptAttachmentItems.isNullOrEmpty()) {
                    //注意下面赋值是自己需要的字段
                    if (taskBean?.uploadItems.isNullOrEmpty()) {
                        taskBean?.cptAttachmentItems?.forEach {
                            taskBean?.uploadItems?.add(UploadFileBean().apply {
                                fileName = it.fileName
                                fileSize = it.fileSize
                                // The size text is formatted from the raw fileSize; the server
                                // file id is kept in a PostFileResult so the upload fragment
                                // treats the file as already uploaded.
                                fileSizeStr = FileUtils.getFormattedPathSize(it.fileSize)
                                postFileResult = PostFileResult(
                                    id = it.fileId
                                )
                            })

                        }
                        taskBean?.cptAttachmentItems?.clear()
                    }
                }

                // Gets the bean's uploadItems list, which includes any attachments converted
                // above.
                uploadFragment = UploadFragment.createInstance(
                    "file_check_proj_user_file",
                    100,
                    10,
                    taskBean?.uploadItems,
                    showUpload
                ).apply {
                    setZoneCertificateHint("(必要时上传与检查任务相关的标准或参考资料)")
                }
                // replace, rather than add, keeps a single child fragment in flUpload.
                childFragmentManager.beginTransaction()
                    .replace(R.id.flUpload, uploadFragment!!)
                    .commit()
            } else {
                // For types without upload access, existing attachments are shown read-only
                // through DownloadFragment; with no attachments, the area is hidden.
                if (taskBean?.cptAttachmentItems.isNullOrEmpty()) {
                    //如果没有上传附件列表，隐藏掉
                    flUpload.visibility = View.GONE
                    viewUpload.visibility = View.GONE
                } else {
                    mkvDownLoad.visibility = View.VISIBLE
                    childFragmentManager.beginTransaction()
                        .replace(
                            R.id.flUpload,
                            DownloadFragment.newInstance(
                                taskBean?.cptAttachmentItems ?: ArrayList(),
                                false
                            )
                        ).commit()

                }

            }
        }
        // 成员列表
        adapter = EmployeeDepartmentAdapter(
            R.layout.item_select_inspector,
            mList,
            type == 3
        )

        // The adapter is built on mList itself, so later edits to mList only need a notify call.
        rvList.layoutManager = LinearLayoutManager(context)
        adapter!!.bindToRecyclerView(rvList)

        // This position is the adapter position of the clicked item, and it shadows the field;
        // deleting the item also refreshes the member count.
        adapter!!.setOnItemChildClickListener { _, itemV, position ->
            if (itemV?.id == R.id.cardDelete) {
                mList.removeAt(position)
                adapter?.notifyDataSetChanged()
                updateInspectorCount()
            }
        }


        // The selector starts with the current mList; its result comes back through
        // onFragmentResult with requestCode 1000.
        flAddTask.setOnClick {
            //添加人员
            startForResult(
                SelectPeopleFragment.newInstance(
                    mList,
                    0,
                    "0",
                    false
                ), requestCode
            )
        }
        tvDelete.setOnClick {
            //删除
            showDeleteDialog()
        }
        tvCreateSave.setOnClick {
            //保存
            submitTask()
        }
        tvSave.setOnClickIsLoginIn {
            //保存
            submitTask()
        }
    }

    /**
     * 提交任务
     * **/
    private fun submitTask() {
        // Validation runs in this order: description (single task only), then members, then upload
        // status.
        Logger.d(uploadFragment?.uploadFiles.toString())
        // A description of whitespace only counts as empty after the trim; batch mode skips this
        // check.
        icvIntroduce.getContent().trim().let {
            if (it.isNullOrBlank() && !isBatch) {
                showToast("请描述任务")
                return
            }
        }
        // A task needs at least one member, both for single tasks and for batches.
        if (mList.isNullOrEmpty()) {
            showToast("请添加执行人员")
            return
        }
        // Blocks only when an upload fragment exists and reports a file still in progress; when
        // uploadFragment is null, null == false is false, so the check passes.
        if (uploadFragment?.uploadAdapter?.isAllUploaded() == false) {
            showToast(getString(R.string.have_not_uploaded_successfully))
            return
        }
        // Batch saves write every bean, then return to CreateInspectionManageFragment; a single
        // save pops just this screen.
        if (isBatch) {
            taskList?.forEach { bean ->
                saveTask(bean)
            }
            popTo(CreateInspectionManageFragment::class.java,false)
        } else {
            saveTask(taskBean)
            pop()
        }
    }

    /**
     * 刷新设置提示
     * **/
    @SuppressLint("SetTextI18n")
    private fun refreshSetHint() {
        // Rebuilds the whole hint from the current switch states; the color and bold calls follow
        // each 必填/选填 segment.
        tvSetHint.text = SpanUtils().run {
            append("检查人员提交检查结果，当检查结果为正常时，结果描述为")
            append("${if (switchYesRemark.isChecked) "必填" else "选填"}，")
            setForegroundColor(ContextCompat.getColor(getContext()!!, R.color.black))
            setBold()
            append("附件为")
            append("${if (switchYesAttach.isChecked) "必填" else "选填"}；")
            setForegroundColor(ContextCompat.getColor(getContext()!!, R.color.black))
            setBold()
            append("当检查结果为异常时，隐患描述为")
            append("${if (switchNoRemark.isChecked) "必填" else "选填"}，")
            setForegroundColor(ContextCompat.getColor(getContext()!!, R.color.black))
            setBold()
            append("附件为")
            // The condition is inverted compared with the lines above, but it gives the same
            // result: checked means 必填.
            append("${if (!switchNoAttach.isChecked) "选填" else "必填"}；")
            setForegroundColor(ContextCompat.getColor(getContext()!!, R.color.black))
            setBold()
            create()
        }

    }

    /**
     * 检查人员
     * **/
    @SuppressLint("SetTextI18n")
    private fun updateInspectorCount() {
        // Shows the member count, for example 检查人员(共3人) when mList has three entries.
        kvAddPeople.setLeftText(SpanUtils().run {
            append(getString(R.string.inspector))
            append("(共${mList.size}人)")
            setForegroundColor(ContextCompat.getColor(getContext()!!, R.color.standard_text_gray_999999))
            setFontSize(14, true)
            setAlign(Layout.Alignment.ALIGN_CENTER)
            create()
        })
    }

    /**
     * 显示删除弹框
     * **/
    private fun showDeleteDialog() {
        // Confirming tells listeners to remove the task at position and closes this screen;
        // cancelling leaves everything unchanged.
        CommomDialog(
            context,
            getString(R.string.can_you_delete_this_task),
            object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm) {
                        EventBus.post(EventMessage(17001, position))
                        pop()
                    }
                }
            })
            .setPositiveButton(getString(R.string.delete_sure))
            .setContentGravity(Gravity.START)
            .show()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Replaces the member list completely with the selector's returned list instead of merging
        // the two.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            val list =
                data?.getSerializable("arg_select_list") as ArrayList<EmployeeItemBean>
            mList.clear()
            mList.addAll(list)
            updateInspectorCount()
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resize mode applies only while this screen is in the foreground; onPause switches it
        // back to pan.
        _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onBackPressedSupport(): Boolean {
        // Asks for confirmation only when the description has text and the screen is editable. It
        // always returns true, so this fragment handles every back press itself.
        if (icvIntroduce.getContent().length > 0 && type != 3 && type != 4) {
            ComNoTitleDialog(
                context,
                getString(R.string.are_you_sure_give_up_current_action),
                object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog, confirm: Boolean) {
                        if (confirm) {
                            pop()
                        }
                    }
                })
                .setTitleCenter()
                .show()
            return true
        }
        pop()
        return true
    }


    override fun onPause() {
        super.onPause()
        _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // This is called for each of the four requirement switches, including the changes made
        // when a bean is loaded.
        refreshSetHint()
    }

}
