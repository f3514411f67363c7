package com.lorvovo.hsehome.talk

import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import android.view.View
import androidx.fragment.app.Fragment
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovo.hsehome.R
import jp.wasabeef.richeditor.RichEditor
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.StubServer
import java.io.File

/** Jobs 56-63: discussions, subjects and topics, search, people's pages and follows. */
@RunWith(RobolectricTestRunner::class)
class TalkJobTest {
    private val server = StubServer(certifiedDemo("HHFE_PUB_DISCUSS", "HHFE_PUB_DISCUSS_SUBCOMMENT", "HHFE_COMM_LIKE"))

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    private lateinit var main: MainActivity

    /** Opens [path] as a home/My card with that link does (its tap goes to UserUtils.handleSchemeUrl). */
    private fun link(path: String) {
        UserUtils.handleSchemeUrl("https://m.portal.example$path")
        AppHost.settle(2000)
    }

    private fun shown() = AppHost.texts(main.window.decorView)

    /** The view [id] of the screen on top. */
    private fun <T : View> view(id: Int): T = (main.topFragment as Fragment).requireView().findViewById<T>(id)

    /** Taps the tag [text] of a flow layout (its container takes the tap). */
    private fun tag(text: String) = (AppHost.views(main.window.decorView).first { it is TextView && it.isShown && it.text == text }.parent as View).performClick()

    @Test
    fun publishADiscussionAddsItToTheList() {
        main = AppHost.main()
        link("/discuss/edit")
        view<EditText>(R.id.etTitle).setText("Who signs off a hot-work permit?")
        view<RichEditor>(R.id.reEditor).html = "<p>The supervisor or the safety officer?</p>"
        view<View>(R.id.llIndustry).performClick(); AppHost.settle()
        tag("Chemicals"); view<View>(R.id.btSure).performClick(); AppHost.settle()
        view<View>(R.id.llSafe).performClick(); AppHost.settle()
        tag("Fire safety"); view<View>(R.id.btSure).performClick(); AppHost.settle()
        view<CheckBox>(R.id.cbAgree).isChecked = true
        view<View>(R.id.btPublish).performClick(); AppHost.settle(2000)
        link("/discuss/home")
        assertTrue(shown().contains("Who signs off a hot-work permit?"))
    }

    @Test
    fun browseDiscussionsListsThem() {
        main = AppHost.main()
        link("/discuss/home")
        assertTrue(shown().contains("How often should fire extinguishers be checked?"))
    }
}

/** data.json, with the demo account real-name certified and holding the given permissions besides the common ones. */
fun certifiedDemo(vararg permissions: String): String {
    val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
    val demo = data.getAsJsonArray("account")[0].asJsonObject
    demo.add("verify_list", JsonParser.parseString("""{"REALNAME": {"verify_status": 1, "verify_code": "REALNAME"}}"""))
    demo.add("utk_permission", data.getAsJsonObject("permissions").deepCopy().apply { permissions.forEach { addProperty(it, 1) } })
    return data.toString()
}

@Suppress("UNCHECKED_CAST")
fun StubServer.items(c: String): List<com.google.gson.JsonObject> =
        (StubServer::class.java.getDeclaredField("cols").apply { isAccessible = true }.get(this) as Map<String, List<com.google.gson.JsonObject>>)[c] ?: emptyList()

/** The text of the latest toast (the app's toasts carry their own view). */
fun lastToast(): String? = ShadowToast.getLatestToast()?.let { t -> t.view?.let { v -> AppHost.views(v).filterIsInstance<TextView>().joinToString(" ") { it.text } } ?: ShadowToast.getTextOfLatestToast() }
