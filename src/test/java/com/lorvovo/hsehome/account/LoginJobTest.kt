package com.lorvovo.hsehome.account

import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.db.UserUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 2: log in with account and password, from the log-in page a guest lands on. */
class LoginJobTest : ServerTest() {
    @Test
    fun theRightPasswordLogsIn() {
        AppHost.main()
        assertEquals(1, UserUtils.getSessionInfo()?.userInfo?.huid)
        assertTrue(AppHost.toast() == null && !AppHost.sessionRefused())   // no call refused as of no session on the way
    }

    @Test
    fun aWrongPasswordIsRefusedAndStaysAGuest() {
        AppHost.main(password = "wrong")
        assertTrue(UserUtils.isGuest())
    }
}
