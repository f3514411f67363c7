package com.lorvovo.hsehome.product

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.io.File

/** What the document and law job tests share. */
object Docs {
    /** A tall phone screen, so that the libraries' lists show their rows without scrolling. */
    const val SCREEN = "w360dp-h1600dp"

    /**
     * stubs/server with its data, the demo account verified by real name and holding the flags of the document jobs
     * (comment, reply, report, publish, order, add to a subject).
     */
    fun server(): StubServer {
        val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        for (flag in listOf("PUB_PRODUCT_SCORE", "PUB_PRODUCT_SUBCOMMENT", "PUB_REPORT", "ADMIN_PRODUCT", "PUB_FREE_PRODUCT",
                "PUB_PAY_PRODUCT", "PUB_INTEGRAL_PRODUCT", "FRT_USER_ORDER_CREATE")) data.getAsJsonObject("permissions").addProperty("HHFE_$flag", 1)
        data.getAsJsonArray("account")[0].asJsonObject.add("verify_list", JsonParser.parseString("""{"REALNAME": {"verify_status": 1}}"""))
        return StubServer(data.toString()).also { current = it }
    }

    /** Opens the document ranking from the library's ranking section ('发布排行', its 'more'). */
    fun openRanking(main: MainActivity) {
        AppHost.link("/document/list")
        var row: View = AppHost.views(top(main)).first { it is TextView && it.text.toString() == "发布排行" }
        while (row.parent !is RecyclerView) row = row.parent as View
        row.findViewById<View>(com.lorvovo.hsehome.R.id.itemIvMore).performClick()
        AppHost.settle(2000)
    }

    /** The view of the screen on top. */
    fun top(main: MainActivity): View = (main.topFragment as Fragment).requireView()

    /** The texts the screen on top shows. */
    fun texts(main: MainActivity) = AppHost.texts(top(main))

    /** Taps the list row that shows [text] (the row, not the text: list items listen on their whole view). */
    fun tapRow(root: View, text: String) {
        var v: View = AppHost.views(root).first { it is TextView && it.isShown && it.text.toString().trim() == text }
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
        AppHost.settle(2000)
    }

    /** Taps the view [id] of the screen on top, outside its lists (the screens' placeholder layouts repeat ids in list headers). */
    fun tap(main: MainActivity, id: Int) {
        AppHost.views(top(main)).first { v -> v.id == id && generateSequence(v.parent) { it.parent }.none { it is RecyclerView } }.performClick()
        AppHost.settle(2000)
    }

    /** Taps the view [id] of a list row (the screens' placeholder layouts may hold the same id outside the list too). */
    fun tapInList(root: View, id: Int) {
        AppHost.views(root).first { v -> v.id == id && v.hasOnClickListeners() && generateSequence(v.parent) { it.parent }.any { it is RecyclerView } }.performClick()
        AppHost.settle(2000)
    }

    /** Scrolls the lists of the screen on top to their ends, as a user does to reach their last rows. */
    fun scrollToEnd(main: MainActivity) {
        AppHost.views(top(main)).filterIsInstance<RecyclerView>().forEach { rv -> rv.adapter?.let { if (it.itemCount > 0) rv.scrollToPosition(it.itemCount - 1) } }
        AppHost.settle(500)
    }

    /** The content of the popup shown last. */
    fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    private lateinit var current: StubServer
}
