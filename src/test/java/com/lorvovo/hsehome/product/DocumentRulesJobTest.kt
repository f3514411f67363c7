package com.lorvovo.hsehome.product

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyDownloadFileBean
import com.lorvovo.hsehome.mvp.fragment.product.view.JiuBaoFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.pay.ProductPayFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The rules and refusals the document jobs rest on. */
class DocumentRulesJobTest : Docs() {
    /** A report's description needs at least 10 characters; nothing reaches the server before. */
    @Test
    fun aReportNeedsTenCharacters() {
        menu("举报")
        tapRow("Copied content")
        top().findViewById<EditText>(R.id.etContent).setText("Copied")
        tap(R.id.btApplyJb)
        assertEquals("请输入不少于10个字的内容", AppHost.toast())
        assertTrue(main.topFragment is JiuBaoFragment)
        assertEquals(0, AppHost.get("/v1/help/report/list")["total_count"].asInt)
    }

    /**
     * A paid document is bought before it downloads: the server makes an unpaid order, which the payment page shows with
     * its price; paid from the balance, the document's page offers 下载, no second purchase, and my bought documents list it.
     */
    @Test
    fun aPaidDocumentOpensAnUnpaidOrder() {
        AppHost.link("/document/details/42")
        tap(R.id.btRight)
        assertTrue(main.topFragment is ProductPayFragment)
        val order = AppHost.get("/v3/goods/order/list")["items"].asJsonArray[0].asJsonObject
        assertEquals("42", order["hd_id"].asString)
        assertEquals(0, order["pay_status"].asInt)
        assertTrue(texts().containsAll(listOf(order["od_number"].asString, "Hot work permit template", "¥20.00")))
        payFromBalance()
        assertTrue(main.topFragment is ProductDetailNewFragment)
        assertEquals("下载", top().findViewById<Button>(R.id.btRight).text.toString())
        AppHost.link("/member/document")
        tap(R.id.llBuy)
        assertTrue(texts().contains("Hot work permit template"))
    }

    /**
     * A document priced in points is bought with them at once, and they are taken; with too few it is refused. 我的购买
     * lists it at its points, and its details say it was paid in points.
     */
    @Test
    fun aPointsDocumentTakesItsPointsAndNeedsEnough() {
        for (id in listOf("44", "45")) {
            AppHost.link("/document/details/$id")
            tap(R.id.btRight)
            AppHost.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSubmit)); AppHost.settle()   // 购买将消耗 3 积分, 确定
        }
        assertEquals("not enough points", AppHost.toast())   // 2 points left for the second
        assertEquals(2, AppHost.get("/v1/member/user/info")["integral_count"].asInt)
        AppHost.link("/document/details/44")
        assertEquals("下载", top().findViewById<Button>(R.id.btRight).text.toString())
        AppHost.link("/member/order")
        assertTrue(texts().toString(), texts().contains("3积分"))
        tapRow("3积分")
        assertTrue(texts().toString(), texts().containsAll(listOf("3积分", "支付方式：积分支付")))
    }

    /**
     * Another's free document past the day's free downloads (data.json: one) is refused until exchanged for points: asked
     * 确定用积分兑换该文档吗？ (my level is not the full one), the exchange takes its 5 points, then the document downloads.
     */
    @Test
    fun aFreeDocumentPastTheDaysFreeDownloadIsExchangedForPoints() {
        AppHost.allowFiles()
        AppHost.link("/document/details/46"); tap(R.id.btRight)
        assertEquals("1_product_46", downloadStarted())
        AppHost.link("/document/details/47"); tap(R.id.btRight)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(main.getString(R.string.credits_exchange_hint) in AppHost.texts(dialog))
        AppHost.tap(dialog.findViewById(R.id.tvSubmit)); AppHost.settle()
        assertEquals(0, AppHost.get("/v1/member/user/info")["integral_count"].asInt)
        tap(R.id.btRight)
        assertEquals("1_product_47", downloadStarted())
    }

    /** The document whose download was started last (its download task's tag). */
    private fun downloadStarted() = (shadowOf(main.application).nextStartedService.getSerializableExtra("downloadFileBean") as MyDownloadFileBean).tag

    /** A document the server no longer holds is refused with its message. */
    @Test
    fun aRemovedDocumentIsRefused() {
        AppHost.link("/document/details/99")
        assertEquals("the document is gone", AppHost.toast())
    }

    /**
     * The ranking poster is saved as a picture without sharing; it goes to QQ only where the QQ app is installed: here
     * it is not, and no share is recorded.
     */
    @Test
    fun theRankingPosterIsSavedButNeedsTheQqApp() {
        AppHost.allowFiles()
        openRanking()
        tap(R.id.ivShare)
        tap(R.id.stvSave)
        assertEquals("图片已保存", AppHost.toast())
        assertTrue(File(StoragePaths.getCacheDir()).listFiles()!!.any { it.name.endsWith(".png") && it.length() > 0 })
        tap(R.id.stvShare)
        tapRow("QQ", popup())
        assertEquals("您还没有安装QQ", AppHost.toast())
        assertEquals(0, AppHost.get("/v3/user_action/list")["total_count"].asInt)
    }
}
