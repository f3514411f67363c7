package com.lorvovo.hsehome.inspection

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.view.inspection.InspectionManageFragment
import com.lorvovo.hsehome.talk.certifiedDemo
import com.lorvovo.hsehome.talk.row
import com.lorvovo.hsehome.talk.shown
import com.lorvovo.hsehome.talk.tag
import com.lorvovo.hsehome.talk.tap
import com.lorvovo.hsehome.talk.tapInPopup
import com.lorvovo.hsehome.talk.view
import com.ywp.wheelpickerlib.widget.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/**
 * Job 96: an inspection plan made from the plan list, through to the server and back into the list. The demo account
 * publishes plans for Demo Safety Co. (company 41, whose staff are the executors to choose from).
 */
class InspectionPlanJobTest : InspectionTest("41", "HHFE_PUB_CHECK_PROJECT") {
    @Test
    fun aNewPlanIsIssuedAndListed() {
        publishPlan("Weekly ladder check")
        val plan = AppHost.get("/v3/check_project/list?cp_status=1").getAsJsonArray("items").map { it.asJsonObject }.single { it.get("cp_name").asString == "Weekly ladder check" }
        assertEquals("6651", plan.get("cp_category_id").asString)
        assertEquals("3", plan.getAsJsonArray("cpt_items")[0].asJsonObject.getAsJsonArray("cpt_cptu_users")[0].asJsonObject.get("huid").asString)
        AppHost.click(main.window.decorView, main.getString(R.string.has_not_started)); AppHost.settle()
        assertTrue(page("arg_type", "1").containsAll(listOf("Weekly ladder check", "检查任务：1项")))   // its row counts its task
        main.row("Weekly ladder check")
        assertTrue(main.shown().containsAll(listOf(main.getString(R.string.check_sort_, "Fire doors"), main.getString(R.string.manager_, "Demo"), main.getString(R.string.send_period_, "1"))))   // its master, who made it, and its one issue
    }

    /** Job 96: a new monthly plan has run none of its issues: its statistics row reads 0 of its 3 (1 January, February, March). */
    @Test
    fun aNewMonthlyPlanHasRunNoneOfItsIssues() {
        publishPlan("Monthly ladder check", "每月", "1")
        AppHost.link("/insp-project-manage/check-plan/statis")
        assertTrue(main.shown().contains("0/3  Monthly ladder check"))
    }

    /** Job 96: a running plan recalled, then given a category and a task on its form (提交) and issued again: the app is back on the plan list, where it runs again, not on its page that read 待发布. */
    @Test
    fun aRecalledPlanIssuedAgainIsShownInThePlanList() {
        use(certifiedDemo("HHFE_PUB_CHECK_PROJECT", more = { add("my_company_info", JsonParser.parseString("""{"company_id": "41", "cp_sa_status": "1"}""")) }))
        open("/insp-project-manage/check-plan/list")
        AppHost.click(main.window.decorView, main.getString(R.string.ongoing)); AppHost.settle()
        main.row("Scaffold inspection")
        main.tap(R.id.topMore); tapInPopup(main.getString(R.string.recall))
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.sure_to_recall)); AppHost.settle(2000)
        main.tap(R.id.tvCommit, 2000)
        main.tap(R.id.mkvSort); main.tag("Fire doors"); main.tap(R.id.btSure)   // a category: it had none of my own
        addTask()
        main.tap(R.id.tvPublish, 3000)
        assertTrue(main.topFragment is InspectionManageFragment)
        assertTrue(page("arg_type", "2").contains("Scaffold inspection") && !page("arg_type", "31").contains("Scaffold inspection"))
    }

    /** Job 96: a new plan saved as a draft (保存) waits under 待发布; 发布 on its page issues it: it has not started (it starts next year). */
    @Test
    fun aDraftPlanWaitsToBePublishedAndIsIssuedFromItsPage() {
        publishPlan("Ladder check draft", button = R.id.tvSave)
        AppHost.click(main.window.decorView, main.getString(R.string.wait_publish)); AppHost.settle()
        main.row("Ladder check draft")
        main.tap(R.id.tvCommit, 2000); main.tap(R.id.tvPublish, 3000)
        assertTrue(page("arg_type", "1").contains("Ladder check draft") && !page("arg_type", "31").contains("Ladder check draft"))
    }

    /** Job 96: a start day after the plan's end day is refused in a toast of its own, so no plan goes out with its period inverted. */
    @Test
    fun aStartAfterTheEndIsRefused() {
        newPlan()
        main.tap(R.id.mkvEndTime); pickDate(1, 2)     // to March next year
        main.tap(R.id.mkvStartTime); pickDate(1, 5)   // from June, after it
        assertEquals(main.getString(R.string.end_time_cannot_be_before_the_start_time), AppHost.toast())
    }

    /** A new plan [name] published (or as [button] keeps it) from the plan list: category Fire doors, from 1 January next year to March, issued as the period popups' [period] choose (default once), one task for Zhao Liu. */
    private fun publishPlan(name: String, vararg period: String, button: Int = R.id.tvPublish) {
        newPlan()
        main.view<EditText>(R.id.etName).setText(name)
        main.tap(R.id.mkvSort)
        main.tag("Fire doors"); main.tap(R.id.btSure)
        if (period.isNotEmpty()) { main.tap(R.id.mkvPeriod); period.forEach { tapInPopup(it) } }
        main.tap(R.id.mkvStartTime); pickDate(1, 0)   // 1 January next year
        main.tap(R.id.mkvEndTime); pickDate(1, 2)     // to March
        addTask()
        main.tap(button, 3000)
    }

    /** One task for Zhao Liu added to the plan's form on top. */
    private fun addTask() {
        main.tap(R.id.tvAddTask)
        type(R.id.icvIntroduce, "Check the feet of every ladder.")
        main.tap(R.id.flAddTask, 1500)
        choose(main.window.decorView, "Zhao Liu")
        main.tap(R.id.tvConfirm)
        main.tap(R.id.tvSave)
    }
}

/** Picks a date in the date popup shown last: its wheels set through their own setter ([year] counts from the first year offered, [day] from 0 if given), then its confirm button. */
fun pickDate(year: Int, month: Int, day: Int? = null) {
    val pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    pop.findViewById<WheelView>(R.id.wheelYear).currentItem = year
    pop.findViewById<WheelView>(R.id.wheelMonth).currentItem = month
    day?.let { pop.findViewById<WheelView>(R.id.wheelDay).currentItem = it }
    AppHost.tap(pop.findViewById(R.id.sure)); AppHost.settle()
}

/** The date row [id] shown on [root] refuses 1 January this year, a day past, in a toast of its own (不能选择过去的时间); on that day itself the wheels offer none past. */
fun refusesAPastDay(root: View, id: Int) {
    if (Calendar.getInstance()[Calendar.DAY_OF_YEAR] == 1) return
    val toasts = ShadowToast.shownToastCount()
    AppHost.tap(AppHost.views(root).last { it.id == id && it.isShown }); AppHost.settle(); pickDate(0, 0, 0)
    assertEquals(listOf(toasts + 1, root.context.getString(R.string.cannot_choose_past_time)), listOf(ShadowToast.shownToastCount(), AppHost.toast()))
}

/** Ticks the person [name] in the people picker (SelectPeopleFragment) on top. */
fun choose(root: View, name: String) {
    var row: View = AppHost.views(root).last { it is TextView && it.isShown && it.text == name }
    while (row.id != R.id.llChild) row = row.parent as View
    AppHost.tap(row)
}
