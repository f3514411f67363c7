/*
 * Runs the second step of publishing a service: the user fills four text fields and a rich-text
 * body, attaches files and may pick one expert to show. The ServiceDetail from the first step
 * arrives in the arguments and is written back into the form. Each edit, each file change and each
 * end of the upload queue goes through updatePublishButton, which keeps the publish button in step
 * with the form. Expert pages and inline images go through the presenter, which answers through
 * the SecondPublishView callbacks. Publishing copies the form into serviceDetail and hands it to
 * the presenter once every attachment has an upload result.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okserver.OkUpload
import com.lzy.okserver.task.XExecutor
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.product.bean.Attachment
import com.lorvovo.hsehome.mvp.fragment.publish.bean.ExpertItem
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import com.lorvovo.hsehome.mvp.fragment.publish.presenter.PubServiceSecondPresenter
import com.lorvovo.hsehome.mvp.fragment.root.view.NewMyFragment
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceDetail
import com.lorvovo.hsehome.product.upload.adapter.ExpertAdapter
import com.lorvovo.hsehome.product.upload.adapter.UploadAdapter
import com.lorvovo.hsehome.mvp.callback.SecondPublishView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommomDialog
import jp.wasabeef.richeditor.RichEditor
import java.io.File

class PubServiceSecondFragment : MvpBackFragment<SecondPublishView, PubServiceSecondPresenter>(),
    SecondPublishView, XExecutor.OnAllTaskEndListener,
    TextWatcher {
    companion object {
        @JvmStatic
        fun newInstance(info: ServiceDetail): PubServiceSecondFragment {
            // The detail is stored as a Serializable argument, and restoreServiceDetail reads it
            // back under the same key.
            return PubServiceSecondFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_BEAN_KEY, info)
                }
            }
        }

        private const val ARG_BEAN_KEY = "arg_bean"
    }

    private val okUpload: OkUpload by lazy { OkUpload.getInstance() }


    /**
     * The same list is passed to UploadAdapter, so adding or removing an entry here changes what
     * the adapter shows.
     */
    private val uploadFiles = ArrayList<UploadFileBean>()//选择的本地文件
    /**
     * Internal so that ExpertClickListener can write the chosen expert's huid into it; -1 there
     * means no expert is chosen.
     */
    internal var serviceDetail: ServiceDetail = ServiceDetail()//编辑的服务信息
    var fileAdapter: UploadAdapter? = null
        private set
    private var expertTotalCount: Int = 0
    private var expertAdapter: ExpertAdapter? = null
    /**
     * This list is the adapter's backing list; onExpertsLoaded fills it in place rather than
     * replacing it.
     */
    private val expertItems = ArrayList<ExpertItem>()
    /**
     * The page counter is raised before a load-more request and lowered again by onLoadMoreFailed,
     * so a retry asks for the same page.
     */
    private var currentPage = 1
    private var pageSize = 10
    private val IMAGE_REQUEST_CODE = 101

    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * All four plain text fields share this watcher, so any edit to them re-checks the publish
     * button.
     */
    override fun afterTextChanged(editable: Editable?) {
        updatePublishButton()
    }

    /**
     * The position is captured when the dialog opens, and the row is removed only if the listener
     * reports true.
     */
    private fun showDeleteConfirmDialog(position: Int) {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_delete),
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, cancle: Boolean) {
                    if (cancle) {
                        // The upload task is cancelled by file path before the entry leaves the
                        // list, while its path can still be read.
                        fileAdapter?.cancelTask(uploadFiles[position].filePath)
                        uploadFiles.removeAt(position)
                        fileAdapter?.notifyItemRemoved(position)
                        // The rows after the removed one are rebound because their positions
                        // shift: with 5 files, deleting index 1 leaves 4, so 3 rows starting at
                        // position 1 are refreshed.
                        fileAdapter?.notifyItemRangeChanged(position, uploadFiles.size - position)
                        updatePublishButton()
                    }
                }
            }).setTitleCenter().show()
    }

    /**
     * Returning true consumes the back press whatever the answer, and the fragment pops only after
     * the dialog is confirmed.
     */
    override fun onBackPressedSupport(): Boolean {
        val text = context!!.getString(R.string.are_you_sure_give_up_edit)
        CommomDialog(context, text,
            object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm) {
                        pop()
                    }
                }
            }).show()
        return true
    }

    /**
     * A load-more result is appended to the current list, while a fresh search replaces it; either
     * way the adapter keeps the same backing list.
     */
    override fun onExpertsLoaded(isLoadMore: Boolean, data: BaseResultItems<List<ExpertItem>>) {
        if (isLoadMore) {
            expertItems.addAll(data.items)
            expertAdapter?.notifyDataSetChanged()
        } else {
            expertItems.clear()
            expertItems.addAll(data.items)
            expertAdapter?.setNewData(expertItems)
        }

        // The "more" link is first shown and then hidden once the list holds every expert: with a
        // total of 23 and 10 per page, the third page brings the size to 23 and the link
        // disappears.
        val tvMore = requireView().findViewById<TextView>(R.id.tvMore)
        if (tvMore.visibility != View.VISIBLE) {
            tvMore.visibility = View.VISIBLE
        }
        expertAdapter?.loadMoreComplete()

        expertTotalCount = data.total_count
        if (expertTotalCount == expertItems.size) {
            tvMore.visibility = View.GONE
        }
    }

    /**
     * The URL comes back from presenter.uploadImage and is inserted as both the image source and
     * its alt text.
     */
    override fun onImageUrlReceived(url: String) {
        val reEditor = requireView().findViewById<RichEditor>(R.id.reEditor)
        reEditor.insertImage(url, url)
        updatePublishButton()
    }

    override fun onPublishSucceeded() {
        ComNoTitleDialog(context, getString(R.string.service_publish_succeed),
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm) {
                        // Passing true also pops PubServiceFirstFragment itself, so the user
                        // leaves both publishing steps.
                        popTo(PubServiceFirstFragment::class.java, true)
                    }
                }
            }).setPositiveButton(getString(R.string.know)).setNegativeButtonHint(true).show()
    }

    override fun onPhotoUploadFailed() {
        showResToast(R.string.photo_upload_fail)
    }

    /**
     * This undoes the increment that loadExperts(true) made.
     */
    override fun onLoadMoreFailed() {
        currentPage--
        expertAdapter?.loadMoreFail()
    }

    protected override fun createPresenter(): PubServiceSecondPresenter {
        return PubServiceSecondPresenter(context!!)
    }

    fun hideLinkInput() {
        requireView().findViewById<EditText>(R.id.etLinkContent).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btInsertLinkSure).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.bottomView).visibility = View.GONE
    }

    /**
     * Every branch falls through to updatePublishButton, even when no file was added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 90: file chosen in the picker, 91: file returned by getPhotoFile()
        if (data != null && data.data != null && 90 == requestCode) {
            val uri = data.data
            val countBefore = uploadFiles.size
            handleSelectedFile(uri)
            // Readiness is reset only when a file was actually added, so the button stays disabled
            // until onAllTaskEnd reports that the upload queue has finished.
            if (uploadFiles.size > countBefore) uploadReady = false
        } else if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            val countBefore = uploadFiles.size
            handleSelectedFile(Uri.fromFile(getTakePhotoFile()))
            if (uploadFiles.size > countBefore) uploadReady = false
        } else if (data != null && data.data != null && IMAGE_REQUEST_CODE == requestCode) {
            val uri = data.data
            val imagePath = FileUtils.getPathFromUri(context, uri)
            if (imagePath.isNullOrEmpty()) {
                showResToast(R.string.file_not_exist)
            } else {
                presenter?.uploadImage(imagePath)
            }
        }
        updatePublishButton()
    }

    /**
     * OkUpload calls this once all of its tasks have ended, through the listener registered in
     * initViewsAndListeners.
     */
    override fun onAllTaskEnd() {
        uploadReady = true
        updatePublishButton()
    }

    /**
     * The checks run in a fixed order and the first failure shows a toast and returns: no path,
     * the file alone too large, an empty file, the total too large, then a path that is already in
     * the list.
     */
    private fun handleSelectedFile(uri: Uri?) {
        val path = FileUtils.getPathFromUri(context, uri)
        if (path == null || path.isEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        val pathSize = FileUtils.getFormattedPathSize(path)
        val fileSize = FileUtils.getFileSize(File(path))
        // 2 * 50 * 1024 * 1024 is 104,857,600, matching the 100m toast.
        if (fileSize > 2 * 50 * 1024 * 1024) {
            showResToast(R.string.select_fail_max_size_100m)
            return
        }
        if (fileSize != 0f) {
            var totalSize = 0f
            for (fileBean in uploadFiles) {
                val size =
                    fileBean.fileSize?.toFloat() ?: FileUtils.getFileSize(File(fileBean.filePath))
                totalSize += size
            }
            totalSize += fileSize
            // 2 * 250 * 1024 * 1024 is 524,288,000, the cap on the running total including the new
            // file.
            if (totalSize > 2 * 250 * 1024 * 1024) {
                showResToast(R.string.select_all_file_max_size_500m)
                return
            }
            Logger.d(fileSize)
            Logger.d(totalSize)
            // Only entries with the same local path count as duplicates; restored attachments have
            // no filePath set, so they never match.
            val exists = uploadFiles.any { it.filePath == path }
            if (exists) {
                showResToast(R.string.please_don_not_add_same_file)
                return
            }
            uploadFiles.add(UploadFileBean().apply {
                this.filePath = path
                // The float size is cut to a whole number and stored as a string, which the
                // total-size loop above parses again.
                this.fileSize = fileSize.toInt().toString()
                this.fileSizeStr = pathSize
                this.fileName = FileUtils.getFileNameFromPath(this.filePath)
            })
            fileAdapter?.setFiles(uploadFiles)

            requireView().findViewById<RecyclerView>(R.id.recyFileUpload).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llAdd).visibility = View.GONE
        } else {
            // An empty file gets the same toast as a file over the size limit.
            showResToast(R.string.select_fail_max_size_100m)
        }
    }

    /**
     * This is false while a newly added file may still be uploading, and true after the queue ends
     * or when the attachments came from a restored detail.
     */
    private var uploadReady = false
    private fun updatePublishButton() {
        // The body counts as empty only when the editor's HTML string is null or empty.
        val isEditValid =
            !requireView().findViewById<EditText>(R.id.etTitle).text.isNullOrEmpty()
                    && !requireView().findViewById<EditText>(R.id.etServiceObj).text.isNullOrEmpty()
                    && !requireView().findViewById<EditText>(R.id.etServiceBackGround).text.isNullOrEmpty()
                    && !requireView().findViewById<EditText>(R.id.etServiceTarget).text.isNullOrEmpty()
                    && !requireView().findViewById<RichEditor>(R.id.reEditor).html.isNullOrEmpty()
        requireView().findViewById<Button>(R.id.btPublish).isEnabled = isEditValid

        // With no attachments, upload state is ignored; once there is any file, the button also
        // needs uploadReady.
        if (!uploadFiles.isEmpty()) {
            requireView().findViewById<Button>(R.id.btPublish).isEnabled = isEditValid && uploadReady
        }
    }

    private fun subscribeToEvents() {
        (_mActivity as MainActivity).setTabsVisible(true)
        // The subscription is tied to disposables; event 102 hides the link input and event 101
        // does nothing.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(event: Any?) {
                when (event) {
                    101 -> {
                    }
                    102 -> {
                        hideLinkInput()
                    }
                }
            }

            override fun onError(error: Throwable?) {

            }
        })
    }

    private fun initViewsAndListeners() {
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.publish_service)

        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }

        requireView().findViewById<RichEditor>(R.id.reEditor).setPlaceholder(getString(R.string.pub_product_rich_hint))
        // The link field and its confirm button only appear on demand; hideLinkInput hides them
        // again together with the bottom view.
        requireView().findViewById<ImageButton>(R.id.ibInsertLink).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etLinkContent).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btInsertLinkSure).visibility = View.VISIBLE
        }
        requireView().findViewById<ImageButton>(R.id.ibInsertImg).setOnClickListener {
            openImagePicker()
        }
        requireView().findViewById<Button>(R.id.btInsertLinkSure).setOnClickListener {
            val etLinkContent =
                requireView().findViewById<EditText>(R.id.etLinkContent).text.toString().trim()
            if (etLinkContent.isNotEmpty()) {
                requireView().findViewById<RichEditor>(R.id.reEditor)
                    .insertLink(etLinkContent, etLinkContent)
            } else {
                showToast(getString(R.string.link_can_not_empty))
            }
        }
        requireView().findViewById<RichEditor>(R.id.reEditor)
            .setOnTextChangeListener(object : RichEditor.OnTextChangeListener {
                override fun onTextChange(text: String) {
                    // The first change after the bottom view was hidden brings it back before the
                    // button is re-checked.
                    if (requireView().findViewById<RelativeLayout>(R.id.bottomView).visibility == View.GONE) showBottomView()
                    updatePublishButton()
                }
            })
        requireView().findViewById<ImageView>(R.id.ivAddFile).setOnClickListener { showSelectFilePop() }

        // This sets the upload pool's core size to 3, and the fragment registers itself to learn
        // when all upload tasks end.
        okUpload.threadPool.corePoolSize = 3
        okUpload.addOnAllTaskEndListener(this)

        requireView().findViewById<EditText>(R.id.etTitle).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.etServiceObj).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.etServiceBackGround).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.etServiceTarget).addTextChangedListener(this)

        // Checking the box shows the expert search and list and sets showExpertInfo to 1;
        // unchecking hides them and sets it to 0.
        requireView().findViewById<CheckBox>(R.id.cbExpert)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    requireView().findViewById<LinearLayout>(R.id.ll_safe).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recySafe).visibility =
                        View.VISIBLE
                    serviceDetail.showExpertInfo = 1
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_safe).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recySafe).visibility = View.GONE
                    serviceDetail.showExpertInfo = 0
                }
            }
        // Only the two company user types see the expert option at all.
        if (listOf(
                NewMyFragment.UserType.COMPANY_REAL,
                NewMyFragment.UserType.COMPANY_HSE
            ).contains(NewMyFragment.getUserType())
        ) {
            requireView().findViewById<CheckBox>(R.id.cbExpert).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CheckBox>(R.id.cbExpert).visibility = View.GONE
        }

        val expertAdapter = ExpertAdapter(R.layout.item_publish_service_safe_persion, expertItems)
        // Vertical scrolling is turned off, so the expert list does not scroll on its own.
        requireView().findViewById<RecyclerView>(R.id.recySafe).layoutManager =
            object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        expertAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recySafe))
        expertAdapter.setEmptyView(R.layout.empty_safer_list)
        // The listener keeps a single expert checked and writes its huid into serviceDetail.
        expertAdapter.onItemChildClickListener =
            ExpertClickListener(expertAdapter, this@PubServiceSecondFragment)
        this.expertAdapter = expertAdapter

        // An empty search term is rejected; a new search always starts again from page 1.
        requireView().findViewById<Button>(R.id.buSearch).setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.etSearch).text.toString().isEmpty()) {
                showToast("请输入有效的内容")
                return@setOnClickListener
            }
            loadExperts(false)
        }
        requireView().findViewById<TextView>(R.id.tvMore).setOnClickListener { loadExperts(true) }

        val fileAdapter = UploadAdapter(_mActivity, uploadFiles, "hse_service_file", 8)
        this.fileAdapter = fileAdapter
        fileAdapter.setActionListener(object : UploadAdapter.UploadActionListener {
            override fun onItemClick(position: Int) {
                showDeleteConfirmDialog(position)
            }

            override fun onAddClick() {
                showSelectFilePop()
            }
        })
        // Attachments are shown in a two-column grid with nested scrolling off, so the grid does
        // not scroll on its own.
        requireView().findViewById<RecyclerView>(R.id.recyFileUpload).layoutManager =
            GridLayoutManager(_mActivity, 2)
        requireView().findViewById<RecyclerView>(R.id.recyFileUpload).isNestedScrollingEnabled =
            false
        requireView().findViewById<RecyclerView>(R.id.recyFileUpload).adapter = fileAdapter

        requireView().findViewById<Button>(R.id.btPublish).setOnClickListener { publishService() }
    }

    /**
     * A load-more request moves to the next page and a new search resets to page 1, both using the
     * current search text and pageSize of 10.
     */
    private fun loadExperts(isLoadMore: Boolean) {
        if (isLoadMore) {
            currentPage++
        } else {
            currentPage = 1
        }
        presenter?.loadExperts(
            isLoadMore,
            requireView().findViewById<EditText>(R.id.etSearch).text.toString(),
            currentPage,
            pageSize
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_publish_service_second

    override fun initView(savedInstanceState: Bundle?) {}

    override fun releaseViews() {
    }

    /**
     * This runs after initViewsAndListeners, so fileAdapter exists and setText fires the text
     * watchers; with no arguments, nothing is restored.
     */
    private fun restoreServiceDetail() {
        val arg = arguments?.getSerializable(ARG_BEAN_KEY)
        if (arg != null) {
            serviceDetail = arg as ServiceDetail
            if (serviceDetail.title.isNotEmpty()) {
                requireView().findViewById<EditText>(R.id.etTitle).setText(serviceDetail.title)
            }
            if (serviceDetail.targetUser.isNotEmpty()) {
                requireView().findViewById<EditText>(R.id.etServiceObj)
                    .setText(serviceDetail.targetUser)
            }
            if (serviceDetail.aboutBackground.isNotEmpty()) {
                requireView().findViewById<EditText>(R.id.etServiceBackGround)
                    .setText(serviceDetail.aboutBackground)
            }
            if (serviceDetail.serviceTarget.isNotEmpty()) {
                requireView().findViewById<EditText>(R.id.etServiceTarget)
                    .setText(serviceDetail.serviceTarget)
            }
            if (serviceDetail.content.isNotEmpty()) {
                requireView().findViewById<RichEditor>(R.id.reEditor).html = serviceDetail.content
            }
            if (serviceDetail.attachments.isNotEmpty()) {
                val filteredFileList = serviceDetail.attachments
                filteredFileList.forEach {
                    // Restored attachments already live on the server, so they count as uploaded
                    // and do not hold the button back.
                    uploadReady = true
                    uploadFiles.add(UploadFileBean().apply {
                        fileSize = it.fileSize
                        fileSizeStr = FileUtils.formatFileSize(it.fileSize.toLong())
                        iconUrl = it.iconUrlMax
                        fileName = it.name
                        // A PostFileResult is built from the attachment so that publishService
                        // turns it back into an Attachment with the same id and name.
                        postFileResult = PostFileResult().apply {
                            this.id = it.fileId
                            this.fileSaveName = it.name
                            this.fileSize = it.fileSize.toInt()
                        }
                    })
                }
                fileAdapter?.setFiles(uploadFiles)
                requireView().findViewById<RecyclerView>(R.id.recyFileUpload).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llAdd).visibility = View.GONE
            }
            // The box is set from showExpertInfo, and the expert section is shown when that value
            // is 1.
            requireView().findViewById<CheckBox>(R.id.cbExpert).isChecked =
                (serviceDetail.showExpertInfo == 1)
            if (requireView().findViewById<CheckBox>(R.id.cbExpert).isChecked) {
                requireView().findViewById<LinearLayout>(R.id.ll_safe).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recySafe).visibility = View.VISIBLE
            }
            updatePublishButton()
        }
    }

    private fun publishService() {
        // When the expert option is checked, publishing is blocked until an expert row is
        // selected.
        if (requireView().findViewById<CheckBox>(R.id.cbExpert).isChecked && serviceDetail.expertInfo.huid == -1) {
            showResToast(R.string.expert_des)
            return
        }
        // Only entries that have a postFileResult become attachments; the list then replaces the
        // one in serviceDetail before the text fields are copied in.
        if (fileAdapter!!.isAllUploaded()) {
            val attachments = ArrayList<Attachment>()
            fileAdapter!!.allData!!
                .forEach { uploadFileBean ->
                    uploadFileBean.postFileResult?.let {
                        attachments.add(
                            Attachment().apply {
                                this.fileId = it.id
                                this.name = it.fileSaveName
                            }
                        )
                    }
                }
            serviceDetail.attachments = attachments
            serviceDetail.title =
                requireView().findViewById<EditText>(R.id.etTitle).text.toString()
            serviceDetail.targetUser =
                requireView().findViewById<EditText>(R.id.etServiceObj).text.toString()
            serviceDetail.aboutBackground =
                requireView().findViewById<EditText>(R.id.etServiceBackGround).text.toString()
            serviceDetail.serviceTarget =
                requireView().findViewById<EditText>(R.id.etServiceTarget).text.toString()
            serviceDetail.content = requireView().findViewById<RichEditor>(R.id.reEditor).html
            presenter!!.publishService(serviceDetail)
        } else {
            showToast(getString(R.string.attachment_failed_upload))
        }
    }

    /**
     * The order matters: listeners and adapters must exist before restoreServiceDetail fills the
     * fields and the file list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeToEvents()
        initViewsAndListeners()
        restoreServiceDetail()
    }

    /**
     * The upload listener is removed and all upload tasks are cleared, so a later queue end cannot
     * reach this destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (_mActivity as MainActivity).setTabsVisible(false)
        okUpload.removeOnAllTaskEndListener(this)
        okUpload.removeAll()
        releaseViews()
        val reEditor = view?.findViewById<RichEditor>(R.id.reEditor)
        if (reEditor != null) {
            (reEditor.parent as ViewGroup?)?.removeView(reEditor)
            reEditor.stopLoading()
            val webSettings: WebSettings = reEditor.settings
            webSettings.javaScriptEnabled = false
            reEditor.clearHistory()
            reEditor.clearView()
            reEditor.removeAllViews()
            try {
                reEditor.destroy()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // The shared detail's attachment list is emptied when the fragment detaches.
        serviceDetail.attachments = emptyList()
    }

    private fun showBottomView() {
        requireView().findViewById<RelativeLayout>(R.id.bottomView).visibility = View.VISIBLE
    }

    /**
     * The picker's result comes back under IMAGE_REQUEST_CODE in onActivityResult.
     */
    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(intent, IMAGE_REQUEST_CODE)
    }
}
