package com.lorvovo.hsehome.product

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyDownloadFileBean
import com.lorvovo.hsehome.mvp.fragment.publish.view.ProductPerfectFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubProductRootFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.view.CustomViewPager
import com.lorvovo.hsehome.view.MyInputCountView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** Job 51, publishing documents, and the checks a picked file passes first. */
class PublishJobTest : Docs() {
    /** The publish page (the library's publish entry, the app link /document/edit), the storage card allowed to the app. */
    @Before fun publishPage() {
        AppHost.allowFiles()
        AppHost.link("/document/edit")
        assertTrue(main.topFragment is PubProductRootFragment)
    }

    /** Taps [button], which opens the system's file picker, and answers it with a file holding [content]. */
    private fun pick(name: String = "Permit checklist.pdf", content: String = "%PDF-1.4 permit checklist", button: Int = R.id.tvSelectFile) {
        val file = File(main.filesDir, name).apply { writeText(content) }
        tap(button)
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppHost.settle(3000)
    }

    private fun page() = top().findViewById<CustomViewPager>(R.id.vpViewPager).currentItem

    /** A picked file refused at once: the page stays at the first step; the texts of the dialog saying why. */
    private fun refused(name: String, content: String): List<String> {
        pick(name, content)
        assertEquals(0, page())
        return AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    /** Opens the chooser of the details' row [row] (industry, safety project), taps its tags [tags] and confirms. */
    private fun choose(row: Int, vararg tags: String) {
        AppHost.tap(top().findViewById<View>(row).findViewById<View>(R.id.rightFl))
        AppHost.settle(2000)
        for (tag in tags) AppHost.tap(AppHost.views(top()).first { it is TextView && it.isShown && it.text.toString() == tag }.parent as View)
        tap(R.id.btSure)
    }

    /** Fills in the details of the listed "Permit checklist" (tap its row): industries [industries], safety project Fire safety, free. */
    private fun fillDetails(industries: List<String> = listOf("Chemicals")) {
        tapRow("Permit checklist")
        assertTrue(main.topFragment is ProductPerfectFragment)
        choose(R.id.kvIndustry, *industries.toTypedArray())
        choose(R.id.kvGoodAt, "Fire safety")
        assertTrue(top().findViewById<View>(R.id.btPublish).isEnabled)
        tap(R.id.btPublish)
    }

    /**
     * Taps 确认发布; the publishing agreement it opens is answered as its page does (HSE.pushAgreementCallback), after a
     * reader's pause: an acceptance makes the app tap 确认发布 again, whose listener drops taps within 500 ms (real clock)
     * of the last one (AppHost.tap cannot pass the app's own tap).
     */
    private fun publish(agree: Boolean) {
        AppHost.click(top(), "确认发布")
        AppHost.settle(2000)
        val agreement = main.topFragment as MyWebViewFragment
        Thread.sleep(600)
        (shadowOf(AppHost.views(agreement.requireView()).filterIsInstance<WebView>().first()).getJavascriptInterface("HSE") as MyWebViewFragment.JsBridge).pushAgreementCallback(agree)
        AppHost.settle(3000)
    }

    /**
     * Job 51: a picked document passes the server's check for a copy, is listed and uploaded (/v1/upload/file, with
     * the session's token); its details (tap the row: industry, safety project, free) are filled in; 确认发布 opens the
     * publishing agreement, whose page accepts it (HSE.pushAgreementCallback, event 180005), and /v3/document/create
     * publishes it, for the 5 points the page promises: the server holds the document with the picked file, and it is
     * listed under my documents.
     */
    @Test
    fun aPickedDocumentIsUploadedAndPublished() {
        pick()
        assertEquals(1, page())   // the details step
        assertTrue(texts().containsAll(listOf("Permit checklist", "扩展名：pdf", main.getString(R.string.upload_suc))))
        fillDetails()
        publish(true)
        assertEquals(2, page())   // published
        assertTrue(texts().containsAll(listOf("已成功发布1份资料！", "本次获得+5积分")))
        val mine = AppHost.get("/v3/my_document/list?hm_type=pub")["items"].asJsonArray.map { it.asJsonObject }.single { it["hd_title"].asString == "Permit checklist" }
        assertEquals("61", mine["hd_cls_id"].asString)   // Fire safety (stubs/server/data.json)
        assertEquals("51", mine["industry_ids"].asJsonArray.single().asString)   // Chemicals
        assertEquals("3", mine["hd_pay_type"].asString)   // free
        val url = AppHost.get("/v3/document/download?hd_id=${mine["hd_id"].asString}")["url"].asString
        assertEquals("%PDF-1.4 permit checklist", URL(url).readText())
        AppHost.link("/member/document")
        tap(R.id.llPublish)   // my documents: published
        assertTrue(texts().contains("Permit checklist"))
    }

    /** Job 51: my published document (free) is listed in the library's category list by my name and, as my seeded one, in my published documents at its price. */
    @Test
    fun aPublishedDocumentIsListedInTheLibraryAndInMineAtItsPrice() {
        pick()
        fillDetails()
        publish(true)
        AppHost.link("/document/list")
        tap(R.id.ivBanner, inList = true)   // the category list (of documents, hd_type 1)
        assertEquals("免费", row("Permit checklist").findViewById<TextView>(R.id.itemTVPrice).text.toString())
        assertEquals("Demo", row("Permit checklist").findViewById<TextView>(R.id.itemTvUserName).text.toString())   // by its author
        AppHost.link("/member/document")
        tap(R.id.llPublish)
        for (title in listOf("Permit checklist", "Confined space entry checklist")) assertEquals("免费", row(title).findViewById<TextView>(R.id.tvMoney).text.toString())
    }

    /** Job 51: my published spreadsheet, of a format no document had before (so with a short format_data), downloads from its page. */
    @Test
    fun aPublishedSpreadsheetIsDownloaded() {
        pick("Permit checklist.xlsx", "PK permit checklist")
        fillDetails()
        publish(true)
        val id = AppHost.get("/v3/my_document/list?hm_type=pub")["items"].asJsonArray.map { it.asJsonObject }.single { it["hd_title"].asString == "Permit checklist" }["hd_id"].asString
        AppHost.link("/document/details/$id"); tap(R.id.btRight)
        assertEquals("1_product_$id", (shadowOf(main.application).nextStartedService.getSerializableExtra("downloadFileBean") as MyDownloadFileBean).tag)
    }

    /** Leaves the publish page (back, confirmed) for the administrator, who acts as his company, on the publish page again. */
    private fun asAdminPublishing() {
        main.onBackPressed(); AppHost.settle()
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, "确定"); AppHost.settle()
        asAdmin()
        AppHost.link("/document/edit")
    }

    /** Job 51: the company's document published in two industries is opened for editing from its published documents with both, and with its class. */
    @Test
    fun aDocumentPublishedInTwoIndustriesIsEditedWithBoth() {
        asAdminPublishing()
        pick()
        fillDetails(listOf("Chemicals", "Construction"))
        publish(true)
        AppHost.link("/member/document")
        tapRow("Permit checklist")
        tapRow(main.getString(R.string.edit), popup())
        assertTrue(AppHost.texts(top().findViewById(R.id.kvIndustry)).any { it.contains("Chemicals") && it.contains("Construction") })
        assertTrue(AppHost.texts(top().findViewById(R.id.kvGoodAt)).any { it.contains("Fire safety") })   // and its 安全领域 (class)
    }

    /** Job 46: a document published in Chemicals and Construction is listed in the library filtered (筛选) by Construction. */
    @Test
    fun aDocumentPublishedInTwoIndustriesIsListedUnderTheSecond() {
        pick()
        fillDetails(listOf("Chemicals", "Construction"))
        publish(true)
        AppHost.link("/document/list")
        tap(R.id.ivBanner, inList = true)   // the category list
        tap(R.id.tvFilter)
        AppHost.tap(AppHost.views(popup()).first { it is TextView && it.isShown && it.text.toString() == "Construction" }.parent as View)
        AppHost.tap(popup().findViewById(R.id.sure)); AppHost.settle(2000)
        assertTrue(texts().contains("Permit checklist"))
    }

    /** Job 51: the administrator, who acts as his company, publishes a document: the library lists it by the company's name. */
    @Test
    fun aDocumentPublishedAsTheCompanyIsListedByTheCompany() {
        asAdminPublishing()
        pick()
        fillDetails()
        publish(true)
        AppHost.link("/document/list")
        tap(R.id.ivBanner, inList = true)   // the category list
        assertEquals("Demo Safety Co.", row("Permit checklist").findViewById<TextView>(R.id.itemTvUserName).text.toString())
    }

    /** 确认发布 asks for each document's details first; with them filled in, a declined agreement publishes nothing. */
    @Test
    fun publishingWaitsForTheDetailsAndTheAgreement() {
        pick()
        AppHost.click(top(), "确认发布")
        AppHost.settle()
        assertEquals(main.getString(R.string.please_add_information_first), AppHost.toast())
        fillDetails()
        publish(false)
        assertTrue(main.topFragment is PubProductRootFragment)
        assertEquals(1, page())   // still the details step
        assertTrue(AppHost.get("/v3/my_document/list?hm_type=pub")["items"].asJsonArray.none { it.asJsonObject["hd_title"].asString == "Permit checklist" })
    }

    /** A document's details whose title was cleared are not publishable, even with both choices made after it. */
    @Test
    fun theDetailsNeedATitle() {
        pick()
        tapRow("Permit checklist")
        top().findViewById<MyInputCountView>(R.id.icvCourseTitle).setContent("")
        choose(R.id.kvIndustry, "Chemicals")
        choose(R.id.kvGoodAt, "Fire safety")
        assertFalse(top().findViewById<View>(R.id.btPublish).isEnabled)
    }

    /** A file the platform already holds (by its hash, stubs/server/data.json upload 6400) is refused, with an appeal offered. */
    @Test
    fun aDocumentThePlatformHoldsIsRefusedWithAnAppeal() {
        val dialog = refused("Hot work permit template.pdf", "%PDF-1.4 hot work permit template")
        assertTrue(dialog.any { it.contains("与平台已有资料重复") })
        assertTrue(dialog.contains("申诉"))
    }

    /** A file name with a character the session's pattern forbids is refused before anything is asked of the server. */
    @Test
    fun aFileNameWithSpecialCharactersIsRefused() {
        assertTrue(refused("Permit #2.pdf", "%PDF-1.4 permit two").contains("该文件带有特殊字符，请修改后上传"))
    }

    /** The same file added twice is refused the second time; the list keeps one row. */
    @Test
    fun theSameFileIsNotAddedTwice() {
        pick()
        pick(button = R.id.tvAddFile)
        assertEquals("请不要添加相同的文件", AppHost.toast())
        assertEquals(1, texts().count { it == "Permit checklist" })
    }

    /** At most 10 documents go at once: with 10 listed, the add button gives way to one that only says so. */
    @Test
    fun anEleventhFileIsRefused() {
        for (i in 1..10) pick("Permit checklist $i.pdf", "%PDF-1.4 permit checklist $i", if (i == 1) R.id.tvSelectFile else R.id.tvAddFile)
        assertFalse(top().findViewById<View>(R.id.tvAddFile).isShown)
        AppHost.tap(top().findViewById(R.id.tvAddFileDisable)); AppHost.settle()
        assertEquals("一次最多同时发布10篇资料", AppHost.toast())
        assertEquals(10, top().findViewById<RecyclerView>(R.id.rvList).adapter!!.itemCount)
    }
}
