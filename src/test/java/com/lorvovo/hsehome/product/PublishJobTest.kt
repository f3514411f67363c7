package com.lorvovo.hsehome.product

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubProductRootFragment
import com.lorvovo.hsehome.view.CustomViewPager
import com.lzy.okserver.OkUpload
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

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
        Docs.mountStorage()
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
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

    /**
     * Job 51 (up to the upload): a picked document passes the server's check for a copy, is listed for its details
     * and its upload starts. The upload reaches stubs/server without the session token (x-token; the upload header is
     * being mended elsewhere), so the server refuses it and the rest of the job (details, agreement,
     * /v3/document/create) is not reached yet.
     */
    @Test
    fun aPickedDocumentIsListedAndUploaded() {
        val main = publishPage()
        val file = pick(main, R.id.tvSelectFile, "Permit checklist.pdf", "%PDF-1.4 permit checklist")
        assertEquals(1, page(main))   // the details step
        assertTrue(Docs.texts(main).containsAll(listOf("Permit checklist", "扩展名：pdf")))
        assertNotNull(OkUpload.getInstance().getTask<Any>(file.path))   // its upload, to /v1/upload/file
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
