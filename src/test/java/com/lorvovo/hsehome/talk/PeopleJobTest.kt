package com.lorvovo.hsehome.talk

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 62-63: a person's page, its tabs, and following them; whom I follow and who follows me. */
@RunWith(RobolectricTestRunner::class)
class PeopleJobTest : TalkTest() {
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun follows() = server.items("member/focus").map { it.get("huid").asString to it.get("obj_id").asString }
    /** The demo account (read as I log in) and organisation 6203 given the fields [demo] and [org]. */
    private fun given(demo: String, org: String) = listOf(server.items("account")[0] to demo, server.items("hseorg").first { it.get("id").asString == "6203" } to org)
            .forEach { (o, json) -> JsonParser.parseString(json).asJsonObject.entrySet().forEach { (k, v) -> o.add(k, v) } }
    /** Organisation 6203's page, then 'join' from its menu (the more button's popup). */
    private fun join() { AppHost.tap(view<View>(R.id.ivMore)); AppHost.settle(); tapInPopup(main.getString(R.string.add_enterprise)); AppHost.settle(2000) }
    private fun applications() = server.items("g_apply_form").filter { it.get("gaf_type_id")?.asString == "6203" }.map { it.get("huid").asString to it.get("gaf_type").asString }
    /** The names a list of the screen on top shows. */
    private fun names(list: Int) = AppHost.views(view<RecyclerView>(list)).filter { it.id == R.id.itemTvTitle }.map { (it as TextView).text.toString() }

    @Test
    fun aPersonsPageShowsThemAndFollowingMakesMeOneOfTheirFans() {
        open("/hseman/home/6201")   // a person's name or avatar links their page
        assertShown("Qian Qi", "Lv4")
        main.tap(R.id.btAttention, 2000)
        assertEquals(main.getString(R.string.had_care), text(R.id.btAttention))
        assertTrue("1" to "6201" in follows())
        AppHost.link("/hseman/home/6201")   // their page again counts me among the fans
        assertEquals("1", text(R.id.tvFanNum))
        AppHost.link("/hseman/home/2")   // Li Si's page: under 讨论, the discussions they published
        for (tab in listOf(R.string.talk, R.string.publish_de)) { AppHost.click(main.window.decorView, main.getString(tab)); AppHost.settle() }
        main.row("How often should fire extinguishers be checked?")
        assertTrue(main.topFragment is TalkDetailFragment)
    }

    /** A person's link shared with a query after the id opens their page (Mend UserUtils.kt: the id was "6201?from=share"). */
    @Test
    fun aPersonsSharedLinkOpensTheirPage() {
        open("/hseman/home/6201?from=share")
        assertShown("Qian Qi", "Lv4")
    }

    @Test
    fun anOrganisationsPageShowsItAndIsFollowedAsACompany() {
        open("/hseorg/home/6203")   // an organisation's name links its page
        assertShown("Safe Works Ltd")
        main.tap(R.id.btAttention, 2000)
        assertEquals(main.getString(R.string.had_care), text(R.id.btAttention))
        assertTrue(server.items("member/focus").any { it.get("huid").asString == "1" && it.get("obj_id").asString == "6203" && it.get("obj_type").asString == "COMPANY" })
    }

    @Test
    fun followingAgainUnfollowsAndTheirFanCountDropsBack() {
        open("/hseman/home/6201")
        main.tap(R.id.btAttention, 2000); main.tap(R.id.btAttention, 2000)   // follow, then unfollow
        assertEquals(main.getString(R.string.care), text(R.id.btAttention))
        assertFalse("1" to "6201" in follows())
        AppHost.link("/hseman/home/6201")
        assertEquals("0", text(R.id.tvFanNum))
    }

    /** An organisation's second product, tapped on its page, opens the viewer at that product; swiped back, it counts the first (the viewer showed the first whatever was tapped). */
    @Test
    fun anOrganisationsProductOpensTheViewerAtThatProduct() {
        given("{}", """{"product_records": [{"name": "Tank audit", "description": "Yearly."}, {"name": "Fire drills", "description": "On site."}]}""")
        open("/hseorg/home/6203")
        view<RecyclerView>(R.id.rlService).scrollToPosition(1); AppHost.settle()
        row("Fire drills")
        val products = view<RecyclerView>(R.id.rlProduct)
        assertTrue("Fire drills" in AppHost.texts(products) && "Tank audit" !in AppHost.texts(products))
        products.smoothScrollToPosition(0); AppHost.settle()
        assertTrue("Tank audit" in AppHost.texts(products))
        assertEquals("(1/2)", text(R.id.tvCount))
    }

    @Test
    fun aGuestWhoTapsFollowIsSentToLogInAndFollowsNoOne() {
        open("/hseman/home/6201", guest = true)
        main.tap(R.id.btAttention, 2000)
        assertTrue(main.topFragment is LoginFragment)
        assertTrue(follows().none { it.second == "6201" })
    }

    @Test
    fun myFansAndFollowsListWhoFollowsMeAndWhomIFollowBack() {
        open("/member/numerical/user_fans")   // the fans count of the My tab links it
        assertEquals(listOf("Admin", "Zhao Liu"), names(R.id.rvFollower).sorted())   // a row each on the phone screen
        val row = AppHost.views(view<RecyclerView>(R.id.rvFollower)).first { it is TextView && it.text == "Zhao Liu" }.parent as View
        AppHost.tap(row.findViewById(R.id.itemLlAddAttention)); AppHost.settle(2000)   // follow back
        assertTrue("1" to "6200" in follows())
        AppHost.link("/member/numerical/user_focus")
        assertTrue("Zhao Liu" in names(R.id.rvFollowing))
    }

    @Test
    fun myCompanyAppliesToJoinAnOrganisationOnceUntilItIsVerified() {
        // Acting as my own (normal, unparented, certified) company; 6203 takes child companies.
        given("""{"utk_active_as_company": 1, "company_info": {"company_id": "6840", "verify_code": "REAL",
                 "my_company_info": {"company_id": "6840", "company_type": "normal_company", "top_company_id": "0", "apply_id": 0}}}""", """{"accept_child": 1}""")
        open("/hseorg/home/6203")
        join()
        assertEquals(listOf("1" to "4"), applications())   // gaf_type 4: join as a child company, by structure id
        join()
        assertEquals(main.getString(R.string.toast_please_wait_verify), AppHost.toast())
        assertEquals(1, applications().size)   // no second one
    }

    @Test
    fun withMyApplicationPendingJoiningAgainIsRefused() {
        given("""{"my_company_info": {"company_id": "0", "top_company_id": "0", "apply_id": 6841}}""", """{"accept_member": 1}""")
        open("/hseorg/home/6203")
        join()
        assertEquals(main.getString(R.string.toast_applying), AppHost.toast())
        assertTrue(main.topFragment is SaferInformationFragment)   // not the join form
    }
}
