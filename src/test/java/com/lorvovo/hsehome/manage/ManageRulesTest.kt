package com.lorvovo.hsehome.manage

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer
import java.io.File

/** The rules the management jobs rest on: who sees the console, permission flags, the server's refusals. */
@RunWith(RobolectricTestRunner::class)
class ManageRulesTest {
    private var server = StubServer(File("stubs/server/data.json").readText())

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /** The app's toasts carry their own view: its text. */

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
        AppHost.close(server)
        server = StubServer(File("stubs/server/data.json").readText().replace("\"HHFE_CPYMRG_CPY_MEMBER_JOINING_OP\": 1, ", ""))
        AppHost.pointAt(server)
        val root = Admin.open()
        UserUtils.handleSchemeUrl("http://m.portal.example/businessmanage/message?type=apply&id=61")   // the request's message link
        AppHost.settle()
        Admin.tap(root, "同意")
        assertTrue(AppHost.toast()!!.startsWith("您当前的账号及状态无法执行此操作"))
        assertEquals("1", AppHost.get("/v4/company_employee/join_info?id=61").get("gaf_check_status").asString)
    }

    /** Job 89: the server refuses a transfer to anyone but its receiver; the administrator stays as they were. */
    @Test
    fun aTransferForSomeoneElseIsRefused() {
        val root = Admin.open()
        UserUtils.handleSchemeUrl("http://m.portal.example/businessmanage/message?type=transfer_admin&id=62")
        AppHost.settle()
        Admin.tap(root, "同意")
        assertEquals("this transfer is not addressed to you", AppHost.toast())
        assertEquals("1", AppHost.get("/v4/admin_transfer/info?id=62").get("gaf_check_status").asString)
    }

    /** Job 94: a batch training application is checked row by row before it is sent: a missing name, then a one-letter name. */
    @Test
    fun aBatchApplicationRowNeedsAName() {
        val root = Admin.open()
        Admin.tap(root, "管理"); Admin.tap(root, "Contractor personnel"); Admin.tap(root, "批量报名管理")
        for (id in listOf(R.id.tvTrainingPersonnelBatchApplication, R.id.llAddTrainingRegistration, R.id.btSubmitApply)) {
            root.findViewById<View>(id)!!.performClick(); AppHost.settle()
        }
        assertEquals("请填写【申请一】姓名", AppHost.toast())
        root.findViewById<EditText>(R.id.etStudentName)!!.setText("Z")
        Thread.sleep(600)   // the button ignores a second tap within half a second
        root.findViewById<View>(R.id.btSubmitApply)!!.performClick(); AppHost.settle()
        assertEquals("【申请一】姓名少于两个字", AppHost.toast())
    }

    /** Job 92: without HHFE_CPYMRG_ZONE_ANNOUNCE_OP the zone's announcements are shown but cannot be published. */
    @Test
    fun announcementsNeedThePublishingPermission() {
        AppHost.close(server)
        server = StubServer(File("stubs/server/data.json").readText().replace("\"HHFE_CPYMRG_ZONE_ANNOUNCE_OP\": 1, ", ""))
        AppHost.pointAt(server)
        val root = Admin.open()
        Admin.tap(root, "管理"); Admin.tap(root, "Zone management"); Admin.tap(root, "通告管理")
        val shown = AppHost.texts(root)
        assertTrue(shown.contains("专区公告"))
        assertFalse(shown.contains("发布"))
    }
}
