package com.lorvovo.hsehome.talk

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 62-63: a person's page and following them; whom I follow and who follows me. */
@RunWith(RobolectricTestRunner::class)
class PeopleJobTest : TalkTest() {
    private fun tapId(id: Int) { AppHost.tap(view(id)); AppHost.settle(2000) }
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun follows() = server.items("member/focus").map { it.get("huid").asString to it.get("obj_id").asString }
    /** The names a list of the screen on top shows. */
    private fun names(list: Int) = AppHost.views(view<RecyclerView>(list)).filter { it.id == R.id.itemTvTitle }.map { (it as TextView).text.toString() }

    @Test
    fun aPersonsPageShowsThemAndFollowingMakesMeOneOfTheirFans() {
        open("/hseman/home/6201")   // a person's name or avatar links their page
        assertShown("Qian Qi", "Lv4")
        tapId(R.id.btAttention)
        assertEquals(main.getString(R.string.had_care), text(R.id.btAttention))
        assertTrue("1" to "6201" in follows())
        AppHost.link("/hseman/home/6201")   // their page again counts me among the fans
        assertEquals("1", text(R.id.tvFanNum))
    }

    @Test
    fun anOrganisationsPageShowsItAndIsFollowedAsACompany() {
        open("/hseorg/home/6203")   // an organisation's name links its page
        assertShown("Safe Works Ltd")
        tapId(R.id.btAttention)
        assertEquals(main.getString(R.string.had_care), text(R.id.btAttention))
        assertTrue(server.items("member/focus").any { it.get("huid").asString == "1" && it.get("obj_id").asString == "6203" && it.get("obj_type").asString == "COMPANY" })
    }

    @Test
    fun followingAgainUnfollowsAndTheirFanCountDropsBack() {
        open("/hseman/home/6201")
        tapId(R.id.btAttention); tapId(R.id.btAttention)   // follow, then unfollow
        assertEquals(main.getString(R.string.care), text(R.id.btAttention))
        assertFalse("1" to "6201" in follows())
        AppHost.link("/hseman/home/6201")
        assertEquals("0", text(R.id.tvFanNum))
    }

    @Test
    fun aGuestWhoTapsFollowIsSentToLogInAndFollowsNoOne() {
        open("/hseman/home/6201", guest = true)
        tapId(R.id.btAttention)
        assertTrue(main.topFragment is LoginFragment)
        assertTrue(follows().none { it.second == "6201" })
    }

    @Test
    fun myFansAndFollowsListWhoFollowsMeAndWhomIFollowBack() {
        open("/member/numerical/user_fans")   // the fans count of the My tab links it
        assertTrue("Zhao Liu" in names(R.id.rvFollower))
        val row = AppHost.views(view<RecyclerView>(R.id.rvFollower)).first { it is TextView && it.text == "Zhao Liu" }.parent as View
        AppHost.tap(row.findViewById(R.id.itemLlAddAttention)); AppHost.settle(2000)   // follow back
        assertTrue("1" to "6200" in follows())
        AppHost.link("/member/numerical/user_focus")
        assertTrue("Zhao Liu" in names(R.id.rvFollowing))
    }
}
