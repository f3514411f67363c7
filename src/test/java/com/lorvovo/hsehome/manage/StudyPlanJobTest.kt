package com.lorvovo.hsehome.manage

import android.view.View
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.inspection.choose
import com.lorvovo.hsehome.inspection.pickDate
import com.lorvovo.hsehome.talk.tapInPopup
import com.lorvovo.hsehome.view.MyInputCountView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.StubServer
import java.io.File

/** Job 91: a study plan made by the administrator, through to the server and back into the plan list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")   // a tall screen: the plan form is long
class StudyPlanJobTest {
    private val server = StubServer(File("stubs/server/data.json").readText())

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /** The shown view [id] of the screen on top. */
    private fun View.shownView(id: Int): View = AppHost.views(this).last { it.id == id && it.isShown }

    @Test
    fun aNewStudyPlanIsPublishedAndListed() {
        val root = Admin.open()
        Admin.tap(root, "管理"); Admin.tap(root, "学习计划")
        root.shownView(R.id.rightTitle).performClick(); AppHost.settle()   // the list's create button
        (root.shownView(R.id.icvTitle) as MyInputCountView).getEditView().setText("Ladder safety 2025")
        root.shownView(R.id.llEnd).performClick(); AppHost.settle(); pickDate(1, 11)   // December next year
        root.shownView(R.id.llCourse).performClick(); AppHost.settle(1500)              // the course picker opens at once
        Admin.tap(root, "Fire safety basics")
        root.shownView(R.id.tvConfirm).performClick(); AppHost.settle()
        root.shownView(R.id.tvSelectType).performClick(); AppHost.settle()              // its learn mode: supervised
        tapInPopup("监督")
        root.shownView(R.id.tvSave).performClick(); AppHost.settle()
        root.shownView(R.id.llPeople).performClick(); AppHost.settle(1500)
        choose(root, "Zhao Liu")
        root.shownView(R.id.tvConfirm).performClick(); AppHost.settle()
        root.shownView(R.id.rbOne).performClick()   // done when every course is learned
        root.shownView(R.id.btPublish).performClick(); AppHost.settle(2000)
        val plan = AppHost.get("/v4/study_plan/list?company_id=41").getAsJsonArray("items").map { it.asJsonObject }.single { it.get("name").asString == "Ladder safety 2025" }
        assertEquals("3", plan.getAsJsonArray("members_arr")[0].asString)
        assertEquals("wc", plan.getAsJsonArray("courses_arr")[0].asJsonObject.get("learn_mode").asString)
        assertTrue(AppHost.texts(root).contains("Ladder safety 2025"))
    }
}
