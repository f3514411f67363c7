package com.lorvovo.hsehome.inspection

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.talk.certifiedDemo
import com.lorvovo.hsehome.talk.items
import com.lorvovo.hsehome.talk.row
import com.lorvovo.hsehome.talk.shown
import com.lorvovo.hsehome.talk.tapInPopup
import com.lorvovo.hsehome.talk.view
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/** Jobs 95-101: inspection tasks and plans, statistics, self-checks, public checks, hazards, the face check at a site entrance. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")   // a tall screen: the task lists sit below long project headers
class InspectionJobTest {
    // the demo account works for a company that has the inspection service (cp_sa_status 1) and may publish plans
    private val server = StubServer(certifiedDemo("HHFE_PUB_CHECK_PROJECT") {
        add("my_company_info", JsonParser.parseString("""{"company_id": "31", "cp_sa_status": "1"}"""))
    })

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    private lateinit var main: MainActivity

    /** Types [text] into the content box [id] (a MyInputCountView) of the screen on top. */
    private fun type(id: Int, text: String) = main.view<View>(id).findViewById<EditText>(R.id.etInput).setText(text)

    @Test
    fun answerAnInspectionTaskAsNormal() {
        main = AppHost.main()
        AppHost.link("/insp-project-manage/member-check-project/list?type=to_do")
        main.row("Daily forklift check")
        main.row("Are the forks free of cracks?")
        main.view<View>(R.id.tvNormal).performClick()
        type(R.id.micvInput, "No cracks, chains oiled.")
        main.view<View>(R.id.tvCommit).performClick(); AppHost.settle(2000)
        AppHost.click(main.window.decorView, main.getString(R.string.normal)); AppHost.settle()
        assertEquals("2", server.items("member_check_project_reply")[0].get("cptr_easy_status").asString)   // normal
        assertTrue(main.shown().contains("Are the forks free of cracks?"))
    }

    @Test
    fun openASelfCheckProjectAndSeeItsTasks() {
        main = AppHost.main()
        AppHost.link("/insp-project-manage/self-check-project/list")
        main.row("Warehouse self-check")
        assertTrue(main.shown().contains("Are the aisles clear?"))
    }

    @Test
    fun aPublicCheckProjectShowsItsHazards() {
        main = AppHost.main()
        AppHost.link("/insp-project-manage/public-check-project/list")
        main.row("Open-day hazard reports")
        assertTrue(main.shown().contains("Blocked fire exit at gate B"))
    }

    @Test
    fun rectifyAHazardSendsItToReview() {
        main = AppHost.main()
        AppHost.link("/insp-project-manage/hazard/list?cpta_type=2")
        main.row("Oil leak under press 3")
        AppHost.click(main.window.decorView, main.getString(R.string.publish_rectify_result)); AppHost.settle()
        type(R.id.micvInput, "Seal replaced, floor cleaned.")
        main.view<View>(R.id.tvCommit).performClick(); AppHost.settle(2000)
        AppHost.link("/insp-project-manage/hazard/list?cpta_type=3")
        assertTrue(main.shown().contains("Oil leak under press 3"))
    }

    @Test
    fun theEntranceCheckTakesTheNumberTyped() {
        main = AppHost.main()
        AppHost.link("/businessmanage/face-check?cta_id=7")
        main.view<View>(R.id.llPhoneNum).performClick(); AppHost.settle()
        for (d in listOf("1", "2", "3", "4")) tapInPopup(d)
        AppHost.settle()
        assertEquals("1234", main.view<TextView>(R.id.tvPhoneNum).text.toString())
    }

    @Test
    fun deleteAPlanThatHasNotStarted() {
        main = AppHost.main()
        AppHost.link("/insp-project-manage/check-plan/list")
        AppHost.click(main.window.decorView, main.getString(R.string.has_not_started)); AppHost.settle()
        main.row("Monthly fire-door check")
        main.view<View>(R.id.topMore).performClick(); AppHost.settle()
        tapInPopup(main.getString(R.string.delete))
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.delete_sure)); AppHost.settle(2000)
        assertFalse(main.shown().contains("Monthly fire-door check"))
    }

    /** Job 96: a new plan is checked before it is sent: first its name, then its category; nothing reaches the server. */
    @Test
    fun aNewPlanNeedsANameAndACategory() {
        main = AppHost.main()
        AppHost.link("/insp-project-manage/check-plan/list")
        main.view<View>(R.id.rightTitle).performClick(); AppHost.settle()   // the list's create button
        main.view<View>(R.id.tvPublish).performClick(); AppHost.settle()
        assertEquals("请填写计划名称", AppHost.toast())
        main.view<EditText>(R.id.etName).setText("Weekly ladder check")
        Thread.sleep(600)   // a second tap within half a second is ignored
        main.view<View>(R.id.tvPublish).performClick(); AppHost.settle()
        assertEquals("请选择检查类别", AppHost.toast())
        assertFalse(server.items("check_project").any { it.get("cp_name")?.asString == "Weekly ladder check" })
    }

    /** Job 96: a plan's new task is checked before it is kept: first its description, then its executors. */
    @Test
    fun aNewTaskNeedsADescriptionAndExecutors() {
        main = AppHost.main()
        AppHost.link("/insp-project-manage/check-plan/list")
        main.view<View>(R.id.rightTitle).performClick(); AppHost.settle()
        main.view<View>(R.id.tvAddTask).performClick(); AppHost.settle()
        val save = listOf(R.id.tvCreateSave, R.id.tvSave).map { main.view<View>(it) }.first { it.isShown }
        save.performClick(); AppHost.settle()
        assertEquals("请描述任务", AppHost.toast())
        type(R.id.icvIntroduce, "Check the feet of every ladder.")
        Thread.sleep(600)   // a second tap within half a second is ignored
        save.performClick(); AppHost.settle()
        assertEquals("请添加执行人员", AppHost.toast())
    }

    @Test
    fun statisticsCountThePlans() {
        main = AppHost.main()
        AppHost.link("/insp-project-manage/check-plan/statis")
        assertEquals(listOf("2", "1", "1"), listOf(R.id.tvCount, R.id.tvGoing, R.id.tvFinish).map { main.view<TextView>(it).text.toString() })
        assertTrue(listOf("Monthly fire-door check", "Scaffold inspection").all { n -> main.shown().any { it.contains(n) } })
    }
}
