/*
 * Shows and edits the signed-in user's profile: each row opens a child fragment, a picker popup or
 * the avatar photo flow. Picker and child-fragment choices are written into the shared profile
 * from UserUtils.getUserProfile(), and bindData2View then redraws every row from
 * UserUtils.getUserProfileCopy(). The avatar flow runs permission check, action popup, TakePhoto
 * capture or gallery with a square crop and Luban compression, then hands the compressed path to
 * the presenter's uploadAvatar. TakePhoto only works if this fragment forwards onCreate,
 * onSaveInstanceState, onActivityResult and permission results to it. Rows are redrawn on resume,
 * after child results, after picker choices and on an EventBus event equal to 106.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.app.Activity
import com.lorvovo.hsehome.util.ScreenUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.mvp.fragment.account.bean.ClassificationRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.IndustryRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonalDataNewPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalIntroInputNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdateNickNameNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdateRealNameNewFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubIndustrySelectNewFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubSafeSelectFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.MyKeyValueDoubleLineView
import com.lorvovo.hsehome.view.pop.PopAddressSelector
import com.lorvovo.hsehome.view.pop.PopMoreItem
import com.lorvovo.hsehome.view.pop.PopSinglePicker
import com.ywp.addresspickerlib.AddressPickerView
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 个人资料（新版）。
 */
class PersonBasicDataNewFragment : EnterpriseInfoView(), TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Created lazily by getTakePhotoInstance; pendingInvokeParam keeps the call that was waiting
     * on a permission so onRequestPermissionsResult can resume it.
     */
    private var takePhoto: TakePhoto? = null
    private var pendingInvokeParam: InvokeParam? = null

    // 行业选择
    private val industryRequestCode = 102
    // 擅长领域选择
    private val classificationRequestCode = 103

    override val layout: Int by lazy {
        R.layout.fragment_person_basic_data_new
    }

    /**
     * initView must run here rather than in onCreate, because it reads the rows through
     * requireView().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        subscribeEvents()
    }

    /**
     * Redraws on every resume, so the rows reflect the profile each time this screen becomes
     * active again.
     */
    override fun onResume() {
        super.onResume()
        bindData2View()
    }

    private fun initView() {
        val nv = requireView().findViewById<TextView>(R.id.centerTitle)
        nv.text = getString(R.string.id_authentication)

        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }

        // 头像
        val kvAvatar = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvAvatar)
        kvAvatar.setOnClick {
            requestPhotoPermissionThenPick()
        }

        // 个人简介
        val kvIntro = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvPersonalIntro)
        kvIntro.setOnClick {
            start(PersonalIntroInputNewFragment.newInstance())
        }

        // 昵称
        val kvName = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvName)
        kvName.setOnClickListener {
            start(UpdateNickNameNewFragment.create())
        }

        // 真实姓名
        val kvRealName = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvRealName)
        kvRealName.setOnClick {
            start(UpdateRealNameNewFragment.newInstance())
        }

        // 性别
        val kvGender = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvGender)
        kvGender.setOnClick {
            // The picker opens unless genderLocked is exactly 1; with no profile the comparison is
            // null != 1, so the picker still opens.
            if (UserUtils.getUserProfileCopy()?.genderLocked != 1) {
                showGenderPicker()
            }
        }

        // 所在地区
        val kvAddress = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvAddress)
        kvAddress.setOnClick {
            showAddressPicker()
        }

        // 行业
        val kvIndustry = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvIndustry)
        kvIndustry.setOnClick {
            // The current industries are turned into beans (id and name) so the select screen can
            // open with them preselected.
            val industryList = arrayListOf<IndustryBean>()
            UserUtils.getUserProfileCopy()?.industryRecords?.let { records ->
                industryList.addAll(records.map { IndustryBean(it.hhIndustryId, it.name) })
            }
            val fragment = PubIndustrySelectNewFragment.newInstance(industryList, isAllowEmpty = true)
            startForResult(fragment, industryRequestCode)
        }

        // 擅长领域
        val kvGoodAt = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvGoodAt)
        kvGoodAt.setOnClick {
            // Same preselection as for industries, built from the classification records.
            val classificationList = arrayListOf<ClassificationBean>()
            UserUtils.getUserProfileCopy()?.classificationRecords?.let { records ->
                classificationList.addAll(records.map { ClassificationBean(it.hhClassificationId, it.name) })
            }
            val fragment = PubSafeSelectFragment.newInstance(classificationList, subData = false,
                allowEmpty = true)
            startForResult(fragment, classificationRequestCode)
        }
    }

    /**
     * Only results whose request code matches and whose resultCode is RESULT_OK are applied;
     * anything else is ignored.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle) {
        super.onFragmentResult(requestCode, resultCode, data)
        when {
            requestCode == industryRequestCode && resultCode == Activity.RESULT_OK -> {
                // The select screen returns the full new selection, which replaces the old records
                // instead of being merged with them.
                val industryList = data.getSerializable("arg_bean_array")
                                as ArrayList<IndustryBean>
                val newRecords = arrayListOf<IndustryRecordItem>()
                val industryIds = arrayListOf<Any?>()
                industryList.forEach {
                    newRecords.add(IndustryRecordItem(it.idstId, it.name))
                    industryIds.add(it.idstId)
                }
                // Written through getUserProfile(), not through the copy that bindData2View reads.
                UserUtils.getUserProfile()?.industryRecords = newRecords
                bindData2View()
            }
            requestCode == classificationRequestCode
                    && resultCode == Activity.RESULT_OK -> {
                // The bundle key comes from PubSafeSelectFragment itself, so it stays in step with
                // the key that screen writes.
                val classificationId =
                    data.getSerializable(PubSafeSelectFragment.getArgBeanArrayKey())
                            as ArrayList<ClassificationBean>
                val newRecords = arrayListOf<ClassificationRecordItem>()
                classificationId.forEach {
                    newRecords.add(ClassificationRecordItem(it.clsId, it.name))
                }
                UserUtils.getUserProfile()?.classificationRecords = newRecords
                bindData2View()
            }
        }
    }

    private fun subscribeEvents() {
        // Subscribes to every event type through the base class's disposables and filters by value
        // in onEvent.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(obj: Any) {
                // Equality on a boxed Any, so only an Int equal to 106 triggers a redraw; every
                // other event is ignored.
                if (obj == 106) {
                    bindData2View()
                }
            }

            override fun onError(e: Throwable) {
                Logger.e(e)
                Logger.e(e.localizedMessage)
            }
        })
    }

    /**
     * The photo popup opens only from onPermissionGranted; no other callback is overridden here.
     */
    private fun requestPhotoPermissionThenPick() {
        requestPermission(object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted() {
                showPhotoPicker()
            }
        })
    }

    private fun showPhotoPicker() {
        val popMoreItem = PopMoreItem(
            _mActivity,
            arrayListOf(
                getString(R.string.take_photo),
                getString(R.string.get_from_photo_or_file),
                getString(R.string.cancel)
            ),
            object : PopMoreItem.OnPopItemClickListener {
                // Every tap, Cancel included, builds a new target file path, creates missing
                // parent folders and reapplies compress and photo options; only positions 0
                // (camera) and 1 (gallery) start TakePhoto.
                override fun onItemClick(position: Int) {
                    // Plain string concatenation of the cache dir, the current millis and ".jpg",
                    // so each pick gets a distinct name.
                    val file = File(StoragePaths.getCacheDir() + System.currentTimeMillis() + ".jpg")
                    if (!file.parentFile.exists()) file.parentFile.mkdirs()
                    val imageUri = Uri.fromFile(file)
                    configureCompress()
                    configureTakePhotoOptions()
                    when (position) {
                        // Both branches crop into the same Uri with the options built by
                        // buildCropOptions.
                        0 -> getTakePhotoInstance().onPickFromCaptureWithCrop(imageUri, buildCropOptions())
                        1 -> getTakePhotoInstance().onPickFromGalleryWithCrop(imageUri, buildCropOptions())
                    }
                }
            }
        )
        popMoreItem.showPopupWindow()
    }

    /**
     * compressPath is the file produced by the Luban settings in configureCompress; with no
     * presenter nothing is uploaded.
     */
    override fun takeSuccess(result: TResult) {
        Logger.d(result.image.compressPath)
        doAsync {
            uiThread {
                presenter?.uploadAvatar(result.image.compressPath)
            }
        }
    }

    override fun takeFail(result: TResult?, msg: String?) {
        showToast("图片获取失败  ")
        Logger.d(msg)
    }

    override fun takeCancel() {
        // do nothing
    }

    /**
     * Square 1:1 crop whose output side is three quarters of the screen width with integer
     * division, e.g. width 1080 gives 1080 * 3 / 4 = 810, so 810 x 810.
     */
    private fun buildCropOptions(): CropOptions {
        val builder = CropOptions.Builder()
        builder.setAspectX(1).setAspectY(1)
        builder.setOutputX(ScreenUtils.getScreenWidth() * 3 / 4)
            .setOutputY(ScreenUtils.getScreenWidth() * 3 / 4)
        // Uses TakePhoto's own crop screen for the crop step.
        builder.setWithOwnCrop(true)
        return builder.create()
    }

    /**
     * Called by the TakePhoto proxy before a guarded method runs. If the check returns WAIT, the
     * call is stored and the permission result later resumes it; the returned type tells the proxy
     * whether to go on now.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.pendingInvokeParam = invokeParam
        }
        return type
    }

    /**
     * Called when the avatar upload fails; shows a retry toast.
     */
    override fun onHeadIconUploadFail() {
        showResToast(R.string.head_icon_upload_fail_retry)
    }

    /**
     * Compression limits are 800 x 800 pixels and 200 * 1024 = 204800 bytes;
     * enableReserveRaw(false) means the uncompressed original is not kept.
     */
    private fun configureCompress() {
        val builder = LubanOptions.Builder()
        builder.setMaxHeight(800)
        builder.setMaxWidth(800)
        builder.setMaxSize(200 * 1024)
        val config = CompressConfig.ofLuban(builder.create())
        config.enableReserveRaw(false)
        getTakePhotoInstance().onEnableCompress(config, false)
    }

    private fun configureTakePhotoOptions() {
        val builder = TakePhotoOptions.Builder()
        // TakePhoto's own gallery is used, and setCorrectImage enables its image rotation
        // correction.
        builder.setWithOwnGallery(true)
        builder.setCorrectImage(true)
        getTakePhotoInstance().setTakePhotoOptions(builder.create())
    }

    /**
     * The instance is wrapped by TakePhotoInvocationHandler so its guarded methods go through
     * invoke; both this fragment's listeners, result and permission, are passed in.
     */
    private fun getTakePhotoInstance(): TakePhoto {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
            return takePhoto as TakePhoto
        }
        return takePhoto as TakePhoto
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is handed to PermissionManager together with the stored call, so a pick that
        // waited on permission can go on.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this.activity, type, pendingInvokeParam, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // TakePhoto is created and restored before super.onCreate, as the first point where its
        // saved state is available.
        getTakePhotoInstance().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets TakePhoto keep its pending capture state across a rebuild.
        getTakePhotoInstance().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Camera, gallery and crop results come back here first, so TakePhoto can finish the pick
        // and call takeSuccess, takeFail or takeCancel.
        getTakePhotoInstance().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showGenderPicker() {
        val popSinglePicker = PopSinglePicker(context!!,
            mData = arrayListOf(getString(R.string.man), getString(R.string.woman)),
            listener = object : PopSinglePicker.OnPopItemClickListener {
                override fun onItemClick(position: Int) {
                    // Maps list position to the stored code: 0 (man) gives 1, 1 (woman) gives 2,
                    // any other position gives 0.
                    UserUtils.getUserProfile()?.gender = when (position) {
                        0 -> {
                            1 // man
                        }
                        1 -> {
                            2 // woman
                        }
                        else -> {
                            0 // unknown
                        }
                    }
                    bindData2View()
                }
            })
        popSinglePicker.showPopupWindow()
    }

    private fun showAddressPicker() {
        val popAddressSelector = PopAddressSelector(context!!)
        popAddressSelector.setOnAddressListener(object : AddressPickerView.OnAddressPickerSureListener {
            override fun onSureClick(province: String?, city: String?,
                                     area: String?, districtCode: String?) {
                // Only the district code is stored, as an Int; bindData2View turns it back into
                // text through AddressUtils.
                UserUtils.getUserProfile()?.location = districtCode!!.toInt()
                bindData2View()
                popAddressSelector.dismiss()
            }
        })
        popAddressSelector.showPopupWindow()
    }

    /**
     * Returns at once if the view is gone or there is no profile, so it is safe to call from
     * callbacks after the view is destroyed.
     */
    fun bindData2View() {
        if (view == null) {
            return
        }
        val userProfile = UserUtils.getUserProfileCopy() ?: return
        // 昵称
        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvName)
            .setBottomText(userProfile.nickname)
        // 真实姓名
        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvRealName)
            .setBottomText(userProfile.realname)
        // 性别
        val kvGender = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvGender)
        // Gender 0 shows the "please select" prompt, 1 shows 男 and any other value shows 女.
        kvGender.setBottomText(
            when (userProfile.gender) {
                0 -> getString(R.string.please_select)
                1 -> "男"
                else -> "女"
            }
        )
        val genderLocked = UserUtils.getUserProfileCopy()?.genderLocked == 1
        // The arrow is hidden when gender is locked; nothing here shows it again.
        if (genderLocked) {
            kvGender.hideRightArrow()
        }
        // 地址
        if (userProfile.location > 0) {
            doAsync {
                val address = AddressUtils.getAddressByCode(userProfile.location.toString())
                uiThread {
                    view?.findViewById<MyKeyValueDoubleLineView>(R.id.kvAddress)
                        ?.setBottomText(address)
                }
            }
        }
        // 行业
        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvIndustry)
            .setBottomText(userProfile.industryRecords?.joinToString("  ") { it.name })
        // 擅长领域
        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvGoodAt)
            .setBottomText(userProfile.classificationRecords?.joinToString("  ") { it.name })
        // 简介
        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvPersonalIntro)
            .setBottomText(userProfile.personalBrief)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The presenter is built with the fragment's context, so this needs an attached fragment.
     */
    override fun createPresenter(): PersonalDataBasePresenter {
        return PersonalDataNewPresenter(context!!)
    }

    companion object Factory {
        /**
         * Returns a new fragment with no arguments; everything it shows is read from UserUtils.
         */
        fun createFragment(): PersonBasicDataNewFragment {
            return PersonBasicDataNewFragment()
        }
    }
}
