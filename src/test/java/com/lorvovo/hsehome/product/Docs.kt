package com.lorvovo.hsehome.product

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.logInAs
import com.lorvovo.hsehome.manage.Admin
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/**
 * What the document and law job tests share: stubs/server with the demo account verified by real name and holding, besides
 * the seed's flags, 50 yuan to draw on and 5 points,
 * logged in; Li Si's documents 44 and 45 at 3 points each, 46 and 47 free; Wang Wu's comment on document 41 with Zhao Liu's reply and his own;
 * document 48 of the administrator's company (Demo Safety Co.) at 15 yuan, which the administrator may make free;
 * twenty more special subjects (Subject 300 to 319), so that 加入专题 lists them on two pages of 20.
 */
@RunWith(RobolectricTestRunner::class)
abstract class Docs {
    val server = StubServer(AppHost.data {
        getAsJsonArray("account")[0].asJsonObject.add("verify_list", JsonParser.parseString("""{"REALNAME": {"verify_status": 1}}"""))
        getAsJsonArray("account")[0].asJsonObject.add("user_finance", JsonParser.parseString("""{"fa_balance": 5000, "fa_canwd_money": 5000}"""))
        getAsJsonArray("account")[0].asJsonObject.addProperty("integral_count", 5)
        val paid = getAsJsonArray("document")[1].asJsonObject
        val free = getAsJsonArray("document")[0].asJsonObject
        for (id in 46..47) {   // Li Si's free documents, each with its file
            getAsJsonArray("document").add(free.deepCopy().apply { addProperty("id", id); addProperty("hd_id", "$id"); addProperty("hd_title", "Ladder check $id"); addProperty("hd_obj_id", "2"); addProperty("huid", "2"); addProperty("showname", "Li Si") })
            getAsJsonArray("upload").add(JsonParser.parseString("""{"id": "${id}01", "hd_id": "$id", "file_save_name": "ladder-check-$id.pdf", "content": "%PDF-1.4 Ladder check $id"}"""))
        }
        for (id in 44..45) getAsJsonArray("document").add(paid.deepCopy().apply { addProperty("id", id); addProperty("hd_id", "$id"); addProperty("hd_title", "Gas test log $id"); addProperty("hd_pay_type", "2"); addProperty("hd_pay_value", "3") })
        getAsJsonArray("document").add(JsonParser.parseString("""{"id": 48, "hd_id": "48", "hd_title": "Forklift inspection sheet", "hd_ext": "pdf", "hd_obj_type": "company", "hd_obj_id": "41", "huid": "2",
            "company_name": "Demo Safety Co.", "hd_type": "1", "hd_pay_type": "1", "hd_pay_value": "1500", "real_price": "15.00", "hd_cls_id": "61", "cla_name": "Fire safety",
            "industries": [{"idst_id": "51", "name": "Chemicals"}], "hd_format_id": "1", "format_data": ["pdf", "PDF", "pdf.png"]}"""))
        getAsJsonArray("my_document").add(getAsJsonArray("document").last().asJsonObject.deepCopy().apply { addProperty("hm_type", "pub"); addProperty("hc_id", ""); addProperty("hd_pay_value_str", "¥15.00") })   // 48 among Li Si's published documents, as he published it
        getAsJsonArray("comment").add(JsonParser.parseString("""{"id": "91", "hc_id": "91", "hc_module": "document", "hc_module_id": "41", "hc_obj_id": "3", "hc_obj_type": "user",
            "showname": "Wang Wu", "hc_content": "Is there a version for tank entry?", "hc_create_time": "1704070800", "hce_reply_nums": 2}"""))
        add("comment/reply", JsonParser.parseString("""[{"id": "92", "hcr_id": "92", "hc_id": "91", "hcr_obj_id": "4", "hcr_obj_type": "user", "showname": "Zhao Liu",
            "hcr_content": "Section 5 covers tanks.", "hcr_to_obj_id": "0", "hcr_create_time": "1704074400"},
            {"id": "93", "hcr_id": "93", "hc_id": "91", "hcr_obj_id": "3", "hcr_obj_type": "user", "showname": "Wang Wu", "hcr_content": "Tank entry is in annex B.", "hcr_to_obj_id": "0", "hcr_create_time": "1704078000"}]"""))
        for (id in 300..319) getAsJsonArray("special_subject").add(JsonParser.parseString("""{"id": "$id", "ss_id": "$id", "title": "Subject $id"}"""))
    })
    lateinit var main: MainActivity

    @Before fun logIn() { AppHost.pointAt(server); main = AppHost.main() }
    @After fun close() = AppHost.close(server)

    /** The demo account logs out, and the administrator logs in (as the company), or, [moderator], Feng Shi, who holds the moderator flags. */
    fun asAdmin(moderator: Boolean = false) {
        AppHost.click(main.window.decorView, "我的"); AppHost.settle()
        AppHost.tap(main.findViewById(R.id.ivSet)); AppHost.settle()
        AppHost.tap(main.findViewById(R.id.btLoginOut)); AppHost.settle()
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, "确定"); AppHost.settle(2000)
        main = if (moderator) logInAs("13300001300", "north123") else Admin.main()
    }

    /** Opens the document ranking from the library's ranking section ('发布排行', its 'more'). */
    fun openRanking() {
        AppHost.link("/document/list")
        AppHost.tap(row("发布排行").findViewById(R.id.itemIvMore))
        AppHost.settle(2000)
    }

    /** The view of the screen on top. */
    fun top(): View = (main.topFragment as Fragment).requireView()

    /** The texts the screen on top shows. */
    fun texts() = AppHost.texts(top())

    /** The list row that shows [text] (the row, not the text: list items listen on their whole view). */
    fun row(text: String, root: View = top()): View {
        var v: View = AppHost.views(root).first { it is TextView && it.isShown && it.text.toString().trim() == text }
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** Taps, as a user, the list row that shows [text]. */
    fun tapRow(text: String, root: View = top()) {
        AppHost.tap(row(text, root))
        AppHost.settle(2000)
    }

    /**
     * Taps the view [id] of the screen on top outside its lists or, [inList], the one of a list row that takes taps (the
     * screens' placeholder layouts repeat ids in list headers).
     */
    fun tap(id: Int, inList: Boolean = false) {
        AppHost.views(top()).first { v -> v.id == id && (!inList || v.hasOnClickListeners()) && generateSequence(v.parent) { it.parent }.any { it is RecyclerView } == inList }.let(AppHost::tap)
        AppHost.settle(2000)
    }

    /** Scrolls the lists of the screen on top to their ends, as a user does to reach their last rows. */
    fun scrollToEnd() {
        AppHost.views(top()).filterIsInstance<RecyclerView>().forEach { rv -> rv.adapter?.let { if (it.itemCount > 0) rv.scrollToPosition(it.itemCount - 1) } }
        AppHost.settle(500)
    }

    /** Chooses [entry] in the menu (the top bar's more) of document 42. */
    fun menu(entry: String) {
        AppHost.link("/document/details/42")
        tap(R.id.topMore)
        tapRow(entry, popup())
    }

    /** Pays the order on the payment page from the balance, with the demo account's password. */
    fun payFromBalance() {
        tap(R.id.llPayYu)
        top().findViewById<EditText>(R.id.etPsw).setText("demo123")
        tap(R.id.btPay)
    }

    /** The content of the popup shown last. */
    fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
}
