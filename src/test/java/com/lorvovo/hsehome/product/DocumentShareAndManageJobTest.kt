package com.lorvovo.hsehome.product

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.view.MyProductFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.product.ProductSortFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.ranking.ProductRankingShareFragment
import com.lorvovo.hsehome.mvp.fragment.subject.view.JoinSubjectFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.lang.reflect.Proxy
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Jobs 50, 52, 53: the ranking poster, my documents and classes, a document in a special subject. */
class DocumentShareAndManageJobTest : Docs() {
    /**
     * Job 50: the ranking opens from the library's ranking section and lists who published most this week; its poster
     * (this week's dates, made today) goes to WeChat as an image (the SDK's entry answered by the test, as the WeChat app is absent) and the share is
     * recorded on the server.
     */
    @Test
    fun theRankingPosterIsSharedToWeChat() {
        AppHost.allowFiles()   // the poster is written to the storage card
        val sent = mutableListOf<BaseReq>()
        MyApplication.wxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, a ->
            if (m.name == "sendReq") sent.add(a[0] as BaseReq)
            if (m.returnType == Boolean::class.javaPrimitiveType) true else null
        } as IWXAPI
        openRanking()
        assertTrue(texts().contains("Demo"))   // this week's ranking (stubs/server/data.json)
        tap(R.id.ivShare)
        assertTrue(main.topFragment is ProductRankingShareFragment)
        val monday = LocalDate.now().with(DayOfWeek.MONDAY); val day = DateTimeFormatter.ofPattern("MM.dd")
        assertTrue(texts().containsAll(listOf("${monday.format(day)}-${monday.plusDays(6).format(day)}", "生成于 ${LocalDate.now()}")))
        tap(R.id.stvShare)
        tapRow("微信", popup())
        val message = (sent.single() as SendMessageToWX.Req).message
        assertTrue(message.mediaObject is WXImageObject)
        val action = AppHost.get("/v3/user_action/list")["items"].asJsonArray.map { it.asJsonObject }
                .single { it["action_code"].asString == "share_doc_rank" }
        assertEquals("week", action["param1"].asString)
        assertEquals("wechat", action["detail"].asString)
    }

    /**
     * Job 52: my documents page manages my classes; a new class reaches the server; my document, filed into it from my
     * published documents' menu, is counted in it on 我的资料 and listed on the class's page; the class is renamed and deleted.
     */
    @Test
    fun aDocumentClassIsAddedRenamedAndDeleted() {
        AppHost.link("/member/document")
        tap(R.id.tvManage)
        assertTrue(main.topFragment is ProductSortFragment)
        for (name in (1..7).map { "Class $it" } + "Permits") {   // eight classes, listed above 添加分类 (the app allows ten)
            tap(R.id.stvCreateSort)
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.etContent).setText(name)
            AppHost.tap(dialog.findViewById(R.id.tvSubmit))
            AppHost.settle(2000)
        }
        val classes = AppHost.get("/v3/my_document/user_class/list")["items"].asJsonArray
        assertEquals("Permits", classes[0].asJsonObject["hc_title"].asString)
        AppHost.link("/member/document")
        tap(R.id.llPublish)
        tap(R.id.ivMore, inList = true)
        tapRow(main.getString(R.string.set_sort), popup())
        tapRow("Permits")
        tap(R.id.rightTitle)   // 保存
        AppHost.link("/member/document")
        assertEquals("1", row("Permits").findViewById<TextView>(R.id.tvSortCount).text.toString())   // 我的资料 counts the document filed in it
        tapRow("Permits")
        assertTrue(texts().contains("Confined space entry checklist"))
        AppHost.link("/member/document")
        tap(R.id.tvManage)
        tap(R.id.tvEdit, inList = true)
        val edit = ShadowDialog.getLatestDialog()
        edit.findViewById<EditText>(R.id.etContent).setText("Hot work")
        AppHost.tap(edit.findViewById(R.id.tvSubmit))
        AppHost.settle(2000)
        assertEquals("Hot work", AppHost.get("/v3/my_document/user_class/list")["items"].asJsonArray[0].asJsonObject["hc_title"].asString)
        tap(R.id.tvDelete, inList = true)
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.delete))
        AppHost.settle(2000)
        assertEquals(7, AppHost.get("/v3/my_document/user_class/list")["total_count"].asInt)
    }

    /** Job 52: my document deleted from its page leaves my published documents, and 我的资料's count. */
    @Test
    fun aDeletedDocumentLeavesMyDocuments() {
        AppHost.link("/member/document")
        assertEquals("1", top().findViewById<TextView>(R.id.tvPublishCount).text.toString())   // 我的资料 counts it
        AppHost.link("/document/details/41")
        tap(R.id.topMore)
        tapRow(main.getString(R.string.delete), popup())
        assertEquals(0, AppHost.get("/v3/my_document/list?hm_type=pub")["total_count"].asInt)
        AppHost.link("/member/document")
        assertEquals("0", top().findViewById<TextView>(R.id.tvPublishCount).text.toString())
    }

    /**
     * Job 52: my company's document (the administrator logs in, as it), edited from its row's menu to 免费, is listed at
     * 免费, not at its old price, and so among his published documents (我的发布).
     */
    @Test
    fun aCompanyDocumentEditedToFreeIsListedFree() {
        asAdmin()
        AppHost.link("/member/document")
        tapRow("Forklift inspection sheet")
        tapRow(main.getString(R.string.edit), popup())
        tap(R.id.rbFree)
        tap(R.id.btPublish)
        assertTrue(main.topFragment is MyProductFragment)
        assertEquals("免费", row("Forklift inspection sheet").findViewById<TextView>(R.id.itemTVPrice).text.toString())
        assertEquals("免费", AppHost.get("/v3/my_document/list?hm_type=pub")["items"].asJsonArray.single().asJsonObject["hd_pay_value_str"].asString)
    }

    /** Job 52: my company's document moved from its row's menu into another class (Fire safety to Work at height) is saved in it, and edited again shows it. */
    @Test
    fun aCompanyDocumentEditedIntoAnotherClassIsSaved() {
        asAdmin()
        AppHost.link("/member/document")
        tapRow("Forklift inspection sheet")
        tapRow(main.getString(R.string.edit), popup())
        AppHost.tap(top().findViewById<View>(R.id.kvGoodAt).findViewById(R.id.rightFl)); AppHost.settle(2000)
        AppHost.click(top(), "Work at height"); AppHost.settle()
        tap(R.id.btSure)
        tap(R.id.btPublish)
        assertTrue(main.topFragment is MyProductFragment)
        assertEquals("62", AppHost.get("/v3/document/info?id=48")["hd_cls_id"].asString)
        tapRow("Forklift inspection sheet"); tapRow(main.getString(R.string.edit), popup())   // 编辑 again: in its new class
        assertTrue(AppHost.texts(top().findViewById(R.id.kvGoodAt)).contains("Work at height"))
    }

    /** Job 53: a document is added to a special subject from its menu, by the moderator (Feng Shi, as data.json holds him). */
    @Test
    fun aDocumentJoinsASpecialSubject() {
        asAdmin(moderator = true)
        menu("加入专题")
        assertTrue(main.topFragment is JoinSubjectFragment)
        tap(R.id.tvJoinSubject, inList = true)
        assertTrue(texts().contains("已加入"))
        val relation = AppHost.get("/v3/special_subject_relation/list?module_id=42")["items"].asJsonArray
        assertEquals("81", relation[0].asJsonObject["ss_id"].asString)   // the first subject listed (stubs/server/data.json)
    }

    /** Job 53: 加入专题 lists the subjects past its first page of 20 as the moderator scrolls to its end. */
    @Test
    fun joinSubjectListsTheSecondPage() {
        asAdmin(moderator = true)
        menu("加入专题")
        repeat(2) { scrollToEnd() }
        assertTrue(texts().toString(), texts().contains("Subject 319"))
    }

    /** Job 53, the moderator's: 加入专题 opened again shows the subject the document joined as 已加入, and the subject's page lists the document, by its author. */
    @Test
    fun aJoinedSubjectShowsJoinedAndListsTheDocument() {
        asAdmin(moderator = true)
        menu("加入专题")
        tap(R.id.tvJoinSubject, inList = true)
        menu("加入专题")
        assertTrue(texts().contains("已加入"))
        AppHost.link("/special-subject/detail?id=81")
        AppHost.click(top(), "专题资料"); AppHost.settle()
        assertTrue(texts().containsAll(listOf("Hot work permit template", "20.00")))
        assertEquals("Li Si", row("Hot work permit template").findViewById<TextView>(R.id.tvResAuthor).text.toString())
    }
}
