package com.lorvovo.hsehome.course

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyMakeNoteFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.StubServer
import java.io.File
import java.net.URL

/** Jobs 36-40, from the study page of a course in progress (my study -> 继续学习): notes, discussion; and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class CourseStudyJobTest {
    /** The demo account, its organisation having granted it notes and course discussion. */
    private val server = StubServer(JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject.apply {
        getAsJsonObject("permissions").apply { addProperty("HHFE_PUB_COURSE_NOTE", 1); addProperty("HHFE_PUB_COURSE_COMMENT", 1) }
    }.toString())
    private lateinit var main: MainActivity
    private val root: View get() = main.window.decorView

    @Before fun setUp() { AppHost.pointAt(server); main = AppHost.main() }
    @After fun tearDown() = AppHost.close(server)

    @Test
    fun aNoteTakenWhileStudyingIsKeptForTheCourse() {
        study()
        tap("记笔记")
        assertTrue(main.supportFragmentManager.fragments.last() is CourseStudyMakeNoteFragment)
        root.findViewById<EditText>(R.id.etContent).setText("Check the extinguisher's pressure gauge")
        root.findViewById<View>(R.id.btSure).performClick(); AppHost.settle()
        assertTrue(main.supportFragmentManager.fragments.last() is CourseStudyFragment)   // back on the study page
        assertTrue(get("/v1/course/note/list?course_id=11").contains("Check the extinguisher's pressure gauge"))
    }

    /** Opens the course in progress (Fire safety basics, learning record 501) as my study's 继续学习 does. */
    private fun study() {
        assertTrue(UserUtils.handleSchemeUrl("https://m.portal.example/mystudy")); AppHost.settle(2000)
        tap("已完成"); tap("学习中")
        AppHost.click(root, "继续学习"); AppHost.settle(3000)
        assertTrue(main.supportFragmentManager.fragments.last() is CourseStudyFragment)
    }

    /** Taps what shows [text]: the view itself or the nearest one around it that takes taps (a tab, a list row). */
    private fun tap(text: String) {
        var v: View = AppHost.views(root).first { it is TextView && it.isShown && it.text.toString().trim() == text }
        while (!v.hasOnClickListeners() && v.parent is View && v.parent !is RecyclerView) v = v.parent as View
        v.performClick(); AppHost.settle()
    }

    private fun toast(): String? = ShadowToast.getLatestToast()?.let { t ->
        ShadowToast.getTextOfLatestToast() ?: t.view?.let { v -> AppHost.views(v).filterIsInstance<TextView>().joinToString { it.text } }
    }

    private fun get(path: String) = URL(server.baseUrl + path).openConnection().apply {
        setRequestProperty("x-token", UserUtils.getUtk())
    }.getInputStream().readBytes().toString(Charsets.UTF_8)
}
