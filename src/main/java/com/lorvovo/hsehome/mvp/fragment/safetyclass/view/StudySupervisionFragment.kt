/*
 * Drives a study-supervision page where the learner confirms a Chinese name, a pinyin name and a
 * face photo before a course study page opens. A chosen or taken photo is size-checked and
 * previewed by showSelectedPhoto. Pressing confirm runs checkFace, which scales and rotates the
 * photo, requires exactly one detected face, extracts contour points and asks the presenter to
 * upload the scaled file. The upload result arrives in showUploadResult, which calls
 * uploadStudyInfo only while checkFacePending is set; that method submits the inspect record
 * directly, or first records the study through PurviewPresenter when no coursePurviewInfo exists.
 * showInspectEmpty then opens the course guide, and an OK result from the guide replaces this page
 * with the old or new study page chosen by the arg_is_wyj flag.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.FaceDetector
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.contract.InspectPresenter
import com.lorvovo.hsehome.mvp.contract.InspectView
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.faceRecognition.FaceContourExtractor
import com.lorvovo.hsehome.helper.PurviewPresenter
import com.lorvovo.hsehome.mvp.fragment.account.bean.CourseInspectInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.StudySupervisionPresenter
import com.lorvovo.hsehome.toast.load
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.BitmapUtil
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.util.PhoneUtils
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.util.pinyin.PinyinUtils
import com.lorvovo.hsehome.view.LoadDialog
import com.lorvovo.hsehome.view.pop.PopMoreItem
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.uiThread
import java.io.File
import java.io.FileOutputStream

/**
 * 学习监督
 * 1、有coursePurviewInfo时，人脸检测通过后直接上传监督信息
 * 2、没有coursePurviewInfo时，先记录学习，记录成功后再上传监督信息
 */
class StudySupervisionFragment : InspectView() {

    /**
     * Builds the fragment with its inputs stored in arguments; onViewCreated reads them back under
     * the same three keys, so the keys must stay in sync. The item must be non-null because it is
     * hard-cast there, while the course info may be null, which selects the record-first path in
     * uploadStudyInfo.
     */
    companion object Factory {
        /**
         * @param isNewCourse true：使用新版课程的记录接口和学习页面
         */
        @JvmStatic
        fun newInstance(
            coursePurviewInfo: CoursePurviewInfo?,
            item: UPurViewItem,
            isNewCourse: Boolean = false
        ): StudySupervisionFragment {
            val fragment = StudySupervisionFragment()
            fragment.withArguments(
                "arg_bean_course_pur_info" to coursePurviewInfo,
                "arg_bean_upur_item" to item,
                "arg_is_wyj" to isNewCourse
            )
            return fragment
        }
    }

    /**
     * Null until it is set from arguments, from setCoursePurviewInfo or by onRecordSuccess; its
     * mlcId goes to submitInspect, and it must be non-null before onFragmentResult opens the study
     * page.
     */
    private var coursePurviewInfo: CoursePurviewInfo? = null

    private var purViewItem: UPurViewItem? = null

    override fun createPresenter(): InspectPresenter {
        // Uses context!!, so the presenter may only be created while the fragment is attached.
        return StudySupervisionPresenter(context!!)
    }

    override fun showInspectEmpty() {
        // Marking the page submitted stops onDestroy from posting 4012; the guide opened next is
        // what leads on to the study page.
        submitted = true
        openCourseGuide()
    }

    /**
     * Fills the names only when the session has no real name. The Chinese name is set first
     * because its text watcher overwrites the English field with pinyin, so setting the English
     * name afterwards keeps the server value. A server avatar with both an id and a url becomes
     * postFileResult, which lets confirm submit without a new photo or a face check.
     */
    override fun showInspectInfo(result: CourseInspectInfo?) {
        result ?: return
        //用户名和英文名回显
        val info = UserUtils.getSessionInfo()
        val userInfo = info?.userInfo
        if (userInfo?.realname.isNullOrEmpty()) {
            requireView().findViewById<EditText>(R.id.etUserName).setText(result.uliNameCn)
            requireView().findViewById<EditText>(R.id.etEnglishName).setText(result.uliNameEn)
        }
        //展示头像
        val uliAvtarImgId = result.uliAvtarImgId
        val uliAvtarImgUrl = result.uliAvtarImgUrl
        if (uliAvtarImgId.isNullOrEmpty().not() && uliAvtarImgUrl.isNullOrEmpty().not()) {
            //修改服务器返回图片的id和路径 刷新图片
            val uploadResult = PostFileResult()
            uploadResult.id = result.uliAvtarImgId
            postFileResult = uploadResult
            requireView().findViewById<ImageView>(R.id.ivPhoto).load(result.uliAvtarImgUrl, true)
        }
    }

    /**
     * Stores the upload result as the photo id for submitInspect. Only an upload started by a
     * confirm press (checkFacePending true) goes on to submission, and it reads the names from the
     * fields at that moment.
     */
    override fun showUploadResult(result: PostFileResult?) {
        postFileResult = result
        updateButtonState()
        //校验是否进行了人脸校验，进行了 人脸校验通过，则进行创建
        if (checkFacePending) {
            val userName = requireView().findViewById<EditText>(R.id.etUserName).text.toString().trim()
            val englishName = requireView().findViewById<EditText>(R.id.etEnglishName).text.toString().trim()
            uploadStudyInfo(userName, englishName, facePoints)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取用户信息 完善姓名
        presenter?.resetInspect()
    }

    override fun getLayoutId() = R.layout.fragment_study_supervision

    private var loadDialog: LoadDialog? = null

    /*** 监督photoRequestCode ***/
    private val photoRequestCode = 103

    /*** 监督studyRequestCode ***/
    private val studyRequestCode = 104

    /**
     * 上传filePath返回的实体，包含本地路径和服务器路径，用来当要上传photoId时候拿出来上传
     */
    private var postFileResult: PostFileResult? = null

    /**
     * Path of the photo chosen from files or taken on the camera page; it is set before
     * showSelectedPhoto runs and is read with !! by checkFace.
     */
    private var localPhotoPath: String? = null

    /*** 是否进行是否进行人脸检测中 ***/
    private var checkFacePending = false

    /*** 是否创建过 该页面 ***/
    private var submitted = false

    /**
     * Contour points from the latest successful extraction, cleared and refilled on each success
     * and sent with submitInspect; they may be empty when a server avatar is submitted without a
     * check.
     */
    private val facePoints = arrayListOf<List<String>>()

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun releaseViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    fun getCoursePurviewInfo(): CoursePurviewInfo? {
        return coursePurviewInfo
    }

    fun setCoursePurviewInfo(coursePurviewInfo: CoursePurviewInfo?) {
        this.coursePurviewInfo = coursePurviewInfo
    }

    /**
     * Works on a background thread: it decodes the photo scaled with a 640 bound, applies the
     * rotation from BitmapUtil.readRotation and rewrites the result as a JPEG at a fixed cache
     * path, deleting any older copy first. That rewritten file, not the original, is face-checked
     * and uploaded.
     */
    private fun checkFace() {
        loadDialog?.show()
        doAsync {
            var bm = BitmapUtil.decodeScaled(localPhotoPath!!, 640f)
            var degree = BitmapUtil.readRotation(localPhotoPath!!)
            if (degree != 0) {
                Logger.d("旋转后：$degree 再保存")
                bm = BitmapUtil.rotate(bm, degree)
            }
            val zoomFileName = StoragePaths.getCacheDir() + "study_supervision_zoom.jpg"
            val zoomFile = File(zoomFileName)
            if (zoomFile.exists()) {
                zoomFile.delete()
            }
            zoomFile.createNewFile()
            FileOutputStream(zoomFile).use { bm.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            val bitmap = BitmapUtil.decodeFile(zoomFileName)
            // Allowing two faces means a photo with two detected faces gives findCount 2 and fails
            // the exactly-one check below.
            val maxFaceCount = 2
            val facearray = arrayOfNulls<FaceDetector.Face>(maxFaceCount)
            val findCount = FaceDetector(bitmap.width, bitmap.height, maxFaceCount).findFaces(bitmap, facearray)
            Logger.d("找到人脸数量：$findCount")
            uiThread {
                loadDialog?.dismiss()
                //过滤掉识别度低的人脸
                var isSuccess = false
                // Success needs exactly one face with confidence above 0.3. Zero faces, two faces,
                // or one face at 0.3 or below all fall through to the failure toast and clear
                // checkFacePending.
                if (findCount == 1) {
                    //判断可信度
                    val face = facearray[0]!!
                    if (face.confidence() > 0.3f) {
                        //人脸检测成功
                        isSuccess = true
                        // Only the extractor's success callback starts the upload; its error path
                        // resets checkFacePending in the same way as a detection failure.
                        FaceContourExtractor(context, bitmap,
                            object : FaceContourExtractor.FeatureCallback {
                                override fun onFeatures(
                                    facePoints: ArrayList<ArrayList<String>>
                                ) {
                                    this@StudySupervisionFragment.facePoints.clear()
                                    this@StudySupervisionFragment.facePoints.addAll(facePoints)
                                    //人脸检测成功过后 进行上传
                                    uiThread {
                                        presenter?.uploadFile(zoomFileName)
                                    }
                                }

                                override fun onError() {
                                    R.string.face_checked_no_pass_tip.showToast()
                                    checkFacePending = false
                                }
                            })
                    }
                }
                if (!isSuccess) {
                    //人脸检测失败
                    R.string.face_checked_no_pass_tip.showToast()
                    checkFacePending = false
                }
            }
        }
    }

    private fun initViews() {
        val centerTitle = requireView().findViewById<TextView>(R.id.centerTitle)
        centerTitle.text = getString(R.string.study_supervision)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            activity?.onBackPressed()
        }
        loadDialog = LoadDialog(context, getString(R.string.face_checking), true)
        //选择照片
        requireView().findViewById<TextView>(R.id.tvTakePhoto).setOnClickListener {
            showPhotoChooser()
            hideSoftInput()
        }
        //确定
        requireView().findViewById<Button>(R.id.btSure).setOnClickListener {
            val userName = requireView().findViewById<EditText>(R.id.etUserName).text.toString().trim()
            val englishName = requireView().findViewById<EditText>(R.id.etEnglishName).text.toString().trim()

            // Order of checks: the pinyin name is validated first, and only then does the photo
            // state choose between a face check and direct submission.
            if (!PhoneUtils.isValidName(englishName)) {
                "请填写符合格式的姓名拼音".showToast()
                return@setOnClickListener
            }

            if (postFileResult == null && localPhotoPath == null) {
                R.string.please_select_a_picture_for_upload.showToast()
                return@setOnClickListener
            }
            // A newly picked photo always has postFileResult reset to null, so it must pass
            // checkFace and be uploaded first; an existing upload result, such as the server
            // avatar, goes straight to submission.
            if (postFileResult == null && localPhotoPath.isNullOrEmpty().not()) {
                checkFacePending = true
                checkFace()
                return@setOnClickListener
            }
            uploadStudyInfo(userName, englishName, facePoints)
        }

        // A Chinese name of two or more characters regenerates the English field from its pinyin,
        // while a one-character or empty name clears that field. Pinyin errors are swallowed,
        // leaving the English field unchanged.
        requireView().findViewById<EditText>(R.id.etUserName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val size = s?.length ?: 0
                if (size > 1) {
                    //姓名长度大于1 才能进行回填英文姓名；
                    try {
                        val userName = s.toString()
                        val tran = PinyinUtils.getPingYin(userName.trim())
                        if (tran.isNotEmpty()) {
                            requireView().findViewById<EditText>(R.id.etEnglishName).setText(tran)
                        }
                    } catch (e: Exception) {

                    }
                } else {
                    //姓名不合法 英文名也清空
                    requireView().findViewById<EditText>(R.id.etEnglishName).setText("")
                }
                updateButtonState()
            }
        })
        //从缓存中获取当前登录用户名称和英文名称
        val sessionInfo = UserUtils.getSessionInfo()
        val userInfo = sessionInfo?.userInfo
        // Without a cached real name, both fields are left for the user to fill.
        if (userInfo == null || userInfo.realname.isNullOrEmpty()) {
            return
        }
        //当前用户已经锁定了姓名
        if (userInfo.realNameLocked == 1) {
            // The text watcher is already attached, so this setText also fills the English field
            // with pinyin; the empty check below fills it only when the watcher did not, for
            // example for a one-character name.
            requireView().findViewById<EditText>(R.id.etUserName).setText(userInfo.realname)
            if (requireView().findViewById<EditText>(R.id.etEnglishName).text.toString().isEmpty()) {
                requireView().findViewById<EditText>(R.id.etEnglishName)
                    .setText(PinyinUtils.getPingYin(userInfo.realname))
            }
            requireView().findViewById<EditText>(R.id.etUserName).setTextColor(resources.getColor(R.color.gray_BBBBBB))
            requireView().findViewById<EditText>(R.id.etEnglishName).setTextColor(resources.getColor(R.color.gray_BBBBBB))
            // Only the Chinese name is disabled; the English field stays editable even though it
            // is grayed.
            requireView().findViewById<EditText>(R.id.etUserName).isEnabled = false
        } else {
            //首次进入当前页面 从缓存中获取用户信息
            requireView().findViewById<EditText>(R.id.etUserName).setText(userInfo.realname)
            // Set after the watcher has run, this overwrites whatever the watcher wrote, including
            // the field it cleared for a one-character name.
            requireView().findViewById<EditText>(R.id.etEnglishName)
                .setText(PinyinUtils.getPingYin(userInfo.realname))
        }
    }

    /**
     * Reads the photo's bounds without decoding pixels, off the main thread, and then previews the
     * photo on the UI thread. A ratio above 2 is rejected: 4000x1800 (2.22) fails while 3000x2000
     * (1.5) passes. A longer side under 640, such as 600x400, is rejected as too small.
     */
    private fun showSelectedPhoto() {
        if (localPhotoPath != null) {
            doAsync {
                //获取图片尺寸--设置最小宽高
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(localPhotoPath, options)
                val width = options.outWidth
                val height = options.outHeight
                Logger.d("图片宽高：$width  : $height")
                //获取相片旋转角度
                val degree = BitmapUtil.readRotation(localPhotoPath!!)
                Logger.d("照片旋转角度：$degree")
                if (Math.max(width, height) * 1.0 / Math.min(width, height) > 2) {
                    R.string.please_select_a_photo_with_the_right_aspect_ratio.showToast()
                    return@doAsync
                }
                if (Math.max(width, height) < 640) {
                    R.string.please_select_a_big_size_photo.showToast()
                    return@doAsync
                }
                uiThread {
                    try {
                        // Decodes at twice the ImageView's measured size and applies the same
                        // rotation; if that throws, the image loader shows the file instead.
                        var bm = BitmapUtil.decodeScaled(localPhotoPath!!, requireView().findViewById<ImageView>(R.id.ivPhoto).measuredWidth shl 1,
                            requireView().findViewById<ImageView>(R.id.ivPhoto).measuredHeight shl 1)
                        if (degree != 0) {
                            bm = BitmapUtil.rotate(bm, degree)
                        }
                        requireView().findViewById<ImageView>(R.id.ivPhoto).setImageBitmap(bm)
                    } catch (e: Exception) {
                        requireView().findViewById<ImageView>(R.id.ivPhoto).load(localPhotoPath!!, false)
                    }
                    //选中照片
                    postFileResult = null
                    updateButtonState()
                    // postFileResult was cleared just above, so the next confirm must face-check
                    // this photo. Resetting checkFacePending keeps an upload result for an earlier
                    // photo from triggering submission.
                    checkFacePending = false
                }
            }
        }
    }

    /**
     * Item 0 opens the in-app camera page with photoRequestCode, and its path comes back through
     * onFragmentResult. Item 1 opens the file picker, and the cancel item does nothing.
     */
    private fun showPhotoChooser() {
        val titles = arrayListOf(getString(R.string.take_photo), getString(R.string.get_from_photo_or_file),
            getString(R.string.cancel)
        )
        PopMoreItem(_mActivity, titles,
            object : PopMoreItem.OnPopItemClickListener {
                override fun onItemClick(position: Int) {
                    if (position == 0) {
                        // 拍照
                        startForResult(
                            CourseTakePictureFragment.newInstance(),
                            photoRequestCode
                        )
                    } else if (position == 1) {
                        // 从文件夹选择照片
                        openFilePicker(true)
                    }
                }
            }).showPopupWindow()
    }

    /**
     * 打开课程引导页
     */
    private fun openCourseGuide() {
        EventBus.post(4011)
        // The guide is started for a result, so onFragmentResult moves on to the study page only
        // when the guide returns OK.
        startForResult(CourseGuideFragment.newInstance(), studyRequestCode)
    }

    /**
     * 上传学习监督信息；没有课程权限信息时先记录学习，记录成功后再上传
     */
    private fun uploadStudyInfo(userName: String, englishName: String, facePoints: ArrayList<List<String>>) {
        // Without course info, the study record is submitted first through the new or old call
        // chosen by arg_is_wyj. The inspect submission waits for onRecordSuccess, which also
        // stores the returned course info for the later study page.
        if (coursePurviewInfo == null) {
            val courseHelper = PurviewPresenter(context)
            if (arguments!!.getBoolean("arg_is_wyj")) {
                //新版课程的学习，调用不同接口
                courseHelper.submitPurviewRecordNew(purViewItem!!, "wc")
            } else {
                courseHelper.submitPurviewRecord(purViewItem!!, "wc")
            }
            courseHelper.setListener(object : PurviewPresenter.PurviewListener {
                override fun onRecordSuccess(data: CoursePurviewInfo, item: UPurViewItem) {
                    this@StudySupervisionFragment.coursePurviewInfo = data
                    //获取姓名
                    val userName =
                        requireView().findViewById<EditText>(R.id.etUserName).text.toString().trim()
                    // On success the names are read again from the fields rather than taken from
                    // the method parameters.
                    val englishName = requireView().findViewById<EditText>(R.id.etEnglishName).text.toString().trim()
                    presenter?.submitInspect(postFileResult?.id, userName, englishName, this@StudySupervisionFragment.coursePurviewInfo!!.mlcId,
                        facePoints)
                }

                override fun onCreateFail(flag: String?, msg: String?) {
                    // A failed record only shows the message; checkFacePending is left unchanged.
                    msg?.showToast()
                }
            })
        } else {
            presenter?.submitInspect(postFileResult?.id, userName, englishName, coursePurviewInfo!!.mlcId, facePoints)
        }
    }

    private fun updateButtonState() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 90 with a returned uri is resolved to a file path, and a camera result on
        // photoRequestCode reads the take-photo file. Both paths go through the size checks in
        // showSelectedPhoto.
        if (data != null && data.data != null && requestCode == 90) { //选择照片路径
            val uri = data.data
            Logger.d("uri:$uri")
            localPhotoPath = FileUtils.getPathFromUri(context, uri)
            Logger.d("mLocalPhotoPath:$localPhotoPath")
            // 显示图片
            showSelectedPhoto()
        } else if (requestCode == photoRequestCode && resultCode == Activity.RESULT_OK) {
            localPhotoPath = getTakePhotoFile().absolutePath
            // 显示图片
            showSelectedPhoto()
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Any non-OK result is ignored. After the guide, the new or old study page is started with
        // startWithPopTo against this class, which needs both coursePurviewInfo and purViewItem to
        // be non-null. After the camera page, the photo path comes from the picture_path entry.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == studyRequestCode) {
            if (arguments!!.getBoolean("arg_is_wyj")) {
                openNewCourseStudy()
            } else {
                startWithPopTo(CourseStudyFragment.newInstance(coursePurviewInfo!!, purViewItem!!),
                    StudySupervisionFragment::class.java,
                    true)
            }
        } else if (requestCode == photoRequestCode) {
            localPhotoPath = data?.getString("picture_path")
            // 显示图片
            showSelectedPhoto()
        }
    }

    private fun openNewCourseStudy() {
        startWithPopTo(CourseStudyNewFragment.newInstance(coursePurviewInfo!!, purViewItem!!),
            StudySupervisionFragment::class.java,
            true)
    }

    /**
     * Posts 4012 only if showInspectEmpty never ran. It then restores the resize soft-input mode
     * that onViewCreated replaced and clears the study photo directory on a background thread.
     */
    override fun onDestroy() {
        if (!submitted) {
            EventBus.post(4012)
        }
        super.onDestroy()
        _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        doAsync {
            FileUtils.clearDirectory(StoragePaths.getStudyPhotoDir())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The course info uses an as? cast, so it may stay null, while the item uses a hard cast
        // that throws if it is missing. Pan mode is set before the views are wired.
        coursePurviewInfo =
            arguments!!.getSerializable("arg_bean_course_pur_info") as? CoursePurviewInfo
        purViewItem = arguments!!.getSerializable("arg_bean_upur_item") as UPurViewItem
        mActivitySoftInputPan()
        initViews()
    }

    private fun mActivitySoftInputPan() {
        // Pan mode stays in effect while this page is shown; onDestroy switches back to resize.
        _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }
}
