package com.lorvovo.hsehome.product

import android.view.View
import android.widget.EditText
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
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
        assertEquals(0, AppHost.get("/v1/help/report/list").asJsonObject["total_count"].asInt)
    }

    /** A paid document is bought before it downloads: the server makes an unpaid order, which the payment page shows. */
    @Test
    fun aPaidDocumentOpensAnUnpaidOrder() {
        val main = AppHost.main()
        AppHost.link("/document/details/42")
        Docs.tap(main, R.id.btRight)
        assertTrue(main.topFragment is ProductPayFragment)
        val order = AppHost.get("/v3/goods/order/list").asJsonObject["items"].asJsonArray[0].asJsonObject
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
}
