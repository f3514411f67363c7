/*
 * Shows the signed-in user's profile (avatar, nickname, real name, gender, area, industry
 * experience, fields of expertise and self-introduction) from the session info, and sends edits to
 * the presenter or to child fragments. An avatar change runs through a permission request, then a
 * photo menu, then the TakePhoto helper with crop and compression, and ends in takeSuccess, which
 * uploads the compressed file path. The TakePhoto object is built on first use by getTakePhoto,
 * and this fragment forwards onCreate, onSaveInstanceState, onActivityResult and permission
 * results to it. invoke keeps a pending call while permission is awaited so that
 * onRequestPermissionsResult can resume it. bindData2View redraws the rows on resume and when
 * event 106 arrives, and the industry and expertise pickers report back through onFragmentResult,
 * keyed by request codes 102 and 103.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.app.Activity
import com.lorvovo.hsehome.util.ScreenUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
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
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.contract.photo.PersonalDataBasePresenter
import com.lorvovo.hsehome.contract.photo.EnterpriseInfoView
import com.lorvovo.hsehome.db.AddressUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonalDataPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalIntroInputFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdateNickNameFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdateRealNameFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubIndustrySelectFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubSafeSelectFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.pop.PopAddressSelector
import com.lorvovo.hsehome.view.pop.PopMoreItem
import com.lorvovo.hsehome.view.pop.PopSinglePicker
import com.lorvovo.hsehome.helper.PermissionHelper
import kotlinx.android.synthetic.main.fragment_person_basic_data.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File

/**
 * 个人信息 界面
 */
class PersonBasicDataFragment : EnterpriseInfoView(), InvokeListener,
    TakePhoto.TakeResultListener {

    companion object {
        fun newInstance(): PersonBasicDataFragment {
            return PersonBasicDataFragment()
        }
    }

    override fun createPresenter(): PersonalDataBasePresenter {
        // context!! throws if the fragment is not attached when the base class asks for the
        // presenter.
        return PersonalDataPresenter(context!!)
    }

    private var takePhoto: TakePhoto? = null //拍照管理类
    /**
     * Set only when invoke returns WAIT; handlePermissionsResult reads it to resume the call that
     * was waiting for permission.
     */
    private var invokeParam: InvokeParam? = null

    override val layout: Int by lazy { R.layout.fragment_person_basic_data }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper gets the capture, gallery and crop results first, so the pick flow can
        // continue before the base class sees the result.
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Building the helper here lets it restore its own state from savedInstanceState before
        // the rest of creation runs.
        getTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        // Maps the grant result to a permission type and, using the stored invokeParam and this
        // listener, continues or aborts the pending photo operation.
        PermissionManager.handlePermissionsResult(activity, type, invokeParam, this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the helper's state so a capture in progress can be restored after the activity is
        // recreated.
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        // Every call on the proxied TakePhoto passes through here, and the permission check runs
        // against the method being invoked.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        subscribeEvents()
    }

    private fun subscribeEvents() {
        // Subscribes to events of every type; the subscription is added to getDisposables() so it
        // ends together with them.
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onError(e: Throwable) {
                Logger.e(e)
                Logger.e(e.localizedMessage)
            }

            override fun onEvent(o: Any) {
                // 事件 106 时重新显示用户资料
                if (o == 106) {
                    bindData2View()
                }
            }
        })
    }

    private fun initView() {
        centerTitle.text = getString(R.string.id_authentication)
        // 返回
        leftArrow.setOnClickListener { pop() }

        // 头像
        kvAvatar.setOnClick {
            requestAvatarPermission()
        }

        //自我介绍
        kvPersonalIntro.setOnClick {
            start(PersonalIntroInputFragment.newInstance())
        }
        //昵称
        kvName.setOnClickListener {
            start(UpdateNickNameFragment.create())
        }

        //真实姓名
        kvRealName.setOnClick {
            start(UpdateRealNameFragment.newInstance())
        }

        //性别
        kvGender.setOnClick {
            val sessionInfo = UserUtils.getSessionInfo()
            // When gender is locked (1), a tap only hides the arrow and the picker never opens.
            if (sessionInfo?.userInfo?.genderLocked == 1) {
                kvGender.hideRightArrow()
            } else {
                showGenderPicker()
            }
        }

        //小区
        kvAddress.setOnClick {
            showAddressPicker()
        }

        //从业经验
        kvIndustry.setOnClick {
            val industryArray = arrayListOf<IndustryBean>()
            val    sessionInfo = UserUtils.getSessionInfo()
            sessionInfo?.userInfo?.apply {
                industryRecords?.let {
                    // Preselects the industries already stored in the session; a null element
                    // makes it!! throw.
                    industryArray.addAll(it.map { IndustryBean(it!!.hhIndustryId, it.name) })
                }
            }
            // The selection comes back in onFragmentResult under industryRequestCode.
            startForResult(
                PubIndustrySelectFragment.newInstance(
                    industryArray,
                    false,
                    null, true
                ),
                industryRequestCode
            )
        }

        //擅长领域
        kvGoodAt.setOnClick {
            val bestArray = arrayListOf<ClassificationBean>()
            val    sessionInfo = UserUtils.getSessionInfo()
            sessionInfo?.userInfo?.apply {
                classificationRecords?.let {
                    bestArray.addAll(it.map { ClassificationBean(it!!.hhClassificationId, it.name) })
                }
            }
            // Returns through onFragmentResult under classificationRequestCode, with the current
            // expertise list preselected.
            startForResult(
                PubSafeSelectFragment.newInstance(
                    bestArray,
                    false,
                    false, true
                ),
                classificationRequestCode
            )
        }


    }


    private fun showAddressPicker() {
        val selector = PopAddressSelector(context!!)
        // Only the area code is used; the location update is requested and the popup closed in the
        // same callback.
        selector.setOnAddressListener { _, _, _, areaCode ->
            presenter?.updateLocation(areaCode)
            selector.dismiss()
        }
        selector.showPopupWindow()
    }

    private fun requestAvatarPermission() {
        requestPermission(object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted() {
                showPhotoMenu()
            }

            override fun onPermissionDenied() {
                // Denial adds nothing beyond the callback's default behaviour, so the photo menu
                // is not shown.
                super.onPermissionDenied()
            }
        })
    }

    private fun showPhotoMenu() {
        val menus =
            arrayListOf(getString(R.string.take_photo), getString(R.string.get_from_photo_or_file), getString(R.string.cancel))
        val menuPopup = PopMoreItem(_mActivity, menus, object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(index: Int) {
                // The timestamp gives each pick its own file name, and the cache directory is
                // created if it is missing.
                val file = File(StoragePaths.getCacheDir() + System.currentTimeMillis() + ".jpg")
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                val imageUri = Uri.fromFile(file)
                // Compression and picker options are set again before every pick, so both capture
                // and gallery use the same settings.
                configureCompress()
                configureTakePhoto()

                // Index 2 (cancel) matches neither branch; by then only the parent directory may
                // have been created.
                when (index) {
                    0 -> {
                        getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions())
                    }

                    1 -> {
                        getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions())
                    }
                }

            }
        })
        menuPopup.showPopupWindow()
    }

    private fun showGenderPicker() {
        val menus =
            arrayListOf(getString(R.string.man), getString(R.string.woman))
        val menuPopup = PopSinglePicker(context!!, menus, object : PopSinglePicker.OnPopItemClickListener {
            override fun onItemClick(index: Int) {
                // Maps picker position to gender code: 0 becomes 1, 1 becomes 2, anything else 0,
                // the same codes bindData2View shows as 男 and 女.
                presenter?.updateGender(
                    when (index) {
                        0 -> 1
                        1 -> 2
                        else -> 0
                    }
                )
            }
        })
        menuPopup.showPopupWindow()
    }

        /**
         * 创建crop配置
         */
        private fun getCropOptions(): CropOptions {
            val builder = CropOptions.Builder()
            builder.setAspectX(1).setAspectY(1) // 宽高
            // Square output of three quarters of the screen width, for example 1080 * 3 / 4 = 810,
            // giving 810x810.
            builder.setOutputX(ScreenUtils.getScreenWidth() * 3 / 4).setOutputY(ScreenUtils.getScreenWidth() * 3 / 4)
            builder.setWithOwnCrop(true) //设置使用原生剪裁
            return builder.create()
        }

        /**
         * 配置takephoto
         */
        private fun configureTakePhoto() {
            val builder = TakePhotoOptions.Builder()
            builder.setWithOwnGallery(true) //使用自带的gallery
            builder.setCorrectImage(true) //纠正图片
            getTakePhoto().setTakePhotoOptions(builder.create())
        }

        /**
         * 配置压缩参数
         */
        private fun configureCompress() {
            // Luban compression caps images at 800x800 and 200 * 1024 = 204800 bytes.
            val option = LubanOptions.Builder()
                .setMaxHeight(800)
                .setMaxWidth(800)
                .setMaxSize(200 * 1024) //最大200K
                .create()
            val config = CompressConfig.ofLuban(option)
            // The uncompressed original is not kept, so takeSuccess works with the compressed
            // path.
            config.enableReserveRaw(false)
            getTakePhoto().onEnableCompress(config, false)
        }

        /**
         * 获取拍照对象
         *
         * @return TakePhoto
         */
        private fun getTakePhoto(): TakePhoto {
            if (takePhoto == null) {
                // The proxy wraps TakePhotoImpl so that each helper call first goes through invoke
                // for the permission check.
                takePhoto = TakePhotoInvocationHandler.of(this)
                    .bind(TakePhotoImpl(this, this)) as TakePhoto
            }
            return takePhoto!!
        }

        override fun takeFail(result: TResult?, msg: String?) {
            showToast("图片获取失败  ")
            Logger.d(msg)
        }

        override fun takeCancel() {}

        override fun takeSuccess(result: TResult) {
            Logger.d(result.image.compressPath)
            // The background block does nothing itself; the upload is simply run on the UI thread.
            doAsync {
                uiThread {
                    presenter?.uploadAvatar(result.image.compressPath)
                }
            }
        }

        override fun onHeadIconUploadFail() {
            showResToast(R.string.head_icon_upload_fail_retry)
        }


        /**
         * These codes must stay distinct, because onFragmentResult tells the two pickers apart
         * only by them.
         */
        private val industryRequestCode = 102
        private val classificationRequestCode = 103
        fun bindData2View() {
            // Event 106 can arrive after the view is gone, and the synthetic view lookups below
            // would fail without a view.
            if (view == null)
                return
            val sessionInfo = UserUtils.getSessionInfo()
            sessionInfo?.userInfo?.apply {
                // A null or empty avatar URL shows the upload prompt instead of an image.
                if (avatarPicUrl.isNullOrEmpty()) {
                    kvAvatar.setBottomHintText(getString(R.string.please_upload_avatar))
                } else {
                    kvAvatar.setBottomHintText("")
                    kvAvatar.setHeadIcon(avatarPicUrl)
                }

                kvName.setBottomText(showname)
                kvRealName.setBottomText(realname)
                // Code 0 shows the select prompt, 1 shows 男, and any other value shows 女.
                kvGender.setBottomText(when (gender) {
                    0 -> getString(R.string.please_select)
                    1 -> "男"
                    else -> "女"
                })
                if (UserUtils.getSessionInfo()?.userInfo?.genderLocked == 1) {
                    kvGender.hideRightArrow()
                }
                // A zero or negative location skips the lookup; the address is resolved off the
                // main thread and set with ?. because the view may be gone by then.
                if (location > 0)
                    doAsync {
                        val address = AddressUtils.getAddressByCode(location.toString())
                        uiThread {
                            kvAddress?.setBottomText(address)
                        }
                    }
                // Names are joined with two spaces; a null record list passes null as the text.
                kvIndustry.setBottomText(
                    industryRecords?.joinToString("  ") {
                        it!!.name} )
                kvGoodAt.setBottomText(
                    classificationRecords?.joinToString("  ") {
                        it!!.name}
                )


                kvPersonalIntro.setBottomText(personalBrief)

            }

        }

        override fun onResume() {
            super.onResume()
            bindData2View()
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }


        override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle) {
            super.onFragmentResult(requestCode, resultCode, data)
            if (requestCode == industryRequestCode && resultCode == Activity.RESULT_OK) {
                // Results that are not RESULT_OK are ignored; the cast is unchecked, and this
                // branch reads its key as a literal string while the other branch gets it from
                // PubSafeSelectFragment.
                val resultData = data.getSerializable("arg_bean_array") as ArrayList<IndustryBean>
                presenter?.updateIndustries(resultData)
            } else if (requestCode == classificationRequestCode && resultCode == Activity.RESULT_OK) {
                val resultData = data.getSerializable(PubSafeSelectFragment.getArgBeanArrayKey()) as ArrayList<ClassificationBean>
                presenter?.updateClassifications(resultData)
            }
        }


}
