package com.lorvovo.hsehome.order

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.lorvovo.hsehome.view.MyKeyValueInputView
import org.robolectric.shadows.ShadowApplication
import com.lorvovo.hsehome.DownloadService
import com.lorvovo.hsehome.talk.items
import com.lorvovo.hsehome.talk.shown
import com.lorvovo.hsehome.talk.tap
import com.lorvovo.hsehome.talk.view
import com.lzy.okserver.OkDownload
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.LocalDate

/** Jobs 68-76: orders, wallet, points, level, VIP, invoices, downloads (job 77, attachments: FileJobTest). */
@RunWith(RobolectricTestRunner::class)
class OrderJobTest {
    // the demo account: real-name verified, WeChat bound for withdrawals, 50 yuan in the wallet, all of it drawable;
    // 5 points; level 2, 120 experience, 30 short of level 3
    private val server = MyCards.server("""{"verify_list": {"REALNAME": {"verify_status": 1}}, "user_finance":
        {"fa_balance": 5000, "fa_canwd_money": 5000, "fa_locked_money": 0, "fa_wd_money": 0, "withdraw_binding_status": 1},
        "integral_count": 5, "growth_level": 2, "read_growth_level": 2, "growth_count": 120, "to_next_growth_level": 30, "now_growth_level_pct": 80}""")

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /** Job 68: my purchase orders, course type chosen in the type popup; an unpaid course order cancelled. */
    @Test
    fun buyOrdersListAndCancelACourseOrder() {
        val a = courseOrders()
        val root = a.window.decorView
        assertTrue(a.shown().contains("Working at height"))
        MyCards.tap(root, "取消订单"); AppHost.settle(2000)
        val shown = a.shown()
        assertTrue(shown.contains("已取消"))
        assertFalse(shown.contains("取消订单"))
    }

    /** Job 68: an unpaid course order goes to its payment page, which shows its course and amount. */
    @Test
    fun anUnpaidCourseOrderOpensItsPaymentPage() {
        val a = courseOrders()
        MyCards.tap(a.window.decorView, "去付款"); AppHost.settle(2000)
        assertEquals("CoursePayFragment", MyCards.top(a).javaClass.simpleName)
        assertTrue(a.shown().containsAll(listOf("Working at height", "¥30.00")))
    }

    /** Job 68: a course bought at once from its page and paid from the balance, which the server takes its price from, is listed with my orders, paid. */
    @Test
    fun aCourseBoughtAndPaidFromTheBalanceIsListedPaid() {
        val a = AppHost.main()
        AppHost.link("/safecourse/C002")
        AppHost.click(a.window.decorView, a.getString(R.string.buy_now)); AppHost.settle(2000)
        val num = a.view<TextView>(R.id.tvOrderCode).text.toString()
        a.tap(R.id.llPayYu)   // the balance row of the pay methods
        a.view<EditText>(R.id.etPsw).setText("demo123")
        a.tap(R.id.btPay, 2000)
        assertEquals(2000, AppHost.get("/v1/funds/list").getAsJsonObject("account")["fa_balance"].asInt)   // 50 yuan less the course's 30
        courseOrders(a)
        assertTrue(a.shown().containsAll(listOf(a.getString(R.string.order_number_s, num), "已支付")))
    }

    /** My purchase orders (on [a] by their link, else from the My tab), course type chosen in the type popup. */
    private fun courseOrders(a: MainActivity? = null) = (a?.also { AppHost.link("/member/order") } ?: MyCards.open("我的订单")).also {
        it.tap(R.id.llType)   // the type selector
        MyCards.pick("课程"); AppHost.settle(2000)
    }

    /** Job 69: my sales orders (documents sold; the service type is offered only when AppSettings.initialized, a constant false); one opened. */
    @Test
    fun saleOrdersListAndDetail() {
        val a = MyCards.open("我的销售")
        a.tap(R.id.llFilter)   // the filter: the documents sold for money (this one was paid from the buyer's balance)
        MyCards.pick("现金购买"); AppHost.settle(2000)
        assertTrue(a.shown().containsAll(listOf("现金购买", "已付款")))
        MyCards.tap(a.window.decorView, "已付款"); AppHost.settle(2000)
        assertEquals("OrderDetailFragment", MyCards.top(a).javaClass.simpleName)
        assertTrue(a.shown().containsAll(listOf("订单号：OD7001", "¥5.00", "收益：")))   // the seller's side: earnings
    }

    /** Job 69: a sold document's order details read its format (data.json: OD7001's, 1), by the formats front_setting gives. */
    @Test
    fun aSaleOrdersDetailsReadItsFormat() {
        val a = MyCards.open("我的销售")
        MyCards.tap(a.window.decorView, a.getString(R.string.order_number_s, "OD7001")); AppHost.settle(2000)
        assertTrue(a.shown().contains("格式：PDF"))
    }

    /** Job 69: my sales orders by their type: all of them (全部, sent as 0), then those exchanged for points. */
    @Test
    fun saleOrdersAreFilteredByTheirType() {
        val a = MyCards.open("我的销售")
        val (cash, points) = listOf("OD7001", "OD1201").map { a.getString(R.string.order_number_s, it) }
        assertTrue(a.shown().containsAll(listOf(cash, points)))
        a.tap(R.id.llFilter)
        MyCards.pick("积分兑换"); AppHost.settle(2000)
        assertTrue(a.shown().contains(points))
        assertFalse(a.shown().contains(cash))
    }

    /** Job 69: a document sold for points (data.json: OD1201) shows its title and points on its good, and in its details how it was paid and its format. */
    @Test
    fun aSaleForPointsShowsItsGoodAndHowItWasPaid() {
        val a = MyCards.open("我的销售")
        assertTrue(a.shown().containsAll(listOf("Gas test log", "3积分")))
        MyCards.tap(a.window.decorView, a.getString(R.string.order_number_s, "OD1201")); AppHost.settle(2000)
        assertTrue(a.shown().containsAll(listOf("支付方式：积分支付", "格式：Word")))
    }

    /** Job 70: my wallet, its balance and income; each amount with its caption beside it: balance, locked, withdrawable, withdrawn. */
    @Test
    fun walletShowsBalanceAndIncome() {
        val a = MyCards.open("我的钱包")
        assertTrue(a.shown().containsAll(listOf("Document earnings", "+50.00元")))
        assertEquals(listOf("余额 50.0", "已冻结 0.0", "可提现 50.0", "已提现 0.0"), listOf(R.id.tvBalance, R.id.tvValueOne, R.id.tvValueTwo, R.id.tvValueThree)
                .map { AppHost.texts(a.findViewById<View>(it).parent as View).joinToString(" ") })
    }

    /** Job 71: a personal withdrawal to the bound WeChat; the server takes it off what may be drawn. */
    @Test
    fun withdrawToWeChat() {
        val a = withdrawalPage()
        a.findViewById<EditText>(R.id.etWithdrawKey).setText("30")
        a.tap(R.id.btSubmit, 2000)
        assertEquals("WithdrawSucFragment", MyCards.top(a).javaClass.simpleName)
        assertEquals(2000, AppHost.get("/v1/funds/list?fas_fee_type=3").getAsJsonObject("account")["fa_canwd_money"].asInt)
    }

    /** Job 71: an amount with cents is drawn to the cent: 20.15 yuan is 2015 fen, not 2014 (20.15 * 100 is 2014.999..). */
    @Test
    fun aWithdrawalWithCentsIsDrawnToTheCent() {
        val a = withdrawalPage()
        a.findViewById<EditText>(R.id.etWithdrawKey).setText("20.15")
        a.tap(R.id.btSubmit, 2000)
        assertEquals(5000 - 2015, AppHost.get("/v1/funds/list").getAsJsonObject("account")["fa_canwd_money"].asInt)
    }

    /** Job 71: a second withdrawal the same day is refused (每日限提现一次); what may be drawn stays. */
    @Test
    fun aSecondWithdrawalTheSameDayIsRefused() {
        val a = withdrawalPage()
        a.findViewById<EditText>(R.id.etWithdrawKey).setText("30"); a.tap(R.id.btSubmit, 2000)
        a.tap(R.id.leftArrow); a.tap(R.id.tvWithdraw)   // from the success page back to the wallet, and to its withdrawal page again
        a.findViewById<EditText>(R.id.etWithdrawKey).setText("20")
        a.tap(R.id.btSubmit, 2000)
        assertEquals("one withdrawal a day", AppHost.toast())
        assertEquals(2000, AppHost.get("/v1/funds/list").getAsJsonObject("account")["fa_canwd_money"].asInt)
    }

    /** Job 71's input check: an amount outside 20..1000 yuan is refused before any request. */
    @Test
    fun withdrawalOutsideTheRangeIsRefused() {
        val a = withdrawalPage()
        a.findViewById<EditText>(R.id.etWithdrawKey).setText("10")
        a.tap(R.id.btSubmit)
        assertEquals(a.getString(R.string.toast_withdraw_range), AppHost.toast())
        assertEquals(5000, AppHost.get("/v1/funds/list").getAsJsonObject("account")["fa_canwd_money"].asInt)
    }

    /** Job 71: 更换绑定 opens the WeChat binding page, whose QR code carries the bind link the server makes (Mend WxCertFragment.kt: asked for when the page opens). */
    @Test
    fun theWeChatBindingPageShowsItsQrCode() {
        val a = withdrawalPage()
        a.tap(R.id.tvChangeBind); AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit)); AppHost.settle(2000)
        assertTrue(a.view<ImageView>(R.id.ivErWiMa).drawable != null)
    }

    private fun withdrawalPage() = MyCards.open("我的钱包").also {
        it.tap(R.id.tvWithdraw)
        assertEquals("WalletPersonalWithdrawalFragment", MyCards.top(it).javaClass.simpleName)
    }

    /** Job 72: my points, with what came in and went out. */
    @Test
    fun pointsShowTotalAndDetail() = shows("我的积分", R.id.tvIntegral, "5", "Document download", "-5")

    /** The card [title]'s page shows [total] in its view [id], and the records [rows]. */
    private fun shows(title: String, id: Int, total: String, vararg rows: String) {
        val a = MyCards.open(title)
        assertEquals(total, a.findViewById<TextView>(id).text.toString())
        assertTrue(a.shown().containsAll(rows.toList()))
    }

    /** Job 73: my experience level and its records. */
    @Test
    fun experienceLevelAndRecords() {
        val a = MyCards.open("我的经验")
        assertTrue(a.shown().containsAll(listOf("Finished a course", "+20")))
        assertTrue(a.findViewById<TextView>(R.id.tvCurrentLevel).text.startsWith("当前等级：2/120经验值"))
    }

    /** Job 74: buy VIP: the grade on offer, an order made for it, paid by WeChat, whose SDK answers unpaid here (no app). */
    @Test
    fun buyVipUpToThePayment() {
        val a = vipPayPage()
        a.tap(R.id.btPay, 2000)   // WeChat, chosen first
        assertEquals("MemberPayFragment", MyCards.top(a).javaClass.simpleName)
        val order = AppHost.get("/v3/goods/order/list?od_goods_type=vip")["items"].asJsonArray[0].asJsonObject
        assertEquals(0, order["pay_status"].asInt)
    }

    /** Job 74's rules for a balance payment: the button waits for a 6-character password; a wrong one is refused, the order stays unpaid. */
    @Test
    fun balancePaymentNeedsTheRightPassword() {
        val a = vipPayPage()
        a.tap(R.id.llPayYu)
        a.findViewById<EditText>(R.id.etPsw).setText("12345")
        assertFalse(a.findViewById<View>(R.id.btPay).isEnabled)
        a.findViewById<EditText>(R.id.etPsw).setText("wrong1")
        a.tap(R.id.btPay, 2000)
        assertEquals("wrong payment password", AppHost.toast())
        assertEquals("MemberPayFragment", MyCards.top(a).javaClass.simpleName)
    }

    /**
     * Job 74: a VIP order paid from the balance (60 yuan in the wallet for this test) makes me a member for the year the
     * order gives: its details page (会员详情) shows until when; renewed from there and paid, the membership runs a year further.
     */
    @Test
    fun aVipPaidFromTheBalanceMakesMeAMemberAndARenewalRunsOn() {
        server.items("account")[0].getAsJsonObject("user_finance").run { addProperty("fa_balance", 6000); addProperty("fa_canwd_money", 6000) }
        val a = vipPayPage()
        fun pay() { a.tap(R.id.llPayYu); a.findViewById<EditText>(R.id.etPsw).setText("demo123"); a.tap(R.id.btPay, 2000); a.tap(R.id.tvSee, 2000) }
        pay()
        val year = LocalDate.now().plusYears(1)
        assertTrue(a.shown().toString(), a.shown().contains(a.getString(R.string.member_the_remaining_time_s, "$year")))
        a.tap(R.id.tvRenewal, 2000)
        pay()
        assertTrue(a.shown().toString(), a.shown().contains(a.getString(R.string.member_the_remaining_time_s, "${year.plusYears(1)}")))
    }

    private fun vipPayPage() = MyCards.open("会员").also {
        assertTrue(it.shown().contains("All VIP courses and documents for a year"))
        it.tap(R.id.tvMember, 2000)
        assertEquals("MemberPayFragment", MyCards.top(it).javaClass.simpleName)
        assertEquals("Annual VIP", it.findViewById<TextView>(R.id.tvName).text.toString())
    }

    /** Job 75: an invoice for a VIP order, personal title; the order then shows it applied for. */
    @Test
    fun invoiceForAVipOrder() {
        val a = invoiceForm()
        a.findViewById<MyKeyValueInputView>(R.id.kvPersonTitle).editTextView.setText("Zhang San")
        a.findViewById<MyKeyValueInputView>(R.id.kvPersonPhone).editTextView.setText("13800000000")
        a.tap(R.id.btApply, 2000)
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit)); AppHost.settle(2000)   // "知道了"
        assertTrue(a.shown().contains(a.getString(R.string.invoice_apply)))
        val id = AppHost.get("/v3/vip/invoice/list")["items"].asJsonArray[0].asJsonObject["od_invoice_id"].asString
        assertEquals("Zhang San", AppHost.get("/v3/vip/invoice/detail?id=$id")["invoice_title"].asString)
    }

    /** Job 75: a VIP order paid from the balance (job 74) is listed in 申请发票, not invoiced yet; once its invoice is asked, it is being invoiced. */
    @Test
    fun aPaidVipOrderIsListedForItsInvoice() {
        server.items("account")[0].getAsJsonObject("user_finance").run { addProperty("fa_balance", 6000); addProperty("fa_canwd_money", 6000) }
        val a = vipPayPage()
        a.tap(R.id.llPayYu); a.findViewById<EditText>(R.id.etPsw).setText("demo123"); a.tap(R.id.btPay, 2000)
        AppHost.link("/member/vip/invoice")
        val created = a.shown().filter { it.startsWith(a.getString(R.string.invoice_create_time, "")) }   // mine of today, then the seeded one of 2023
        assertTrue(created.toString(), created.size == 2 && created[0].startsWith(a.getString(R.string.invoice_create_time, "${LocalDate.now()}")))
        MyCards.tap(a.window.decorView, a.getString(R.string.invoice_none)); AppHost.settle(2000)   // mine, listed first
        a.findViewById<MyKeyValueInputView>(R.id.kvPersonTitle).editTextView.setText("Zhang San")
        a.findViewById<MyKeyValueInputView>(R.id.kvPersonPhone).editTextView.setText("13800000000")
        a.tap(R.id.btApply, 2000)
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit)); AppHost.settle(2000)   // "知道了"
        assertEquals(listOf(a.getString(R.string.invoice_apply), a.getString(R.string.invoice_none)), a.shown().filter { it in listOf(a.getString(R.string.invoice_apply), a.getString(R.string.invoice_none)) })
    }

    /** Job 75: another account's paid VIP order (Li Si's OD8801, stubs/server/data.json) is not listed in my 申请发票: only mine, OD8001. */
    @Test
    fun anotherAccountsVipOrderIsNotListedForMyInvoice() {
        val a = MyCards.open("发票")
        assertEquals(1, a.shown().count { it.startsWith(a.getString(R.string.invoice_create_time, "")) })
    }

    /** Job 75's input checks: a company tax id under 15 characters, then a wrong mobile number, are refused before any request. */
    @Test
    fun invoiceInputChecks() {
        val a = invoiceForm()
        a.tap(R.id.rbCompany)
        a.findViewById<MyKeyValueInputView>(R.id.kvCpyTitle).editTextView.setText("Demo Chemical Co.")
        a.findViewById<MyKeyValueInputView>(R.id.kvTaxId).editTextView.setText("91110000")
        a.findViewById<MyKeyValueInputView>(R.id.kvCpyPhone).editTextView.setText("1380000")
        a.tap(R.id.btApply)
        assertEquals("请输入正确的税号", AppHost.toast())
        a.findViewById<MyKeyValueInputView>(R.id.kvTaxId).editTextView.setText("91110000MA01ABCD2X")
        a.tap(R.id.btApply)
        assertEquals("请输入正确的手机号码", AppHost.toast())
        assertEquals("0", AppHost.get("/v3/vip/invoice/list")["items"].asJsonArray[0].asJsonObject["od_invoice_status"].asString)
    }

    private fun invoiceForm() = MyCards.open("发票").also {
        MyCards.tap(it.window.decorView, it.getString(R.string.invoice_none)); AppHost.settle(2000)
        assertEquals("InvoiceApplyFragment", MyCards.top(it).javaClass.simpleName)
    }

    /** Job 76: a document downloaded from its page is listed in my downloads and deleted there, its file with it. */
    @Test
    fun aDownloadedDocumentIsListedAndDeleted() {
        val a = AppHost.main()
        AppHost.allowFiles()
        AppHost.link("/document/details/41")
        a.tap(R.id.btRight)   // download (the demo account wrote it)
        Robolectric.buildService(DownloadService::class.java, shadowOf(a.application).nextStartedService).create().startCommand(0, 1)
        AppHost.settle(3000)
        val file = File(OkDownload.getInstance().getTask("1_product_41").progress.filePath)
        assertEquals("%PDF-1.4 Confined space entry checklist", file.readText())
        AppHost.link("/app-page/download/list")
        assertTrue(a.shown().contains("Confined space entry checklist"))
        MyCards.tap(a.window.decorView, "Confined space entry checklist"); AppHost.settle()
        MyCards.pick(a.getString(R.string.delete)); AppHost.settle()
        assertFalse(a.shown().contains("Confined space entry checklist"))
        assertFalse(file.exists())
    }
}
