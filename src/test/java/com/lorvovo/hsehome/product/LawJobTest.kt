package com.lorvovo.hsehome.product

import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyDownloadFileBean
import com.lorvovo.hsehome.mvp.fragment.my.view.collect.MyCollectFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.law.LawDetailFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.law.LawFeedBackFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.pay.ProductPayFragment
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorvovo.hsehome.mvp.fragment.seach.adapter.SearchAllAdapter
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 54, 55: laws and regulations, my favourites. */
class LawJobTest : Docs() {
    /**
     * Job 54: the law home lists the laws and my favourites count; a law (data.json: 1201) opens with its file's size, is liked
     * and bought by itself at its price, which opens its payment page with its file's format; paid from the balance, the law
     * is bought: its page no longer offers 单独购买, and 下载 starts the download of its file. Its feedback entry opens the feedback form.
     */
    @Test
    fun aLawIsReadLikedAndBought() {
        AppHost.allowFiles()
        AppHost.link("/law-regulation/home")
        assertTrue(texts().contains("Fire Protection Law"))
        tapRow("Fire Protection Law")
        assertTrue(main.topFragment is LawDetailFragment)
        assertTrue(texts().containsAll(listOf("Fire Protection Law", "Order No. 81", "大小：28.00B")))   // its file's size (upload 1203)
        tap(R.id.tvLike)
        assertEquals(1, AppHost.get("/v4/law_regulation/info?lr_id=1201")["lr_info"].asJsonObject["hdl_id"].asInt)
        assertEquals(R.drawable.product_like_icon_selected, shadowOf(top().findViewById<TextView>(R.id.tvLike).compoundDrawables[1]).createdFromResId)
        assertEquals("¥6\n单独购买", top().findViewById<TextView>(R.id.btLeft).text.toString())
        tap(R.id.btLeft)   // 单独购买
        assertTrue(main.topFragment is ProductPayFragment)
        assertTrue(texts().containsAll(listOf("Fire Protection Law", "¥6.00", "格式：PDF")))   // its file's format
        payFromBalance()
        assertTrue(main.topFragment is LawDetailFragment)
        assertEquals(View.GONE, top().findViewById<View>(R.id.btLeft).visibility)
        tap(R.id.btRight)   // 下载
        assertEquals("1_product_1202", (shadowOf(main.application).nextStartedService.getSerializableExtra("downloadFileBean") as MyDownloadFileBean).tag)
        AppHost.link("/law-regulation/info?id=1201")
        tap(R.id.tvReport, inList = true)   // its feedback entry, under the law's details
        assertTrue(main.topFragment is LawFeedBackFragment)
    }

    /** Job 54: a free law (data.json: 9400) is mine to download: its page offers no purchase, and 下载 starts the download of its file. */
    @Test
    fun aFreeLawIsDownloaded() {
        AppHost.allowFiles()
        AppHost.link("/law-regulation/info?id=9400")
        assertEquals(View.GONE, top().findViewById<View>(R.id.btLeft).visibility)
        tap(R.id.btRight)
        assertEquals("1_product_9401", (shadowOf(main.application).nextStartedService.getSerializableExtra("downloadFileBean") as MyDownloadFileBean).tag)
    }

    /**
     * Job 54: the law search lists laws only (not the course and the document of the same word), each with its issuing department
     * (its effective date), and a result opens its law, which shows its department, its legal force and application type, and its issue and effective dates.
     */
    @Test
    fun theLawSearchFindsLawsAndOpensOne() {
        AppHost.link("/law-regulation/home")
        tap(R.id.llSearch)
        top().findViewById<EditText>(R.id.etInput).apply { setText("Work") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHost.settle(2000)
        assertTrue(texts().containsAll(listOf("Work Safety Law", "NPC Standing Committee(2021-09-01)")))
        assertEquals(1, AppHost.views(top()).sumOf { ((it as? RecyclerView)?.adapter as? SearchAllAdapter)?.data?.size ?: 0 })
        tapRow("Work Safety Law")
        assertTrue(texts().containsAll(listOf("Order No. 88", "NPC Standing Committee", "法律", "安全生产", "2021-06-10", "2021-09-01")))   // 颁布部门, 法律效力, 应用类型, 颁布日期, 生效日期
    }

    /**
     * Job 54: the law home's 更多 opens the law search on 最新 with no word, and each tab lists every law (stubs/server/data.json): 最新 the newest first,
     * 最热 the most viewed first, 综合 as the index holds them. 筛选 offers the legal forces, application types and tags, and keeps the laws of those chosen.
     */
    @Test
    fun theLawHomesMoreListsEveryLawAndFilters() {
        AppHost.link("/law-regulation/home")
        tap(R.id.tvLawMore)
        assertEquals(listOf("Safety Signs Standard", "Work Safety Law", "Fire Protection Law"), listed())
        AppHost.click(top(), "最热"); AppHost.settle(2000)
        assertEquals(listOf("Fire Protection Law", "Safety Signs Standard", "Work Safety Law"), listed())
        AppHost.click(top(), "综合"); AppHost.settle(2000)
        assertEquals(laws, listed())
        AppHost.click(top(), "筛选"); AppHost.settle()
        assertTrue(AppHost.texts(popup()).containsAll(listOf("法律效力", "法律", "行政法规", "国家标准", "专业分类", "安全生产", "消防", "职业健康", "行业", "通用", "化工", "建筑")))
        for (choice in listOf("法律", "建筑", "确定")) AppHost.click(popup(), choice)   // a law (not a standard) of the building trade
        AppHost.settle(2000)
        assertEquals(listOf("Fire Protection Law"), listed())
        AppHost.click(top(), "筛选"); AppHost.settle()
        AppHost.click(popup(), "重置"); AppHost.settle()   // the choices cleared
        for (choice in listOf("安全生产", "确定")) AppHost.click(popup(), choice)   // of work safety
        AppHost.settle(2000)
        assertEquals(listOf("Work Safety Law", "Safety Signs Standard"), listed())
    }

    private val laws = listOf("Work Safety Law", "Fire Protection Law", "Safety Signs Standard")

    /** The laws the law search's current tab lists, in its order. */
    private fun listed() = top().findViewById<ViewPager>(R.id.vpSearchResult).let { tabs ->
        AppHost.texts((tabs.adapter as FragmentStatePagerAdapter).getItem(tabs.currentItem).requireView()).filter { it in laws } }

    /**
     * Job 54: a law's page lists the laws related to it (stubs/server/data.json), and one opens; its tag 建筑 opens the law search
     * of that tag, which 筛选 shows chosen and keeps on 确定 until it is taken off.
     */
    @Test
    fun aLawListsItsRelatedLawsAndOneOpens() {
        AppHost.link("/law-regulation/info?id=21")
        scrollToEnd()
        tapRow("Fire Protection Law")
        assertTrue(main.topFragment is LawDetailFragment)
        assertTrue(texts().containsAll(listOf("Fire Protection Law", "Order No. 81")))
        AppHost.click(top(), "建筑"); AppHost.settle(2000)
        assertEquals(listOf("Fire Protection Law"), listed())
        AppHost.click(top(), "筛选"); AppHost.settle()
        AppHost.click(popup(), "确定"); AppHost.settle(2000)   // the tag chosen beforehand still counts
        assertEquals(listOf("Fire Protection Law"), listed())
        AppHost.click(top(), "筛选"); AppHost.settle()
        for (choice in listOf("建筑", "确定")) AppHost.click(popup(), choice)   // the tag taken off
        AppHost.settle(2000)
        assertEquals(laws, listed())
    }

    /** Job 55: my favourites show the law I collected, with its issuing department (its effective date); taking it out reaches the server. */
    @Test
    fun aCollectedLawShowsInMyFavouritesAndIsRemoved() {
        AppHost.link("/member/favorite")
        assertTrue(main.topFragment is MyCollectFragment)
        AppHost.click(top(), "法规")
        AppHost.settle(2000)
        assertTrue(texts().containsAll(listOf("Work Safety Law", "NPC Standing Committee(2021-09-01)")))
        AppHost.tap(row("Work Safety Law").findViewById(R.id.itemIvCancelCollect)); AppHost.settle(2000)   // the law's own button
        tapRow("确定取消", popup())
        assertEquals(0, AppHost.get("/v4/law_regulation_collect/list")["total_count"].asInt)
    }
}
