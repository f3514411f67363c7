package com.lorvovo.hsehome.manage

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.ServerTest
import com.lorvovo.hsehome.account.tap
import com.lorvovo.hsehome.account.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the management jobs rest on: who sees the console, permission flags, the server's refusals. */
class ManageRulesTest : ServerTest() {
    /** The administrator's app, as [Admin.open] opens it, from a server where the administrator lacks [permission]. */
    private fun adminWithout(permission: String, vararg texts: String): View {
        use(AppHost.data { getAsJsonArray("account")[1].asJsonObject.getAsJsonObject("utk_permission").remove(permission) })
        return Admin.open(*texts)
    }

    /** Job 85: the manage tab is only for an enterprise administrator; the demo account is a personal user. */
    @Test
    fun aPersonalUserHasNoManageTab() {
        val shown = AppHost.texts(AppHost.main().window.decorView)
        assertTrue(shown.contains("我的"))
        assertFalse(shown.contains("管理"))
    }

    /** Job 86: without HHFE_CPYMRG_CPY_MEMBER_JOINING_OP, approving a join request is stopped with a toast and stays pending. */
    @Test
    fun approvingWithoutTheJoiningPermissionIsRefused() {
        val root = adminWithout("HHFE_CPYMRG_CPY_MEMBER_JOINING_OP")
        AppHost.link("/businessmanage/message?type=apply&id=61")   // the request's message link
        Admin.tap(root, "同意")
        assertTrue(AppHost.toast()!!.startsWith("您当前的账号及状态无法执行此操作"))
        assertEquals("1", AppHost.get("/v4/company_employee/join_info?id=61").get("gaf_check_status").asString)
    }

    /** Job 87: a position that still has people is not deleted: a toast says so and the position stays. */
    @Test
    fun aPositionWithPeopleIsNotDeleted() {
        val root = Admin.open("管理", "Organisation", "岗位管理", "管理")
        val row = AppHost.views(root).first { it.id == R.id.itemTvName && (it as TextView).text == "Forklift driver(1人)" }.parent as View
        row.tap(R.id.itemTvDelete)
        assertTrue(AppHost.toast()!!.startsWith("当前岗位下存在人员，不允许直接删除"))
        val names = AppHost.get("/v4/company_position/list?company_id=41&parent_id=0").getAsJsonArray("items")
        assertTrue(names.any { it.asJsonObject.get("name").asString == "Forklift driver" })
    }

    /** Job 88: without HHFE_CPYMRG_CPY_REALATED_OP no relation can be asked for: the add button answers with a toast. */
    @Test
    fun askingForARelationNeedsThePermission() {
        val root = adminWithout("HHFE_CPYMRG_CPY_REALATED_OP", "管理", "Related companies", "关联企业")
        assertTrue(AppHost.toast()!!.startsWith("您当前的账号及状态无法执行此操作"))
        assertTrue(root.findViewById<View>(R.id.etEnterprise) == null)
    }

    /** Job 91: a study plan with only its name cannot be published: it still needs an end date, learners and courses. */
    @Test
    fun aStudyPlanWithOnlyANameCannotBePublished() {
        val root = Admin.newStudyPlan("Ladder safety 2025")
        assertTrue((root.shownView(R.id.rbOne) as RadioButton).isChecked)   // its 完成条件 starts at 完成所有课程, which asks no minimum
        val publish = root.shownView(R.id.btPublish)
        assertFalse(publish.isEnabled)
        AppHost.tap(publish); AppHost.settle()
        assertFalse(AppHost.get("/v4/study_plan/list?company_id=41").toString().contains("Ladder safety 2025"))
    }

    /** Job 91: without the company's and the department's study-plan permissions a plan's page (one not ended) offers no menu (edit, delete). */
    @Test
    fun aStudyPlansMenuNeedsAStudyPlanPermission() {
        use(AppHost.data { getAsJsonArray("account")[1].asJsonObject.getAsJsonObject("utk_permission").run { remove("HHFE_CPYMRG_CPY_STUDYPLAN_OP"); remove("HHFE_CPYMRG_CPY_D_STUDYPLAN_OP") }
            getAsJsonArray("study_plan")[1].asJsonObject.addProperty("end_time", "4102444800") })
        val root = Admin.open("管理", "学习计划", "Fire safety 2024")
        assertTrue(AppHost.texts(root).contains("学习目标：Every worker passes the fire course."))
        assertFalse(AppHost.views(root).any { it.id == R.id.topMore && it.isShown })
    }

    /** Job 89: the server refuses a transfer to anyone but its receiver; the administrator stays as they were. */
    @Test
    fun aTransferForSomeoneElseIsRefused() {
        val root = Admin.open()
        AppHost.link("/businessmanage/message?type=transfer_admin&id=62")
        Admin.tap(root, "同意")
        assertEquals("this transfer is not addressed to you", AppHost.toast())
        assertEquals("1", AppHost.get("/v4/admin_transfer/info?id=62").get("gaf_check_status").asString)
    }

    /** Job 94: a batch training application is checked row by row before it is sent: a missing name, then a one-letter name. */
    @Test
    fun aBatchApplicationRowNeedsAName() {
        val root = Admin.open("管理", "Contractor personnel", "批量报名管理")
        for (id in listOf(R.id.tvTrainingPersonnelBatchApplication, R.id.llAddTrainingRegistration, R.id.btSubmitApply)) root.tap(id)
        assertEquals("请填写【申请一】姓名", AppHost.toast())
        root.type(R.id.etStudentName, "Z"); root.tap(R.id.btSubmitApply)
        assertEquals("【申请一】姓名少于两个字", AppHost.toast())
    }

    /** Job 92: without HHFE_CPYMRG_ZONE_ANNOUNCE_OP the zone's announcements are shown but cannot be published. */
    @Test
    fun announcementsNeedThePublishingPermission() {
        val root = adminWithout("HHFE_CPYMRG_ZONE_ANNOUNCE_OP", "管理", "Zone management", "通告管理")
        val shown = AppHost.texts(root)
        assertTrue(shown.contains("专区公告"))
        assertFalse(shown.contains("发布"))
    }
}
