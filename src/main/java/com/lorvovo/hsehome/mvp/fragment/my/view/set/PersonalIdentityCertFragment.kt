/*
 * Lets the user enter a real name and ID number, attach front and back ID-card photos, and submit
 * them together as a verification record. Once the activity is created the presenter fetches
 * existing data, which arrives in showPersonalInfo and is kept in personalInfo as the working
 * copy. A tap on a photo records the side in isFrontSide and opens a chooser, the returned image
 * is checked in handlePickedImage and uploaded, and onFileUploaded writes the new id and url into
 * that side of personalInfo. Commit validates the fields, sends personalInfo wrapped in JSON, and
 * onSaveSuccess refreshes the session and closes the screen.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import com.lorvovo.hsehome.util.FileUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.PersonalInfoPresenter
import com.lorvovo.hsehome.contract.photo.PersonalInfoView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyPersonalInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonalCertPresenter
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.PhoneUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_set_personal_identity_cert.*
import java.io.File

class PersonalIdentityCertFragment:PersonalInfoView(){

    companion object {
        @JvmStatic
        fun newInstance(): PersonalIdentityCertFragment {
            return PersonalIdentityCertFragment()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {}

    /**
     * Returning true consumes the back press, so the screen only closes when the user confirms the
     * dialog.
     */
    override fun onBackPressedSupport(): Boolean {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_give_up_current_action), ComNoTitleDialog.OnCloseListener { dialog, confirm ->
            if (confirm) {
                pop()
            }
        }).setTitleCenter().show()
        return true
    }

    override fun onComplete() {
        pop()
    }
    /**
     * A side's image is loaded only when both its id and url are present, and a null name or code
     * sets the field to empty text. While personalInfo is null, later uploads and commit edits
     * change nothing, because they go through safe calls.
     */
    override fun showPersonalInfo(bean:VerifyPersonalInfoBean?){
        personalInfo = bean
        if(bean!=null){
            if (!bean.nationalBackPicId.isNullOrEmpty() && !bean.nationalBackPicUrl.isNullOrEmpty()){
                ivIdCardBack.loadOss(bean.nationalBackPicUrl)
            }
            if (!bean.nationalFrontPicId.isNullOrEmpty() && !bean.nationalFrontPicUrl.isNullOrEmpty()){
                ivIdCardFront.loadOss(bean.nationalFrontPicUrl)
            }
            kvIdCard.bottomText = bean.nationalCode ?: ""
            kvRealName.bottomText = bean.realname ?: ""

        }
    }

    override fun showLoading(isFront:Boolean){
        showToast("上传失败")
    }

    override fun onSaveSuccess(){
        UserUtils.refreshSessionInfo()
        pop()
    }

    /**
     * A null result leaves personalInfo unchanged, and isFront picks which id and url pair is
     * overwritten and which image view shows the new url.
     */
    override fun onFileUploaded(result:PostFileResult?,isFront:Boolean){
        if (result == null){
            showResToast(R.string.photo_upload_fail)
            return
        }
        if (isFront){
            personalInfo?.nationalFrontPicId = result.id
            personalInfo?.nationalFrontPicUrl = result.url
            ivIdCardFront.loadOss(result.url)
        }else{
            personalInfo?.nationalBackPicId = result.id
            personalInfo?.nationalBackPicUrl = result.url
            ivIdCardBack.loadOss(result.url)
        }
    }

    override fun createPresenter(): PersonalInfoPresenter {
        // context!! throws if the fragment is not attached when the presenter is created.
        return PersonalCertPresenter(context!!)
    }
    /**
     * Called from onViewCreated, so the synthetic view references already exist.
     */
    private fun initViews(){
        setOnClick(leftArrow) {
            activity?.onBackPressed()
        }
        centerTitle.text = getString(R.string.identity_cert)
        setOnClick(ivIdCardFront){
            startPhotoPick(true)
        }
        setOnClick(ivIdCardBack){
            startPhotoPick(false)
        }
        // Checks run in order and the first failure shows its toast and stops. The trimmed name
        // must be 2 to 30 characters, so a one-character name is rejected, then the ID number must
        // be non-empty and pass PhoneUtils.isValidIdCard, then both photo ids must be set.
        setOnClick(tvCommit) setOnClickAction@{
            hideSoftInput()
            val realName = kvRealName.bottomText.trim().toString()
            if (realName.isEmpty()){
                showToast("请输入真实姓名")
                return@setOnClickAction
            }
            if (realName.length < 2 || realName.length > 30){
                showToast("请输入2到30个字符的真实姓名")
                return@setOnClickAction
            }
            val idCard = kvIdCard.bottomText.trim().toString()
            if (idCard.isEmpty()){
                showToast("请输入身份证号")
                return@setOnClickAction
            }
            if (!PhoneUtils.isValidIdCard(idCard)){
                showToast("请输入正确的身份证号")
                return@setOnClickAction
            }
            // An id that is null or empty counts as a missing photo
            val back = !personalInfo?.nationalBackPicId.isNullOrEmpty()
            val front = !personalInfo?.nationalFrontPicId.isNullOrEmpty()
            if (back && front){
                personalInfo?.realname = realName
                personalInfo?.nationalCode = idCard
                // The body is a JSON object with verify_code set to REALNAME and verify_data
                // holding the serialized personalInfo, which now carries the entered name and ID
                // number.
                val params = ArrayMap<String,Any?>()
                params["verify_code"] = "REALNAME"
                params["verify_data"] = personalInfo
                presenter?.submitVerifyRecord(gson.toJson(params))
            }else{
                showToast("请上传身份证照片")
            }

        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 90: image picked from the gallery, 91: photo taken with the camera
        when (requestCode) {
            90 -> {
                if (data != null && data.data != null) {
                    val uri = data.data
                    handlePickedImage(uri!!)
                }
            }
            // The camera result carries no URI here, so the image is read back from
            // getTakePhotoFile, and only when the result is RESULT_OK.
            91 -> {
                if (resultCode == Activity.RESULT_OK) {
                    handlePickedImage(Uri.fromFile(getTakePhotoFile()))
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fetching here fills the fields and photos from data saved earlier.
        presenter?.fetchVerifyInfo()
    }

    /**
     * Remembers which side the pending pick is for, because the picked image only comes back later
     * in onActivityResult.
     */
    private var isFrontSide = true
    override fun getLayoutId(): Int = run {
        R.layout.fragment_set_personal_identity_cert
    }
    private var personalInfo:VerifyPersonalInfoBean? = null
    private val gson = Gson()
    /**
     * Only JPG, PNG, JPEG or GIF extensions are accepted, in any letter case. A size of zero, or
     * above 10 * 1024 * 1024 = 10485760 in the units getFileSize returns, is rejected. A path that
     * cannot be resolved shows the file-not-found toast.
     */
    private fun handlePickedImage(uri: Uri) {
        val path = FileUtils.getPathFromUri(context, uri)
        if (path.isNullOrEmpty()) {
            showResToast(R.string.file_not_exist)
        } else {
            val extension = FileUtils.getFileExtension(File(path))
            if (extension.equals("JPG", ignoreCase = true)
                || extension.equals("PNG", ignoreCase = true)
                || extension.equals("JPEG", ignoreCase = true)
                || extension.equals("GIF", ignoreCase = true)
            ) {
                val size = FileUtils.getFileSize(File(path))
                if (size > 10 * 1024 * 1024 || size == 0f) {
                    showResToast(R.string.select_fail_max_size_10m)
                } else {
                    presenter?.uploadIdCard(FileUtils.getPathFromUri(context, uri)!!, isFrontSide)
                }
            } else {
                showResToast(R.string.upload_card_tip)
            }

        }
    }

    /**
     * Storing the side before the chooser opens lets handlePickedImage send it with the upload.
     */
    private fun startPhotoPick(isFront: Boolean) {
        hideSoftInput()
        isFrontSide = isFront
        showSelectFilePop(true)
    }
}
