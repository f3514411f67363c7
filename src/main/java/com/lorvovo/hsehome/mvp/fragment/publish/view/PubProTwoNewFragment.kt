/*
 * Second step of a publishing flow, where the user assembles up to ten document files and
 * publishes them. A picked file (request code 90) goes through handleSelectedFile's path, type,
 * size and name checks, then to the presenter's duplicate check. The presenter answers in
 * showDuplicateResult, which either adds an UploadFileBean to the adapter or shows the duplicate
 * dialog with AppealListener. Bus events can also add files, refresh the list, or report that the
 * agreement was accepted. The publish button gates on completeness, upload status and
 * agreementAccepted before calling publishProducts, and showPublishResult then advances the parent
 * pager.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.content.Intent
import com.lorvovo.hsehome.util.FileUtils
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.lzy.okserver.OkUpload
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.constant.FileTypeConstants
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.product.bean.HdData
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPubBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPublishResult
import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import com.lorvovo.hsehome.mvp.fragment.publish.presenter.FilePublishPresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.product.upload.adapter.ProductUploadAdapter
import com.lorvovo.hsehome.mvp.callback.PublishProductView
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.PhoneUtils
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import java.io.File

class PubProTwoNewFragment : MvpFragment<PublishProductView, FilePublishPresenter>(),
    PublishProductView {


    /**
     * Presenter callback after publishProducts. It moves the parent to page index 2 only when the
     * parent is a PubProductRootFragment; otherwise the safe cast makes that step a no-op, and the
     * 13005 event is still posted.
     */
    override fun showPublishResult(productPublishResult: ProductPublishResult) {
        (parentFragment as? PubProductRootFragment)?.selectPage(2)
        // 通知发布结果
        EventBus.post(EventMessage(13005, productPublishResult))
    }

    private val layoutId = R.layout.fragment_publish_product_new_tow
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * When isNewFile is false, data describes the existing file and is only passed on to the
     * duplicate dialog.
     */
    override fun showDuplicateResult(isNewFile: Boolean, selFilePath: String, data: FileInfo) {
        if (isNewFile) {
            val file = File(selFilePath)
            val fileSize = FileUtils.getFileSize(file)
            val formattedPathSize = FileUtils.getFormattedPathSize(selFilePath)


            val uploadFileBean = UploadFileBean().apply {
                filePath = selFilePath
                // getFileSize returns a Float (it is compared with 0f below) and is stored as
                // whole bytes in text; for example, 1536.0 becomes "1536".
                this.fileSize = fileSize.toInt().toString()
                this.fileSizeStr = formattedPathSize
                // Keeps at most the first 50 characters of the base name; a 60-character name
                // keeps characters 0 to 49.
                fileName = FileUtils.getBaseName(this.filePath).let {
                    if (it.length > 50) it.substring(0, 50) else it
                }
            }
            Logger.i(uploadAdapter.adapterData.toString())
            uploadAdapter.addItem(uploadFileBean)
            // The add button is swapped for the disabled one only when the count lands exactly on
            // 10.
            if (uploadAdapter.adapterData.size == 10) {
                requireView().findViewById<SuperTextView>(R.id.tvAddFileDisable).visibility =
                    View.VISIBLE
                requireView().findViewById<SuperTextView>(R.id.tvAddFile).visibility = View.GONE
            }
        } else {
            val fileName = FileUtils.getFileNameFromPath(selFilePath)
            showDuplicateFileDialog(fileName, data)
        }
    }


    companion object PubProTwoNewFragmentFactory {
        fun newInstance(): PubProTwoNewFragment = PubProTwoNewFragment()
    }

    /**
     * Only request code 90 with non-null data and a non-null Uri reaches handleSelectedFile; every
     * other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 选择文件返回
        if (90 == requestCode && data != null) {
            val fileUri: Uri? = data.data
            if (fileUri != null) {
                handleSelectedFile(fileUri)
            }
        }
    }

    /**
     * Assigned in initView, which onViewCreated runs before registerEvents, so bus callbacks and
     * picker results find it initialized.
     */
    private lateinit var uploadAdapter: ProductUploadAdapter

    /**
     * Shared OkUpload singleton: its core pool is set to 3 on view creation and its tasks are
     * removed in onDestroyView.
     */
    private val okUpload: OkUpload by lazy { OkUpload.getInstance() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        registerEvents()
        okUpload.threadPool.setCorePoolSize(3)
    }

    override fun createPresenter(): FilePublishPresenter {
        return FilePublishPresenter(requireContext())
    }

    /**
     * The subscription is added to the base class's compositeDisposable, so its lifetime follows
     * that container.
     */
    private fun registerEvents() {
        EventBus.subscribe(EventMessage::class.java, compositeDisposable, object : EventBus.EventCallback<EventMessage> {
            override fun onEvent(eventMessage: EventMessage?) {
                when (eventMessage?.code) {
                    // 添加资料文件
                    13001 -> {
                        // A non-String value is dropped. This path builds the bean directly and
                        // skips the type, size, name and duplicate checks and the 10-item button
                        // swap.
                        val path = eventMessage.value as? String ?: return
                        val file = File(path)
                        val fileSize = FileUtils.getFileSize(file)
                        val formattedPathSize = FileUtils.getFormattedPathSize(path)


                        val uploadFileBean = UploadFileBean().apply {
                            filePath = path
                            this.fileSize = fileSize.toInt().toString()
                            this.fileSizeStr = formattedPathSize
                            fileName = FileUtils.getBaseName(this.filePath).let {
                                if (it.length > 50) it.substring(0, 50) else it
                            }
                        }
                        Logger.i(uploadAdapter.adapterData.toString())
                        uploadAdapter.addItem(uploadFileBean)
                    }
                    // 刷新列表
                    13002 -> uploadAdapter.notifyDataSetChanged()
                    // Setting the flag before performClick lets the rerun publish handler pass the
                    // agreement branch and go on to publishProducts.
                    180005 -> {
                        // 已同意发布协议，继续发布
                        agreementAccepted = true
                        requireView().findViewById<SuperTextView>(R.id.tvConfirmRelease).performClick()
                    }
                }
            }

            override fun onError(t: Throwable?) {
                Logger.e(t)
            }
        })
    }

    /**
     * False until event 180005 arrives; no shown code resets it.
     */
    private var agreementAccepted: Boolean = false

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tvDemandTwo).text = "补充信息"
        requireView().findViewById<TextView>(R.id.tvDemandThree).text = "发布完成"
        uploadAdapter = ProductUploadAdapter(requireContext(),
            ArrayList<ProductPubBean>(),
            "hh_document_file").apply {
            listener = object : ProductUploadAdapter.OnUploadActionListener {
                override fun onActionClick(position: Int) {
                    // After removal, an empty list sends the parent back to page 0, and any count
                    // under 10 restores the enabled add button.
                    removeItem(position)
                    if (uploadAdapter.adapterData.size == 0) {
                        (parentFragment as? PubProductRootFragment)?.selectPage(0)
                    }

                    if (uploadAdapter.adapterData.size < 10) {
                        requireView().findViewById<SuperTextView>(R.id.tvAddFileDisable).visibility =
                            View.GONE
                        requireView().findViewById<SuperTextView>(R.id.tvAddFile).visibility =
                            View.VISIBLE
                    }
                }

                override fun onItemClick(position: Int) {
                    val product = uploadAdapter.adapterData[position]
                    // Elvis binds tighter than >, so this reads as (id length or 0) > 0. An item
                    // without a non-empty upload result id, or a rapid repeat tap, opens nothing.
                    if (!ClickUtils.isFastClick() && product != null && product.fileData?.postFileResult?.id?.length ?: 0 > 0) {
                        EventBus.post(StartFragmentEvent(
                            ProductPerfectFragment.newInstance(false, product)))
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = uploadAdapter
        }

        // Batch editing receives the adapter's whole current list together with the true flag.
        requireView().findViewById<TextView>(R.id.tvBatch).setOnClick {
            // 批量完善
            val products = uploadAdapter.adapterData
            val fragment = ProductPerfectFragment.newInstance(true, null, products)
            EventBus.post(StartFragmentEvent(fragment))
        }

        requireView().findViewById<SuperTextView>(R.id.tvAddFile).setOnClick {
            openFilePicker()
        }

        // 最多上传10份资料
        requireView().findViewById<SuperTextView>(R.id.tvAddFileDisable).setOnClick {
            // The toast appears only at exactly 10 items.
            if (uploadAdapter.adapterData.size == 10) {
                showToast("一次最多同时发布10篇资料")
            }
        }

        // 发布产品
        requireView().findViewById<SuperTextView>(R.id.tvConfirmRelease).setOnClick setOnClickAction@{
            val products = uploadAdapter.adapterData
            // all returns true for an empty list, so an empty list passes this check.
            val isProductsComplete = products.all { it.isComplete }

            when {
                !isProductsComplete -> {
                    showToast(getString(R.string.please_add_information_first))
                    return@setOnClickAction
                }

                // 存在上传失败的资料
                uploadAdapter.hasTaskWithStatus(4) -> {
                    showToast(getString(R.string.please_delete_the_failed_upload_data_first))
                    return@setOnClickAction
                }

                // 存在未上传完成的资料
                uploadAdapter.hasTaskWithStatus(1, 0, 2, 3) -> {
                    showToast(getString(R.string.currently_there_is_data_in_the_upload))
                    return@setOnClickAction
                }

                // Opens the agreement page instead of publishing; acceptance comes back as event
                // 180005, which sets the flag and clicks this button again.
                !agreementAccepted -> {
                    EventBus.post(
                        StartFragmentEvent(
                            MyWebViewFragment.newInstanceWithCert(
                                "示例公共平台内容发布协议",
                                Urls.BASE_WEB_HOST + "/help/push-agreement-app")
                        ))
                    return@setOnClickAction
                }
            }
            // hdData entries are collected in adapter order, one per item.
            val hdDatas = mutableListOf<HdData>()
            products.forEach {
                hdDatas.add(it.hdData)
            }
            presenter!!.publishProducts(hdDatas)
        }
    }

    private fun handleSelectedFile(uri: Uri) {
        // A null or empty resolved path stops here with a toast.
        val path = FileUtils.getPathFromUri(context, uri)
        if (path.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }

        // Rejects a path already in the list before any server-side duplicate check.
        val repeatProduct = uploadAdapter.adapterData.find { it.fileData.filePath == path }
        if (repeatProduct != null) {
            showResToast(R.string.please_don_not_add_same_file)
            return
        }

        // 文件类型
        val fileExtension = FileUtils.getFileExtension(File(path))
        // Case-insensitive exact match. A null extension equals nothing, so it fails here and
        // returns early.
        val isValidType = FileTypeConstants.previewExtensions.any { it.equals(fileExtension, ignoreCase = true) }

        if (!isValidType) {
            showErrorDialog("请上传Word、Excel、PPT、PDF、图片、视频类型的文件资料。")
            return
        }

        // 校验文件大小
        val file = File(path)
        val fileSize = FileUtils.getFileSize(file)

        // 视频限制为500MB，其它文件限制为100MB
        val isVideoFile = FileTypeConstants.videoExtensions.any { it.startsWith(fileExtension!!, ignoreCase = true) }
        // 500 MB is 524,288,000 bytes and 100 MB is 104,857,600 bytes; both fit in Int.
        val maxSize = if (isVideoFile) 500 * 1024 * 1024 else 100 * 1024 * 1024 // MB to Bytes

        // Empty files are rejected as well, with the same size message.
        if (fileSize > maxSize || fileSize == 0f) {
            showErrorDialog("上传的文件不得大于100M，视频文件不得大于500M。")
            return
        }

        // 校验文件名称是否符合正则
        if (UserUtils.getSessionInfo()?.other?.productAttachmentRegex?.isNotEmpty() == true) {
            try {
                val fileName = FileUtils.getFileNameFromPath(path)
                val result = PhoneUtils.isMatch(getFileNameRegex(),fileName)
                Logger.d("资料附件名称正则：" + getFileNameRegex())
                Logger.d("资料附件名称匹配结果：" + result)
                if (!result) {
                    showErrorDialog("该文件带有特殊字符，请修改后上传")
                    return
                }
            } catch (e: java.lang.Exception) {
                Logger.e(e)
            }
        }
        // The presenter's answer arrives in showDuplicateResult.
        presenter!!.checkDuplicateFile(path, fileSize)
    }

    private fun showErrorDialog(message: String) {
        ComNoTitleDialog(context, message, ComNoTitleDialog.OnCloseListener { dialog, isPositive ->
            if (isPositive) {
                // The positive button only closes the dialog, so the page and its files stay.
                dialog.dismiss()
            }
        }).setTitleCenter().setNegativeButtonHint(true).setPositiveButton(getString(R.string.i_know)).show()
    }

    private fun showDuplicateFileDialog(fileName: String, fileInfo: FileInfo) {
        // The negative button is labelled appeal and the positive one know; AppealListener opens
        // the appeal page only when isAppeal is false.
        ComNoTitleDialog(context, getString(R.string.dialog_duplicate_file, "《" +fileName + "》"), AppealListener(fileName, fileInfo)).apply {
            setNegativeButton(getString(R.string.appeal))
            setPositiveButton(getString(R.string.know))
            show()
        }
    }

    /**
     * Requires session info carrying a regex; otherwise the !! throws. Callers check that the
     * regex is present first.
     */
    private fun getFileNameRegex() = UserUtils.getSessionInfo()?.other?.productAttachmentRegex!!




    /**
     * Removes the tasks held by the shared OkUpload instance before the view is torn down.
     */
    override fun onDestroyView() {
        okUpload.removeAll()
        super.onDestroyView()
    }
}
