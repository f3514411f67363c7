package com.lorvovo.hsehome.talk

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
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

/** Jobs 62-63: a person's page and following them; whom I follow and who follows me. */
@RunWith(RobolectricTestRunner::class)
class PeopleJobTest {
    private val server = StubServer(File("stubs/server/data.json").readText())
    private lateinit var main: MainActivity

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    private fun tapId(id: Int) { tap(main.view<View>(id)); AppHost.settle(2000) }
    private fun text(id: Int) = main.view<TextView>(id).text.toString()
    private fun follows() = server.items("member/focus").map { it.get("huid").asString to it.get("obj_id").asString }
    /** The names a list of the screen on top shows. */
    private fun names(list: Int) = AppHost.views(main.view<RecyclerView>(list)).filter { it.id == R.id.itemTvTitle }.map { (it as TextView).text.toString() }

    @Test
    fun aPersonsPageShowsThemAndFollowingMakesMeOneOfTheirFans() {
        main = AppHost.main()
        AppHost.link("/hseman/home/6201")   // a person's name or avatar links their page
        assertTrue(main.shown().containsAll(listOf("Qian Qi", "Lv4")))
        tapId(R.id.btAttention)
        assertEquals(main.getString(R.string.had_care), text(R.id.btAttention))
        assertTrue("1" to "6201" in follows())
        AppHost.link("/hseman/home/6201")   // their page again counts me among the fans
        assertEquals("1", text(R.id.tvFanNum))
    }

    @Test
    fun anOrganisationsPageShowsItAndIsFollowedAsACompany() {
        main = AppHost.main()
        AppHost.link("/hseorg/home/6203")   // an organisation's name links its page
        assertTrue("Safe Works Ltd" in main.shown())
        tapId(R.id.btAttention)
        assertEquals(main.getString(R.string.had_care), text(R.id.btAttention))
        assertTrue(server.items("member/focus").any { it.get("huid").asString == "1" && it.get("obj_id").asString == "6203" && it.get("obj_type").asString == "COMPANY" })
    }

    @Test
    fun followingAgainUnfollowsAndTheirFanCountDropsBack() {
        main = AppHost.main()
        AppHost.link("/hseman/home/6201")
        tapId(R.id.btAttention); Thread.sleep(600); tapId(R.id.btAttention)   // the button ignores a second tap within half a second
        assertEquals(main.getString(R.string.care), text(R.id.btAttention))
        assertFalse("1" to "6201" in follows())
        AppHost.link("/hseman/home/6201")
        assertEquals("0", text(R.id.tvFanNum))
    }

    @Test
    fun aGuestWhoTapsFollowIsSentToLogInAndFollowsNoOne() {
        main = AppHost.main(guest = true)
        AppHost.link("/hseman/home/6201")
        tapId(R.id.btAttention)
        assertTrue(main.topFragment is LoginFragment)
        assertTrue(follows().none { it.second == "6201" })
    }

    @Test
    fun myFansAndFollowsListWhoFollowsMeAndWhomIFollowBack() {
        main = AppHost.main()
        AppHost.link("/member/numerical/user_fans")   // the fans count of the My tab links it
        assertTrue("Zhao Liu" in names(R.id.rvFollower))
        val row = AppHost.views(main.view<RecyclerView>(R.id.rvFollower)).first { it is TextView && it.text == "Zhao Liu" }.parent as View
        tap(row.findViewById(R.id.itemLlAddAttention)); AppHost.settle(2000)   // follow back
        assertTrue("1" to "6200" in follows())
        AppHost.link("/member/numerical/user_focus")
        assertTrue("Zhao Liu" in names(R.id.rvFollowing))
    }
}
