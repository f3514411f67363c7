package com.lorvovo.hsehome.order

import android.view.View
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowToast

/** Jobs 68-77: orders, wallet, points, level, VIP, invoices, downloads, attachments. */
@RunWith(RobolectricTestRunner::class)
class OrderJobTest {
    private val server = MyCards.server()

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /** Job 68: my purchase orders, course type chosen in the type popup; an unpaid course order cancelled. */
    @Test
    fun buyOrdersListAndCancelACourseOrder() {
        val a = MyCards.open("我的订单")
        val root = a.window.decorView
        root.findViewById<View>(R.id.llType).performClick(); AppHost.settle()   // the type selector
        MyCards.pick("课程"); AppHost.settle(2000)
        assertTrue(MyCards.texts(a).contains("Working at height"))
        MyCards.tap(root, "Cancel order"); AppHost.settle(2000)
        val shown = MyCards.texts(a)
        assertTrue(shown.contains("已取消"))
        assertFalse(shown.contains("Cancel order"))
    }
}
