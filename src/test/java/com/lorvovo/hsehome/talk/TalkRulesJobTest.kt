package com.lorvovo.hsehome.talk

import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalIdentityExplainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The rules discussions rest on, for the demo account as data.json has it (not certified), without the right to like (HHFE_COMM_LIKE). */
@RunWith(RobolectricTestRunner::class)
class TalkRulesJobTest : TalkTest(AppHost.data { getAsJsonObject("permissions").remove("HHFE_COMM_LIKE") }) {
    @Test
    fun publishingAsksForRealNameCertificationFirst() {
        main = AppHost.main()
        AppSettings.utkLoggedIn = true   // as on a launch with the session stored: MyApplication sets it from that session, off the main thread
        AppHost.link("/discuss/edit")
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        AppHost.click(dialog, "前往认证"); AppHost.settle()
        assertTrue(main.topFragment is PersonalIdentityExplainFragment)
    }

    @Test
    fun aDiscussionLinkWithoutItsIdOpensNone() {
        open("/discuss/details/")
        assertEquals("not found", AppHost.toast())   // not the first discussion
    }

    @Test
    fun likingAnAnswerNeedsThePermission() {
        open("/discuss/details/41")
        row("Monthly, by the site's own checker.")
        tapInPopup("点赞")
        assertTrue(AppHost.toast()!!.contains("无法执行此操作"))
        assertTrue(server.items("comment/like").isEmpty())
    }
}
