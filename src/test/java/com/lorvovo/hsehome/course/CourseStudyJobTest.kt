package com.lorvovo.hsehome.course

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyMakeNoteFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseGuideFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseQuestionnaireFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyResultFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.ExerciseAnswerAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.ExerciseResultFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.ExerciseTestFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.StudySupervisionFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyTalkFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalk
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import server.StubServer
import java.io.File

/** Jobs 37-39 from the study page of a course in progress (my study -> 继续学习): notes, a question to the course discussion, the exam rule. */
@RunWith(RobolectricTestRunner::class)
class CourseStudyJobTest {
    /** The demo account, granted notes and course discussion; Fire safety basics with its discussion open and an exam. */
    private val server = StubServer(JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject.apply {
        getAsJsonObject("permissions").apply { addProperty("HHFE_PUB_COURSE_NOTE", 1); addProperty("HHFE_PUB_COURSE_COMMENT", 1) }
        getAsJsonArray("course").map { it.asJsonObject }.first { it["course_code"].asString == "C001" }.apply { addProperty("course_discuss_open", 1); addProperty("course_exam_id", "71") }
    }.toString())
    private lateinit var main: MainActivity
    private val root: View get() = main.window.decorView

    @Before fun setUp() { AppHost.pointAt(server); main = AppHost.main() }
    @After fun tearDown() = AppHost.close(server)

    @Test
    fun aNoteTakenWhileStudyingIsKeptForTheCourse() {
        continueStudy(root)
        tap("记笔记")
        assertTrue(main.supportFragmentManager.fragments.last() is CourseStudyMakeNoteFragment)
        root.findViewById<EditText>(R.id.etContent).setText("Check the extinguisher's pressure gauge")
        root.findViewById<View>(R.id.btSure).performClick(); AppHost.settle()
        assertTrue(main.supportFragmentManager.fragments.last() is CourseStudyFragment)   // back on the study page
        assertTrue(AppHost.get("/v1/course/note/list?course_id=11").toString().contains("Check the extinguisher's pressure gauge"))
    }

    @Test
    fun aQuestionAskedWhileStudyingShowsInTheCourseDiscussion() {
        continueStudy(root)
        tap("提问")
        root.findViewById<EditText>(R.id.etContent).setText("Which extinguisher suits an electrical fire?")
        root.findViewById<View>(R.id.btSure).performClick(); AppHost.settle()
        assertTrue(main.supportFragmentManager.fragments.last() is CourseStudyFragment)
        tap("讨论")
        val talks = main.supportFragmentManager.fragments.last().childFragmentManager.fragments.filterIsInstance<CourseStudyTalkFragment>().single()
        val rv = talks.requireView().findViewById<RecyclerView>(R.id.rvTalk)
        assertEquals(listOf("Which extinguisher suits an electrical fire?"), (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as CourseTalk).content })
    }

    @Test
    fun theExamWaitsUntilEveryLessonIsWatched() {
        continueStudy(root)   // the course is 40% learnt
        tap("考试")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue("请看完全部视频后再考试" in AppHost.texts(dialog.window!!.decorView))
        assertTrue(main.supportFragmentManager.fragments.last() is CourseStudyFragment)   // no exam opened
    }

    private fun tap(text: String) = tap(root, text)
}

/** Taps what shows [text]: the view itself or the nearest one around it that takes taps (a tab, a list row); a second after the last tap. */
private fun tap(root: View, text: String) {
    forgetLastTap()
    var v: View = AppHost.views(root).first { it is TextView && it.isShown && it.text.toString().trim() == text }
    while (!v.hasOnClickListeners() && v.parent is View && v.parent !is RecyclerView) v = v.parent as View
    v.performClick(); AppHost.settle()
}

/** Opens the course in progress (Fire safety basics, learning record 501) as my study's 继续学习 does. */
private fun continueStudy(root: View) {
    AppHost.link("/mystudy")
    AppHost.click(root, "已完成"); AppHost.settle(); AppHost.click(root, "学习中"); AppHost.settle()   // each tab loads its list when chosen
    forgetLastTap(); AppHost.click(root, "继续学习"); AppHost.settle(3000)
}

/** The app ignores a tap within a second of the last one (ClickUtils, real time); a user's taps come further apart than the test's. */
private fun forgetLastTap() = ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickUtils, 0L)

/** The rules under jobs 37 and 38 for the demo account as data.json has it: no right to notes, a course whose discussion is closed. */
@RunWith(RobolectricTestRunner::class)
class CourseStudyRulesTest {
    private val server = StubServer(File("stubs/server/data.json").readText())
    private lateinit var main: MainActivity
    private val root: View get() = main.window.decorView

    @Before fun setUp() { AppHost.pointAt(server); main = AppHost.main() }
    @After fun tearDown() = AppHost.close(server)

    @Test
    fun notesNeedTheirRightAndAClosedDiscussionTakesNoQuestions() {
        continueStudy(root)
        val study = main.supportFragmentManager.fragments.last() as CourseStudyFragment
        assertFalse(AppHost.texts(root).any { it == "提问" || it == "讨论" })
        forgetLastTap()
        val note = AppHost.views(root).first { it is TextView && it.text == "记笔记" }
        (generateSequence(note) { it.parent as? View }.first { it.parent is RecyclerView }).performClick(); AppHost.settle()
        assertEquals("您当前的账号及状态无法执行此操作, 如有疑问请联系安全家管理员", AppHost.toast())
        assertTrue(main.supportFragmentManager.fragments.last() === study)   // no note page
    }
}

/** Job 36: Fire safety basics studied under supervision ("wc") with no inspection record yet; my ID photo, registered before, is on the server. */
@RunWith(RobolectricTestRunner::class)
class StudySupervisionJobTest {
    private val server = StubServer(JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject.apply {
        getAsJsonArray("course_purview_record").map { it.asJsonObject }.first { it["mlc_id"].asString == "501" }.apply { addProperty("mlc_learn_mode", "wc"); addProperty("uli_id", 0) }
        add("user/course_inspect_info", JsonParser.parseString("""{"uli_avtar_img_id": "6101", "uli_avtar_img_url": "/files/6101/me.jpg", "uli_name_cn": "张三", "uli_name_en": "Zhang San"}"""))
    }.toString())
    private lateinit var main: MainActivity
    private val root: View get() = main.window.decorView

    @Before fun setUp() { AppHost.pointAt(server); main = AppHost.main() }
    @After fun tearDown() = AppHost.close(server)

    @Test
    fun supervisedStudyRegistersMyNamesAndPhotoFirst() {
        continueStudy(root)
        assertTrue(main.supportFragmentManager.fragments.last() is StudySupervisionFragment)   // in place of the study page
        root.findViewById<EditText>(R.id.etUserName).setText("张三")
        root.findViewById<EditText>(R.id.etEnglishName).setText("Zhang3")
        root.findViewById<View>(R.id.btSure).performClick(); AppHost.settle()
        assertEquals("请填写符合格式的姓名拼音", AppHost.toast())
        root.findViewById<EditText>(R.id.etEnglishName).setText("Zhang San")
        root.findViewById<View>(R.id.btSure).performClick(); AppHost.settle()
        val record = AppHost.get("/v1/course_learn_inspect/list")["items"].asJsonArray.single().asJsonObject
        assertEquals(listOf("501", "6101", "张三", "Zhang San"), listOf("uli_mlc_id", "uli_avtar_img_id", "uli_name_cn", "uli_name_en").map { record[it].asString })
        assertTrue(main.supportFragmentManager.fragments.last() is CourseGuideFragment)   // then how supervised study goes
    }
}

/** Job 40: Fire safety basics passed, its questionnaire (6110, data.json) still to fill in. */
@RunWith(RobolectricTestRunner::class)
class CourseQuestionnaireJobTest {
    private val server = StubServer(JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject.apply {
        getAsJsonArray("course_purview_record").map { it.asJsonObject }.first { it["mlc_id"].asString == "501" }.apply { addProperty("mlc_status", "qtntodo"); addProperty("mlc_qtn_id", "6110") }
    }.toString())
    private lateinit var main: MainActivity
    private val root: View get() = main.window.decorView

    @Before fun setUp() { AppHost.pointAt(server); main = AppHost.main() }
    @After fun tearDown() = AppHost.close(server)

    @Test
    fun theQuestionnaireOfAPassedCourseIsAnswered() {
        continueStudy(root)
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.javaClass.simpleName == "CommomDialog" }   // 恭喜您通过学习 / 请先完成问卷
        AppHost.click(dialog.window!!.decorView, main.getString(R.string.dialog_go_to_write)); AppHost.settle()
        assertTrue(main.supportFragmentManager.fragments.last() is CourseQuestionnaireFragment)
        assertTrue(AppHost.texts(root).containsAll(listOf("1.Was the course useful at work?", "Yes", "No")))
        val yes = AppHost.views(root).first { it is TextView && it.isShown && it.text == "Yes" }
        generateSequence(yes) { it.parent as? View }.first { it.parent is RecyclerView }.performClick(); AppHost.settle()
        root.findViewById<View>(R.id.tvCommit).performClick(); AppHost.settle()
        val ticket = items("/v1/course_learn_assessment_ticket/list").single { it["mlc_qtn_id"].asString == "6110" }
        val sheet = items("/v1/course_learn_assessment_ticket_result/list").single()
        assertEquals(ticket["id"], sheet["atk_id"])
        assertEquals("[0]", sheet["submit_data"].asJsonArray.single().asJsonObject["selection"].toString())   // the first choice, Yes
        assertTrue(main.supportFragmentManager.fragments.last() is CourseStudyResultFragment)   // the course's result follows
    }

    private fun items(path: String) = AppHost.get(path)["items"].asJsonArray.map { it.asJsonObject }
}

/** Job 39: Fire safety basics with every lesson watched (record 501 "finish"), its exam 6700 (data.json: three questions, 60% passes, no face check). */
@RunWith(RobolectricTestRunner::class)
class CourseExamJobTest {
    private val server = StubServer(JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject.apply {
        getAsJsonArray("course_purview_record").map { it.asJsonObject }.first { it["mlc_id"].asString == "501" }.apply { addProperty("mlc_status", "finish"); addProperty("mlc_learn_progress", "100") }
        getAsJsonArray("course").map { it.asJsonObject }.first { it["course_code"].asString == "C001" }.addProperty("course_exam_id", "6700")
    }.toString())
    private lateinit var main: MainActivity
    private val root: View get() = main.window.decorView

    @Before fun setUp() { AppHost.pointAt(server); main = AppHost.main() }
    @After fun tearDown() = AppHost.close(server)

    @Test
    fun theExamIsAnsweredMarkedAndPassesTheCourse() {
        openExam()
        for (answers in listOf(listOf("Carbon dioxide"), listOf("Raise the alarm", "Meet at the assembly point"), listOf("Right"))) {   // the last one wrong
            answers.forEach { choose(it) }
            next()
        }
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(main.getString(R.string.are_you_sure_to_commit_you_exam) in AppHost.texts(confirm.window!!.decorView))
        AppHost.click(confirm.window!!.decorView, main.getString(R.string.confirm)); AppHost.settle()
        val sheet = AppHost.get("/v1/course_learn_assessment_ticket_result/list")["items"].asJsonArray.single().asJsonObject
        assertEquals(listOf("67", "1", "2"), listOf("score_pct", "pass", "total_right_qnum").map { sheet[it].asString })
        assertEquals("passed", AppHost.get("/v1/course/info?mlc_id=501")["u_purview_record"].asJsonObject["mlc_status"].asString)
        assertTrue(main.supportFragmentManager.fragments.last() is ExerciseResultFragment)
        assertTrue(AppHost.texts(root).containsAll(listOf("考试结果:合格", "67分", "答对：2", "答错：1")))
        forgetLastTap(); main.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.tvBottomRight).performClick(); AppHost.settle(3000)
        assertTrue(main.supportFragmentManager.fragments.last() is CourseStudyResultFragment)   // 查看结果: the course's result, of my learning record 501
    }

    @Test
    fun leavingAsksFirstAMultipleChoiceNeedsTwoAnswersAndAFailedSheetLeavesTheCourseUnpassed() {
        openExam()
        main.onBackPressed(); AppHost.settle()
        val leave = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(main.getString(R.string.are_you_sure_to_leave_exam) in AppHost.texts(leave))
        AppHost.click(leave, main.getString(R.string.cancel)); AppHost.settle()
        assertTrue(main.supportFragmentManager.fragments.last() is ExerciseTestFragment)   // still in the exam
        choose("Water"); next()
        choose("Take the lift"); next()
        assertTrue(main.getString(R.string.this_topic_is_multiple_please_select_more_answer) in AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertTrue(main.getString(R.string.the_d_of_d_question, 2, 3) in AppHost.texts(root))   // not on to question 3
        ShadowDialog.getLatestDialog().dismiss()
        choose("Raise the alarm"); next()
        choose("Right"); next()
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.confirm)); AppHost.settle()
        val sheet = AppHost.get("/v1/course_learn_assessment_ticket_result/list")["items"].asJsonArray.single().asJsonObject
        assertEquals(listOf("0", "0"), listOf("score_pct", "pass").map { sheet[it].asString })
        assertEquals("finish", AppHost.get("/v1/course/info?mlc_id=501")["u_purview_record"].asJsonObject["mlc_status"].asString)
        assertTrue(AppHost.texts(root).containsAll(listOf("考试结果:成绩不合格", main.getString(R.string.re_test))))
    }

    /** The exam page, opened from the study page's 考试 with the camera and all files allowed (the exam asks for both first). */
    private fun openExam() {
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        continueStudy(root)
        tap(root, "考试")
        assertTrue(main.supportFragmentManager.fragments.last() is ExerciseTestFragment)
    }

    private fun next() { forgetLastTap(); main.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.tvNextQuestion).performClick(); AppHost.settle() }

    /** Picks the answer showing [text] on the exam page, scrolled to as a user does. */
    private fun choose(text: String) {
        val rv = main.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.rvList)
        rv.scrollToPosition((rv.adapter as ExerciseAnswerAdapter).data.indexOfFirst { it.answerStr == text }); AppHost.settle()
        tap(rv, text)
    }
}
