package com.lorvovo.hsehome.order

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowApplication

/** Jobs 68-77: orders, wallet, points, level, VIP, invoices, downloads, attachments. */
@RunWith(RobolectricTestRunner::class)
class OrderJobTest {
    // the demo account: real-name verified, WeChat bound for withdrawals, 50 yuan in the wallet, all of it drawable
    private val server = MyCards.server("""{"verify_list": {"REALNAME": {"verify_status": 1}}, "user_finance":
        {"fa_balance": 5000, "fa_canwd_money": 5000, "fa_locked_money": 0, "fa_wd_money": 0, "withdraw_binding_status": 1}}""")

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /** Job 68: my purchase orders, course type chosen in the type popup; an unpaid course order cancelled. */
    @Test
    fun buyOrdersListAndCancelACourseOrder() {
        val a = MyCards.open("我的订单")
        val root = a.window.decorView
        root.findViewById<View>(R.id.llType).performClick(); AppHost.settle()   // the type selector
        MyCards.pick("课程"); AppHost.settle(2000)
        assertTrue(MyCards.texts(a).contains("Working at height"))
        MyCards.tap(root, "Cancel order"); AppHost.settle(2000)
        val shown = MyCards.texts(a)
        assertTrue(shown.contains("已取消"))
        assertFalse(shown.contains("Cancel order"))
    }

    /** Job 69: my sales orders (documents sold; the service type is offered only when AppSettings.initialized, a constant false); one opened. */
    @Test
    fun saleOrdersListAndDetail() {
        val a = MyCards.open("我的销售")
        assertTrue(MyCards.texts(a).contains("已付款"))
        MyCards.tap(a.window.decorView, "已付款"); AppHost.settle(2000)
        assertEquals("OrderDetailFragment", MyCards.top(a).javaClass.simpleName)
        assertTrue(MyCards.texts(a).containsAll(listOf("Order no.: OD7001", "¥5.00", "收益：")))   // the seller's side: earnings
    }

    /** Job 70: my wallet, its balance and income. */
    @Test
    fun walletShowsBalanceAndIncome() {
        val a = MyCards.open("我的钱包")
        assertEquals("50.0", a.findViewById<TextView>(R.id.tvBalance).text.toString())
        assertTrue(MyCards.texts(a).containsAll(listOf("Document earnings", "+50.00元")))
    }

    /** Job 71: a personal withdrawal to the bound WeChat; the server takes it off what may be drawn. */
    @Test
    fun withdrawToWeChat() {
        val a = withdrawalPage()
        a.findViewById<EditText>(R.id.etWithdrawKey).setText("30")
        a.findViewById<View>(R.id.btSubmit).performClick(); AppHost.settle(2000)
        assertEquals("WithdrawSucFragment", MyCards.top(a).javaClass.simpleName)
        assertEquals(2000, MyCards.get(server, "/v1/funds/list?fas_fee_type=3").getAsJsonObject("account")["fa_canwd_money"].asInt)
    }

    /** Job 71's input check: an amount outside 20..1000 yuan is refused before any request. */
    @Test
    fun withdrawalOutsideTheRangeIsRefused() {
        val a = withdrawalPage()
        a.findViewById<EditText>(R.id.etWithdrawKey).setText("10")
        a.findViewById<View>(R.id.btSubmit).performClick(); AppHost.settle(1000)
        assertEquals(a.getString(R.string.toast_withdraw_range), MyCards.toast())
        assertEquals(5000, MyCards.get(server, "/v1/funds/list").getAsJsonObject("account")["fa_canwd_money"].asInt)
    }

    private fun withdrawalPage() = MyCards.open("我的钱包").also {
        it.findViewById<View>(R.id.tvWithdraw).performClick(); AppHost.settle()
        assertEquals("WalletPersonalWithdrawalFragment", MyCards.top(it).javaClass.simpleName)
    }
}
