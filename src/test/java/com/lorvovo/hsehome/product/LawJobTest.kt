package com.lorvovo.hsehome.product

import android.view.View
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.view.collect.MyCollectFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.law.LawDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 54, 55: laws and regulations, my favourites. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Docs.SCREEN)
class LawJobTest {
    private val server = Docs.server()

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /** Job 54: the law home lists the laws and my favourites count; a law opens and is liked. */
    @Test
    fun aLawIsReadAndLiked() {
        val main = AppHost.main()
        AppHost.link("/law-regulation/home")
        assertTrue(Docs.texts(main).contains("Work Safety Law"))
        Docs.tapRow(Docs.top(main), "Work Safety Law")
        assertTrue(main.topFragment is LawDetailFragment)
        assertTrue(Docs.texts(main).containsAll(listOf("Work Safety Law", "Order No. 88")))
        Docs.tap(main, R.id.tvLike)
        assertEquals(1, AppHost.get("/v4/law_regulation/info?lr_id=21")["lr_info"].asJsonObject["hdl_id"].asInt)
    }

    /** Job 55: my favourites show the law I collected; taking it out reaches the server. */
    @Test
    fun aCollectedLawShowsInMyFavouritesAndIsRemoved() {
        val main = AppHost.main()
        AppHost.link("/member/favorite")
        assertTrue(main.topFragment is MyCollectFragment)
        AppHost.click(Docs.top(main), "法规")
        AppHost.settle(2000)
        assertTrue(Docs.texts(main).contains("Work Safety Law"))
        Docs.tapInList(Docs.top(main), R.id.itemIvCancelCollect)
        Docs.tapRow(Docs.popup(), "Sure cancel")
        assertEquals(0, AppHost.get("/v4/law_regulation_collect/list")["total_count"].asInt)
    }
}
