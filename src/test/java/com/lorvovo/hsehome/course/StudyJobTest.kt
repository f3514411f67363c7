package com.lorvovo.hsehome.course

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.view.CheckCertificateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.partner.StudyCenterVideoFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 35, 42-45: my study (continue a course), my certificates, my study archives, an assigned study plan, the partner study centre. */
class StudyJobTest : CourseTest() {

    @Test
    fun myStudyListsTheCourseInProgressAndContinuesIt() {
        AppHost.link("/mystudy")   // 我的学习, as the My tab's study entry links it
        tap("已完成"); tap("学习中")   // each tab loads its list when chosen
        assertTrue(AppHost.texts(root).containsAll(listOf("Fire safety basics", "已学习40%")))
        tap("继续学习", ms = 3000)
        // the study page (its video player is a stand-in) opens on that course's learning record
        val study = top as CourseStudyFragment
        assertEquals("501", (study.requireArguments().getSerializable("arg_bean_course_pur_info") as CoursePurviewInfo).mlcId)
    }

    @Test
    fun myCertificatesAreListed() {
        AppHost.link("/mystudy/my-credential")
        assertTrue(AppHost.texts(root).containsAll(listOf("课程：Working at height", "证书编号：CERT-0801")))
    }

    @Test
    fun aCertificateIsLookedUpByItsCode() {
        AppHost.link("/cert/search")
        top.requireView().findViewById<EditText>(R.id.etCode).setText("CERT-9999"); tapId(R.id.btCheck)
        assertEquals("未查询到证书", AppHost.toast())
        assertTrue(top is CheckCertificateFragment)
        top.requireView().findViewById<EditText>(R.id.etCode).setText("CERT-0801"); tapId(R.id.btCheck)
        assertTrue(top is MyWebViewFragment)   // its result page
    }

    @Test
    fun anAssignedStudyPlanShowsItsAimAndProgress() {
        AppHost.link("/businessmanage/studyplan-detail?id=1")   // a plan, as its notice links it
        assertTrue(AppHost.texts(root).containsAll(listOf("Winter safety plan", "Everyone passes fire safety.", "50%")))
    }

    @Test
    fun studyArchivesAreListedAndSearchedByName() {
        AppHost.link("/learn-archives/list")
        assertTrue(AppHost.texts(root).containsAll(listOf("Working at height", "Fire safety basics")))
        root.findViewById<EditText>(R.id.etInput).setText("height")
        root.findViewById<View>(R.id.tvSearch).performClick(); AppHost.settle()
        assertTrue("Working at height" in AppHost.texts(root))
        assertFalse("Fire safety basics" in AppHost.texts(root))
    }

    @Test
    fun thePartnerStudyCentreShowsItsSectionsAndPlaysAVideo() {
        AppHost.link("/partner/study-center")
        assertTrue(AppHost.texts(root).containsAll(listOf("Partner induction", "Start with the welcome video.")))
        root.findViewById<RecyclerView>(R.id.videoRecyclerView).getChildAt(0).performClick(); AppHost.settle()
        val video = top as StudyCenterVideoFragment
        assertEquals("/files/welcome.mp4", video.requireArguments().getString("arg_url"))
    }
}
