package com.lorvovo.hsehome.product

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.publish.view.ProductPerfectFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubProductRootFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.view.CustomViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** Job 51, publishing documents, and the checks a picked file passes first. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Docs.SCREEN)
class PublishJobTest {
    private val server = Docs.server()

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /** The publish page (the library's publish entry, the app link /document/edit), the storage card allowed to the app. */
    private fun publishPage(): MainActivity {
        val main = AppHost.main()
        AppHost.allowFiles()
        AppHost.link("/document/edit")
        assertTrue(main.topFragment is PubProductRootFragment)
        return main
    }

    /** Taps [button], which opens the system's file picker, and answers it with a file holding [content]. */
    private fun pick(main: MainActivity, button: Int, name: String, content: String): File {
        val file = File(main.filesDir, name).apply { writeText(content) }
        Docs.tap(main, button)
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppHost.settle(3000)
        return file
    }

    private fun page(main: MainActivity) = Docs.top(main).findViewById<CustomViewPager>(R.id.vpViewPager).currentItem

    private fun dialogTexts() = AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /** Opens the chooser of the details' row [row] (industry, safety project), taps its tag [tag] and confirms. */
    private fun choose(main: MainActivity, row: Int, tag: String) {
        Docs.top(main).findViewById<View>(row).findViewById<View>(R.id.rightFl).performClick()
        AppHost.settle(2000)
        (AppHost.views(Docs.top(main)).first { it is TextView && it.isShown && it.text.toString() == tag }.parent as View).performClick()
        Docs.tap(main, R.id.btSure)
    }

    /** Fills in the details of the listed "Permit checklist" (tap its row): industry Chemicals, safety project Fire safety, free. */
    private fun fillDetails(main: MainActivity) {
        Docs.tapRow(Docs.top(main), "Permit checklist")
        assertTrue(main.topFragment is ProductPerfectFragment)
        choose(main, R.id.kvIndustry, "Chemicals")
        choose(main, R.id.kvGoodAt, "Fire safety")
        assertTrue(Docs.top(main).findViewById<View>(R.id.btPublish).isEnabled)
        Docs.tap(main, R.id.btPublish)
    }

    /**
     * The publishing agreement on top answered as its page does (HSE.pushAgreementCallback), after a reader's pause: an
     * acceptance taps 确认发布 again, whose listener drops taps within 500 ms (real clock) of the last one.
     */
    private fun answerAgreement(main: MainActivity, agree: Boolean) {
        val agreement = main.topFragment as MyWebViewFragment
        Thread.sleep(600)
        (shadowOf(AppHost.views(agreement.requireView()).filterIsInstance<WebView>().first()).getJavascriptInterface("HSE") as MyWebViewFragment.JsBridge).pushAgreementCallback(agree)
        AppHost.settle(3000)
    }

    /**
     * Job 51: a picked document passes the server's check for a copy, is listed and uploaded (/v1/upload/file, with
     * the session's token); its details (tap the row: industry, safety project, free) are filled in; 确认发布 opens the
     * publishing agreement, whose page accepts it (HSE.pushAgreementCallback, event 180005), and /v3/document/create
     * publishes it: the server holds the document with the picked file, and it is listed under my documents.
     */
    @Test
    fun aPickedDocumentIsUploadedAndPublished() {
        val main = publishPage()
        pick(main, R.id.tvSelectFile, "Permit checklist.pdf", "%PDF-1.4 permit checklist")
        assertEquals(1, page(main))   // the details step
        assertTrue(Docs.texts(main).containsAll(listOf("Permit checklist", "扩展名：pdf", main.getString(R.string.upload_suc))))
        fillDetails(main)
        AppHost.click(Docs.top(main), "确认发布")
        AppHost.settle(2000)
        answerAgreement(main, true)
        assertEquals(2, page(main))   // published
        assertTrue(Docs.texts(main).contains("已成功发布1份资料！"))
        val mine = AppHost.get("/v3/my_document/list?hm_type=pub")["items"].asJsonArray.map { it.asJsonObject }.single { it["hd_title"].asString == "Permit checklist" }
        assertEquals("61", mine["hd_cls_id"].asString)   // Fire safety (stubs/server/data.json)
        assertEquals("51", mine["industry_ids"].asJsonArray.single().asString)   // Chemicals
        assertEquals("3", mine["hd_pay_type"].asString)   // free
        val url = AppHost.get("/v3/document/download?hd_id=${mine["hd_id"].asString}")["url"].asString
        assertEquals("%PDF-1.4 permit checklist", URL(url).readText())
        AppHost.link("/member/document")
        Docs.tap(main, R.id.llPublish)   // my documents: published
        assertTrue(Docs.texts(main).contains("Permit checklist"))
    }

    /** 确认发布 asks for each document's details first; with them filled in, a declined agreement publishes nothing. */
    @Test
    fun publishingWaitsForTheDetailsAndTheAgreement() {
        val main = publishPage()
        pick(main, R.id.tvSelectFile, "Permit checklist.pdf", "%PDF-1.4 permit checklist")
        AppHost.click(Docs.top(main), "确认发布")
        AppHost.settle()
        assertEquals(main.getString(R.string.please_add_information_first), AppHost.toast())
        fillDetails(main)
        AppHost.click(Docs.top(main), "确认发布")
        AppHost.settle(2000)
        answerAgreement(main, false)
        assertTrue(main.topFragment is PubProductRootFragment)
        assertEquals(1, page(main))   // still the details step
        assertTrue(AppHost.get("/v3/my_document/list?hm_type=pub")["items"].asJsonArray.none { it.asJsonObject["hd_title"].asString == "Permit checklist" })
    }

    /** A file the platform already holds (by its hash, stubs/server/data.json upload 6400) is refused, with an appeal offered. */
    @Test
    fun aDocumentThePlatformHoldsIsRefusedWithAnAppeal() {
        val main = publishPage()
        pick(main, R.id.tvSelectFile, "Hot work permit template.pdf", "%PDF-1.4 hot work permit template")
        assertTrue(dialogTexts().any { it.contains("与平台已有资料重复") })
        assertTrue(dialogTexts().contains("申诉"))
        assertEquals(0, page(main))
    }

    /** A file name with a character the session's pattern forbids is refused before anything is asked of the server. */
    @Test
    fun aFileNameWithSpecialCharactersIsRefused() {
        val main = publishPage()
        pick(main, R.id.tvSelectFile, "Permit #2.pdf", "%PDF-1.4 permit two")
        assertTrue(dialogTexts().contains("该文件带有特殊字符，请修改后上传"))
        assertEquals(0, page(main))
    }

    /** The same file added twice is refused the second time; the list keeps one row. */
    @Test
    fun theSameFileIsNotAddedTwice() {
        val main = publishPage()
        pick(main, R.id.tvSelectFile, "Permit checklist.pdf", "%PDF-1.4 permit checklist")
        pick(main, R.id.tvAddFile, "Permit checklist.pdf", "%PDF-1.4 permit checklist")
        assertEquals("请不要添加相同的文件", AppHost.toast())
        assertEquals(1, Docs.texts(main).count { it == "Permit checklist" })
    }
}
