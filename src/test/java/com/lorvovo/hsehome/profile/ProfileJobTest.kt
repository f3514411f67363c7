package com.lorvovo.hsehome.profile

import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.answerDialog
import com.lorvovo.hsehome.account.popup
import com.lorvovo.hsehome.manage.Admin
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.IdentityVerifyFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.LogOutAccountFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdatePhoneCurCodeFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdatePhoneNewNumberFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdatePswFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.order.MyCards
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.LoadDialog
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import android.graphics.Bitmap
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseAddFragment
import java.io.File
import org.robolectric.Shadows.shadowOf
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.root.view.NewMyFragment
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
import java.net.HttpURLConnection
import java.net.URL

/** Jobs 12-24: the profile, account and settings jobs, from the My tab (NewMyFragment) and SetFragment. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobTest {
    private val server = StubServer(AppHost.data {   // another user's unread message too (job 20); the demo account's industry, Chemicals (job 12)
        getAsJsonArray("account")[0].asJsonObject.add("industry_records", JsonParser.parseString("""[{"hh_industry_id": "51", "name": "Chemicals"}]"""))
        getAsJsonArray("notification").add(JsonParser.parseString("""{"id": "53", "huid": "2", "tpl_type": "system", "message": "Your plan was approved.", "read_status": "unread"}"""))
        repeat(21) { getAsJsonArray("notification").add(JsonParser.parseString("""{"id": "${60 + it}", "huid": "1", "tpl_type": "todo", "message": "Task ${it + 1} is due.", "read_status": "read"}""")) }   // more to-dos than a page (job 20)
    })
    private lateinit var main: MainActivity

    @Before fun setUp() {
        AppHost.pointAt(server)
        // the code screens wait 60 s between sends, app-wide; each test has a new server that has sent none
        UpdatePhoneCurCodeFragment.lastSendTime = 0; UpdatePhoneNewNumberFragment.lastCodeSentTime = 0; IdentityVerifyFragment.lastCodeSentTime = 0
        main = AppHost.main(); idle()
    }
    @After fun tearDown() = AppHost.close(server)

    @Test
    fun job12EditMyNicknameAndIntroduction() {
        tap(R.id.ivUserHeadIcon, myTab())        // My tab: head icon -> my information
        AppHost.click(top(), main.getString(R.string.edit_information)); idle()   // its entry, by its word -> basic data
        tap(R.id.kvName)                         // -> nickname
        top().findViewById<EditText>(R.id.etNickName).setText("Safety Li")
        tap(R.id.rightTitle)
        assertEquals("Safety Li", AppHost.get("/v3/member/user/info")["nickname"].asString)
        tap(R.id.kvPersonalIntro)                // -> self-introduction
        type(R.id.etContent, "Ten years of tank-farm safety")
        tap(R.id.rightTitle)
        main.onBackPressed(); idle()             // my information shows it, editable
        assertTrue("Ten years of tank-farm safety" in AppHost.texts(top()))
        assertTrue(top().findViewById<View>(R.id.tvEditInformation).isShown)
    }

    @Test
    fun job12SetMyRegion() {
        tap(R.id.ivUserHeadIcon, myTab()); tap(R.id.tvEditInformation)
        tap(R.id.kvAddress)                      // the region picker: a province, then one of its cities and districts
        val list = AppHost.views(popup()).first { it is ListView } as ListView
        for (place in listOf("广东省", "深圳市", "福田区")) {   // a row of the list, as a tap on it picks it
            val row = AppHost.views(list).first { (it as? TextView)?.text.toString() == place }
            list.performItemClick(row, list.getPositionForView(row), 0); idle()
        }
        AppHost.click(popup(), "确定"); idle()
        assertEquals(440304, AppHost.get("/v3/member/user/info")["location"].asInt)
    }

    @Test
    fun job12ChangeMyAvatar() {
        AppHost.allowFiles()
        tap(R.id.ivUserHeadIcon, myTab()); tap(R.id.tvEditInformation)
        tap(R.id.kvAvatar)                       // -> photo or gallery
        MyCards.pick(main.getString(R.string.get_from_photo_or_file)); idle()
        MyCards.choose(main, MyCards.picture()); idle()   // the gallery's answer; cropped, uploaded, saved
        val id = AppHost.get("/v3/member/user/info")["avatar_pic_id"].asString
        assertEquals("hse_user_avatar_cover_r_pic", AppHost.get("/v1/upload/info?id=$id")["file_comment"].asString)
        assertEquals(AppHost.get("/v1/upload/info?id=$id")["url"].asString, UserUtils.getSessionInfo()?.userInfo?.avatarPicUrl)   // drawn from the session
    }

    @Test
    fun job12TakeMyIndustryOff() {
        tap(R.id.ivUserHeadIcon, myTab()); tap(R.id.tvEditInformation)
        tap(R.id.kvIndustry)                     // the industry page, mine (Chemicals) chosen
        AppHost.click(top(), "Chemicals"); idle()   // taken off
        tap(R.id.btSure)
        assertEquals(0, AppHost.get("/v3/member/user/info")["industry_records"].asJsonArray.size())
    }

    @Test
    fun job13ChangeMyBoundPhone() {
        personalData()
        tap(R.id.kvPhone)                        // -> current number
        tap(R.id.tvSendCode)                     // -> its code, sent to the current number on opening
        type(R.id.vciCode, server.smsCode("13800000000")!!)   // a full code is checked at once -> new number
        type(R.id.etNewPhone, "13900000000")     // the administrator's: refused with the server's message, mine unchanged
        tap(R.id.tvSendVerifyCode); type(R.id.etVerifyCode, server.smsCode("13900000000")!!); tap(R.id.tvSure)
        assertEquals("this mobile is already registered", AppHost.toast())
        assertEquals("13800000000", AppHost.get("/v3/member/user/info")["binding_mobile"].asString)
        UpdatePhoneNewNumberFragment.lastCodeSentTime = 0; tap(R.id.leftArrow); type(R.id.vciCode, server.smsCode("13800000000")!!)   // back and in again, a minute on as the app counts it
        type(R.id.etNewPhone, "13900000001")
        tap(R.id.tvSendVerifyCode)
        type(R.id.etVerifyCode, server.smsCode("13900000001")!!)
        tap(R.id.tvSure)
        assertEquals("13900000001", AppHost.get("/v3/member/user/info")["binding_mobile"].asString)
        assertEquals("139****0001", UserUtils.getSessionInfo()?.userInfo?.bindingMobileShow)
    }

    @Test
    fun job14BindAnEmail() {
        personalData()
        tap(R.id.kvEmail)
        type(R.id.etEmail, "li@example.com")
        tap(R.id.rightTitle)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)         // "a confirmation mail was sent to ...", the address in green
        assertEquals("验证邮件已发送至li@example.com，请登录邮箱完成绑定。", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContent).text.toString())
        assertTrue(server.smsCode("li@example.com") != null)
    }

    @Test
    fun job15ChangeMyPassword() {
        personalData()
        tap(R.id.tvUpdatePsw)
        type(R.id.etOldPsw, "demo123"); type(R.id.etNewPsw, "newpass1"); type(R.id.etNewPswAgain, "newpass1")
        tap(R.id.btSure)
        assertEquals("0", serverPost("/v3/account/login/by_password", "login_name=13800000000&login_pwd=newpass1")["code"].asString)
    }

    @Test
    fun job16BindAndUnbindWeChat() {
        personalData()
        // tapping the WeChat row starts the WeChat app's sign-in (an SDK stand-in); its entry activity hands the code on
        EventBus.post(EventMessage(108, "wx-code-1")); idle()
        assertEquals(1, AppHost.get("/v3/member/user/info")["binding_weixin_status"].asInt)
        assertTrue("已绑定" in AppHost.texts(top().findViewById(R.id.kvWX)))
        tap(R.id.kvWX)                           // bound, so a tap offers to unbind
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit)); idle()
        assertEquals(0, AppHost.get("/v3/member/user/info")["binding_weixin_status"].asInt)
        assertTrue("未绑定" in AppHost.texts(top().findViewById(R.id.kvWX)))
    }

    @Test
    fun job17DeleteMyAccountAfterTheSmsCheck() {
        personalData()
        tap(R.id.tvLogoutAccount)                // -> identity check
        type(R.id.etNewPhone, "13800000000")
        tap(R.id.tvSendVerifyCode)
        type(R.id.etVerifyCode, server.smsCode("13800000000")!!)
        tap(R.id.tvSure)
        // the app has no call that deletes an account: the page it ends on explains and hands on to customer service
        assertTrue(main.topFragment is LogOutAccountFragment)
    }

    @Test
    fun job18TurnOffPersonalisedRecommendations() {
        settings()
        tap(R.id.switchRecommend)
        assertFalse(SpUtils.getBoolean(main, UserUtils.getUserOrCompanyKey() + "SP_RECOMMEND", true))
        assertEquals("关闭成功", AppHost.toast())
    }

    @Test
    fun job19SendFeedback() {
        settings()
        tap(R.id.tvFeedBack)
        type(R.id.etContent, "The exam page freezes after question ten.")
        type(R.id.etPhone, "13800000000")
        tap(R.id.btSure)
        assertEquals("The exam page freezes after question ten.", AppHost.get("/v1/help/feedback")["content"].asString)
    }

    @Test
    fun job20ReadMyMessagesAndMarkThemRead() {
        assertTrue(myTab().findViewById<View>(R.id.viewMsgRed).isShown)   // two unread messages: the My tab's dot
        tap(R.id.ivMsg, myTab())
        fun dot() = (AppHost.views(top()).first { it is TextView && it.text == main.getString(R.string.system_message) } as TextView).compoundDrawables[2] != null   // the system tab's
        assertTrue("Your study plan starts next Monday." in AppHost.texts(top()) && dot())
        AppHost.click(top(), "全部已读"); idle()
        val items = AppHost.get("/v3/notification/list?tpl_type=system")["items"].asJsonArray
        assertTrue(items.all { it.asJsonObject["read_status"].asString == "read" } && !dot())
        assertEquals(0, AppHost.get("/v3/account/session/info")["user_info"].asJsonObject["unread_system_msg_count"].asInt)   // the session counts none now
        val utk = serverPost("/v3/account/login/by_password", "login_name=13900000000&login_pwd=admin123")["data"].asJsonObject["token_info"].asJsonObject["utk"].asString
        assertTrue("\"read_status\":\"unread\"" in URL(server.baseUrl + "/v3/notification/list").openConnection().apply { setRequestProperty("x-token", utk) }.getInputStream().readBytes().toString(Charsets.UTF_8))   // another user's message stays unread
    }

    /** Job 20: the next page of my to-do messages loads under the loading dialog the list asks for (none was shown). */
    @Test
    fun job20MyMessagesNextPageLoadsUnderTheLoadingDialog() {
        tap(R.id.ivMsg, myTab())
        val list = AppHost.views(top()).filterIsInstance<RecyclerView>().first { (it.adapter?.itemCount ?: 0) > 20 }   // the to-dos' first page
        val shown = ShadowDialog.getShownDialogs().count { it is LoadDialog }
        list.scrollToPosition(list.adapter!!.itemCount - 1); idle()
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().count { it is LoadDialog })
    }

    @Test
    fun job21ScanACertificateQrCode() {
        AppHost.allowFiles()   // the app asks for the camera and all files before scanning
        tap(R.id.tvMyScan, myTab())
        // the camera is a device stand-in: the code its preview would read is handed to the scanner's listener
        val url = server.baseUrl + "/hsehome/cert/verify?code=C001"
        (main.topFragment as QRCodeView.Delegate).onScanQRCodeSuccess(url); idle()
        assertEquals(url, shadowOf(top().webView()).lastLoadedUrl)   // the result page, in the app's web view
    }

    /** Job 21: the company's invite code (Demo Safety Co.'s, as EnterpriseQRCodeFragment shows it: data.json), scanned from the album, opens 加入企业. */
    @Test
    fun job21ScanACompanysInviteCodeFromTheAlbum() {
        AppHost.allowFiles()
        tap(R.id.tvMyScan, myTab()); tap(R.id.rightTitle)   // 相册
        val code = File.createTempFile("code", ".png").apply { outputStream().use { QRCodeEncoder.syncEncodeQRCode("https://m.portal.example/businessmanage/manage?index=person_search&cpy_id=41", 300).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        MyCards.choose(main, code)
        for (i in 1..20) if (main.topFragment !is EnterpriseAddFragment) idle()   // the picture is decoded on a thread of its own
        assertEquals(main.getString(R.string.add_enterprise), top().findViewById<TextView>(R.id.centerTitle).text.toString())
    }

    /** Job 22: the demo account, which has no organisation, is refused the switch to an organisation's identity, and told so. */
    @Test
    fun job22NoOrganisationIdentityWithoutAnOrganisation() {
        settings()
        tap(R.id.tvIssue)                        // a help page; its script asks to switch
        (shadowOf(top().webView()).getJavascriptInterface("HSE") as MyWebViewFragment.JsBridge).switchUserType()
        idle()
        assertTrue(UserUtils.isPersonalMode())
        assertEquals("you have no organisation to switch to", AppHost.toast())
    }

    /** Jobs 22, 26: the company's administrator, switched to his personal identity, finds his company on the My tab. */
    @Test
    fun job26TheAdministratorInPersonalIdentityFindsHisCompany() {
        settings(); tap(R.id.btLoginOut); answerDialog("确定")   // the demo account logs out
        main = Admin.main(); idle()
        settings()
        tap(R.id.tvIssue)                        // a help page; its script asks to switch
        (shadowOf(top().webView()).getJavascriptInterface("HSE") as MyWebViewFragment.JsBridge).switchUserType()
        idle()
        assertTrue(UserUtils.isPersonalMode())
        main.onBackPressed(); main.onBackPressed(); idle()   // back to the tabs
        assertEquals("Demo Safety Co.", myTab().findViewById<TextView>(R.id.tvMyCpyName).text.toString())
    }

    @Test
    fun job23OpenTheUserAgreementPage() {
        settings()
        tap(R.id.tvUserProtocol)
        assertEquals(server.baseUrl + "/help/user", shadowOf(top().webView()).lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("wap_token=" + UserUtils.getUtk()))
    }

    /** Job 18: 关于我们 shows the app's version (the manifest's versionName, the project's 1.0). */
    @Test
    fun job18AboutUsShowsTheVersion() {
        settings(); tap(R.id.tvAboutHse)
        assertEquals("1.0", top().findViewById<TextView>(R.id.tvVersionName).text.toString())
    }

    /** Job 23: a page's goNative to a link the app doesn't route (a phone number) is answered that it isn't supported. */
    @Test
    fun job23APagesGoNativeToAPhoneNumberIsNotSupported() {
        settings(); tap(R.id.tvUserProtocol)
        (shadowOf(top().webView()).getJavascriptInterface("HSE") as MyWebViewFragment.JsBridge).goNative("tel:4000000000", ""); idle()
        assertEquals(main.getString(R.string.this_operation_is_not_supported), AppHost.toast())
    }

    // ---- the rules and refusals these jobs rest on ----

    @Test
    fun aNicknameMustChangeAndHave2To17Characters() {
        tap(R.id.ivUserHeadIcon, myTab()); tap(R.id.tvEditInformation); tap(R.id.kvName)
        tap(R.id.rightTitle)
        assertEquals(main.getString(R.string.you_don_not_have_any_chage), AppHost.toast())
        type(R.id.etNickName, "L"); tap(R.id.rightTitle)
        assertEquals(main.getString(R.string.please_input_char_2_to_16), AppHost.toast())
        assertEquals("Demo", AppHost.get("/v3/member/user/info")["nickname"].asString)
    }

    @Test
    fun anAvatarUploadIsRefusedOnceMySessionHasEnded() {
        AppHost.allowFiles()
        tap(R.id.ivUserHeadIcon, myTab()); tap(R.id.tvEditInformation); tap(R.id.kvAvatar)
        MyCards.pick(main.getString(R.string.get_from_photo_or_file)); idle()
        (URL(server.baseUrl + "/v3/account/login_out").openConnection() as HttpURLConnection).apply {   // logged out on another device
            requestMethod = "POST"; setRequestProperty("x-token", UserUtils.getUtk()); inputStream.close()
        }
        MyCards.choose(main, MyCards.picture()); idle()
        assertEquals("session invalid, please log in", AppHost.toast())
    }

    @Test
    fun aPasswordChangeChecksLengthsAndMatchAndTheServerRefusesAWrongOldPassword() {
        personalData(); tap(R.id.tvUpdatePsw)
        type(R.id.etOldPsw, "demo123"); type(R.id.etNewPsw, "new"); type(R.id.etNewPswAgain, "new"); tap(R.id.btSure)
        assertEquals(main.getString(R.string.please_input_correct_pwd_6_to_16), AppHost.toast())
        type(R.id.etNewPsw, "newpass1"); type(R.id.etNewPswAgain, "newpass2"); tap(R.id.btSure)
        assertEquals(main.getString(R.string.input_pwd_not_same), AppHost.toast())
        type(R.id.etOldPsw, "guess12"); type(R.id.etNewPswAgain, "newpass1"); tap(R.id.btSure)
        assertEquals("wrong old password", AppHost.toast())
        assertTrue(main.topFragment is UpdatePswFragment)
        assertEquals("0", serverPost("/v3/account/login/by_password", "login_name=13800000000&login_pwd=demo123")["code"].asString)
    }

    @Test
    fun aPhoneChangeStopsAtAWrongCodeAndAtANumberThatIsNoPhone() {
        personalData(); tap(R.id.kvPhone); tap(R.id.tvSendCode)
        val right = server.smsCode("13800000000")!!
        type(R.id.vciCode, if (right == "111111") "222222" else "111111")
        assertEquals("wrong verification code", AppHost.toast())
        assertTrue(main.topFragment is UpdatePhoneCurCodeFragment)
        top().findViewById<EditText>(R.id.vciCode).text.clear(); type(R.id.vciCode, right)
        type(R.id.etNewPhone, "1390000"); tap(R.id.tvSendVerifyCode)
        assertEquals(main.getString(R.string.phone_format_incorret), AppHost.toast())
    }

    @Test
    fun formsRefuseABadEmailAndShortFeedback() {
        personalData(); tap(R.id.kvEmail)
        type(R.id.etEmail, "li@example"); tap(R.id.rightTitle)
        assertEquals(main.getString(R.string.please_input_correct_email), AppHost.toast())
        main.onBackPressed(); idle()
        main.onBackPressed(); idle()
        settings(); tap(R.id.tvFeedBack)
        type(R.id.etContent, "Too short"); type(R.id.etPhone, "13800000000"); tap(R.id.btSure)
        assertEquals(main.getString(R.string.please_input_content_not_less_10), AppHost.toast())
        type(R.id.etContent, "The exam page freezes after question ten."); type(R.id.etPhone, "12345"); tap(R.id.btSure)
        assertEquals(main.getString(R.string.please_input_correct_phone), AppHost.toast())
    }

    // ---- helpers ----
    /** Personal data, from the user name on the My tab. */
    private fun personalData() = tap(R.id.tvUserName, myTab())

    /** The settings (SetFragment), from their icon on the My tab. */
    private fun settings() = tap(R.id.ivSet, myTab())

    private fun type(id: Int, text: String) { top().findViewById<EditText>(id).setText(text); idle() }

    private fun View.webView(): WebView = AppHost.views(this).first { it is WebView } as WebView

    private fun serverPost(path: String, form: String): JsonObject {
        val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.write(form.toByteArray())
        return JsonParser.parseString(c.inputStream.readBytes().toString(Charsets.UTF_8)).asJsonObject
    }

    /** The My tab (NewMyFragment), opened by its tab button. */
    private fun myTab(): View {
        AppHost.click(main.window.decorView, "我的"); idle()
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
        return all(main.supportFragmentManager.fragments).first { it is NewMyFragment }.requireView()
    }

    private fun top(): View = (main.topFragment as Fragment).requireView()

    /** Taps the view [id] of [on] as a user's next tap (the app drops taps within 500 ms or a second of the last one). */
    private fun tap(id: Int, on: View = top()) { AppHost.tap(on.findViewById(id)); idle() }

    private fun idle() = AppHost.settle()
}
