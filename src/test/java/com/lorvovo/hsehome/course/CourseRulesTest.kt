/*
 * Checks the rules behind ordering and collecting courses: checkout with nothing chosen shows a
 * toast and makes no order, balance pay enables its button only once the password has six
 * characters, and collecting after the server ended the session sends the user to login as a
 * guest. That last test ends the session straight on the server, so the app still holds its old
 * token.
 */
package com.lorvovo.hsehome.course

import android.view.View
import android.widget.EditText
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

/** The rules the buying and collecting jobs (33, 34) rest on: the checks before an order, the server's refusal of an ended session. */
class CourseRulesTest : CourseTest() {

    @Test
    fun checkoutNeedsAChosenCourseAndBalancePayASixCharacterPassword() {
        AppHost.link("/safecourse/C002")
        AppHost.click(root, "加入购物车"); AppHost.settle()
        AppHost.click(root, "购物车"); AppHost.settle()
        // Taken before the tap, so the list can be compared unchanged afterwards.
        val orders = AppHost.get("/v1/course_order/list").toString()
        tap("去结算")   // nothing checked yet
        assertEquals(main.getString(R.string.u_have_not_select_goods), AppHost.toast())
        assertEquals(orders, AppHost.get("/v1/course_order/list").toString())   // no order was made
        tapId(R.id.cbCheckAll)
        tapId(R.id.tvGoClearing)
        AppHost.tap(root.findViewById(R.id.llPayYu))
        val pay = root.findViewById<View>(R.id.btPay)
        // Five characters leave pay disabled; six enable it.
        root.findViewById<EditText>(R.id.etPsw).setText("12345")
        assertFalse(pay.isEnabled)
        root.findViewById<EditText>(R.id.etPsw).setText("123456")
        assertTrue(pay.isEnabled)
    }

    @Test
    fun collectingAfterTheSessionEndedIsRefusedAndAsksToLogIn() {
        AppHost.link("/safecourse/C002")
        // Read before logging out, so the post below ends this same session.
        val token = UserUtils.getUtk()
        post("/v3/account/login_out", token)   // the session ends on the server (logged out elsewhere)
        AppHost.click(root, "收藏"); AppHost.settle()
        assertFalse("已收藏" in AppHost.texts(root))
        assertTrue(top is LoginFragment)
        assertTrue(UserUtils.isGuest())
    }

    /**
     * Sends an empty POST with the token header; reading the response waits for the server to
     * finish, and an error status throws.
     */
    private fun post(path: String, token: String) = (URL(server.baseUrl + path).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"; doOutput = true; setRequestProperty("x-token", token)
        outputStream.close(); inputStream.readBytes()
    }
}
