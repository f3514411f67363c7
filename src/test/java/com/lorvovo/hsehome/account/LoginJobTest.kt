package com.lorvovo.hsehome.account

import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.db.UserUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer
import java.io.File

/** Job 2: log in with account and password, from the log-in page a guest lands on. */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    private val server = StubServer(File("stubs/server/data.json").readText())

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    @Test
    fun theRightPasswordLogsIn() {
        AppHost.main()
        assertEquals(1, UserUtils.getSessionInfo()?.userInfo?.huid)
    }

    @Test
    fun aWrongPasswordIsRefusedAndStaysAGuest() {
        AppHost.main(password = "wrong")
        assertTrue(UserUtils.isGuest())
    }
}
