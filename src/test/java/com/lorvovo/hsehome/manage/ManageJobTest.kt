package com.lorvovo.hsehome.manage

import com.lorvovo.hsehome.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer
import java.io.File

/** Jobs 85-94: an enterprise administrator's work, from the manage tab. */
@RunWith(RobolectricTestRunner::class)
class ManageJobTest {
    private val server = StubServer(File("stubs/server/data.json").readText())

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /** Job 85: the manage tab shows the company, its counters and the server's menu cards. */
    @Test
    fun theManageTabShowsTheCompanyAndItsMenu() {
        val root = Admin.open()
        Admin.tap(root, "管理")
        val shown = AppHost.texts(root)
        assertTrue(shown.containsAll(listOf("Demo Safety Co.", "3", "员工人数", "Employees", "Study plans")))
    }

    /** Job 86: the staff list, and a join request approved: the applicant becomes an employee. */
    @Test
    fun anApprovedJoinRequestAddsTheEmployee() {
        val root = Admin.open()
        Admin.tap(root, "管理"); Admin.tap(root, "Employees")
        assertTrue(AppHost.texts(root).containsAll(listOf("人员管理(3)", "Zhao Liu")))
        Admin.tap(root, "1人申请加入，待审核"); Admin.tap(root, "Wang Wu")
        Admin.tap(root, "同意")
        val staff = Admin.get(server, "/v4/company_employee/list?company_id=41").getAsJsonObject("data")
        assertEquals(4, staff.get("total_count").asInt)
        assertTrue(AppHost.texts(root).contains("Wang Wu"))
    }
}
