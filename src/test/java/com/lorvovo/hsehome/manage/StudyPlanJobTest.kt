package com.lorvovo.hsehome.manage

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.ServerTest
import com.lorvovo.hsehome.account.logInAs
import com.lorvovo.hsehome.account.popup
import com.lorvovo.hsehome.account.tap
import com.lorvovo.hsehome.inspection.choose
import com.lorvovo.hsehome.inspection.pickDate
import com.lorvovo.hsehome.inspection.refusesAPastDay
import com.lorvovo.hsehome.talk.tapInPopup
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.view.MyInputCountView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Locale

/** Job 91: a study plan made by the administrator, through to the server and back into the plan list. */
class StudyPlanJobTest : ServerTest() {
    @Test
    fun aNewStudyPlanIsPublishedAndListed() {
        use(Admin.withZhaoLiu())   // its learner's account
        val root = Admin.newStudyPlan("Ladder safety 2025")
        for (id in listOf(R.id.llStart, R.id.llEnd)) refusesAPastDay(root, id)
        root.tapShown(R.id.llEnd); pickDate(1, 11)   // December next year
        val month = Calendar.getInstance()[Calendar.MONTH] + 2   // a start two months ahead, on today's day (the wheel keeps it), as the form reads it
        val start = Calendar.getInstance().apply { set(get(Calendar.YEAR), month, get(Calendar.DAY_OF_MONTH), 0, 0, 0) }
        root.tapShown(R.id.llStart); pickDate(month / 12, month % 12)
        root.tapShown(R.id.llCourse, 1500)           // the course picker opens at once
        Admin.tap(root, "Fire safety basics")
        root.tapShown(R.id.tvConfirm)
        root.tapShown(R.id.tvSelectType)             // its learn mode: supervised
        tapInPopup("监督")
        root.tapShown(R.id.tvSave)
        root.tapShown(R.id.llPeople, 1500)
        choose(root, "Zhao Liu")
        root.tapShown(R.id.tvConfirm)
        root.tapShown(R.id.rbTwo)   // done when one class hour is learned, given in its dialog
        ShadowDialog.getLatestDialog().window!!.decorView.run { findViewById<EditText>(R.id.etPeriod).setText("1"); tapShown(R.id.submit) }
        root.tapShown(R.id.btPublish, 2000)
        val plan = AppHost.get("/v4/study_plan/list?company_id=41").getAsJsonArray("items").map { it.asJsonObject }.single { it.get("name").asString == "Ladder safety 2025" }
        assertEquals("3", plan.getAsJsonArray("members_arr")[0].asString)
        assertEquals("wc", plan.getAsJsonArray("courses_arr")[0].asJsonObject.get("learn_mode").asString)
        assertEquals("${start.timeInMillis / 1000}", plan.get("start_time").asString)   // from the start chosen, not as published
        assertTrue(AppHost.texts(root).containsAll(listOf("Ladder safety 2025", "1人")))   // its row counts its learners
        assertEquals(R.drawable.icon_study_play_not_started, shadowOf(AppHost.views(root).last { it is TextView && it.isShown && it.text == "Ladder safety 2025" }.let { var r = it; while (r.findViewById<ImageView>(R.id.ivStatus) == null) r = r.parent as View; r.findViewById<ImageView>(R.id.ivStatus).drawable }).createdFromResId)   // and reads 未开始
        Admin.tap(root, "Ladder safety 2025")   // its page offers its menu (edit, delete): the plan is of my company
        assertTrue(root.shownView(R.id.topMore).isShown)
        assertEquals(root.context.getString(R.string.has_not_started), (root.shownView(R.id.tvStatue) as TextView).text.toString())
        assertTrue("完成条件：共1门课程，总时长2学时，至少完成1学时" in AppHost.texts(root))   // its course's class hours (the panel's 2)
        assertFalse(AppHost.views(root).any { it.id == R.id.tvLifeModeLearnValue && it.isShown })   // nor a blank line for a learning mode it has none of
        root.tapShown(R.id.mkvCourse, 1500); assertTrue(AppHost.texts(root).contains("Fire safety basics")); root.tapShown(R.id.leftArrow)   // its course page lists its course
        root.tapShown(R.id.mkvPeople, 1500); assertTrue(AppHost.texts(root).contains("Zhao Liu")); root.tapShown(R.id.leftArrow)   // and its learner page its learner
        root.tapShown(R.id.topMore); tapInPopup(root.context.getString(R.string.edit))   // edited: its form holds its course and learner, so it can be saved
        (root.shownView(R.id.icvTitle) as MyInputCountView).getEditView().setText("Ladder safety 2026"); AppHost.settle()
        root.tapShown(R.id.btPublish, 2000)
        val edited = AppHost.get("/v4/study_plan/info?id=${plan.get("id").asString}")
        assertEquals(listOf("Ladder safety 2026", "1", "1"), listOf("name", "member_nums", "course_nums").map { edited.get(it).asString })
        root.logOut(2)   // its learner, in 我的学习 (as the My tab's study entry links it), finds it among his company's plans, not started, from its start
        val learner = logInAs("13600000000", "zhao123").window.decorView
        AppHost.link("/mystudy"); learner.tapShown(R.id.clCpyInfo, 2000)
        Admin.tap(learner, "Ladder safety 2026")
        assertEquals(learner.context.getString(R.string.has_not_started), (learner.shownView(R.id.stvStatus) as TextView).text.toString())
        assertTrue((learner.shownView(R.id.tvNeedFinish) as TextView).text.startsWith(DateUtils.formatChineseDate("${start.timeInMillis / 1000}") + "-"))
    }

    /** Job 93: a plan made from a zone's enrolment notice (创建学习计划 in its menu) is the zone's: it carries the zone's id. */
    @Test
    fun aPlanMadeFromAZoneNoticeIsTheZones() {
        use(AppHost.data { add("prefecture_notify", JsonParser.parseString("""[{"id": 111, "lan_id": 111, "zone_id": "31", "lan_title": "Spring induction", "status": 1, "plan_id": 0}]""")) })
        val root = Admin.open("管理", "Zone management").also { it.tapShown(R.id.tvRegistrationManage, 1500) }
        Admin.tap(root, "Spring induction")
        root.tapShown(R.id.topMore); tapInPopup(root.context.getString(R.string.create_study_plan))
        (root.shownView(R.id.icvTitle) as MyInputCountView).getEditView().setText("Spring induction plan"); AppHost.settle()
        root.tapShown(R.id.llEnd); pickDate(1, 11)
        root.tapShown(R.id.llCourse, 1500); Admin.tap(root, "Fire safety basics"); root.tapShown(R.id.tvConfirm)
        root.tapShown(R.id.tvSelectType); tapInPopup("监督"); root.tapShown(R.id.tvSave)
        root.tapShown(R.id.btPublish, 2000)
        val plan = AppHost.get("/v4/study_plan/list?company_id=41").getAsJsonArray("items").map { it.asJsonObject }.single { it.get("name").asString == "Spring induction plan" }
        assertEquals(listOf("111", "31"), listOf("lan_id", "zone_id").map { plan.get(it).asString })
    }

    /** A lone "." typed as the class hours to learn is refused with a toast; the form stays open. */
    @Test
    fun aLoneDotIsNoClassHourCount() {
        val root = Admin.newStudyPlan("Ladder safety 2025")
        root.tapShown(R.id.rbTwo)
        ShadowDialog.getLatestDialog().window!!.decorView.run { findViewById<EditText>(R.id.etPeriod).setText("."); tapShown(R.id.submit) }
        assertEquals("请输入有效学时", AppHost.toast())
    }

    /** A learner taken off a plan the administrator made (删除人员 on its learner page) leaves it; the other stays. */
    @Test
    fun aLearnerIsRemovedFromAPlan() {
        use(AppHost.data { getAsJsonArray("study_plan").add(JsonParser.parseString("""{"id": 1303, "company_id": "41", "zone_id": "0", "name": "Forklift refresher", "end_time": "1798675200",
            "member_nums": "2", "course_nums": "0", "plan_type": "1", "status": "1", "members_arr": ["3", "4"], "courses_arr": []}""")) })
        val root = Admin.open("管理", "学习计划", "Forklift refresher")
        root.tapShown(R.id.mkvPeople, 1500)
        root.tapShown(R.id.topMore); tapInPopup(root.context.getString(R.string.more_delete_people)); AppHost.settle(1500)
        Admin.tap(root, "Zhao Liu"); root.tapShown(R.id.tvConfirm, 2000)
        assertTrue("Sun Qi" in AppHost.texts(root) && "Zhao Liu" !in AppHost.texts(root))
        assertEquals(listOf("4"), AppHost.get("/v4/study_plan/info?id=1303").getAsJsonArray("members_arr").map { it.asString })
    }

    /** The plan's people picker filtered by a position no one holds (Safety officer) lists no one, not the people it listed before. */
    @Test
    fun aPositionNoOneHoldsListsNoOne() {
        val root = Admin.newStudyPlan("Ladder safety 2025")
        root.tapShown(R.id.llPeople, 1500)
        assertTrue("Zhao Liu" in AppHost.texts(root))
        root.tapShown(R.id.llJobs, 1500); tapInPopup("Safety officer"); popup().tap(R.id.tvSubmit, 1500)
        assertFalse("Zhao Liu" in AppHost.texts(root))
    }

    /** On a phone that writes decimals with a comma (German), 1.5 class hours to learn stay 1.5: their dialog reopened and cancelled keeps them. */
    @Test
    fun halfClassHoursStayOnADecimalCommaPhone() {
        val root = Admin.newStudyPlan("Ladder safety 2025")
        root.tapShown(R.id.llCourse, 1500); Admin.tap(root, "Fire safety basics"); root.tapShown(R.id.tvConfirm)
        root.tapShown(R.id.tvSelectType); tapInPopup("监督"); root.tapShown(R.id.tvSave)
        val locale = Locale.getDefault()
        try {
            Locale.setDefault(Locale.GERMANY)
            root.tapShown(R.id.rbTwo)
            ShadowDialog.getLatestDialog().window!!.decorView.run { findViewById<EditText>(R.id.etPeriod).setText("1.5"); tapShown(R.id.submit) }
            root.tapShown(R.id.rbTwo)
            ShadowDialog.getLatestDialog().window!!.decorView.tapShown(R.id.cancel)
        } finally { Locale.setDefault(locale) }
        assertTrue((root.shownView(R.id.rbTwo) as TextView).text.startsWith("1.5\n"))
    }

    /** A training plan (三级培训's 创建) whose department range is tapped and its picker closed unconfirmed is published company-wide (range 1, -1). */
    @Test
    fun aRangePickerClosedUnconfirmedKeepsTheCompanyRange() {
        val root = Admin.main().window.decorView
        AppHost.link("/businessmanage/lv3-train-study-plan"); root.tapShown(R.id.rightTitle)
        (root.shownView(R.id.icvTitle) as MyInputCountView).getEditView().setText("Crane induction"); AppHost.settle()
        root.tapShown(R.id.llEnd); pickDate(1, 11)
        root.tapShown(R.id.llCourse, 1500); Admin.tap(root, "Fire safety basics"); root.tapShown(R.id.tvConfirm)
        root.tapShown(R.id.tvSelectType); tapInPopup("监督"); root.tapShown(R.id.tvSave)
        root.tapShown(R.id.llTrainType); tapInPopup(root.context.getString(R.string.company_training))
        root.tapShown(R.id.rbDepartment, 1500); popup().tap(R.id.ivClose)
        root.tapShown(R.id.btPublish, 2000)
        val plan = AppHost.get("/v4/study_plan/list?company_id=41").getAsJsonArray("items").map { it.asJsonObject }.single { it.get("name").asString == "Crane induction" }
        assertEquals(listOf("1", "-1"), listOf("train_range_type", "train_range_value").map { plan.get(it).asString })
    }
}
