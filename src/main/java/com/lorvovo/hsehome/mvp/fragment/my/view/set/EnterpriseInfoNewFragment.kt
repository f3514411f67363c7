/*
 * Shows a company profile held in the UserUtils cache, lets the user edit it, and submits it.
 * Every screen update goes through bindData, which reads the cached copy from UserUtils and
 * repaints all rows; it runs after view creation, on resume, on some bus events and after each
 * successful fetch. Row taps open editor fragments, and list pickers return through
 * onFragmentResult, which writes the chosen records into the cached profile. Submitting turns the
 * cached profile into Gson JSON, rewrites its record lists as id arrays in parseInfoMap, posts it,
 * and refetches on success. While the cached checkStatus is "checking", the edit rows and the
 * submit button ignore taps. The logo goes through a TakePhoto crop and is uploaded by the
 * presenter.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.annotation.SuppressLint
import com.lorvovo.hsehome.util.ScreenUtils
import org.jetbrains.anko.textColor
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.google.gson.Gson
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
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.contract.photo.RetryListener
import com.lorvovo.hsehome.db.AddressUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.ClassificationRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.CompanyProfileInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.IndustryRecordItem
import com.lorvovo.hsehome.mvp.fragment.common.DisplayImageFragment
import com.lorvovo.hsehome.mvp.fragment.manage.view.ManageFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.CertificateRecordAdapter
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.EnterpriseInfoPresenter
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubIndustrySelectNewFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubSafeSelectFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubSafeSelectNewFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyKeyValueInputView
import com.lorvovo.hsehome.view.pop.PopMoreItem
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own TakePhoto result listener and permission InvokeListener, so the photo library
 * reports picks, failures and permission waits back into this fragment.
 */
class EnterpriseInfoNewFragment : MvpBackFragment<RetryListener, EnterpriseInfoPresenter>(), RetryListener,
    TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Built on first use: the invocation handler wraps TakePhotoImpl so that TakePhoto calls are
     * routed through invoke below for a permission check. onCreate touches it first, so it exists
     * before any picker is shown.
     */
    private val takePhoto by lazy {
        val invocationHandler = TakePhotoInvocationHandler.of(this)
        return@lazy invocationHandler
            .bind(TakePhotoImpl(this, this)) as TakePhoto
    }
    /**
     * Holds the pending call that invoke stored while the permission was in the WAIT state, so
     * onRequestPermissionsResult can hand it back to PermissionManager. It stays null until such a
     * wait happens.
     */
    private var invokeParam: InvokeParam? = null
    /**
     * Request codes for startForResult. onFragmentResult picks its branch by these values, so each
     * one must stay distinct.
     */
    private val industryRequestCode = 102
    private val businessIndustryRequestCode = 106
    private val classificationRequestCode = 103
    private val certificateRequestCode = 105

    /**
     * Set from each successful fetch. The views do not read it; they read the cached copy from
     * UserUtils instead.
     */
    private var companyProfile: CompanyProfileInfo? = null

    /**
     * Receives the cropped and compressed image. Only its compressPath is used, and it is handed
     * to the presenter for the logo upload. The upload call is posted through doAsync and
     * uiThread, so it runs on the main thread.
     */
    override fun takeSuccess(result: TResult) {
        val image = result.image
        Logger.d(image.compressPath)

        doAsync {
            uiThread {

                getPresenter()?.uploadCompanyLogo(result.image.compressPath)
            }
        }
    }

    /**
     * Shows a fixed failure toast and logs the library message. No retry is started here.
     */
    override fun takeFail(result: TResult?, msg: String?) {
        showToast("图片获取失败  ")
        Logger.d(msg)
    }

    override fun takeCancel() {
    }


    override fun initView(view: Bundle?) {
    }


    /**
     * Forwarded before the base class so that TakePhoto can finish a camera, gallery or crop flow
     * it started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        takePhoto.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * TakePhoto gets the saved state before the base class runs, so it can restore what it wrote
     * in onSaveInstanceState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        takePhoto.onCreate(savedInstanceState)

        super.onCreate(savedInstanceState)

    }

    /**
     * PermissionManager turns the grant results into a permission type. Together with the
     * invokeParam stored by invoke, it then resumes or drops the pending picker call.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this.activity, type, invokeParam, this)

    }

    /**
     * Lets TakePhoto store its in-flight settings in the bundle that onCreate later reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        takePhoto.onSaveInstanceState(outState)


        super.onSaveInstanceState(outState)
    }

    /**
     * Applied on every pick from showPhotoPickerDialog. It sets Luban compression bounded to 800
     * by 800 pixels and 200 * 1024 = 204800 bytes, and the raw file is not kept.
     */
    private fun applyCompression() {
        /**
         * 压缩图片
         * isReserveRaw:原片是否保留
         * setMaxSize:压缩后最大比例
         * setMaxPixel:压缩后最大尺寸
         */
        val config = CompressConfig.ofLuban(
            LubanOptions.Builder()
                .setMaxHeight(800)
                .setMaxWidth(800)
                .setMaxSize(200 * 1024)
                .create()
        )
        config.enableReserveRaw(false)
        takePhoto.onEnableCompress(config, false)
    }

    /**
     * Uses TakePhoto's own gallery and has it correct the image rotation.
     */
    private fun applyTakePhotoOptions() {
        val builder = TakePhotoOptions.Builder()

        builder.setWithOwnGallery(true)

        builder.setCorrectImage(true)
        takePhoto.setTakePhotoOptions(builder.create())
    }

    override fun getLayoutId(): Int = R.layout.fragment_setenterprise_info_new
    /**
     * Sends the cached profile to the server. If parseInfoMap returns null, nothing is posted. One
     * case: with no cached profile, Gson writes "null", which JSONObject rejects. Errors are
     * ignored. A zero result code triggers a refetch by the session's company id, so the cache and
     * the views take the server's version.
     */
    private fun submitCompanyProfile() {


        val map = parseInfoMap(Gson().toJson(currentCompanyProfile())) ?: return

        val json = JSONObject(map).toString()

        RetrofitApis.createCompanyProfileV2(
            json,
            object : MyObserver<BaseResult<Any>>(context) {


                override fun error(e: Throwable) {

                }

                override fun next(t: BaseResult<Any>) {
                    if (t.codeIsZero()) {
                        fetchCompanyProfile(UserUtils.getSessionInfo()?.companyInfo?.companyId.toString())

                    }
                }

            })


    }

    /**
     * Loads the profile for the given id, stores it in UserUtils and in companyProfile, then
     * repaints with bindData. Failures and non-zero codes are ignored and leave the current views
     * as they are.
     */
    private fun fetchCompanyProfile(companyId: String) {
        RetrofitApis.getCompanyProfileV2(companyId, object : MyObserver<BaseResult<CompanyProfileInfo>>(context) {

            override fun error(e: Throwable) {

            }

            override fun next(t: BaseResult<CompanyProfileInfo>) {
                if (t.codeIsZero()) {
                    UserUtils.setCompanyProfileInfo(t.data)

                    companyProfile = t.data
                    bindData()

                }
            }

        })

    }

    /**
     * Builds a square crop sized to three quarters of the screen width. On a screen 1080 pixels
     * wide, both sides come out as 1080 * 3 / 4 = 810.
     */
    private fun buildCropOptions(): CropOptions {
        val screenWidth = ScreenUtils.getScreenWidth()
        return CropOptions
            .Builder()
            .setOutputX(screenWidth * 3 / 4)
            .setOutputY(screenWidth * 3 / 4)
            .setWithOwnCrop(true).create()
    }

    /**
     * Reads the cached copy on each call, so the lock follows whatever profile UserUtils holds at
     * that moment. A missing profile or any other status counts as not checking.
     */
    private fun isCompanyChecking(): Boolean {
        return UserUtils.getCompanyProfileCopy()?.checkStatus == "checking"
    }

    /**
     * Every view and click handler reads through here instead of keeping the profile, so each read
     * goes back to UserUtils.
     */
    private fun currentCompanyProfile(): CompanyProfileInfo? {
        return UserUtils.getCompanyProfileCopy()
    }

    /**
     * Listens to every bus event, tied to the disposables container. The values 106 and 23007
     * repaint from the cache, 23008 refetches from the server, and any other value is ignored.
     */
    private fun subscribeEvents() {


        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(event: Any) {
                if (event == 106) {
                    bindData()
                } else if (event == 23007) {

                    bindData()
                } else if (event == 23008) {

                    fetchCompanyProfile(UserUtils.getSessionInfo()?.companyInfo?.companyId.toString())
                }

            }


            override fun onError(e: Throwable) {
                Logger.e(e)
                Logger.e(e.localizedMessage)
            }
        })


    }

    /**
     * Wires the click handlers once per view creation. Each edit row first returns if the company
     * is under checking. It then opens an editor seeded with the current cached value, using an
     * empty string when that value is missing. bindData later replaces the company-name handler
     * for some user types.
     */
    private fun initViews() {
        // set onclick listeners.
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { onBackPressedSupport() }
        val centerTitle = requireView().findViewById<TextView>(R.id.centerTitle)

        centerTitle.text = getString(R.string.organization_info)
        val sessionInfo = UserUtils.getSessionInfo()
        val companyInfo = sessionInfo?.companyInfo
        // This row is not gated by the checking state. The company id is captured when initViews
        // runs and becomes the text "null" if the session has no company.
        requireView().findViewById<MyKeyValueInputView>(R.id.mkvMyHome).setRightOnclick {
            SaferInformationFragment.newInstance("${companyInfo?.companyId}", false)
                .let { start(it) }
        }

        requireView().findViewById<LinearLayout>(R.id.llHeadIcon).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            requestPhotoPermission()
        }
        requireView().findViewById<LinearLayout>(R.id.llEnterpriseName).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            val companyProfile = currentCompanyProfile()
            val companyName = companyProfile?.companyName ?: ""
            start(CompanyNameLocalEditFragment.newInstance(companyName))
        }
        requireView().findViewById<LinearLayout>(R.id.llPeople).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            val contactPerson = currentCompanyProfile()?.contactPerson ?: ""
            start(LocalContactFragment.newInstance(contactPerson))
        }
        requireView().findViewById<LinearLayout>(R.id.llPhone).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            val contactPhone = currentCompanyProfile()?.contactPhone ?: ""
            start(EnterpriseContactPhoneNewFragment.newInstance(contactPhone))
        }
        requireView().findViewById<LinearLayout>(R.id.llAddress).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            val location = currentCompanyProfile()?.location
            val address = currentCompanyProfile()?.address
            start(EnterpriseAddressNewFragment.newInstance(location, address))
        }
        requireView().findViewById<LinearLayout>(R.id.llDes).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            val companySentence = currentCompanyProfile()?.companySentence ?: ""
            start(CompanySummaryNewFragment.newInstance(companySentence))
        }
        requireView().findViewById<LinearLayout>(R.id.llIndustry).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }

            // The current records are converted to IndustryBean and handed to the picker as its
            // starting list. The picked list comes back to onFragmentResult under
            // industryRequestCode.
            val preList = ArrayList<IndustryBean>()
            val industryRecords = currentCompanyProfile()?.industryRecords

            if (industryRecords != null) {
                preList.addAll(industryRecords.map { IndustryBean(it.hhIndustryId, it.name) })
            }
            startForResult(
                PubIndustrySelectNewFragment.newInstance(preList),
                industryRequestCode
            )


        }
        requireView().findViewById<LinearLayout>(R.id.llService).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            // Works like the industry row, but results return under businessIndustryRequestCode
            // and land in businessIndustryRecords.
            val preList = ArrayList<IndustryBean>()
            val services = currentCompanyProfile()?.businessIndustryRecords

            if (services != null) {
                preList.addAll(services.map { IndustryBean(it.hhIndustryId, it.name) })
            }


            startForResult(
                ServiceAreaSelectNewFragment.newInstance(preList),
                businessIndustryRequestCode
            )

        }
        requireView().findViewById<LinearLayout>(R.id.llSpecial).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            // Classifications go to the picker as ClassificationBean, and the results return under
            // classificationRequestCode.
            val preList = ArrayList<ClassificationBean>()
            val classifications = currentCompanyProfile()?.classificationRecords

            if (classifications != null) {
                preList.addAll(classifications.map { ClassificationBean(it.hhClassificationId, it.name) })
            }
            startForResult(
                PubSafeSelectNewFragment.newInstance(preList, false),
                classificationRequestCode
            )

        }
        requireView().findViewById<LinearLayout>(R.id.llProduct).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            start(CompanyProfileProductFragment.newInstance())

        }
        requireView().findViewById<LinearLayout>(R.id.llIntroduction).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            start(EnterpriseIntroductionNewFragment.newInstance())

        }
        requireView().findViewById<LinearLayout>(R.id.llPhoto).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            start(EnterprisePhotoNewFragment.newInstance())

        }
        requireView().findViewById<LinearLayout>(R.id.llMerit).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            start(CompanyAdvantageProfileFragment.newInstance())
        }

        // Hidden here for department admins. bindData sets this visibility again on each run and
        // also hides it while the company is under checking.
        if (UserUtils.hasDepartmentAdminRole()) {
            requireView().findViewById<TextView>(R.id.tvAddCertificate).visibility = View.GONE

        } else {
            requireView().findViewById<TextView>(R.id.tvAddCertificate).visibility = View.VISIBLE

        }

        requireView().findViewById<TextView>(R.id.tvAddCertificate).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            // Opens the editor with true and no item. A row tap passes false, the item and its
            // position instead. Either editor reports back under certificateRequestCode.
            startForResult(
                EnterpriseCertificateNewFragment.newInstance(true),
                certificateRequestCode
            )

        }
        // setup recyclerview.
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.shape_dividing_line)!!)

        requireView().findViewById<RecyclerView>(R.id.rlCertificate).let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(dividerItemDecoration)
            val certificateAdapter =
                CertificateRecordAdapter(R.layout.item_enterprise_certificate, ArrayList())
            // Tapping a row opens that certificate in the editor, unless the company is under
            // checking.
            certificateAdapter.setOnItemClickListener { _, view, position ->
                if (isCompanyChecking()) {
                    // do nothing.
                    return@setOnItemClickListener
                }
                val item = certificateAdapter.data[position]
                startForResult(
                    EnterpriseCertificateNewFragment.newInstance(false, item, position),
                    certificateRequestCode
                )
            }

            // A child tap shows the certificate picture above this page, without hiding it and
            // with all transition animations set to 0. This works even while checking.
            certificateAdapter.setOnItemChildClickListener { _, view, position ->
                val item = certificateAdapter.data[position]

                DisplayImageFragment.newInstance(item.picUrl, view)
                    .let {
                        extraTransaction().run {
                            setCustomAnimations(0, 0, 0, 0)
                            startDontHideSelf(it)
                        }
                    }

            }

            it.adapter = certificateAdapter
        }
    }

    /**
     * Only results that are OK and carry data are used. Each picker result is copied into the
     * profile from UserUtils.getCompanyProfile, and the screen shows it at the next bindData. The
     * industry and business pickers return under "arg_bean_array"; the classification picker
     * returns under the key from PubSafeSelectFragment.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == industryRequestCode) {
                // Each picked bean becomes a record with the same id and name, in the order the
                // picker returned them.
                val beanArray = data.getSerializable("arg_bean_array") as ArrayList<IndustryBean>
                val records = ArrayList<IndustryRecordItem>()

                val list = ArrayList<Long?>()
                for (item in beanArray) {
                    records.add(IndustryRecordItem(item.idstId, item.name))
                    list.add(item.idstId.toLongOrNull())
                }
                // The industry and business branches dereference the cached profile with !!, so
                // they expect it to exist. The classification branch skips the write when the
                // profile is missing.
                UserUtils.getCompanyProfile()!!.industryRecords = records


            } else if (requestCode == businessIndustryRequestCode) {


                val beanArray = data.getSerializable("arg_bean_array") as ArrayList<IndustryBean>
                val records = ArrayList<IndustryRecordItem>()

                for (item in beanArray) {
                    records.add(IndustryRecordItem(item.idstId, item.name))
                }
                UserUtils.getCompanyProfile()!!.businessIndustryRecords = records

            } else if (requestCode == classificationRequestCode) {
                val beanArray =
                    data.getSerializable(PubSafeSelectFragment.getArgBeanArrayKey()) as ArrayList<ClassificationBean>
                val records = ArrayList<ClassificationRecordItem>()

                for (item in beanArray) {
                    records.add(ClassificationRecordItem(item.clsId, item.name))
                }

                UserUtils.getCompanyProfile()?.classificationRecords = records
            } else if (requestCode == certificateRequestCode) {

                // After a certificate edit, the list reloads from the session's company info, not
                // from the cached profile that bindData uses.
                requireView().findViewById<RecyclerView>(R.id.rlCertificate).let {

                    (it.adapter as CertificateRecordAdapter).setNewData(UserUtils.getSessionInfo()?.companyInfo?.certificateRecords)


                }
            }
        }
    }

    /**
     * Order matters here. initViews must attach the adapter before bindData casts it. bindData
     * first shows the cached profile, and the fetch then replaces it with the server's version.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        initViews()
        bindData()
        subscribeEvents()

        // If the session has no company, the chain gives null, and toString turns it into the text
        // "null", which is then sent as the id.
        fetchCompanyProfile(UserUtils.getSessionInfo()?.companyInfo?.companyId.toString())



    }

    override fun onDestroyView() {


        super.onDestroyView()
    }


    /**
     * Returns true in both cases, so the default back handling never runs. While checking it pops
     * at once; otherwise it asks for confirmation first.
     */
    override fun onBackPressedSupport(): Boolean {
        if (!isCompanyChecking()) {
            showExitConfirm()
        } else {
            pop()
        }
        return true
    }

    /**
     * Only a confirmed click pops. Any other close keeps the page and the unsaved edits.
     */
    private fun showExitConfirm() {


        CommomDialog(
            context,
            "退出当前编辑页面，将不会保存已修改的信息。请确认是否退出？",
            object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {

                        pop()
                    }
                }
            }).setTitleHint(true).setPositiveButton(getString(R.string.exit)).setContentGravity(Gravity.START)
            .show()
    }

    /**
     * Department admins get no picker. Other users must be granted permission by the shared helper
     * before the source menu appears.
     */
    @SuppressLint("CheckResult")
    private fun requestPhotoPermission() {
        if (UserUtils.hasDepartmentAdminRole()) {
            return
        }

        requestPermission(object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted() {
                showPhotoPickerDialog()
            }

        })

    }


    /**
     * Each pick writes into a new cache file named from the current time in milliseconds, and the
     * cache folder is created if needed. Compression and options are applied again on every pick.
     * Position 0 captures with the camera and position 1 picks from the gallery, both cropped.
     * Position 2, the cancel entry, matches no branch and starts nothing.
     */
    private fun showPhotoPickerDialog() {
        val list = arrayListOf(
            getString(R.string.take_photo),
            getString(R.string.get_from_photo_or_file),
            getString(R.string.cancel)
        )
        val listener: PopMoreItem.OnPopItemClickListener = (object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(position: Int) {
                val tempFile =
                    File(StoragePaths.getCacheDir() + System.currentTimeMillis() + ".jpg")
                if (!tempFile.parentFile.exists()) {
                    tempFile.parentFile.mkdirs()
                }

                // setup the path.
                val fileUri = Uri.fromFile(tempFile)
                applyCompression()
                applyTakePhotoOptions()
                when (position) {
                    0 -> takePhoto.onPickFromCaptureWithCrop(
                        fileUri,
                        buildCropOptions()
                    )
                    1 -> takePhoto.onPickFromGalleryWithCrop(
                        fileUri,
                        buildCropOptions()
                    )

                }
            }

        })
        // show it.
        val pop = PopMoreItem(_mActivity, list, listener)
        pop.showPopupWindow()
    }

    /**
     * context!! throws if the fragment is not attached when the presenter is created.
     */
    override fun createPresenter(): EnterpriseInfoPresenter {

        return EnterpriseInfoPresenter(context!!)
    }

    /**
     * Repaints from the cache whenever the page resumes, so cache changes made while it was in the
     * background can show up.
     */
    override fun onResume() {
        super.onResume()
        bindData()
    }

    /**
     * This runs many times: after view creation, on events, after each fetch, and from onResume. Each
     * run rebinds the listeners and resets every view from the cache.
     */
    fun bindData() {
        val sessionInfo = UserUtils.getSessionInfo()
        val companyInfo = sessionInfo?.companyInfo

        // The attestation click handler is set again on every run. ED users only get the label
        // set. HSE users open AgencyStateFragment and REAL users open CertifiedStatusFragment.
        // Other users go by the session's verify list: a REAL entry with verifyPosting 1 is
        // checked before an HSE one, and with neither, TissueAttestFragment opens.
        requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest).setRightOnclick(View.OnClickListener {

            if (isCompanyChecking()) {
                // do nothing.
                return@OnClickListener
            }
            val userType = ManageFragment.userType
            if (userType == ManageFragment.UserType.COMPANY_ED) {

                requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest)
                    .setRightText(getString(R.string.emergency_department))
            } else if (userType == ManageFragment.UserType.COMPANY_HSE) {
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest)
                    .setRightText(getString(R.string.agency_attest))

                start(AgencyStateFragment.newInstance())
            } else if (userType == ManageFragment.UserType.COMPANY_REAL) {
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest)
                    .setRightText(getString(R.string.enterprise_attest))


                start(CertifiedStatusFragment.newInstance())
            } else {
                // 查看公司认证信息
                val verifyList = companyInfo?.verifyList

                if (verifyList?.REAL != null && verifyList.REAL!!.verifyPosting == 1) {
                    requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest)
                        .setRightText(getString(R.string.applying))
                    start(CertifiedStatusFragment.newInstance())
                    return@OnClickListener

                } else if (verifyList?.HSE != null && verifyList.HSE!!.verifyPosting == 1) {
                    requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest)
                        .setRightText(getString(R.string.applying))
                    start(AgencyStateFragment.newInstance())
                    return@OnClickListener
                }
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest)
                    .setRightText(getString(R.string.no_cert))

                start(TissueAttestFragment.newInstance())
            }


        })


        // The label follows the same user-type order as the click handler, and only the ED type
        // hides the arrow. For other users, verifyPosting 1 in the REAL or HSE entry shows the
        // applying text; otherwise the no-cert text is shown.
        val userType = ManageFragment.userType
        // display MyKeyValueInputView
        if (userType == ManageFragment.UserType.COMPANY_ED) {
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest)
                .setRightText(getString(R.string.emergency_department))
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest).hideRightArrow()
        } else if (userType == ManageFragment.UserType.COMPANY_HSE) {
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest)
                .setRightText(getString(R.string.agency_attest))

        } else if (userType == ManageFragment.UserType.COMPANY_REAL) {
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest)
                .setRightText(getString(R.string.enterprise_attest))


        } else {
            // 查看公司认证信息
            val verifyList = companyInfo?.verifyList
            if (companyInfo != null && verifyList != null && verifyList.REAL != null && verifyList.REAL!!.verifyPosting == 1) {
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest)
                    .setRightText(getString(R.string.applying))


            } else if (companyInfo != null && verifyList?.HSE != null && verifyList.HSE!!.verifyPosting == 1) {
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest)
                    .setRightText(getString(R.string.applying))

            } else {
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvAttest)
                    .setRightText(getString(R.string.no_cert))


            }
        }
        // display company's data.
        requireView().findViewById<CircleImageView>(R.id.ivHeadIcon).loadHeadIconOss(
            currentCompanyProfile()?.companyLogoPicUrl
        )


        requireView().findViewById<TextView>(R.id.tvName).text = currentCompanyProfile()?.companyName


        // For these three user types, the name row loses its arrow, is grayed out and gets an
        // empty click handler. That handler replaces the editor that initViews attached.
        if (userType == ManageFragment.UserType.COMPANY_REAL || userType == ManageFragment.UserType.COMPANY_HSE || userType == ManageFragment.UserType.COMPANY_ED) {
            requireView().findViewById<ImageView>(R.id.ivNameArrow).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.llEnterpriseName).setOnClickListener {

            }
            requireView().findViewById<TextView>(R.id.tvName).textColor = ContextCompat.getColor(requireContext(), R.color.standard_text_gray_b3b3b3)
        }






        requireView().findViewById<TextView>(R.id.tvPeople).text = currentCompanyProfile()?.contactPerson
        requireView().findViewById<TextView>(R.id.tvPhone).text = currentCompanyProfile()?.contactPhone

        // The location code is turned into address text off the main thread and shown from
        // uiThread. With a code of 0 the label keeps its old text. A missing profile also passes
        // this test, and the lookup then receives the text "null".
        if (currentCompanyProfile()?.location != 0) {
            doAsync {
                val addressString =
                    AddressUtils.getAddressByCode("${currentCompanyProfile()?.location}")
                uiThread {
                    requireView().findViewById<TextView>(R.id.tvAddress).text = addressString
                }
            }

        }

        // The detail line and its divider show only when a street address exists. Otherwise both
        // collapse and the text is cleared.
        if (!currentCompanyProfile()?.address.isNullOrEmpty()) {

            requireView().findViewById<TextView>(R.id.tvAddressDes).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.layoutLine).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvAddressDes).text = currentCompanyProfile()?.address

        } else {
            requireView().findViewById<TextView>(R.id.tvAddressDes).visibility = View.GONE
            requireView().findViewById<View>(R.id.layoutLine).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvAddressDes).text = ""

        }

        requireView().findViewById<TextView>(R.id.tvDes).text = currentCompanyProfile()?.companySentence


        // Each name is followed by two spaces, so records named A and B show as "A  B  ". A null
        // list leaves the label empty. The two rows below use the same rule.
        currentCompanyProfile()?.industryRecords.let {
            val stringBuilder = StringBuilder()
            if (it != null) {
                for (record in it) {
                    stringBuilder.append(record.name + "  ")
                }
            }
            requireView().findViewById<TextView>(R.id.tvIndustry).text = stringBuilder
        }


        currentCompanyProfile()?.businessIndustryRecords.let {
            val stringBuilder = StringBuilder()
            if (it != null) {
                for (record in it) {
                    stringBuilder.append(record.name + "  ")
                }
            }
            requireView().findViewById<TextView>(R.id.tvService).text = stringBuilder
        }
        currentCompanyProfile()?.classificationRecords.let {
            val stringBuilder = StringBuilder()
            if (it != null) {
                for (record in it) {
                    stringBuilder.append(record.name + "  ")
                }
            }
            requireView().findViewById<TextView>(R.id.tvSpecial).text = stringBuilder
        }

        // certificate section.
        (requireView().findViewById<RecyclerView>(R.id.rlCertificate).adapter as CertificateRecordAdapter).setNewData(
            currentCompanyProfile()?.certificateRecords
        )


        // controls the views state.


        if (isCompanyChecking()) {
            // While checking, the add button is hidden, the submit button turns gray and
            // unclickable, and the hint panel explains the lock. Otherwise the add button follows
            // the department-admin rule, and submit is green and clickable.
            requireView().findViewById<TextView>(R.id.tvAddCertificate).visibility = View.GONE

            requireView().findViewById<SuperTextView>(R.id.stvApply).let {
                it.text = "申请审核中"
                it.setSolid(ContextCompat.getColor(it.context, R.color.standard_text_gray_999999))
                it.isClickable = false
            }
            requireView().findViewById<ConstraintLayout>(R.id.clApplyHintNotFinish).let {
                it.visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tvApplyHintNotFinish).text = "您的申请当前正在审核中，无法修改"
        } else {
            requireView().findViewById<TextView>(R.id.tvAddCertificate).visibility = if (UserUtils.hasDepartmentAdminRole()) View.GONE else View.VISIBLE
            requireView().findViewById<SuperTextView>(R.id.stvApply).let {
                it.text = "提交修改"
                it.setSolid(ContextCompat.getColor(it.context, R.color.standard_background_green))
                it.isClickable = true
            }
            requireView().findViewById<ConstraintLayout>(R.id.clApplyHintNotFinish).let {
                it.visibility = View.GONE
            }
        }
        // The lock is checked again at tap time, because the clickable flag reflects only the last
        // bindData run.
        requireView().findViewById<SuperTextView>(R.id.stvApply).setOnClickListener {
            if (isCompanyChecking()) {
                // do nothing.
                return@setOnClickListener
            }
            submitCompanyProfile()
        }


    }


    /**
     * Copies the Gson JSON of the profile into a map, key by key. The three record lists, when
     * non-empty, are replaced by their ids read from the cached profile. For example, industry
     * records with ids 5 and 9 are sent as industry_records [5, 9]. Empty lists keep their
     * original JSON value. Matching depends on the exact key names in the Gson output.
     */
    fun parseInfoMap(json: String?): HashMap<String, Any>? {

        try {
            val jo = JSONObject(json)
            val iter = jo.keys()
            val map = HashMap<String, Any>()
            while (iter.hasNext()) {
                val currentKey = iter.next()

                val currentValue = jo[currentKey]

                if (currentKey == "classification_records") {

                    if (currentCompanyProfile()?.classificationRecords!!.isNotEmpty()) {
                        val arrayList = arrayListOf<Any?>()
                        arrayList.addAll(currentCompanyProfile()?.classificationRecords!!.map { it.hhClassificationId })

                        map[currentKey] = arrayList

                    } else {
                        map[currentKey] = currentValue
                    }

                } else if (currentKey == "industry_records") {
                    if (currentCompanyProfile()?.industryRecords!!.isNotEmpty()) {
                        val arrayList = arrayListOf<Any?>()
                        arrayList.addAll(currentCompanyProfile()?.industryRecords!!.map { it.hhIndustryId })

                        map[currentKey] = arrayList
                    } else {
                        map[currentKey] = currentValue
                    }
                } else if (currentKey == "business_industry_records") {
                    if (currentCompanyProfile()?.businessIndustryRecords!!.isNotEmpty()) {
                        val arrayList = arrayListOf<Any?>()
                        arrayList.addAll(currentCompanyProfile()?.businessIndustryRecords!!.map { it.hhIndustryId })

                        map[currentKey] = arrayList
                    } else {
                        map[currentKey] = currentValue
                    }
                } else {
                    map[currentKey] = currentValue
                }
            }
            return map
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * TakePhoto calls this before a guarded action. While the permission is still pending (WAIT),
     * the call is kept in invokeParam so onRequestPermissionsResult can resume it. The type is
     * returned in every case.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this@EnterpriseInfoNewFragment.invokeParam = invokeParam
        }
        return type
    }

    /**
     * Called through RetryListener, and shows the head-icon upload failure toast.
     */
    override fun showRetry() {
        showResToast(R.string.head_icon_upload_fail_retry)
    }

    /**
     * newInstance takes no arguments, because the page loads all its data from UserUtils and the
     * server.
     */
    companion object {
        @JvmStatic
        fun newInstance(): EnterpriseInfoNewFragment {
            return EnterpriseInfoNewFragment()
        }
    }

}
