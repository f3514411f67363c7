package com.lorvovo.hsehome.account

import android.view.View
import android.widget.EditText
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import java.io.File

/** Job 2: log in with account and password, from the log-in page a guest lands on. */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    private val server = StubServer(File("stubs/server/data.json").readText())

    @Before fun setUp() {
        server.start(0)
        AppHost.pointAt(server)
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "sp_first_open_app", false)
    }

    @After fun tearDown() = server.stop()

    private fun logIn(password: String) {
        val root = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        AppHost.settle(3000)
        AppHost.click(root, "密码登录")
        root.findViewById<EditText>(R.id.etUserName).setText("13800000000")
        root.findViewById<EditText>(R.id.etPsw).setText(password)
        root.findViewById<View>(R.id.btLogin).performClick()
        AppHost.settle(3000)
    }

    @Test
    fun theRightPasswordLogsIn() {
        logIn("demo123")
        assertEquals(1, UserUtils.getSessionInfo()?.userInfo?.huid)
    }
}
