package com.lorvovo.hsehome.inspection

import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.ServerTest
import com.lorvovo.hsehome.account.logInAs
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.my.view.inspection.InspectionTaskDetailFragment
import com.lorvovo.hsehome.talk.certifiedDemo
import com.lorvovo.hsehome.talk.items
import com.lorvovo.hsehome.talk.row
import com.lorvovo.hsehome.talk.shown
import com.lorvovo.hsehome.talk.tag
import com.lorvovo.hsehome.talk.tap
import com.lorvovo.hsehome.talk.tapInPopup
import com.lorvovo.hsehome.talk.view
import com.lorvovo.hsehome.util.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The inspection tests' frame: the demo account certified, with [permissions], and working for [company], which has the
 * inspection service (cp_sa_status 1); a second task of mine and a second public check besides data.json's, whose self-check and public check are unread;
 * my Daily forklift check may be closed by me, its manager.
 */
abstract class InspectionTest(company: String, vararg permissions: String) : ServerTest(certifiedDemo(*permissions, data = {
    getAsJsonArray("member_check_project").add(JsonParser.parseString("""{"id": "94", "cp_id": "94", "cp_name": "Weekly ladder check", "cp_status": "2",
        "cp_exec_status": "1", "cp_start_at": "1767225600", "cp_end_at": "1769904000", "cp_cron_type": "2", "cp_task_count": "1", "cp_uncheck_count": "1", "cp_master_showname": "Demo", "cpt_items": []}"""))
    getAsJsonArray("public-check-project").add(JsonParser.parseString("""{"id": "95", "cp_id": "95", "cp_name": "Visitor safety reports", "cp_status": "2",
        "cp_exec_status": "1", "cp_start_at": "1767225600", "cp_end_at": "1769904000", "cpt_items": []}"""))
    listOf("self-check-project", "public-check-project").forEach { getAsJsonArray(it)[0].asJsonObject.addProperty("is_read", "0") }   // unread: marked new in their lists
    getAsJsonArray("member_check_project")[0].asJsonObject.addProperty("cp_can_close", "1")   // its page shows 总结项目 under the tasks
}) {
    add("my_company_info", JsonParser.parseString("""{"company_id": "$company", "cp_sa_status": "1"}"""))
}) {
    protected lateinit var main: MainActivity

    /** Logged in, the app link [path] opened, and the list rows [rows] tapped in turn on their names, as a user taps them. */
    protected fun open(path: String, vararg rows: String) { main = AppHost.main(); AppHost.link(path); rows.forEach { AppHost.click(main.window.decorView, it); AppHost.settle(2000) } }

    /** The texts of the top screen's pager page made with [arg] = [value] (its tab's list): a pager's pages all show, and a tab tapped here doesn't scroll to its page. */
    protected fun page(arg: String, value: String) = AppHost.texts((main.topFragment as Fragment).childFragmentManager.fragments.single { it.arguments?.getString(arg) == value }.requireView())

    /** Types [text] into the content box [id] (a MyInputCountView) of the screen on top. */
    protected fun type(id: Int, text: String) = main.view<View>(id).findViewById<EditText>(R.id.etInput).setText(text)

    /** The plan list's create button tapped: a new plan's form. */
    protected fun newPlan() { open("/insp-project-manage/check-plan/list"); main.tap(R.id.rightTitle) }

    /** The hazard to rectify, "Oil leak under press 3", with its rectification form open. */
    protected fun rectify() {
        open("/insp-project-manage/hazard/list?cpta_type=2", "Oil leak under press 3")
        AppHost.click(main.window.decorView, main.getString(R.string.publish_rectify_result)); AppHost.settle()
    }
}

/** Jobs 95-101: inspection tasks and plans, statistics, self-checks, public checks, hazards, the face check at a site entrance. */
class InspectionJobTest : InspectionTest("31", "HHFE_PUB_CHECK_PROJECT") {   // the demo account may publish plans
    @Test
    fun answerAnInspectionTaskAsNormal() {
        open("/insp-project-manage/member-check-project/list?type=to_do")
        assertTrue(main.shown().containsAll(listOf("Daily forklift check", "Weekly ladder check")))   // a row each on the phone screen
        AppHost.click(main.window.decorView, "Daily forklift check"); AppHost.settle(2000)
        main.row("Are the forks free of cracks?")
        main.tap(R.id.tvNormal)
        type(R.id.micvInput, "No cracks, chains oiled.")
        main.tap(R.id.tvCommit, 2000)
        AppHost.click(main.window.decorView, main.getString(R.string.normal)); AppHost.settle()
        assertEquals("2", server.items("member_check_project_reply")[0].get("cptr_easy_status").asString)   // normal
        assertTrue(main.shown().contains("Are the forks free of cracks?"))
    }

    /** Job 98: a normal answer is no hazard: reopened under 正常, its page offers no 查看隐患详情 to me, who may view hazards. */
    @Test
    fun aNormalAnswerOffersNoHazardDetails() {
        mayViewHazards()
        open("/insp-project-manage/member-check-project/list?type=to_do", "Daily forklift check", "Are the forks free of cracks?")
        main.tap(R.id.tvNormal)
        type(R.id.micvInput, "No cracks, chains oiled.")
        main.tap(R.id.tvCommit, 2000)
        AppHost.click(main.window.decorView, main.getString(R.string.normal)); AppHost.settle()
        main.row("Are the forks free of cracks?")
        assertFalse(main.view<View>(R.id.tvCommit).isShown)
    }

    /** The demo account may view hazards (HHFE_VIEW_HAZARD_ADJUST), at company 41, whose hazard handling has passed. */
    private fun mayViewHazards() = use(certifiedDemo("HHFE_VIEW_HAZARD_ADJUST", more = { hazardHandlingPassed() }))

    /** My session at company 41, whose hazard handling has passed (ch_sa_status 1). */
    private fun JsonObject.hazardHandlingPassed() = add("my_company_info", JsonParser.parseString("""{"company_id": "41", "cp_sa_status": "1", "ch_sa_status": "1"}"""))

    @Test
    fun aSelfCheckTaskAnsweredAsNormalMovesToItsNormalList() {
        open("/insp-project-manage/self-check-project/list")   // its row counts its tasks: to check, normal, abnormal, closed
        assertEquals(listOf("1", "0", "0", "0"), listOf(R.id.tvFirstCount, R.id.tvSecondCount, R.id.tvThirdCount, R.id.tvFourthCount).map { main.view<TextView>(it).text.toString() })
        main.row("Warehouse self-check"); main.row("Are the aisles clear?")   // under 待检查: the task's page
        assertEquals("Are the aisles clear?", main.view<TextView>(R.id.tvContent).text.toString())
        main.tap(R.id.tvNormal)
        main.tap(R.id.tvCommit, 2000)
        assertEquals("1", server.items("self-check-reply")[0].get("cptr_easy_status").asString)   // the self-check's normal
        AppHost.click(main.window.decorView, main.getString(R.string.normal)); AppHost.settle()
        val toasts = ShadowToast.shownToastCount()
        main.row("Are the aisles clear?")   // listed as checked: its page, which reads the answer where it was kept, opens without a complaint
        assertTrue(main.topFragment is InspectionTaskDetailFragment)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    /** Jobs 95, 100: my abnormal answer closed from its page is handled, in its record: the page offers 关闭任务 no more, and my managed project counts it closed. */
    @Test
    fun aClosedAnswerIsCountedClosed() {
        answerAbnormal("/insp-project-manage/member-check-project/list?type=to_do", "Daily forklift check", "Are the forks free of cracks?", "Crack on the left fork.", "Left fork")
        main.tap(R.id.tvCommit, 2000)   // 关闭任务
        closeForm()
        assertFalse(main.view<View>(R.id.tvCommit).isShown)
        AppHost.link("/insp-project-manage/member-check-project/list?type=to_manage")
        assertEquals(listOf("0", "0", "0", "1"), counts("Daily forklift check"))   // to check, normal, abnormal, closed
    }

    /** Task [task] of [project] (in the list at [link]) answered abnormal, with its hazard [text], [area] and [suggestion]; its page opened again from the 异常 tab. */
    private fun answerAbnormal(link: String, project: String, task: String, text: String, area: String, suggestion: String = "") {
        open(link, project, task)
        main.tap(R.id.tvUnusual)
        type(R.id.micvInput, text)
        type(R.id.micvTroubleArea, area)
        type(R.id.micvSuggest, suggestion)
        main.tap(R.id.tvCommit, 2000)
        AppHost.click(main.window.decorView, main.getString(R.string.unusual)); AppHost.settle()
        main.row(task)
    }

    /** The close form (关闭任务, 关闭隐患) filled in and sent. */
    private fun closeForm() {
        main.tap(R.id.mkvTroubleLevel); tapInPopup(main.getString(R.string.small_trouble))
        main.tap(R.id.mkvTroubleType); main.tag("Blocked exits"); main.tap(R.id.btSure)
        main.tap(R.id.mkvReason); tapInPopup(main.getString(R.string.repeat_trouble))
        type(R.id.micvDescription, "Cleared the same day; reported twice.")
        main.tap(R.id.tvCommit, 2000)
    }

    /** Job 98: a self-check's abnormal answer is a hazard: its 关闭任务 closes it, and the self-check counts it closed. */
    @Test
    fun aSelfCheckAnswerClosedIsCountedClosed() {
        answerAbnormal("/insp-project-manage/self-check-project/list", "Warehouse self-check", "Are the aisles clear?", "Boxes in aisle 4.", "Aisle 4")
        main.tap(R.id.tvCommit, 2000)   // 关闭任务
        closeForm()
        AppHost.link("/insp-project-manage/self-check-project/list")
        assertEquals(listOf("0", "0", "0", "1"), listOf(R.id.tvFirstCount, R.id.tvSecondCount, R.id.tvThirdCount, R.id.tvFourthCount).map { main.view<TextView>(it).text.toString() })
    }

    /** Job 95: my abnormal answer is the hazard that its project's master (me) assesses: the task's 查看隐患详情 opens it, reported by me, today, with my suggestion; 待我评估 lists it, my managed project counts it. */
    @Test
    fun anAbnormalAnswerIsAHazardToAssess() {
        mayViewHazards()
        answerAbnormal("/insp-project-manage/member-check-project/list?type=to_do", "Daily forklift check", "Are the forks free of cracks?", "Crack on the left fork.", "Left fork", "Replace the fork before use.")
        main.tap(R.id.tvCommit, 2000)   // 查看隐患详情
        assertEquals(listOf("Crack on the left fork.", "Left fork", "Demo", "Replace the fork before use."), listOf(R.id.mkvDescription, R.id.mkvLocation, R.id.mkvReporter, R.id.mkvSuggest).map { AppHost.texts(main.view(it)).lastOrNull() })
        assertTrue(AppHost.texts(main.view(R.id.mkvTime)).last().matches(Regex("\\d{4}-\\d{2}-\\d{2}")))   // the day it was reported
        AppHost.link("/insp-project-manage/hazard/list?cpta_type=1")
        assertTrue(main.shown().contains("Crack on the left fork."))
        AppHost.link("/insp-project-manage/member-check-project/list?type=to_manage")
        assertEquals(listOf("0", "0", "1", "0"), counts("Daily forklift check"))   // to check, normal, abnormal, closed
    }

    /** The counters shown in the list row whose title holds [name]. */
    private fun counts(name: String): List<String> {
        var row: View = AppHost.views(main.window.decorView).first { it is TextView && it.isShown && it.text.contains(name) }
        while (row.parent !is RecyclerView) row = row.parent as View
        return listOf(R.id.tvFirstCount, R.id.tvSecondCount, R.id.tvThirdCount, R.id.tvFourthCount).map { row.findViewById<TextView>(it) }.filter { it.isShown }.map { it.text.toString() }
    }

    /** Job 95: the projects I manage are listed by how they stand: a running one under 进行中; its page lists its tasks under its details, and a task opens. */
    @Test
    fun theProjectsIManageAreListedByProgress() {
        open("/insp-project-manage/member-check-project/list?type=to_manage")
        assertTrue(page("arg_cp_status", "1").contains("Daily forklift check"))
        main.row("Daily forklift check")
        main.row("Are the forks free of cracks?")
        assertTrue(main.topFragment is InspectionTaskDetailFragment)
    }

    /** Job 95: the project I manage is summed up from its page (总结项目): the summary's form, sent, and shown on the project's page. */
    @Test
    fun aProjectsSummaryIsShownOnItsPage() {
        open("/insp-project-manage/member-check-project/list?type=to_manage", "Daily forklift check")
        main.tap(R.id.tvCommit)   // 总结项目
        assertEquals(listOf(main.getString(R.string.summary_project), main.getString(R.string.project_summary)), listOf(R.id.centerTitle, R.id.tvExplain).map { main.view<TextView>(it).text.toString() })
        type(R.id.micvInput, "All forklifts checked; one fork replaced.")
        main.tap(R.id.tvCommit, 2000)
        assertEquals(main.getString(R.string.task_summary_, "All forklifts checked; one fork replaced."), main.view<TextView>(R.id.tvSummary).text.toString())
    }

    @Test
    fun aPublicCheckProjectShowsItsHazards() {
        open("/insp-project-manage/public-check-project/list")
        assertTrue(main.shown().containsAll(listOf("Open-day hazard reports", "Visitor safety reports")))   // a row each on the phone screen
        assertEquals(listOf("1", "1", "0"), counts("Open-day hazard reports").take(3))   // 上报隐患, 待评估, 已关闭
        AppHost.click(main.window.decorView, "Open-day hazard reports"); AppHost.settle(2000)
        assertTrue(page("arg_status", "1").contains("Blocked fire exit at gate B"))   // under 全部, at any stage (it waits for assessment)
        main.row("Blocked fire exit at gate B")   // its hazard
        assertEquals("Blocked fire exit at gate B", AppHost.texts(main.view(R.id.mkvDescription)).lastOrNull())
    }

    @Test
    fun rectifyAHazardSendsItToReview() {
        rectify()
        type(R.id.micvInput, "Seal replaced, floor cleaned.")
        main.tap(R.id.tvCommit, 2000)
        AppHost.link("/insp-project-manage/hazard/list?cpta_type=3")
        assertTrue(main.shown().contains("Oil leak under press 3"))
    }

    @Test
    fun closeAHazardAwaitingAssessment() {
        open("/insp-project-manage/hazard/list?cpta_type=1", "Pallets stacked in the fire lane")
        AppHost.click(main.window.decorView, main.getString(R.string.close_troble)); AppHost.settle()
        main.tap(R.id.mkvTroubleLevel); tapInPopup(main.getString(R.string.small_trouble))
        main.tap(R.id.mkvTroubleType); main.tag("Blocked exits"); main.tap(R.id.btSure)
        main.tap(R.id.mkvReason); tapInPopup(main.getString(R.string.repeat_trouble))
        type(R.id.micvDescription, "Cleared the same day; reported twice.")
        main.tap(R.id.tvCommit, 2000)
        assertEquals("7", server.items("hazard").single { it.get("id").asString == "103" }.get("cptr_exception_result").asString)   // closed
        AppHost.link("/insp-project-manage/hazard/list?cpta_type=1")
        assertFalse(main.shown().contains("Pallets stacked in the fire lane"))
    }

    /** Jobs 99, 100: a public report whose rectification passes its review is listed under 已关闭 as 已整改. */
    @Test
    fun aPublicReportPassedOnReviewReadsRectified() {
        use(certifiedDemo(data = { getAsJsonArray("hazard").single { it.asJsonObject.get("id").asString == "100" }.asJsonObject.apply { addProperty("cpta_type", "3"); addProperty("cptr_exception_result", "8") }   // rectified: to recheck
            getAsJsonArray("public-check-reply")[0].asJsonObject.addProperty("cptr_easy_status", "8") },
            more = { add("my_company_info", JsonParser.parseString("""{"company_id": "31", "cp_sa_status": "1"}""")) }))
        open("/insp-project-manage/hazard/list?cpta_type=3", "Blocked fire exit at gate B")
        AppHost.click(main.window.decorView, main.getString(R.string.rectify_re_check)); AppHost.settle()
        main.tap(R.id.rbYes); type(R.id.micvInput, "Exit clear."); main.tap(R.id.tvCommit, 2000)
        AppHost.link("/insp-project-manage/public-check-project/list"); AppHost.click(main.window.decorView, "Open-day hazard reports"); AppHost.settle(2000)
        AppHost.click(main.window.decorView, main.getString(R.string.already_closed)); AppHost.settle()
        assertEquals(listOf(true, false), page("arg_status", "6,7").let { t -> listOf(R.string.already_changed, R.string.wait_assess).map { t.contains(main.getString(it)) } })
    }

    /** Jobs 99, 100: the seeded hazards tell their reports: 待我评估's rows when each was reported, a page its project, reporter, day and advice, the public report's page its area, one being rectified its steps. */
    @Test
    fun aSeededHazardTellsItsReport() {
        open("/insp-project-manage/hazard/list?cpta_type=1")
        assertTrue(main.shown().containsAll(listOf("1767600000", "1767312000").map { main.getString(R.string.trouble_report_time_, DateUtils.formatMinute(it)) }))
        main.row("Pallets stacked in the fire lane")
        assertEquals(listOf("Loading bay check", "Zhao Liu", DateUtils.formatDateOnly("1767600000"), "Keep the fire lane free of stock."), listOf(R.id.mkvName, R.id.mkvReporter, R.id.mkvTime, R.id.mkvSuggest).map { AppHost.texts(main.view(it)).last() })
        AppHost.link("/check-project/hazard/info?id=100")
        assertEquals("Gate B", AppHost.texts(main.view(R.id.mkvLocation)).last())
        AppHost.link("/check-project/hazard/info?id=98")   // 整改中: its record tells the report, then the rectification ordered to its rectifier
        assertTrue(AppHost.texts(main.view(R.id.rvList)).containsAll(listOf(main.getString(R.string.unusual), "Oil leak under press 3", "需要整改", "Leaks and spills", "Demo")))
    }

    /** Job 100: a close form's draft keeps a hazard type no longer listed: its type picker, confirmed as it opens, asks for a type. */
    @Test
    fun aDraftsUnlistedHazardTypeLeavesThePickerUnchosen() {
        open("/insp-project-manage/hazard/list?cpta_type=1", "Pallets stacked in the fire lane")
        AppHost.click(main.window.decorView, main.getString(R.string.close_troble)); AppHost.settle()
        main.tap(R.id.mkvTroubleType); main.tag("Leaks and spills"); main.tap(R.id.btSure)
        main.tap(R.id.tvSave)   // 保存: the draft keeps the type
        (server.items("manager/hazard-cate") as MutableList).removeIf { it.get("hazard_id").asInt == 2 }   // the type is no longer listed
        AppHost.click(main.window.decorView, main.getString(R.string.close_troble)); AppHost.settle()
        main.tap(R.id.mkvTroubleType); main.tap(R.id.btSure)
        assertEquals(main.getString(R.string.please_select_one), AppHost.toast())
    }

    /** Jobs 95, 98-100: a hazard's page and its close form label each of their rows. */
    @Test
    fun aHazardsPageAndItsCloseFormLabelTheirRows() {
        open("/insp-project-manage/hazard/list?cpta_type=1", "Pallets stacked in the fire lane")
        assertEquals(listOf(R.string.inspection_project, R.string.check_task, R.string.trouble_reporter, R.string.trouble_report_time, R.string.trouble_area, R.string.trouble_description, R.string.change_suggest).map { main.getString(it) },
                listOf(R.id.mkvName, R.id.mkvTask, R.id.mkvReporter, R.id.mkvTime, R.id.mkvLocation, R.id.mkvDescription, R.id.mkvSuggest).map { AppHost.texts(main.view(it)).firstOrNull() })
        AppHost.click(main.window.decorView, main.getString(R.string.close_troble)); AppHost.settle()
        assertEquals(listOf(R.string.trouble_level, R.string.trouble_type, R.string.close_reason).map { main.getString(it) },
                listOf(R.id.mkvTroubleLevel, R.id.mkvTroubleType, R.id.mkvReason).map { AppHost.texts(main.view(it)).firstOrNull() })
    }

    /** Jobs 95, 98-100: a hazard's closing is recorded in the close form's words: its level and its reason. */
    @Test
    fun aClosedHazardsStepReadsItsLevelAndReason() {
        open("/insp-project-manage/hazard/list?cpta_type=1", "Pallets stacked in the fire lane")
        AppHost.click(main.window.decorView, main.getString(R.string.close_troble)); AppHost.settle()
        closeForm()
        AppHost.link("/check-project/hazard/info?id=103")
        assertTrue(AppHost.texts((main.topFragment as Fragment).requireView()).containsAll(listOf(main.getString(R.string.small_trouble), main.getString(R.string.repeat_trouble))))
    }

    /** Job 100: a hazard under assessment sent to be rectified, with no approval asked, waits for the one named to rectify it, not for me; one whose order I approve, for me. */
    @Test
    fun aHazardSentToRectificationWaitsForItsRectifier() {
        use(certifiedDemo(data = { getAsJsonArray("hazard").add(JsonParser.parseString("""{"id": "104", "cptr_id": "104", "cpta_type": "4", "cptr_exception_result": "4", "cptr_audit_status": "1",
            "cpta_auditor": "1", "cpta_master_huid": "1", "cp_master_huid": "1", "cptr_hazard_content": "Frayed sling on crane 2"}""")) },   // my order to myself, waiting for my approval
            more = { hazardHandlingPassed() }))
        orderRectification()
        assertEquals("3", server.items("hazard").single { it.get("id").asString == "103" }.get("cptr_master_huid").asString)
        AppHost.link("/insp-project-manage/hazard/list?cpta_type=4"); AppHost.click(main.window.decorView, "Frayed sling on crane 2"); AppHost.settle(2000)   // under 待我审批: approved
        AppHost.click(main.window.decorView, main.getString(R.string.approve_rectify_measure)); AppHost.settle(); main.tap(R.id.rbYes); main.tap(R.id.tvCommit, 2000)
        AppHost.link("/insp-project-manage/hazard/list?cpta_type=2")
        assertEquals(listOf(true, false, true), page("arg_status", "2").let { listOf("Oil leak under press 3", "Pallets stacked in the fire lane", "Frayed sling on crane 2").map { h -> it.contains(h) } })   // my 待我整改 holds my own hazards to rectify, the approved one too, not Zhao Liu's
    }

    /** The hazard awaiting assessment, "Pallets stacked in the fire lane", sent to be rectified by Zhao Liu (提交整改), its deadline switch left off unless [deadline] sets it. */
    private fun orderRectification(deadline: () -> Unit = {}) {
        open("/insp-project-manage/hazard/list?cpta_type=1", "Pallets stacked in the fire lane")
        AppHost.click(main.window.decorView, main.getString(R.string.commit_change)); AppHost.settle()
        main.tap(R.id.mkvTroubleLevel); tapInPopup(main.getString(R.string.small_trouble))
        main.tap(R.id.mkvTroubleType); main.tag("Blocked exits"); main.tap(R.id.btSure)
        type(R.id.micvDescription, "Move the pallets to bay 2 today.")
        main.tap(R.id.mkvManager, 1500); choose(main.window.decorView, "Zhao Liu"); main.tap(R.id.rightTitle)
        deadline()
        main.tap(R.id.tvCommit, 2000)
    }

    /** Job 100: a rectification ordered with no deadline is recorded with none: its step on the hazard's page reads 不设期限. */
    @Test
    fun anOrderWithNoDeadlineReadsNoDeadline() {
        use(certifiedDemo(more = { hazardHandlingPassed() }))   // in Zhao Liu's company
        orderRectification()
        AppHost.link("/check-project/hazard/info?id=103")
        assertTrue(AppHost.texts((main.topFragment as Fragment).requireView()).contains("不设期限"))
    }

    /** Job 100: a deadline switched on, refusing a day past, and set (today), then switched off again, is not sent: the order's step reads 不设期限. */
    @Test
    fun aDeadlineSwitchedOffAgainIsNotSent() {
        use(certifiedDemo(more = { hazardHandlingPassed() }))
        orderRectification { main.tap(R.id.switchApproveLimitation); refusesAPastDay(main.window.decorView, R.id.mkvApproveLimitation); main.tap(R.id.mkvApproveLimitation); tapInPopup(main.getString(R.string.confirm)); main.tap(R.id.switchApproveLimitation) }
        AppHost.link("/check-project/hazard/info?id=103")
        assertTrue(AppHost.texts((main.topFragment as Fragment).requireView()).contains("不设期限"))
    }

    /** Job 100: the order form shows its deadline and approver rows only once their switches are on; the approval switch says approval is needed. */
    @Test
    fun theOrderFormsRowsWaitForTheirSwitches() {
        use(certifiedDemo(more = { hazardHandlingPassed() }))   // approval allowed
        open("/insp-project-manage/hazard/list?cpta_type=1", "Pallets stacked in the fire lane")
        AppHost.click(main.window.decorView, main.getString(R.string.commit_change)); AppHost.settle()
        val rows = { listOf(R.id.mkvApproveLimitation, R.id.mkvApprover).map { main.view<View>(it).isShown } }
        assertEquals(listOf(false, false), rows())
        assertEquals("需要审批", main.view<TextView>(R.id.switchDoNotNeedApprove).text.toString())
        main.tap(R.id.switchApproveLimitation); main.tap(R.id.switchDoNotNeedApprove)
        assertEquals(listOf(true, true), rows())
    }

    @Test
    fun theEntranceCheckTakesTheNumberTyped() {
        open("/businessmanage/face-check?cta_id=7")
        main.tap(R.id.ivRight)   // the other camera (none here)
        main.tap(R.id.llPhoneNum)
        for (d in listOf("1", "2", "3", "4")) tapInPopup(d)
        AppHost.settle()
        assertEquals("1234", main.view<TextView>(R.id.tvPhoneNum).text.toString())
        assertTrue(main.view<TextView>(R.id.tvPhoneNum).getGlobalVisibleRect(Rect()))   // shown beside its label
    }

    /** The plan [plan], listed under the plan list's tab [tab], opened and given its menu's [action], confirmed with [sure]. */
    private fun onPlan(tab: Int, plan: String, action: Int, sure: Int) {
        open("/insp-project-manage/check-plan/list")
        AppHost.click(main.window.decorView, main.getString(tab)); AppHost.settle()
        AppHost.click(main.window.decorView, plan); AppHost.settle(2000)
        main.tap(R.id.topMore)
        tapInPopup(main.getString(action))
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(sure)); AppHost.settle(2000)
    }

    @Test
    fun deleteAPlanThatHasNotStarted() {
        onPlan(R.string.has_not_started, "Monthly fire-door check", R.string.delete, R.string.delete_sure)
        assertFalse(main.shown().contains("Monthly fire-door check"))
    }

    /** Job 96: a running plan is recalled from its page: it waits to be published again. */
    @Test
    fun recallARunningPlan() {
        onPlan(R.string.ongoing, "Scaffold inspection", R.string.recall, R.string.sure_to_recall)
        assertEquals(main.getString(R.string.wait_publish), main.view<TextView>(R.id.tvStatus).text.toString())
        assertEquals("31", server.items("check_project").single { it.get("id").asString == "92" }.get("cp_status").asString)
    }

    /** Job 96: a recalled monthly plan, opened again to be edited, reads its period: once a month, on the 1st. */
    @Test
    fun aRecalledPlansFormReadsItsPeriod() {
        use(certifiedDemo("HHFE_PUB_CHECK_PROJECT", data = { getAsJsonArray("check_project").single { it.asJsonObject.get("id").asString == "92" }.asJsonObject.apply { addProperty("cp_cron_type", "4"); addProperty("cp_cron_value", "1") } },
            more = { add("my_company_info", JsonParser.parseString("""{"company_id": "31", "cp_sa_status": "1"}""")) }))
        onPlan(R.string.ongoing, "Scaffold inspection", R.string.recall, R.string.sure_to_recall)
        main.tap(R.id.tvCommit, 2000)
        assertEquals(main.getString(R.string.once_a_month_, "1"), AppHost.texts(main.view(R.id.mkvPeriod)).last())
    }

    /** Job 96: a plan's page tells how often it is issued. */
    @Test
    fun aPlansPageTellsHowOftenItIsIssued() {
        open("/insp-project-manage/check-plan/list")
        AppHost.click(main.window.decorView, main.getString(R.string.ongoing)); AppHost.settle()
        AppHost.click(main.window.decorView, "Scaffold inspection"); AppHost.settle(2000)
        assertEquals(main.getString(R.string.send_period_, "1"), main.view<TextView>(R.id.tvSendTimes).text.toString())   // once
    }

    /** Job 96: a new plan is checked before it is sent: first its name, then its category; nothing reaches the server. */
    @Test
    fun aNewPlanNeedsANameAndACategory() {
        newPlan()
        main.tap(R.id.tvPublish)
        assertEquals("请填写计划名称", AppHost.toast())
        main.view<EditText>(R.id.etName).setText("Weekly ladder check")
        main.tap(R.id.tvPublish)
        assertEquals("请选择检查类别", AppHost.toast())
        assertFalse(server.items("check_project").any { it.get("cp_name")?.asString == "Weekly ladder check" })
    }

    /** Job 96: a new plan's 参考模板 lists the plans to copy by name (the name was set on a view the row lacks, and the list crashed). */
    @Test
    fun aNewPlansTemplatesAreListedByName() {
        newPlan()
        main.tap(R.id.tvTemplate, 2000)
        assertTrue("Monthly fire-door check" in main.shown())
    }

    /** Job 96: a plan's new task is checked before it is kept: first its description, then its executors. */
    @Test
    fun aNewTaskNeedsADescriptionAndExecutors() {
        newPlan()
        main.tap(R.id.tvAddTask)
        val save = listOf(R.id.tvCreateSave, R.id.tvSave).map { main.view<View>(it) }.first { it.isShown }
        AppHost.tap(save); AppHost.settle()
        assertEquals("请描述任务", AppHost.toast())
        type(R.id.icvIntroduce, "Check the feet of every ladder.")
        AppHost.tap(save); AppHost.settle()
        assertEquals("请添加执行人员", AppHost.toast())
    }

    @Test
    fun statisticsCountThePlans() {
        open("/insp-project-manage/check-plan/statis")
        assertEquals(listOf("2", "1", "1"), listOf(R.id.tvCount, R.id.tvGoing, R.id.tvFinish).map { main.view<TextView>(it).text.toString() })
        assertTrue(listOf("Monthly fire-door check", "Scaffold inspection").all { n -> main.shown().any { it.contains(n) } })
        assertTrue(main.shown().contains("0/2  Monthly fire-door check"))   // the monthly plan: none of its 2 issues run yet
        assertTrue(main.shown().contains(main.getString(R.string.inspection_count_, "2")))   // Scaffold inspection's checks: one normal, one abnormal
        assertEquals(listOf("0", "1", "1"), counts("Scaffold inspection"))   // to check, normal, abnormal
        main.row("Scaffold inspection")   // a company plan's page, opened by me, a personal user
        assertTrue(main.shown().contains(main.getString(R.string.check_sort_, "Work at height")))
    }

    /** Job 97: a statistics row's project lists its abnormal checks under 异常, at any stage of their hazards. */
    @Test
    fun aStatisticsRowListsItsAbnormalChecks() {
        open("/insp-project-manage/check-plan/statis", "Scaffold inspection")
        AppHost.click(main.window.decorView, main.getString(R.string.unusual)); AppHost.settle()
        assertTrue(page("arg_status", "1").containsAll(listOf("Are the scaffold boards tied down?", main.getString(R.string.check_people_, "Zhao Liu"))))   // closed (7)
    }

    /** Job 97: an administrator, in company mode, opens a statistics row: its checks under 正常 and 异常; the abnormal one's page opens without a complaint. */
    @Test
    fun anAdministratorSeesAStatisticsRowsChecks() {
        main = logInAs("13900000000", "admin123"); AppHost.link("/insp-project-manage/check-plan/statis")
        main.row("Scaffold inspection")
        assertEquals(listOf("Li Si", "Zhao Liu"), listOf(R.string.normal to "2", R.string.unusual to "1").map { (tab, s) ->   // each tab's checker
            AppHost.click(main.window.decorView, main.getString(tab)); AppHost.settle()
            listOf("Li Si", "Zhao Liu").single { page("arg_status", s).contains(main.getString(R.string.check_people_, it)) } })
        val toasts = ShadowToast.shownToastCount()
        openAbnormalCheck()
        assertTrue(main.topFragment is InspectionTaskDetailFragment)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    /** The statistics row's abnormal check opened from its 异常 tab's own page (a pager's pages all show). */
    private fun openAbnormalCheck() {
        var row = AppHost.views((main.topFragment as Fragment).childFragmentManager.fragments.single { it.arguments?.getString("arg_status") == "1" }.requireView()).first { it is TextView && it.text == "Are the scaffold boards tied down?" }
        while (row.parent !is RecyclerView) row = row.parent as View
        AppHost.tap(row); AppHost.settle(2000)
    }

    /** Job 97: a statistics row's closed check (Zhao Liu's, 1402), opened from its 异常 tab, shows the record of its answer and offers no 关闭任务. */
    @Test
    fun aClosedCheckFromTheStatisticsShowsItsRecord() {
        open("/insp-project-manage/check-plan/statis", "Scaffold inspection")
        AppHost.click(main.window.decorView, main.getString(R.string.unusual)); AppHost.settle()
        openAbnormalCheck()
        assertTrue(AppHost.texts(main.view(R.id.rvList)).containsAll(listOf("Zhao Liu", "Loose board on the second lift", "North face")))
        assertFalse(main.view<View>(R.id.tvCommit).isShown)
    }

    /** Job 97: that closed check's 查看隐患详情, to me who may view hazards, opens its hazard (1402), reported by Zhao Liu on the day of his answer. */
    @Test
    fun theClosedChecksHazardNamesItsReporterAndTime() {
        mayViewHazards()
        open("/insp-project-manage/check-plan/statis", "Scaffold inspection")
        AppHost.click(main.window.decorView, main.getString(R.string.unusual)); AppHost.settle()
        openAbnormalCheck()
        main.tap(R.id.tvCommit, 2000)   // 查看隐患详情
        assertEquals(listOf("Zhao Liu", "2025-12-02"), listOf(R.id.mkvReporter, R.id.mkvTime).map { AppHost.texts(main.view(it)).lastOrNull() })
    }

    /** Job 97: the seeded hazard of that closed check (1402), opened on its own page, shows the record of the answer it was made from. */
    @Test
    fun theSeededClosedHazardShowsItsAnswersRecord() {
        open("/check-project/hazard/info?id=1402")
        assertTrue(AppHost.texts(main.view(R.id.rvList)).containsAll(listOf("Zhao Liu", "Loose board on the second lift", "North face")))
    }
}
