package com.lorvovo.hsehome.account

import android.widget.TextView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.redpacket.view.RedPacketLoginFragment
import com.lorvovo.hsehome.util.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 10: claim the campaign's red packet by logging in on its page. */
@RunWith(RobolectricTestRunner::class)
class RedPacketJobTest {
    private val server = serverWith()

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    @Test
    fun loggingInOnTheCampaignPageClaimsTheRedPacket() {
        val main = AppHost.main(guest = true)
        EventBus.post(StartFragmentEvent(RedPacketLoginFragment.newInstance())); AppHost.settle()   // the old home page's red-packet button
        val page = main.topView()
        page.type(R.id.etAccount, "13800000000"); page.type(R.id.etPsw, "demo123"); page.tap(R.id.ivLogin); AppHost.settle(2000)
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals("5.00", pop.contentView.findViewById<TextView>(R.id.tvMoney).text.toString())
    }
}
