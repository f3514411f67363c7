/*
 * Checks that when the server's user agreement version is newer than the one the account has read,
 * the agreement page comes up after log-in, and that accepting it records the new version. The
 * stub server's data is data.json with its agreement version raised from 2 to 3.
 */
package com.lorvovo.hsehome.profile

import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.common.UserProtocolFragment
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

/** Job 24: the server has a newer user agreement than the demo account read; after log-in its page shows, to accept. */
@RunWith(RobolectricTestRunner::class)
class UserAgreementJobTest {
    /**
     * The replace needs the exact text, spacing included; if it does not match, the version stays
     * 2.
     */
    private val server = StubServer(File("stubs/server/data.json").readText().replace("\"newset_up_ver\": \"2\"", "\"newset_up_ver\": \"3\""))

    @Before fun setUp() = AppHost.pointAt(server)
    @After fun tearDown() = AppHost.close(server)

    @Test
    fun theNewerAgreementShowsAndIsAcceptedOnceTicked() {
        val main = AppHost.main()
        val page = (main.topFragment as UserProtocolFragment).requireView()
        val agree = page.findViewById<View>(R.id.ivAgreeAndUse)
        // The accept button stays disabled until the box is ticked.
        assertFalse(agree.isEnabled)
        page.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        assertTrue(agree.isEnabled)
        AppHost.tap(agree)
        // Lets the accept request reach the server before it is read back.
        AppHost.settle()
        // 3 is the raised version, now recorded as read.
        assertEquals(3, AppHost.get("/v3/member/user/info")["read_up_ver"].asInt)
        assertFalse(main.topFragment is UserProtocolFragment)
    }
}
