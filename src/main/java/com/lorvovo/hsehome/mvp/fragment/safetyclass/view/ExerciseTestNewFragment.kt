/*
 * Runs an exercise or exam one question at a time. It takes a CourseExerciseBean, keeps answers
 * and per-question seconds in maps keyed by question index, and sends them all to
 * ExerciseUploadPresenter in a single submission. The next button's label, set by
 * updateNavigationButtons, is the state its click handler dispatches on. java.util.Timer tasks
 * drive an exam countdown or a photo clock, plus a per-question countdown, and each tick is
 * skipped while leaving is set or confirmDialog is showing. In exam modes a draggable front-camera
 * preview takes photos into photosMap by 1-based slot, optionally face-checked. onPause and
 * onResume cache resumable progress and release or reopen the camera.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.hardware.Camera
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.constant.COURSE_TEST_COMMIT_SUC
import com.lorvovo.hsehome.db.CourseSharpnessDao
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.faceRecognition.FaceRecognizer
import com.lorvovo.hsehome.helper.PermissionHelper.PermissionCallback
import com.lorvovo.hsehome.mvp.contract.CourseExerciseView
import com.lorvovo.hsehome.mvp.fragment.common.DragPhotoFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.ExerciseAnswerAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.ExerciseAnswerBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.PhotoRecordBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.ExerciseUploadPresenter
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.CameraUtils
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.ScreenUtils
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.TouchDragListener
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommomDialog
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments

/**
 * 通用考核页面
 */
class ExerciseTestNewFragment :

    MvpBackFragment<CourseExerciseView, ExerciseUploadPresenter>(),
    CourseExerciseView {

    private val TAG = "ExerciseTestNewFragment"

    // Leaves the exam screen while it is still attached; one already on its way out is left alone.
    private fun leaveSafely() {
        if (isAdded && !isRemoving) pop()
    }


    companion object {

        /**
         * Puts every parameter into the fragment's arguments under the arg_* keys that
         * onViewCreated reads back. mlcType is stored under arg_pri_id and comes back as priId.
         * courseExercise goes in as a Serializable, so onLazyInitView can use it directly instead
         * of asking the presenter to load.
         */
        @JvmStatic
        fun newInstance(
            type: String,
            mlcId: String? = null,
            mlcType: String? = null,
            courseCode: String? = null,
            itemSid: String? = null,
            examId: String? = null,
            courseExercise: CourseExerciseBean? = null,
            currentPagerIndex: Int? = 0,
            examCode: String? = null,
            FROM_QUESTIONNAIRE: Boolean? = false
        ): ExerciseTestNewFragment = ExerciseTestNewFragment().withArguments(
            "arg_type" to type, "arg_mlc_id" to mlcId,
            "arg_pri_id" to mlcType,
            "arg_course_code" to courseCode,
            "arg_c_item_sid" to itemSid,
            "arg_course_exam_id" to examId,
            "arg_bean" to courseExercise,
            "arg_position" to currentPagerIndex,
            "arg_exam_code" to examCode,
            "arg_is_questionnaire_result" to FROM_QUESTIONNAIRE
        )
    }

    private var paused: Boolean = false//是否退到后台了
    /**
     * Every TimerTask returns early while this is true, so setting it freezes all countdowns. Face
     * failure, upload failure and a successful save also set it, and onResume clears it only when
     * onPause was the one that set it.
     */
    private var leaving = false//是否退出本页
    private var leavingByPause = false//leaving是否是退到后台时设置的（回到前台时复位）
    /**
     * Once true, saveExamData stops writing the resumable cache, so the onPause that follows a
     * successful submission does not cache the exam again.
     */
    private var uploadSucceeded = false//是否答案上传成功
    // 打开相机的重试次数
    private var cameraRetryCount = 0

    private val layout by lazy { R.layout.fragment_exercise_luncher_new7 }

    override fun initView(savedInstanceState: Bundle?) {}
    override fun getLayoutId(): Int = layout
    override fun createPresenter(): ExerciseUploadPresenter = ExerciseUploadPresenter(requireContext())
    private var dialogWasShowing = false//弹窗是否是展示的
    /**
     * The single confirm-style dialog. showDialog replaces it on each call, and while it is
     * showing every timer tick is skipped.
     */
    private var confirmDialog: ComNoTitleDialog? = null
    private var commonDialog: CommomDialog? = null
    private var courseExercise: CourseExerciseBean? = null
    private var adapter: ExerciseAnswerAdapter? = null
    private var faceFailNum = 0//人脸识别失败次数
    private var faceRecognitionHelper: FaceRecognizer? = null
    /**
     * Set by setupSurfaceCallbacks and cleared by destroyCamera together with camera.
     */
    private var holder: SurfaceHolder? = null
    /**
     * Set once the permission callback has wired the camera up. onExerciseChosen and controlCamera
     * treat false as the cue to set the camera up again, and destroyCamera resets it.
     */
    private var cameraOpened: Boolean = false
    private var camera: Camera? = null
    /**
     * bindPreviewSurfaceTo forces both the preview size and the picture size to 640×480.
     */
    private val previewWidth = 640
    private val previewHeight = 480
    /**
     * Sensor orientation of the chosen front camera, copied from CameraInfo in openCamera and used
     * by setCameraDisplayOrientation.
     */
    private var cameraOrientation = 0
    private var displayOrientation = 0
    /**
     * Two-element scratch buffer. getLocationOnScreen fills it with a top-left corner, half the
     * view's size is added to turn it into a centre point, and positionView centres the other view
     * on that point.
     */
    private var cameraPager = intArrayOf(0, 0)
    private val REQUEST_CODE = 1000001
    private var currentPagerIndex: Int = 0//题目下标
    /**
     * Seconds-since-epoch string set in onViewCreated and sent with the answers, so each opening
     * of the screen submits under its own id.
     */
    private var TEST_SESSION_ID = ""
    private var mlcId: String? = null//课程ID
    private var courseCode: String? = null//feedbackType所需字段
    /**
     * Measured in seconds. showQuestion and saveExamData reset it, and recordAnswerTime measures
     * from it.
     */
    private var questionStartTime = System.currentTimeMillis() / 1000//当前题目的起始时间
    /**
     * Accumulated seconds per question index. A revisited question has the new span added, e.g. 12
     * s and then 5 s gives 17.
     */
    private var answerTime =
        HashMap<Int, Int>()//答题时间,Int为题目的下标，Int为记录答题时间
    /**
     * Remaining per-question countdown seconds. The first record subtracts from
     * questionCountdownTime and later ones from the stored value, e.g. 30 − 12 = 18, then 18 − 5 =
     * 13. startQuestionTimer resumes from this value.
     */
    private var answerTimeMark =
        HashMap<Int, Int>()//倒计时,Int为题目的下标，Int为倒计时时间
    private var examType = "type_exercise"
    private var itemSid: String? = null
    private var examId: String? = null
    private var priId: String? = null
    private var examCode: String? = null //考试code
    private var isQuestionnaireResults = false
    /**
     * Answers by question index. Each entry is assigned the selectedAnswer list itself, and
     * loadCurrentSavedData hands that same list back, so later taps on a revisited question edit
     * the saved entry directly.
     */
    private var myAnswerData = HashMap<Int, ArrayList<String>>()
    /**
     * Option rows shared with the adapter. The adapter is built over this exact list instance, so
     * showQuestion clears and refills it in place.
     */
    private val answerData = ArrayList<ExerciseAnswerBean>()
    /**
     * Answers for the question on screen. Choice taps store option strings here, and
     * onAnswerChanged writes one string per row position.
     */
    private var selectedAnswer = ArrayList<String>()
    /**
     * Question indices already confirmed in confirm-answer mode. Their rows become read-only,
     * their analysis is shown, and the next press moves on instead of confirming again.
     */
    private val waitForConfirmAnswerPostionList = ArrayList<Int>()
    /**
     * Photo records keyed by 1-based slot, 1 to photoTiming.size, built in onExerciseChosen.
     * Insertion order is ascending, and uploadPhotosBefore relies on that to stop early. Any
     * record whose type is not 0 holds up a normal submission in checkPhotosThenSubmit.
     */
    private val photosMap: MutableMap<Int, PhotoRecordBean> = LinkedHashMap()
    /**
     * Positions added by takePhotoCallback once a picture is taken. showQuestion checks it so a
     * question listed in photoTiming is not photographed twice.
     */
    private val photosIndexList = HashSet<Int>()
    /**
     * Set when the per-question countdown reaches zero and cleared by startQuestionTimer. While it
     * is set, taps and typed answers are ignored and onNextClicked skips the two-choice minimum.
     */
    private var answersLock = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With swipe-back off, the only way out is through onBackPressedSupport and the buttons.
        setSwipeBackEnable(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TEST_SESSION_ID = (System.currentTimeMillis() / 1000).toString()
        isQuestionnaireResults = arguments?.getBoolean("arg_is_questionnaire_result") ?: false
        EventBus.post(4002)  //回到前台
        examType = arguments?.getString("arg_type") ?: ""
        mlcId = arguments?.getString("arg_mlc_id") ?: ""
        itemSid = arguments?.getString("arg_c_item_sid")
        examId = arguments?.getString("arg_course_exam_id")
        courseCode = arguments?.getString("arg_course_code") ?: ""
        priId = arguments?.getString("arg_pri_id")
        // Outside analyse mode onExerciseChosen resets this to 0, and exam-save mode then
        // overwrites it from the cache.
        currentPagerIndex = arguments?.getInt("arg_position") ?: 0
        examCode = arguments?.getString("arg_exam_code")

        val courseExerciseTest = arguments?.getSerializable("arg_bean")
        if (courseExerciseTest != null) courseExercise = courseExerciseTest as CourseExerciseBean
        //按时间拍照的时间点小于3秒的，顺延2秒
        if (courseExercise != null) {
            // Timings below 3 are moved 2 later, e.g. [1, 5, 2] becomes [3, 5, 4]. The rebuilt
            // list replaces photoTiming on the bean.
            if (courseExercise!!.photoTiming.isNotEmpty()) {
                val list = ArrayList<Int>()
                courseExercise!!.photoTiming.forEach {
                    if (it < 3) list.add(it + 2) else list.add(it)
                }
                courseExercise?.photoTiming = list
            }
        }
        // setupViews creates the adapter that showQuestion later fills. setupCameraView only
        // positions the floating preview and does not open the camera.
        setupViews()
        setupCameraView()
    }

    /**
     * With no bean in the arguments, the presenter is asked to load one by mlcId, itemSid, examId
     * and examCode. With a bean, it goes straight into onExerciseChosen.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val bean = courseExercise
        if (bean == null) {
            presenter?.loadCourseExerciseData(mlcId, itemSid, examId, examCode)
        } else {
            onExerciseChosen(bean)
        }
    }

    private fun setupViews() {
        // 设置标题
        val centerTitle = requireView().findViewById<TextView>(R.id.centerTitle)
        centerTitle.text = if (isAnalyseMode()) "" else ""

        // 设置返回箭头点击事件
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            activity?.onBackPressed()
        }

        // 设置下一题按钮点击事件
        val nextBtn = requireView().findViewById<TextView>(R.id.tvNextQuestion)
        nextBtn?.let {
            it.setOnClickListener {
                // Taps for which ClickUtils.isFastClick(200) returns true are dropped, so a quick
                // double tap cannot submit or advance twice.
                if (ClickUtils.isFastClick(200)) return@setOnClickListener

                // The action depends on the button's current label, which updateNavigationButtons
                // sets per mode and position, so changing a label there changes what a tap does
                // here. Any unmatched label, such as back or back_to_result in analyse mode,
                // leaves the screen.
                val buttonText = view?.findViewById<TextView>(R.id.tvNextQuestion)?.text

                if (buttonText == getString(R.string.commit)) {
                    // A real exam outside confirm-answer mode asks first. The dialog's confirm
                    // reaches checkPhotosThenSubmit through showDialog's confirm branch, which
                    // matches this exact hint.
                    if (examType == "type_exam" && !isConfirmAnswerMode()) {
                        showDialog(getString(R.string.confirm),
                            getString(R.string.are_you_sure_to_commit_you_exam))
                    } else {
                        checkPhotosThenSubmit()
                    }
                } else if (buttonText == getString(R.string.check_test_result)) {
                    // This label appears once the last question is confirmed in confirm-answer
                    // mode, and the tap submits without asking again.
                    checkPhotosThenSubmit()
                } else if (buttonText == getString(R.string.comfirm_answer) ||
                    buttonText == getString(R.string.next_question)) {
                    onNextClicked()
                } else {
                    leaveSafely()
                }
            }
        }

        // 设置上一题按钮点击事件
        val preBtn = requireView().findViewById<TextView>(R.id.tvPreQuestion)
        preBtn?.let {
            it.setOnClickListener {
                if (ClickUtils.isFastClick(200)) return@setOnClickListener
                onPreviousClicked()
            }
        }

        // 设置图片点击事件
        requireView().findViewById<ImageView>(R.id.ivPic).setOnClickListener {
            // Opens the current question's first picture in DragPhotoFragment through a
            // StartFragmentEvent.
            val photoURL = courseExercise?.questionList?.get(currentPagerIndex)?.pic1Path ?: ""
            EventBus.post(StartFragmentEvent(DragPhotoFragment.newInstance(arrayListOf(photoURL))))
        }

        // 设置适配器
        val adapter = ExerciseAnswerAdapter(answerData)
        val rvList = requireView().findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rvList)

        // 设置适配器监听器
        adapter.setOnItemClickListener(createAnswerItemClickListener(adapter))
        adapter.setListener(object : ExerciseAnswerAdapter.AnswerListener {
            override fun onAnswerChanged(data: String, position: Int) {
                // Typed answers are ignored once the question timer has locked the question.
                if (answersLock) return

                // The first edit sizes selectedAnswer to one empty string per option row, so each
                // row writes its own slot. For example, with three rows, typing "x" in row 1 gives
                // ["", "x", ""].
                if (selectedAnswer.isEmpty()) {
                    for (i in answerData.indices) {
                        selectedAnswer.add("")
                    }
                    selectedAnswer[position] = data
                } else {
                    selectedAnswer[position] = data
                }
                updateNextButtonState()
            }
        })
        this.adapter = adapter
    }

    /**
     * The button is always enabled in analyse mode and for a confirmed question. Otherwise every
     * entry of selectedAnswer must be non-empty, so ["x", ""] keeps it disabled, and so does an
     * empty list.
     */
    private fun updateNextButtonState() {
        val nextBtn = view?.findViewById<TextView>(R.id.tvNextQuestion)
        nextBtn?.let {
            val shouldEnable = if (isAnalyseMode() ||
                (isConfirmAnswerMode() && waitForConfirmAnswerPostionList.contains(currentPagerIndex))) {
                true
            } else if (selectedAnswer.isEmpty()) {
                false
            } else {
                selectedAnswer.all { answer -> answer.isNotEmpty() }
            }

            it.isEnabled = shouldEnable
        }
    }

    /**
     * For qType 3 a tap toggles the option in or out of selectedAnswer. For any other type the tap
     * replaces the whole selection with that option. The adapter then gets the new selection to
     * redraw.
     */
    private fun createAnswerItemClickListener(adapter: ExerciseAnswerAdapter) =
        BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (isDetached) return@OnItemClickListener

            if (answersLock) return@OnItemClickListener

            val answer = answerData[position].answerStr
            if (answerData[position].qType == 3) {
                //多选
                if (selectedAnswer.contains(answer)) {
                    selectedAnswer.remove(answer)
                } else {
                    selectedAnswer.add(answer)
                }
            } else {
                selectedAnswer.clear()
                selectedAnswer.add(answer)
            }
            adapter.setAnswers(selectedAnswer)
            updateNextButtonState()
        }

    /**
     * Every submission path ends here: the commit button, the confirm dialog and the exam timeout.
     * A multi-select question with fewer than two choices is blocked unless time ran out. Photo
     * records whose type is not 0 stop the submission with a message, except when face check is on
     * or time is up; then the answers go through anyway.
     */
    private fun checkPhotosThenSubmit() {
        // courseExercise must be loaded by now, because the !! throws when it is null.
        if (!timeUp && courseExercise!!.questionList[currentPagerIndex].qType == 3 && selectedAnswer.size < 2) {
            //多选需要选择2个以上（考试时间用完时照常交卷）
            showMultiSelectTip()
            return
        }

        //检查是否存在照片不合格的记录
        val abnormalPhotosMap = LinkedHashMap<Int, PhotoRecordBean>()
        photosMap.forEach {
            if (it.value.type != 0) abnormalPhotosMap[it.key] = it.value
        }
        if (abnormalPhotosMap.isNotEmpty() && !timeUp) {
            //如果要进行人脸识别，就一定提交试题
            if (isFaceCheckEnabled()) {
                submitCurrentAnswer()
            } else {
                // Shows one message per photo record, in map order. Each showDialog replaces
                // confirmDialog, so the last type 2 or type 3 record decides which dialog stays
                // up. Type 1 records only toast.
                photosMap.forEach {
                    when (it.value.type) {
                        3 -> {
                            showDialog(getString(R.string.re_do_exercise),
                                getString(R.string.test_photo_reuploading))
                        }
                        2 -> {
                            showDialog(getString(R.string.re_upload),
                                getString(R.string.test_photo_upload_fail))
                        }
                        1 -> {
                            showToast(getString(R.string.test_photo_uploading))
                        }
                    }
                }
            }
        } else {
            submitCurrentAnswer()
        }
    }

    /**
     * Folds the time and answer of the question on screen into the maps first, because navigation
     * records them only when leaving a question. It then sends the full answer set with the
     * session id, atkId and question count in one call.
     */
    private fun submitCurrentAnswer() {
        recordAnswerTime(currentPagerIndex)
        myAnswerData[currentPagerIndex] = selectedAnswer
        //全部数据统一提交
        presenter?.submitExerciseAnswer(TEST_SESSION_ID,
            courseExercise!!.atkId,
            answerTime,
            myAnswerData,
            getQuestionCount()
        )
    }

    /**
     * Reuses the stored list when the question was answered before, otherwise starts an empty one.
     */
    private fun loadCurrentSavedData(position: Int) {
        selectedAnswer = if (myAnswerData.containsKey(position)) myAnswerData[position]!! else ArrayList()
    }

    /**
     * Adds the seconds since questionStartTime to answerTime and subtracts them from
     * answerTimeMark for that index. It does not reset questionStartTime. Callers must therefore
     * move to another question (showQuestion resets it) or reset it themselves, as saveExamData
     * does, or the same span is counted twice.
     */
    private fun recordAnswerTime(position: Int) {
        val usedTime = System.currentTimeMillis() / 1000 - questionStartTime
        if (answerTime.containsKey(position)) {
            answerTime[position] = answerTime[position]!! + usedTime.toInt()
        } else {
            answerTime[position] = usedTime.toInt()
        }
        if (answerTimeMark.containsKey(position)) {
            answerTimeMark[position] = answerTimeMark[position]!! - usedTime.toInt()
        } else {
            answerTimeMark[position] = courseExercise!!.questionCountdownTime - usedTime.toInt()
        }
    }

    /**
     * The panel is shown in analyse mode, except for questionnaire results, or in confirm-answer
     * mode once the question is confirmed. In every other case it is hidden and nothing else is
     * updated.
     */
    private fun showAnalyse(curPosition: Int) {
        if ((!isAnalyseMode() || isQuestionnaireResults) && (!isConfirmAnswerMode() || !waitForConfirmAnswerPostionList.contains(
                curPosition
            ))
        ) {
            requireView().findViewById<LinearLayout>(R.id.llAnalyse).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llAnalyse).visibility = View.VISIBLE
            val currentTest = courseExercise!!.questionList[curPosition]
            //解析
            var correctAnswer = ""
            // For qType 5 each right answer goes on its own numbered line, e.g. ["a", "b"] gives a
            // line "1.a" and a line "2.b". Other types are joined with joinToString's default ", "
            // separator.
            if (currentTest.qType == 5) {
                val rightAnswers = StringBuffer()
                currentTest.rightSelection.forEachIndexed { index, s ->
                    rightAnswers.append("\n" + (index + 1) + "." + s)
                }
                correctAnswer = getString(R.string.correct_answer,
                    rightAnswers.toString())
            } else {
                correctAnswer =
                    getString(R.string.correct_answer,
                        currentTest.rightSelection.joinToString(transform = { it }))
            }
            val tvCorrect = requireView().findViewById<TextView>(R.id.tvCorrect)
            tvCorrect.text = correctAnswer

            // The explanation block is shown only when correctq has text.
            if (currentTest.correctq.isNullOrEmpty() || currentTest.correctq == "") {
                //没有解析，就不显示
                requireView().findViewById<LinearLayout>(R.id.llAnalyseResult).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.llAnalyseResult).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvAnalysis).text = currentTest.correctq
            }

            //判断题目是否正确
            val isCurrectAnswer = if (isConfirmAnswerMode()) {
                // In confirm-answer mode correctness is worked out locally from myAnswerData.
                // qType 4 counts as right whenever any input exists. qType 5 compares slot by
                // slot, in order. Other types need the same count with every right answer present,
                // in any order: right [A, C] with input [C, A] is right, but input [A] is wrong.
                // Outside this mode the server's isRight == 1 decides.
                val inputAnswer = myAnswerData[curPosition]
                if (inputAnswer.isNullOrEmpty()) {
                    false
                } else {
                    var result = true
                    currentTest.rightSelection.forEachIndexed { index, str ->
                        when (currentTest.qType) {
                            4 -> {
                                result = true
                            }
                            5 -> {
                                //按下标取值
                                if (inputAnswer[index] != str) {
                                    result = false
                                }
                            }
                            else -> {
                                if (inputAnswer.size != currentTest.rightSelection.size || inputAnswer.contains(
                                        str
                                    ).not()
                                ) {
                                    result = false
                                }
                            }
                        }
                    }
                    result
                }
            } else {
                currentTest.isRight == 1
            }
            // Both branches set the same status text; only the trailing icon distinguishes right
            // from wrong.
            if (isCurrectAnswer) {
                val tvStatus = requireView().findViewById<TextView>(R.id.tvStatus)
                tvStatus.text = getString(R.string.test_result_, "")
                //设置图片
                val img = ContextCompat.getDrawable(
                    tvStatus.context,
                    R.drawable.icon_exercise_correct
                )
                img?.setBounds(0, 0, img.minimumWidth, img.minimumHeight)
                tvStatus.setCompoundDrawables(null, null, img, null)
            } else {
                val tvStatus = requireView().findViewById<TextView>(R.id.tvStatus)
                tvStatus.text = getString(R.string.test_result_, "")
                //设置图片
                val img = ContextCompat.getDrawable(
                    tvStatus.context,
                    R.drawable.icon_exercise_wrong
                )
                img?.setBounds(0, 0, img.minimumWidth, img.minimumHeight)
                tvStatus.setCompoundDrawables(null, null, img, null)
            }
        }
    }

    /**
     * The tip dialog is built once and reused, and it is shown only if not already on screen, so
     * repeated taps do not stack copies.
     */
    private fun showMultiSelectTip() {
        if (commonDialog == null) {
            commonDialog = CommomDialog(
                context,
                getString(R.string.this_topic_is_multiple_please_select_more_answer),
                CommomDialog.OnCloseListener { _, _ -> }
            ).setNegativeButton(getString(R.string.cancel))
                .setNegativeButtonHint(true)
                .setPositiveButton(getString(R.string.know))
        }
        commonDialog?.let {
            if (!it.isShowing) it.show()
        }
    }

    /**
     * The order of the modes matters. Confirm-answer is checked first, so in that mode the first
     * press saves, marks and times the question and re-renders it with its analysis, and only a
     * second press advances. With a per-question countdown, the next question's timer resumes from
     * its remaining seconds or starts full.
     */
    private fun onNextClicked() {
        if (courseExercise == null) {
            return
        }

        // On the last question this is reached only in confirm-answer mode, where the press
        // confirms instead of advancing. The question timer calls it only before the last index.
        if (currentPagerIndex <= getQuestionCount() - 1) {
            // 检查多选题是否有效
            if (!answersLock && !isAnalyseMode() &&
                courseExercise!!.questionList[currentPagerIndex].qType == 3 &&
                selectedAnswer.size < 2) {
                showMultiSelectTip()
                return
            }

            Logger.d("" + (courseExercise!!.questionList[currentPagerIndex].qType == 3) + "  选中的数据：" + selectedAnswer)

            when {
                isConfirmAnswerMode() -> {
                    // 已经答过的题目，直接进入下一题
                    if (waitForConfirmAnswerPostionList.contains(currentPagerIndex)) {
                        currentPagerIndex++
                    } else {
                        // 未答过则设为已答
                        myAnswerData[currentPagerIndex] = selectedAnswer
                        waitForConfirmAnswerPostionList.add(currentPagerIndex)
                        recordAnswerTime(currentPagerIndex)
                    }
                }
                isAnalyseMode() -> {
                    currentPagerIndex++
                }
                hasQuestionCountdown() -> {
                    myAnswerData[currentPagerIndex] = selectedAnswer
                    recordAnswerTime(currentPagerIndex)
                    currentPagerIndex++
                    if (answerTimeMark.containsKey(currentPagerIndex)) {
                        startQuestionTimer(
                            answerTimeMark[currentPagerIndex]!!
                        )
                    } else {
                        startQuestionTimer(courseExercise!!.questionCountdownTime)
                    }
                }
                else -> {
                    // 普通模式，保存当前答案
                    myAnswerData[currentPagerIndex] = selectedAnswer
                    Logger.d("$currentPagerIndex" + selectedAnswer)
                    recordAnswerTime(currentPagerIndex)
                    currentPagerIndex++
                }
            }
            showQuestion(currentPagerIndex)
        }
    }

    /**
     * Saves the current question (except in analyse mode) and its time before stepping back. It
     * then restarts the timer from the earlier question's remaining seconds, or from the full
     * countdown if none were recorded. Without a per-question countdown, startQuestionTimer only
     * clears answersLock.
     */
    private fun onPreviousClicked() {
        if (currentPagerIndex > 0) {
            if (!isAnalyseMode()) {
                myAnswerData[currentPagerIndex] = selectedAnswer
                Logger.d("$currentPagerIndex" + selectedAnswer)
            }
            recordAnswerTime(currentPagerIndex)
            currentPagerIndex--
            if (answerTimeMark.containsKey(currentPagerIndex)) {
                startQuestionTimer(
                    answerTimeMark[currentPagerIndex]!!
                )
            } else {
                startQuestionTimer(courseExercise!!.questionCountdownTime)
            }
            showQuestion(currentPagerIndex)
        }
    }

    /**
     * Renders in this order: optional photo, timing reset, saved answers, navigation labels,
     * analysis, title, picture, option rows. loadCurrentSavedData must come before
     * updateNavigationButtons, because the next-button state is computed from selectedAnswer.
     */
    @SuppressLint("")
    private fun showQuestion(questionPosition: Int) {
        if (courseExercise == null) {
            leaveSafely()
            showResToast(R.string.data_is_wrong)
        }

        if (questionPosition > getQuestionCount()) {
            return
        }

        // 检查照片信息
        if (courseExercise?.antifakeCollectMode == "2") {
            // With antifakeCollectMode "2", photos are tied to questions rather than elapsed
            // seconds. Slot position+1 is photographed when its record still has type 0, or when
            // the question index is listed in photoTiming and not yet in photosIndexList.
            val isZeroTyp = photosMap[questionPosition + 1]?.type == 0
            val isTiming = getPhotoTimingList().contains(questionPosition)
            val isAlready = photosIndexList.contains(questionPosition)
            if (isZeroTyp || (isTiming && !isAlready)) {
                triggerPhotoCapture(currentPagerIndex + 1)
            }
        }

        questionStartTime = System.currentTimeMillis() / 1000
        loadCurrentSavedData(questionPosition)

        // Resumes a recorded countdown. On a first visit the timer started by onExerciseChosen or
        // onNextClicked keeps running.
        if (answerTimeMark.containsKey(questionPosition)) {
            startQuestionTimer(answerTimeMark[questionPosition]!!)
        }

        updateNavigationButtons(questionPosition)
        showAnalyse(questionPosition)

        // 更新题目信息
        val currentIndexTextView = requireView().findViewById<TextView>(R.id.tvCurrentIndex)
        currentIndexTextView.text = getString(R.string.the_d_of_d_question,
            questionPosition + 1,
            getQuestionCount()
        )

        // 加载和显示题目内容
        courseExercise?.questionList?.get(questionPosition)?.let { currentTest ->
            val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
            val spannableText = SpanUtils()

            // 处理特殊题型的选项初始化
            when (currentTest.qType) {
                // Rows for qType 4 and 5 are made here, written into the bean's own answers list:
                // one empty row for qType 4, and exactly answerNum empty rows for qType 5, rebuilt
                // whenever the count does not match.
                4 -> {
                    if (currentTest.answers.isNullOrEmpty()) currentTest.answers.add("")
                }
                5 -> {
                    if (currentTest.answers.isNullOrEmpty() || currentTest.answers.size != currentTest.answerNum) {
                        currentTest.answers.clear()
                        for (i in 0 until currentTest.answerNum) {
                            currentTest.answers.add("")
                        }
                    }
                }
            }

            // 初始化题目文本
            spannableText.append("")
            spannableText.setForegroundColor(ContextCompat.getColor(requireContext(), R.color.standard_background_green))
            spannableText.append(currentTest.question)
            tvTitle.text = spannableText.create()

            // 处理题目图片
            if (!currentTest.pic1Path.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.ivPic).loadOssDefaultHsePic(currentTest.pic1Path)
                requireView().findViewById<ImageView>(R.id.ivPic).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.ivPic).visibility = View.GONE
            }

            // 构建答案选项列表
            answerData.clear()
            // Each row gets a flag that is true in analyse mode or for an already-confirmed
            // question.
            val tempAnswerList = ArrayList<ExerciseAnswerBean>()
            currentTest.answers.forEach { answer ->
                tempAnswerList.add(
                    ExerciseAnswerBean(
                        isAnalyseMode() ||
                                (isConfirmAnswerMode() &&
                                        waitForConfirmAnswerPostionList.contains(questionPosition)),
                        currentTest.qType,
                        answer
                    )
                )
            }
            answerData.addAll(tempAnswerList)

            // 恢复保存的答案
            if (isAnalyseMode()) {
                // Analyse mode shows the server's userSelection; otherwise the locally kept
                // selection is shown.
                adapter?.setAnswers(currentTest.userSelection)
            } else {
                adapter?.setAnswers(selectedAnswer)
            }
        }
    }

    /**
     * These labels are the state the next-button handler in setupViews dispatches on. A single
     * question and the last question get the same set: back or back_to_result in analyse mode;
     * check_test_result or comfirm_answer in confirm-answer mode, depending on confirmation;
     * commit otherwise. Earlier questions show comfirm_answer until confirmed, then next_question.
     */
    private fun updateNavigationButtons(position: Int) {
        updateNextButtonState()

        // 控制上一题按钮显示状态
        if (position == 0) {
            val preQuestion = requireView().findViewById<TextView>(R.id.tvPreQuestion)
            preQuestion.visibility = View.GONE
        } else {
            val preQuestion = requireView().findViewById<TextView>(R.id.tvPreQuestion)
            preQuestion.visibility = View.VISIBLE
        }

        // 设置下一题按钮显示和文本
        val nextQuestion = view?.findViewById<TextView>(R.id.tvNextQuestion)
        nextQuestion?.visibility = View.VISIBLE

        // 设置下一题按钮文本
        if (getQuestionCount() == 1) {
            nextQuestion?.text = when {
                isAnalyseMode() -> if (isQuestionnaireResults) getString(R.string.back) else getString(R.string.back_to_result)
                isConfirmAnswerMode() -> if (waitForConfirmAnswerPostionList.contains(position)) getString(R.string.check_test_result) else getString(R.string.comfirm_answer)
                else -> getString(R.string.commit)
            }
        } else {
            nextQuestion?.text = if (position == getQuestionCount() - 1) {
                when {
                    isAnalyseMode() -> if (isQuestionnaireResults) getString(R.string.back) else getString(R.string.back_to_result)
                    isConfirmAnswerMode() -> if (waitForConfirmAnswerPostionList.contains(position)) getString(R.string.check_test_result) else getString(R.string.comfirm_answer)
                    else -> getString(R.string.commit)
                }
            } else {
                if (isConfirmAnswerMode() && !waitForConfirmAnswerPostionList.contains(position)) {
                    getString(R.string.comfirm_answer)
                } else {
                    getString(R.string.next_question)
                }
            }
        }
    }

    /**
     * The first tick runs immediately, so a countdown of 600 shows 599 at once; after that it
     * ticks every second. Ticks run on the Timer's thread and post the title text to the UI
     * thread. Skipped ticks pause the countdown while leaving is set or a confirm dialog is
     * showing.
     */
    private fun startExamTimer(timerCount: Int) {
        examTimeCount = timerCount
        // countTimer is shared with startPhotoTimingTimer, so starting the exam countdown stops
        // the photo clock, and the reverse.
        countTimer.cancel()
        countTimer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                if (leaving || confirmDialog != null && confirmDialog!!.isShowing) return
                --examTimeCount
                activity?.runOnUiThread {
                    view?.findViewById<TextView>(R.id.centerTitle)?.text =
                        getString(R.string.time_is_left_, examTimeCount)
                }
                // Only type_exam submits at zero. This path sets timeUp first, which lifts the
                // multi-select and photo checks in checkPhotosThenSubmit. Other types keep
                // counting below zero on the title.
                if (examTimeCount <= 0 && examType == "type_exam") {
                    //考试时间用完了，提交试卷
                    timeUp = true
                    cancel()
                    activity?.runOnUiThread { checkPhotosThenSubmit() }
                }
            }
        }
        countTimer.schedule(task, 0, 1000)
    }

    /**
     * Each call clears answersLock and starts a fresh countdown, but schedules it only when the
     * exercise has a per-question countdown. leftTime exists only inside this task, so remaining
     * seconds are saved by recordAnswerTime, not read from here. At zero the answers lock, and
     * unless this is the last question, onNextClicked advances on the UI thread.
     */
    private fun startQuestionTimer(time: Int) {
        answersLock = false
        var leftTime = time
        countTimerQuestion.cancel()
        countTimerQuestion = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                if (leaving || confirmDialog != null && confirmDialog!!.isShowing) return
                --leftTime
                activity?.runOnUiThread {
                    view?.findViewById<TextView>(R.id.lefCountdownTextView)?.text =
                        getString(R.string.time_is_left_, leftTime)
                }
                if (leftTime <= 0) {
                    //本题时间用完，锁定答案并进入下一题（最后一题没有下一题，只锁定答案）
                    answersLock = true
                    cancel()
                    activity?.runOnUiThread { if (currentPagerIndex < getQuestionCount() - 1) onNextClicked() }
                }
            }
        }
        if (hasQuestionCountdown()) countTimerQuestion.schedule(task, 0, 1000)
    }

    /**
     * 预加载相机资源
     */
    private fun initCamera() {
        if (context == null || !isVisible) {
            return
        }

        // Any camera this fragment still holds is released before the front camera is opened
        // again.
        if (CameraUtils.hasCamera(requireContext())) {
            destroyCamera()
            openCamera()
            cameraRetryCount = 0
            Log.d(TAG, "exercise initCamera")
        } else if (cameraRetryCount < 5) {
            // Retries immediately, with no delay. cameraRetryCount goes from 1 to 5, so hasCamera
            // is checked up to six times before the details are logged and the screen is left.
            cameraRetryCount++
            initCamera()
        } else {
            val details = "" + Camera.getNumberOfCameras() +
                    "，是否存在摄像头判断：" + requireContext().packageManager.hasSystemFeature(
                "android.hardware.camera.any"
            ).toString()
            EventBus.post(EventMessage(137, LogBean(
                glLogData = LogDataBean(
                    errorString = details
                ),
                aMessage = "打开摄像头失败",
                glSubType = "2"
            )))

            showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
            leaveSafely()
        }
    }

    private fun getQuestionCount(): Int = courseExercise?.questionList?.size ?: 0

    /**
     * The parameter is a photo slot, not a question index. The capture needs the green overlay
     * view and an opened camera. The green frame is posted for 1000 ms, while the picture is
     * requested straight away.
     */
    private fun triggerPhotoCapture(currentPagerIndex: Int) {
        if (view?.findViewById<View>(R.id.viewDisplayCameraGreenFront) != null && cameraOpened) {
            view?.post {
                // 设置绿色边框
                view?.findViewById<ImageView>(R.id.ivVerticalCamera)?.setImageResource(R.drawable.icon_vertical_camera_green)
                view?.findViewById<View>(R.id.viewDisplayCameraGreenFront)?.visibility = View.VISIBLE
            }

            // 延迟恢复原始状态
            view?.postDelayed({
                if (view != null) { // 确保视图还存在
                    view?.findViewById<ImageView>(R.id.ivVerticalCamera)?.setImageResource(R.drawable.icon_vertical_camera)
                    view?.findViewById<View>(R.id.viewDisplayCameraGreenFront)?.visibility = View.GONE
                }
            }, 1000)

            takePhotoFromCamera(currentPagerIndex)
        }
    }

    /**
     * 对指定位置之前的照片补拍或重新上传
     */
    private fun uploadPhotosBefore(position: Int) {
        // Walks slots in ascending order and returns at the first one at or beyond position. A
        // type 0 slot is photographed if the fragment is visible; a type 2 slot is set to 1 and
        // uploaded again.
        for ((key, value) in photosMap) {
            Logger.d("测试照片上传$key")
            if (key >= position) return
            when (value.type) {
                0 -> {
                    if (isVisible) triggerPhotoCapture(key)
                }
                2 -> {
                    value.type = 1
                    presenter?.uploadPhotoWithFlag(
                        key,
                        courseExercise!!.atkId,
                        value,
                        isFaceCheckEnabled(),
                        courseExercise!!.mlcId
                    )
                }
            }
        }
    }

    /**
     * 按拍照位置拍照
     */
    private fun takePhotoFromCamera(curPosition: Int) {
        // With a null camera this does nothing. An exception from takePicture is posted as an
        // EventMessage log entry instead of propagating.
        try {
            camera?.takePicture(null, null, takePhotoCallback(curPosition))
        } catch (e: Exception) {
            val log = "" + e
            EventBus.post(EventMessage(137, LogBean(
                glLogData = LogDataBean(
                    errorString = log
                ),
                aMessage = "",
                glSubType = "2"
            )))
        }
    }

    /**
     * Reaching executeFailFhreshold (default 1) freezes the timers, shows the restart dialog and
     * logs failedList. Landing exactly on executeWarningThreshold (default 1) only warns. With a
     * warning threshold of 2 and a fail threshold of 3, the second failure warns and the third
     * forces the dialog; with both defaults, the first failure takes the fail branch.
     */
    private fun countFaceFailure() {
        faceFailNum++
        val theashhold = courseExercise?.photoCheckRule?.executeFailFhreshold ?: 1
        if (faceFailNum >= theashhold) {
            leaving = true
            showDialog(getString(R.string.confirm),
                getString(R.string.you_need_to_restart_exam_beacuse_your_face_recognition_fail_many_times),
                true)
            EventBus.post(EventMessage(137, LogBean(
                glLogData = LogDataBean(
                    errorString = "" + courseExercise?.atkId + '\n' + "exam_time=" + courseExercise?.examTimes + '\n' + failedList.joinToString(
                        "\n"
                    )
                ),
                aMessage = "人脸识别多次失败"
            )))
        } else if (faceFailNum == (courseExercise?.photoCheckRule?.executeWarningThreshold ?: 1)) {
            showDialog(getString(R.string.know),
                getString(R.string.your_face_recognition_is_fail),
                true)
        }
    }

    //人脸匹配成功的阈值
    private fun getFaceThreshold(): Float =
        courseExercise?.photoCheckRule?.singlePassPoint?.toFloat() ?: 0.75f

    private fun createPhotoFileName(): String = "test_record" + System.currentTimeMillis() + ".jpg"

    /**
     * 是否进行人脸识别
     */
    private fun isFaceCheckEnabled(): Boolean {
        return isExamMode() && courseExercise?.antifakeCheckMode == "2"
    }

    private fun isCameraCheckRequired(): Boolean {
        // isFaceCheckEnabled needs antifakeCheckMode "2" and this needs anything but "3", so every
        // face-checked exam also runs the camera.
        return isExamMode() && courseExercise?.antifakeCheckMode != "3"
    }

    /**
     * courseExercise must be set, because the !! throws when it is null. A value of 0 or less
     * means there is no per-question timer.
     */
    private fun hasQuestionCountdown(): Boolean =
        courseExercise?.questionCountdownTime!! > 0

    /**
     * True before any data arrives, and for every timeCountdown other than -1.
     */
    private fun hasExamCountdown(): Boolean =
        courseExercise == null || courseExercise!!.timeCountdown != -1

    private fun isQuitModeForced(): Boolean = "1" == courseExercise?.quitMode

    private fun isAnalyseMode(): Boolean = examType == "type_analyse" || isQuestionnaireResults

    /**
     * isFaceCheckEnabled, isCameraCheckRequired and isTimedPhotoCollect all require this, so
     * outside type_exam no camera, photo clock or face check runs.
     */
    private fun isExamMode(): Boolean = "" == courseExercise?.mlcLearnMode && examType == "type_exam"

    /**
     * Only these exams keep a resumable cache: saveExamData writes it, onExerciseChosen restores
     * it and onExerciseSaved removes it.
     */
    private fun isExamSaveMode(): Boolean = isQuitModeForced() && examType == "type_exam"

    private fun isConfirmAnswerMode(): Boolean =
        courseExercise?.answerType == "1"

    /**
     * Seconds-based capture. With antifakeCollectMode "2", showQuestion does question-based
     * capture instead.
     */
    private fun isTimedPhotoCollect(): Boolean = isExamMode() && courseExercise?.antifakeCollectMode != "2"

    private fun getPhotoTimingList(): List<Int> = courseExercise?.photoTiming ?: ArrayList()

    /**
     * Started only when no exam countdown runs, because both use countTimer. timeMoving counts
     * elapsed seconds, and when it equals a photoTiming entry, that entry's 1-based slot is
     * photographed: with [3, 10], slot 2 is taken at second 10. Skipped ticks are not counted.
     */
    private fun startPhotoTimingTimer() {
        countTimer.cancel()
        countTimer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                if (leaving || confirmDialog != null && confirmDialog!!.isShowing) return
                ++timeMoving
                //按时间拍照在考试过程中才触发
                if (isTimedPhotoCollect() && getPhotoTimingList().contains(timeMoving)) {
                    Logger.d("按时间拍照，这是第" + timeMoving + "")
                    triggerPhotoCapture(getPhotoTimingList().indexOf(timeMoving) + 1)
                }
            }
        }
        countTimer.schedule(task, 0, 1000)
    }

    /**
     * Resets per-attempt state before adopting the bean. In exam-save mode the cached answers,
     * remaining seconds and position are applied after those clears, so a resumed exam continues
     * where it paused. Camera setup runs even when bean is null, as long as the camera is not
     * already open.
     */
    override fun onExerciseChosen(bean: CourseExerciseBean?) {
        if (bean != null) {
            faceFailNum = 0//状态重置
            photosMap.clear()
            //这里是手动记录选中的答案
            selectedAnswer.clear()
            //记录答题完毕的
            waitForConfirmAnswerPostionList.clear()
            failedList.clear()

            courseExercise = bean
            myAnswerData.clear()

            // One empty record per photoTiming entry under slots 1..n, e.g. three timings give
            // slots 1, 2 and 3.
            bean.photoTiming.forEachIndexed { index, _ ->
                val i = index + 1
                photosMap[i] = PhotoRecordBean()
            }
            //正式考试从0开始答题
            if (!isAnalyseMode()) currentPagerIndex = 0

            //计时方式
            if (hasExamCountdown()) {
                if (isQuitModeForced()) timeMoving = bean.usedTime
                startExamTimer(bean.timeCountdown)
            } else if (isTimedPhotoCollect()) {
                startPhotoTimingTimer()
            }
            if (hasQuestionCountdown()) startQuestionTimer(bean.questionCountdownTime)

            //如果是人脸识别，就初始化人脸识别实例
            if (isFaceCheckEnabled()) {
                if (faceRecognitionHelper == null) {
                    faceRecognitionHelper = FaceRecognizer(context,
                        object : FaceRecognizer.ResultListener {

                            // Only positions of 0 or more are stored, uploaded and judged. A score
                            // must be strictly above getFaceThreshold to pass, so 0.75 against the
                            // default 0.75 fails, and NaN fails too because of the negated
                            // comparison. Every result, whatever its position, is appended to
                            // failedList.
                            override fun onResult(photoData: Float, position: Int) {
                                if (position > -1) {
                                    photosMap[position]?.let {
                                        it.faceRecognitionRecord = photoData
                                        presenter?.uploadPhotoWithFlag(
                                            position,
                                            courseExercise!!.atkId,
                                            it,
                                            isFaceCheckEnabled(),
                                            courseExercise!!.mlcId
                                        )
                                    }

                                    if (!(photoData > getFaceThreshold())) {
                                        countFaceFailure()
                                    }
                                }
                                failedList.add("" + position + "张照片人脸识别成功，结果为" + photoData)
                            }

                            override fun onError() {
                                showDialog(getString(R.string.confirm),
                                    getString(R.string.we_can_not_find_your_face_picture_in_system),
                                    true)
                            }
                        })
                }
                //开始识别
                doAsync {
                    // Reference images and recognition run off the main thread through Anko's
                    // doAsync, and the live photosMap is passed in.
                    faceRecognitionHelper?.addOriginImage(bean, photosMap)
                    faceRecognitionHelper?.startRecognition()
                }
            }

            //答题记录，从本地缓存中获取
            if (isExamSaveMode()) {
                // Each of these reads loads examCache again from SpUtils.
                myAnswerData = examCache.answerData
                answerTimeMark = examCache.answerTime
                currentPagerIndex = examCache.curPosition
            }
            showQuestion(currentPagerIndex)
        }
        if (!cameraOpened) {
            controlCamera()
            setupCameraView()
        }
    }

    /**
     * Does nothing unless the camera is required and the fragment is visible. On permission grant,
     * the preview box is shown only when neither it nor the collapsed icon is visible; then the
     * camera opens, the callbacks attach and the preview binds. Denial leaves the screen. The
     * final bind covers a camera that is already open while the preview box is on screen.
     */
    private fun controlCamera() {
        if (!isCameraCheckRequired()) return

        if (!isVisible) return

        if (isCameraCheckRequired() && !cameraOpened) {
            requestPermission(object : PermissionCallback {
                override fun onPermissionGranted() {
                    val rlCamera = requireView().findViewById<RelativeLayout>(R.id.rlCamera)
                    rlCamera.visibility = if (isCameraCheckRequired()) {
                        if (rlCamera.visibility != View.VISIBLE) {
                            if (requireView().findViewById<ImageView>(R.id.ivVerticalCamera).visibility != View.VISIBLE) {
                                EventBus.post(4019)
                                View.VISIBLE
                            } else {
                                rlCamera.visibility
                            }
                        } else {
                            rlCamera.visibility
                        }
                    } else {
                        View.GONE
                    }
                    initCamera()
                    setupSurfaceCallbacks()
                    cameraOpened = true
                    bindPreviewSurfaceTo(holder)
                }

                override fun onPermissionDenied() {
                    leaveSafely()
                }
            })
        }
        if (requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility == View.VISIBLE) bindPreviewSurfaceTo(holder)
        Log.d(TAG, "exercise controlCamera")
    }

    /**
     * The preview's centre starts 140 dp left of the right screen edge and 300 dp above the
     * bottom. One TouchDragListener drags both the preview box and the collapsed icon, and a tap
     * swaps one for the other at the same centre point.
     */
    private fun setupCameraView() {
        if (!isCameraCheckRequired()) return

        // 初始化位置
        cameraPager[0] = ScreenUtils.getScreenWidth() - dpToPxInt(140f)
        cameraPager[1] = ScreenUtils.getScreenHeight() - dpToPxInt(300f)

        val rlCamera = R.id.rlCamera
        positionView(requireView().findViewById<RelativeLayout>(rlCamera), cameraPager[0], cameraPager[1])

        // 设置拖动和点击
        val touchListener = TouchDragListener()
        touchListener.setClickListener(object : TouchDragListener.OnViewClickListener {
            override fun onClick(v: View) {
                if (v.id == R.id.rlCamera) {
                    // 隐藏预览框，显示摄像头图标
                    requireView().findViewById<ImageView>(R.id.ivVerticalCamera).visibility = View.VISIBLE
                    // getLocationOnScreen gives the preview's top-left corner, and adding half its
                    // size gives the centre where the icon is placed. The reverse tap does the
                    // same starting from the icon.
                    view?.findViewById<RelativeLayout>(rlCamera)?.getLocationOnScreen(cameraPager)
                    cameraPager[0] += requireView().findViewById<RelativeLayout>(rlCamera).width / 2
                    cameraPager[1] += requireView().findViewById<RelativeLayout>(rlCamera).height / 2
                    positionView(requireView().findViewById<ImageView>(R.id.ivVerticalCamera), cameraPager[0], cameraPager[1])
                    view?.findViewById<RelativeLayout>(rlCamera)?.visibility = View.GONE
                } else {
                    // 显示预览框，隐藏摄像头图标
                    setCameraDisplayOrientation()
                    requireView().findViewById<ImageView>(R.id.ivVerticalCamera).getLocationOnScreen(cameraPager)
                    cameraPager[0] += requireView().findViewById<ImageView>(R.id.ivVerticalCamera).width / 2
                    cameraPager[1] += requireView().findViewById<ImageView>(R.id.ivVerticalCamera).height / 2
                    requireView().findViewById<ImageView>(R.id.ivVerticalCamera).visibility = View.GONE
                    view?.findViewById<RelativeLayout>(rlCamera)?.visibility = View.VISIBLE
                    positionView(requireView().findViewById<RelativeLayout>(rlCamera), cameraPager[0], cameraPager[1])
                }
            }
        })

        // 应用触摸监听器
        requireView().findViewById<ImageView>(R.id.ivVerticalCamera).setOnTouchListener(touchListener)
        view?.findViewById<RelativeLayout>(rlCamera)?.setOnTouchListener(touchListener)
    }

    /**
     * Treats (initX, initY) as the wanted centre and clamps the top-left so the view stays on
     * screen and below the status bar. The result is applied as margins measured from below the
     * status bar. On 1080×2340 with a 60 px bar, a 200×300 view centred at (1000, 100) starts at
     * (900, -50), is clamped to (880, 60) and gets margins (880, 0).
     */
    private fun positionView(view: View, initX: Int, initY: Int) {
        // 获取屏幕尺寸
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()

        // 获取视图尺寸
        val viewWidth = view.width
        val viewHeight = view.height

        // 计算中心点偏移
        var centerX = initX - viewWidth / 2
        var centerY = initY - viewHeight / 2
        if (centerX < 0) centerX = 0
        if (centerY < AppSettings.statusBarHeight) centerY = AppSettings.statusBarHeight

        // 确保不超出屏幕范围
        val x = if (centerX + viewWidth > screenWidth) screenWidth - viewWidth else centerX
        val y = if (centerY + viewHeight > screenHeight - AppSettings.statusBarHeight) {
            screenHeight - viewHeight
        } else {
            centerY
        }

        // 设置边距
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(x, y - AppSettings.statusBarHeight, 0, 0)
        view.layoutParams = layoutParams
    }

    /**
     * Surface creation opens the camera if needed and binds it, every size change rebinds, and
     * destruction releases the camera. Releasing also clears cameraOpened, so the next
     * controlCamera wires everything up again.
     */
    private fun setupSurfaceCallbacks() {
        holder = view?.findViewById<SurfaceView>(R.id.svVerticalDisplayCamera)?.holder
        if (holder == null) return

        holder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)

        holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                if (camera == null) {
                    initCamera()
                }
                bindPreviewSurfaceTo(holder)
                Logger.d("surfaceCreated")
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                Logger.d("surfaceChanged $width $height")
                bindPreviewSurfaceTo(holder)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                destroyCamera()
                Logger.d("surfaceDestroyed")
            }
        })
    }

    /**
     * 将相机预览绑定到 holder
     */
    private fun bindPreviewSurfaceTo(holder: SurfaceHolder?) {

        // Needs an open camera and a holder with a surface. Parameters are applied before
        // setPreviewDisplay. If any step throws, the camera is released, and the startPreview that
        // follows does nothing because camera is then null.
        if (camera != null) {
            var parameters: Camera.Parameters? = null
            if (holder?.surface != null) {
                try {
                    parameters = camera?.parameters
                    //参数配置
                    parameters?.setPreviewSize(previewWidth, previewHeight)//设置预览照片的大小
                    parameters?.setPictureSize(previewWidth, previewHeight)
                    camera?.parameters = parameters
                    setCameraDisplayOrientation()
                    camera?.setPreviewDisplay(holder)
                } catch (e: Exception) {
                    Logger.e(e)
                    destroyCamera()
                }
                camera?.startPreview()
            }
        }
    }

    /**
     * 根据屏幕方向设置预览方向
     */
    private fun setCameraDisplayOrientation() {
        val rotation = activity?.windowManager?.defaultDisplay?.rotation ?: 0
        val degrees = when (rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        var result: Int
        // Mirrored compensation for a front camera. A sensor at 270 with ROTATION_0 gives (270 +
        // 0) % 360 = 270 and then (360 − 270) % 360 = 90; with ROTATION_90 it gives 0.
        result = (cameraOrientation + degrees) % 360
        result = (360 - result) % 360

        displayOrientation = result
        Logger.d("setDisplayOrientation($displayOrientation)")
        camera?.setDisplayOrientation(displayOrientation)
    }

    /**
     * 打开前置相机
     */
    private fun openCamera() {
        // Opens the first front-facing camera only; with none, camera stays null and nothing is
        // shown. If opening throws and no camera was obtained, the failure is logged and toasted,
        // and the screen is left.
        val info = Camera.CameraInfo()
        val numberOfCameras = Camera.getNumberOfCameras()
        for (i in 0 until numberOfCameras) {
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    cameraOrientation = info.orientation
                    Logger.d("" + cameraOrientation)
                    camera = Camera.open(i)
                    return
                } catch (e: Exception) {
                    Logger.e(e)
                    if (camera == null) {
                        EventBus.post(EventMessage(137, LogBean(
                            glLogData = LogDataBean(
                                errorString = "" + e
                            ),
                            aMessage = "打开摄像头失败",
                            glSubType = "2"
                        )))
                        showResToast(R.string.can_not_get_photo_from_camera_tip_for_learn_course)
                        leaveSafely()
                    }
                }
            }
        }
    }

    /**
     * 退出页面后就要销毁，避免持有页面，造成内泄
     */
    private fun destroyCamera() {
        // Clears holder and cameraOpened together with the camera, so surfaceCreated,
        // controlCamera and onExerciseChosen all see a clean state and reopen it.
        if (camera != null) {
            Log.d(TAG, "exercise destroyCamera")
            camera?.stopPreview()
            camera?.release()
            camera = null
            holder = null
            cameraOpened = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Records whether leaving was still false, so onResume undoes only the freeze this pause
        // caused and keeps a leaving set by a failure or a save. The camera is always released
        // here.
        leavingByPause = !leaving
        leaving = true
        paused = true
        dialogWasShowing = confirmDialog != null && confirmDialog!!.isShowing
        destroyCamera()
        saveExamData()
    }

    /**
     * Drops the photo record stored under position.
     */
    override fun onPageSelected(position: Int) {
        photosMap.remove(position)
    }

    /**
     * Combines UserUtils.getUserOrCompanyKey() with the exercise's ticketCode, so each user and
     * ticket get a separate resume entry.
     */
    private fun buildExamCacheKey(): String {
        return "SP_PERSON_EXAM_DATA" + UserUtils.getUserOrCompanyKey() + courseExercise?.ticketCode
    }

    /**
     * Read fresh from SpUtils on every access. An empty ExamCacheBean is returned when nothing
     * usable is stored.
     */
    private val examCache: ExamCacheBean
        get() {
            val cache = SpUtils.getObject(context,
                buildExamCacheKey())
            return cache as ExamCacheBean? ?: ExamCacheBean()
        }

    /**
     * Skipped after a successful upload. The current question's time is recorded and
     * questionStartTime reset, so the already-counted span is not added again when the question is
     * next left. The write runs in the background through doAsync.
     */
    private fun saveExamData() {
        if (isExamSaveMode() && !uploadSucceeded) {
            recordAnswerTime(currentPagerIndex)
            questionStartTime = System.currentTimeMillis() / 1000
            doAsync {
                SpUtils.putObject(context,
                    buildExamCacheKey(),
                    ExamCacheBean(currentPagerIndex, myAnswerData, answerTimeMark))
            }
        }
    }

    /**
     * The pause freeze is undone first. When AppSettings.faceCheckOpen is set, dialogs and the
     * camera are left as they are. A dialog that was open at pause is shown again. An exam with a
     * countdown and examType 31 that went to the background gets either the time-ran-out dialog
     * again or the left-during-exam dialog. A timeUp set meanwhile shows the result dialog and is
     * then cleared.
     */
    override fun onResume() {
        super.onResume()
        if (leavingByPause) leaving = false
        if (AppSettings.faceCheckOpen) return
        //是否弹窗
        if (dialogWasShowing) confirmDialog?.show()
        //考试，中途逃离，需要再次考试
        if (hasExamCountdown() && paused && courseExercise != null && courseExercise!!.examType == 31) {
            if (confirmDialog?.content == getString(R.string.exam_time_is_ran_out)) {
                confirmDialog?.show()
            } else {
                showDialog(getString(R.string.confirm),
                    getString(R.string.you_leave_when_in_exam),
                    true)
            }
        }
        controlCamera()
        if (timeUp) {
            showDialog(getString(R.string.check_test_result),
                getString(R.string.exam_time_is_ran_out),
                true)
            timeUp = false
        }
    }

    /**
     * Stops both timers and dismisses the dialogs. With face check on and no forced quit mode, all
     * remaining photo records go out in one uploadPhotoMapWithFlag call, with 0 used for missing
     * ids.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countTimer.cancel()
        countTimerQuestion.cancel()
        confirmDialog?.dismiss()
        commonDialog?.dismiss()
        if (isFaceCheckEnabled() && !isQuitModeForced() && !photosMap.isEmpty()) {
            presenter?.uploadPhotoMapWithFlag(
                courseExercise?.atkId ?: 0,
                photosMap,
                courseExercise?.mlcId ?: 0
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isCameraCheckRequired()) EventBus.post(4018)
    }

    /**
     * A non-null bean means the answers were accepted. leaving freezes the timers, uploadSucceeded
     * stops caching, the resume cache is removed, and the returned bean replaces courseExercise
     * for the result page. Unless examId is "-1", COURSE_TEST_COMMIT_SUC is posted 2000 ms later
     * and the course's CourseSharpnessDao rows are deleted. After a timeout the result page opens
     * only from the dialog.
     */
    override fun onExerciseSaved(bean: CourseExerciseBean?) {
        if (bean != null) {
            leaving = true
            uploadSucceeded = true
            if (isExamSaveMode()) {
                doAsync {
                    SpUtils.remove(buildExamCacheKey())
                }
            }

            //更新最新的数据到本地，防止进入页面时数据过时
            courseExercise = bean
            EventBus.post(4002)
            if (examId != "-1") {
                PosterHandler.instance.postDelayed({ EventBus.post(COURSE_TEST_COMMIT_SUC) }, 2000)
                Logger.d("发出考核提交成功的通知：COURSE_TEST_COMMIT_SUC")
                //成功后，就删除该课程的缓存
                if (!mlcId.isNullOrEmpty()) CourseSharpnessDao.deleteByCourseId(
                    (mlcId ?: "0").toInt()
                )
            }

            if (timeUp) {
                showDialog(getString(R.string.check_test_result),
                    getString(R.string.exam_time_is_ran_out),
                    true)
                timeUp = false
            } else {
                if (mlcId.isNullOrEmpty()) mlcId = bean.mlcId.toString()

                if (examId.isNullOrEmpty()) examId = bean.examId.toString()
                openResultPage()
            }
        }
    }

    /**
     * Every case logs the error and the submitted data. With onlySubmitAnswer the screen freezes
     * and the dialog's confirm leaves, unless timeUp is set. With face check the screen freezes
     * and confirming you_upload_answer_fail resubmits through checkPhotosThenSubmit. Otherwise
     * only a toast is shown.
     */
    override fun onOrderChanged(errorMsg: String, requestData: String?, onlySubmitAnswer: Boolean) {
        if (onlySubmitAnswer) {
            leaving = true
            showDialog(getString(R.string.confirm),
                getString(R.string.you_can_not_upload_your_answer),
                true)
            EventBus.post(EventMessage(137, LogBean(
                glLogData = LogDataBean(
                    errorString = "接口报错信息为=$errorMsg\n用户提交的数据为=$requestData"
                ),
                aMessage = "",
                glSubType = "2"
            )))
            return
        }
        if (isFaceCheckEnabled()) {
            leaving = true
            showDialog(getString(R.string.confirm),
                getString(R.string.you_upload_answer_fail),
                true)
            EventBus.post(EventMessage(137, LogBean(
                glLogData = LogDataBean(
                    errorString = "接口报错信息为=$errorMsg\n用户提交的数据为=$requestData"
                ),
                aMessage = "",
                glSubType = "2"
            )))
        } else {
            showToast(errorMsg)
            EventBus.post(EventMessage(137, LogBean(
                glLogData = LogDataBean(
                    errorString = "接口报错信息为=$errorMsg\n用户提交的数据为=$requestData"
                ),
                aMessage = "",
                glSubType = "2"
            )))
        }
    }

    override fun onRefresh() {
        leaveSafely()
    }

    /**
     * Both branches post the same log entry. A slot whose record is type 3 reopens the redo dialog
     * if a confirm dialog exists and is not showing. Any other existing record is set to type 2,
     * which checkPhotosThenSubmit later offers to upload again.
     */
    override fun onTabChanged(position: Int, isOK: Boolean, errorMsg: String) {
        if (isOK) {
            EventBus.post(EventMessage(137, LogBean(
                glLogData = LogDataBean(
                    errorString = "message=$errorMsg" + '\n' + "" + courseExercise!!.atkId + '\n' + "exam_time=" + courseExercise?.examTimes + '\n' + "失败的照片为第" + position + '张'
                ),
                aMessage = "",
                glSubType = "2"
            )))
        } else {
            EventBus.post(EventMessage(137, LogBean(
                glLogData = LogDataBean(
                    errorString = "message=$errorMsg" + '\n' + "" + courseExercise!!.atkId + '\n' + "exam_time=" + courseExercise?.examTimes + '\n' + "失败的照片为第" + position + '张'
                ),
                aMessage = "",
                glSubType = "2"
            )))
        }
        val photoRecordBean = photosMap[position]
        if (photoRecordBean != null && photoRecordBean.type == 3) {
            if (confirmDialog != null && !confirmDialog!!.isShowing) {
                showDialog(getString(R.string.re_do_exercise),
                    getString(R.string.test_photo_reuploading))
            }
        } else {
            photosMap[position]?.type = 2
        }
    }

    /**
     * Keeps at most one confirmDialog: one already showing is dismissed and replaced. Actions are
     * chosen by comparing notice (the positive-button label), and for confirm also hint, against
     * string resources, so callers select behaviour through these strings. Touching outside does
     * not close it.
     */
    private fun showDialog(
        notice: String,
        hint: String,
        showNegativeButton: Boolean? = false
    ) {
        if (isDetached) return
        if (confirmDialog != null && confirmDialog!!.isShowing) {
            confirmDialog?.dismiss()
        }
        confirmDialog =
            ComNoTitleDialog(context,
                object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            when (notice) {
                                getString(R.string.exit) -> {
                                    leaveSafely()
                                }
                                getString(R.string.confirm) -> {
                                    // Confirm submits when the hint is the commit question or the
                                    // upload-failed notice, or whenever timeUp is set. Any other
                                    // confirm leaves the screen.
                                    if (hint == getString(R.string.are_you_sure_to_commit_you_exam) || timeUp || hint == getString(
                                            R.string.you_upload_answer_fail
                                        )) {
                                        checkPhotosThenSubmit()
                                    } else {
                                        leaveSafely()
                                    }
                                }
                                getString(R.string.re_upload) -> {
                                    // A record that has a fileId and is not type 2 is re-sent as a
                                    // record only, with its recordTime or "-1". All other records
                                    // are uploaded in full. Every record ends as type 3, so the
                                    // next submit attempt offers the redo dialog.
                                    photosMap.forEach {
                                        if (it.value.fileId.isNotEmpty() && it.value.type != 2) {
                                            presenter?.uploadRecordWithType(
                                                courseExercise!!.atkId,
                                                "exam_photo",
                                                it.key.toString(),
                                                it.value.fileId,
                                                photosMap[it.key]?.recordTime
                                                    ?: "-1",
                                                it.value.faceRecognitionRecord.toString(),
                                                it.key,
                                                isFaceCheckEnabled(),
                                                courseExercise!!.mlcId
                                            )
                                        } else {
                                            presenter?.uploadPhotoWithFlag(
                                                it.key,
                                                courseExercise!!.atkId,
                                                it.value,
                                                isFaceCheckEnabled(),
                                                courseExercise!!.mlcId
                                            )
                                        }
                                        it.value.type = 3
                                    }
                                }
                                getString(R.string.re_do_exercise) -> {
                                    // The !! calls require all four of these arguments to have
                                    // been supplied when the fragment was created.
                                    start(
                                        TestSupervisionTipFragment.newInstance(
                                            arguments?.getString("arg_mlc_id")!!,
                                            arguments?.getString("arg_pri_id")!!,
                                            arguments?.getString("arg_course_code")!!,
                                            "",
                                            arguments?.getString("arg_course_exam_id")!!,
                                            getString(R.string.test),
                                            courseExercise
                                        )
                                    )
                                }
                                getString(R.string.know) -> {
                                    dialog?.dismiss()
                                }
                                getString(R.string.check_test_result) -> {
                                    openResultPage()
                                }
                            }
                        } else {
                            // Declining a redo leaves the screen instead of returning to the exam.
                            if (notice == getString(R.string.re_do_exercise)) leaveSafely()
                        }
                    }
                }).setContent(hint)
                .setPositiveButton(notice)
                .setNegativeButton(getString(R.string.cancel))
                .setNegativeButtonHint(showNegativeButton == true)
        confirmDialog?.setCanceledOnTouchOutside(false)
        confirmDialog?.show()
    }

    /**
     * Always consumes back. Non-exam types leave at once. Exams ask first, with the save-and-leave
     * wording when examCode is present and exam-save mode is on. In confirm-answer mode without
     * that, back does nothing.
     */
    override fun onBackPressedSupport(): Boolean {
        if (examType == "type_exam") {
            if (examCode != null && isExamSaveMode()) {
                showDialog(getString(R.string.confirm),
                    getString(R.string.are_you_sure_to_leave_exam_by_save_exam))
            } else {
                if (!isConfirmAnswerMode()) showDialog(getString(R.string.confirm),
                    getString(R.string.are_you_sure_to_leave_exam))
            }
        } else {
            leaveSafely()
        }
        return true
    }

    /**
     * examId == "-1" is passed as a separate flag next to examId, and null ids become empty
     * strings.
     */
    private fun openResultPage() {
        start(
            ExerciseResultFragment.newInstance(
                courseExercise,
                examId ?: "",
                examId == "-1",
                priId ?: "",
                courseCode ?: "",
                mlcId ?: "",
                examCode,
                isWyj = true
            )
        )
    }

    /**
     * Acts only on RESULT_OK results carrying REQUEST_CODE and data. IS_EXIT leaves unless the
     * fragment is already being removed. A FACE_CHECK_FILED_ID becomes a type 1 record stamped
     * with the current second and is uploaded for FACE_CHECK_PHOTO_POSITION, which defaults to 0.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            //查看解析，从页面中退出是主动退出不用再次弹窗
            if (data.getBoolean("IS_EXIT")) {
                if (!isRemoving) leaveSafely()
                return
            }
            //活体检测通过后进行上传操作
            if (data.getString("FACE_CHECK_FILED_ID") != null) {
                val uploadPosition = data.getInt("FACE_CHECK_PHOTO_POSITION", 0)
                val recordBean =
                    PhotoRecordBean(1, data.getString("FACE_CHECK_FILED_ID", ""),
                        (System.currentTimeMillis() / 1000).toString())
                presenter?.uploadPhotoWithFlag(
                    uploadPosition,
                    courseExercise!!.atkId,
                    recordBean,
                    isFaceCheckEnabled(),
                    courseExercise!!.mlcId
                )
            }
        }
    }

    /**
     * Android's Camera stops the preview after takePicture, so the callback restarts it before
     * recording the position.
     */
    private fun takePhotoCallback(position: Int) = Camera.PictureCallback { _, photoCamera ->
        //拍照后恢复预览并记录已拍照的位置
        photoCamera?.startPreview()
        photosIndexList.add(position)
    }

    /**
     * Seconds left in the exam. The timer thread writes it and the title shows it.
     */
    private var examTimeCount = 0
    /**
     * Elapsed seconds counted by startPhotoTimingTimer. In forced quit mode, onExerciseChosen
     * seeds it from bean.usedTime.
     */
    private var timeMoving = 0//已用的倒计时

    /**
     * Set by the exam timer at zero. It lifts the checks in checkPhotosThenSubmit and makes
     * confirm submit in showDialog. It is cleared once the time-ran-out dialog is shown.
     */
    private var timeUp = false//是否时间用完了

    /**
     * Replaced on every start, because a cancelled java.util.Timer cannot be scheduled again.
     */
    private var countTimer = Timer()
    private var countTimerQuestion = Timer()
    /**
     * Face recognition results as text, cleared per attempt and attached to the log when failures
     * reach the limit.
     */
    private var failedList = ArrayList<String>()

    /**
     * The snapshot saveExamData stores and examCache reads: current index, answers, and remaining
     * per-question seconds. answerTime here holds answerTimeMark values. It is Serializable and is
     * handed to SpUtils.putObject.
     */
    data class ExamCacheBean(
        var curPosition: Int = 0,
        var answerData: HashMap<Int, ArrayList<String>> = HashMap(),
        var answerTime: HashMap<Int, Int> = HashMap()
    ) : Serializable

}
