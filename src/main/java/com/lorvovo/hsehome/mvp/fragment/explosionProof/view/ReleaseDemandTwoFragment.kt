/*
 * Runs the second step of publishing a demand. It loads a ReleaseDemandBean from the fragment
 * arguments into the presenter and fills either the course-training fields or the advisory-service
 * fields, chosen by serverType. It also lets the user attach up to 10 files through
 * AttachmentAdapter. Picked files and photos return through onActivityResult into
 * handleSelectedFile, which checks size and duplicates before giving the file to the adapter. On
 * Next, the typed values are written back into the same bean, file ids from uploaded files are
 * copied into fileList, and the presenter's validation decides whether ReleaseDemandThreeFragment
 * is opened.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.lzy.okserver.OkUpload
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.view.explosion.ExplosionProofFocusView
import com.lorvovo.hsehome.service.adapter.AttachmentAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.FileDemand
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ReleaseDemandBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter.DemandValidationPresenter
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.MyInputCountView
import org.jetbrains.anko.support.v4.withArguments
import java.io.File

/**
 * The presenter holds the shared ReleaseDemandBean, so the fields read here on start and written
 * on Next all live in that one object.
 */
class ReleaseDemandTwoFragment : MvpBackFragment<ExplosionProofFocusView, DemandValidationPresenter>() {
    companion object {
        @JvmStatic
        fun newInstance(demandData: ReleaseDemandBean): ReleaseDemandTwoFragment {
            val fragment = ReleaseDemandTwoFragment()
            // The key "arg_demand_Data" must match the one read in onViewCreated, or
            // requireArguments().getSerializable returns null and that cast throws.
            fragment.withArguments("arg_demand_Data" to demandData)
            return fragment
        }
    }

    /**
     * Created on first use; onViewCreated sets its thread pool's core size, and onDestroyView
     * empties its task list.
     */
    private val okUpload by lazy { OkUpload.getInstance() }

    // 附件列表
    private lateinit var uploadAdapter: AttachmentAdapter

    // 附件上传集合
    private lateinit var uploadFiles: ArrayList<UploadFileBean>

    // <editor-fold defaultstate="collapsed" desc="Basic functional">


    override fun getLayoutId(): Int = R.layout.fragment_explosion_proof_release_demand_two

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Has to run before initView, because initView reads releaseDemandData to pick and fill
        // the layout.
        presenter!!.releaseDemandData = requireArguments().getSerializable("arg_demand_Data") as ReleaseDemandBean
        initView()
        // Sets OkUpload's thread pool to keep 3 core threads for running uploads.
        okUpload.threadPool.corePoolSize = 3
        Logger.e(presenter!!.releaseDemandData.toString())
    }

    override fun createPresenter(): DemandValidationPresenter {
        return DemandValidationPresenter(requireContext())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 90 needs a non-null uri in the returned intent, and resultCode is not
        // checked for it; request code 91 needs RESULT_OK and reads the photo from takePhotoFile.
        if (data != null && data.data != null && 90 == requestCode) {
            handleSelectedFile(data.data)
        } else if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            handleSelectedFile(Uri.fromFile(takePhotoFile))
        }
    }

    override fun onDestroyView() {
        // The safe cast clears fileList only when it is an ArrayList; for any other list type, or
        // null, nothing happens.
        okUpload.removeAll()
        (presenter!!.releaseDemandData.fileList as? ArrayList<FileDemand>)?.clear()
        super.onDestroyView()
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="init all view">
    /** ============================== init all view ======================================= */
    private fun initView() {
        // region Top bar
        val leftArrow = requireView().findViewById<ImageView>(R.id.leftArrow)
        leftArrow.setOnClickListener {
            pop()
        }
        val title = requireView().findViewById<TextView>(R.id.centerTitle)
        title.text = getString(R.string.publish_demand)
        // endregion

        uploadFiles = arrayListOf()
        // uploadFiles is passed into the adapter, and the later size checks read this same list
        // after the adapter adds or removes entries.
        uploadAdapter = AttachmentAdapter(requireActivity(), uploadFiles, "hse_service_cr_file")
        uploadAdapter.setListener(object : AttachmentAdapter.OnAttachmentActionListener {
            override fun onActionClick(position: Int) {
                removeUploadFile(position)
                // Example: with 10 files the add button is hidden; removing one leaves 9, so the
                // normal add button is shown again.
                if (uploadFiles.size < 10) updateAddButtons(true)
            }
        })

        val releaseDemand = presenter!!.releaseDemandData
        // Only "0" selects the course layout; any other value, null included, inflates the
        // advisory stub. Views exist only in the inflated stub, so the Next handler must make the
        // same choice.
        if (releaseDemand.serverType == "0") {
            val vsProfessor = requireView().findViewById<ViewStub>(R.id.vsProfessor)
            vsProfessor.inflate()
            // 课程简述
            requireView().findViewById<MyInputCountView>(R.id.icvCourseTitle).content = releaseDemand.courseBrief
            // 培训大纲
            requireView().findViewById<MyInputCountView>(R.id.icvTrainTitle).content = releaseDemand.trainOutline
            // 培训目标
            requireView().findViewById<MyInputCountView>(R.id.icvTargetTitle).content = releaseDemand.trainAim
            // 其他
            requireView().findViewById<MyInputCountView>(R.id.icvOtherProfessor).content = releaseDemand.others
            // Each branch attaches the same uploadAdapter to its own RecyclerView, so the
            // attachment list works the same way in both layouts.
            requireView().findViewById<RecyclerView>(R.id.rvAttachmentProfessor).apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = uploadAdapter
            }
        } else {
            val vsAdvisory = requireView().findViewById<ViewStub>(R.id.vsAdvisory)
            vsAdvisory.inflate()
            // 服务简述
            requireView().findViewById<MyInputCountView>(R.id.icvServiceSummary).content = releaseDemand.serverBrief
            // 服务人员
            requireView().findViewById<EditText>(R.id.etServicePeople).setText(releaseDemand.expertNum)
            // 设备指令
            requireView().findViewById<MyInputCountView>(R.id.icvEquipment).content = releaseDemand.equipmentCommand
            // 服务方案
            requireView().findViewById<MyInputCountView>(R.id.icvServiceProgram).content = releaseDemand.serverScheme
            // 服务结果
            requireView().findViewById<MyInputCountView>(R.id.icvResultAdvisory).content = releaseDemand.serverResult
            // 其他
            requireView().findViewById<MyInputCountView>(R.id.icvOtherAdvisory).content = releaseDemand.others
            requireView().findViewById<RecyclerView>(R.id.rvAttachmentAdvisory).apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = uploadAdapter
            }
        }

        // region Add file button
        // 读取权限, 没有附件上传权限时只提示
        requireView().findViewById<SuperTextView>(R.id.tvAdd).setOnClick {
            val permission = UserUtils.getUtkPermission()
            // A missing permission object, or a null or zero HHFE_ATTACHMENT_UPLOAD value, counts
            // as 0, so only the message toast is shown.
            if ((permission?.HHFE_ATTACHMENT_UPLOAD ?: 0) <= 0) {
                showMessageToast()
            } else {
                showSelectFilePop()
            }
        }
        // endregion

        // Previous
        requireView().findViewById<SuperTextView>(R.id.btPrevious).setOnClick {
            pop()
        }
        // Next
        requireView().findViewById<Button>(R.id.btNext).setOnClick {
            val releaseDemand = presenter!!.releaseDemandData
            // Reads the values back from the same view IDs that initView filled, copying any edits
            // into the presenter's bean.
            if (releaseDemand.serverType == "0") {
                // 课程简述
                releaseDemand.courseBrief = requireView().findViewById<MyInputCountView>(R.id.icvCourseTitle).content
                // 培训大纲
                releaseDemand.trainOutline = requireView().findViewById<MyInputCountView>(R.id.icvTrainTitle).content
                // 培训目标
                releaseDemand.trainAim = requireView().findViewById<MyInputCountView>(R.id.icvTargetTitle).content
                // 其他
                releaseDemand.others = requireView().findViewById<MyInputCountView>(R.id.icvOtherProfessor).content
            } else {
                // 服务简述
                releaseDemand.serverBrief = requireView().findViewById<MyInputCountView>(R.id.icvServiceSummary).content
                // 服务人员
                releaseDemand.expertNum = requireView().findViewById<EditText>(R.id.etServicePeople).text.toString()
                // 设备指令
                releaseDemand.equipmentCommand = requireView().findViewById<MyInputCountView>(R.id.icvEquipment).content
                // 服务方案
                releaseDemand.serverScheme = requireView().findViewById<MyInputCountView>(R.id.icvServiceProgram).content
                // 服务结果
                releaseDemand.serverResult = requireView().findViewById<MyInputCountView>(R.id.icvResultAdvisory).content
                // 其他
                releaseDemand.others = requireView().findViewById<MyInputCountView>(R.id.icvOtherAdvisory).content
            }

            // When any upload is still unfinished, fileList is not reassigned and keeps whatever
            // it held before.
            if (uploadAdapter.allUploaded()) {
                releaseDemand.fileList = ArrayList<FileDemand>().apply {
                    uploadAdapter.files!!.forEach { bean ->
                        bean.postFileResult?.let {
                            val element = FileDemand().apply {
                                csrFileId = it.id
                                csrFileName = it.fileSaveName
                            }
                            add(element)
                        }
                    }
                }
            }
            // Navigation depends only on the presenter's check of the filled bean; the file list
            // built above is part of that same bean.
            if (presenter!!.validateServiceDetails()) {
                start(ReleaseDemandThreeFragment.newInstance(presenter!!.releaseDemandData))
            }
        }
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="file all">
    /** ============================== file all ============================================ */

    /**
     * Update add buttons status.
     * input
     * [IF1]*[isShowNormal]* If so, show the normal button.
     *
     * output
     * [Of1]*[show changed]* Update the view's visibility.
     */
    private fun updateAddButtons(isShowNormal: Boolean) {
        // The two buttons always get opposite visibility, so exactly one of them shows; INVISIBLE
        // keeps the layout space of the hidden one.
        if (isShowNormal) {
            requireView().findViewById<SuperTextView>(R.id.tvAddUnavailable).visibility = View.INVISIBLE
            requireView().findViewById<SuperTextView>(R.id.tvAdd).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SuperTextView>(R.id.tvAddUnavailable).visibility = View.VISIBLE
            requireView().findViewById<SuperTextView>(R.id.tvAdd).visibility = View.INVISIBLE
        }
    }

    /**
     * Remove file from uploadFiles and refresh adapter.
     * input
     * [IF1]*[position]* The position of the file in [uploadFiles].
     *
     * output
     * [Of1]*[Call]* Cancel the file's upload task and remove file from [uploadFiles].
     * [Of2]*[Update]* Update the adapter.
     */
    private fun removeUploadFile(position: Int) {
        // The task is cancelled by file path while the entry is still at this index, because
        // removeAt shifts the later entries down.
        uploadAdapter.cancelTask(uploadFiles[position].filePath)
        uploadFiles.removeAt(position)
        // notifyDataSetChanged redraws the whole list, because the positions after the removed
        // entry have all changed.
        uploadAdapter.notifyDataSetChanged()
    }


    /**
     * Resolve the path of the uri and add the file to [uploadFiles].
     * input
     * [IF1]*[uri]* The uri which offers the file path.
     *
     * output
     * [Of1]*[Toast]* Remind user if the file is missing, empty, larger than 100M or already added.
     * [Of2]*[Call]* Add the file to the adapter and update the add buttons when 10 files are reached.
     */
    private fun handleSelectedFile(uri: Uri?) {
        if (uri == null) {
            showResToast(R.string.file_not_exist)
        } else {
            // A null or empty path gets the same "file not exist" toast as a null uri.
            val filePath: String? = FileUtils.getPathFromUri(context, uri)
            if (filePath.isNullOrEmpty()) {
                showResToast(R.string.file_not_exist)
            } else {
                val formattedSize = FileUtils.getFormattedPathSize(filePath)
                val size = FileUtils.getFileSize(File(filePath))
                // The limit is 100 * 1024 * 1024 = 104,857,600, in the units FileUtils.getFileSize
                // returns; an empty file, size 0, is refused as well.
                if (size > 100 * 1024 * 1024 || size == 0f) {
                    showResToast(R.string.select_fail_max_size_100m)
                } else {
                    // Duplicates are matched by exact path string, so picking the same file twice
                    // shows a toast instead of adding it.
                    if (uploadFiles.none { it.filePath == filePath }) {
                        val element = UploadFileBean().apply {
                            this.filePath = filePath
                            // The float size is cut down to a whole number before it is stored as
                            // text; the readable size comes from getFormattedPathSize.
                            this.fileSize = "${size.toInt()}"
                            this.fileSizeStr = formattedSize
                            this.fileName = FileUtils.getFileNameFromPath(this.filePath)
                        }
                        Logger.e("$uploadFiles")
                        uploadAdapter.addFile(element)
                    } else {
                        showResToast(R.string.please_don_not_add_same_file)
                    }
                    // Checked after any accepted pick, including a duplicate; at exactly 10
                    // entries the normal add button is replaced by the unavailable one.
                    if (uploadFiles.size == 10) {
                        // 不能继续添加了
                        updateAddButtons(false)
                    }
                }
            }
        }
    }
    // </editor-fold>
}
