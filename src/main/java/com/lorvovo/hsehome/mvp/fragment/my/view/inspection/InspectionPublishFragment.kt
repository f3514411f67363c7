/*
 * Lets the user submit one step of an inspection task, picked by the type argument: a checked
 * result ("1"), a change request ("2"), a no-change explanation ("3") or a project summary ("4").
 * newInstance packs the arguments, onViewCreated reads them, and setupViews sets titles, click
 * handlers and an upload child fragment. For type "1" the presenter loads the task detail and
 * hands it back through showTask, which fills the text, attachments and signature pads. On commit,
 * the input text, uploaded file ids, signatures and copy recipients are gathered into a map,
 * checked per type, and sent to the presenter as JSON.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.app.Activity
import com.lorvovo.hsehome.util.FileUtils
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.contract.inspection.InspectionTaskView
import com.lorvovo.hsehome.mvp.fragment.file.view.DownloadFragment
import com.lorvovo.hsehome.mvp.fragment.file.view.UploadFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptrCopysendItemsBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection2.InspectionPublishPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.SelectPeopleFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.MySignatureView
import kotlinx.android.synthetic.main.fragment_inspection_publish.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments

/**
 * Implements InspectionTaskView so the presenter can call back into showTask and showTaskEmpty.
 */
class InspectionPublishFragment: MvpBackFragment<InspectionTaskView, InspectionPublishPresenter>(), InspectionTaskView{

    /**
     * Created in setupViews before any click listener exists, so every listener that touches it
     * can rely on it being initialized.
     */
    private lateinit var uploadFragment: UploadFragment
    private lateinit var downloadFragment: DownloadFragment
    /**
     * Assigned only when showTask gets a non-null task; the normal and unusual listeners return
     * early while it is still uninitialized.
     */
    private lateinit var data: InspectionTaskBean
    /**
     * Matched in onFragmentResult to recognise the result coming back from the people picker.
     */
    private val requestCode = 102
    /**
     * Expected to be "1" to "4"; onViewCreated falls back to "1" when the argument is missing.
     */
    private var type = ""
    private var cptId = ""
    /**
     * Passed to the picker each time it opens and replaced as a whole by the list the picker
     * returns.
     */
    private var copyPersons: ArrayList<EmployeeItemBean> = arrayListOf()

    override fun getLayoutId() = R.layout.fragment_inspection_publish

    /**
     * Holds one pad per required signature and is rebuilt by showTask; its size is compared with
     * the count of filled pads on commit.
     */
    private var signatureViews = ArrayList<MySignatureView>()

    companion object {
        private val argType = "arg_type"
        private val argCptId = "arg_cpt_id"
        private val argCpId = "arg_cp_id"

        // cptrId is stored under argCpId and later sent as the "id" of the submission, while cptId
        // is stored under argCptId and used to load the task detail; a null cptId is read back as
        // "".
        fun newInstance(mType: String, cptrId: String, cptId: String? = null): InspectionPublishFragment {
            return InspectionPublishFragment().apply {
                withArguments(
                    argType to mType,
                    argCptId to cptId,
                    argCpId to cptrId
                )
            }
        }
    }

    override fun createPresenter(): InspectionPublishPresenter {
        // The !! throws if the fragment has no context when the presenter is created.
        return InspectionPublishPresenter(context!!)
    }

    override fun showTaskEmpty() {
        // Posts event code 17007 before closing the page, so listeners elsewhere learn that no
        // task came back.
        EventBus.post(17007)
        pop()
    }

    /**
     * A null task changes nothing on screen.
     */
    override fun showTask(task: InspectionTaskBean?) {
        task?.let {
            data = task
            tvContent.text = task.cptContent
            tvExplain.text = getString(R.string.result_consult)

            // When the task has no attachment list, no download fragment is created and the field
            // stays uninitialized.
            task.cptAttachmentItems?.let { items ->
                downloadFragment = DownloadFragment.newInstance(items, false)
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(R.id.flDownload, downloadFragment)
                transaction.commit()
            }
            // Clearing first keeps the list in step with this call, so it holds exactly cptSignNum
            // pads.
            signatureViews.clear()
            if(task.cptSignNum > 0) {
                tvSignature.visibility = View.VISIBLE
                // With cptSignNum = 2, two pads are added inside llUnusual, so they are visible
                // only while the unusual result is selected.
                for(i in 1..task.cptSignNum) {
                    val signatureView = MySignatureView(_mActivity)
                    signatureViews.add(signatureView)
                    llUnusual.addView(signatureView)
                }
            } else {
                tvSignature.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deletes saved signature files on a background thread so the main thread does not wait on
        // disk work.
        doAsync {
            FileUtils.clearDirectory(StoragePaths.getSignatureDir())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are read here rather than in onCreate, because setupViews needs the view and
        // type at the same time.
        type = arguments?.getString(argType) ?: "1"
        cptId = arguments?.getString(argCptId) ?: ""
        setupViews()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode == this.requestCode){
            // Replaces the whole selection; for example, three chosen people give a bottom text
            // built from "3".
            copyPersons = data?.getSerializable("arg_select_list") as ArrayList<EmployeeItemBean>
            tvCopyPerson.setBottomText(getString(R.string.already_selected_people, "${copyPersons.size}"))
        }
    }

    private fun setupViews() {
        leftArrow.setOnClickListener {
            pop()
        }

        // Any other type leaves the title, explanation and hint as the layout defines them.
        when(type) {
            "1" -> {
                centerTitle.text = getString(R.string.publish_inspection)
                llReport.visibility = View.VISIBLE
                tvExplain.text = getString(R.string.result_consult)
                micvInput.setHintText(getString(R.string.please_describe_inspection_result))
                // Only type "1" loads task detail, so data is set only for this type.
                presenter?.loadInspectionTaskDetail(cptId)
            }
            "2" -> {
                centerTitle.text = getString(R.string.commit_change)
                tvExplain.text = getString(R.string.change_suggetion)
                micvInput.setHintText(getString(R.string.please_evaluate_the_exception_and_describe))
            }
            "3" -> {
                centerTitle.text = getString(R.string.do_not_need_change)
                tvExplain.text = getString(R.string.instructions)
                micvInput.setHintText(getString(R.string.please_evaluate_the_exception))
            }
            "4" -> {
                centerTitle.text = getString(R.string.summary_project)
                tvExplain.text = getString(R.string.project_summary)
                micvInput.setHintText(getString(R.string.please_summary_the_inspection))
            }
        }

        // Switches the form to a normal result: the task's comment tip, or a default hint when it
        // is empty, plus its attachment tip; a type value of "2" marks the comment or the
        // attachment as required in the labels.
        tvNormal.setOnClickListener {
            if (!::data.isInitialized) return@setOnClickListener
            micvInput.setHintText(if(data.cptCommentTip.isNullOrEmpty()) getString(R.string.please_describe_result) else data.cptCommentTip)
            if(data.cptAttachmentTip.isNotEmpty()) {
                uploadFragment.setZoneCertificateHint(data.cptAttachmentTip)
            }
            llUnusual.visibility = View.GONE
            tvNormal.isSelected = true
            tvUnusual.isSelected = false
            if (data.cptCommentType == "2") {
                tvExplain.text = getString(R.string.result_consult_must)
            } else {
                tvExplain.text = getString(R.string.result_consult_not_require)
            }
            if (data.cptAttachmentType == "2") {
                uploadFragment.setAttachText(getString(R.string.attachment_information_must))
            } else {
                uploadFragment.setAttachText(getString(R.string.attachment_information))
            }
        }

        // Mirrors the normal handler using the cptExec fields and shows llUnusual, where the
        // hazard area, suggestion and signature pads live.
        tvUnusual.setOnClickListener {
            if (!::data.isInitialized) return@setOnClickListener
            micvInput.setHintText(if(data.cptExecCommentTip.isNullOrEmpty()) getString(R.string.please_describe_trouble) else data.cptExecCommentTip)
            if (data.cptExecAttachmentTip.isNotEmpty()) {
                uploadFragment.setZoneCertificateHint(data.cptExecAttachmentTip)
            }
            llUnusual.visibility = View.VISIBLE
            tvNormal.isSelected = false
            tvUnusual.isSelected = true
            if (data.cptExecCommentType == "2") {
                tvExplain.text = getString(R.string.trouble_description_must)
            } else {
                tvExplain.text = getString(R.string.trouble_description_choose)
            }
            if (data.cptExecAttachmentType == "2") {
                uploadFragment.setAttachText(getString(R.string.attachment_information_must))
            } else {
                uploadFragment.setAttachText(getString(R.string.attachment_information))
            }
        }

        tvCopyPerson.setOnClickListener {
            // The picker's answer comes back through onFragmentResult with this requestCode.
            startForResult(SelectPeopleFragment.newInstance(copyPersons, 0, "0", false, 10), requestCode)
        }

        // Set up once per view creation; later calls read uploadFiles and uploadAdapter from this
        // same instance.
        uploadFragment = UploadFragment.createInstance("file_check_proj_user_file", 100, 10)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.flUpload, uploadFragment)
        transaction.commit()

        // Builds the request in a fixed order: the shared id, an upload check, type-specific keys,
        // then per-type validation before sending.
        tvCommit.setOnClickListener {
            val map = HashMap<String, Any?>()
            map["id"] = arguments?.getString(argCpId)
            // Blocks every type while any file is still uploading or failed, before any field
            // checks run.
            if(!uploadFragment.uploadAdapter.isAllUploaded()) {
                showToast(getString(R.string.have_not_uploaded_successfully))
                return@setOnClickListener
            }
            // A summary uses its own keys and sends sid "summary"; the other types send their type
            // string as sid with reply keys.
            if(type == "4") {
                if(micvInput.getContent().isNotEmpty()) {
                    map["cp_summary_comment"] = micvInput.getContent()
                }
                // Files without an upload result id are skipped, so only finished uploads are
                // referenced.
                val listFiles = uploadFragment.uploadFiles.mapNotNull { it.postFileResult?.id }
                if(listFiles.isNotEmpty()) {
                    map["cp_summary_attachment"] = listFiles
                }
                map["sid"] = "summary"
            } else {
                map["sid"] = type
                if(micvInput.getContent().isNotEmpty()) {
                    map["cptr_reply_comment"] = micvInput.getContent()
                }
                val listFiles = uploadFragment.uploadFiles.mapNotNull { it.postFileResult?.id }
                if(listFiles.isNotEmpty()) {
                    map["cptr_reply_attachments"] = listFiles
                }
            }
            when(type) {
                "1" -> {
                    // A result must be chosen first; after that, the required comment and then the
                    // required attachment for the chosen result are checked in that order.
                    if(!tvNormal.isSelected && !tvUnusual.isSelected) {
                        showToast("\u8bf7\u9009\u62e9\u68c0\u67e5\u7ed3\u679c")
                    } else {
                        if (tvNormal.isSelected && data.cptCommentType == "2" && micvInput.getContent().isEmpty()) {
                            showToast("\u8bf7\u586b\u5199\u7ed3\u679c\u8bf4\u660e")
                        } else if (tvUnusual.isSelected && data.cptExecCommentType == "2" && micvInput.getContent().isEmpty()) {
                            showToast("\u8bf7\u586b\u5199\u9690\u60a3\u63cf\u8ff0")
                        } else if (tvNormal.isSelected && data.cptAttachmentType == "2" && uploadFragment.uploadFiles
                                .isEmpty()
                        ) {
                            showToast("\u8bf7\u4e0a\u4f20\u7ed3\u679c\u9644\u4ef6")
                        } else if (tvUnusual.isSelected && data.cptExecAttachmentType == "2" && uploadFragment.uploadFiles
                                .isEmpty()
                        ) {
                            showToast("\u8bf7\u4e0a\u4f20\u7ed3\u679c\u9644\u4ef6")
                        } else {
                            // An unusual result needs a hazard area; the main input becomes the
                            // hazard content, and the suggestion field then overwrites the
                            // cptr_reply_comment set earlier.
                            if (tvUnusual.isSelected) {
                                if (micvTroubleArea.getContent().isEmpty()) {
                                    showToast("\u8bf7\u63cf\u8ff0\u9690\u60a3\u533a\u57df")
                                    return@setOnClickListener
                                }
                                map["cptr_hazard_content"] = micvInput.getContent()
                                map["cptr_hazard_address"] = micvTroubleArea.getContent()
                                map["cptr_reply_comment"] = micvSuggest.getContent()
                            }
                            // Keeps only the pads that return signature data.
                            val unusuals =
                                signatureViews.mapNotNull { it.getSignatureData() }.filterIndexed { _, _ -> llUnusual.visibility == View.VISIBLE }
                            // With two pads and only one signed, unusuals has size 1, which is
                            // less than 2, so the submit stops without a message.
                            if(signatureViews.isNotEmpty()  && llUnusual.visibility == View.VISIBLE) {
                                // every signature view must hold a signature before submitting
                                if(unusuals.size < signatureViews.size) {
                                    return@setOnClickListener
                                }
                                map["cptr_sign_items"] = unusuals
                            }
                            if(copyPersons.isNotEmpty()) {
                                // Each recipient is sent only by its huid.
                                map["cptr_copysend_items"] = copyPersons.map {
                                    CptrCopysendItemsBean(it.huid)
                                }
                            }
                            // Sends "1" for a normal result and "2" for an unusual one.
                            map["cptr_submit_result"] = if (tvNormal.isSelected) "1" else "2"
                            presenter?.publishInspection(Gson().toJson(map))
                        }
                    }
                }
                "2" -> {
                    if(micvInput.getContent().isEmpty()) {
                        showToast("\u8bf7\u586b\u5199\u6574\u6539\u610f\u89c1")
                        return@setOnClickListener
                    }
                    // A change request is always sent with result "0".
                    map["cptr_submit_result"] = "0"
                    presenter?.publishInspection(Gson().toJson(map))
                }
                "3" -> {
                    if(micvInput.getContent().isEmpty()) {
                        showToast("\u8bf7\u586b\u5199\u8bf4\u660e")
                    } else {
                        // Type "3" sends the map with no cptr_submit_result key.
                        presenter?.publishInspection(Gson().toJson(map))
                    }
                }
                "4" -> {
                    if(micvInput.getContent().isEmpty()) {
                        showToast("\u8bf7\u586b\u5199\u9879\u76ee\u603b\u7ed3")
                    } else {
                        // A summary goes through a separate presenter call from the other three
                        // types.
                        presenter?.publishInspectionSummary(Gson().toJson(map))
                    }
                }
            }
        }
    }
}
