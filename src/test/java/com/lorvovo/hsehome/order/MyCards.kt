package com.lorvovo.hsehome.order

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.R
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.io.File

/**
 * What the order and certification job tests share: the My tab's server-made menu (GET /v4/app-page/user-my-home), which
 * here lists one text card for each job's link, as the real server lists them; a tap on it goes through
 * UserUtils.handleSchemeUrl as on a device. The server's host is on the app's link whitelist, as AppHost.pointAt puts it.
 */
object MyCards {
    val links = listOf(
            "我的订单" to "/member/order", "我的销售" to "/member/sell", "我的钱包" to "/member/numerical/user_balance",
            "我的积分" to "/member/numerical/user_integral", "我的经验" to "/member/exp", "会员" to "/member/vip",
            "发票" to "/member/vip/invoice", "我的下载" to "/app-page/download/list", "认证" to "/member/attestation",
            "专家认证" to "/member/attestation/speciality", "企业资料" to "/my/company/info", "我的企业" to "/member/my-company")

    /** stubs/server/data.json with the My tab's card of [links]; [account] (JSON) is added to the demo account's data, then [change] made. */
    fun server(account: String = "{}", change: JsonObject.() -> Unit = {}) = StubServer(AppHost.data {
        change()
        val demo = getAsJsonArray("account")[0].asJsonObject
        JsonParser.parseString(account).asJsonObject.entrySet().forEach { (k, v) -> demo.add(k, v) }
        val home = getAsJsonObject("app-page/user-my-home") ?: JsonObject().also { add("app-page/user-my-home", it) }
        val cards = home.getAsJsonArray("card_items") ?: JsonArray().also { home.add("card_items", it) }
        cards.add(JsonObject().apply {
            addProperty("card_type", "func_menu_text"); addProperty("card_title", "我的服务")
            add("child_card_items", JsonArray().apply {
                links.forEach { (t, l) -> add(JsonObject().apply { addProperty("card_title", t); addProperty("link_url", l) }) }
            })
        })
    })

    /** MainActivity logged in as the demo account; its My tab open, the card [title] tapped. */
    fun open(title: String): MainActivity {
        val activity = AppHost.main()
        val root = activity.window.decorView
        for (text in listOf("我的", title)) {   // on a loaded machine the log-in and the server-made menu come late
            for (i in 1..30) if (AppHost.texts(root).none { it == text }) AppHost.settle(500)
            tap(root, text); AppHost.settle()
        }
        AppHost.settle(1000)
        return activity
    }

    /** Taps the shown text [text], or the nearest view around it that takes taps (a tab, a list row), as a user's next tap. */
    fun tap(root: View, text: String) {
        var v: View? = AppHost.views(root).first { it is TextView && it.isShown && it.text.toString().trim() == text }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        if (v != null) AppHost.tap(v) else AppHost.click(root, text)
    }

    /** Taps [text] in the window opened last (a popup selector). */
    fun pick(text: String) {
        @Suppress("UNCHECKED_CAST")
        val views = Class.forName("android.view.WindowManagerGlobal").let { c -> c.getDeclaredField("mViews").apply { isAccessible = true }.get(c.getMethod("getInstance").invoke(null)) } as List<View>
        tap(views.last(), text)
    }

    /** A picture (PNG, all [color]) for a picker to hand over. */
    fun picture(color: Int = Color.BLUE): File = File.createTempFile("photo", ".png").apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The picker the app started last (gallery, file chooser) answers with [file]. */
    fun choose(activity: MainActivity, file: File) {
        val started = shadowOf(activity).nextStartedActivityForResult ?: error("no picker was started")
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppHost.settle(2000)
    }

    fun top(activity: MainActivity) = activity.topFragment
}
