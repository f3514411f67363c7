package com.lorvovo.hsehome.course

import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyResultFragment
import com.lorvovo.hsehome.talk.items
import com.lorvovo.hsehome.talk.shown
import com.lorvovo.hsehome.talk.tap
import com.lorvovo.hsehome.talk.tapInPopup
import com.lorvovo.hsehome.util.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import server.StubServer
import java.io.File

/** Job 41: my result of a finished course, its transcript, shared. */
@RunWith(RobolectricTestRunner::class)
class ResultJobTest {
    private val server = StubServer(File("stubs/server/data.json").readText())
    private lateinit var main: MainActivity

    @Before fun setUp() { AppHost.pointAt(server); main = AppHost.main() }
    @After fun tearDown() = AppHost.close(server)

    /** Taps what shows [text], or the view [id] of the screen on top. */
    private fun tapText(text: String) { tap(AppHost.views(main.window.decorView).first { it is TextView && it.isShown && it.text.toString() == text }); AppHost.settle(3000) }
    private fun tapId(id: Int) { tap((main.topFragment as Fragment).requireView().findViewById<View>(id)); AppHost.settle(2000) }

    @Test
    fun myCourseResultOpensItsTranscriptWhichIShare() {
        AppHost.link("/mystudy")   // 我的学习
        tapText("已完成"); tapText("查看成绩")   // the finished course, Working at height
        assertTrue(main.shown().containsAll(listOf("简介", "目录", "笔记")))
        tapId(R.id.tvSeeTranscript)
        assertTrue(main.shown().containsAll(listOf("Working at height", "92分", "优秀")))
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)   // the picture is written to the SD card first
        tapId(R.id.ivShare); tapInPopup("微信"); AppHost.settle(2000)   // the picture goes to the WeChat stand-in; the share is reported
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
