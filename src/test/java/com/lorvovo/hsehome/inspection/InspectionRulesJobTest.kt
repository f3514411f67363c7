package com.lorvovo.hsehome.inspection

import android.view.View
import android.widget.EditText
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.talk.certifiedDemo
import com.lorvovo.hsehome.talk.items
import com.lorvovo.hsehome.talk.row
import com.lorvovo.hsehome.talk.view
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.StubServer

/** The input checks that inspection answers and hazard handling make before anything is sent, and the plan permission. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")   // a tall screen: the task lists sit below long project headers
class InspectionRulesJobTest {
    // the company has the inspection service, but the demo account may not publish plans
    private val server = StubServer(certifiedDemo {
        add("my_company_info", JsonParser.parseString("""{"company_id": "31", "cp_sa_status": "1"}"""))
    })

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    private lateinit var main: MainActivity

    private fun type(id: Int, text: String) = main.view<View>(id).findViewById<EditText>(R.id.etInput).setText(text)

    private fun commit(): String? { main.view<View>(R.id.tvCommit).performClick(); AppHost.settle(); return AppHost.toast() }

    @Test
    fun aTaskAnswerNeedsAResultAndAnAbnormalOneItsPlace() {
        main = AppHost.main()
        AppHost.link("/insp-project-manage/member-check-project/list?type=to_do")
        main.row("Daily forklift check")
        main.row("Are the forks free of cracks?")
        assertEquals("请选择检查结果", commit())
        main.view<View>(R.id.tvUnusual).performClick()
        type(R.id.micvInput, "Crack on the left fork.")
        assertEquals("请描述隐患区域", commit())
        assertEquals("3", server.items("member_check_project_reply")[0].get("cptr_easy_status").asString)
    }

    @Test
    fun aRectificationNeedsItsDescription() {
        main = AppHost.main()
        AppHost.link("/insp-project-manage/hazard/list?cpta_type=2")
        main.row("Oil leak under press 3")
        AppHost.click(main.window.decorView, main.getString(R.string.publish_rectify_result)); AppHost.settle()
        assertEquals("请填写整改情况说明", commit())
        assertEquals("2", server.items("hazard")[0].get("cpta_type").asString)
    }

    @Test
    fun managingAPlanNeedsThePublishPermission() {
        main = AppHost.main()
        AppHost.link("/insp-project-manage/check-plan/list")
        main.row("Scaffold inspection")
        main.view<View>(R.id.topMore).performClick(); AppHost.settle()
        assertTrue(AppHost.toast()!!.contains("无法执行此操作"))
    }
}
