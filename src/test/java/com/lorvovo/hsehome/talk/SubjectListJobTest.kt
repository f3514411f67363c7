package com.lorvovo.hsehome.talk

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.logInAs
import com.lorvovo.hsehome.account.popup
import com.lorvovo.hsehome.order.MyCards
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog

/** Job 60 from the document library, which shows the special subjects (a section of its home): their list, one opened, and a post in it. */
@RunWith(RobolectricTestRunner::class)
class SubjectListJobTest : TalkTest(certifiedDemo(data = {
    getAsJsonObject("page/document_home").add("spec_data", JsonParser.parseString("""{"total_count": 2, "items": [{"ss_id": "81", "title": "Confined spaces"}, {"ss_id": "51", "title": "Hot work safety"}]}"""))
    add("special_subject_relation", JsonParser.parseString("""[{"id": "91", "ss_id": "81", "module_id": "none", "hd_title": "Permit to work form"}]"""))   // a subject's document that comes without its format data
})) {
    /** A subject's document that comes without its format data (no file type icon) is listed by its title on the subject's 专题资料. */
    @Test
    fun aSubjectsDocumentWithoutFormatDataIsListed() {
        open("/special-subject/detail?id=81")
        AppHost.click(main.window.decorView, "专题资料"); AppHost.settle()
        assertShown("Permit to work form")
    }

    @Test
    fun theSubjectsAreListedARowEachAndOneOpensForAPost() {
        AppHost.allowFiles()
        open("/document/list")
        var head: View = AppHost.views(main.window.decorView).first { it is TextView && it.isShown && it.text == main.getString(R.string.subject) }
        while (head.parent !is RecyclerView) head = head.parent as View
        AppHost.tap(head.findViewById(R.id.itemIvMore)); AppHost.settle(2000)   // the section's 'more'
        val names = AppHost.texts(view<RecyclerView>(R.id.rvList)).filter { it == "Confined spaces" || it == "Hot work safety" }
        assertEquals(listOf("Confined spaces", "Hot work safety"), names)   // a row each on the phone screen
        main.row("Confined spaces")
        assertShown("Confined spaces", main.getString(R.string.following))
        main.tap(R.id.ivPublish)   // a post: a picture picked, then removed before it is sent
        view<EditText>(R.id.etInput).setText("Who signs the entry permit?")
        main.tap(R.id.ivImg); MyCards.pick(main.getString(R.string.get_from_photo_or_file)); AppHost.settle()   // the add tile
        MyCards.choose(main, MyCards.picture())
        val pictures = view<RecyclerView>(R.id.rvList).adapter!!
        assertEquals(2, pictures.itemCount)   // the picture and the add tile
        main.tap(R.id.ivDelete)   // the picture's
        assertEquals(1, pictures.itemCount)
        main.tap(R.id.rightTitle, 2000)
        assertFalse(server.items("discuss").first { it["gd_content"]?.asString == "Who signs the entry permit?" }.has("gd_img_ids"))
    }

    /** Job 60: my post in a topic is counted on the topic's page (1讨论), as all its posts are; it is listed under my name, and its page offers no 关注 on myself; my replies there, from the box its 回复 opens and from the page's 回复 bar, show my name. */
    @Test
    fun myPostInATopicIsCountedOnItsPage() {
        open("/special-subject/topic?id=65")
        main.tap(R.id.ivPublish)
        view<EditText>(R.id.etInput).setText("The supervisor, who stays outside.")
        main.tap(R.id.rightTitle, 2000)
        assertEquals(main.getString(R.string.topic_discus_count, "1"), view<TextView>(R.id.tvTopicCount).text.toString())
        var mine: View = AppHost.views(main.window.decorView).first { it is TextView && it.isShown && it.text == "The supervisor, who stays outside." }
        while (mine.parent !is RecyclerView) mine = mine.parent as View
        assertEquals("Demo", mine.findViewById<TextView>(R.id.tvName).text.toString())
        AppHost.tap(mine.findViewById(R.id.stvReply)); AppHost.settle(2000)   // its page, with the reply box open
        assertFalse(view<RecyclerView>(R.id.rvList).findViewById<View>(R.id.flAttention).isShown)
        fun reply(text: String) = ShadowDialog.getLatestDialog().run { findViewById<EditText>(R.id.etReply).setText(text); AppHost.tap(findViewById<View>(R.id.tvSend)); AppHost.settle() }
        reply("Named on the permit.")
        val bar = (view<View>(R.id.rvList).parent as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) }.single { it.id == R.id.tvReply } }   // the page's 回复 bar (its rows hold a tvReply too)
        AppHost.tap(bar); reply("And he signs it off.")
        for (r in listOf("Named on the permit.", "And he signs it off.")) assertEquals("Demo", main.rowOf(r).findViewById<TextView>(R.id.tvShowName).text.toString())
        fun menu() { AppHost.tap(main.rowOf("And he signs it off.").findViewById(R.id.ivSubCommentMore)); AppHost.settle() }   // my reply's menu
        fun reopen() { main.onBackPressed(); AppHost.settle(); AppHost.tap(main.rowOf("The supervisor, who stays outside.").findViewById(R.id.stvReply)); AppHost.settle(2000) }   // the post's page, anew
        menu(); assertEquals(listOf(main.getString(R.string.delete)), AppHost.texts(popup()))   // as sent: mine, to delete
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()
        reopen(); menu(); tapInPopup(main.getString(R.string.delete))   // as listed, too
        assertEquals(listOf("Named on the permit."), server.items("discuss/reply").map { it["gdr_content"].asString })
        assertFalse(shown().contains("And he signs it off."))
        reopen()
        assertShown("Named on the permit.")
        assertFalse(shown().contains("And he signs it off."))
    }

    /** Job 60: the administrator, who acts as his company, posts in a topic: the post is listed by the company's name. */
    @Test
    fun aPostAsTheCompanyIsListedByTheCompany() {
        main = logInAs("13900000000", "admin123"); AppHost.link("/special-subject/topic?id=65")
        main.tap(R.id.ivPublish)
        view<EditText>(R.id.etInput).setText("Our permit office keeps it.")
        main.tap(R.id.rightTitle, 2000)
        var post: View = AppHost.views(main.window.decorView).first { it is TextView && it.isShown && it.text == "Our permit office keeps it." }
        while (post.parent !is RecyclerView) post = post.parent as View
        assertEquals("Demo Safety Co.", post.findViewById<TextView>(R.id.tvName).text.toString())
    }
}
