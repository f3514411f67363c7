package com.lorvovo.hsehome.course

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.MyStudyFragment
import com.lorvovo.hsehome.talk.tapInPopup
import com.lorvovo.hsehome.view.RatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate

/** Jobs 32-34: browse and search courses; a course's details, collect, rate; buy (cart, checkout, payment). */
class CourseJobTest : CourseTest({
    lessons(this)   // Fire safety basics in lessons
    getAsJsonArray("course")[1].asJsonObject.addProperty("can_comment", 1)   // the demo account may rate Working at height
    getAsJsonArray("course").add(getAsJsonArray("course")[1].asJsonObject.deepCopy().apply { addProperty("id", 13); addProperty("course_id", 13); addProperty("course_code", "C003"); addProperty("course_title", "Confined space entry") })
    getAsJsonArray("account")[0].asJsonObject.add("user_finance", JsonParser.parseString("""{"fa_balance": 10000, "fa_canwd_money": 10000}"""))   // 100 yuan to pay from
}) {

    @Test
    fun browseCourseGroupsShowsEachGroupsCourses() {
        AppHost.link("/course-group")   // the course library, as the home page's course entry links it
        assertTrue("Fire safety basics" in AppHost.texts(root))
        tap("Height")
        assertTrue("Working at height" in AppHost.texts(root))
        assertFalse("Fire safety basics" in AppHost.texts(root))
        tapId(R.id.llSearch)   // the course search: a word that finds nothing (its empty view shows), then one that finds
        for (word in listOf("no such thing", "Work")) { top.requireView().findViewById<EditText>(R.id.etInput).setText(word); tapId(R.id.tvSearch) }
        val found = AppHost.texts(top.requireView().findViewById(R.id.rvCourse))
        assertTrue("Working at height" in found && "Work Safety Law" !in found)   // a course found, not a suggestion; no law
    }

    @Test
    fun theCourseSearchSuggestsTheTitlesThatHoldTheWordTyped() {
        AppHost.link("/course-group")
        tap("搜索")
        top.requireView().findViewById<EditText>(R.id.etInput).setText("height"); AppHost.settle()
        assertTrue("Working at height" in AppHost.texts(top.requireView()))
        assertFalse("Work Safety Law" in AppHost.texts(top.requireView()))
    }

    @Test
    fun collectingACourseMarksItAndIsKept() {
        AppHost.link("/safecourse/C002")   // a course's page, as lists and shared links open it
        assertTrue("Working at height" in AppHost.texts(root))
        AppHost.click(root, "收藏"); AppHost.settle()
        assertTrue("已收藏" in AppHost.texts(root))
        assertTrue(AppHost.get("/v1/course/collection/list").toString().contains("\"course_id\":\"12\""))
        AppHost.link("/safecourse/C002")   // the page again: the course comes collected
        assertTrue("已收藏" in AppHost.texts(root))
        AppHost.click(root, "已收藏"); AppHost.settle()   // taken back: the server drops it by the course's id
        assertTrue("收藏" in AppHost.texts(root))
        assertFalse(AppHost.get("/v1/course/collection/list").toString().contains("\"course_id\":\"12\""))
    }

    /** Job 55: my favourites show the courses I collected; taking out the second, its row goes and the other stays. */
    @Test
    fun myFavouritesRemoveACollectedCourse() {
        for (code in listOf("C001", "C002")) { AppHost.link("/safecourse/$code"); AppHost.click(root, "收藏"); AppHost.settle() }
        AppHost.link("/member/favorite")
        val list = root.findViewById<RecyclerView>(R.id.rvCollectCourse)
        val (kept, gone) = (0..1).map { row -> listOf("Fire safety basics", "Working at height").single { it in AppHost.texts(list.getChildAt(row)) } }   // a row each shows its course
        AppHost.tap(list.getChildAt(1).findViewById(R.id.itemIvCancelCollect)); AppHost.settle()
        tapInPopup(main.getString(R.string.sure_cancel))
        assertEquals(listOf(kept), AppHost.texts(list).filter { it == kept || it == gone })
        assertEquals(1, AppHost.get("/v1/course/collection/list")["total_count"].asInt)
    }

    /** The course page's catalogue: each chapter with its lessons under it. */
    @Test
    fun theCatalogueShowsEachChaptersLessonsUnderIt() {
        AppHost.link("/safecourse/C001")
        tap("目录")
        val list = top.requireView().findViewById<RecyclerView>(R.id.rvCatalog)
        assertEquals(listOf("Chapter 1 Fire", "The fire triangle"), AppHost.texts(list).take(2))   // the chapter, its first lesson right under it
    }

    @Test
    fun aRatingIsListedUnderTheCourseWithItsDate() {
        AppHost.link("/safecourse/C002")
        tapId(R.id.tvComment)
        val form = top.requireView()
        for ((id, caption) in listOf(R.id.rbTotal to "总体评价", R.id.rbResult to "效果符合预期", R.id.rbSuitable to "时长合适", R.id.rbHelp to "对工作有帮助")) {
            val bar = form.findViewById<RatingBar>(id).apply { setStar(4f) }
            val column = bar.parent as ViewGroup
            assertEquals(caption, AppHost.texts(column.getChildAt(column.indexOfChild(bar) - 1)).single())   // the caption just above its bar
        }
        form.findViewById<EditText>(R.id.etInput).setText("Clear on ladders and harnesses.")
        form.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        tapId(R.id.rightTitle)
        tap("评价")   // the ratings tab
        assertTrue(AppHost.texts(root).containsAll(listOf("Clear on ladders and harnesses.", "${LocalDate.now()}")))
    }

    @Test
    fun aCourseGoesToTheCartAndItsOrderStaysUnpaidWithoutAlipay() {
        AppHost.link("/safecourse/C002")
        AppHost.click(root, "加入购物车"); AppHost.settle()
        AppHost.click(root, "购物车"); AppHost.settle()
        assertTrue("Working at height" in AppHost.texts(root))
        tapId(R.id.itemLlCheck)   // the course's row checked, as its box shows
        assertTrue(top.requireView().findViewById<CheckBox>(R.id.itemCbCheck).isChecked)
        tapId(R.id.tvGoClearing)
        val order = root.findViewById<TextView>(R.id.tvOrderCode).text
        assertTrue("¥30.00" in AppHost.texts(root))   // the order's amount
        tapId(R.id.llPayAli)
        tapId(R.id.btPay, 3000)
        assertEquals(main.getString(R.string.ali_pay_fail), AppHost.toast())   // no Alipay app here: the SDK answers unpaid
        assertTrue(AppHost.get("/v1/course_order/info/$order").toString().contains("\"co_pay_status\":\"npay\""))
    }

    /** Job 34: two courses bought from the cart and paid from the balance; the success page lists each by its title and learners, and its 查看课程, under both, opens my study. */
    @Test
    fun twoCoursesPaidFromTheBalanceLeadToMyStudy() {
        for (code in listOf("C002", "C003")) { AppHost.link("/safecourse/$code"); AppHost.click(root, "加入购物车"); AppHost.settle() }
        AppHost.click(root, "购物车"); AppHost.settle()
        tapId(R.id.cbCheckAll)
        tapId(R.id.tvGoClearing)
        tapId(R.id.llPayYu)
        top.requireView().findViewById<EditText>(R.id.etPsw).setText("demo123")
        tapId(R.id.btPay, 2000)
        val rows = AppHost.texts(top.requireView())
        assertTrue(rows.toString(), rows.containsAll(listOf("Working at height", "Confined space entry")) && rows.count { it == "学习人数：1" } == 2)
        AppHost.click(root, "查看课程"); AppHost.settle()
        assertTrue(top is MyStudyFragment)
    }

    /** A course bought from the cart and paid from the balance is mine: out of the cart, listed in my study not begun, begun there. */
    @Test
    fun aCoursePaidFromTheBalanceLeavesTheCartAndIsStudied() {
        AppHost.link("/safecourse/C002")
        AppHost.click(root, "加入购物车"); AppHost.settle()
        AppHost.click(root, "购物车"); AppHost.settle()
        tapId(R.id.itemLlCheck); tapId(R.id.tvGoClearing)
        tapId(R.id.llPayYu)   // from the balance
        top.requireView().findViewById<EditText>(R.id.etPsw).setText("demo123")
        tapId(R.id.btPay, 2000)
        AppHost.link("/cart")
        assertFalse("Working at height" in AppHost.texts(top.requireView()))
        AppHost.link("/mystudy"); tap("未学习")
        tap("开始学习", ms = 3000)   // the row of the one course not begun
        assertEquals("C002", ((top as CourseStudyFragment).requireArguments().getSerializable("arg_bean_course_pur_info") as CoursePurviewInfo).courseCode)
    }
}
