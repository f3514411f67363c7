package com.lorvovo.hsehome.inspection

import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.talk.items
import com.lorvovo.hsehome.talk.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The input checks that inspection answers and hazard handling make before anything is sent, and the plan permission. */
class InspectionRulesJobTest : InspectionTest("31") {   // the demo account may not publish plans
    private fun commit(): String? { main.tap(R.id.tvCommit); return AppHost.toast() }

    @Test
    fun aTaskAnswerNeedsAResultAndAnAbnormalOneItsPlace() {
        open("/insp-project-manage/member-check-project/list?type=to_do", "Daily forklift check", "Are the forks free of cracks?")
        assertEquals("请选择检查结果", commit())
        main.tap(R.id.tvUnusual)
        type(R.id.micvInput, "Crack on the left fork.")
        assertEquals("请描述隐患区域", commit())
        assertEquals("3", server.items("member_check_project_reply")[0].get("cptr_easy_status").asString)
        type(R.id.micvTroubleArea, "Left fork")
        commit()   // kept: my abnormal answer, listed under my 异常 tab
        AppHost.click(main.window.decorView, main.getString(R.string.unusual)); AppHost.settle()
        assertTrue(page("arg_status", "1").contains("Are the forks free of cracks?"))
    }

    @Test
    fun aRectificationNeedsItsDescription() {
        rectify()
        assertEquals("请填写整改情况说明", commit())
        assertEquals("2", server.items("hazard")[0].get("cpta_type").asString)
    }

    @Test
    fun managingAPlanNeedsThePublishPermission() {
        open("/insp-project-manage/check-plan/list", "Scaffold inspection")
        main.tap(R.id.topMore)
        assertTrue(AppHost.toast()!!.contains("无法执行此操作"))
    }
}
