/*
 * The start: runs the app in Robolectric, its host, as a launcher tap does. It starts stubs/server on a free local port with
 * stubs/server/data.json, points the app's hosts (Urls) at it, launches SplashActivity, prints the texts the screen shows
 * and saves a picture of it as target/start.png.
 *   mvn -B test -Dtest=Start                      the first start: the privacy dialog
 *   mvn -B test -Dtest=Start -Dstart.agree=true   answers it "同意" and goes on to MainActivity on the home tab, as a
 *                                                 guest (its title's back arrow opens the log-in page)
 */
package com.lorvovo.hsehome

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.activity.view.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val server = StubServer(File("stubs/server/data.json").readText())
        AppHost.pointAt(server)
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        AppHost.settle()
        var screen: Activity = splash
        var root: View = splash.window.decorView
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            root = dialog.window!!.decorView
            if (System.getProperty("start.agree") == "true") {
                AppHost.click(root, "同意")
                AppHost.settle()
            }
        }
        shadowOf(splash).nextStartedActivity?.let {
            screen = AppHost.open(it)
            root = screen.window.decorView
        }
        println("== ${screen.javaClass.simpleName}")
        (screen as? FragmentActivity)?.supportFragmentManager?.fragments?.let { stack ->   // the first start: the home tab alone, a guest's
            println("== screens, the top last: " + stack.joinToString(" > ") { it.javaClass.simpleName })
        }
        root.findViewById<ViewPager>(R.id.rootViewPager)?.let { println("== RootFragment's tab: ${it.currentItem} (0 home, 1 manage, 2 my)") }
        AppHost.texts(root).forEach { println(it) }
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture: target/start.png")
        AppHost.close(server)
    }
}
