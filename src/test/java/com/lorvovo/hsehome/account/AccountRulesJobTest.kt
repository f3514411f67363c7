package com.lorvovo.hsehome.account

import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.view.RegPersonFragment
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The checks and refusals the account jobs rest on. */
class AccountRulesJobTest : ServerTest(AppHost.data { idCardLoginShown() }) {
    @Test
    fun codeLoginWantsAPhoneTheAgreementAndTheCodeSent() {
        val root = AppHost.main(guest = true).window.decorView
        root.type(R.id.etVerifyPhone, "1380000"); root.tap(R.id.tvSendVerifyCode)
        assertEquals("请输入正确的手机号", AppHost.toast())
        // The seven-digit number is refused before any request is sent, so the server holds no
        // code for it.
        assertNull(server.smsCode("1380000"))
        root.type(R.id.etVerifyPhone, "13800000000"); root.tap(R.id.tvSendVerifyCode)
        // The typed code always differs from the one the server sent: if the sent code is
        // "000000", "111111" is typed, otherwise "000000".
        root.type(R.id.etVerify, if (server.smsCode("13800000000") == "000000") "111111" else "000000"); root.tap(R.id.btLogin)
        assertEquals("请勾选用户协议", AppHost.toast())
        // Once the agreement is ticked, the wrong code reaches the server, which refuses it, and
        // the user stays a guest.
        root.tick(); root.tap(R.id.btLogin)
        assertEquals("wrong verification code", AppHost.toast())
        assertTrue(UserUtils.isGuest())
    }

    @Test
    fun idCardLoginWantsAValidIdNumber() {
        val root = AppHost.main(guest = true).window.decorView
        AppHost.click(root, "身份证登录")
        // The agreement is ticked and a name is given, so only the ID-number check can refuse the
        // login.
        root.type(R.id.etRealName, "Zhang San"); root.type(R.id.etIdCardNumber, "110101199001011234"); root.tick(); root.tap(R.id.btLogin)
        assertEquals("请输入正确的身份证号", AppHost.toast())
        assertTrue(UserUtils.isGuest())
    }

    @Test
    fun registrationChecksTheNickThePasswordAndTheCode() {
        val main = AppHost.main(guest = true)
        AppHost.link("/account/reg")
        val page = main.page(RegPersonFragment::class.java)
        // The one-character nick "L" is below the 2-16 range, while the password "lisi123" (7
        // characters) passes, so the nick check is the one that fires.
        page.type(R.id.etUserNick, "L"); page.type(R.id.etPhone, "13900000002"); page.type(R.id.etPhoneValCode, "123456")
        page.type(R.id.etPsw, "lisi123"); page.tick(); page.tap(R.id.btNext)
        assertEquals("请输入2-16位昵称", AppHost.toast())
        // With the nick fixed, the two-character password "li" falls below the 6-16 range.
        page.type(R.id.etUserNick, "Li Si"); page.type(R.id.etPsw, "li"); page.tap(R.id.btNext)
        assertEquals("请输入6-16位密码", AppHost.toast())
        page.type(R.id.etPsw, "lisi123"); page.tap(R.id.btNext)   // no code was sent to this phone
        assertEquals("wrong verification code", AppHost.toast())
        assertTrue(UserUtils.isGuest())
    }

    @Test
    fun aLoggedInUserIsNotOfferedRegistration() {
        val main = AppHost.main()
        AppHost.link("/account/reg")   // a web page's register link
        assertEquals("您已登录", AppHost.toast())
        // The registration page is never pushed, so the root page stays on top.
        assertEquals("RootFragment", main.top())
    }

    @Test
    fun recoveryRefusesAnUnknownPhoneAndTwoDifferentPasswords() {
        val main = AppHost.main(guest = true)
        val page = main.recovery()
        page.type(R.id.etPhone, "13912345678"); page.tap(R.id.tvSendVerifyCode)
        assertEquals("no account with this address", AppHost.toast())
        assertTrue(page.findViewById<TextView>(R.id.tvSendVerifyCode).isEnabled)   // no countdown
        // A phone that has an account passes the code step and reaches the new-password page.
        page.verify(server, R.id.etPhone, "13800000000", R.id.etPhoneValCode, R.id.btPhoneSure)
        // The two passwords differ only in their last character.
        main.newPassword("fresh456", "fresh457")
        assertEquals("两次输入的密码不一致", AppHost.toast())
        assertEquals("SetPswFragment", main.top())
    }

    @Test
    fun aRedPacketIsClaimedOnce() {
        val main = AppHost.main()
        // The first tap claims the packet; the second is refused by a popup.
        repeat(2) { main.redPacketPage().tap(R.id.viewGetRedPacket); AppHost.settle() }
        assertEquals("您已领取过红包", AppHost.texts(popup()).first())
    }
}
