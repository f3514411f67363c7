/*
 * Shows the signed-in user's profile: avatar, nickname, WeChat, QQ, email and phone binding
 * states, and real-name certification status. It lets the user change the avatar, bind or unbind
 * WeChat and QQ, and open the editing screens. Every label is drawn by refreshUserInfo from the
 * session that UserUtils holds, so presenter callbacks first change that session and then call
 * refreshUserInfo. Events from EventBus either trigger a refresh or pass an OAuth value on to the
 * presenter. Avatar changes run through a TakePhoto instance, which needs this fragment's
 * lifecycle, activity-result and permission callbacks forwarded to it.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Dialog
import com.lorvovo.hsehome.util.ScreenUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.jph.takephoto.app.TakePhoto
import com.jph.takephoto.app.TakePhotoImpl
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.CropOptions
import com.jph.takephoto.model.InvokeParam
import com.jph.takephoto.model.LubanOptions
import com.jph.takephoto.model.TContextWrap
import com.jph.takephoto.model.TResult
import com.jph.takephoto.model.TakePhotoOptions
import com.jph.takephoto.permission.InvokeListener
import com.jph.takephoto.permission.PermissionManager
import com.jph.takephoto.permission.TakePhotoInvocationHandler
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.contract.photo.PersonalDataBasePresenter
import com.lorvovo.hsehome.contract.photo.EnterpriseInfoView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.account.view.SetPswFragment
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonalDataPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.IdentityVerifyFragment
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.pop.PopMoreItem
import com.orhanobut.logger.Logger
import java.io.File
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_my_personal_data.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PersonalDataFragment : EnterpriseInfoView(), TakePhoto.TakeResultListener, InvokeListener {
    override val layout: Int by lazy { R.layout.fragment_my_personal_data }

    /**
     * Created once by getTakePhoto and reused, so the instance that starts a capture is the same
     * one that later receives onActivityResult and the saved state.
     */
    private var takePhoto: TakePhoto? = null

    /**
     * Holds the TakePhoto call that was parked while a permission was pending (WAIT), so
     * onRequestPermissionsResult can hand it back to PermissionManager.
     */
    private var invokeParam: InvokeParam? = null
    override fun onHeadIconUploadFail() {
        showResToast(R.string.head_icon_upload_fail_retry)
    }

    /**
     * Clears only the chosen platform's flag to 0 in the stored session, then redraws, so the row
     * shows unbound without a new server fetch.
     */
    override fun onUnbindSuccess(isWeixin: Boolean) {
        UserUtils.saveSessionInfo(UserUtils.getSessionInfo()?.apply {
            userInfo?.apply {
                if (isWeixin) bindingWeixinStatus = 0 else bindingQqStatus = 0
            }
        })
        refreshUserInfo()
    }

    /**
     * Mirror of onUnbindSuccess: sets the chosen platform's flag to 1 and redraws.
     */
    override fun onBindSuccess(isWeixin: Boolean) {
        UserUtils.saveSessionInfo(UserUtils.getSessionInfo()?.apply {
            userInfo?.apply {
                if (isWeixin) bindingWeixinStatus = 1 else bindingQqStatus = 1
            }
        })
        refreshUserInfo()
    }

    private fun showPhotoSourcePopup() {
        val list = arrayListOf(getString(R.string.take_photo), getString(R.string.get_from_photo_or_file), getString(R.string.cancel))
        PopMoreItem(_mActivity, list, object : PopMoreItem.OnPopItemClickListener {
            // Index follows the list order: 0 is capture and 1 is gallery. Index 2 (cancel)
            // matches no branch, so nothing is launched.
            override fun onItemClick(i: Int) {
                // The current time in milliseconds gives each pick a fresh cache file name, so an
                // earlier avatar file is not overwritten.
                val file = File(StoragePaths.getCacheDir() + System.currentTimeMillis() + ".jpg")
                if (!file.parentFile.exists()) file.parentFile.mkdirs()
                val imageUri = Uri.fromFile(file)

                // Compression and options are reapplied before every pick, so both capture and
                // gallery results go through the same settings.
                setupCompression()
                setupTakePhotoOptions()

                when (i) {
                    0 -> getTakePhoto().onPickFromCaptureWithCrop(imageUri, buildCropOptions())
                    1 -> getTakePhoto().onPickFromGalleryWithCrop(imageUri, buildCropOptions())
                }
            }
        }).showPopupWindow()
    }

    private fun setupCompression() {
        // Luban bounds the result to 800x800 pixels and 204800 bytes (200 KB).
        // enableReserveRaw(false) means the uncompressed copy is not kept.
        val compressionConfig = CompressConfig.ofLuban(LubanOptions.Builder().setMaxHeight(800).setMaxWidth(800).setMaxSize(204800).create()).apply {
            enableReserveRaw(false)
        }
        getTakePhoto().onEnableCompress(compressionConfig, false)
    }

    private fun setupTakePhotoOptions() {
        val options = TakePhotoOptions.Builder().apply {
            setWithOwnGallery(true)
            setCorrectImage(true)
        }.create()
        getTakePhoto().setTakePhotoOptions(options)
    }

    /**
     * Square crop whose output side is three quarters of the screen width; for example, a 1080 px
     * wide screen gives 1080 * 3 / 4 = 810 px on each side.
     */
    private fun buildCropOptions(): CropOptions {
        val cropOptions = CropOptions.Builder().apply {
            setAspectX(1).setAspectY(1)
            setOutputX(ScreenUtils.getScreenWidth() * 3 / 4).setOutputY(ScreenUtils.getScreenWidth() * 3 / 4)
            setWithOwnCrop(true)
        }.create()
        return cropOptions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restores TakePhoto's pending state before the fragment's own restore runs.
        getTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded so TakePhoto receives the camera, gallery and crop results and can report them
        // through takeSuccess or takeFail.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * 获取TakePhoto实例
     */
    private fun getTakePhoto(): TakePhoto {
        if (takePhoto == null) {
            // The invocation handler wraps the implementation so that its methods first pass
            // through invoke() for a permission check.
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }

    /**
     * Uploads the compressed file path through the presenter on the UI thread; a failed upload
     * comes back through onHeadIconUploadFail.
     */
    override fun takeSuccess(result: TResult) {
        Logger.d(result.image.compressPath)
        doAsync {
            uiThread {
                presenter?.uploadAvatar(result.image.compressPath)
            }
        }
    }

    override fun takeCancel() {
    }

    /**
     * A failed capture or crop shows a toast, and the library's message is only logged.
     */
    override fun takeFail(result: TResult?, msg: String?) {
        showToast("图片获取失败  ")
        Logger.d(msg)
    }

    /**
     * Needs an attached context, because context!! throws when the fragment is detached.
     */
    override fun createPresenter(): PersonalDataBasePresenter {
        return PersonalDataPresenter(context!!)
    }

    override fun initView(savedInstanceState: Bundle?) {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup is deferred until the main looper's queue is idle, and returning false removes the
        // handler so it runs only once.
        Looper.myQueue().addIdleHandler {
            initViews()
            registerLoginEventListener()
            refreshUserInfo()
            false
        }
    }

    private fun showUnbindConfirm(isWeixin: Boolean) {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_unbind_s, if (isWeixin) getString(R.string.wx) else getString(R.string.qq)), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, isSave: Boolean) {
                // The presenter is called only when the dialog is confirmed (isSave true). It
                // receives the platform key "weixin" or "qq" and reports back through
                // onUnbindSuccess.
                if (isSave) presenter?.unbindOauth(if (isWeixin) "weixin" else "qq", isWeixin)
            }
        }).setTitleCenter().show()
    }

    private fun registerLoginEventListener() {
        // Subscribes to every event type, with the subscription tied to getDisposables(). The
        // integer 106 triggers a redraw. An EventMessage with code 109 or 108 sends its value to
        // fetchOauthInfo for QQ or WeChat respectively.
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onEvent(obj: Any) {
                when (obj) {
                    106 -> refreshUserInfo()
                    is EventMessage -> {
                        when (obj.code) {
                            109 -> {
                                presenter?.fetchOauthInfo("YOUR_QQ_APP_ID", obj.value.toString(), "qq")
                            }
                            108 -> {
                                presenter?.fetchOauthInfo("YOUR_WX_APP_ID", obj.value.toString(), "weixin")
                            }
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                Logger.e(e)
                com.orhanobut.logger.Logger.e(e.localizedMessage)
            }

        })
    }

    private fun initViews() {
        val topBar = leftArrow
        topBar.setOnClick { pop() }
        val title = centerTitle
        title.text = getString(R.string.personal_data)
        // When idCardLogon is "1", the binding rows, password, logout and divider are hidden, and
        // tapping the avatar only shows a toast instead of opening the picker.
        if (UserUtils.getSessionInfo()?.userInfo?.idCardLogon == "1") {
            kvWX.visibility = View.GONE
            kvQQ.visibility = View.GONE
            kvEmail.visibility = View.GONE
            kvPhone.visibility = View.GONE
            kvCert.visibility = View.GONE

            tvUpdatePsw.visibility = View.GONE
            tvLogoutAccount.visibility = View.GONE
            view1.visibility = View.GONE

            llHeadIcon.setOnClick {
                showToast(getString(R.string.certification_head_img_no_modify))
            }
        } else {
            llHeadIcon.setOnClick {
                requestPhotoPermission()
            }
        }

        // Hidden after its click listener is set, whatever the branch above chose; kvNick below
        // gets the same treatment.
        llHeadIcon.visibility = View.GONE

        kvNick.setOnClick { start(UpdateNickNameFragment.create()) }

        kvNick.visibility = View.GONE

        kvWX.setOnClickIsLoginIn {
            // Checks run in order: if already bound, confirm the unbind. Otherwise a missing or
            // non-positive HHFE_ACC_WEIXIN_BINDING value (null counts as 0) shows the message
            // toast. Only after both checks does the WeChat login start.
            if (UserUtils.getSessionInfo()?.userInfo?.bindingWeixinStatus == 1) {
                showUnbindConfirm(true)
            } else if ((UserUtils.getUtkPermission()?.HHFE_ACC_WEIXIN_BINDING ?: 0) <= 0) {
                showMessageToast()
            } else loginWx()
        }

        kvQQ.setOnClickIsLoginIn {
            if (UserUtils.getSessionInfo()?.userInfo?.bindingQqStatus == 1) {
                showUnbindConfirm(false)
            } else if ((UserUtils.getUtkPermission()?.HHFE_ACC_QQ_BINDING ?: 0) <= 0) {
                showMessageToast()
            } else loginQq()
        }

        kvPhone.setOnClickIsLoginIn {
            // The permission is checked first here. When it is granted but bindingMobileStatus is
            // not 1, the tap does nothing.
            if ((UserUtils.getUtkPermission()?.HHFE_ACC_MOBILE_BINDING ?: 0) <= 0) {
                showMessageToast()
            } else if (UserUtils.getSessionInfo()?.userInfo?.bindingMobileStatus == 1) {
                start(UpdatePhoneCurNumberFragment.newInstance())
            }
        }
        kvEmail.setOnClickIsLoginIn {
            if ((UserUtils.getUtkPermission()?.HHFE_ACC_EMAIL_BINDING ?: 0) <= 0) {
                showMessageToast()
            } else start(UpdateUserEmailFragment.newInstance())
        }

        tvUpdatePsw.setOnClickIsLoginIn {
            if ((UserUtils.getUtkPermission()?.HHFE_ACC_CHANGE_PWD ?: 0) <= 0) {
                showMessageToast()
            } else if (UserUtils.getSessionInfo()?.other?.hasSetPassword == "0") {
                start(SetPswFragment.newInstance(false, "", "", false, true))
            } else start(UpdatePswFragment.newInstance())
        }
        tvLogoutAccount.setOnClickIsLoginIn {
            start(IdentityVerifyFragment.newInstance(null, true))
        }

        kvCert.setRightOnclick {
            start(PersonalCertificationInfoFragment.newInstance(false))
        }

    }

    /**
     * 打开微信登陆
     */
    private fun loginWx() {
        // The not-installed toast shows only when wxApi exists. With a null wxApi the else branch
        // runs, and the safe call sends nothing.
        if (MyApplication.wxApi != null && !(MyApplication.wxApi?.isWXAppInstalled ?: false)) {
            showResToast(R.string.you_not_install_wx_app)
        } else {
            val req = SendAuth.Req()
            // snsapi_userinfo is the WeChat OAuth scope that requests user info, and the state
            // string is echoed back in the response.
            req.scope = "snsapi_userinfo"
            req.state = "diandi_wx_login"
            MyApplication.wxApi?.sendReq(req)
        }
    }

    /**
     * 打开qq登陆
     */
    private fun loginQq() {
        if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
            showResToast(R.string.you_not_install_qq_app)
        } else {
            (_mActivity as MainActivity).isQqLoginRunning = true
            val qqTencent = (_mActivity as MainActivity).tencent
            if (!qqTencent.isSessionValid)
                qqTencent.login(_mActivity, "scope", (_mActivity as MainActivity).qqLoginListener)
        }
    }

    /**
     * Resets the flag set in loginQq. Like loginQq, it casts the host to MainActivity, so the
     * fragment assumes that host.
     */
    override fun onDestroy() {
        super.onDestroy()
        (_mActivity as MainActivity).isQqLoginRunning = false
    }


    /**
     * 请求权限，授权后选择头像来源
     */
    private fun requestPhotoPermission() {
        // The photo-source popup opens only after the permission callback reports a grant.
        requestPermission(object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted() {
                showPhotoSourcePopup()
            }

        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the parsed result and the parked invokeParam to PermissionManager, so a TakePhoto
        // call that was waiting can go on.
        PermissionManager.handlePermissionsResult(activity, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this)
    }

    /**
     * Called by the TakePhoto proxy before each operation. A WAIT result stores the call for the
     * permission result above.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    /**
     * 刷新用户个人信息
     */
    fun refreshUserInfo() {
        // Returns early when there is no session or user info, leaving the views as they were.
        val userInfo = UserUtils.getSessionInfo()?.userInfo ?: return
        ivHeadIcon.loadHeadIconOss(userInfo.avatarPicUrl)
        kvNick.setRightText(userInfo.showname)
        // Status 0 shows "未绑定" in green; any other value shows "已绑定" in black. Email shows
        // bindingEmailShow instead, and phone shows bindingMobileShow or an empty string.
        if (userInfo.bindingWeixinStatus == 0) {
            kvWX.setRightText("未绑定")
            kvWX.setRightTextColor(R.color.text_green)
        } else {
            kvWX.setRightText("已绑定")
            kvWX.setRightTextColor(R.color.text_black_title)
        }
        if (userInfo.bindingQqStatus == 0) {
            kvQQ.setRightText("未绑定")
            kvQQ.setRightTextColor(R.color.text_green)
        } else {
            kvQQ.setRightText("已绑定")
            kvQQ.setRightTextColor(R.color.text_black_title)
        }
        if (userInfo.bindingEmailStatus == 0) {
            kvEmail.setRightText("未绑定")
            kvEmail.setRightTextColor(R.color.text_green)
        } else {
            kvEmail.setRightText(userInfo.bindingEmailShow)
            kvEmail.setRightTextColor(R.color.text_black_title)
        }
        if (userInfo.bindingMobileStatus == 0) {
            kvPhone.setRightText("")
        } else {
            kvPhone.setRightText(userInfo.bindingMobileShow)
        }
        userInfo.verifyList?.REALNAME?.let {
            // Precedence goes certified, then in review, then failed, then none. For example,
            // verifyStatus 0, verifyPosting 0 and lastOvrId 5 show certified_fail in red. A null
            // REALNAME leaves kvCert untouched.
            when {
                it.verifyStatus == 1 -> {
                    kvCert.setRightText(getString(R.string.had_cert))
                    kvCert.setRightTextColor(R.color.text_black_title)
                }
                it.verifyPosting == 1 -> {
                    kvCert.setRightText(getString(R.string.is_certing))
                    kvCert.setRightTextColor(R.color.text_green)
                }
                it.lastOvrId != 0 -> {
                    kvCert.setRightText(getString(R.string.certified_fail))
                    kvCert.setRightTextColor(R.color.standard_warning_red)
                }
                else -> {
                    kvCert.setRightText(getString(R.string.no_cert))
                    kvCert.setRightTextColor(R.color.text_green)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): PersonalDataFragment {
            return PersonalDataFragment()
        }
    }
}
