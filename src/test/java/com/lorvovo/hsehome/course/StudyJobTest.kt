package com.lorvovo.hsehome.course

import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.view.CheckCertificateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.partner.StudyCenterVideoFragment
import com.lorvovo.hsehome.helper.PurviewPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyResultNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.MyStudyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.StudyPlanQuestionnaireFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.talk.items
import com.lorvovo.hsehome.talk.tapInPopup
import com.google.gson.JsonParser
import com.lorvovo.hsehome.MyApplication
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Jobs 35, 42-45: my study (continue a course), my certificates, my study archives, an assigned study plan, the partner study centre.
 * Fire safety basics in lessons; the plan Winter safety plan (1) open to study, with that course and a classmate.
 */
class StudyJobTest : CourseTest({
    lessons(this)
    getAsJsonArray("study_plan").map { it.asJsonObject }.first { it["id"].asInt == 1 }.addProperty("can_learn_type", "1")
    getAsJsonArray("study_plan").add(JsonParser.parseString("""{"id": 2, "zone_id": "0", "name": "Ladder safety plan", "status": "5", "can_learn_type": "1", "end_time": "1767139200"}"""))   // under way
    getAsJsonArray("study_plan_course").add(JsonParser.parseString("""{"plan_id": "2", "course_code": "C002", "course_title": "Working at height", "mlc_easy_status": "1", "priv_invalid_type": 0, "priv_from": "plan", "priv_learn_type": "nc"}"""))
    getAsJsonArray("study_plan").add(JsonParser.parseString("""{"id": 3, "company_id": "41", "zone_id": "0", "name": "Fire drill plan", "start_time": "1764547200", "end_time": "4102444800", "plan_type": "1",
    "members_arr": ["1"], "courses_arr": [{"id": "11", "learn_mode": "nc"}]}"""))   // as made in the app, with me its learner: no status of its own
    add("course/note", JsonParser.parseString("""[{"course_id": "11", "c_item_id": "71", "mlc_id": "501", "huid": "1", "content": "Keep the exits clear", "rate_point": "125"}]"""))
    add("study_plan_member", JsonParser.parseString("""[{"plan_id": "1", "huid": "3", "realname": "Zhao Liu"}]"""))
    add("course_learn/record", JsonParser.parseString("""[{"lt_id": "9201", "huid": "1", "element": "session_time", "sub_key": "-1", "value": "600"}]"""))   // ten minutes of study I reported
    getAsJsonArray("course").map { it.asJsonObject }.first { it["course_code"].asString == "C001" }["course_items"].asJsonArray[0].asJsonObject["course_items"].asJsonArray.apply {
        this[1].asJsonObject.addProperty("duration", "10")   // Extinguishers: ten seconds here; then a lesson not begun
        add(JsonParser.parseString("""{"c_item_id": "8301", "c_item_level": "2", "c_item_name": "Evacuation", "finish_pct": 0, "duration": "10", "source": [{"c_item_sid": "8311", "c_item_id": "8301"}]}"""))
    }
    getAsJsonArray("course").map { it.asJsonObject }.first { it["course_code"].asString == "C002" }.add("course_items", JsonParser.parseString("""[{"c_item_id": "8300", "c_item_level": "1", "c_item_name": "Chapter 1 Ladders",
        "course_items": [{"c_item_id": "8302", "c_item_level": "2", "c_item_name": "Ladders", "duration": "10", "source": [{"c_item_sid": "8312", "c_item_id": "8302"}]},
        {"c_item_id": "8303", "c_item_level": "2", "c_item_name": "Harnesses", "duration": "10", "source": [{"c_item_sid": "8313", "c_item_id": "8303"}]}]}]"""))   // no next_play named
    for ((code, sid) in listOf("C001" to "8311", "C002" to "8312")) getAsJsonArray("course_source").add(JsonParser.parseString("""{"course_code": "$code", "c_item_sid": "$sid", "c_item_id": "${sid.toInt() - 10}",
        "files": [{"cf_variant_label": "SD", "cf_variant_index": "0", "cf_variant_query_url": "/files/fire-1.mp4"}]}"""))
}) {

    @Test
    fun myStudyListsTheCourseInProgressAndContinuesItLessonByLesson() {
        lessonVideos()
        AppHost.link("/mystudy")   // 我的学习, as the My tab's study entry links it
        assertTrue(AppHost.texts(root).containsAll(listOf("Fire safety basics", "已学习40%")))
        tap("继续学习", ms = 3000)
        assertEquals("501", studied())
        tap("目录")   // the catalog: each lesson with how much of it is learnt
        val lesson = AppHost.views(root).first { it is TextView && it.isShown && it.text.toString() == "The fire triangle" }.parent as View
        assertEquals(100, lesson.findViewById<ProgressBar>(R.id.itemPbProgress).progress)
        tapId(R.id.tvStartStudy, 3000)   // 继续学习: the lesson where study goes on plays
        tap("The fire triangle", ms = 3000)   // then another, tapped in the catalog
        assertBothLessonsStudied()
    }

    /** Job 35: Extinguishers, where study goes on, watched to its end: it reads 100 %, the course's progress follows in my study, and the page goes on to the next lesson. */
    @Test
    fun aLessonWatchedToItsEndIsLearntAndTheNextOneFollows() {
        lessonVideos(); ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/files/fire-2.mp4"), ShadowMediaPlayer.MediaInfo(10_000, 0))
        continueStudy()
        tapId(R.id.tvStartStudy)   // 继续学习: Extinguishers plays
        repeat(15) { AppHost.settle(); Thread.sleep(700) }   // to its end, each second of it seen by the page's timer (it ticks every 300 ms)
        assertEquals("8311", newestTicket())   // Evacuation
        tap("目录")
        val lesson = AppHost.views(root).first { it is TextView && it.isShown && it.text.toString() == "Extinguishers" }.parent as View
        assertEquals(100, lesson.findViewById<ProgressBar>(R.id.itemPbProgress).progress)
        AppHost.link("/mystudy")
        assertTrue("已学习66%" in AppHost.texts(root))   // of its three lessons, two learnt
    }

    /** Job 35: Fire safety basics, with its exam and Evacuation learnt before, watched to the end of Extinguishers: every lesson learnt, the page offers its exam. */
    @Test
    fun everyLessonLearntMakesTheCoursesExamDue() {
        server.items("course").first { it["course_code"].asString == "C001" }.apply { addProperty("course_exam_id", "6700") }
                .getAsJsonArray("course_items")[0].asJsonObject.getAsJsonArray("course_items")[2].asJsonObject.addProperty("finish_pct", 100)
        lessonVideos(); ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/files/fire-2.mp4"), ShadowMediaPlayer.MediaInfo(10_000, 0))
        continueStudy()
        tapId(R.id.tvStartStudy)   // 继续学习: Extinguishers plays
        repeat(20) { AppHost.settle(); Thread.sleep(700) }   // to its end
        assertEquals(main.getString(R.string.start_course_test), top.requireView().findViewById<TextView>(R.id.tvStartStudy).text.toString())
    }

    /** Job 35: Fire safety basics, which has no exam, with Evacuation learnt before, watched to the end of Extinguishers: every lesson learnt, the course is done, listed under 已完成. */
    @Test
    fun everyLessonLearntOfACourseWithNoExamIsDone() {
        server.items("course").first { it["course_code"].asString == "C001" }.getAsJsonArray("course_items")[0].asJsonObject.getAsJsonArray("course_items")[2].asJsonObject.addProperty("finish_pct", 100)
        lessonVideos(); ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/files/fire-2.mp4"), ShadowMediaPlayer.MediaInfo(10_000, 0))
        continueStudy()
        tapId(R.id.tvStartStudy)   // 继续学习: Extinguishers plays
        repeat(20) { AppHost.settle(); Thread.sleep(700) }   // to its end
        AppHost.link("/mystudy"); tap("已完成", ms = 3000)
        assertTrue("Fire safety basics" in AppHost.texts((top as MyStudyFragment).fragments[2].requireView()))
    }

    /** Job 35: Extinguishers and then Evacuation, ten seconds each (their milestones at the same second), watched in one visit: both are learnt. */
    @Test
    fun twoLessonsOfEqualLengthWatchedInOneVisitAreBothLearnt() {
        lessonVideos(); for (n in 1..2) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/files/fire-$n.mp4"), ShadowMediaPlayer.MediaInfo(10_000, 0))
        continueStudy()
        tapId(R.id.tvStartStudy)   // 继续学习: Extinguishers plays, then Evacuation
        repeat(40) { AppHost.settle(); Thread.sleep(700) }
        AppHost.link("/mystudy")
        val title = AppHost.views(root).first { it is TextView && it.isShown && it.text.toString() == "Fire safety basics" }
        assertEquals("已学习100%", generateSequence(title) { it.parent as? View }.firstNotNullOf { it.findViewById<TextView>(R.id.itemTvProgress) }.text.toString())   // all three lessons learnt
    }

    /** Job 35: Ladders, the first lesson of a record just begun (init) from plan 2's course, watched to its end: the page goes on to Harnesses. */
    @Test
    fun aRecordJustBegunGoesOnToItsNextLesson() {
        lessonVideos(); ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/files/fire-1.mp4"), ShadowMediaPlayer.MediaInfo(10_000, 0))
        AppHost.link("/businessmanage/studyplan-detail?id=2")
        tap("学习课程")
        tap("Working at height", ms = 3000)
        tapId(R.id.tvStartStudy, 3000)   // Ladders plays
        repeat(20) { AppHost.settle(); Thread.sleep(700) }
        assertEquals("8313", newestTicket())   // Harnesses
    }

    /** 我的学习's header counts my records: ten minutes studied, my note, my two learning records, my course certificate. */
    @Test
    fun myStudysHeaderCountsMyRecords() {
        AppHost.link("/mystudy")
        assertEquals(listOf("10", "1", "2", "1"), listOf(R.id.tvTime, R.id.tvNoteNum, R.id.tvCourseNum, R.id.tvCertNum).map { top.requireView().findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun myCertificatesAreListed() {
        AppHost.link("/mystudy/my-credential")   // it opens on 学习计划证书
        tap("课程证书")   // my course certificates, on the page the pager shows
        val shown = AppHost.views(root).filter { it is TextView && it.isShown && it.getGlobalVisibleRect(Rect()) }.map { (it as TextView).text.toString().trim() }
        assertTrue(shown.toString(), shown.containsAll(listOf("课程：Working at height", "证书编号：CERT-0801")))
        tap("其他证书"); tap("上传")   // my other certificates: the upload page's add-file button offers the camera or a file
        tapId(R.id.ivAdd)
        tapInPopup(main.getString(R.string.get_from_photo_or_file))
    }

    /** Job 42: my platform certificate shows its holder and dates, and is shared under its holder's name and what it certifies, linked to its page. */
    @Test
    fun aPlatformCertificateShowsItsHolderAndDatesAndIsSharedByThem() {
        val sent = mutableListOf<BaseReq>()
        MyApplication.wxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, a ->
            if (m.name == "sendReq") sent.add(a[0] as BaseReq)
            if (m.returnType == Boolean::class.javaPrimitiveType) true else null
        } as IWXAPI
        AppHost.link("/mystudy/my-credential")
        tap("课程证书")   // the page opens on 学习计划证书
        assertTrue(AppHost.texts(root).toString(), AppHost.texts(root).containsAll(listOf("姓名：Zhang San", "获得时间：2024-01-01", "有效期至：2027-01-01")))
        AppHost.tap(AppHost.views(root).first { it.id == R.id.tvCertificateShare && it.isShown }); AppHost.settle()
        tapInPopup("微信")
        assertEquals("Zhang San的Working at height", (sent.single() as SendMessageToWX.Req).message.title)
        assertEquals("http://m.portal.example/cert/info?code=CERT-0801", ((sent.single() as SendMessageToWX.Req).message.mediaObject as WXWebpageObject).webpageUrl)   // linked to its page
    }

    @Test
    fun aCertificateIsLookedUpByItsCode() {
        AppHost.link("/cert/search")
        top.requireView().findViewById<EditText>(R.id.etCode).setText("CERT-9999"); tapId(R.id.btCheck)
        assertEquals("未查询到证书", AppHost.toast())
        assertTrue(top is CheckCertificateFragment)
        top.requireView().findViewById<EditText>(R.id.etCode).setText("CERT-0801"); tapId(R.id.btCheck)
        assertTrue(top is MyWebViewFragment)   // its result page
    }

    @Test
    fun anAssignedStudyPlanShowsItsAimProgressAndClassmatesAndOpensItsCourse() {
        AppHost.link("/businessmanage/studyplan-detail?id=1")   // a plan, as its notice links it
        assertTrue(AppHost.texts(root).containsAll(listOf("Winter safety plan", "Everyone passes fire safety.", "50%")))
        tap("学习人员")
        val member = AppHost.views(root).first { it is TextView && it.isShown && it.text == "Zhao Liu" }
        assertTrue(IntArray(2).also { member.getLocationInWindow(it) }[1] + member.height <= root.height)   // on the screen, under the plan's header
        tap("学习课程")
        tap("Fire safety basics", ms = 3000)
        assertEquals("501", studied())
        AppHost.link("/businessmanage/studyplan-detail?id=1"); tap("学习课程")
        AppHost.views(root).filterIsInstance<RecyclerView>().first { it.isShown && it.id == R.id.rvList }.run { scrollToPosition(adapter!!.itemCount - 1) }; AppHost.settle()   // down the plan's course list
        tap("Working at height", ms = 3000)   // the plan's other course, not studied yet: its learning record begins
        assertTrue(AppHost.texts(root).containsAll(listOf("简介", "目录", "笔记")))
        assertEquals("C002", AppHost.get("/v1/course/info?mlc_id=${studied()}")["course_code"].asString)
    }

    /** Job 44: a frozen plan (6) with no freeze message still reads its progress, on both plan pages. */
    @Test
    fun aFrozenPlanWithNoMessageStillShowsItsProgress() {
        server.items("study_plan").first { it["id"].asInt == 1 }.addProperty("user_plan_status", "6")
        for (page in listOf("studyplan-detail", "studyplan-detail-wyj")) {
            AppHost.link("/businessmanage/$page?id=1")
            assertTrue(page, "50%" in AppHost.texts(top.requireView()))
        }
    }

    /** Job 44: a plan whose questionnaire is mine to fill (qtn_todo, its courses done): its 评价问卷 tab's 去填写 opens the questionnaire. */
    @Test
    fun aQuestionnaireToFillOpensFromItsTab() {
        server.items("study_plan").first { it["id"].asInt == 1 }.apply { addProperty("qtn_id", 7); addProperty("user_plan_qtn_status", "qtn_todo") }
        AppHost.link("/businessmanage/studyplan-detail?id=1")
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.dialog_go_to_write)); AppHost.settle()   // the plan's dialog turns to its 评价问卷 tab
        tapId(R.id.tvCommit)
        assertTrue(top is StudyPlanQuestionnaireFragment)
    }

    /** Job 44: the same plan on its newer page (studyplan-detail-wyj): its dialog's 去填写 turns to its 评价问卷 tab, whose 去填写 opens the questionnaire. */
    @Test
    fun aQuestionnaireToFillOpensFromTheNewerPagesTab() {
        server.items("study_plan").first { it["id"].asInt == 1 }.apply { addProperty("qtn_id", 7); addProperty("user_plan_qtn_status", "qtn_todo") }
        AppHost.link("/businessmanage/studyplan-detail-wyj?id=1")
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.dialog_go_to_write)); AppHost.settle()
        tapId(R.id.tvCommit)
        assertTrue(top is StudyPlanQuestionnaireFragment)
    }

    /** Job 44: my plan, opened from my study's plan list in personal mode: its header scrolls away over its course list, whose course opens its study page; one not begun, on a learning record begun then. */
    @Test
    fun aPlanOfMyPlanListOpensItsCourse() {
        AppHost.link("/mystudy")
        tapId(R.id.clCpyInfo)   // my study plans
        tap("Winter safety plan", top.requireView(), 2000)
        tap("Fire safety basics", top.requireView(), 3000)
        assertEquals("501", (top as CourseStudyNewFragment).purviewInfo?.mlcId)
        main.onBackPressed(); AppHost.settle(2000)   // back on the plan, down its course list
        AppHost.views(top.requireView()).filterIsInstance<RecyclerView>().first { it.isShown && it.id == R.id.rvList }.run { scrollToPosition(adapter!!.itemCount - 1) }; AppHost.settle()
        tap("Working at height", top.requireView(), 3000)   // not begun: its learning record begins
        assertEquals("C002", AppHost.get("/v1/course/info?mlc_id=${studiedNew()}")["course_code"].asString)
    }

    /** Job 44: my plan list holds the plans I am a learner of (members_arr), not company 41's Fire safety 2024, which I am not in. */
    @Test
    fun myPlanListHoldsOnlyMyPlans() {
        AppHost.link("/mystudy")
        tapId(R.id.clCpyInfo)
        assertTrue(AppHost.texts(top.requireView()).let { "Winter safety plan" in it && "Fire safety 2024" !in it })
    }

    /**
     * Job 44: my plan's row counts its two courses, their class hours (Fire safety basics' 2 in the course panel) and the two to finish; its page reads the plan's
     * start and end, its five lessons and their minutes (340 s), and Fire safety basics' three lessons and my progress in it (record 501); Working at height, not begun in it, none.
     */
    @Test
    fun myPlanRowCountsItsCoursesAndItsPageItsDates() {
        AppHost.link("/mystudy")
        tapId(R.id.clCpyInfo)
        assertTrue(AppHost.texts(top.requireView()).let { "共2门课程，2学时" in it && "需完成2门" in it })
        tap("Winter safety plan", top.requireView(), 2000)
        assertTrue(AppHost.texts(top.requireView()).containsAll(listOf("2025年12月01日-2025年12月31日", "需完成5个课件", "总计5分钟", "3个课件", "已学习40%")))
        AppHost.views(top.requireView()).filterIsInstance<RecyclerView>().first { it.isShown && it.id == R.id.rvList }.run { scrollToPosition(adapter!!.itemCount - 1) }; AppHost.settle()   // down to Working at height's row
        assertTrue(AppHost.texts(top.requireView()).let { "Working at height" in it && "已学习0%" in it && "已学习100%" !in it })   // Working at height, not begun in this plan: nothing learnt of it here (my record 502 of it is of the course as bought)
    }

    /** Job 44: my plan's page names its one tab, 学习课程. */
    @Test
    fun myPlansPageNamesItsCourseTab() {
        AppHost.link("/mystudy")
        tapId(R.id.clCpyInfo)
        tap("Winter safety plan", top.requireView(), 2000)
        assertTrue("学习课程" in AppHost.texts(top.requireView()))
    }

    /** A course of a plan under way (2), not begun yet: tapped, a learning record of it begins, and its study page opens on that record; passed, its result page (job 41) draws in full. */
    @Test
    fun aCourseNotBegunOfAPlanUnderWayBeginsALearningRecordOfIt() {
        AppHost.link("/businessmanage/studyplan-detail?id=2")
        tap("学习课程")
        tap("Working at height", ms = 3000)
        val info = (top as CourseStudyFragment).requireArguments().getSerializable("arg_bean_course_pur_info") as CoursePurviewInfo
        assertEquals(listOf("C002", "C002"), listOf(info.courseCode, AppHost.get("/v1/course/info?mlc_id=${info.mlcId}")["course_code"].asString))   // the study page of that course, on its new learning record
        assertTrue(AppHost.texts(root).containsAll(listOf("简介", "目录", "笔记")))
        assertEquals(info.mlcId, studiedAgain(2, "Working at height"))   // opened again, its row stands for that record
        server.items("course_purview_record").first { it["mlc_id"].asString == info.mlcId }.apply { addProperty("mlc_status", "passed"); addProperty("sort", "finish") }   // passed, as its lessons all learnt leave it
        AppHost.link("/mystudy"); tap("已完成", ms = 3000); tap("查看成绩", ms = 3000)   // its result, listed first
        assertEquals(info.mlcId, top.requireArguments().getString("arg_mlc_id"))
        assertEquals(View.GONE, top.requireView().findViewById<View>(R.id.tvReStudy).visibility)   // the page drawn to its end: no 重新学习 for a record that offers none
    }

    /** Jobs 91 and 44: a plan made in the app (3), with no status of its own, runs by its dates (进行中); its course begins a learning record, and opened again goes on with it. */
    @Test
    fun aPlanMadeInTheAppIsStudiedByItsLearner() {
        AppHost.link("/mystudy")
        tapId(R.id.clCpyInfo)
        tap("Fire drill plan", top.requireView(), 2000)
        assertEquals(main.getString(R.string.ongoing), top.requireView().findViewById<TextView>(R.id.stvStatus).text.toString())
        tap("Fire safety basics", top.requireView(), 3000)
        assertEquals(studiedNew(), studiedAgain(3, "Fire safety basics"))
    }

    /** Plan [plan] opened again as my plan list opens it: [course]'s row offers 继续学习 and, tapped, the learning record its study page opens on. */
    private fun studiedAgain(plan: Int, course: String): String {
        AppHost.link("/businessmanage/studyplan-detail-wyj?id=$plan")
        assertTrue("继续学习" in AppHost.texts(top.requireView()))
        tap(course, top.requireView(), 3000)
        return studiedNew()
    }

    /** The learning record the study page on top opens on, the new page's or the old's. */
    private fun studiedNew() = (top.requireArguments().getSerializable("arg_bean_course_pur_info") as CoursePurviewInfo).mlcId

    /** Job 44: 开始学习 on the new learning record of that plan's course, whose data names no lesson to go on at: its first lesson not learnt starts. */
    @Test
    fun startingACourseOfAPlanPlaysItsFirstLesson() {
        lessonVideos()
        AppHost.link("/businessmanage/studyplan-detail?id=2")
        tap("学习课程")
        tap("Working at height", ms = 3000)
        tapId(R.id.tvStartStudy, 3000)
        assertEquals("8312", newestTicket())   // Ladders
        assertTrue(top is CourseStudyFragment)
    }

    /** A plan's course in the new study page (StudyPlanForPersonCourseNewFragment opens it so): its tabs show, a lesson tapped in its catalog plays, my notes are listed. */
    @Test
    fun theNewStudyPagePlaysALessonOfItsCatalogAndListsMyNotes() {
        lessonVideos()
        PurviewPresenter(main).openStudyNew(CoursePurviewInfo(mlcId = "501", courseCode = "C001", mlcPrivId = "601", mlcPrivFrom = "plan", mlcStatus = "learning"),
            UPurViewItem(courseCode = "C001", privFrom = "plan", uliId = 1)); AppHost.settle(3000)
        assertTrue(AppHost.texts(root).containsAll(listOf("简介", "目录", "笔记")))
        tap("目录")
        assertTrue(AppHost.texts(root).containsAll(listOf("The fire triangle", "Extinguishers")))   // the chapter's lessons
        tap("Extinguishers", ms = 3000); tap("The fire triangle", ms = 3000)   // one lesson played, then another
        assertBothLessonsStudied()
        tap("笔记")
        assertTrue("Keep the exits clear" in AppHost.texts(root))
    }

    /** A passed course in the new study page tells me all is learnt and offers 查看成绩, which opens its result. */
    @Test
    fun aPassedCourseInTheNewStudyPageOpensItsResult() {
        server.items("course_purview_record").first { it["mlc_id"].asString == "501" }.addProperty("mlc_status", "passed")   // passed since my list was loaded
        PurviewPresenter(main).openStudyNew(CoursePurviewInfo(mlcId = "501", courseCode = "C001", mlcPrivId = "601", mlcPrivFrom = "plan", mlcStatus = "learning"),
            UPurViewItem(courseCode = "C001", privFrom = "plan", uliId = 1)); AppHost.settle(3000)
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.javaClass.simpleName == "CommomDialog" }
        AppHost.click(dialog.window!!.decorView, main.getString(R.string.see_results)); AppHost.settle(3000)
        assertTrue(top is CourseStudyResultNewFragment)
    }

    /** Extinguishers (7102) studied, then The fire triangle (7101), each by a ticket for its source (the newest listed first), and each one's study reported. */
    private fun assertBothLessonsStudied() {
        val tickets = AppHost.get("/v1/course_learn/ticket/list")["items"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("7101", "7102"), tickets.map { it["c_item_sid"].asString })
        val (second, first) = tickets.map { it["lt_id"].asString }
        val records = AppHost.get("/v1/course_learn/record/list")["items"].asJsonArray.map { it.asJsonObject.let { r -> r["lt_id"].asString + " " + r["element"].asString } }
        assertTrue(records.toString(), records.containsAll(listOf("$first entry", "$first exit", "$first session_time", "$second entry")))   // each lesson's study reported
    }

    /** The source of the lesson the newest ticket is for. */
    private fun newestTicket() = AppHost.get("/v1/course_learn/ticket/list")["items"].asJsonArray[0].asJsonObject["c_item_sid"].asString

    /** The learning record the study page on top opens on (its video player is a stand-in). */
    private fun studied() = ((top as CourseStudyFragment).requireArguments().getSerializable("arg_bean_course_pur_info") as CoursePurviewInfo).mlcId

    @Test
    fun studyArchivesAreListedAndSearchedByName() {
        AppHost.link("/learn-archives/list")
        assertTrue(AppHost.texts(root).containsAll(listOf("Working at height", "Fire safety basics")))
        root.findViewById<EditText>(R.id.etInput).setText("height")
        AppHost.tap(root.findViewById(R.id.tvSearch)); AppHost.settle()
        assertTrue("Working at height" in AppHost.texts(root))
        assertFalse("Fire safety basics" in AppHost.texts(root))
    }

    @Test
    fun thePartnerStudyCentreShowsItsSectionsAndPlaysAVideo() {
        AppHost.link("/partner/study-center")
        assertTrue(AppHost.texts(root).containsAll(listOf("Partner induction", "Start with the welcome video.")))
        AppHost.tap(root.findViewById<RecyclerView>(R.id.videoRecyclerView).getChildAt(0)); AppHost.settle()
        val video = top as StudyCenterVideoFragment
        assertEquals("/files/welcome.mp4", video.requireArguments().getString("arg_url"))
    }
}
