package com.lorvovo.hsehome.product

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.product.view.JiuBaoFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductCommentFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductListFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductPubCommentFragment
import com.lorvovo.hsehome.rootui.RootFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Jobs 46-49: the document library, a document's page, its comments, reports. */
class DocumentLibraryJobTest : Docs() {
    /** Job 46: the library shows its hot documents; its banner opens the category list the server fills. */
    @Test
    fun theLibraryShowsHotDocumentsAndTheCategoryList() {
        AppHost.link("/document/list")
        assertTrue(texts().containsAll(listOf("Confined space entry checklist", "Hot work permit template")))
        tap(R.id.ivBanner, inList = true)
        assertTrue(main.topFragment is ProductListFragment)
        assertTrue(texts().contains("Hot work permit template"))
    }

    /** Job 46: in the category list's 筛选, a category picked, unpicked and picked again shows its subcategories again. */
    @Test
    fun aCategoryPickedAgainInTheFilterShowsItsSubcategories() {
        AppHost.link("/document/list")
        tap(R.id.ivBanner, inList = true)
        tap(R.id.tvFilter)
        repeat(3) { AppHost.click(popup(), "防爆电气"); AppHost.settle() }
        assertTrue(AppHost.texts(popup()).toString(), AppHost.texts(popup()).contains("Static control"))
    }

    /** Job 47: a document opens from the library; like, collect and following its author reach the server, the like count follows. */
    @Test
    fun aDocumentIsLikedAndCollectedAndItsAuthorFollowed() {
        AppHost.link("/document/list")
        tapRow("Hot work permit template")
        assertTrue(main.topFragment is ProductDetailNewFragment)
        tap(R.id.tvLike)
        tap(R.id.tvCollect)
        assertTrue(AppHost.views(top()).any { it.id == R.id.tvLikeNumber && (it as TextView).text == "4" })
        val doc = AppHost.get("/v3/document/info?id=42")
        assertEquals(1, doc["like_status"].asInt)
        assertEquals(1, doc["collection_status"].asInt)
        tap(R.id.btAttention)
        AppHost.link("/document/details/42")   // the page again: its author stays followed
        assertTrue(AppHost.views(top()).any { it.id == R.id.btAttention && (it as TextView).text == main.getString(R.string.had_care) })
    }

    /** Job 47: a tip of 2 points to Li Si for document 42 is taken from my 5 points, and the page's 赞赏 block then counts me. */
    @Test
    fun aTipIsTakenFromMyPointsAndCountsMe() {
        AppHost.link("/document/details/42")
        scrollToEnd()
        tap(R.id.tvAppreciate, inList = true)
        tapRow("2积分", popup())
        AppHost.tap(popup().findViewById(R.id.tvConfirm)); AppHost.settle(2000)
        assertEquals("感谢你的赞赏！", AppHost.toast())
        assertTrue(texts().contains("1人赞赏了作者"))
        assertEquals(3, AppHost.get("/v3/member/user/info")["integral_count"].asInt)
    }

    /**
     * Jobs 47, 68 and 69: a document bought and left unpaid is listed in 我的购买 as 待付款; paid from there (its details' 去支付)
     * by the balance, it is listed paid, its details say so (支付方式), and its author (the administrator's account) finds the
     * sale in his 我的售出 at its price, and in its details how it was paid.
     */
    @Test
    fun aBoughtDocumentIsListedInMyPurchasesAndPaidFromThere() {
        AppHost.link("/document/list")
        tapRow("Hot work permit template")
        tap(R.id.btRight)   // 购买: the payment page of its unpaid order, left
        AppHost.link("/member/order")
        assertTrue(texts().toString(), texts().containsAll(listOf("Hot work permit template", "待付款", "去付款")))
        tapRow("待付款")
        tap(R.id.ivGoPay)
        payFromBalance()
        AppHost.link("/member/order")
        assertTrue(texts().toString(), texts().containsAll(listOf("Hot work permit template", "已付款")))
        tapRow("已付款")
        assertTrue(texts().toString(), texts().contains("支付方式：余额支付"))
        while (main.topFragment !is RootFragment) { main.onBackPressed(); AppHost.settle() }   // back to the tabs
        asAdmin()
        AppHost.link("/member/sell")
        assertTrue(texts().toString(), texts().containsAll(listOf("Hot work permit template", "Demo", "¥20.00")))
        tapRow("Hot work permit template")
        assertTrue(texts().toString(), texts().contains("支付方式：余额支付"))
    }

    /**
     * Job 48: a comment written on a document's page reaches the server and shows under the document, dated today, the
     * document's only comment; its 回复 opens the comment's page, where a reply is sent, both under my name; its menu,
     * mine, deletes it (and offers no report). Another's reply (Zhao Liu's, under Wang Wu's comment on document 41) is
     * reported from its menu.
     */
    @Test
    fun aCommentIsPublishedRepliedToAndDeleted() {
        AppHost.link("/document/details/42")
        scrollToEnd()
        tap(R.id.tvPublishComment, inList = true)
        assertTrue(main.topFragment is ProductPubCommentFragment)
        val page = top()
        page.findViewById<EditText>(R.id.etInput).setText("Section 3 needs a gas test line.")
        page.findViewById<android.widget.CheckBox>(R.id.cbAgree).isChecked = true
        AppHost.click(page, "确定")
        AppHost.settle(3000)
        assertTrue(main.topFragment is ProductDetailNewFragment)
        assertTrue(texts().contains("Section 3 needs a gas test line."))
        assertTrue(texts().any { it.startsWith("${LocalDate.now()} ") })
        val comments = AppHost.get("/v3/comment/list?hc_module_id=42")["items"].asJsonArray
        val id = comments[0].asJsonObject["hc_id"].asString
        assertEquals("Section 3 needs a gas test line.", comments.single().asJsonObject["hc_content"].asString)
        tap(R.id.tvReply, inList = true)
        assertTrue(main.topFragment is ProductCommentFragment)
        val dialog = ShadowDialog.getLatestDialog()   // the reply box, open as the page comes
        dialog.findViewById<EditText>(R.id.etReply).setText("Added in revision 2.")
        AppHost.tap(dialog.findViewById<View>(R.id.tvSend)); AppHost.settle(2000)
        assertTrue(texts().contains("Added in revision 2."))
        assertTrue(texts().contains("Demo"))   // my name, on my comment and my reply
        assertEquals("Added in revision 2.", AppHost.get("/v3/comment/reply/list?hc_id=$id")["items"].asJsonArray.single().asJsonObject["hcr_content"].asString)
        repeat(6) { tap(R.id.tvReply); ShadowDialog.getLatestDialog().run { findViewById<EditText>(R.id.etReply).setText("Note $it"); AppHost.tap(findViewById<View>(R.id.tvSend)) }; AppHost.settle() }
        top().findViewById<RecyclerView>(R.id.rvList).scrollBy(0, 5000); AppHost.settle()   // down to the replies: the top bar names the comment's author
        assertEquals(View.GONE, top().findViewById<View>(R.id.tvTitle).visibility)
        tap(R.id.ivClose)
        tap(R.id.ivDelete, inList = true)
        assertEquals(listOf(main.getString(R.string.delete)), AppHost.texts(popup()))
        tapRow(main.getString(R.string.delete), popup())
        assertTrue(AppHost.get("/v3/comment/list?hc_module_id=42")["items"].asJsonArray.none { it.asJsonObject["hc_id"]?.asString == id })
        AppHost.link("/document/details/41"); scrollToEnd()
        tap(R.id.tvReply, inList = true)
        tap(R.id.ivMore, inList = true)
        tapRow(main.getString(R.string.report), popup())
        assertEquals("Zhao Liu发表评论Section 5 covers tanks.", top().findViewById<TextView>(R.id.tvJbTitle).text.toString())
    }

    /**
     * Job 48: the moderator (Feng Shi, as data.json holds him) deletes another's reply (Zhao Liu's, under Wang Wu's comment on
     * document 41) from its menu, which offers 删除 besides 举报, and Wang Wu's comment from the document's page.
     */
    @Test
    fun theModeratorDeletesAnothersReplyAndComment() {
        asAdmin(moderator = true)
        AppHost.link("/document/details/41"); scrollToEnd()
        tap(R.id.tvReply, inList = true)
        AppHost.tap(row("Section 5 covers tanks.").findViewById(R.id.ivMore)); AppHost.settle()
        assertEquals(listOf(main.getString(R.string.delete), main.getString(R.string.report)), AppHost.texts(popup()))
        tapRow(main.getString(R.string.delete), popup())
        assertEquals(listOf("93"), AppHost.get("/v3/comment/reply/list?hc_id=91")["items"].asJsonArray.map { it.asJsonObject["hcr_id"].asString })
        AppHost.link("/document/details/41"); scrollToEnd()
        AppHost.tap(row("Is there a version for tank entry?").findViewById(R.id.ivDelete)); AppHost.settle()
        tapRow(main.getString(R.string.delete), popup())
        assertTrue(AppHost.get("/v3/comment/list?hc_module_id=41")["items"].asJsonArray.none { it.asJsonObject["hc_id"]?.asString == "91" })
    }

    /** Job 48: a reply to Wang Wu's reply (Wang Wu: a person of the directory, with no account here) names him. */
    @Test
    fun aReplyToAPersonOfTheDirectoryNamesHim() {
        AppHost.link("/document/details/41"); scrollToEnd()
        tap(R.id.tvReply, inList = true)
        AppHost.tap(row("Tank entry is in annex B.").findViewById(R.id.stvReply)); AppHost.settle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etReply).setText("Found it, thanks.")
        AppHost.tap(dialog.findViewById(R.id.tvSend)); AppHost.settle(2000)
        assertTrue(texts().contains("回复\"Wang Wu\"Found it, thanks."))
    }

    /** Job 48: Wang Wu's comment on document 41, liked, shows its like and my mark when the page opens again. */
    @Test
    fun aLikedCommentKeepsItsLikeWhenThePageReopens() {
        AppHost.link("/document/details/41"); scrollToEnd()
        tap(R.id.ivLike, inList = true)
        AppHost.link("/document/details/41"); scrollToEnd()
        val like = AppHost.views(top()).first { it.id == R.id.ivLike && it.isShown } as TextView
        assertEquals("1", like.text.toString())
        assertEquals(main.getColor(R.color.yellow_F7A700), like.currentTextColor)   // my mark
    }

    /** Job 48: Wang Wu's comment on document 41, liked, shows its like and my mark on its own page (回复). */
    @Test
    fun aLikedCommentShowsItsLikeOnItsOwnPage() {
        AppHost.link("/document/details/41"); scrollToEnd()
        tap(R.id.ivLike, inList = true)
        tap(R.id.tvReply, inList = true)
        val like = top().findViewById<TextView>(R.id.tvLikeCount)
        assertEquals("1", like.text.toString())
        assertEquals(main.getColor(R.color.yellow_F7A700), like.currentTextColor)   // my mark
    }

    /** Job 49: a document is reported from its menu with a reason and a description. */
    @Test
    fun aDocumentIsReported() {
        menu("举报")
        assertTrue(main.topFragment is JiuBaoFragment)
        tapRow("Copied content")
        top().findViewById<EditText>(R.id.etContent).setText("It copies a national standard word for word.")
        tap(R.id.btApplyJb)
        assertTrue(main.topFragment is ProductDetailNewFragment)
        val report = AppHost.get("/v1/help/report/list")["items"].asJsonArray[0].asJsonObject
        assertEquals("42", report["object_id"].asString)
        assertEquals("1", report["reason"].asJsonArray[0].asString)
    }
}
