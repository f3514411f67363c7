package com.lorvovo.hsehome.account

import android.widget.TextView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 10: claim the campaign's red packet by logging in on its page. */
class RedPacketJobTest : ServerTest() {
    @Test
    fun loggingInOnTheCampaignPageClaimsTheRedPacket() {
        val page = AppHost.main(guest = true).redPacketPage()
        page.type(R.id.etAccount, "13800000000"); page.type(R.id.etPsw, "demo123"); page.tap(R.id.ivLogin); AppHost.settle(2000)
        assertEquals("5.00", popup().findViewById<TextView>(R.id.tvMoney).text.toString())
    }
}
