package com.lorvovo.hsehome.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.common.UserProtocolFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.util.EventBus
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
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
import org.robolectric.shadows.ShadowToast
import server.StubServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Jobs 12-24: the profile, account and settings jobs, from the My tab (NewMyFragment) and SetFragment. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobTest {
    private val server = StubServer(File("stubs/server/data.json").readText())
    private lateinit var main: MainActivity

    @Before fun setUp() { AppHost.pointAt(server); main = AppHost.main() }
    @After fun tearDown() = AppHost.close(server)

    @Test
    fun job12EditMyNickname() {
        myTab().findViewById<View>(R.id.ivUserHeadIcon).performClick(); AppHost.settle()   // -> my information
        tap(R.id.tvEditInformation)              // -> basic data
        tap(R.id.kvName)                         // -> nickname
        top().findViewById<EditText>(R.id.etNickName).setText("Safety Li")
        tap(R.id.rightTitle)
        assertEquals("Safety Li", serverGet("/v3/member/user/info")["nickname"].asString)
    }

    @Test
    fun job13ChangeMyBoundPhone() {
        personalData()
        tap(R.id.kvPhone)                        // -> current number
        tap(R.id.tvSendCode)                     // -> its code, sent to the current number on opening
        type(R.id.vciCode, server.smsCode("13800000000")!!)   // a full code is checked at once -> new number
        type(R.id.etNewPhone, "13900000001")
        tap(R.id.tvSendVerifyCode)
        type(R.id.etVerifyCode, server.smsCode("13900000001")!!)
        tap(R.id.tvSure)
        assertEquals("13900000001", serverGet("/v3/member/user/info")["binding_mobile"].asString)
        assertEquals("139****0001", UserUtils.getSessionInfo()?.userInfo?.bindingMobileShow)
    }

    @Test
    fun job14BindAnEmail() {
        personalData()
        tap(R.id.kvEmail)
        type(R.id.etEmail, "li@example.com")
        tap(R.id.rightTitle)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)         // "a confirmation mail was sent to ..."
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
    fun job16UnbindWeChat() {
        personalData()
        tap(R.id.kvWX)                           // bound (data.json), so a tap offers to unbind
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSubmit).performClick(); AppHost.settle()
        assertEquals(0, serverGet("/v3/member/user/info")["binding_weixin_status"].asInt)
        assertTrue("未绑定" in AppHost.texts(top()))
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
        assertEquals("LogOutAccountFragment", main.topFragment.javaClass.simpleName)
    }

    @Test
    fun job18TurnOffPersonalisedRecommendations() {
        myTab().findViewById<View>(R.id.ivSet).performClick(); AppHost.settle()
        tap(R.id.switchRecommend)
        assertFalse(SpUtils.getBoolean(main, UserUtils.getUserOrCompanyKey() + "SP_RECOMMEND", true))
        assertEquals("关闭成功", toast())
    }

    @Test
    fun job19SendFeedback() {
        myTab().findViewById<View>(R.id.ivSet).performClick(); AppHost.settle()
        tap(R.id.tvFeedBack)
        type(R.id.etContent, "The exam page freezes after question ten.")
        type(R.id.etPhone, "13800000000")
        tap(R.id.btSure)
        assertEquals("The exam page freezes after question ten.", serverGet("/v1/help/feedback")["content"].asString)
    }

    @Test
    fun job20ReadMyMessagesAndMarkThemRead() {
        myTab().findViewById<View>(R.id.ivMsg).performClick(); AppHost.settle()
        assertTrue("Your study plan starts next Monday." in AppHost.texts(top()))
        AppHost.click(top(), "全部已读"); AppHost.settle()
        val items = serverGet("/v3/notification/list?tpl_type=system")["items"].asJsonArray
        assertTrue(items.all { it.asJsonObject["read_status"].asString == "read" })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun job21ScanACertificateQrCode() {
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        myTab().findViewById<View>(R.id.tvMyScan).performClick(); AppHost.settle()
        val url = server.baseUrl + "/hsehome/cert/verify?code=C001"
        val picture = File(main.cacheDir, "code.png")
        picture.outputStream().use { QRCodeEncoder.syncEncodeQRCode(url, 400).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // the picture the album picker (rightTitle) hands back
        (main.topFragment as Fragment).onActivityResult(90, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        AppHost.settle(3000)
        println("DIAG scan " + main.topFragment.javaClass.simpleName + " " + toast() + " " + AppHost.texts(top()))
        assertEquals(url, shadowOf(top().webView()).lastLoadedUrl)
        assertTrue("查询结果" in AppHost.texts(top()))
    }

    @Test
    fun job22SwitchToMyOrganisationIdentity() {
        myTab().findViewById<View>(R.id.ivSet).performClick(); AppHost.settle()
        tap(R.id.tvIssue)                        // a help page; its script asks to switch
        (shadowOf(top().webView()).getJavascriptInterface("HSE") as MyWebViewFragment.JsBridge).switchUserType()
        AppHost.settle(2000)
        assertFalse(UserUtils.isPersonalMode())
    }

    @Test
    fun job23OpenTheUserAgreementPage() {
        myTab().findViewById<View>(R.id.ivSet).performClick(); AppHost.settle()
        tap(R.id.tvUserProtocol)
        assertEquals(server.baseUrl + "/help/user", shadowOf(top().webView()).lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("wap_token=" + UserUtils.getUtk()))
    }

    @Test
    fun job24AcceptTheUpdatedUserAgreement() {
        agreementPage()
        top().findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        tap(R.id.ivAgreeAndUse)
        assertEquals(2, serverGet("/v3/member/user/info")["read_up_ver"].asInt)
        assertFalse(main.topFragment is UserProtocolFragment)
    }

    // ---- helpers ----
    /** The page the session's newer agreement version (session.other.newset_up_ver) calls for; nothing in the tree opens it yet. */
    private fun agreementPage() {
        EventBus.post(StartFragmentEvent(UserProtocolFragment.newInstance(false))); AppHost.settle()
    }

    /** Personal data, from the user name on the My tab. */
    private fun personalData() { myTab().findViewById<View>(R.id.tvUserName).performClick(); AppHost.settle() }

    /** The text of the latest toast (the app's toasts are a layout with a toastText view). */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toastText)?.text?.toString()

    private fun type(id: Int, text: String) { top().findViewById<EditText>(id).setText(text); AppHost.settle() }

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
        AppHost.click(main.window.decorView, "我的"); AppHost.settle()
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
        return all(main.supportFragmentManager.fragments).first { it is NewMyFragment }.requireView()
    }

    private fun top(): View = (main.topFragment as Fragment).requireView()

    private fun tap(id: Int) { top().findViewById<View>(id).performClick(); AppHost.settle(); println("DIAG top " + main.topFragment.javaClass.simpleName + " " + AppHost.texts(top())) }

    /** What the server holds now, read as the app would with the current session. */
    private fun serverGet(path: String): JsonObject {
        val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        c.setRequestProperty("x-token", UserUtils.getUtk())
        return JsonParser.parseString(c.inputStream.readBytes().toString(Charsets.UTF_8)).asJsonObject["data"].asJsonObject
    }
}
