/*
 * Runs the app's first launch against a stub server and checks both answers to the privacy dialog.
 * Each test points AppHost at its own StubServer before it runs and closes it after. launch builds
 * SplashActivity from a launcher intent and settles the looper, so the dialog is up before the
 * test reads it. Agreeing opens MainActivity from the intent the splash started; declining
 * finishes the splash and starts nothing.
 */
package com.lorvovo.hsehome

import android.content.Intent
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.activity.view.SplashActivity
import androidx.viewpager.widget.ViewPager
import android.view.View
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.rootui.RootFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/** Job 1: start the app and accept the privacy terms; MainActivity opens on the home tab, as a guest. */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {
    private val server = StubServer()

    /**
     * Must run before launch: the app's hosts then reach this server, and a session left by an
     * earlier test is forgotten.
     */
    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get().also { AppHost.settle() }

    @Test
    fun agreeingOpensTheAppAndIsRemembered() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(AppHost.texts(dialog.window!!.decorView).contains("用户协议与隐私政策"))
        AppHost.click(dialog.window!!.decorView, "同意")
        AppHost.settle()
        // Robolectric only records the activity the splash starts, so the test opens it itself.
        val main = AppHost.open(shadowOf(splash).nextStartedActivity)
        assertEquals(0, main.findViewById<ViewPager>(R.id.rootViewPager).currentItem)
        assertTrue(main.topFragment is RootFragment && UserUtils.isGuest() && main.findViewById<View>(R.id.leftArrow).isShown)   // a guest on the home tab, its way to log-in shown
        assertTrue(AppHost.toast() == null && !AppHost.sessionRefused())   // no "session invalid" toast, no refusal
        assertTrue(SpUtils.getString(main, "sp_device_pass").isNotEmpty())   // made from the key the heartbeat answered
        assertFalse(SpUtils.getBoolean(splash, "sp_first_open_app", true))
        // With sp_first_open_app now false, a second launch skips the dialog and starts
        // MainActivity directly.
        val again = launch()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun decliningClosesAndAsksAgain() {
        val splash = launch()
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, "暂不使用")
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        // The default true also passes when the key was never written.
        assertTrue(SpUtils.getBoolean(splash, "sp_first_open_app", true))
    }
}
