package com.lorvovo.hsehome.course

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyMakeNoteFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseGuideFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseQuestionnaireFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyResultFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.ExerciseAnswerAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.ExerciseResultFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.ExerciseTestFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.ExerciseTestNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.TestSupervisionTipFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.helper.PurviewPresenter
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.MyStudyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.StudySupervisionFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyTalkDetailFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalk
import com.lorvovo.hsehome.talk.items
import com.lorvovo.hsehome.view.PentagonView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.net.URL

/**
 * Jobs 37-39 from the study page of a course in progress (my study -> 继续学习): notes, a question to the course discussion, the exam rule.
 * The demo account; Fire safety basics in lessons, with its discussion open and an exam.
 */
class CourseStudyJobTest : CourseTest({
    lessons(this)
    getAsJsonArray("course").map { it.asJsonObject }.first { it["course_code"].asString == "C001" }.apply { addProperty("course_discuss_open", 1); addProperty("course_exam_id", "71") }
}) {
    @Test
    fun aNoteTakenWhileStudyingIsKeptForTheCourse() {
        lessonVideos()
        continueStudy()
        tapId(R.id.tvStartStudy, 3000)   // a lesson plays: each note takes its picture
        tap("记笔记")
        assertTrue(top is CourseStudyMakeNoteFragment)
        root.findViewById<EditText>(R.id.etContent).setText("Check the extinguisher's pressure gauge")
        tapId(R.id.btSure)
        assertTrue(top is CourseStudyFragment)   // back on the study page
        assertTrue(AppHost.get("/v1/course/note/list?course_id=11").toString().contains("Check the extinguisher's pressure gauge"))
        tap("记笔记")   // a second note, its screenshot uploaded from the same file as the first one's
        root.findViewById<EditText>(R.id.etContent).setText("Test the alarm every month")
        tapId(R.id.btSure)
        assertTrue(top is CourseStudyFragment)
        assertTrue(AppHost.get("/v1/course/note/list?course_id=11").toString().contains("Test the alarm every month"))
        tap("笔记")
        assertTrue("Check the extinguisher's pressure gauge" in AppHost.texts(root))   // in my notes on the course
    }

    @Test
    fun aQuestionAskedWhileStudyingShowsInTheCourseDiscussion() {
        continueStudy()
        tap("提问")
        assertFalse(root.findViewById<View>(R.id.btSure).isEnabled)   // no empty question is posted
        root.findViewById<EditText>(R.id.etContent).setText("Which extinguisher suits an electrical fire?")
        tapId(R.id.btSure)
        assertTrue(top is CourseStudyFragment)
        tap("讨论")
        tap("Which extinguisher suits an electrical fire?")
        assertEquals("Which extinguisher suits an electrical fire?", ((top as CourseStudyTalkDetailFragment).requireArguments().getSerializable("arg_bean") as CourseTalk).content)
    }

    /** In a question's thread, my answer to a reply goes to that reply, also after a newer reply above it is deleted. */
    @Test
    fun anAnswerToAReplyGoesToItAfterTheReplyAboveIsDeleted() {
        continueStudy()
        tap("提问")
        root.findViewById<EditText>(R.id.etContent).setText("Which extinguisher suits an electrical fire?")
        tapId(R.id.btSure)
        tap("讨论")
        tap("Which extinguisher suits an electrical fire?")
        for (text in listOf("Carbon dioxide", "Or dry powder")) {   // two replies of mine, the newer on top
            top.requireView().findViewById<EditText>(R.id.etInput).setText(text); tapId(R.id.btAnswer)
        }
        tap("Carbon dioxide")   // answering this reply
        AppHost.tap(top.requireView().findViewById<RecyclerView>(R.id.rvComment).getChildAt(0).findViewById(R.id.itemTvDelete)); AppHost.settle()   // the newer one deleted
        top.requireView().findViewById<EditText>(R.id.etInput).setText("Thanks"); tapId(R.id.btAnswer)
        val replies = AppHost.get("/v1/course/discuss_port/list")["items"].asJsonArray.map { it.asJsonObject }
        assertEquals(replies.single { it["content"].asString == "Carbon dioxide" }["id"].asString, replies.single { it["content"].asString == "Thanks" }["parent_id"].asString)
    }

    @Test
    fun theExamWaitsUntilEveryLessonIsWatched() {
        continueStudy()   // the course is 40% learnt
        tap("考试")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue("请看完全部视频后再考试" in AppHost.texts(dialog.window!!.decorView))
        assertTrue(top is CourseStudyFragment)   // no exam opened
    }
}

/** Jobs 35 and 37 for the demo account as data.json has it: its course in progress studied, a note taken in its lesson. */
class CourseStudyRulesTest : CourseTest() {
    /** Job 37: the seed grants a signed-in person notes (HHFE_PUB_COURSE_NOTE). */
    @Test
    fun theDemoAccountTakesANoteInItsLesson() {
        lessonVideos()
        continueStudy()
        tapId(R.id.tvStartStudy, 3000)
        tap("记笔记")
        root.findViewById<EditText>(R.id.etContent).setText("Keep the exits clear")
        tapId(R.id.btSure)
        assertTrue(AppHost.get("/v1/course/note/list?course_id=11").toString().contains("Keep the exits clear"))
    }

    @Test
    fun theSeededCourseInProgressPlaysItsLesson() {
        lessonVideos()
        continueStudy()   // Fire safety basics, 40 %
        tapId(R.id.tvStartStudy, 3000)
        assertEquals("7802", AppHost.get("/v1/course_learn/ticket/list")["items"].asJsonArray[0].asJsonObject["c_item_sid"].asString)   // a ticket for its lesson
        assertEquals(View.GONE, top.requireView().findViewById<View>(R.id.tvStartStudy).visibility)   // which plays in place of the cover
    }

    /** Job 35: the seeded lesson (ten seconds here) plays from the address its source gives, as a player streams what the server serves there, and watched to its end is learnt. */
    @Test
    fun theSeededLessonPlaysFromItsServedAddressAndIsLearnt() {
        server.items("course").first { it["course_code"].asString == "C001" }.getAsJsonArray("course_items")[0].asJsonObject.getAsJsonArray("course_items")[0].asJsonObject.addProperty("duration", "10")
        AppHost.allowFiles()
        ShadowMediaPlayer.setMediaInfoProvider { source -> runCatching { URL(DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String).readBytes() }
                .getOrNull()?.let { ShadowMediaPlayer.MediaInfo(10_000, 0) } }   // an address that gives a video: ten seconds of it
        continueStudy()
        tapId(R.id.tvStartStudy)
        repeat(20) { AppHost.settle(); Thread.sleep(700) }   // to its end
        tap("目录")
        val lesson = AppHost.views(root).first { it is TextView && it.isShown && it.text.toString() == "The fire triangle" }.parent as View
        assertEquals(100, lesson.findViewById<ProgressBar>(R.id.itemPbProgress).progress)
    }
}

/** Jobs 37 and 38 for the demo account without the right to notes (HHFE_PUB_COURSE_NOTE): a course whose discussion is closed. */
class CourseNoteRightTest : CourseTest({ getAsJsonObject("permissions").remove("HHFE_PUB_COURSE_NOTE") }) {
    @Test
    fun notesNeedTheirRightAndAClosedDiscussionTakesNoQuestions() {
        continueStudy()
        val study = top as CourseStudyFragment
        assertFalse(AppHost.texts(root).any { it == "提问" || it == "讨论" })
        tap("记笔记")
        assertTrue(AppHost.toast()!!.startsWith("您当前的账号及状态无法执行此操作"))   // showMessageToast's refusal
        assertTrue(top === study)   // no note page
    }
}

/** Job 36: Fire safety basics studied under supervision ("wc") with no inspection record yet; my ID photo, registered before, is on the server. */
class StudySupervisionJobTest : CourseTest({
    getAsJsonArray("course_purview_record").map { it.asJsonObject }.first { it["mlc_id"].asString == "501" }.apply { addProperty("mlc_learn_mode", "wc"); addProperty("uli_id", 0) }
    add("user/course_inspect_info", JsonParser.parseString("""{"uli_avtar_img_id": "6101", "uli_avtar_img_url": "/files/6101/me.jpg", "uli_name_cn": "张三", "uli_name_en": "Zhang San"}"""))
}) {
    @Test
    fun supervisedStudyRegistersMyNamesAndPhotoFirst() {
        continueStudy()
        assertTrue(top is StudySupervisionFragment)   // in place of the study page
        root.findViewById<EditText>(R.id.etUserName).setText("张三")
        root.findViewById<EditText>(R.id.etEnglishName).setText("Zhang3")
        tapId(R.id.btSure)
        assertEquals("请填写符合格式的姓名拼音", AppHost.toast())
        root.findViewById<EditText>(R.id.etEnglishName).setText("Zhang San")
        tapId(R.id.btSure)
        val record = AppHost.get("/v1/course_learn_inspect/list")["items"].asJsonArray.single().asJsonObject
        assertEquals(listOf("501", "6101", "张三", "Zhang San"), listOf("uli_mlc_id", "uli_avtar_img_id", "uli_name_cn", "uli_name_en").map { record[it].asString })
        assertTrue(top is CourseGuideFragment)   // then how supervised study goes
        tapId(R.id.tvIKnow, 3000)   // 我知道了: the study page, which finds me registered
        assertTrue(top is CourseStudyFragment)
        continueStudy()   // as my study's 继续学习 opens it
        assertTrue(top is CourseStudyFragment)
    }
}

/** Job 40: Fire safety basics passed, its questionnaire (6110, data.json) still to fill in. */
class CourseQuestionnaireJobTest : CourseTest({
    getAsJsonArray("course_purview_record").map { it.asJsonObject }.first { it["mlc_id"].asString == "501" }.apply { addProperty("mlc_status", "qtntodo"); addProperty("mlc_qtn_id", "6110") }
}) {
    @Test
    fun theQuestionnaireOfAPassedCourseIsAnswered() {
        continueStudy()
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.javaClass.simpleName == "CommomDialog" }   // 恭喜您通过学习 / 请先完成问卷
        AppHost.click(dialog.window!!.decorView, main.getString(R.string.dialog_go_to_write)); AppHost.settle()
        assertTrue(top is CourseQuestionnaireFragment)
        assertTrue(AppHost.texts(root).containsAll(listOf("1.Was the course useful at work?", "Yes", "No")))
        tap("Yes")
        tapId(R.id.tvCommit)
        val ticket = items("/v1/course_learn_assessment_ticket/list").single { it["mlc_qtn_id"].asString == "6110" }
        val sheet = items("/v1/course_learn_assessment_ticket_result/list").single()
        assertEquals(ticket["id"], sheet["atk_id"])
        assertEquals("[0]", sheet["submit_data"].asJsonArray.single().asJsonObject["selection"].toString())   // the first choice, Yes
        assertTrue(top is CourseStudyResultFragment)   // the course's result follows
        AppHost.link("/mystudy"); tap("已完成", ms = 3000)   // the course, passed now, is listed under 已完成
        assertTrue("Fire safety basics" in AppHost.texts((top as MyStudyFragment).fragments[2].requireView()))
    }

    private fun items(path: String) = AppHost.get(path)["items"].asJsonArray.map { it.asJsonObject }
}

/** Job 39: Fire safety basics with every lesson watched (record 501 "finish"), its exam 6700 (data.json: three questions, 60% passes, no face check). */
class CourseExamJobTest : CourseTest({
    getAsJsonArray("course_purview_record").map { it.asJsonObject }.first { it["mlc_id"].asString == "501" }.apply { addProperty("mlc_status", "finish"); addProperty("mlc_learn_progress", "100") }
    getAsJsonArray("course").map { it.asJsonObject }.first { it["course_code"].asString == "C001" }.addProperty("course_exam_id", "6700")
}) {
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
        assertTrue(top is ExerciseResultFragment)
        assertTrue(AppHost.texts(root).containsAll(listOf("考试结果:合格", "67分", "答对：2", "答错：1")))
        tapId(R.id.tvBottomRight, 3000)
        assertTrue(top is CourseStudyResultFragment)   // 查看结果: the course's result, of my learning record 501
        assertEquals(listOf(0, 0, 0, 0, 67), (PentagonView::class.java.getDeclaredField("mScoreData").apply { isAccessible = true }.get(top.requireView().findViewById(R.id.pvPentagon)) as IntArray).toList())   // its scores' chart, the test's the exam's mark
        assertEquals(View.GONE, top.requireView().findViewById<View>(R.id.tvReStudy).visibility)   // the page drawn to its end: no 重新学习 for a record that offers none
    }

    /** Job 40: the exam of a course whose record has a questionnaire (6110, data.json) passed: the record waits for it (qtntodo), and 查看结果 leads to it. */
    @Test
    fun passingTheExamOfACourseWithAQuestionnaireLeadsToIt() {
        server.items("course_purview_record").first { it["mlc_id"].asString == "501" }.addProperty("mlc_qtn_id", "6110")
        openExam()
        for (answers in listOf(listOf("Carbon dioxide"), listOf("Raise the alarm", "Meet at the assembly point"), listOf("Right"))) { answers.forEach { choose(it) }; next() }
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.confirm)); AppHost.settle()
        assertEquals("qtntodo", AppHost.get("/v1/course/info?mlc_id=501")["u_purview_record"].asJsonObject["mlc_status"].asString)
        tapId(R.id.tvBottomRight, 3000)   // 查看结果: back on the study page, which asks for the questionnaire
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.javaClass.simpleName == "CommomDialog" }
        AppHost.click(dialog.window!!.decorView, main.getString(R.string.dialog_go_to_write)); AppHost.settle()
        assertTrue(top is CourseQuestionnaireFragment)
    }

    @Test
    fun leavingAsksFirstAMultipleChoiceNeedsTwoAnswersAndAFailedSheetLeavesTheCourseUnpassed() {
        openExam()
        main.onBackPressed(); AppHost.settle()
        val leave = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(main.getString(R.string.are_you_sure_to_leave_exam) in AppHost.texts(leave))
        AppHost.click(leave, main.getString(R.string.cancel)); AppHost.settle()
        assertTrue(top is ExerciseTestFragment)   // still in the exam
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

    /** The new study page's exam with five seconds a question: the last one's time running out locks its answer, which 提交 hands in. */
    @Test
    fun theLastQuestionsTimeRunningOutInTheNewExamLeavesItsAnswerToHandIn() {
        server.items("course_exam").first { it["id"].asInt == 6700 }.addProperty("question_countdown_time", 5)
        openNewExam()
        val last = main.getString(R.string.the_d_of_d_question, 3, 3)
        repeat(60) { if (last !in AppHost.texts(root)) { AppHost.settle(); Thread.sleep(300) } }   // the first two questions' time runs out unanswered
        choose("Wrong")
        repeat(10) { AppHost.settle(); Thread.sleep(700) }   // then the last one's
        assertTrue(last in AppHost.texts(root))
        next()   // 提交
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.confirm)); AppHost.settle()
        val sheet = AppHost.get("/v1/course_learn_assessment_ticket_result/list")["items"].asJsonArray.single().asJsonObject
        assertEquals("1", sheet["total_right_qnum"].asString)   // the last question's answer, right
    }

    /** The new exam's five seconds a question go on after the app is paused and resumed (sent to the background briefly and back): the first question's time running out moves on to the second. */
    @Test
    fun theNewExamsQuestionCountdownGoesOnAfterThePageIsPausedAndResumed() {
        server.items("course_exam").first { it["id"].asInt == 6700 }.addProperty("question_countdown_time", 5)
        openNewExam()
        AppHost.opened!!.pause().resume(); AppHost.settle()
        val second = main.getString(R.string.the_d_of_d_question, 2, 3)
        repeat(30) { if (second !in AppHost.texts(root)) { AppHost.settle(); Thread.sleep(300) } }
        assertTrue(second in AppHost.texts(root))
    }

    /** The new study page's exam with ten seconds for it all: time running out on the multiple choice question with one answer chosen hands the sheet in as it stands. */
    @Test
    fun theNewExamsTimeRunningOutOnAHalfAnsweredMultipleChoiceHandsItIn() {
        server.items("course_exam").first { it["id"].asInt == 6700 }.addProperty("time_countdown", 10)
        openNewExam()
        choose("Carbon dioxide"); next()
        choose("Raise the alarm")   // one of the two a multiple choice needs
        repeat(20) { AppHost.settle(); Thread.sleep(700) }
        val sheet = AppHost.get("/v1/course_learn_assessment_ticket_result/list")["items"].asJsonArray.single().asJsonObject
        assertEquals("1", sheet["total_right_qnum"].asString)
        assertTrue(main.getString(R.string.exam_time_is_ran_out) in AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }

    /** The new exam in save mode (quit_mode 1), paused on its first question: that question's answer time counts the time before each pause once, no more than the exam was open. */
    @Test
    fun theNewExamInSaveModeCountsAQuestionsTimeBeforeAPauseOnce() {
        server.items("course_exam").first { it["id"].asInt == 6700 }.addProperty("quit_mode", "1")
        val opened = System.currentTimeMillis()
        openNewExam()
        repeat(2) { Thread.sleep(1500); AppHost.opened!!.pause().resume(); AppHost.settle() }   // on the first question, the app sent to the background and back twice
        choose("Carbon dioxide"); next()
        val spent = (System.currentTimeMillis() - opened + 999) / 1000
        choose("Raise the alarm"); choose("Meet at the assembly point"); next()
        choose("Right"); next()
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.confirm)); AppHost.settle()
        val sheet = AppHost.get("/v1/course_learn_assessment_ticket_result/list")["items"].asJsonArray.single().asJsonObject
        val used = sheet["submit_data"].asJsonArray[0].asJsonObject["using_time"].asLong
        assertTrue("question 1 took $used s of the $spent s the exam was open", used <= spent)
    }

    /** Under supervision, the exam's rules as the new study page opens them when the server sent no answer sheet along: 开始考核 opens the exam, with the sheet of my record 501 (its mlc id), not of the privilege it holds (601). */
    @Test
    fun theSupervisedExamsRulesWithNoSheetYetOpenTheExam() {
        AppHost.allowFiles()
        EventBus.post(StartFragmentEvent(TestSupervisionTipFragment.newInstance("501", "601", "C001", "-1", "6700", main.getString(R.string.test), null, false, true)))
        AppHost.settle(2000)
        assertTrue(top is TestSupervisionTipFragment)
        tapId(R.id.tvNext); tapId(R.id.tvIKnow, 3000)   // the guide's 开始考核
        assertTrue(top is ExerciseTestNewFragment)
        assertTrue(main.getString(R.string.the_d_of_d_question, 1, 3) in AppHost.texts(root))   // its sheet asked for now
        assertEquals("501", AppHost.get("/v1/course_learn_assessment_ticket/list")["items"].asJsonArray[0].asJsonObject["mlc_id"].asString)
    }

    /** The new study page of my record 501, its 开始考试 tapped: the new exam page (ExerciseTestNewFragment). */
    private fun openNewExam() {
        AppHost.allowFiles()
        PurviewPresenter(main).openStudyNew(CoursePurviewInfo(mlcId = "501", courseCode = "C001", mlcPrivId = "601", mlcPrivFrom = "plan", mlcStatus = "finish"),
            UPurViewItem(courseCode = "C001", privFrom = "plan", uliId = 1)); AppHost.settle(3000)
        tapId(R.id.tvStartStudy, 3000)
        assertTrue(top is ExerciseTestNewFragment)
    }

    /** The exam page, opened from the study page's 考试 with the camera and all files allowed (the exam asks for both first). */
    private fun openExam() {
        AppHost.allowFiles()
        continueStudy()
        tap("考试")
        assertTrue(top is ExerciseTestFragment)
    }

    private fun next() = tapId(R.id.tvNextQuestion)

    /** Picks the answer showing [text] on the exam page, scrolled to as a user does. */
    private fun choose(text: String) {
        val rv = top.requireView().findViewById<RecyclerView>(R.id.rvList)
        rv.scrollToPosition((rv.adapter as ExerciseAnswerAdapter).data.indexOfFirst { it.answerStr == text }); AppHost.settle()
        tap(text, rv)
    }
}
