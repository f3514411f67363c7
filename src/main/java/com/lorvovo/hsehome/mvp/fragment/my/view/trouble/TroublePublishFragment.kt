/*
 * Lets a user submit a rectification result (type "5"), a rectification review (type "4") or an
 * approval (type "6") for one record, with optional attachments. onViewCreated reads the type and
 * id from the arguments, builds a draft cache key, then initViews sets labels, restores any saved
 * draft and mounts an UploadFragment child. Commit runs validateInput and then
 * submitResult(false), which sends JSON to the presenter. Save runs submitResult(true), which
 * stores the same JSON under the cache key. On success, onTroublePublished clears the draft and
 * closes the page.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.trouble

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.inspection.TroubleSortView
import com.lorvovo.hsehome.mvp.fragment.file.view.UploadFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.TroublePublishBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.TroubleSortBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.trouble.TroubleSortPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_trouble_publish.*
import org.jetbrains.anko.support.v4.withArguments

/**提交整改复查、提交整改结果、提交审批*/
class TroublePublishFragment : MvpBackFragment<TroubleSortView, TroubleSortPresenter>(), TroubleSortView {
    /**
     * Assigned only in initViews. submitResult reads it, so no submit may happen before initViews.
     */
    private lateinit var uploadFragment: UploadFragment

    companion object Factory {
        /**
         * Argument keys must match those read in onViewCreated.
         */
        fun newInstance(mType: String, cptrId: String): TroublePublishFragment {
            return TroublePublishFragment().withArguments("arg_type" to mType, "arg_cp_id" to cptrId)
        }
    }

    /**
     * 5-提交整改结果:整改情况说明+图片
     * 4-整改复查:整改结果，整改情况说明+图片
     * 6-提交审批:审批结果，审批意见+图片
     */
    private var type = ""

    /** 操作对应的ID */
    private var cptrId: String = ""

    /**存储的key*/
    private var cacheKey = ""

    override fun getLayoutId() = R.layout.fragment_trouble_publish

    override fun createPresenter(): TroubleSortPresenter {
        return TroubleSortPresenter(context!!)
    }

    /**
     * Stops at the first missing required field with a toast and only submits when all pass. Type
     * "6" needs just a radio choice because its opinion is optional. Any unrecognised type goes
     * straight to submit.
     */
    private fun validateInput() {
        when (type) {
            "4" -> {
                if (!rbYes.isChecked && !rbNo.isChecked) {
                    showToast("请选择整改结果")
                    return
                }
                if (micvInput.getContent().isEmpty()) {
                    showToast("请填写复查描述")
                    return
                }
            }
            "5" -> {
                if (micvInput.getContent().isEmpty()) {
                    showToast("请填写整改情况说明")
                    return
                }
            }
            "6" -> {
                if (!rbYes.isChecked && !rbNo.isChecked) {
                    showToast("请选择审批结果")
                    return
                }
            }
        }
        submitResult(false)
    }

    /** 提交或保存草稿
     * @param isSave 是否是保存草稿
     */
    private fun submitResult(isSave: Boolean) {
        // Blocks both submit and draft save while any attachment is still pending.
        if (!uploadFragment.uploadAdapter.isAllUploaded()) {
            showToast(getString(R.string.have_not_uploaded_successfully))
            return
        }
        val body = HashMap<String, Any?>()
        body["id"] = cptrId
        body["sid"] = type
        val micvInput: String = micvInput.getContent()
        // The comment key is left out of the body when the input is empty.
        if (!micvInput.isNullOrEmpty()) {
            body["cptr_reply_comment"] = micvInput
        }
        //保存草稿时一并保存文件列表
        if (isSave) {
            // The full file list is kept only in drafts, so initViews can hand it back to
            // UploadFragment.
            body["uploadFiles"] = uploadFragment.uploadFiles
        }
        // Keeps only files that have a server id, so three files with one missing result give two
        // ids.
        val mList = uploadFragment.uploadFiles.map { it.postFileResult?.id }.filterNotNull()
        if (!mList.isNullOrEmpty()) {
            body["cptr_reply_attachments"] = mList
        }
        // This is set only for review; it is "1" when Yes is checked and "0" otherwise. Approval
        // below works the same way.
        body["cpta_review_result"] =
                if (type == "4") {
                    if (rbYes.isChecked) "1" else "0"
                } else null
        body["cpta_audit_result"] =
                if (type == "6") {
                    if (rbYes.isChecked) "1" else "0"
                } else null
        val mBuilder = Gson().toJson(body)
        // A draft is stored locally and the page closes. Otherwise the presenter publishes, and
        // success arrives via onTroublePublished.
        if (isSave) {
            SpUtils.putString(context, cacheKey, mBuilder)
            pop()
        } else presenter?.publishTrouble(mBuilder)

    }

    /**
     * This view callback is not needed on this page, so it is left empty.
     */
    override fun onTroubleSortsLoaded(items: List<TroubleSortBean>) {

    }

    /**
     * Requires type and cacheKey to be set first, since both the labels and the draft lookup
     * depend on them.
     */
    private fun initViews() {
        leftArrow.setOnClickListener { pop() }
        when (type) {
            "4" -> {
                centerTitle.text = "整改复查"
                llResult.visibility = View.VISIBLE
                tvSave.visibility = View.VISIBLE
                tvResult.text = "整改结果"
                rbYes.text = "合格"
                rbNo.text = "不合格"
                tvExplain.text = "整改情况说明"
                micvInput.setHintText("请描述针对整改结果的复查情况")
            }
            "5" -> {
                centerTitle.text = "提交整改结果"
                llResult.visibility = View.GONE
                tvSave.visibility = View.VISIBLE
                tvExplain.text = "整改情况说明"
                micvInput.setHintText("请描述整改过程与整改结果")
            }
            "6" -> {
                centerTitle.text = "提交审批"
                tvSave.visibility = View.GONE
                llResult.visibility = View.VISIBLE
                tvResult.text = "审批结果"
                rbYes.text = "通过"
                rbNo.text = "不通过"
                tvExplain.text = "审批意见（选填）"
                micvInput.setHintText("请描述您对整改方案的审批意见")
            }
        }
        tvSave.setOnClickListener { submitResult(true) }
        tvCommit.setOnClickListener { validateInput() }
        // If no draft is stored under this key, an empty upload list is used.
        if (SpUtils.getString(context, cacheKey).isNullOrEmpty()) {
            uploadFragment = UploadFragment.createInstance(fileComment = "file_check_proj_user_file", fileSizeLimit = 100, fileCountLimit = 10)
        } else {
            // 恢复之前保存的草稿
            val mData = Gson().fromJson(SpUtils.getString(context, cacheKey), TroublePublishBean::class.java)
            if (mData != null) {
                // Only review and approval have a radio group, and any stored value other than "1"
                // restores as No.
                when (type) {
                    "6" -> if (mData.cptaAuditResult == "1") rgResult.check(R.id.rbYes) else rgResult.check(R.id.rbNo)
                    "4" -> if (mData.cptaReviewResult == "1") rgResult.check(R.id.rbYes) else rgResult.check(R.id.rbNo)
                }
                micvInput.setContent(mData.cptrReplyComment)
                //把之前草稿里的图片传过去
                uploadFragment = UploadFragment.createInstance(fileComment = "file_check_proj_user_file", fileSizeLimit = 100, fileCountLimit = 10, fileData = mData.uploadFiles)
            }
        }
        // Places the upload list into the layout's container.
        val mFragment = childFragmentManager.beginTransaction()
        mFragment.replace(R.id.container, uploadFragment)
        mFragment.commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fallback "1" matches no branch, so no labels change and validation passes straight
        // to submit.
        type = arguments?.getString("arg_type") ?: "1"
        cptrId = arguments?.getString("arg_cp_id") ?: ""
        // The draft is separated per user, record and action, for example "u7-42-4". A missing
        // session huid becomes the text "null" in the key.
        cacheKey = "${UserUtils.getSessionInfo()?.tokenInfo?.huid}-$cptrId-$type"
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Posts the event code, drops the saved draft, then closes.
     */
    override fun onTroublePublished() {
        EventBus.post(17012)
        SpUtils.remove(cacheKey)
        pop()
    }
}
