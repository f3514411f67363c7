package com.lorvovo.hsehome.account

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.account.view.CompanyRegistFragment
import com.lorvovo.hsehome.mvp.fragment.account.view.FindPswEmailFragment
import com.lorvovo.hsehome.mvp.fragment.account.view.FindPswPhoneFragment
import com.lorvovo.hsehome.mvp.fragment.account.view.RegPersonFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/** stubs/server/data.json with [change] made to it (accounts and settings only some tests need). */
internal fun serverWith(change: JsonObject.() -> Unit = {}) =
        StubServer(AppHost.data(change))

/** The server's front setting identity_login_mode = 1, which shows the log-in by name and ID number. */
internal fun JsonObject.idCardLoginShown() = getAsJsonObject("data/front_setting").run { getAsJsonArray("front_setting_data") ?: JsonArray().also { add("front_setting_data", it) } }
        .add(JsonParser.parseString("""{"setting_sn": "identity_login_mode", "setting_value": "1"}"""))

internal fun View.type(id: Int, text: String?) = findViewById<EditText>(id)!!.setText(text)
internal fun View.tick() { findViewById<CheckBox>(R.id.cbAgree)!!.isChecked = true }
/** Taps [id] as a user does, more than the 500 ms apart that the app's buttons want (SafeClickListener drops quicker taps). */
internal fun View.tap(id: Int) { Thread.sleep(510); findViewById<View>(id)!!.performClick(); AppHost.settle() }
internal fun MainActivity.top() = topFragment?.javaClass?.simpleName
internal fun MainActivity.topView() = (topFragment as Fragment).requireView()
/** The view of the top screen's page (a tab of its pager) of type [page]. */
internal fun MainActivity.page(page: Class<*>) = (topFragment as Fragment).childFragmentManager.fragments.first { page.isInstance(it) }.requireView()
/** Taps [text] in the dialog shown last. */
internal fun answerDialog(text: String) { AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, text); AppHost.settle(2000) }

/** Jobs 3-9: log in by SMS code, by name and ID number, by WeChat/QQ; register a person or an organisation; recover a password; log out. */
@RunWith(RobolectricTestRunner::class)
class AccountJobTest {
    private var server = serverWith()

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    private fun use(s: StubServer) { server.stop(); server = s; AppHost.pointAt(s) }

    @Test
    fun aNewPhoneLogsInWithItsCodeAndSetsAPassword() {
        val main = AppHost.main(guest = true)
        val root = main.window.decorView
        root.type(R.id.etVerifyPhone, "13900000001"); root.tap(R.id.tvSendVerifyCode)
        root.type(R.id.etVerify, server.smsCode("13900000001")); root.tick(); root.tap(R.id.btLogin)
        assertEquals("13900000001", UserUtils.getSessionInfo()?.userInfo?.bindingMobile)
        assertEquals("SetPswFragment", main.top())
        main.topView().type(R.id.etNewPsw, "newpass1"); main.topView().type(R.id.etAgainPsw, "newpass1"); main.topView().tap(R.id.btSure)
        assertEquals("1", UserUtils.getSessionInfo()?.other?.hasSetPassword)
    }

    @Test
    fun theRightNameAndIdNumberLogIn() {
        use(serverWith {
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

    @Test
    fun aPersonRegistersWithTheirPhone() {
        val main = AppHost.main(guest = true)
        UserUtils.handleSchemeUrl("https://m.portal.example/account/reg"); AppHost.settle()   // a web page's register link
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
        UserUtils.handleSchemeUrl("https://m.portal.example/account/reg"); AppHost.settle()   // a web page's register link
        AppHost.click(main.window.decorView, "组织注册"); answerDialog("知道了")
        val page = main.page(CompanyRegistFragment::class.java)
        page.type(R.id.etUserNick, "Acme Safety Ltd"); page.type(R.id.etPhone, "13900000003"); page.tap(R.id.tvSendVerifyCode)
        page.type(R.id.etPhoneValCode, server.smsCode("13900000003")); page.type(R.id.etPsw, "acme123"); page.tick(); page.tap(R.id.btNext)
        AppHost.settle(2000)
        assertEquals("Acme Safety Ltd", UserUtils.getSessionInfo()?.companyInfo?.companyName)
    }

    @Test
    fun aForgottenPasswordIsResetByPhone() {
        val main = AppHost.main(guest = true)
        val root = main.window.decorView
        AppHost.click(root, "密码登录"); AppHost.click(root, "忘记密码"); AppHost.settle()
        val page = main.page(FindPswPhoneFragment::class.java)
        page.type(R.id.etPhone, "13800000000"); page.tap(R.id.tvSendVerifyCode)
        page.type(R.id.etPhoneValCode, server.smsCode("13800000000")); page.tap(R.id.btPhoneSure)
        main.topView().type(R.id.etNewPsw, "fresh456"); main.topView().type(R.id.etAgainPsw, "fresh456"); main.topView().tap(R.id.btSure)
        root.type(R.id.etUserName, "13800000000"); root.type(R.id.etPsw, "fresh456"); root.tap(R.id.btLogin); AppHost.settle(2000)
        assertEquals(1, UserUtils.getSessionInfo()?.userInfo?.huid)
    }

    @Test
    fun aForgottenPasswordIsResetByEmail() {
        use(serverWith { getAsJsonArray("account")[0].asJsonObject.addProperty("binding_email", "demo@example.com") })
        val main = AppHost.main(guest = true)
        val root = main.window.decorView
        AppHost.click(root, "密码登录"); AppHost.click(root, "忘记密码"); AppHost.settle()
        AppHost.click(root, "邮箱找回"); AppHost.settle()
        val page = main.page(FindPswEmailFragment::class.java)
        page.type(R.id.etEmail, "demo@example.com"); page.tap(R.id.tvSendVerifyCode)
        page.type(R.id.etEmailValCode, server.smsCode("demo@example.com")); page.tap(R.id.btEmailSure)
        main.topView().type(R.id.etNewPsw, "fresh789"); main.topView().type(R.id.etAgainPsw, "fresh789"); main.topView().tap(R.id.btSure)
        root.type(R.id.etUserName, "demo@example.com"); root.type(R.id.etPsw, "fresh789"); root.tap(R.id.btLogin); AppHost.settle(2000)
        assertEquals(1, UserUtils.getSessionInfo()?.userInfo?.huid)
    }

    @Test
    fun logOutLeavesAGuest() {
        val main = AppHost.main()
        val root = main.window.decorView
        AppHost.click(root, "我的"); AppHost.settle()
        root.tap(R.id.ivSet); root.tap(R.id.btLoginOut); answerDialog("确定")
        assertTrue(UserUtils.isGuest())
        assertEquals(0, UserUtils.getSessionInfo()?.tokenInfo?.utkLogin)
    }
}
