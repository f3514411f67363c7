package com.lorvovo.hsehome.inspection

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.talk.certifiedDemo
import com.lorvovo.hsehome.talk.shown
import com.lorvovo.hsehome.talk.tag
import com.lorvovo.hsehome.talk.tap
import com.lorvovo.hsehome.talk.view
import com.ywp.wheelpickerlib.widget.WheelView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import server.StubServer

/** Job 96: an inspection plan made from the plan list, through to the server and back into the list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class InspectionPlanJobTest {
    // the demo account publishes plans for Demo Safety Co. (company 41, whose staff are the executors to choose from)
    private val server = StubServer(certifiedDemo("HHFE_PUB_CHECK_PROJECT") {
        add("my_company_info", JsonParser.parseString("""{"company_id": "41", "cp_sa_status": "1"}"""))
    })

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    @Test
    fun aNewPlanIsIssuedAndListed() {
        val main: MainActivity = AppHost.main()
        AppHost.link("/insp-project-manage/check-plan/list")
        main.view<View>(R.id.rightTitle).performClick(); AppHost.settle()
        main.view<EditText>(R.id.etName).setText("Weekly ladder check")
        tap(main.view(R.id.mkvSort)); AppHost.settle()
        main.tag("Fire doors"); main.view<View>(R.id.btSure).performClick(); AppHost.settle()
        tap(main.view(R.id.mkvStartTime)); AppHost.settle(); pickDate(1, 0)   // 1 January next year
        tap(main.view(R.id.mkvEndTime)); AppHost.settle(); pickDate(1, 2)     // to March
        tap(main.view(R.id.tvAddTask)); AppHost.settle()
        main.view<View>(R.id.icvIntroduce).findViewById<EditText>(R.id.etInput).setText("Check the feet of every ladder.")
        tap(main.view(R.id.flAddTask)); AppHost.settle(1500)
        choose(main.window.decorView, "Zhao Liu")
        main.view<View>(R.id.tvConfirm).performClick(); AppHost.settle()
        tap(main.view(R.id.tvSave)); AppHost.settle()
        tap(main.view(R.id.tvPublish)); AppHost.settle(3000)
        val plan = AppHost.get("/v3/check_project/list?cp_status=1").getAsJsonArray("items").map { it.asJsonObject }.single { it.get("cp_name").asString == "Weekly ladder check" }
        assertEquals("6651", plan.get("cp_category_id").asString)
        assertEquals("3", plan.getAsJsonArray("cpt_items")[0].asJsonObject.getAsJsonArray("cpt_cptu_users")[0].asJsonObject.get("huid").asString)
        AppHost.click(main.window.decorView, main.getString(R.string.has_not_started)); AppHost.settle()
        assertTrue(main.shown().contains("Weekly ladder check"))
    }
}

/** Picks a date in the date popup shown last: its wheels set through their own setter ([year] counts from the first year offered), then its confirm button. */
fun pickDate(year: Int, month: Int) {
    val pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    pop.findViewById<WheelView>(R.id.wheelYear).currentItem = year
    pop.findViewById<WheelView>(R.id.wheelMonth).currentItem = month
    pop.findViewById<View>(R.id.sure).performClick(); AppHost.settle()
}

/** Ticks the person [name] in the people picker (SelectPeopleFragment) on top. */
fun choose(root: View, name: String) {
    var row: View = AppHost.views(root).last { it is TextView && it.isShown && it.text == name }
    while (row.id != R.id.llChild) row = row.parent as View
    row.performClick()
}
