/*
 * Lets the user write a reply, attach up to six photos from the camera or gallery, upload them and
 * then post the text with the returned file ids. Each image is kept at the same index in filePaths
 * and tags, and uploadBeans maps its tag to a status: 0 waiting, 1 uploading, 2 failed, 3 done.
 * The confirm button starts the waiting uploads; onFileUploaded and onFailure count finished
 * uploads in finishedCount. Once every upload has succeeded, the confirm handler runs again and
 * posts the comment through the presenter. TakePhoto handles gallery picks, its permission checks
 * and its state, while launchCamera and onActivityResult handle the camera directly.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.view

import android.app.Activity
import org.jetbrains.anko.textColor
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.jph.takephoto.app.TakePhoto
import com.jph.takephoto.app.TakePhotoImpl
import com.jph.takephoto.model.InvokeParam
import com.jph.takephoto.model.TContextWrap
import com.jph.takephoto.model.TResult
import com.jph.takephoto.model.TakePhotoOptions
import com.jph.takephoto.permission.InvokeListener
import com.jph.takephoto.permission.PermissionManager
import com.jph.takephoto.permission.TakePhotoInvocationHandler
import com.lzy.okserver.OkUpload
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.subject.listener.CommentActionListener
import com.lorvovo.hsehome.subject.presenter.PostCommentPresenter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.PermissionHelper.PermissionCallback
import com.lorvovo.hsehome.mvp.fragment.common.DragPhotoFragment
import com.lorvovo.hsehome.mvp.fragment.subject.adapter.CreateCommentImageAdapter
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.LoadDialog
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragment_create_comment.*
import java.io.File
import org.jetbrains.anko.support.v4.withArguments

class CreateCommentFragment:MvpBackFragment<CommentActionListener,PostCommentPresenter>(), CommentActionListener,TakePhoto.TakeResultListener, InvokeListener {
    override fun getLayoutId(): Int = R.layout.fragment_create_comment

    /** File the camera writes the photo to; read back in onActivityResult. */
    private lateinit var mTakePhotoFile: File

    /**
     * Requires the fragment to be attached, because context is force-unwrapped.
     */
    override fun createPresenter(): PostCommentPresenter = PostCommentPresenter(context!!)

    private var adapter: CreateCommentImageAdapter? = null
    private var isTopic = false//是主题回复还是评论回复
    private var filePaths = ArrayList<String>()//图片本地路径
    private var tags = ArrayList<String>()//图片上传标签
    /**
     * LinkedHashMap keeps insertion order, so file ids are collected in the order the images were
     * added.
     */
    private var uploadBeans = LinkedHashMap<String, SubjectUploadBean>()//标签图片信息对应集合
    /**
     * Counts both successes (status 3) and failures (status 2). It is compared with filePaths.size
     * to decide whether every upload has finished.
     */
    private var finishedCount = 0//上传完成的图片数量
    /**
     * Set by onFailure. It is recomputed on delete and cleared while failed uploads are retried.
     */
    private var uploadFailed = false//上传失败
    private var hasOversizedImage = false//是否有超过10M的图片
    private val requestCode = 103//拍照requestCode
    /**
     * 取消上传OKGo
     */
    private fun removeUploadTasks() {
        // Cancels the OkUpload task of each image by its tag, so no upload outlives the view.
        if(filePaths.isNotEmpty()) {
            tags.forEach {
                OkUpload.getInstance().removeTask(uploadBeans[it]?.tag)
            }
        }
    }
    private fun configureTakePhoto(){
        val builder = TakePhotoOptions.Builder()
        // Enables TakePhoto's own gallery and orientation correction; getTakePhoto builds the
        // instance on first call.
        builder.setWithOwnGallery(true)
        builder.setCorrectImage(true)
        getTakePhoto().setTakePhotoOptions(builder.create())
    }

    /**
     * Created on first use, so it takes the context that exists at that moment.
     */
    private val waitDialog by lazy{
        LoadDialog(context, getString(R.string.uploading))
    }
    private fun dismissUploadDialog() {
        if (waitDialog.isShowing) {
            waitDialog.dismiss()
        }
    }
    /**
     * 初始化View
     */
    private fun initView() {
        centerTitle.text = "发帖"
        leftArrow.setOnClick {
            onBackPressedSupport()
        }
        rightTitle.apply {
            visibility = View.VISIBLE
            this.textColor = ContextCompat.getColor(context, R.color.standard_background_green)
            text = getString(R.string.sure)
            // Runs only for a logged-in user. It is also reached through performClick from
            // onFileUploaded, so a second pass posts the comment once all uploads are done.
            setOnClickIsLoginIn {
                // Only the trimmed text is checked for emptiness; the untrimmed text is what gets
                // posted.
                val title = etInput.text.trim()
                if (title.isEmpty()) {
                    showToast("内容不能为空")
                    return@setOnClickIsLoginIn
                }
                showUploadDialog()
                // Starts only images in status 0, so a second pass never uploads an image that is
                // already uploading or done.
                tags.forEachIndexed { index, tag ->
                    uploadBeans[tag]?.let {
                        if(it.status == 0){//是否在等待，没有正在上传
                            it.status = 1
                            presenter?.uploadImage(filePaths[index], isTopic, tag)
                        }
                    }
                }
                //上传完成
                if (finishedCount >= filePaths.size) {
                    // Reached only when every image is done or failed. With no images, 0 >= 0
                    // holds, so the comment is posted at once with a null attachment list.
                    if (uploadFailed) {//有上传失败
                        tags.forEachIndexed { index, tag ->
                            uploadBeans[tag]?.let {
                                if (it.status == 2) {//重传失败的
                                    // Undoes the earlier count for this image, since its result
                                    // will be counted again when the retry finishes.
                                    finishedCount--
                                    it.status = 1//修改为正在上传
                                    presenter?.uploadImage(filePaths[index], isTopic, tag)
                                }
                            }
                            uploadFailed = false
                        }
                    } else {//没有上传失败项
                        //上传描述和fileId
                        val fileIds = ArrayList<String>()//文件集合
                        // Every bean is status 3 here, so each one holds the id set by
                        // onFileUploaded.
                        uploadBeans.forEach {
                            fileIds.add(it.value.fileId)
                        }
                        // Passes the arg_id argument, or an empty string when it is missing, and
                        // "31" when isTopic is true, otherwise "30".
                        presenter?.postComment(etInput.text.toString(),
                            arguments?.getString("arg_id") ?: "",
                            if (isTopic) "31" //帖子
                            else "30",
                            if (fileIds.isNotEmpty()) fileIds else null)//附件
                    }
                }
            }
        }
        // Starts the counter at zero; afterTextChanged keeps it up to date afterwards.
        tvTextCount.text = getString(R.string.create_subject_text_count, 0)
        configureTakePhoto()
        // The adapter shares the filePaths list, so every add or remove only needs
        // notifyDataSetChanged.
        adapter = CreateCommentImageAdapter(filePaths)
        rvList.layoutManager = GridLayoutManager(context, 3)
        adapter?.setOnImageItemClickListener(object : CreateCommentImageAdapter.OnImageItemClickListener {
            override fun onImageClick(view: View, position: Int) {
                when (view.id) {
                    R.id.ivImg -> {//选图片
                        // A tap on the cell at index filePaths.size (the add cell) opens the
                        // picker when fewer than six images exist. A tap on any other cell
                        // previews the images in DragPhotoFragment.
                        if (filePaths.size < 6 && position==filePaths.size) requestPermission(object : PermissionCallback {
                            override fun onPermissionGranted() {
                                showPhotoPopup()
                            }
                        })
                        else EventBus.post(StartFragmentEvent(DragPhotoFragment.newInstance(filePaths, position, true)))
                    }
                    R.id.ivDelete -> {//删除图片
                        // The tag is the same string as the bean's tag, so this cancels the task
                        // that the presenter started for this image.
                        OkUpload.getInstance().removeTask(tags[position])
                        uploadBeans[tags[position]]?.let {
                            // Only finished uploads were counted, so only those are taken off
                            // finishedCount. An image still waiting or uploading leaves the count
                            // as it is.
                            if (it.status == 2 || it.status == 3) finishedCount--
                        }
                        uploadBeans.remove(tags[position])
                        tags.removeAt(position)
                        filePaths.removeAt(position)
                        // Recomputed so that deleting the only failed image lets the next confirm
                        // post instead of retrying.
                        uploadFailed = uploadBeans.values.any { it.status == 2 }
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        })
        rvList.adapter = adapter
        //edittext输入监听
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                // Shows the current character count, or passes null to the format when there is no
                // Editable.
                tvTextCount.text = getString(R.string.create_subject_text_count, s?.length)
            }

        })
    }
    private fun showUploadDialog(){
        waitDialog.show()
        waitDialog.setShowMsg(getString(R.string.uploading))
    }
    /**
     * Shows the picker only when the user's attachment-upload permission is above 0; a missing
     * permission counts as 0 and shows a message instead.
     */
    private fun showPhotoPopup(){
        //权限
        if((UserUtils.getUtkPermission()?.HHFE_ATTACHMENT_UPLOAD ?: 0) <= 0){
            showMessageToast()
            return
        }
        hideSoftInput()
        val popStr = arrayListOf(getString(R.string.take_photo), getString(R.string.get_from_photo_or_file), getString(R.string.cancel))
        PopMoreItem(_mActivity, popStr, object: PopMoreItem.OnPopItemClickListener{
            override fun onItemClick(position: Int) {
                when(position){
                    0 -> {
                        launchCamera()
                    }
                    1 -> {
                        // Limits a multi-pick to the free slots, e.g. 2 images attached allows 4
                        // more. Choosing Cancel (index 2) does nothing.
                        getTakePhoto().onPickMultiple(6-filePaths.size)
                    }
                }
            }
        }).showPopupWindow()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires the arg_is_topic argument set by newInstance; without arguments this throws.
        isTopic = arguments!!.getBoolean("arg_is_topic")
        initView()
    }
    override fun onCommentSubmitted() {
        dismissUploadDialog()
    }
    /**
     * 返回键
     */
    override fun onBackPressedSupport(): Boolean {
        // Asks for confirmation only when there is text or an attached image.
        if(etInput.text.length > 0 || filePaths.size > 0){
            ComNoTitleDialog(context,
                getString(R.string.are_you_sure_give_up_current_action), object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm) {//确定
                        pop()
                    }
                }
            }).setTitleCenter().show()
        } else {
            pop()
        }
        return super.onBackPressedSupport()
    }

    override fun onFileUploaded(result: PostFileResult?,tag: String) {
        // Counts the success before the check below, so the last of N uploads makes finishedCount
        // reach N.
        ++finishedCount
        uploadBeans[tag]?.let {
            it.status = 3
            // Stores an empty id when the result or its id is null.
            it.fileId = result?.id.orEmpty()
        }
        // Acts only while the dialog is showing, i.e. after the user pressed confirm. Uploads that
        // finish after the dialog is closed only update the count.
        if (finishedCount >= filePaths.size) {
            if (waitDialog.isShowing) {
                if (uploadFailed) {//失败
                    showToast(getString(R.string.subject_upload_fail))
                    dismissUploadDialog()
                } else {
                    if (waitDialog.isShowing) {
                        // Re-runs the confirm handler, which finds every bean done and posts the
                        // comment.
                        rightTitle.performClick()
                    }
                }
            }
        }
    }

    override fun onCommentLoaded(bean: SubjectCommentBean?) {
        if(waitDialog.isShowing) dismissUploadDialog()
        setFragmentResult(Activity.RESULT_OK, Bundle())
        pop()
    }

    override fun onFailure(tag: String) {
        //上传文件失败  修改dialog
        ++finishedCount
        uploadFailed = true
        uploadBeans[tag]?.let {
            it.status = 2
        }
        if (uploadFailed) {//全部上传，有失败
            // Uses equality, while onFileUploaded uses >=. For two images that both fail, the
            // second failure makes 2 == 2, shows the toast and closes the dialog.
            if (finishedCount == filePaths.size) {//完成
                if (waitDialog.isShowing) {
                    showToast(getString(R.string.subject_upload_fail))
                    dismissUploadDialog()
                }
            }
        }
    }

    private var takePhoto: TakePhoto? = null//拍照

    private fun launchCamera(){
        // Uses the current time as the file name, so each capture writes to a new file in the
        // cache dir.
        mTakePhotoFile = File(StoragePaths.getCacheDir(), "${System.currentTimeMillis()}.jpg")
        if (!mTakePhotoFile.parentFile.exists()) {//判断父目录是否存在
            mTakePhotoFile.parentFile.mkdirs()//创建父目录
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //判断SDK版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(context!!, "com.lorvovo.hsehome.fileprovider", mTakePhotoFile)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)//设置输出路径
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTakePhotoFile))//设置输出路径
        }
        // The result comes back in onActivityResult with requestCode 103.
        startActivityForResult(intent, requestCode)
    }

    override fun takeFail(result: TResult?, msg: String?) {
        //调用失败
        showToast("图片获取失败  ")
        Logger.d(msg)
    }

    override fun takeSuccess(result: TResult) {
        result.images.forEach {
            // Images larger than 10 * 1024 * 1024 = 10485760 or of size 0 are skipped. One toast
            // after the loop reports them, however many were skipped.
            val fileSize = FileUtils.getFileSize(File(it.originalPath))
            if (fileSize > 10 * 1024 * 1024 || fileSize == 0.0f) {
                hasOversizedImage = true
                return@forEach
            }
            (it.originalPath + System.currentTimeMillis()).let { tag ->
                filePaths.add(it.originalPath)
                // The tag is the path plus the current time, so the same file picked in separate
                // picks gets its own key.
                tags.add(tag)
                uploadBeans[tag] = SubjectUploadBean(tag, 0)
            }
        }
        if (hasOversizedImage) {
            hasOversizedImage = false
            showToast("请上传小于10M的图片")
        }
        adapter?.notifyDataSetChanged()
    }

    override fun takeCancel() {
        //取消调用

    }

    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        // When the permission is still pending, the call is stored so that
        // onRequestPermissionsResult can resume it.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod())
        if (PermissionManager.TPermissionType.WAIT == type) {
            pendingInvokeParam = invokeParam
        }
        return type
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes every result to TakePhoto first, so gallery picks reach takeSuccess; the check
        // below handles only this fragment's camera request.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

        if (this.requestCode == requestCode && resultCode == Activity.RESULT_OK) {
            // Turns the file the camera wrote into a path; the result is force-unwrapped.
            val pathFromUri = FileUtils.getPathFromUri(context, Uri.fromFile(mTakePhotoFile))!!//从Uri获取文件路径
            filePaths.add(pathFromUri)
            // For camera photos the path itself is the tag, with no timestamp added.
            tags.add(pathFromUri)
            uploadBeans[pathFromUri] = SubjectUploadBean(pathFromUri, 0)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super so TakePhoto can restore its state from the bundle.
        getTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)

    }

    override fun onDestroyView() {
        // Cancels any uploads still queued or running before the view goes away.
        removeUploadTasks()//取消上传
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Resolves the permission outcome and resumes or drops the stored pendingInvokeParam.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(activity, type, pendingInvokeParam, this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves TakePhoto's state so that onCreate can restore it.
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }
    private var pendingInvokeParam: InvokeParam? = null

    private fun getTakePhoto(): TakePhoto {
        if (takePhoto == null) {
            // Builds the instance on first use, binding TakePhotoImpl through
            // TakePhotoInvocationHandler with this fragment as the InvokeListener, so invoke is
            // consulted for permissions.
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }

    /**
     * newInstance stores the target id and the topic flag under the keys that initView and
     * onViewCreated read.
     */
    companion object {
        /**
         * @param isTopic 是主题回复 还是评论回复
         */
        @JvmStatic
        fun newInstance(id: String,isTopic: Boolean) =
            CreateCommentFragment().withArguments("arg_id" to id, "arg_is_topic" to isTopic)
    }

    /**
     * 上传图片
     */
    data class SubjectUploadBean(val tag: String?, var status: Int, var fileId:String = "")
}
