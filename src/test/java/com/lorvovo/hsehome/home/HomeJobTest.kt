package com.lorvovo.hsehome.home

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.logInAs
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.AnnouncementFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.HomeCheckPrefectureFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.NewsFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.AnnouncementDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseSearchFragment
import com.lorvovo.hsehome.mvp.fragment.service.view.HSEServiceFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.talk.view
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/**
 * Jobs 25-30: the home page, the My tab, zones (find and join, default zone, announcements) and industry news.
 * Job 31 (the old HomeFragment) has no test: nothing in the app creates that screen.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobTest {
    private val server = StubServer(AppHost.data())

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() { AppHost.close(server) }

    private fun MainActivity.topView() = (topFragment as androidx.fragment.app.Fragment).requireView()

    /** Pulls the home page to refresh it (it loaded while the app was still a guest): its cards. */
    private fun refreshHome(activity: MainActivity): RecyclerView {
        activity.window.decorView.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoRefresh(); AppHost.settle()
        return activity.window.decorView.findViewById(R.id.rvHomeItem)
    }

    /** Taps the news card (a /news/list link) of the home page's [cards]. */
    private fun tapNewsCard(cards: RecyclerView) { AppHost.tap(cards.getChildAt(1).findViewById<RecyclerView>(R.id.rvItemCard).getChildAt(0)); AppHost.settle() }

    @Test
    fun homeShowsTheServersCardsAndACardOpensItsPage() {
        val activity = AppHost.main()
        val cards = refreshHome(activity)
        assertEquals(2, cards.childCount)
        assertEquals(1, cards.getChildAt(0).findViewById<RecyclerView>(R.id.rvItemCard).childCount)
        tapNewsCard(cards)
        assertTrue(activity.topFragment is NewsFragment)
    }

    @Test
    fun aReturningGuestIsShownTheLogInPageOverTheHome() {
        AppHost.open()   // the first start: a guest's session, stored
        assertTrue(AppHost.open().topFragment is LoginFragment)
    }

    @Test
    fun myTabShowsMyNameAndMyMenu() {
        val root = AppHost.main().window.decorView
        AppHost.tap(AppHost.views(root).first { it is TextView && it.text == "我的" }.parent as View); AppHost.settle()   // the tab takes the tap
        val texts = AppHost.texts(root)
        assertTrue(texts.toString(), "Demo" in texts && "My tools" in texts && "HSE services" in texts)
    }

    /** A card of the My tab (HSE services, a /service link on the web host) opens its page in the app. */
    @Test
    fun aMyTabCardOpensItsPage() {
        val activity = AppHost.main()
        AppHost.click(activity.window.decorView, "我的"); AppHost.settle()
        AppHost.click(activity.window.decorView, "HSE services"); AppHost.settle()
        assertTrue(activity.topFragment is HSEServiceFragment)
    }

    @Test
    fun findAZoneByNameAndAskToJoinItsCompany() {
        val activity = AppHost.main()
        AppHost.click(activity.window.decorView, "添加专区"); AppHost.settle()
        AppHost.tap(activity.view<View>(R.id.llPrefectureSearch)); AppHost.settle()
        val search = activity.topFragment as HomeCheckPrefectureFragment
        search.requireView().findViewById<EditText>(R.id.etInput).setText("Harbour")
        AppHost.tap(search.requireView().findViewById<View>(R.id.tvPrefectureSearch)); AppHost.settle()
        assertEquals(listOf("Harbour Safety Zone"), search.getZoneList().map { it.zoneName })
        AppHost.tap(search.requireView().findViewById<RecyclerView>(R.id.rvPrefecture).getChildAt(0)); AppHost.settle()
        val dialog = ShadowDialog.getLatestDialog()   // not in a company yet: first join the zone's company
        AppHost.tap(dialog.findViewById<View>(R.id.tvSubmit)); AppHost.settle()
        assertTrue(activity.topFragment is EnterpriseSearchFragment)
    }

    /**
     * Job 27 as an organisation (the administrator, in his company's identity): 申请加入 a zone sends a relation request to
     * its company, after which the zone tells the request pending; the company's own zone (its my_company_info's) opens.
     */
    @Test
    fun anOrganisationAsksToJoinAZoneAndEntersItsOwn() {
        val activity = logInAs("13900000000", "admin123")
        AppHost.link("/prefecture/list")
        fun zone(n: Int) { AppHost.tap(activity.view<RecyclerView>(R.id.rvZone).getChildAt(n)); AppHost.settle() }
        zone(1)   // Demo Chemical Zone
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSubmit)); AppHost.settle()   // 申请加入
        assertEquals("Demo Chemical Co.", activity.view<TextView>(R.id.tvName).text.toString())   // 申请关联企业 names the zone's company
        AppHost.click(activity.topView(), "发送申请"); AppHost.settle(2000)
        zone(1)
        assertEquals("正在申请加入本专区，请等待审核。", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContent).text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        zone(0)   // Demo Safety Zone, his company's own
        assertTrue(activity.topFragment is MyWebViewFragment)
    }

    @Test
    fun switchMyDefaultZone() {
        val activity = AppHost.main()
        UserUtils.handleSchemeUrl("http://m.portal.example/prefecture/change-zone"); AppHost.settle()   // the zone page's 'change zone' link
        AppHost.click(activity.topView(), "设为首页"); AppHost.settle()
        val followed = activity.view<RecyclerView>(R.id.rvMyFollowZone).getChildAt(0)
        AppHost.tap(followed.findViewById<View>(R.id.cbFollowZone))
        AppHost.click(activity.topView(), "保存"); AppHost.settle()
        val row = activity.view<RecyclerView>(R.id.rvMyFollowZone).getChildAt(0)
        assertTrue(row.findViewById<View>(R.id.tvChangeHome).isShown)
        UserUtils.refreshSessionInfo(); AppHost.settle()
        assertEquals("Harbour Safety Zone", UserUtils.getSessionInfo()?.userInfo?.defaultZoneInfo?.zoneName)
    }

    /** A zone picked and the edit left by the back arrow: saving later without a pick doesn't make that zone my home. */
    @Test
    fun aZonePickCancelledByBackIsNotSavedAsMyHome() {
        val activity = AppHost.main()
        UserUtils.handleSchemeUrl("http://m.portal.example/prefecture/change-zone"); AppHost.settle()
        AppHost.click(activity.topView(), "设为首页"); AppHost.settle()
        AppHost.tap(activity.view<RecyclerView>(R.id.rvMyFollowZone).getChildAt(0).findViewById<View>(R.id.cbFollowZone))   // Harbour Safety Zone
        AppHost.tap(activity.topView().findViewById(R.id.leftArrow)); AppHost.settle()   // the edit cancelled
        AppHost.click(activity.topView(), "设为首页"); AppHost.settle()
        AppHost.click(activity.topView(), "保存"); AppHost.settle()
        UserUtils.refreshSessionInfo(); AppHost.settle()
        assertFalse(UserUtils.getSessionInfo()?.userInfo?.defaultZoneInfo?.zoneName == "Harbour Safety Zone")
    }

    @Test
    fun readAZonesAnnouncements() {
        val activity = AppHost.main()
        UserUtils.handleSchemeUrl("http://m.portal.example/prefecture/bulletin/list?zone_id=41"); AppHost.settle()   // the zone page's link
        assertTrue(activity.topFragment is AnnouncementFragment)
        val list = activity.view<RecyclerView>(R.id.rvAnnouncement)
        assertTrue(AppHost.texts(list).toString(), "Site induction on Monday" in AppHost.texts(list) && "Harbour crane inspection" !in AppHost.texts(list))
        AppHost.tap(list.getChildAt(1)); AppHost.settle()   // row 0 is the header
        assertTrue(activity.topFragment is AnnouncementDetailFragment)
        assertTrue("All new staff attend at 9:00." in AppHost.texts(activity.topView()))
    }

    /** A shared announcements link with a parameter after zone_id opens them too (Mend UserUtils.kt: it threw on "41&from=share"). */
    @Test
    fun readAZonesAnnouncementsFromASharedLink() {
        val activity = AppHost.main()
        UserUtils.handleSchemeUrl("http://m.portal.example/prefecture/bulletin/list?zone_id=41&from=share"); AppHost.settle()
        assertTrue("Site induction on Monday" in AppHost.texts(activity.view<RecyclerView>(R.id.rvAnnouncement)))
    }

    @Test
    fun readIndustryNews() {
        val activity = AppHost.main()
        tapNewsCard(refreshHome(activity))
        val list = activity.view<RecyclerView>(R.id.rvNews)
        assertTrue(AppHost.texts(list).toString(), "Fire drill season begins" in AppHost.texts(list))
        AppHost.tap(list.getChildAt(0)); AppHost.settle()
        assertTrue(activity.topFragment is MyWebViewFragment)
    }
}
