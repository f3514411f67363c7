/*
 * Shows and edits an organisation's profile from the company info in the cached session.
 * onViewCreated wires click handlers in initView, fills the texts in bindData2View, then
 * subscribes to the event bus so that an event equal to 106 redraws the screen. Rows open editor
 * or selector fragments; selectors report back through onFragmentResult, matched by the
 * request-code fields, and the chosen lists go to EnterpriseInfoPresenter. The head icon is picked
 * through a lazily built TakePhoto instance that gets this fragment's lifecycle, activity-result
 * and permission callbacks, and a successful pick is uploaded through the presenter.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.annotation.SuppressLint
import com.lorvovo.hsehome.util.ScreenUtils
import org.jetbrains.anko.textColor
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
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
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.contract.photo.RetryListener
import com.lorvovo.hsehome.db.AddressUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.mvp.fragment.account.bean.CertificateRecordItem
import com.lorvovo.hsehome.mvp.fragment.manage.view.ManageFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.CertificateRecordAdapter
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.EnterpriseInfoPresenter
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubIndustrySelectFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubSafeSelectFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.common.DisplayImageFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.MyKeyValueInputView
import com.lorvovo.hsehome.view.pop.PopMoreItem
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Acts as the presenter's RetryListener view. TakeResultListener receives the photo pick outcome,
 * and InvokeListener lets the TakePhoto proxy check permissions before each pick.
 */
class EnterpriseInfoFragment : MvpBackFragment<RetryListener, EnterpriseInfoPresenter>(),
        RetryListener,
        TakePhoto.TakeResultListener,
        InvokeListener {

    companion object {
        @JvmStatic
        fun newInstance(): EnterpriseInfoFragment {
            return EnterpriseInfoFragment()
        }
    }

    /**
     * Does nothing on click. bindData2View assigns it to the name row to replace the
     * editor-opening listener set in initView, so that row no longer reacts.
     */
    private object ProductOnClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    /**
     * Stays null until the first getTakePhoto call. onCreate makes that call, so the instance
     * exists before any view code runs.
     */
    private var takePhoto: TakePhoto? = null

    /**
     * Holds the pick request that was waiting on a runtime permission, so
     * onRequestPermissionsResult can hand it back to PermissionManager.
     */
    private var pendingInvokeParam: InvokeParam? = null

    /**
     * Builds the instance once and then reuses it. TakePhotoImpl is wrapped in a
     * TakePhotoInvocationHandler proxy bound to this fragment, so calls on the returned object
     * first go through invoke() for a permission check.
     */
    private fun getTakePhoto(): TakePhoto? {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this)
                    .bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto
    }

    /**
     * Sets up Luban compression with an 800 by 800 pixel limit and a size limit of 200 * 1024 =
     * 204800 bytes, with enableReserveRaw(false). The result's compressPath is what takeSuccess
     * uploads.
     */
    private fun configureCompress() {
        val compressConfig = CompressConfig.ofLuban(
                LubanOptions.Builder()
                        .setMaxHeight(800)
                        .setMaxWidth(800)
                        .setMaxSize(200 * 1024)
                        .create()
        ).apply { enableReserveRaw(false) }

        getTakePhoto()!!.onEnableCompress(compressConfig, false)
    }

    /**
     * Turns on the library's own gallery and its image-correction flag for the next pick.
     */
    private fun configureTakePhotoOptions() {
        getTakePhoto()!!.setTakePhotoOptions(
                TakePhotoOptions.Builder().apply {
                    setWithOwnGallery(true)
                    setCorrectImage(true)
                }.create()
        )
    }

    /**
     * Asks for a square crop that is three quarters of the screen width. With integer maths a 1080
     * px wide screen gives 1080 * 3 / 4 = 810, so the output is 810 by 810.
     */
    private fun buildCropOptions(): CropOptions {
        return CropOptions.Builder()
                .setOutputX(ScreenUtils.getScreenWidth() * 3 / 4)
                .setOutputY(ScreenUtils.getScreenWidth() * 3 / 4)
                .setWithOwnCrop(true)
                .create()
    }

    override fun getLayoutId() = R.layout.fragment_setenterprise_info

    /**
     * Left empty. The view setup runs in the no-argument initView, called from onViewCreated once
     * the view exists.
     */
    override fun initView(view: Bundle?) {}


    @SuppressLint("CheckResult")
    private fun checkPermissionAndPickPhoto() {

        // Users with the department-admin role get an early return here, so tapping the head icon
        // starts no permission request or picker for them.
        if (UserUtils.hasDepartmentAdminRole()) {
            return
        }

        // requestPermission comes from the base fragment. The photo chooser opens only from the
        // granted callback; denial just runs the default callback.
        requestPermission(object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted() {

                showPhotoChooser()
            }

            override fun onPermissionDenied() {
                super.onPermissionDenied()
            }
        })

    }

    private fun showPhotoChooser() {
        val items = arrayListOf(getString(R.string.take_photo), getString(R.string.get_from_photo_or_file), getString(R.string.cancel))
        PopMoreItem(_mActivity, items, object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(i: Int) {
                // Each pick targets a new file named after the current time in milliseconds under
                // the cache directory. The parent directories are created if missing so the
                // capture or crop output has somewhere to go.
                val file = File(StoragePaths.getCacheDir() + System.currentTimeMillis() + ".jpg")
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }

                val imageUri = Uri.fromFile(file)

                // Compression and options are applied again before every pick, because they are
                // set on the shared TakePhoto instance.
                configureCompress()
                configureTakePhotoOptions()

                // Index 0 is the camera and index 1 is the gallery. Index 2, the cancel entry, has
                // no branch, so no pick starts.
                when (i) {
                    0 -> getTakePhoto()!!.onPickFromCaptureWithCrop(imageUri, buildCropOptions())

                    1 -> getTakePhoto()!!.onPickFromGalleryWithCrop(imageUri, buildCropOptions())
                }
            }
        }).showPopupWindow()
    }

    private fun registerEventListener() {
        // Listens for events of any type, but only an event equal to the Int 106 triggers a redraw
        // from the session; every other event is ignored. The subscription is added to the
        // fragment's disposables container.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(event: Any) {
                if (event == 106) {
                    bindData2View()
                }
            }

            override fun onError(t: Throwable) {
                Logger.e(t)
                Logger.e(t.localizedMessage)
            }
        })
    }

    // 企业类型
    private val requestIndustry = 102
    // 可提供
    private val requestService = 106
    //专属标签
    private val requestClassification = 103

    /**
     * These four codes tag the startForResult calls and are matched in onFragmentResult. They must
     * stay distinct from one another, or results would go to the wrong branch.
     */
    private val requestCertificate = 105

    /**
     * Must run before bindData2View, which casts the RecyclerView's adapter set at the end of this
     * method. Every findViewById here uses view!!, so it is only valid after the view has been
     * created.
     */
    private fun initView() {
        view!!.findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        view!!.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.organization_info)
        val sessionInfo = UserUtils.getSessionInfo()
        // The click handlers below all read this companyInfo, captured once here. If
        // UserUtils.getSessionInfo() is replaced later, these handlers still pass the values from this
        // snapshot.
        val companyInfo = sessionInfo?.companyInfo

        // In personal mode the target is the user's huid. Otherwise it is the company id, passed
        // with false. A null id becomes the text "null" through string interpolation.
        view!!.findViewById<MyKeyValueInputView>(R.id.mkvMyHome).setRightOnclick {
            if (UserUtils.isPersonalMode()) {
                val userInfo = UserUtils.getSessionInfo()?.userInfo
                start(SaferInformationFragment.newInstance("${userInfo?.huid}"))
            } else {
                start(SaferInformationFragment.newInstance("${companyInfo?.companyId}", false))
            }
        }


        // When contentStrictMode is "2", five sections are hidden: attestation, head icon,
        // products, photos and certificates. Any other value shows all five.
        if (AppSettings.contentStrictMode == "2") {
            //企业版隐藏  应急机构 ， 头像， 企业产品，企业照片， 证书

            view!!.findViewById<View>(R.id.mkvAttest).visibility = View.GONE

            view!!.findViewById<View>(R.id.llHeadIcon).visibility = View.GONE

            view!!.findViewById<View>(R.id.llProduct).visibility = View.GONE

            view!!.findViewById<View>(R.id.llPhoto).visibility = View.GONE

            view!!.findViewById<View>(R.id.llCertificate).visibility = View.GONE

        } else { //应急版

            view!!.findViewById<View>(R.id.mkvAttest).visibility = View.VISIBLE

            view!!.findViewById<View>(R.id.llHeadIcon).visibility = View.VISIBLE

            view!!.findViewById<View>(R.id.llProduct).visibility = View.VISIBLE

            view!!.findViewById<View>(R.id.llPhoto).visibility = View.VISIBLE

            view!!.findViewById<View>(R.id.llCertificate).visibility = View.VISIBLE
        }

        // The picker flow goes through the admin-role check and the permission request before the
        // chooser appears.
        view!!.findViewById<LinearLayout>(R.id.llHeadIcon).setOnClickListener {
            checkPermissionAndPickPhoto()
        }

        // Each simple editor receives the current value, or an empty string when the session has
        // none.
        view!!.findViewById<LinearLayout>(R.id.llEnterpriseName).setOnClickListener {
            val includeName = companyInfo?.companyName ?: ""
            start(CompanyNameEditFragment.newInstance(includeName))
        }
        view!!.findViewById<LinearLayout>(R.id.llPeople).setOnClickListener {
            val includeName = companyInfo?.contactPerson ?: ""
            start(EnterpriseContactFragment.newInstance(includeName))
        }

        view!!.findViewById<LinearLayout>(R.id.llPhone).setOnClickListener {
            val includeName = companyInfo?.contactPhone ?: ""
            start(EnterpriseContactPhoneFragment.newInstance(includeName))
        }

        // Location and address are passed as they are, so either may be null when the session
        // lacks company info.
        view!!.findViewById<LinearLayout>(R.id.llAddress).setOnClickListener {

            start(EnterpriseAddressFragment.newInstance(companyInfo?.location, companyInfo?.address))
        }

        view!!.findViewById<LinearLayout>(R.id.llDes).setOnClickListener {
            val includeName = companyInfo?.companySentence ?: ""
            start(CompanySummaryFragment.newInstance(includeName))
        }

        view!!.findViewById<LinearLayout>(R.id.llIndustry).setOnClickListener {

            // The current industry records are turned into IndustryBean(id, name) items so the
            // selector opens with them preselected. A null record list leaves the preselection
            // empty.
            val selectList = arrayListOf<IndustryBean>()
            companyInfo?.industryRecords?.map { it -> IndustryBean(it.hhIndustryId, it.name) }?.apply {
                selectList.addAll(this)
            }
            startForResult(PubIndustrySelectFragment.newInstance(selectList), requestIndustry)
        }

        view!!.findViewById<LinearLayout>(R.id.llService).setOnClickListener {
            val selectList = arrayListOf<IndustryBean>()
            companyInfo?.businessIndustryRecords?.map { it -> IndustryBean(it.hhIndustryId, it.name) }?.apply {
                selectList.addAll(this)
            }
            startForResult(ServiceAreaSelectFragment.newInstance(selectList), requestService)
        }

        // Same preselection as above, but for classification records, passed to
        // PubSafeSelectFragment with false.
        view!!.findViewById<LinearLayout>(R.id.llSpecial).setOnClickListener {
            val selectList = arrayListOf<ClassificationBean>()
            companyInfo?.classificationRecords?.map { ClassificationBean(it.hhClassificationId, it.name) }?.apply {
                selectList.addAll(this)
            }
            startForResult(PubSafeSelectFragment.newInstance(selectList, false), requestClassification)
        }

        view!!.findViewById<LinearLayout>(R.id.llProduct).setOnClickListener {
            start(EnterpriseProductFragment.newInstance())
        }

        view!!.findViewById<LinearLayout>(R.id.llIntroduction).setOnClickListener {
            start(EnterpriseIntroductionFragment.newInstance())
        }

        view!!.findViewById<LinearLayout>(R.id.llPhoto).setOnClickListener {
            start(EnterprisePhotoFragment.newInstance())
        }

        view!!.findViewById<LinearLayout>(R.id.llMerit).setOnClickListener {
            start(CompanyAdvantageEditFragment.newInstance())
        }

        //管理人员不允许新增资质
        if (UserUtils.hasDepartmentAdminRole()) {
            view!!.findViewById<TextView>(R.id.tvAddCertificate).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tvAddCertificate).visibility = View.VISIBLE
        }
        // true opens the certificate screen in add mode. The row click below opens the same screen
        // with false, the item and its position. Both report back under requestCertificate.
        view!!.findViewById<TextView>(R.id.tvAddCertificate).setOnClickListener {
            startForResult(EnterpriseCertificateFragment.newInstance(true), requestCertificate)
        }

        // Uses a custom divider drawable and needs a non-null context, so it must run while the
        // fragment is attached.
        val decoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
            val dr = ContextCompat.getDrawable(context!!, R.drawable.shape_dividing_line)!!
            setDrawable(dr)
        }

        view!!.findViewById<RecyclerView>(R.id.rlCertificate).let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(decoration)

            // Starts with an empty list. bindData2View and onFragmentResult fill it later from the
            // session's certificate records.
            val adapter = CertificateRecordAdapter(R.layout.item_enterprise_certificate, arrayListOf())

            //点击资质显示详情
            adapter.setOnItemClickListener(CertificateItemClickListener(adapter, this, decoration))

            //点击图片放大图片
            adapter.setOnItemChildClickListener(CertificateChildClickListener(adapter, this, decoration))

            it.adapter = adapter
        }
    }


    /**
     * Reads the item from the adapter passed in, not from the adapter1 parameter, and casts
     * data[position] to CertificateRecordItem. The position is forwarded so the certificate screen
     * knows which row it edits.
     */
    private class CertificateItemClickListener(private val adapter: CertificateRecordAdapter, private val fragment: EnterpriseInfoFragment, decoration: DividerItemDecoration) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter1: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            val data = adapter.data[position] as CertificateRecordItem
            fragment.startForResult(EnterpriseCertificateFragment.newInstance(false, data, position), fragment.requestCertificate)
        }

    }

    /**
     * Opens the full image for the tapped row's picUrl and passes the clicked child view to
     * DisplayImageFragment.
     */
    private class CertificateChildClickListener(private val adapter: CertificateRecordAdapter, private val fragment: EnterpriseInfoFragment, decoration: DividerItemDecoration) : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter1: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            val data = DisplayImageFragment.Companion.newInstance((adapter.data[position] as CertificateRecordItem).picUrl, view)
            fragment.apply {
                val transaction = extraTransaction()
                // All four animations are set to 0, and startDontHideSelf opens the image screen
                // on top while this fragment stays in place underneath.
                transaction.setCustomAnimations(0, 0, 0, 0)
                transaction.startDontHideSelf(data)
            }
        }

    }

    /**
     * Needs an attached context; context!! throws if the presenter is created while detached.
     */
    override fun createPresenter(): EnterpriseInfoPresenter {
        return EnterpriseInfoPresenter(context!!)
    }

    /**
     * The TakePhoto proxy calls this before a pick. When the result is WAIT, the request is stored
     * so it can be resumed once the permission dialog answers.
     */
    override fun invoke(invokeParam: InvokeParam)
            : PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this)
                , invokeParam.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            pendingInvokeParam = invokeParam
        }
        return type
    }

    /**
     * 头像上传失败重试
     */
    override fun showRetry() {
        // Presenter callback shown when the logo upload fails.
        showResToast(R.string.head_icon_upload_fail_retry)
    }


    /**
     * Camera, gallery and crop results are handed to TakePhoto before the base class, so the
     * library can finish the pick and call takeSuccess or takeFail.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getTakePhoto()!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Creates the TakePhoto instance and lets it read its saved state before the base fragment's
     * own onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        getTakePhoto()!!.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    /**
     * Turns the grant result into a permission type and resumes or cancels pendingInvokeParam.
     * That field is null if no pick was waiting.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(activity, type, pendingInvokeParam, this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves TakePhoto's in-progress state so a pick that spans recreation of the fragment can
        // still complete.
        getTakePhoto()!!.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: handlers and the adapter come first, then the data bind that relies
        // on that adapter, then the event subscription that calls bindData2View again later.
        initView()
        bindData2View()
        registerEventListener()
    }

    override fun takeCancel() {

    }

    /**
     * Shows a fixed message and logs the library's reason at debug level.
     */
    override fun takeFail(result: TResult?, msg: String?) {
        showToast("图片获取失败  ")
        Logger.d(msg)
    }

    override fun takeSuccess(result: TResult) {
        // Only the compressed file path is logged and uploaded. doAsync immediately switches back
        // with uiThread, so uploadCompanyLogo is called on the main thread.
        Logger.d(result.image.compressPath)
        doAsync {
            uiThread {
                presenter?.uploadCompanyLogo(result.image.compressPath)
            }
        }
    }

    //请求到的结果回调
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Results are handled only when they are RESULT_OK and carry a bundle, even for
        // certificates, whose bundle is not read.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == requestIndustry) {
                // The industry and service selectors return their lists under "arg_bean_array";
                // the classification selector's key comes from PubSafeSelectFragment. Each list is
                // handed to the presenter without redrawing here.
                val list = data.getSerializable("arg_bean_array") as ArrayList<IndustryBean>
                presenter?.updateIndustryRecords(list)
            } else if (requestCode == requestService) {
                val list = data.getSerializable("arg_bean_array") as ArrayList<IndustryBean>
                presenter?.updateBusinessIndustryRecords(list)
            } else if (requestCode == requestClassification) {
                val list = data.getSerializable(PubSafeSelectFragment.getArgBeanArrayKey()) as ArrayList<ClassificationBean>
                presenter?.updateClassificationRecords(list)
            } else if (requestCode == requestCertificate) {
                // Refreshes the certificate rows from the session's current records rather than
                // from the returned bundle.
                val adapter = view!!.findViewById<RecyclerView>(R.id.rlCertificate).adapter as CertificateRecordAdapter
                val sessionInfo = UserUtils.getSessionInfo()
                val companyInfo = sessionInfo?.companyInfo
                adapter.setNewData(companyInfo?.certificateRecords)
            }
        }
    }

    /**
     * Reads the session fresh on each call and redraws every field from it. It runs after initView
     * and again on each bus event equal to 106.
     */
    fun bindData2View() {
        val sessionInfo = UserUtils.getSessionInfo()
        val companyInfo = sessionInfo?.companyInfo

        // A new attestation click handler is set on every bind. It resets the right-hand label to
        // match the current state and then opens the matching status screen. For COMPANY_ED it
        // only sets the label.
        view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightOnclick(View.OnClickListener {
            if (ManageFragment.userType == ManageFragment.UserType.COMPANY_ED) { // 应急部门
                // TODO 是否要进行跳转
                view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightText(getString(R.string.emergency_department))
            } else if (ManageFragment.userType == ManageFragment.UserType.COMPANY_HSE) { //应急机构
                view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightText(getString(R.string.agency_attest))
                start(AgencyStateFragment.newInstance())
            } else if (ManageFragment.userType == ManageFragment.UserType.COMPANY_REAL) { //企业认证身份
                view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightText(getString(R.string.enterprise_attest))
                start(CertifiedStatusFragment.newInstance())
            } else {
                // For the remaining user types, a pending REAL application is checked before a
                // pending HSE application. If neither has verifyPosting equal to 1, the user is
                // sent to TissueAttestFragment.
                val verifyRecord = companyInfo?.verifyList?.REAL
                val hseRecord = companyInfo?.verifyList?.HSE
                if (verifyRecord?.verifyPosting == 1) { //申请中
                    view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightText(getString(R.string.applying))
                    start(CertifiedStatusFragment.newInstance())
                } else if (hseRecord?.verifyPosting == 1) {
                    view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightText(getString(R.string.applying))
                    start(AgencyStateFragment.newInstance())
                } else {
                    view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightText(getString(R.string.no_cert))
                    start(TissueAttestFragment.newInstance())
                }
            }

        })

        //管理列表上的身份
        if (ManageFragment.userType == ManageFragment.UserType.COMPANY_ED) { // 应急部门
            // Only the COMPANY_ED label hides the arrow; the other labels keep it.
            view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightText(getString(R.string.emergency_department))
            view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).hideRightArrow()
        } else if (ManageFragment.userType == ManageFragment.UserType.COMPANY_HSE) { //应急机构
            view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightText(getString(R.string.agency_attest))

        } else if (ManageFragment.userType == ManageFragment.UserType.COMPANY_REAL) { //企业认证身份
            view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightText(getString(R.string.enterprise_attest))

        } else {
            // Same precedence as the click handler: REAL pending first, then HSE pending,
            // otherwise the no-certificate text.
            val verifyRecord = companyInfo?.verifyList?.REAL
            val hseRecord = companyInfo?.verifyList?.HSE
            if (verifyRecord?.verifyPosting == 1) { //申请中
                view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightText(getString(R.string.applying))
            } else if (hseRecord?.verifyPosting == 1) {
                view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightText(getString(R.string.applying))
            } else {
                view!!.findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightText(getString(R.string.no_cert))
            }
        }

        val headIcon = view!!.findViewById<CircleImageView>(R.id.ivHeadIcon)
        // The logo URL may be null; it is passed to loadHeadIconOss as it is.
        headIcon.loadHeadIconOss(companyInfo?.companyLogoPicUrl)

        val name = view!!.findViewById<TextView>(R.id.tvName)
        name.text = companyInfo?.companyName
        //应急身份不允许修改名称
        if (ManageFragment.userType == ManageFragment.UserType.COMPANY_REAL
                || ManageFragment.userType == ManageFragment.UserType.COMPANY_HSE
                || ManageFragment.userType == ManageFragment.UserType.COMPANY_ED) {
            // For the three certified user types, the name row loses its arrow, its click is
            // replaced with the no-op listener and the text turns grey. Nothing here restores
            // them; only initView sets the editor listener again.
            view!!.findViewById<ImageView>(R.id.ivNameArrow).visibility = View.INVISIBLE
            view!!.findViewById<LinearLayout>(R.id.llEnterpriseName).setOnClickListener(ProductOnClickListener)

            view!!.findViewById<TextView>(R.id.tvName).textColor = ContextCompat.getColor(context!!, R.color.standard_text_gray_b3b3b3)
        }

        view!!.findViewById<TextView>(R.id.tvPeople).text = companyInfo?.contactPerson
        view!!.findViewById<TextView>(R.id.tvPhone).text = companyInfo?.contactPhone
        // The region name is looked up off the main thread and written to tvAddress on the main
        // thread. A location of 0 skips the lookup and leaves tvAddress as it was.
        if (companyInfo == null || companyInfo.location != 0) {
            doAsync {
                val info = AddressUtils.getAddressByCode("${companyInfo?.location}")
                uiThread {
                    view!!.findViewById<TextView>(R.id.tvAddress).text = info
                }
            }
        }

        // The detailed address line and its divider appear only for a non-empty address. Otherwise
        // both are hidden and the text is cleared, so no old value stays behind after a redraw.
        if (companyInfo?.address != null && companyInfo.address?.isNotEmpty()!!) {
            view!!.findViewById<TextView>(R.id.tvAddressDes).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.layoutLine).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvAddressDes).text = companyInfo?.address
        } else {
            view!!.findViewById<TextView>(R.id.tvAddressDes).visibility = View.GONE
            view!!.findViewById<View>(R.id.layoutLine).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvAddressDes).text = ""
        }
        view!!.findViewById<TextView>(R.id.tvDes).text = companyInfo?.companySentence

        // Each name is followed by two spaces, so the names "A" and "B" show as "A  B  ". A null
        // list shows an empty text. The next two blocks join names the same way.
        view!!.findViewById<TextView>(R.id.tvIndustry).text = run {
            val stringBuilder = StringBuilder()
            companyInfo?.industryRecords?.apply {
                for (industryRecord in this) {
                    stringBuilder.append(industryRecord.name + "  ")
                }
            }

            stringBuilder
        }

        view!!.findViewById<TextView>(R.id.tvService).text = run {
            val stringBuilder = StringBuilder()
            companyInfo?.businessIndustryRecords?.apply {
                for (industryRecord in this) {
                    stringBuilder.append(industryRecord.name + "  ")
                }
            }

            stringBuilder
        }

        view!!.findViewById<TextView>(R.id.tvSpecial).text = run {
            val stringBuilder = StringBuilder()
            companyInfo?.classificationRecords?.apply {
                for (industryRecord in this) {
                    stringBuilder.append(industryRecord.name + "  ")
                }
            }

            stringBuilder
        }

        // The session's list is passed to setNewData as is. A null or empty list clears the rows
        // from an earlier bind.
        view!!.findViewById<RecyclerView>(R.id.rlCertificate).apply {
            (adapter as CertificateRecordAdapter).setNewData(companyInfo?.certificateRecords)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
