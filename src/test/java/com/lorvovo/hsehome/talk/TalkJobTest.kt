package com.lorvovo.hsehome.talk

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.logInAs
import com.lorvovo.hsehome.account.popup
import com.lorvovo.hsehome.manage.logOut
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.root.adapter.TalkListAdapter
import com.lorvovo.hsehome.mvp.fragment.subject.adapter.SubjectCommentListAdapter
import jp.wasabeef.richeditor.RichEditor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import java.time.LocalDate

/** Jobs 56-63: discussions (41 of Chemicals; 42, not answered, the most viewed), subjects and topics, search, people's pages and follows. */
@RunWith(RobolectricTestRunner::class)
class TalkJobTest : TalkTest(withSubjectPost(certifiedDemo(more = { getAsJsonObject("utk_permission").remove("HHFE_PUB_DISCUSS_SPEC_SUBJECT") }, data = {
    getAsJsonArray("discuss")[0].asJsonObject.add("industry", JsonArray().apply { add(getAsJsonArray("base/storage/industry")[0]) })
    getAsJsonArray("discuss")[1].asJsonObject.addProperty("view_count", "30")
}))) {
    private fun tapText(res: Int) { AppHost.click(main.window.decorView, main.getString(res)); AppHost.settle() }
    private fun asModerator() {   // logged out (我的, its settings), then in as the moderator (Feng Shi, as data.json holds him), who acts as his company
        AppHost.open().window.decorView.logOut()
        main = logInAs("13300001300", "north123")
    }
    private fun menu(text: String): List<String> { row(text); return AppHost.texts(popup()).also { tapInPopup("取消") } }   // what the menu of the list row that shows [text] offers; closed again

    /** Fills the open discussion form (Chemicals, Fire safety), publishes it and goes to the discussions' list. */
    private fun publish(title: String, body: String) {
        view<EditText>(R.id.etTitle).setText(title)
        view<RichEditor>(R.id.reEditor).html = body
        main.tap(R.id.llIndustry)
        tag("Chemicals"); main.tap(R.id.btSure)
        main.tap(R.id.llSafe)
        tag("Fire safety"); main.tap(R.id.btSure)
        main.tap(R.id.cbAgree)
        main.tap(R.id.btPublish, 2000)
        AppHost.link("/discuss/home")
    }

    @Test
    fun publishADiscussionAddsItToTheList() {
        open("/discuss/edit")
        publish("Who signs off a hot-work permit?", "<p>The supervisor or the safety officer?</p>")
        assertShown("Who signs off a hot-work permit?")
        row("Who signs off a hot-work permit?")   // its page names me its author
        assertEquals("Demo", view<TextView>(R.id.tvUserName).text.toString())
    }

    /** Job 57: the administrator, who acts as his company, publishes a discussion: its page names the company its author. */
    @Test
    fun aDiscussionPublishedAsTheCompanyIsByTheCompany() {
        main = logInAs("13900000000", "admin123"); AppHost.link("/discuss/edit")
        publish("Who inspects the scaffolds?", "<p>Weekly, by a competent person?</p>")
        row("Who inspects the scaffolds?")
        assertEquals("Demo Safety Co.", view<TextView>(R.id.tvUserName).text.toString())
    }

    @Test
    fun readADiscussionAndLikeAnAnswer() {
        open("/discuss/home")
        row("How often should fire extinguishers be checked?")
        assertShown("How often should fire extinguishers be checked?", "Monthly, by the site's own checker.")
        main.tap(R.id.llButton, 2000)   // follow its author, Li Si
        assertTrue(server.items("member/focus").any { it.get("huid").asString == "1" && it.get("obj_id").asString == "2" })
        row("Monthly, by the site's own checker.")
        tapInPopup("点赞")
        assertEquals("3", view<RecyclerView>(R.id.rvComment).findViewById<TextView>(R.id.itemTvZan).text.toString())
        assertEquals(listOf("71" to "1"), server.items("comment/like").map { it.get("comment_id").asString to it.get("status").asString })
        AppHost.link("/discuss/details/41")   // opened again: my like is kept; Wang Wu's answer offers me 举报, not 删除
        assertEquals("3", view<RecyclerView>(R.id.rvComment).findViewById<TextView>(R.id.itemTvZan).text.toString())
        assertEquals(listOf("查看全部", "取消点赞", "举报", "取消"), menu("Monthly, by the site's own checker."))
        asModerator(); AppHost.link("/discuss/details/41")   // 删除 on others' answers too
        assertEquals(listOf("查看全部", "点赞", "举报", "删除", "取消"), menu("Monthly, by the site's own checker."))
        assertEquals(listOf("查看全部", "点赞", "举报", "删除", "取消"), menu("Ours are checked each quarter."))
    }

    @Test
    fun aReplyToAnAnswerIsListedUnderItWhenOpenedAgain() {
        val replies = { AppHost.link("/discuss/details/41"); row("Monthly, by the site's own checker."); tapInPopup(main.getString(R.string.see_all)) }
        main = AppHost.main(); replies()
        assertShown("Wang Wu", main.getString(R.string.talk_zhengwen))
        view<EditText>(R.id.etAnswerContent).setText("And after every use.")
        main.tap(R.id.btAnswer, 2000)
        replies()   // from the server's answers
        assertShown("And after every use.")
        assertEquals(listOf("删除", "取消"), menu("And after every use."))   // mine: 删除, not 举报
        asModerator(); replies()   // 删除 on another's reply too; his own reply is by his company's name
        assertEquals(listOf("删除", "举报", "取消"), menu("And after every use."))
        view<EditText>(R.id.etAnswerContent).setText("Weekly, on our sites."); main.tap(R.id.btAnswer, 2000); replies()
        assertEquals("Demo Safety North Co.", main.rowOf("Weekly, on our sites.").findViewById<TextView>(R.id.itemTvUserName).text.toString())
        row("Weekly, on our sites."); tapInPopup("删除"); replies()   // his own reply deleted from its menu: gone when opened again; Demo's stays
        assertEquals(listOf("And after every use."), shown().filter { it == "And after every use." || it == "Weekly, on our sites." })
    }

    @Test
    fun myOwnDiscussionIsDeletedFromItsMenu() {
        open("/discuss/details/42")   // Demo's
        main.tap(R.id.topMore)
        tapInPopup(main.getString(R.string.delete))   // not 举报: it is mine
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit)); AppHost.settle()
        assertTrue(server.items("discuss").none { it["dcs_id"]?.asString == "42" })
    }

    @Test
    fun myDiscussionsShowWhatIPublishedAndJoined() {
        open("/member/answer")
        assertShown("Which gloves for solvent work?")
        tapText(R.string.take_part_in_de)
        assertShown("How often should fire extinguishers be checked?")
    }

    @Test
    fun followASubjectAndSeeItsTopics() {
        open("/special-subject/detail?id=81")
        assertShown("Confined spaces", "#Gas testing#")
        tapText(R.string.following)
        assertShown(main.getString(R.string.had_care), main.getString(R.string.subject_follow_count, 14))
        main.tap(R.id.ivPublish)   // posting in a subject needs HHFE_PUB_DISCUSS_SPEC_SUBJECT
        assertEquals(main.getString(R.string.you_have_no_permission), AppHost.toast())
        main.tap(R.id.tvMoreTopic)
        assertShown("#Gas testing#", "2人加入")
    }

    @Test
    fun voteOnATopic() {
        open("/special-subject/topic?id=65")
        main.tap(R.id.tvVoteLeft)   // The supervisor
        assertEquals("感谢您宝贵的一票", AppHost.toast())
        assertEquals(View.VISIBLE, view<View>(R.id.tvVoteCheckLeft).visibility)   // my choice marked, on the left
        AppHost.link("/special-subject/topic?id=65")   // opened again: my vote stands
        assertEquals(View.VISIBLE, view<View>(R.id.tvVoteCheckLeft).visibility)
    }

    @Test
    fun replyToASubjectsPost() {
        open("/special-subject/detail?id=81")
        assertEquals(1, main.listed<SubjectCommentListAdapter>())   // its own post only
        assertShown("Name the rescue lead.", "回复3")   // the subject's guide, over its posts; the post's row with its replies' count
        main.tap(R.id.stvReply, 2000)   // the post's 回复 (not one of the guide's): its page, with the reply box open
        assertShown(main.getString(R.string.all_reply, "3"))   // its count, not 抢沙发
        val box = ShadowDialog.getLatestDialog()
        box.findViewById<EditText>(R.id.etReply).setText("The site's rescue lead.")
        AppHost.tap(box.findViewById(R.id.tvSend)); AppHost.settle()
        assertShown("The site's rescue lead.")
        assertTrue(shown().any { it.startsWith("${LocalDate.now()} ") })   // dated today
        assertEquals("91", server.items("discuss/reply")[0]["gdr_gd_id"].asString)   // under the post, as its page asks
        view<RecyclerView>(R.id.rvList).scrollBy(0, 3000); AppHost.settle()   // down to the replies: the top bar names the post's author
        assertEquals(View.VISIBLE, view<View>(R.id.clTitlePerson).visibility)
        AppHost.tap(main.rowOf("Note 1").findViewById(R.id.stvReply)); AppHost.settle()   // 回复 on Wang Wu's reply: the new reply names him
        val answer = ShadowDialog.getLatestDialog()
        answer.findViewById<EditText>(R.id.etReply).setText("Agreed.")
        AppHost.tap(answer.findViewById(R.id.tvSend)); AppHost.settle()
        assertShown("回复\"Wang Wu\"Agreed.")
        AppHost.link("/special-subject/detail?id=81"); assertShown("回复5")   // reopened: two more
        main.tap(R.id.stvReply, 2000); assertShown(main.getString(R.string.all_reply, "5"))
    }

    /** Job 60: the moderator (Feng Shi, as data.json holds him) deletes another's reply (Wang Wu's) on a subject's post's page, and the post (Li Si's) from the subject's page. */
    @Test
    fun theModeratorDeletesAnothersReplyAndPost() {
        fun menuOf(text: String, more: Int) { AppHost.tap(main.rowOf(text).findViewById(more)); AppHost.settle() }   // the menu [more] of the list row that shows [text]
        main = logInAs("13300001300", "north123"); AppHost.link("/special-subject/detail?id=81")
        main.tap(R.id.stvReply, 2000)   // the post's page
        menuOf("Note 1", R.id.ivSubCommentMore)
        tapInPopup(main.getString(R.string.delete))
        assertEquals(listOf("202", "203"), server.items("discuss/reply").map { it["gdr_id"].asString }.sorted())
        AppHost.link("/special-subject/detail?id=81")
        menuOf("Who keeps the rescue plan?", R.id.ivMore)
        tapInPopup(main.getString(R.string.delete))
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit)); AppHost.settle()
        assertTrue(server.items("discuss").none { it["gd_id"]?.asString == "91" })
    }

    @Test
    fun searchFindsByKeyword() {
        open("/search")
        view<EditText>(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH); AppHost.settle()   // an empty box searches its hint
        assertEquals(main.getString(R.string.search), view<EditText>(R.id.etSearch).text.toString())
        view<EditText>(R.id.etSearch).setText("extinguisher")
        view<EditText>(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH); AppHost.settle(2000)
        assertShown("How often should fire extinguishers be checked?")
        assertFalse(shown().contains("Work Safety Law"))
        row("How often should fire extinguishers be checked?")
        assertEquals("How often should fire extinguishers be checked?", view<TextView>(R.id.tvTalkTitle).text.toString())   // that discussion opens
    }

    @Test
    fun browseDiscussionsListsThem() {
        open("/discuss/home")
        assertShown("How often should fire extinguishers be checked?", "Which gloves for solvent work?")   // a row each on the phone screen
        assertEquals(2, main.listed<TalkListAdapter>())   // the discussions, no subject's post
        main.tap(R.id.llAll); tapInPopup(main.getString(R.string.re_men))   // sorted by 热门
        assertEquals(main.getString(R.string.re_men), view<TextView>(R.id.tvAll).text.toString())
    }

    /**
     * Job 56: 热门 lists the most viewed first and 等待回答 those no one answered; the filter lists the discussions of the
     * industry picked, and with none picked (全部, sent as 0) all of them.
     */
    @Test
    fun theSortAndTheIndustryFilterChangeTheList() {
        val fire = "How often should fire extinguishers be checked?"; val gloves = "Which gloves for solvent work?"
        fun titles() = shown().filter { it == fire || it == gloves }
        open("/discuss/home")
        main.tap(R.id.llAll); tapInPopup(main.getString(R.string.re_men))
        assertEquals(listOf(gloves, fire), titles())
        main.tap(R.id.llAll); tapInPopup(main.getString(R.string.waiting_answer))
        assertEquals(listOf(gloves), titles())
        main.tap(R.id.llAll); tapInPopup(main.getString(R.string.most_new))
        main.tap(R.id.llFilter); tapInPopup(main.getString(R.string.sure))   // none picked
        assertEquals(listOf(gloves, fire), titles())
        main.tap(R.id.llFilter); tapInPopup("Chemicals"); tapInPopup(main.getString(R.string.sure))
        assertEquals(listOf(fire), titles())
    }

    /** Job 56: the list starts at 最新, the newest first; its filter shows the industries on its first opening. */
    @Test
    fun theNewestComeFirstAndTheFilterShowsIndustriesAtOnce() {
        val fire = "How often should fire extinguishers be checked?"; val gloves = "Which gloves for solvent work?"
        open("/discuss/home")
        assertEquals(listOf(gloves, fire), shown().filter { it == fire || it == gloves })
        main.tap(R.id.llFilter); tapInPopup("Chemicals"); tapInPopup(main.getString(R.string.sure))
        assertEquals(listOf(fire), shown().filter { it == fire || it == gloves })
    }

    /** Job 56: with no industries or classes cached (the base data at start brought none), the filter shows those it fetches itself. */
    @Test
    fun theFilterShowsTheIndustriesAndClassesItFetches() {
        (StubServer::class.java.getDeclaredField("singles").apply { isAccessible = true }.get(server) as MutableMap<*, *>).remove("data/front_setting")
        open("/discuss/home")
        main.tap(R.id.llFilter)
        assertTrue(AppHost.texts(popup()).toString(), AppHost.texts(popup()).containsAll(listOf("Chemicals", "Fire safety")))
    }

    /** Job 59: my seeded discussion, edited from 我的问答, is listed there again. */
    @Test
    fun myDiscussionEditedFromMyDiscussionsIsListedAgain() {
        open("/member/answer")
        row("Which gloves for solvent work?")   // its menu
        tapInPopup(main.getString(R.string.edit))
        view<EditText>(R.id.etTitle).setText("Which gloves for solvents and acids?")
        main.tap(R.id.llIndustry); AppHost.click(main.window.decorView, "Chemicals"); main.tap(R.id.btSure)
        main.tap(R.id.llSafe); AppHost.click(main.window.decorView, "Fire safety"); main.tap(R.id.btSure)
        main.tap(R.id.cbAgree)
        main.tap(R.id.btPublish, 2000)
        AppHost.link("/member/answer")
        assertShown("Which gloves for solvents and acids?")
    }
}

/** How many items the lists of the screen that [A] adapters show hold. */
private inline fun <reified A : BaseQuickAdapter<*, *>> MainActivity.listed() = AppHost.views(window.decorView).mapNotNull { (it as? RecyclerView)?.adapter as? A }.sumOf { it.data.size }

/** [data] with subject 81's guide and five topics (its page shows four and a 'more') and, first of the discussions, a post of Li Si's in it with three replies. */
private fun withSubjectPost(data: String) = JsonParser.parseString(data).asJsonObject.apply {
    getAsJsonArray("special_subject")[0].asJsonObject.addProperty("discuss_guide", "Name the rescue lead.")
    val topics = JsonParser.parseString((1..5).joinToString(",", "[", "]") { """{"id": "6$it", "title": "${if (it == 1) "Gas testing" else "Topic $it"}", "discuss_count": 2}""" })
    getAsJsonArray("special_subject")[0].asJsonObject.add("topic_data", JsonObject().apply { add("items", topics); addProperty("total_count", 5) })
    val post = JsonParser.parseString("""{"id": "91", "gd_id": "91", "gd_module_id": "81", "gd_module_type": "30", "gd_content": "Who keeps the rescue plan?", "gd_huid": "2", "gd_utype": "1", "gd_showname": "Li Si", "create_cpy_id": "0"}""")
    add("discuss", JsonArray().apply { add(post); getAsJsonArray("discuss").forEach { add(it) } })
    add("discuss/reply", JsonParser.parseString((1..3).joinToString(",", "[", "]") { """{"gdr_id": "20$it", "gdr_gd_id": "91", "gdr_content": "Note $it", "gdr_showname": "Wang Wu", "gdr_utype": "1", "gdr_reply_tid": "0"}""" }))
}.toString()

/** The frame of the talk tests: [data] served and the app pointed at it; [open] logs in and follows a link. */
abstract class TalkTest(data: String = AppHost.data()) {
    protected val server = StubServer(data)
    protected lateinit var main: MainActivity

    @Before fun setUp() = AppHost.pointAt(server)
    @After fun tearDown() = AppHost.close(server)

    /** Logged in (unless [guest]), on the app link [path]. */
    protected fun open(path: String, guest: Boolean = false) { main = AppHost.main(guest); AppHost.link(path) }
    protected fun shown() = main.shown()
    protected fun assertShown(vararg texts: String) = assertTrue(shown().toString(), shown().containsAll(texts.toList()))
    protected fun <T : View> view(id: Int): T = main.view(id)
    protected fun tag(text: String) = main.tag(text)
    protected fun row(text: String) = main.row(text)
}

/** data.json, with the demo account real-name certified and holding the given permissions besides the common ones ([more] of its fields; [data], more data). */
fun certifiedDemo(vararg permissions: String, data: JsonObject.() -> Unit = {}, more: JsonObject.() -> Unit = {}) = AppHost.data {
    val demo = getAsJsonArray("account")[0].asJsonObject
    demo.add("verify_list", JsonParser.parseString("""{"REALNAME": {"verify_status": 1, "verify_code": "REALNAME"}}"""))
    demo.add("utk_permission", getAsJsonObject("permissions").deepCopy().apply { permissions.forEach { addProperty(it, 1) } })
    demo.more()
    data()
}

@Suppress("UNCHECKED_CAST")
fun StubServer.items(c: String): List<JsonObject> =
        (StubServer::class.java.getDeclaredField("cols").apply { isAccessible = true }.get(this) as Map<String, List<JsonObject>>)[c] ?: emptyList()

fun MainActivity.shown() = AppHost.texts(window.decorView)

/** The view [id] of the screen on top. */
fun <T : View> MainActivity.view(id: Int): T = (topFragment as Fragment).requireView().findViewById<T>(id)

/** Taps the view [id] of the screen on top as a user's next tap, and lets the answers come for [millis]. */
fun MainActivity.tap(id: Int, millis: Long = 1000) { AppHost.tap(view(id)); AppHost.settle(millis) }

/** Taps the tag [text] of a flow layout (its container takes the tap). */
fun MainActivity.tag(text: String) = AppHost.tap(AppHost.views(window.decorView).first { it is TextView && it.isShown && it.text == text }.parent as View)

/** The list row that shows [text]. */
fun MainActivity.rowOf(text: String): View {
    var v: View = AppHost.views(window.decorView).first { it is TextView && it.isShown && it.text.toString().trim() == text }
    while (v.parent !is RecyclerView) v = v.parent as View
    return v
}

/** Taps the list row that shows [text]. */
fun MainActivity.row(text: String) { AppHost.tap(rowOf(text)); AppHost.settle(2000) }

/** Taps [v] as a user's next tap (other areas' tests call it by this name). */
fun tap(v: View) = AppHost.tap(v)

/** Taps [text] in the popup shown last (the app's popups are PopupWindows), or the row that holds it. */
fun tapInPopup(text: String) {
    val root = Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    var v: View = AppHost.views(root).first { it is TextView && it.text.toString().trim() == text }
    while (!v.hasOnClickListeners() && v.parent !is RecyclerView && v.parent is View) v = v.parent as View
    AppHost.tap(v); AppHost.settle()
}
