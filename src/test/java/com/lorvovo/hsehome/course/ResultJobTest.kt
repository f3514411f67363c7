package com.lorvovo.hsehome.course

import android.view.View
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyResultFragment
import com.lorvovo.hsehome.talk.items
import com.lorvovo.hsehome.talk.shown
import com.lorvovo.hsehome.talk.tapInPopup
import com.lorvovo.hsehome.util.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 41: my result of a finished course, its transcript, shared. */
class ResultJobTest : CourseTest() {

    @Test
    fun myCourseResultOpensItsTranscriptWhichIShare() {
        AppHost.link("/mystudy")   // 我的学习
        tap("已完成", ms = 3000); tap("查看成绩", ms = 3000)   // the finished course, Working at height
        assertTrue(main.shown().containsAll(listOf("简介", "目录", "笔记")))
        assertTrue(top.requireView().findViewById<View>(R.id.viewPager).height > 0)   // the tabs' pages have room under the scores' chart
        tapId(R.id.tvSeeTranscript, 2000)
        assertTrue(main.shown().containsAll(listOf("Working at height", "92分", "优秀")))
        AppHost.allowFiles()   // the picture is written to the SD card first
        tapId(R.id.ivShare, 2000); tapInPopup("微信"); AppHost.settle(2000)   // the picture goes to the WeChat stand-in; the share is reported
        assertEquals(listOf("502" to "wechat"), server.items("user_action").filter { it.get("action_code")?.asString == "share_learn_result" }
                .map { it.get("param1").asString to it.get("detail").asString })
    }

    @Test
    fun aResultWhoseLearningRecordTheServerDoesNotKnowShowsWhyAndCloses() {
        EventBus.post(StartFragmentEvent(CourseStudyResultFragment.newInstance("C002", "6299", "602")))   // as 查看成绩 posts it, for a record gone
        AppHost.settle(2000)
        assertEquals("no such learning record", AppHost.toast())
        assertFalse(main.supportFragmentManager.fragments.any { it is CourseStudyResultFragment })
    }
}
