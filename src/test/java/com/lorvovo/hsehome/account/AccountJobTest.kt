package com.lorvovo.hsehome.account

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.account.view.CompanyRegistFragment
import com.lorvovo.hsehome.mvp.fragment.account.view.FindPswEmailFragment
import com.lorvovo.hsehome.mvp.fragment.account.view.FindPswPhoneFragment
import com.lorvovo.hsehome.mvp.fragment.account.view.RegPersonFragment
import com.lorvovo.hsehome.mvp.fragment.redpacket.view.RedPacketLoginFragment
import com.lorvovo.hsehome.util.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/** A test's frame (of the account, manage and inspection tests): a stub server of [data], stubs/server/data.json by default, the app pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest(data: String = AppHost.data()) {
    protected var server = StubServer(data)

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /** Serves [data] instead, from a new server the app is pointed at. */
    protected fun use(data: String) { server.stop(); server = StubServer(data); AppHost.pointAt(server) }
}

/** The server's front setting identity_login_mode = 1, which shows the log-in by name and ID number. */
internal fun JsonObject.idCardLoginShown() = frontSetting("identity_login_mode", "1")

/** The server's front setting [sn] set to [value]. */
internal fun JsonObject.frontSetting(sn: String, value: String) = getAsJsonObject("data/front_setting").run { getAsJsonArray("front_setting_data") ?: JsonArray().also { add("front_setting_data", it) } }
        .add(JsonParser.parseString("""{"setting_sn": "$sn", "setting_value": "$value"}"""))

internal fun View.type(id: Int, text: String?) = findViewById<EditText>(id)!!.setText(text)
internal fun View.tick() { findViewById<CheckBox>(R.id.cbAgree)!!.isChecked = true }
/** Taps the view [id] as a user's next tap, and lets the answers come for [millis]. */
internal fun View.tap(id: Int, millis: Long = 1000) { AppHost.tap(findViewById(id)!!); AppHost.settle(millis) }
internal fun MainActivity.top() = topFragment?.javaClass?.simpleName
internal fun MainActivity.topView() = (topFragment as Fragment).requireView()
/** The view of the top screen's page (a tab of its pager) of type [page]. */
internal fun MainActivity.page(page: Class<*>) = (topFragment as Fragment).childFragmentManager.fragments.first { page.isInstance(it) }.requireView()
/** Taps [text] in the dialog shown last. */
internal fun answerDialog(text: String) { AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, text); AppHost.settle(2000) }

/** The campaign's red-packet page, opened as the old home page's red-packet button opens it. */
internal fun MainActivity.redPacketPage(): View { EventBus.post(StartFragmentEvent(RedPacketLoginFragment.newInstance())); AppHost.settle(); return topView() }
/** The content of the popup shown last. */
internal fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

/** MainActivity, logged in through the password page as a user does, with [name] and [password]. */
internal fun logInAs(name: String, password: String) = AppHost.main(guest = true).apply {
    AppHost.click(window.decorView, "密码登录")
    window.decorView.run { type(R.id.etUserName, name); type(R.id.etPsw, password); tap(R.id.btLogin) }
    AppHost.settle(3000)
}

/** The password recovery page by phone, or by email, from the log-in page a guest lands on. */
internal fun MainActivity.recovery(email: Boolean = false): View {
    AppHost.click(window.decorView, "密码登录"); AppHost.click(window.decorView, "忘记密码"); AppHost.settle()
    if (email) { AppHost.click(window.decorView, "邮箱找回"); AppHost.settle() }
    return page(if (email) FindPswEmailFragment::class.java else FindPswPhoneFragment::class.java)
}

/** Types [address] into [field] and asks for a code, then types the code [server] sent into [code] and taps [next]. */
internal fun View.verify(server: StubServer, field: Int, address: String, code: Int, next: Int) {
    type(field, address); tap(R.id.tvSendVerifyCode)
    type(code, server.smsCode(address)); tap(next)
}

/** Types [password], then [again], on the new-password page on top, and confirms. */
internal fun MainActivity.newPassword(password: String, again: String = password) = topView().run { type(R.id.etNewPsw, password); type(R.id.etAgainPsw, again); tap(R.id.btSure) }

/** Jobs 3-9: log in by SMS code, by name and ID number, by WeChat/QQ; register a person or an organisation; recover a password; log out. */
class AccountJobTest : ServerTest() {
    @Test
    fun aNewPhoneLogsInWithItsCodeAndSetsAPassword() {
        val main = AppHost.main(guest = true)
        val root = main.window.decorView
        root.type(R.id.etVerifyPhone, "13900000001"); root.tap(R.id.tvSendVerifyCode)
        root.type(R.id.etVerify, server.smsCode("13900000001")); root.tick(); root.tap(R.id.btLogin)
        assertEquals("13900000001", UserUtils.getSessionInfo()?.userInfo?.bindingMobile)
        assertEquals("SetPswFragment", main.top())
        main.newPassword("newpass1")
        assertEquals("1", UserUtils.getSessionInfo()?.other?.hasSetPassword)
    }

    @Test
    fun theRightNameAndIdNumberLogIn() {
        use(AppHost.data {
            getAsJsonArray("account")[0].asJsonObject.addProperty("national_code", "110101199001011237")
            idCardLoginShown()
        })
        val root = AppHost.main(guest = true).window.decorView
        AppHost.click(root, "身份证登录")
        root.type(R.id.etRealName, "Zhang San"); root.type(R.id.etIdCardNumber, "110101199001011237"); root.tick(); root.tap(R.id.btLogin)
        assertEquals(1, UserUtils.getSessionInfo()?.userInfo?.huid)
    }

    @Test
    fun weChatAndQqLoginEndWithoutTheirApps() {
        val root = AppHost.main(guest = true).window.decorView
        root.tap(R.id.ivWXLogin); answerDialog("已阅读并同意")
        assertEquals("您还没有安装微信", AppHost.toast())
        root.tap(R.id.ivQQLogin); answerDialog("已阅读并同意")
        assertEquals("您还没有安装QQ", AppHost.toast())
        assertTrue(UserUtils.isGuest())
    }

    /** Job 5: a QQ account bound to mine with my password logs me in at its next QQ log-in, with no bind page. */
    @Test
    fun aBoundQqAccountLogsInAgain() {
        val qq = JSONObject("""{"ret": 0, "openid": "6F1E2D3C", "access_token": "A7B8C9D0", "expires_in": 7776000}""")   // what the QQ app hands back (stubs/qq-sdk has none)
        var main = AppHost.main(guest = true)
        main.qqLoginListener.onComplete(qq); AppHost.settle(2000)
        main.topView().tap(R.id.llOldUser)
        main.topView().run { type(R.id.etUserName, "13800000000"); type(R.id.etPsw, "demo123"); tap(R.id.btSure, 2000) }
        AppHost.click(main.window.decorView, "我的"); AppHost.settle()
        main.window.decorView.run { tap(R.id.ivSet); tap(R.id.btLoginOut) }; answerDialog("确定")
        main = AppHost.main(guest = true)
        main.qqLoginListener.onComplete(qq); AppHost.settle(2000)
        assertEquals(1, UserUtils.getSessionInfo()?.userInfo?.huid)
        assertEquals("RootFragment", main.top())
    }

    /** Job 5: a QQ account not bound yet signs up a new account on the bind page's register form, under the name typed there. */
    @Test
    fun aQqSignUpKeepsTheNameTyped() {
        val main = AppHost.main(guest = true)
        main.qqLoginListener.onComplete(JSONObject("""{"ret": 0, "openid": "5A4B3C2D", "access_token": "E1F2A3B4", "expires_in": 7776000}""")); AppHost.settle(2000)
        main.topView().tap(R.id.llNewUser)
        val page = main.page(RegPersonFragment::class.java)
        page.type(R.id.etUserNick, "Wang Wu"); page.type(R.id.etPhone, "13900000004"); page.tap(R.id.tvSendVerifyCode)
        page.type(R.id.etPhoneValCode, server.smsCode("13900000004")); page.type(R.id.etPsw, "wangwu1"); page.tick(); page.tap(R.id.btNext)
        AppHost.settle(2000)
        assertEquals("Wang Wu", UserUtils.getSessionInfo()?.userInfo?.nickname)
    }

    /** Job 5: an organisation signed up from a QQ log-in not bound yet is named as typed, not by QQ's placeholder 未命名. */
    @Test
    fun aQqOrganisationSignUpKeepsTheNameTyped() {
        val main = AppHost.main(guest = true)
        main.qqLoginListener.onComplete(JSONObject("""{"ret": 0, "openid": "5A4B3C2E", "access_token": "E1F2A3B5", "expires_in": 7776000}""")); AppHost.settle(2000)
        main.topView().tap(R.id.llNewUser)
        main.signUpAcme("13900000005")
        assertEquals("Acme Safety Ltd", UserUtils.getSessionInfo()?.userInfo?.nickname)
    }

    @Test
    fun aPersonRegistersWithTheirPhone() {
        val main = AppHost.main(guest = true)
        AppHost.link("/account/reg")   // a web page's register link
        val page = main.page(RegPersonFragment::class.java)
        page.type(R.id.etUserNick, "Li Si"); page.type(R.id.etPhone, "13900000002"); page.tap(R.id.tvSendVerifyCode)
        page.type(R.id.etPhoneValCode, server.smsCode("13900000002")); page.type(R.id.etPsw, "lisi123"); page.tick(); page.tap(R.id.btNext)
        AppHost.settle(2000)
        assertEquals("Li Si", UserUtils.getSessionInfo()?.userInfo?.nickname)
        assertEquals("RootFragment", main.top())
    }

    @Test
    fun anOrganisationRegisters() {
        val main = AppHost.main(guest = true)
        AppHost.link("/account/reg")   // a web page's register link
        main.signUpAcme("13900000003")
        assertEquals("Acme Safety Ltd", UserUtils.getSessionInfo()?.companyInfo?.companyName)
    }

    @Test
    fun aForgottenPasswordIsResetByPhone() {
        val main = AppHost.main(guest = true)
        main.recovery().verify(server, R.id.etPhone, "13800000000", R.id.etPhoneValCode, R.id.btPhoneSure)
        main.logInWithNew("13800000000", "fresh456")
        assertEquals(1, UserUtils.getSessionInfo()?.userInfo?.huid)
    }

    @Test
    fun aForgottenPasswordIsResetByEmail() {
        use(AppHost.data { getAsJsonArray("account")[0].asJsonObject.addProperty("binding_email", "demo@example.com") })
        val main = AppHost.main(guest = true)
        main.recovery(email = true).verify(server, R.id.etEmail, "demo@example.com", R.id.etEmailValCode, R.id.btEmailSure)
        main.logInWithNew("demo@example.com", "fresh789")
        assertEquals(1, UserUtils.getSessionInfo()?.userInfo?.huid)
    }

    /** Job 8: the recovery page's back arrow goes back to the log-in page it was opened from, once. */
    @Test
    fun theRecoveryPagesBackArrowReturnsToLogIn() {
        val main = AppHost.main(guest = true)
        main.recovery()
        main.topView().tap(R.id.leftArrow)
        assertEquals("LoginFragment", main.top())
    }

    /** 组织注册 (its notice answered) sends Acme Safety Ltd's sign-up on [phone], with the SMS code the server sent it. */
    private fun MainActivity.signUpAcme(phone: String) {
        AppHost.click(window.decorView, "组织注册"); answerDialog("知道了")
        val page = page(CompanyRegistFragment::class.java)
        page.type(R.id.etUserNick, "Acme Safety Ltd"); page.type(R.id.etPhone, phone); page.tap(R.id.tvSendVerifyCode)
        page.type(R.id.etPhoneValCode, server.smsCode(phone)); page.type(R.id.etPsw, "acme123"); page.tick(); page.tap(R.id.btNext)
        AppHost.settle(2000)
    }

    /** Sets [password] on the new-password page, then logs in with [name] and it on the log-in page the app returns to. */
    private fun MainActivity.logInWithNew(name: String, password: String) {
        newPassword(password)
        window.decorView.run { type(R.id.etUserName, name); type(R.id.etPsw, password); tap(R.id.btLogin) }; AppHost.settle(2000)
    }

    @Test
    fun logOutLeavesAGuest() {
        val main = AppHost.main()
        val root = main.window.decorView
        AppHost.click(root, "我的"); AppHost.settle()
        root.tap(R.id.ivSet); root.tap(R.id.btLoginOut); answerDialog("确定")
        assertTrue(UserUtils.isGuest())
        assertEquals(0, UserUtils.getSessionInfo()?.tokenInfo?.utkLogin)
        assertTrue(AppHost.toast() != "session invalid, please log in" && !AppHost.sessionRefused())
    }
}
