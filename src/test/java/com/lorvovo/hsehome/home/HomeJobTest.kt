package com.lorvovo.hsehome.home

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.AnnouncementFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.HomeCheckPrefectureFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.NewsFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.AnnouncementDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseSearchFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import java.io.File

/**
 * Jobs 25-30: the home page, the My tab, zones (find and join, default zone, announcements) and industry news.
 * Job 31 (the old HomeFragment) has no test: nothing in the app creates that screen.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobTest {
    private val server = StubServer(File("stubs/server/data.json").readText())

    // Card links are relative to the web host, which is the server here; the real web host is on the app's list of its own hosts.
    @Before fun setUp() { AppHost.pointAt(server); AppSettings.domainWhitelist.add("127.0.0.1") }
    @After fun tearDown() { AppSettings.domainWhitelist.remove("127.0.0.1"); AppHost.close(server) }

    private fun MainActivity.top() = (topFragment as androidx.fragment.app.Fragment)
    private fun MainActivity.topView() = top().requireView()

    /** Taps the news card of the home page (its link is /news/list). */
    private fun openNewsFromHome(activity: MainActivity) {
        val cards = activity.window.decorView.findViewById<RecyclerView>(R.id.rvHomeItem)
        val newsCard = cards.getChildAt(1).findViewById<RecyclerView>(R.id.rvItemCard)
        newsCard.getChildAt(0).performClick()
        AppHost.settle()
    }

    @Test
    fun homeShowsTheServersCardsAndACardOpensItsPage() {
        val activity = AppHost.main()
        val cards = activity.window.decorView.findViewById<RecyclerView>(R.id.rvHomeItem)
        assertEquals(2, cards.childCount)
        assertEquals(1, cards.getChildAt(0).findViewById<RecyclerView>(R.id.rvItemCard).childCount)
        openNewsFromHome(activity)
        assertTrue(activity.top() is NewsFragment)
    }

    @Test
    fun aGuestIsShownTheLogInPageOverTheHome() {
        val activity = AppHost.main(guest = true)
        assertTrue(activity.top() is LoginFragment)
    }

    @Test
    fun myTabShowsMyNameAndMyMenu() {
        val root = AppHost.main().window.decorView
        (AppHost.views(root).first { it is TextView && it.text == "我的" }.parent as View).performClick(); AppHost.settle()   // the tab takes the tap
        val texts = AppHost.texts(root)
        assertTrue(texts.toString(), "Demo" in texts && "My tools" in texts && "HSE services" in texts)
    }

    @Test
    fun findAZoneByNameAndAskToJoinItsCompany() {
        val activity = AppHost.main()
        AppHost.click(activity.window.decorView, "添加专区"); AppHost.settle()
        activity.topView().findViewById<View>(R.id.llPrefectureSearch).performClick(); AppHost.settle()
        val search = activity.top() as HomeCheckPrefectureFragment
        search.requireView().findViewById<EditText>(R.id.etInput).setText("Harbour")
        search.requireView().findViewById<View>(R.id.tvPrefectureSearch).performClick(); AppHost.settle()
        assertEquals(listOf("Harbour Safety Zone"), search.getZoneList().map { it.zoneName })
        search.requireView().findViewById<RecyclerView>(R.id.rvPrefecture).getChildAt(0).performClick(); AppHost.settle()
        val dialog = ShadowDialog.getLatestDialog()   // not in a company yet: first join the zone's company
        dialog.findViewById<View>(R.id.tvSubmit).performClick(); AppHost.settle()
        assertTrue(activity.top() is EnterpriseSearchFragment)
    }

    @Test
    fun switchMyDefaultZone() {
        val activity = AppHost.main()
        UserUtils.handleSchemeUrl("http://m.portal.example/prefecture/change-zone"); AppHost.settle()   // the zone page's 'change zone' link
        AppHost.click(activity.topView(), "设为首页"); AppHost.settle()
        val followed = activity.topView().findViewById<RecyclerView>(R.id.rvMyFollowZone).getChildAt(0)
        followed.findViewById<View>(R.id.cbFollowZone).performClick()
        AppHost.click(activity.topView(), "保存"); AppHost.settle()
        val row = activity.topView().findViewById<RecyclerView>(R.id.rvMyFollowZone).getChildAt(0)
        assertTrue(row.findViewById<View>(R.id.tvChangeHome).isShown)
        UserUtils.refreshSessionInfo(); AppHost.settle()
        assertEquals("Harbour Safety Zone", UserUtils.getSessionInfo()?.userInfo?.defaultZoneInfo?.zoneName)
    }

    @Test
    fun readAZonesAnnouncements() {
        val activity = AppHost.main()
        UserUtils.handleSchemeUrl("http://m.portal.example/prefecture/bulletin/list?zone_id=41"); AppHost.settle()   // the zone page's link
        assertTrue(activity.top() is AnnouncementFragment)
        val list = activity.topView().findViewById<RecyclerView>(R.id.rvAnnouncement)
        assertTrue(AppHost.texts(list).toString(), "Site induction on Monday" in AppHost.texts(list) && "Harbour crane inspection" !in AppHost.texts(list))
        list.getChildAt(1).performClick(); AppHost.settle()   // row 0 is the header
        assertTrue(activity.top() is AnnouncementDetailFragment)
        assertTrue("All new staff attend at 9:00." in AppHost.texts(activity.topView()))
    }

    @Test
    fun readIndustryNews() {
        val activity = AppHost.main()
        openNewsFromHome(activity)
        val list = activity.topView().findViewById<RecyclerView>(R.id.rvNews)
        assertTrue(AppHost.texts(list).toString(), "Fire drill season begins" in AppHost.texts(list))
        list.getChildAt(0).performClick(); AppHost.settle()
        assertTrue(activity.top() is MyWebViewFragment)
    }
}
