/*
 * Shows the outcome of a course exercise or exam attempt and routes the user to answer analysis, a
 * retake, or a course result page. onViewCreated copies the newInstance arguments into fields and
 * wires the buttons through initViews. onLazyInitView then either renders a bean passed in the
 * arguments or asks the presenter to filter courses. showExerciseDetail stores the bean and sets
 * the labels and visibility of the two bottom buttons in several passes, where each later pass can
 * override an earlier one. The right button's current text acts as shared state: its click handler
 * and onBackPressedSupport both branch on it, so changing a label also changes what a tap or Back
 * does.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.rootui.RootFragment
import com.lorvovo.hsehome.mvp.contract.CourseExerciseBaseFragment
import com.lorvovo.hsehome.mvp.contract.CourseListPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.StudyPlanForPersonQuestionnaireFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.CourseQuestionAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.NumberedTextAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseExercisePresenter
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.CircleProgressBar
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_exercise_result.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * Extends CourseExerciseBaseFragment; the presenter it uses is the CourseExercisePresenter built
 * in createPresenter, and several members below are overrides that the base type declares.
 */
class ExerciseResultFragment :
    CourseExerciseBaseFragment() {
    override fun onDataEmpty() {
    }

    /**
     * Null items are ignored. An examMaxTimes of 0 sends the user straight into the exam. Any
     * other value, including a limit already used up, first shows showRetestDialog with the
     * remaining count.
     */
    override fun onExerciseSelected(item: CourseExerciseBean?) {
        if(null != item){
            //考试模式
            if(item.examMaxTimes == 0){
                // A non-empty examCode skips the learn-mode check and opens the test page with
                // only the bean and the code. The code comes either from the arguments or from a
                // bean in showExerciseDetail.
                if(examCode.isNullOrEmpty()){
                    // Learn mode "wc" goes through TestSupervisionTipFragment first. Its last
                    // argument is true here because this branch requires examMaxTimes to be 0.
                    // Null priId, courseCode and examId are passed as empty strings.
                    if(item.mlcLearnMode == "wc"){
                        startWithPop(
                            TestSupervisionTipFragment.newInstance(
                                item.mlcId.toString(),
                                priId ?: "",
                                courseCode ?: "",
                                "-1",
                                examId ?: "",
                                getString(R.string.test),
                                item,
                                item.examMaxTimes == 0
                            )
                        )
                    }else{
                        // "-1" is passed as the item id, the same value used for the filter
                        // request in onLazyInitView.
                        startWithPop(
                            ExerciseTestFragment.newInstance(
                                "type_exam",
                                item.mlcId.toString(),
                                priId,
                                courseCode,
                                "-1",
                                examId,
                                item,
                                examCode = examCode
                            )
                        )
                    }
                }else{
                    startWithPop(
                        ExerciseTestFragment.newInstance(
                            type = "type_exam",
                            examBean = item,
                            examCode = examCode
                        )
                    )
                }

            }else{
                showRetestDialog(item)
            }
        }

    }

    override fun createPresenter(): CourseListPresenter {
        // context!! expects the fragment to be attached at the point the base class asks for its
        // presenter.
        return CourseExercisePresenter(context!!)
    }

    /**
     * The filter request below reads mlcId, examId and arId, which onViewCreated fills from the
     * arguments.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // A bean stored under "arg_bean" is rendered at once, with no request. Without one,
        // filterCourses is called with "-1" as the item id, and with an empty mlcId or examId
        // where those fields are null.
        arguments?.getSerializable("arg_bean")?.let {
            showExerciseDetail(it as CourseExerciseBean)
        } ?: presenter?.filterCourses(mlcId ?: "","-1",examId ?: "",arId)
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Returns the lazily held layout resource id from layoutId.
     */
    override fun getLayoutId(): Int = layoutId


    /**
     * The last bean given to showExerciseDetail. While it is null, the click handlers and
     * requestResult return early and the mode checks give false.
     */
    private var exerciseBean: CourseExerciseBean? = null
    private var courseCode: String? = null
    private var priId: String? = null
    private var mlcId: String? = null
    private var examId: String? = null
    private var arId: String? = null
    /**
     * Starts from "arg_exam_code" and is replaced by a bean's non-empty examCode. Every route to
     * ExerciseTestFragment passes it on, and requestResult sends it only when mlcId is not
     * positive.
     */
    private var examCode: String? = null
    /**
     * True for practice and false for exam. It picks the starting right-button label, whether the
     * score panels and the exam result line are shown, and where a right-button tap leads.
     */
    private var exerciseMode: Boolean = true

    /**
     * All parameters are optional. bool becomes exerciseMode, and bean is stored under "arg_bean"
     * and read back in onLazyInitView.
     */
    companion object Factory {
        /**
         * 启动前设置参数
         * */
        @JvmStatic
        fun newInstance(
            bean: CourseExerciseBean? = null,
            examId: String? = null,
            bool: Boolean? = true,
            priId: String? = null,
            courseCode: String? = null,
            mlcId: String? = null,
            examCode: String? = null,
            arId: String? = null,
            isWyj: Boolean = false
        ) =
            ExerciseResultFragment().withArguments(
                "arg_bean" to bean,
                "arg_exam_id" to examId,
                "arg_bool" to bool,
                "arg_pri_id" to priId,
                "arg_course_code" to courseCode,
                "arg_mlc_id" to mlcId,
                "arg_exam_code" to examCode,
                "arg_ar_id" to arId,
                "arg_is_wyj" to isWyj
            )
    }

    /**
     * Renames the JVM getter generated for the delegated property, so it does not clash with the
     * getLayoutId override.
     */
    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_exercise_result }

    /**
     * Requests the module again through presenter.loadCourses, with "-1" as the item id. The exam
     * code is sent only when mlcId parses to zero or less: mlcId "12" sends an empty string, while
     * "0" sends examCode. Nothing is requested until a bean has been shown.
     */
    private fun requestResult() {
        exerciseBean ?: return
        presenter?.loadCourses(mlcId!!
            ,"-1",
            examId,
            if(mlcId!!.toInt() > 0) "" else examCode
        )
    }

    /**
     * Only the exact value "1" counts as expose mode. A null bean or any other value, such as "2",
     * gives false.
     */
    private fun isQuestionExposeMode(): Boolean {
        return exerciseBean?.questionExposeMode == "1"
    }

    /**
     * A null bean gives false, the same as any value other than "2".
     */
    private fun isAntifakeCheckMode(): Boolean {
        //审核模式 2为审核模式
        return exerciseBean?.antifakeCheckMode == "2"
    }

    /**
     * Sets the title, the back arrow and both bottom-button listeners. The listeners read
     * exerciseBean and the button text when tapped, so they follow whatever showExerciseDetail
     * sets later.
     */
    private fun initViews() {
        centerTitle.text = "答题结果"
        leftArrow.setOnClickListener {
            activity?.onBackPressed()
        }

        // Opens the answer analysis with start rather than startWithPop, so this result page stays
        // on the stack and Back returns to it. The bean's cItemSid is sent as the item id.
        tvBottomLeft.setOnClickListener {
            exerciseBean ?: return@setOnClickListener
            start(
                ExerciseTestFragment.newInstance(
                    "type_analyse",
                    exerciseBean?.mlcId.toString(),
                    priId,
                    courseCode,
                    exerciseBean?.cItemSid.toString(),
                    examId,
                    exerciseBean
                    , examCode = examCode
                )
            )
        }

        // The right button's text decides the action, checked in this order: back, see_results,
        // test_is_checking, then practice mode. Only an exam-mode button with any other label,
        // such as re_test, reaches requestResult.
        tvBottomRight?.setOnClickListener {
            exerciseBean ?: return@setOnClickListener
            val str = tvBottomRight?.text.toString()
            if (str == getString(R.string.back)) {
                pop()
                return@setOnClickListener
            }
            if (str == getString(R.string.see_results)) {
                //问卷调查 跳回问卷调查
                exerciseBean ?: return@setOnClickListener
                // Status "qtntodo" defers to onBackPressedSupport, which also sees see_results and
                // returns to the study page. Any other status opens a course result page.
                when(exerciseBean!!.mlcStatus){
                    "qtntodo" -> {
                        onBackPressedSupport()
                        return@setOnClickListener
                    }
                    else ->{
                        // A missing "arg_is_wyj" reads as false and chooses
                        // CourseStudyResultFragment; true chooses CourseStudyResultNewFragment.
                        // Both pop back to RootFragment and keep it, so the pages in between are
                        // removed.
                        val isWyj = (arguments?.getBoolean("arg_is_wyj") == true)
                        if(isWyj){
                            startWithPopTo(
                                CourseStudyResultNewFragment.newInstance(
                                    courseCode ?: "",
                                    mlcId ?: "",
                                    priId ?: ""
                                ),
                                RootFragment::class.java,
                                false
                            )
                        }else{
                            startWithPopTo(
                                CourseStudyResultFragment.newInstance(
                                    courseCode ?: "",
                                    mlcId ?: "",
                                    priId ?: "",
                                ),
                                RootFragment::class.java,
                                false
                            )
                        }
                        return@setOnClickListener
                    }
                }

            }
            // Shown while the exam is being checked. The dialog only informs the user; its close
            // listener does nothing.
            if (str == getString(R.string.test_is_checking)) {
                ComNoTitleDialog(context, ComNoTitleDialog.OnCloseListener { _, _ -> })
                    .setContent(getString(R.string.course_study_test_checking_tip))
                    .setPositiveButton(getString(R.string.i_know))
                    .setNegativeButtonHint(true)
                    .show()
                return@setOnClickListener
            }
            // Practice mode retakes the exercise and replaces this page. No bean is passed, so the
            // test page gets only the ids and the exam code.
            if (exerciseMode) {
                val type = if (exerciseMode) {
                    "type_exercise"
                } else {
                    "type_exam"
                }
                startWithPop(
                    ExerciseTestFragment.newInstance(
                        type,
                        exerciseBean?.mlcId.toString(), priId, courseCode,
                        exerciseBean?.cItemSid.toString(), examId
                        , examCode = examCode
                    )
                )
                return@setOnClickListener
            }
            requestResult()
        }
    }

    /**
     * The remaining count is examMaxTimes - finishTimes, e.g. 3 and 1 give "2 of 3". Confirming
     * routes like onExerciseSelected.
     */
    @SuppressLint("StringFormatMatches")
    private fun showRetestDialog(b: CourseExerciseBean) {
        // The string resource receives the remaining count first and the limit second, both taken
        // from the bean as given.
        ComNoTitleDialog(context,
            getString(
                R.string.you_have_d_chances_to_re_evaluate,
                b.examMaxTimes - b.finishTimes,
                b.examMaxTimes
            ),
            ComNoTitleDialog.OnCloseListener { dialog, confirm ->
                if (confirm) {
                    // Routes the same way as onExerciseSelected. The difference is the supervision
                    // page's last argument: it is false whenever examMaxTimes is non-zero, which
                    // holds every time onExerciseSelected opens this dialog. Cancelling does
                    // nothing.
                    if(examCode.isNullOrEmpty()){
                        if(b.mlcLearnMode == "wc"){
                            startWithPop(
                                TestSupervisionTipFragment.newInstance(
                                    b.mlcId.toString(),
                                    priId ?: "",
                                    courseCode ?: "",
                                    "-1",
                                    examId ?: "",
                                    getString(R.string.test),
                                    b,
                                    b.examMaxTimes == 0
                                )
                            )
                        }else{
                            startWithPop(
                                ExerciseTestFragment.newInstance(
                                    "type_exam",
                                    b.mlcId.toString(),
                                    priId,
                                    courseCode,
                                    "-1",
                                    examId,
                                    b,
                                    examCode = examCode
                                )
                            )
                        }

                    }else{
                        startWithPop(
                            ExerciseTestFragment.newInstance(
                                type = "type_exam",
                                examBean = b,
                                examCode = examCode
                            )
                        )
                    }
                }
            })
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.know))
            .setTitleCenter()
            .show()
    }

    /**
     * Back is intercepted only while the right button reads see_results. "qtntodo" marks the study
     * page's status as "qtntodo" and returns there. "passed" opens the study result page above
     * RootFragment. Both return true, so the default handling is skipped. Other statuses fall
     * through to super.onBackPressedSupport().
     */
    override fun onBackPressedSupport(): Boolean {
        //显示"查看结果"时按模块状态处理返回
        val retest = tvBottomRight?.text == getString(R.string.see_results)
        // A null right button compares unequal to the label, so Back takes the default path.
        if(retest){
            when(exerciseBean?.mlcStatus){
                "qtntodo" -> {
                    val isWyj = arguments?.getBoolean("arg_is_wyj") == true
                    if(isWyj){
                        // findFragment expects CourseStudyNewFragment in the stack. The status is
                        // written before popping, so that page holds "qtntodo" when it shows
                        // again; popTo with false keeps the page itself.
                        findFragment(CourseStudyNewFragment::class.java).purviewInfo?.mlcStatus = "qtntodo"
                        popTo(CourseStudyNewFragment::class.java, false)
                        return true
                    }else{
                        // The other flow uses CourseStudyFragment and its coursePurviewInfo in the
                        // same way.
                        findFragment(CourseStudyFragment::class.java).coursePurviewInfo?.mlcStatus = "qtntodo"
                        popTo(CourseStudyFragment::class.java, false)
                        return true
                    }

                }
                "passed" ->{
                    val isWyj = arguments?.getBoolean("arg_is_wyj") == true
                    if(isWyj){
                        startWithPopTo(
                            CourseStudyResultNewFragment.newInstance(
                                courseCode ?: "",
                                mlcId ?: "",
                                priId ?: "",
                            ),
                            RootFragment::class.java,
                            false
                        )
                        return true
                    }else{
                        startWithPopTo(
                            CourseStudyResultFragment.newInstance(
                                courseCode ?: "",
                                mlcId ?: "",
                                priId ?: "",
                            ),
                            RootFragment::class.java,
                            false
                        )
                        return true
                    }

                }
                else -> {

                }
            }
        }
        return super.onBackPressedSupport()
    }

    /**
     * Only non-null beans are rendered. For null, only the spacer update at the end runs.
     */
    override fun showExerciseDetail(bean: CourseExerciseBean?) {
        if (bean != null) {
            exerciseBean = bean
            // An empty examCode on the bean keeps the code from the arguments.
            if(!bean.examCode.isNullOrEmpty()){
                examCode = bean.examCode
            }
            // With the plan questionnaire list here, none of the result layout is filled in; the
            // analysis opens directly in review mode.
            if(getPreFragment() is StudyPlanForPersonQuestionnaireFragment){
                // startWithPop replaces this page, so size 0 and isReview true reach the test page
                // and this layout is left as it was; the spacer update at the end still runs.
                startWithPop(
                    ExerciseTestFragment.newInstance(
                        "type_analyse",
                        exerciseBean?.mlcId.toString(),
                        priId,
                        courseCode,
                        exerciseBean?.cItemSid.toString(),
                        examId,
                        exerciseBean
                        ,
                        size = 0,
                        examCode = examCode,
                        isReview = true
                    )
                )
            } else {
            // An empty question list leaves the grid unbound.
            if (bean.questionList.isNotEmpty()) {
                //试题列表
                requireView().findViewById<RecyclerView>(R.id.rvExercise).apply {
                    isNestedScrollingEnabled = false
                    // Questions sit five to a row; for example, 12 questions fill three rows of 5,
                    // 5 and 2.
                    layoutManager = GridLayoutManager(this@ExerciseResultFragment.context, 5)
                }
                CourseQuestionAdapter(
                    R.layout.item_exercise_result_exercise_list,
                    bean.questionList
                ).apply {
                    bindToRecyclerView(requireView().findViewById(R.id.rvExercise))
                    // Tapping a question opens the analysis at that index only in expose mode, and
                    // this page is kept on the stack. Outside expose mode the tap does nothing.
                    setOnItemClickListener { _, _, position ->
                        if (isQuestionExposeMode()) {

                            start(
                                ExerciseTestFragment.newInstance(
                                    "type_analyse",
                                    exerciseBean?.mlcId.toString(),
                                    priId,
                                    courseCode,
                                    exerciseBean?.cItemSid.toString(),
                                    examId,
                                    exerciseBean, position
                                    , examCode = examCode
                                )
                            )
                        }
                    }
                }
            }
            //知识点列表
            if (!bean.knowledgePointTitles.isNullOrEmpty() && !(bean.knowledgePointTitles[0].isNullOrEmpty())) {
                // The block shows only when the title list exists and its first entry is
                // non-empty. A list whose first title is empty stays hidden even if later titles
                // have text.
                requireView().findViewById<LinearLayout>(R.id.llKnowledge).apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<RecyclerView>(R.id.rvKnowledgePoint).apply {
                    isNestedScrollingEnabled = false
                    layoutManager = LinearLayoutManager(this@ExerciseResultFragment.context)
                }
                NumberedTextAdapter(
                    R.layout.item_exercise_result_knowledge_list,
                    bean.knowledgePointTitles
                ).apply {
                    bindToRecyclerView(requireView().findViewById(R.id.rvKnowledgePoint))
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.llKnowledge).apply {
                    visibility = View.GONE
                }
            }

            // The check-status note starts hidden on every render. Only the check-failed exam
            // branch shows it again.
            requireView().findViewById<TextView>(R.id.tvCheckStatus).apply {
                visibility = View.GONE
            }
            val score =
                (if (bean.scorePctLast.isNullOrEmpty()) bean.scorePct else bean.scorePctLast).toFloatOrNull()
            //练习模式 不显示考试合格与否
            if (exerciseMode) {
                // In practice mode, "passed" and "qtntodo" both get the analysis button plus
                // see_results.
                if (bean.mlcStatus == "passed") {
                    requireView().findViewById<TextView>(R.id.tvBottomLeft).apply {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvBottomRight)?.apply {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvBottomLeft).apply {
                        text = getString(R.string.topic_analysis)
                    }
                    requireView().findViewById<TextView>(R.id.tvBottomRight)?.apply {
                        text = getString(R.string.see_results)
                    }
                } else if( bean.mlcStatus == "qtntodo"){
                    requireView().findViewById<TextView>(R.id.tvBottomLeft).apply {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvBottomRight)?.apply {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvBottomLeft).apply {
                        text = getString(R.string.topic_analysis)
                    }
                    requireView().findViewById<TextView>(R.id.tvBottomRight)?.apply {
                        text = getString(R.string.see_results)
                    }

                } else {
                    // For any other status, a passed total or pass "1" hides the right button.
                    // Otherwise both buttons show, and the right one keeps the label it already
                    // has.
                    if((bean.totalStatus == "passed") || (bean?.pass == "1")){
                        requireView().findViewById<TextView>(R.id.tvBottomLeft).apply {
                            visibility = View.VISIBLE
                        }
                        requireView().findViewById<TextView>(R.id.tvBottomRight)?.apply {
                            visibility = View.GONE
                        }
                    }else{
                        requireView().findViewById<TextView>(R.id.tvBottomLeft).apply {
                            visibility = View.VISIBLE
                        }
                        requireView().findViewById<TextView>(R.id.tvBottomRight)?.apply {
                            visibility = View.VISIBLE
                        }
                    }


                }

            } else {
                // Exam mode shows both buttons and builds tvResult's line from the exam-result
                // prefix. The status branches below are tried in order, and the first match wins.
                requireView().findViewById<TextView>(R.id.tvBottomLeft).apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.tvBottomRight)?.apply {
                    visibility = View.VISIBLE
                }

                requireView().findViewById<TextView>(R.id.tvResult).apply {
                    visibility = View.VISIBLE
                }
                var contentStr = SpanUtils().append("考试结果:")
                // qtntodo is checked first, so it wins even when totalStatus is checking or
                // check_failed.
                if (bean.mlcStatus == "qtntodo") {
                    tvBottomRight?.apply {
                        text = getString(R.string.see_results)
                        background = ContextCompat.getDrawable(
                            requireContext(),
                            R.color.standard_background_green
                        )
                    }

                    // This branch keeps the see_results label, so a tap returns to the study page
                    // through onBackPressedSupport.
                    if(bean.pass == "1"){
                        contentStr.append("合格")
                    }else{
                        contentStr.append("成绩不合格")
                    }
                }else if (bean.mlcStatus == "tc-fail" || bean.totalStatus == "check_failed") {
                    // A failed process check offers a retest and shows the grey note. The pass
                    // text is appended only outside antifake check mode, so in that mode the line
                    // ends at the prefix.
                    tvBottomRight?.apply {
                        text = getString(R.string.re_test)
                        background = ContextCompat.getDrawable(
                            requireContext(),
                            R.color.standard_background_green
                        )
                    }
                    requireView().findViewById<TextView>(R.id.tvCheckStatus).apply {
                        visibility = View.VISIBLE
                        text = SpanUtils()
                            .append("课程考核过程检测未通过\n")
                            .append("（*过程检测不通过不消耗您的考核次数）")
                            .setFontSize(dpToPxInt(12f))
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.standard_text_gray_999999
                                )
                            )
                            .create()
                    }
                    if(!isAntifakeCheckMode()){
                        if(bean?.pass == "1"){
                            contentStr.append("不合格")
                        }else{
                            contentStr.append("成绩不合格")
                        }
                    }

                } else if (bean.mlcStatus == "tc-wait" || bean.totalStatus == "checking") {
                    // While checking, the button uses the lighter green, and a tap only opens the
                    // checking dialog.
                    tvBottomRight?.apply {
                        text = getString(R.string.test_is_checking)
                        background = ContextCompat.getDrawable(
                            requireContext(),
                            R.color.green_B8DE95
                        )
                    }
                    if(!isAntifakeCheckMode()){
                        contentStr.append("${getString(R.string.test_is_checking)}")
                            .setForegroundColor(ContextCompat.getColor(requireContext(),R.color.standard_background_green))
                    }

                } else if((bean.totalStatus == "passed") || (bean?.mlcStatus == "passed")){
                    // Reached when totalStatus or mlcStatus is passed and no earlier status
                    // matched.
                    tvBottomRight?.apply {
                        text = getString(R.string.see_results)
                        background = ContextCompat.getDrawable(
                            requireContext(),
                            R.color.standard_background_green
                        )


                    }
                    contentStr.append("合格")
                } else {
                    tvBottomRight?.apply {
                        text = getString(R.string.re_test)
                        background = ContextCompat.getDrawable(
                            requireContext(),
                            R.color.standard_background_green
                        )
                    }
                    // examResultMode "2" replaces the whole line with a finished-answering status,
                    // so pass or fail is not shown.
                    if(bean.examResultMode == "2"){
                        contentStr = SpanUtils()
                            .append("考试状态:")
                            .append("已完成答题")
                    }else{
                        if(bean?.pass == "1"){
                            contentStr.append("合格")
                        }else{
                            contentStr.append("成绩不合格")
                        }
                    }

                }
                //考试次数用完后按钮显示"查看结果"
                if (bean.finishTimes >= bean.examMaxTimes && bean.examMaxTimes > 0) {
                    // Once attempts run out, this replaces any label set above. For example,
                    // finishTimes 3 with examMaxTimes 3 gives see_results even after a failed
                    // check. A limit of 0 never triggers it, and the background colour chosen
                    // above stays.
                    tvBottomRight?.apply {
                        text = getString(R.string.see_results)
                    }
                }
                // Written once, after all the branches, so both the replacement and the appended
                // text are included.
                requireView().findViewById<TextView>(R.id.tvResult).apply {
                    text = contentStr.create()
                }
            }
            // The score panels are exam-only.
            if (!exerciseMode) {
                val correctRate = requireView().findViewById<CircleProgressBar>(R.id.circleProgressScore)
                // scorePctLast wins over scorePct when it is non-empty. A value that does not
                // parse gives 0 progress; "85.5" gives 85.5 here, and the label below shows 85.
                val progress = bean.scorePctLast.let { score ->
                    if (score.isNullOrEmpty()) bean.scorePct.toFloatOrNull() ?: 0f
                    else score.toFloatOrNull() ?: 0f
                }
                correctRate.setProgress(progress)
                requireView().findViewById<ConstraintLayout>(R.id.clScore).apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<ConstraintLayout>(R.id.clScoreCount).apply {
                    visibility = View.VISIBLE
                }

                requireView().findViewById<TextView>(R.id.tvScore).apply {

                    val text = if (bean.scorePctLast.isNullOrEmpty()){
                        SpanUtils()
                            .append("${bean.scorePct.toFloatOrNull()?.toInt().toString()}")
                            .append("分")
                            .setForegroundColor(ContextCompat.getColor(requireContext(),R.color.standard_text_gray_999999))
                            .setFontSize(dpToPxInt(20f))
                    }else{
                        SpanUtils()
                            .append("${bean.scorePctLast.toFloatOrNull()?.toInt().toString()}")
                            .append("分")
                            .setForegroundColor(ContextCompat.getColor(requireContext(),R.color.standard_text_gray_999999))
                            .setFontSize(dpToPxInt(20f))
                    }
                    this.text = text.create()


                }
                // The right and wrong counts are appended as given, in green and in red.
                requireView().findViewById<TextView>(R.id.tvRightCount).apply {
                    val text = SpanUtils()
                        .append("答对：")
                        .append(bean.totalRightQnum)
                        .setFontSize(dpToPxInt(17f))
                        .setForegroundColor(ContextCompat.getColor(requireContext(),R.color.standard_background_green))

                    this.text =  text.create()
                }
                requireView().findViewById<TextView>(R.id.tvWrongCount).apply {
                    val text = SpanUtils()
                        .append("答错：")
                        .append(bean.totalWrongQnum)
                        .setFontSize(dpToPxInt(17f))
                        .setForegroundColor(ContextCompat.getColor(requireContext(),R.color.standard_warning_red))

                    this.text =  text.create()
                }
            } else {
                // Practice mode hides both score panels.
                requireView().findViewById<ConstraintLayout>(R.id.clScore).apply {
                    visibility = View.GONE
                }

                requireView().findViewById<ConstraintLayout>(R.id.clScoreCount).apply {
                    visibility = View.GONE
                }
            }
            // Outside expose mode, the analysis button is hidden and the right button becomes
            // back, overriding every label set above; the zone-exam pass below can still change
            // both.
            if (!isQuestionExposeMode()) {
                requireView().findViewById<TextView>(R.id.tvBottomLeft).apply {
                    visibility = View.GONE
                }


                requireView().findViewById<TextView>(R.id.tvBottomRight)?.apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.back)
                }


            }
            //头部文字显示
            requireView().findViewById<TextView>(R.id.tvIsCanCheckDetail).apply {
                // The header hint is shown exactly when expose mode is off.
                visibility = if (isQuestionExposeMode()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            }


            // Zone exams run a final pass driven by their own flags, which overrides the buttons
            // once more.
            if (bean.examBatterType == "zone_exam") {
                //显示考试结果
                requireView().findViewById<LinearLayout>(R.id.llResult).apply {
                    // The result panel shows only for examResultMode "1", and the error analysis
                    // only for errorQuestionMode "1".
                    visibility = if (bean.examResultMode == "1") {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                //显示错题分析
                requireView().findViewById<LinearLayout>(R.id.llAnalyse).apply {
                    visibility = if (bean.errorQuestionMode == "1") {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // When either panel is hidden, six blank lines pad each side of tvResult's current
                // text.
                if (requireView().findViewById<LinearLayout>(R.id.llResult).visibility == View.GONE
                    || requireView().findViewById<LinearLayout>(R.id.llAnalyse).visibility == View.GONE
                ) {
                    requireView().findViewById<TextView>(R.id.tvResult).apply {
                        text = TextUtils.concat("\n\n\n\n\n\n", this.text, "\n\n\n\n\n\n")
                    }

                }

                //是否显示答题按钮
                if (bean.showRetestBtn == "2") {
                    //不显示
                    requireView().findViewById<TextView>(R.id.tvBottomRight)?.apply {
                        // showRetestBtn "2" hides the right button. Any other value shows it as
                        // re_test, replacing see_results or back from earlier passes. That label
                        // sends a tap to the practice retake in practice mode and to requestResult
                        // in exam mode.
                        visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.tvBottomRight)?.apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.re_test)
                    }
                }

                //是否显示试题解析
                if (bean.questionExposeMode == "2") {
                    //不显示
                    requireView().findViewById<TextView>(R.id.tvBottomLeft).apply {
                        // questionExposeMode "2" hides the analysis button, and any other value
                        // shows it.
                        visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.tvBottomLeft).apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.topic_analysis)
                    }
                }

                //左右按钮全没的时候显示返回按钮
                if(requireView().findViewById<TextView>(R.id.tvBottomLeft).visibility == View.GONE  && requireView().findViewById<TextView>(R.id.tvBottomRight).visibility == View.GONE){

                    // When both buttons are hidden, back is shown, so a zone-exam page still has
                    // one button to leave by.
                    requireView().findViewById<TextView>(R.id.tvBottomRight)?.apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.back)
                    }
                }
            }
            }

        }
        // Runs on every call, null bean included. The gap between the buttons shows only when both
        // are visible.
        requireView().findViewById<Space>(R.id.space).apply {
            visibility = if (requireView().findViewById<TextView>(R.id.tvBottomLeft).visibility == View.VISIBLE && requireView().findViewById<TextView>(R.id.tvBottomRight)?.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mlcId and courseCode fall back to empty strings, while the other ids stay null.
        mlcId = arguments?.getString("arg_mlc_id") ?: ""
        courseCode = arguments?.getString("arg_course_code") ?: ""
        priId = arguments?.getString("arg_pri_id")
        examId = arguments?.getString("arg_exam_id")
        examCode = arguments?.getString("arg_exam_code")
        // getBoolean gives false when the key is absent, so the true fallback applies only when
        // the arguments bundle itself is null.
        exerciseMode = arguments?.getBoolean("arg_bool") ?: true
        arId = arguments?.getString("arg_ar_id")
        //修改底部右侧按钮名称
        if (exerciseMode) {
            // This is only the starting label; showExerciseDetail may replace it. In exam mode,
            // re_test matches none of the click handler's checks and so leads to requestResult.
            requireView().findViewById<TextView>(R.id.tvBottomRight)?.text = getString(R.string.re_do_exercise)
        }else{
            requireView().findViewById<TextView>(R.id.tvBottomRight)?.text = getString(R.string.re_test)
        }
        // The listeners read these fields when tapped, not when attached.
        initViews()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
