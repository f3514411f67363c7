package com.lorvovo.hsehome.course

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.StubServer

/** The course tests' frame: the stub server on data.json with [edit] made to it, MainActivity logged in as the demo account. */
@RunWith(RobolectricTestRunner::class)
abstract class CourseTest(edit: JsonObject.() -> Unit = {}) {
    protected val server = StubServer(AppHost.data(edit))
    protected lateinit var main: MainActivity
    protected val root: View get() = main.window.decorView
    protected val top: Fragment get() = main.supportFragmentManager.fragments.last()

    @Before fun setUp() { AppHost.pointAt(server); main = AppHost.main() }
    @After fun tearDown() = AppHost.close(server)

    /** Taps what shows [text] under [under]: the view itself or the nearest one around it that takes taps (a tab, a list row). */
    protected fun tap(text: String, under: View = root, ms: Long = 1000) {
        var v: View = AppHost.views(under).first { it is TextView && it.isShown && it.text.toString().trim() == text }
        while (!v.hasOnClickListeners() && v.parent is View && v.parent !is RecyclerView) v = v.parent as View
        AppHost.tap(v); AppHost.settle(ms)
    }

    /** Taps the view [id] of the screen on top. */
    protected fun tapId(id: Int, ms: Long = 1000) { AppHost.tap(top.requireView().findViewById(id)); AppHost.settle(ms) }

    companion object {
        /** Fire safety basics in one chapter of two lessons, study going on at the second (next_play, its source 7102); each source's video. */
        val lessons: JsonObject.() -> Unit = {
            fun lesson(n: Int, name: String, pct: Int) = """{"c_item_id": "7$n", "c_item_level": "2", "c_item_name": "$name", "finish_pct": $pct,
                "duration": "${n * 300}", "cf_unreal_duration": "-1", "source": [{"c_item_sid": "710$n", "c_item_id": "7$n"}]}"""
            fun source(n: Int) = """{"course_code": "C001", "c_item_sid": "710$n", "c_item_id": "7$n",
                "files": [{"cf_variant_label": "SD", "cf_variant_index": "0", "cf_variant_query_url": "/files/fire-$n.mp4"}]}"""
            getAsJsonArray("course").map { it.asJsonObject }.first { it["course_code"].asString == "C001" }.apply {
                add("course_items", JsonParser.parseString("""[{"c_item_id": "70", "c_item_level": "1", "c_item_name": "Chapter 1 Fire",
                    "course_items": [${lesson(1, "The fire triangle", 100)}, ${lesson(2, "Extinguishers", 20)}]}]"""))
                addProperty("next_play", "7102")
            }
            add("course_source", JsonParser.parseString("[${source(1)}, ${source(2)}]"))
        }
    }

    /** A storage card to keep study data on, which study asks for before each lesson, and the lessons' videos, ten minutes each. */
    protected fun lessonVideos() {
        AppHost.allowFiles()
        for (n in 1..2) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/files/fire-$n.mp4"), ShadowMediaPlayer.MediaInfo(600_000, 0))
    }

    /** Opens the course in progress (Fire safety basics, learning record 501) as my study's 继续学习 does. */
    protected fun continueStudy() {
        AppHost.link("/mystudy")
        tap("继续学习", ms = 3000)
    }
}
