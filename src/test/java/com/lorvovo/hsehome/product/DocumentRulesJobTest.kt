package com.lorvovo.hsehome.product

import android.view.View
import android.widget.EditText
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.mvp.fragment.product.view.JiuBaoFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.pay.ProductPayFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The rules and refusals the document jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Docs.SCREEN)
class DocumentRulesJobTest {
    private val server = Docs.server()

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /** A report's description needs at least 10 characters; nothing reaches the server before. */
    @Test
    fun aReportNeedsTenCharacters() {
        val main = AppHost.main()
        AppHost.link("/document/details/42")
        Docs.tap(main, R.id.topMore)
        Docs.tapRow(Docs.popup(), "举报")
        Docs.tapRow(Docs.top(main), "Copied content")
        Docs.top(main).findViewById<EditText>(R.id.etContent).setText("Copied")
        Docs.tap(main, R.id.btApplyJb)
        assertEquals("请输入不少于10个字的内容", AppHost.toast())
        assertTrue(main.topFragment is JiuBaoFragment)
        assertEquals(0, AppHost.get("/v1/help/report/list")["total_count"].asInt)
    }

    /** A paid document is bought before it downloads: the server makes an unpaid order, which the payment page shows. */
    @Test
    fun aPaidDocumentOpensAnUnpaidOrder() {
        val main = AppHost.main()
        AppHost.link("/document/details/42")
        Docs.tap(main, R.id.btRight)
        assertTrue(main.topFragment is ProductPayFragment)
        val order = AppHost.get("/v3/goods/order/list")["items"].asJsonArray[0].asJsonObject
        assertEquals("42", order["hd_id"].asString)
        assertEquals(0, order["pay_status"].asInt)
        assertTrue(Docs.texts(main).contains(order["od_number"].asString))
    }

    /** A document the server no longer holds is refused with its message. */
    @Test
    fun aRemovedDocumentIsRefused() {
        AppHost.main()
        AppHost.link("/document/details/99")
        assertEquals("the document is gone", AppHost.toast())
    }

    /**
     * The ranking poster is saved as a picture without sharing; it goes to QQ only where the QQ app is installed: here
     * it is not, and no share is recorded.
     */
    @Test
    fun theRankingPosterIsSavedButNeedsTheQqApp() {
        val main = AppHost.main()
        AppHost.allowFiles()
        Docs.openRanking(main)
        Docs.tap(main, R.id.ivShare)
        Docs.tap(main, R.id.stvSave)
        assertEquals("图片已保存", AppHost.toast())
        assertTrue(File(StoragePaths.getCacheDir()).listFiles()!!.any { it.name.endsWith(".png") && it.length() > 0 })
        Docs.tap(main, R.id.stvShare)
        Docs.tapRow(Docs.popup(), "QQ")
        assertEquals("您还没有安装QQ", AppHost.toast())
        assertEquals(0, AppHost.get("/v3/user_action/list")["total_count"].asInt)
    }
}
