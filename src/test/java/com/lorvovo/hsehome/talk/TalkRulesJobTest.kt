package com.lorvovo.hsehome.talk

import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalIdentityExplainFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import java.io.File

/** The rules discussions rest on, for the demo account as data.json has it: not certified, no discussion permissions. */
@RunWith(RobolectricTestRunner::class)
class TalkRulesJobTest {
    private val server = StubServer(File("stubs/server/data.json").readText())

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    private lateinit var main: MainActivity

    @Test
    fun publishingAsksForRealNameCertificationFirst() {
        main = AppHost.main()
        AppSettings.debugMode = true   // as on a launch with the session stored: MyApplication sets it from that session, off the main thread
        AppHost.link("/discuss/edit")
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        AppHost.click(dialog, "前往认证"); AppHost.settle()
        assertTrue(main.topFragment is PersonalIdentityExplainFragment)
    }

    @Test
    fun likingAnAnswerNeedsThePermission() {
        main = AppHost.main()
        AppHost.link("/discuss/details/41")
        main.row("Monthly, by the site's own checker.")
        tapInPopup("点赞")
        assertTrue(AppHost.toast()!!.contains("无法执行此操作"))
        assertTrue(server.items("comment/like").isEmpty())
    }
}
