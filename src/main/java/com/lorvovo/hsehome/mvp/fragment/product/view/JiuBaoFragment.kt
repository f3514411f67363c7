/*
 * Shows a report screen with three inputs: a two-column grid of report reasons, a free-text
 * description and a two-column grid of attachments. The report is sent through JiuBaoPresenter.
 * newInstance stores sort, module, uid, object id and an HTML header in the arguments.
 * onViewCreated builds the views, and onLazyInitView then asks the presenter for reasons by sort,
 * which come back through showReports into the shared reasons list. Picked or photographed files
 * arrive through onActivityResult into handleFileUri, which checks size limits and duplicates
 * before adding them to uploadFiles for UploadAdapter. Both presenter outcomes pop the fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.ReportDataBean
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.product.view.ReportView
import com.lorvovo.hsehome.product.upload.adapter.UploadAdapter
import com.lorvovo.hsehome.mvp.fragment.account.bean.UtkPermission
import com.lorvovo.hsehome.mvp.fragment.product.adapter.JiuBaoReasonAdapter
import com.lorvovo.hsehome.mvp.fragment.product.bean.JiuBaoReasonBean
import com.lorvovo.hsehome.mvp.fragment.product.presenter.JiuBaoPresenter
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import java.io.File

class JiuBaoFragment : MvpBackFragment<ReportView, JiuBaoPresenter>(), ReportView {
    /**
     * A failed report also pops the fragment, the same as a successful one, so the user never
     * stays on this screen after submitting.
     */
    override fun showReportError() {
        pop()
    }

    /**
     * The report was accepted; the presenter has already shown the server's message.
     */
    override fun showReportSuccess() {
        pop()
    }
    /**
     * context!! throws if the fragment is not attached when the presenter is created.
     */
    override fun createPresenter() = JiuBaoPresenter(context!!)
    companion object {
        private const val PRODUCT_TYPE = "product"
        private const val DISCUSS_TYPE = "discuss"
        private const val USER_TYPE = "user"
        private const val COMMENT_TYPE = "comment"
        private const val SORT_ARG_KEY = "arg_sort"
        private const val MODULE_ARG_KEY = "arg_module"
        private const val OBJECT_ID_ARG_KEY = "arg_object_id"
        private const val OBJECT_TYPE_ARG_KEY = "arg_object_type"
        private const val UID_ARG_KEY = "arg_uid"
        private const val TOP_CONTENT_ARG_KEY = "arg_top_content_html_str"
        // Read-only accessors let other classes refer to the object-type constants without the
        // private names.
        val productTypeKey get() = PRODUCT_TYPE
        val discussTypeKey get() = DISCUSS_TYPE
        val userTypeKey get() = USER_TYPE
        val commentTypeKey get() = COMMENT_TYPE


        // Every value is stored as a string argument so it survives fragment re-creation and is
        // read back later, when views are built and on submit.
        @JvmStatic
        fun newInstance(sort: String, module: String, uid: String, objectId: String, topContentHtmlStr: String):
                JiuBaoFragment {
            val fragment = JiuBaoFragment()
            val bundle = Bundle()
            bundle.putString(SORT_ARG_KEY, sort)
            bundle.putString(MODULE_ARG_KEY, module)
            bundle.putString(UID_ARG_KEY, uid)
            bundle.putString(OBJECT_ID_ARG_KEY, objectId)
            bundle.putString(TOP_CONTENT_ARG_KEY, topContentHtmlStr)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Each reason is rebuilt with isCheck false, so reloading the list clears any earlier
     * selection. The adapter is refreshed in place because it holds this same reasons list.
     */
    override fun showReports(data: MutableList<ReportDataBean>) {
        reasons.clear()
        reasons.addAll(data.map { JiuBaoReasonBean(false, it.name, it.reportTypeId) })
        reasonAdapter?.notifyDataSetChanged()
    }
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // A missing module argument becomes an empty string rather than null.
        val module: String = getArguments()?.getString(MODULE_ARG_KEY) ?: ""
        setParams(module)
        // ui 绘制全部结束后主线程队列空闲的会回调 此时 view 的 width
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                val sort: String = getArguments()?.getString(SORT_ARG_KEY) ?: ""
                loadList(sort)
                // Returning false removes the handler after its first run, so the reason list is
                // requested only once per lazy init.
                return false
            }
        })
    }

    /**
     * This is created in initViews and shared with fileAdapter. handleFileUri appends to it and
     * the delete dialog removes from it.
     */
    private var uploadFiles: ArrayList<UploadFileBean>? = null
    private var reasonAdapter: JiuBaoReasonAdapter? = null
    private val reasons = arrayListOf<JiuBaoReasonBean>()
    private val layoutId: Int = R.layout.fragment_jiu_bao
    override fun getLayoutId(): Int = layoutId
    var fileAdapter: UploadAdapter? = null
        private set
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 90: a chosen file, 91: the file at takePhotoFile
        if (data != null && data.data != null && 90 == requestCode) {
            handleFileUri(data.data)
        } else if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            handleFileUri(Uri.fromFile(takePhotoFile));
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    private fun initViews() {
        // Hides the keyboard before going back so it does not stay open over the previous screen.
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            hideSoftInput()
            _mActivity.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.jiubao)
        requireView().findViewById<TextView>(R.id.tvJbTitle).text =
            Html.fromHtml(arguments?.getString(TOP_CONTENT_ARG_KEY))
        reasonAdapter = JiuBaoReasonAdapter(R.layout.item_jiubao_reason_select, reasons).also {
            requireView().findViewById<RecyclerView>(R.id.rvReason).layoutManager =
                GridLayoutManager(context, 2)
            requireView().findViewById<RecyclerView>(R.id.rvReason).isNestedScrollingEnabled = false
            it.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvReason))
            // The click listener only toggles the selection flags; the submit button reads those
            // flags later.
            it.setOnItemClickListener(ReasonItemClickListener)
        }
        requireView().findViewById<ImageView>(R.id.ivAddFile).setOnClickListener {
            // Upload is allowed only when HHFE_ATTACHMENT_UPLOAD is above zero. A null permission
            // object counts as zero, so it shows the message toast and stops.
            val userInfoUtk: UtkPermission? = UserUtils.getUtkPermission()
            if (
                (userInfoUtk?.HHFE_ATTACHMENT_UPLOAD ?: 0) <= 0
            ) {
                showMessageToast()
                return@setOnClickListener
            }
            showSelectFilePop()
        }

        // A fresh list is created on each view creation, so attachments do not carry over when the
        // view is rebuilt.
        uploadFiles = arrayListOf()
        fileAdapter = UploadAdapter(
            _mActivity, uploadFiles, "hse_base_complain_file"
        )
        fileAdapter!!.setActionListener(object : UploadAdapter.UploadActionListener {
            override fun onAddClick() {
                showSelectFilePop()
            }

            override fun onItemClick(position: Int) {
                showDeleteConfirm(position)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyFileUpload).layoutManager =
            GridLayoutManager(
                _mActivity, 2
            )
        requireView().findViewById<RecyclerView>(R.id.recyFileUpload).adapter = fileAdapter

        // The checks run in a fixed order and show only the first failure: at least one reason,
        // then every file uploaded, then a description of ten or more characters.
        requireView().findViewById<Button>(R.id.btApplyJb).setOnClickIsLoginIn setOnClickIfLoggedIn@{
            //请选择至少一个举报原因
            val selectedReasons = reasonAdapter!!.data.filter { it.isCheck }.map { it.id }
            Logger.d(selectedReasons)
            // The ids come from reasons whose isCheck flag ReasonItemClickListener set.
            if (selectedReasons.isNullOrEmpty()) {
                showResToast(R.string.please_select_one_reason)
            } else if (!fileAdapter!!.isAllUploaded) {
                showResToast(R.string.must_all_file_has_upload_finish)
            } else {
                //请输入至少10个字的描述再提交
                val content = requireView().findViewById<EditText>(R.id.etContent).text.toString().trim()
                // Length is measured after trim, so "  abc  " counts as 3 and is refused.
                if (content.length < 10) {
                    showResToast(R.string.please_input_content_not_less_10)
                } else {
                    val module: String = arguments?.getString(MODULE_ARG_KEY) ?: ""
                    val objectId: String = arguments?.getString(OBJECT_ID_ARG_KEY) ?: ""
                    val uid: String = arguments?.getString(UID_ARG_KEY) ?: ""
                    val objectType: String? = arguments?.getString(OBJECT_TYPE_ARG_KEY)
                    // The uploaded check above runs first, so by this point each file is expected
                    // to carry a postFileResult whose save name and id are sent as a name/id map.
                    val attachments = if (fileAdapter!!.allData.isNotEmpty()) {
                        fileAdapter!!.allData.map {
                            java.util.HashMap<String, Any>().also { m ->
                                m["name"] = it.postFileResult!!.fileSaveName
                                m["id"] = it.postFileResult!!.id
                            }
                        }
                    } else {
                        emptyList<java.util.HashMap<String, Any>>()
                    }
                    // With no object type argument, the shorter submitSimpleReport call is used.
                    // Otherwise submitReport also sends the type.
                    if (objectType.isNullOrEmpty()) {
                        presenter?.submitSimpleReport(content, module, objectId, selectedReasons, attachments, uid)
                    } else {
                        presenter?.submitReport(
                            content, module, objectId, objectType, selectedReasons, attachments, uid
                        )
                    }
                    return@setOnClickIfLoggedIn
                }
            }
        }
    }

    /**
     * The checkbox view's selected state is the source of truth: it is flipped first, and the
     * bean's isCheck is then copied from it.
     */
    private object ReasonItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val cb = view.findViewById<ImageView>(R.id.itemCb)
            cb.isSelected = !cb.isSelected
            val item = adapter.data[position] as JiuBaoReasonBean
            item.isCheck = cb.isSelected
        }
    }

    private fun loadList(sortType: String) {
        presenter?.showReportsBySort(sortType)
    }


    /**
     * A null URI or an unresolvable path both end with the same not-exist toast.
     */
    private fun handleFileUri(uri: Uri?) {
        val filePath: String?
        val fileSize: String
        if (uri == null) {
            showResToast(R.string.file_not_exist)
            return
        }
        filePath = FileUtils.getPathFromUri(context, uri)
        if (filePath == null || filePath.isEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        fileSize = FileUtils.getFormattedPathSize(filePath)

        val nowSize = FileUtils.getFileSize(File(filePath))
        // A file above 100 * 1024 * 1024 = 104857600 in the units getFileSize returns is refused,
        // and so is a zero-size file.
        if (nowSize > 100 * 1024 * 1024 || nowSize == 0f) {
            showResToast(R.string.select_fail_max_size_100m)
            return
        }
        // Sizes of all files already in the list are re-read from disk and summed to enforce the
        // overall limit.
        var allOld = 0f
        uploadFiles!!.forEach {
            allOld += FileUtils.getFileSize(File(it.filePath))
        }
        // Example: existing files total 450 * 1024 * 1024 and the new one is 60 * 1024 * 1024,
        // giving 510 * 1024 * 1024, which is over the limit, so it is refused.
        if (nowSize + allOld > 500 * 1024 * 1024) {
            showResToast(R.string.select_all_file_max_size_500m)
            return
        }
        // Duplicates are detected by exact path string, so the same file reached through an
        // identical path is added only once.
        val depSame = uploadFiles!!.any { it.filePath == filePath }
        if (!depSame) {
            uploadFiles?.apply {
                val fileBean = UploadFileBean()
                fileBean.filePath = (filePath)
                fileBean.fileSizeStr = (fileSize)
                fileBean.fileName = (FileUtils.getFileNameFromPath(fileBean.filePath))
                this.add(fileBean)
            }
            fileAdapter?.setFiles(uploadFiles)
            // Once a file is added, the file grid is shown and the empty-state add row is hidden.
            requireView().findViewById<RecyclerView>(R.id.recyFileUpload).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llAdd).visibility = View.GONE
        } else {
            showResToast(R.string.please_don_not_add_same_file)
        }
    }

    /**
     * 是否确定删除此文件
     */
    private fun showDeleteConfirm(currentPosition: Int) {
        val dialog = ComNoTitleDialog(
            context, getString(R.string.are_you_sure_delete),
            object : ComNoTitleDialog.OnCloseListener {

                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm) {
                        // The item is removed from the shared list first, then the adapter is told
                        // about the removal. Positions after it are marked as changed so their
                        // displayed indices update.
                        uploadFiles?.also {
                            it.removeAt(currentPosition)
                        }
                        fileAdapter?.notifyItemRemoved(currentPosition)
                        // Example: with four files, deleting position 1 leaves size 3, so
                        // positions 1 to 2 (count 3 - 1 = 2) are refreshed.
                        fileAdapter?.notifyItemRangeChanged(
                            currentPosition, uploadFiles!!.size - currentPosition
                        )
                    }
                }
            }
        )
        dialog.setTitleCenter().show()
    }
}
