/*
 * Runs the third and last step of publishing a demand, where the user picks industries, edits the
 * description and contact fields, and attaches up to ten files. onViewCreated loads the
 * ReleaseDemandBean passed by newInstance into the presenter, and initView fills the form from it.
 * Industry choices come back through onFragmentResult into a list kept for the fragment's life.
 * Picked files come back through onActivityResult to handleSelectedFile, which checks them and
 * hands them to an AttachmentAdapter. The Next button copies the form into the presenter's bean,
 * validates and submits it, and onRefreshDone then shows the success screen.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.lzy.okserver.OkUpload
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.view.explosion.ExplosionProofFocusView
import com.lorvovo.hsehome.service.adapter.AttachmentAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.FileCustomer
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ReleaseDemandBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter.DemandSubmitPresenter
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubIndustrySelectFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.view.MyInputCountView
import com.lorvovo.hsehome.view.MyKeyValueInputView
import com.lorvovo.hsehome.view.MyKeyValueNotEditableView
import org.jetbrains.anko.support.v4.withArguments
import java.io.File
import kotlin.jvm.JvmStatic

class ReleaseDemandThreeFragment : MvpBackFragment<ExplosionProofFocusView, DemandSubmitPresenter>(),
    ExplosionProofFocusView {
    /**
     * Passed to startForResult when opening the industry picker; onFragmentResult only accepts a
     * result carrying this code.
     */
    private val industrySelectRequestCode = 102
    private val okUpload by lazy { OkUpload.getInstance() }
    private val layoutId = R.layout.fragment_explosion_proof_release_demand_three
    /**
     * Set in initView and shared with uploadAdapter, so removeFile and handleSelectedFile must not
     * run before initView.
     */
    private lateinit var uploadFiles : ArrayList<UploadFileBean>
    private lateinit var uploadAdapter: AttachmentAdapter

    override fun createPresenter(): DemandSubmitPresenter {
        return DemandSubmitPresenter(requireContext())
    }

    /**
     * Replaces the stack with the success screen, popping back to and including
     * ReleaseDemandFirstFragment (the true flag), so Back does not reopen any step of the form.
     */
    override fun onRefreshDone() {
        startWithPopTo(
            ReleaseDemandSuccessFragment.newInstance(),
            ReleaseDemandFirstFragment::class.java,
            true
        )
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 90 needs only a returned URI. Code 91 needs RESULT_OK and reads the file from
        // getTakePhotoFile instead of the intent.
        if (data?.data != null && 90 == requestCode) {
            handleSelectedFile(data.data)
        } else if (91 == requestCode && resultCode == Activity.RESULT_OK) {
            val file = getTakePhotoFile()
            handleSelectedFile(Uri.fromFile(file))
        }
    }

    override fun onDestroyView() {
        // Clears upload tasks and the bean's file list, but the clear only happens when that list
        // is an ArrayList.
        okUpload.removeAll()
        (presenter!!.releaseDemandData.fileCustomerList as? ArrayList<*>)?.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before initView, which reads this bean. The key must match the one written in
        // newInstance.
        presenter!!.releaseDemandData = requireArguments().getSerializable("arg_demand_Data") as ReleaseDemandBean
        initView()
        // Set after initView, so it caps the upload pool before any file can be added.
        okUpload.threadPool.setCorePoolSize(3)
        Logger.e(presenter!!.releaseDemandData.toString())
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == industrySelectRequestCode && data != null) {
            (data.getSerializable("arg_bean_array") as ArrayList<IndustryBean>?)?.let {
                // List equality compares element by element, so picking the same industries in the
                // same order leaves the list and label alone.
                if (it != getIndustryBeans()) {
                    // Changes the shared lazy list in place, so a later Next press and a reopened
                    // picker both see this choice.
                    getIndustryBeans().apply {
                        clear()
                        addAll(it)
                    }
                    requireView().findViewById<MyKeyValueNotEditableView>(R.id.kvIndustry).rightText =
                        StringBuilder().apply {
                            it.forEach {
                                // Each name is followed by two spaces, so "A" and "B" show as "A
                                // B  ". initView uses one space.
                                append("${it.name}" + "  ")
                            }
                        }.toString()
                }
            }
        }
    }

    private fun updateAddButtons(show: Boolean) {
        if (show) {
            requireView().findViewById<SuperTextView>(R.id.tvAddUnavailable).visibility = View.INVISIBLE
            requireView().findViewById<SuperTextView>(R.id.tvAdd).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SuperTextView>(R.id.tvAddUnavailable).visibility = View.VISIBLE
            requireView().findViewById<SuperTextView>(R.id.tvAdd).visibility = View.INVISIBLE
        }
    }

    private fun removeFile(index: Int) {
        // Cancels the task by the entry's file path before removing it, because the path can no
        // longer be read once the entry is gone.
        uploadAdapter.cancelTask(uploadFiles[index].filePath)
        uploadFiles.removeAt(index)
        uploadAdapter.notifyDataSetChanged()
    }

    private fun getIndustryBeans(): ArrayList<IndustryBean> = industries

    /**
     * Built once, on first use, from the session's company industry records. After that only
     * onFragmentResult changes it.
     */
    private val industries by lazy {
        UserUtils.getSessionInfo()?.companyInfo?.industryRecords?.map {
            IndustryBean(it.hhIndustryId, it.name)
        } as ArrayList<IndustryBean>
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.publish_demand)

        requireView().findViewById<TextView>(R.id.ivDemandOne).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.explosion_proof_complete_icon)
        requireView().findViewById<TextView>(R.id.ivDemandTwo).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.explosion_proof_complete_icon)
        requireView().findViewById<TextView>(R.id.ivDemandThree).apply {
            background = ContextCompat.getDrawable(context, R.drawable.explosion_proof_processing_icon)
            text = null
        }

        uploadFiles = ArrayList()
        // The adapter gets the same list object as uploadFiles, so size checks here read the list
        // the adapter shows.
        uploadAdapter = AttachmentAdapter(requireActivity(), uploadFiles, "hse_service_cr_customer_file")
        uploadAdapter.setListener {
            removeFile(it)
            // Ten is the attachment cap. Removing one below it brings back the active add button
            // that handleSelectedFile hid.
            if (uploadFiles.size < 10) {
                updateAddButtons(true)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvAttachment).apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            adapter = uploadAdapter
        }
        requireView().findViewById<MyKeyValueInputView>(R.id.kvContactPhone).editTextView.inputType =
            InputType.TYPE_CLASS_PHONE

        requireView().findViewById<MyKeyValueInputView>(R.id.kvContactEmail).editTextView.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        presenter?.releaseDemandData?.let {
            requireView().findViewById<MyKeyValueNotEditableView>(R.id.kvIndustry).rightText =
                StringBuilder().apply {
                    // If the passed bean has no industry records, the label falls back to the
                    // session's industries. Otherwise the bean's own records are listed.
                    if (it.mIndustryRecords.isNullOrEmpty()) {
                        getIndustryBeans().forEach {
                            append("${it.name}" + " ")
                        }
                    } else {
                        it.mIndustryRecords.forEach {
                            append("${it.name}" + " ")
                        }
                    }
                }.toString()
            requireView().findViewById<MyInputCountView>(R.id.icvBusinessTitle).content = it.productDescription
            requireView().findViewById<MyInputCountView>(R.id.icvOtherProfessor).content = it.companyScale
            requireView().findViewById<MyKeyValueInputView>(R.id.kvContact).rightText = it.customerContact
            requireView().findViewById<MyKeyValueInputView>(R.id.kvContactPosition).rightText = it.customerJob
            requireView().findViewById<MyKeyValueInputView>(R.id.kvContactPhone).rightText = it.customerMobile
            requireView().findViewById<MyKeyValueInputView>(R.id.kvContactEmail).rightText = it.customerEmail
        }

        requireView().findViewById<MyKeyValueNotEditableView>(R.id.kvIndustry).setOnClick {
            startForResult(
                PubIndustrySelectFragment.newInstance(getIndustryBeans()),
                industrySelectRequestCode
            )
        }
        requireView().findViewById<SuperTextView>(R.id.tvAdd).setOnClick setOnClickAction@{
            // A missing permission object or field counts as 0, so the toast shows and no
            // attachment is added.
            if ((UserUtils.getUtkPermission()?.HHFE_ATTACHMENT_UPLOAD ?: 0) <= 0) {
                showMessageToast()
                return@setOnClickAction
            }
            addAttachment()
        }
        requireView().findViewById<SuperTextView>(R.id.btPrevious).setOnClick {
            pop()
        }
        requireView().findViewById<Button>(R.id.btNext).setOnClick {
            presenter!!.releaseDemandData.apply {
                // Only the ids of the current industry list go into the bean, not the names.
                industryRecords = getIndustryBeans().map { it.idstId } as ArrayList<String>
                productDescription = requireView().findViewById<MyInputCountView>(R.id.icvBusinessTitle).content
                companyScale = requireView().findViewById<MyInputCountView>(R.id.icvOtherProfessor).content
                customerContact = requireView().findViewById<MyKeyValueInputView>(R.id.kvContact).rightText
                customerJob = requireView().findViewById<MyKeyValueInputView>(R.id.kvContactPosition).rightText
                customerMobile = requireView().findViewById<MyKeyValueInputView>(R.id.kvContactPhone).rightText
                customerEmail = requireView().findViewById<MyKeyValueInputView>(R.id.kvContactEmail).rightText
                // The file list is replaced only when the adapter reports every file uploaded.
                // Otherwise the bean keeps its earlier list.
                if (uploadAdapter.allUploaded()) {
                    // Files without a postFileResult are dropped by mapNotNull, so only
                    // server-confirmed ids and saved names are sent.
                    fileCustomerList = uploadAdapter.getFiles()!!.mapNotNull {
                        it.postFileResult?.let {
                            FileCustomer().apply {
                                csrFileId = it.id
                                csrFileName = it.fileSaveName
                            }
                        }
                    } as ArrayList<FileCustomer>
                }
            }
            // Submits only when the presenter accepts the copied fields. A successful submit leads
            // to the onRefreshDone callback.
            if (presenter!!.validateBasicInfo()) {
                presenter!!.submitDemand()
            }
        }
    }

    private fun addAttachment() {
    }

    private fun handleSelectedFile(uri: Uri?) {
        if (uri == null) return
        // A URI that resolves to no readable path stops here with a "file not exists" toast.
        val filePath = FileUtils.getPathFromUri(context, uri)
        if (filePath.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
            return
        }
        val formattedSize = FileUtils.getFormattedPathSize(filePath)
        val fileSize = FileUtils.getFileSize(File(filePath))
        //大于100m，或为0的文件，不给添加上传
        if (fileSize > 104857600 || fileSize == 0f) {
            showResToast(R.string.select_fail_max_size_100m)
            return
        }
        //判断列表中是否有重复的文件。
        if (uploadFiles.any { it.filePath == filePath }) {
            showResToast(R.string.please_don_not_add_same_file)
        } else {
            val uploadFile = UploadFileBean().apply {
                this.filePath = filePath
                // The float size is cut down to an int before turning into text, so 2048.7 is
                // stored as "2048".
                this.fileSize = fileSize.toInt().toString()
                this.fileSizeStr = formattedSize
                this.fileName = FileUtils.getFileNameFromPath(this.filePath)
            }
            Logger.e(uploadFiles.toString())
            uploadAdapter.addFile(uploadFile)
        }
        // Runs after duplicate and accepted files alike. Once the list holds ten, the active add
        // button is swapped for the unavailable one.
        if (uploadFiles.size == 10) {
            updateAddButtons(false)
        }
    }

    companion object {
        /**
         * Writes the bean under "arg_demand_Data", the key onViewCreated reads back.
         */
        @JvmStatic
        fun newInstance(demandData: ReleaseDemandBean): ReleaseDemandThreeFragment {
            return ReleaseDemandThreeFragment().withArguments(
                "arg_demand_Data" to demandData
            )
        }
    }
}
