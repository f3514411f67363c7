package com.lorvovo.hsehome.manage

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.account.ServerTest
import com.lorvovo.hsehome.account.answerDialog
import com.lorvovo.hsehome.account.logInAs
import com.lorvovo.hsehome.account.popup
import com.lorvovo.hsehome.account.tap
import com.lorvovo.hsehome.account.type
import com.lorvovo.hsehome.inspection.pickDate
import com.lorvovo.hsehome.inspection.refusesAPastDay
import com.lorvovo.hsehome.talk.items
import com.lorvovo.hsehome.talk.tapInPopup
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.IdentityVerifyFragment
import com.lorvovo.hsehome.view.MyInputCountView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.LocalDate

/** Jobs 85-94: an enterprise administrator's work, from the manage tab. */
class ManageJobTest : ServerTest() {
    /** Types [text] into the dialog shown last (the name it asks for) and submits it. */
    private fun answer(text: String) = ShadowDialog.getLatestDialog().run {
        findViewById<EditText>(R.id.etContent).setText(text); AppHost.tap(findViewById(R.id.tvSubmit)); AppHost.settle(1500)
    }

    /** The row of the department or position [name] in the list shown. */
    private fun View.row(name: String) = AppHost.views(this).first { it.id == R.id.itemTvName && (it as TextView).text.startsWith("$name(") }.parent as View

    /** A photo, as a person's ID photo. */
    private fun photo() = File.createTempFile("photo", ".png").apply { outputStream().use { Bitmap.createBitmap(50, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /** Job 85: the manage tab shows the company, its counters and the server's menu cards. */
    @Test
    fun theManageTabShowsTheCompanyAndItsMenu() {
        val root = Admin.open("管理")
        val shown = AppHost.texts(root)
        assertTrue(shown.containsAll(listOf("Demo Safety Co.", "3", "员工人数", "Employees", "Study plans")))
        Admin.tap(root, "Organisation"); root.tapShown(R.id.tvQR, 2000)
        assertTrue(((root.shownView(R.id.ivQRCode) as ImageView).drawable as BitmapDrawable).bitmap != null)   // the company's QR code to join it
    }

    /** Taps [text] of my company's page and passes the administrator's SMS check it opens, at his [phone] (the app spaces its sends 60 s apart app-wide; each test's server has sent none). */
    private fun View.smsCheckedFor(text: String, phone: String = "13900000000") {
        IdentityVerifyFragment.lastCodeSentTime = 0; Admin.tap(this, text)
        (shownView(R.id.etNewPhone) as EditText).setText(phone); tapShown(R.id.tvSendVerifyCode)
        (shownView(R.id.etVerifyCode) as EditText).setText(server.smsCode(phone)); tapShown(R.id.tvSure, 2000)
    }

    /** Job 17: my company's page, as its administrator: its staff counted; its dissolution applied for (after an SMS check): the page it goes back to offers revoking it, and it is revoked. The subsidiary's administrator's page offers him the hand-over too, whose picker lists his company's other employee (not himself), and it is made to him. */
    @Test
    fun myCompanysDissolutionIsAppliedForAndRevoked() {
        val root = Admin.open("我的")
        root.tapShown(R.id.rlMyCpyMenu, 2000)
        assertTrue(AppHost.texts(root).containsAll(listOf("员工人数：3", "转让机构管理员")))
        root.smsCheckedFor("申请注销企业")
        (root.shownView(R.id.etReason) as EditText).setText("The site has closed"); root.tapShown(R.id.tvSubmit, 2000)
        assertEquals("撤销注销企业", (root.shownView(R.id.tvLogOut) as TextView).text.toString())   // the company's page, gone back to
        Admin.tap(root, "撤销注销企业"); answerDialog("撤销")
        assertTrue(AppHost.texts(root).contains("申请注销企业"))
        assertEquals("2", AppHost.get("/v3/account/session/info")["user_info"].asJsonObject["log_off_info"].asJsonObject["log_off_status"].asString)
        root.logOut(1)
        val north = logInAs("13300001300", "north123").window.decorView.also { Admin.tap(it, "我的"); it.tapShown(R.id.rlMyCpyMenu, 2000) }   // the subsidiary's administrator's page
        assertEquals("转让机构管理员", (north.shownView(R.id.btOperate) as TextView).text.toString())   // his to hand over, not to leave
        north.smsCheckedFor("转让机构管理员", "13300001300"); north.tapShown(R.id.ivUserAdd, 2000)
        val others = AppHost.texts(north.shownView(R.id.lvEmployee))
        assertTrue("$others", "Han Jiu" in others && "Feng Shi" !in others)   // his company's other employee, himself left out
        Admin.tap(north, "Han Jiu"); Admin.tap(north, "确定"); north.tapShown(R.id.btConfirm); answerDialog("确定")
        north.tapShown(R.id.leftArrow); north.tapShown(R.id.rlMyCpyMenu, 2000)   // the page again
        assertEquals("管理员转让中", (north.shownView(R.id.btOperate) as TextView).text.toString())
        val sent = AppHost.get("/v3/account/session/info")["company_info"].asJsonObject["my_company_info"].asJsonObject["transfer_apply_id"].asString
        assertEquals("1302", AppHost.get("/v4/admin_transfer/info?id=$sent")["gaf_huid"].asString)   // handed over to him
    }

    /**
     * Jobs 17, 89: my company handed over (after an SMS check) to an employee; while the hand-over waits for its answer, my company's
     * page reopened says so. The employee finds it among his to-do messages and accepts it: he is the administrator, and my company's page no longer reads 管理员转让中;
     * I am an ordinary member (member_type 2), and he, handing it on in turn, picks among the others, himself left out (his own employee_id, not mine);
     * his company's page, as a person, offers him the hand-over and the company's dissolution (mine no longer), not leaving; his manage console names his administrator role (admin_info, no longer mine).
     */
    @Test
    fun aHandOverReachesItsReceiverWhoAcceptsIt() {
        use(Admin.withZhaoLiu())   // the employee's account, in the company as his approved join put him
        val root = Admin.open("我的")
        root.tapShown(R.id.rlMyCpyMenu, 2000)
        root.smsCheckedFor("转让机构管理员")
        root.tapShown(R.id.ivUserAdd, 2000); Admin.tap(root, "Zhao Liu"); Admin.tap(root, "确定")
        root.tapShown(R.id.btConfirm); answerDialog("确定")
        root.tapShown(R.id.leftArrow); root.tapShown(R.id.rlMyCpyMenu, 2000)   // the page again
        assertEquals("管理员转让中", (root.shownView(R.id.btOperate) as TextView).text.toString())
        root.logOut(1)
        val receiver = logInAs("13600000000", "zhao123").window.decorView
        Admin.tap(receiver, "我的"); receiver.tapShown(R.id.ivMsg); Admin.tap(receiver, "待办消息")
        Admin.tap(receiver, AppHost.texts(receiver).first { it.endsWith("hands the administrator role of Demo Safety Co. over to you") })
        Admin.tap(receiver, "同意")
        assertEquals("b_admin", AppHost.get("/v3/account/session/info").getAsJsonObject("base_info").get("user_types").asString)
        repeat(2) { receiver.tapShown(R.id.leftArrow) }; Admin.tap(receiver, "我的"); receiver.tapShown(R.id.rlMyCpyMenu, 2000)   // his company's page, as a person
        assertEquals("转让机构管理员", (receiver.shownView(R.id.btOperate) as TextView).text.toString())
        assertTrue(AppHost.texts(receiver).contains("申请注销企业"))   // the company's dissolution is now his to apply for
        receiver.logOut(1)
        val sender = Admin.open("我的")
        sender.tapShown(R.id.rlMyCpyMenu, 2000)
        assertEquals("退出企业", (sender.shownView(R.id.btOperate) as TextView).text.toString())   // a member now, who may leave
        assertFalse(AppHost.texts(sender).contains("申请注销企业"))   // and not dissolve it
        val mine = AppHost.get("/v3/account/session/info")["user_info"].asJsonObject["my_company_info"].asJsonObject
        assertFalse(mine.has("transfer_apply_id"))   // no hand-over pending
        assertEquals("2", mine["member_type"].asString)   // no longer the administrator (1)
        sender.logOut(1)
        val again = logInAs("13600000000", "zhao123").window.decorView   // the new administrator, as his company
        Admin.tap(again, "管理"); Admin.tap(again, "Organisation")
        assertEquals("管理身份：Company administrator", (again.shownView(R.id.tvManagerIdentity) as TextView).text.toString()); again.tapShown(R.id.leftArrow)
        Admin.tap(again, "我的"); again.tapShown(R.id.rlMyCpyMenu, 2000)
        again.smsCheckedFor("转让机构管理员", "13600000000"); again.tapShown(R.id.ivUserAdd, 2000)
        val others = AppHost.texts(again.shownView(R.id.lvEmployee))
        assertTrue("$others", "Li Si" in others && "Zhao Liu" !in others)
    }

    /** Job 86: the staff list, and a join request approved: the applicant becomes an employee. */
    @Test
    fun anApprovedJoinRequestAddsTheEmployee() {
        use(AppHost.data { getAsJsonArray("g_apply_form").add(JsonParser.parseString("""{"id": 63, "gaf_id": 63, "gaf_type": "1", "gaf_type_str": "join",
            "gaf_check_status": "1", "huid": "6", "realname": "Zhou Ba", "showname": "Zhou Ba", "company_id": "41", "company_name": "Demo Safety Co."}""")) })
        val root = Admin.open("管理", "Employees")
        assertTrue(AppHost.texts(root).containsAll(listOf("人员管理(3)", "Zhao Liu")))
        Admin.tap(root, "2人申请加入，待审核")
        assertTrue(AppHost.texts(root).containsAll(listOf("Wang Wu", "Zhou Ba")))   // a row each on the phone screen
        Admin.tap(root, "Wang Wu")
        Admin.tap(root, "同意")
        val staff = AppHost.get("/v4/company_employee/list?company_id=41")
        assertEquals(4, staff.get("total_count").asInt)
        assertTrue(AppHost.texts(root).contains("Wang Wu"))   // the new member's details: the department picked for them
        root.tapShown(R.id.llDepartment); tapInPopup("Operations"); popup().tap(R.id.tvSubmit, 1500)
        assertEquals("Operations", (root.shownView(R.id.tvDepartment) as TextView).text.toString())
    }

    /** Job 87: a department added under the company shows in the department list and is kept by the server. */
    @Test
    fun aNewDepartmentIsAddedAndListed() {
        val root = Admin.open("管理", "Organisation", "部门管理")
        assertTrue(AppHost.texts(root).any { it.startsWith("Operations(") })
        Admin.tap(root, "管理"); Admin.tap(root, "添加子部门")
        answer("Maintenance")
        assertTrue(AppHost.texts(root).any { it.startsWith("Maintenance(") })
        assertEquals(2, AppHost.get("/v4/company_department/list?company_id=41&parent_id=0").get("total_count").asInt)
    }

    /** Job 87: a department's deletion is confirmed by 确定, which counts down 确定5, 确定4 ... one a second and then takes a tap. */
    @Test
    fun aDepartmentIsDeletedOnceItsConfirmationHasCountedDown() {
        val root = Admin.open("管理", "Organisation", "部门管理", "管理")
        root.row("Operations").tap(R.id.itemTvDelete, 0)
        val start = System.currentTimeMillis()   // the count began within the tap
        val confirm = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvCancel)
        fun at(millis: Long): String {   // the button's text and whether it takes a tap, [millis] after the dialog opened
            Thread.sleep(maxOf(0, start + millis - System.currentTimeMillis())); AppHost.settle(0)
            return confirm.text.toString() + if (confirm.isEnabled) "" else " (off)"
        }
        assertEquals(listOf("确定5 (off)", "确定4 (off)", "确定"), listOf(500L, 1500L, 6500L).map { at(it) })
        AppHost.tap(confirm); AppHost.settle(1500)
        assertEquals(0, AppHost.get("/v4/company_department/list?company_id=41&parent_id=0").get("total_count").asInt)
    }

    /** Job 87: a position is added, renamed and deleted in position management; the server's list follows each step. */
    @Test
    fun aPositionIsAddedRenamedAndDeleted() {
        val root = Admin.open("管理", "Organisation", "岗位管理", "管理", "添加岗位")
        answer("Crane")
        assertTrue(AppHost.texts(root).contains("Crane(0人)"))
        root.row("Crane").tap(R.id.itemTvEdit)
        answer("Crane lead")
        assertTrue(AppHost.texts(root).contains("Crane lead(0人)"))
        root.row("Crane lead").tap(R.id.itemTvDelete)
        val confirm = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel)
        val end = System.currentTimeMillis() + 5000   // its "确定" counts down 5 s, one a second, then takes a tap
        do { Thread.sleep(100); AppHost.settle(0) } while ((System.currentTimeMillis() < end || !confirm.isEnabled) && System.currentTimeMillis() < end + 10000)
        AppHost.tap(confirm); AppHost.settle(1500)
        val names = AppHost.get("/v4/company_position/list?company_id=41&parent_id=0")
                .getAsJsonArray("items").map { it.asJsonObject.get("name").asString }
        assertTrue(names.containsAll(listOf("Safety officer", "Forklift driver")))
        assertFalse(names.any { it.startsWith("Crane") } || AppHost.texts(root).any { it.startsWith("Crane") })
    }

    /** Job 89: the demo user accepts the administrator role of Demo Safety Co. from the transfer message. */
    @Test
    fun anAcceptedTransferMakesMeTheAdministrator() {
        val root = AppHost.main().window.decorView
        AppHost.link("/businessmanage/message?type=transfer_admin&id=62")   // the message's link, as a tap on it routes it
        assertTrue(AppHost.texts(root).contains("Demo Safety Co."))
        root.tap(R.id.button1, 1500)
        val session = AppHost.get("/v3/account/session/info")
        assertEquals("b_admin", session.getAsJsonObject("base_info").get("user_types").asString)
        assertEquals("Demo Safety Co.", session.getAsJsonObject("company_info").get("company_name").asString)
    }

    /** Job 92: an announcement published for the company's zone is listed there, dated today, and kept by the server. */
    @Test
    fun aPublishedZoneAnnouncementIsListed() {
        val root = Admin.open("管理", "Zone management", "通告管理", "发布")
        root.type(R.id.icvTitle, "Site closed on Friday")
        root.findViewById<MyInputCountView>(R.id.icvContent)!!.getEditView().setText("The yard is closed for the audit.")
        root.tap(R.id.btSubmit, 1500)
        assertTrue(AppHost.texts(root).contains("Site closed on Friday"))
        assertTrue(AppHost.texts(root).any { it.startsWith("${LocalDate.now()} ") })
        val kept = AppHost.get("/v3/prefecture_affiche/list?zone_id=31")
        assertEquals("Site closed on Friday", kept.getAsJsonArray("items")[0].asJsonObject.get("announce_title").asString)
    }

    /** Job 91: the company's study plans are listed from the manage tab's counter, and a plan opens with its details. */
    @Test
    fun theStudyPlansAreListedAndOpen() {
        val root = Admin.open("管理", "学习计划")
        assertEquals(R.drawable.icon_study_play_compled, (root.shownView(R.id.ivStatus) as ImageView).drawable?.let { shadowOf(it).createdFromResId })   // its row's icon: ended, by its dates
        Admin.tap(root, "Fire safety 2024")
        assertTrue(AppHost.texts(root).containsAll(listOf("Fire safety 2024", "已结束", "学习目标：Every worker passes the fire course.", "3人")))
    }

    /** Job 91: a plan deleted from its page's menu, where 编辑 and 删除 sit side by side, leaves the company's plans (one not started: an ended one has no menu, one under way no 删除). */
    @Test
    fun aStudyPlanIsDeletedFromItsMenu() {
        use(AppHost.data { getAsJsonArray("study_plan")[1].asJsonObject.run { addProperty("start_time", "4070908800"); addProperty("end_time", "4102444800") } })
        val root = Admin.open("管理", "学习计划", "Fire safety 2024")
        root.tapShown(R.id.topMore)
        tapInPopup(root.context.getString(R.string.delete))
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel)); AppHost.settle(1500)   // its "确认"
        val names = AppHost.get("/v4/study_plan/list?company_id=41").getAsJsonArray("items").map { it.asJsonObject.get("name").asString }
        assertFalse("Fire safety 2024" in names)
    }

    /** Job 88: the company's subsidiaries are listed in subsidiary management, reached from the organisation screen. */
    @Test
    fun theSubsidiariesAreListed() {
        val root = Admin.open("管理", "Organisation", "子公司管理")
        assertTrue(AppHost.texts(root).contains("Demo Safety North Co."))
        assertFalse(AppHost.texts(root).contains("Demo Safety Co."))
    }

    /** Job 88: a relation asked of a company found by name is listed among the related companies, as asked for. */
    @Test
    fun aRelationRequestIsListedAsAsked() {
        val root = Admin.open("管理", "Related companies", "关联企业")
        root.type(R.id.etEnterprise, "Harbour"); root.tap(R.id.tvSearch, 1500)
        Admin.tap(root, "Harbour Logistics Ltd.")
        root.type(R.id.etReason, "We share the harbour site."); root.tap(R.id.btSubmit, 2000)
        assertTrue(AppHost.texts(root).containsAll(listOf("Harbour Logistics Ltd.", "申请中")))
        val asked = AppHost.get("/v4/company/list?filter_mode=4").getAsJsonArray("items")
        assertEquals(listOf("Harbour Logistics Ltd."), asked.map { it.asJsonObject.get("company_name").asString })
    }

    /**
     * Job 88: the subsidiary Demo Safety North Co. (its administrator 13300001300) leaves its head office (退出总公司); a
     * normal company again, it asks Demo Safety Co. to be its head office (申请添加): the request shows as pending, and so does the console.
     */
    @Test
    fun aSubsidiaryLeavesItsHeadOfficeAndAsksAgain() {
        var root = logInAs("13300001300", "north123").window.decorView.also { Admin.tap(it, "管理"); Admin.tap(it, "Organisation") }
        Admin.tap(root, "Demo Safety Co."); Admin.tap(root, root.context.getString(R.string.exit_head_office))
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit)); AppHost.settle(1500)
        root = AppHost.open().window.decorView.also { Admin.tap(it, "管理"); Admin.tap(it, "Organisation") }   // the app opened again
        assertFalse(AppHost.texts(root).contains("Demo Safety Co."))
        Admin.tap(root, root.context.getString(R.string.add_head_office))
        root.type(R.id.etEnterprise, "Demo Safety"); root.tap(R.id.tvSearch, 1500)
        Admin.tap(root, "Demo Safety Co."); Admin.tap(root, "申请添加")
        assertTrue(AppHost.texts(root).containsAll(listOf("Demo Safety Co.", root.context.getString(R.string.des_applying))))
        root.tapShown(R.id.leftArrow)
        assertTrue(AppHost.texts(root).contains("Demo Safety Co.") && root.context.getString(R.string.add_head_office) !in AppHost.texts(root))
    }

    /** Job 88: a company's request to join Demo Safety Co. as its subsidiary, accepted from its message, lists it among the subsidiaries. */
    @Test
    fun anAcceptedSubsidiaryRequestListsTheSubsidiary() {
        use(AppHost.data { getAsJsonArray("g_apply_form").add(JsonParser.parseString("""{"id": 1302, "gaf_id": 1302, "gaf_type": "4", "gaf_type_id": "41", "gaf_check_status": "1",
            "company_id": "43", "company_name": "Harbour Logistics Ltd.", "top_company_id": "41", "top_company_name": "Demo Safety Co."}""")) })
        val root = Admin.open("管理", "Organisation")
        AppHost.link("/businessmanage/message?type=company_join_apply&id=1302")   // the request's message link
        assertTrue(AppHost.texts(root).contains("Harbour Logistics Ltd."))
        Admin.tap(root, "同意"); root.tapShown(R.id.leftArrow)
        Admin.tap(root, "子公司管理")
        assertTrue(AppHost.texts(root).containsAll(listOf("Demo Safety North Co.", "Harbour Logistics Ltd.")))
    }

    /** Job 88: a relation request's message names the company asking, certified or not, and what it says; accepted, the two are related, and its administrator joins no company. */
    @Test
    fun anAcceptedRelationRequestRelatesTheCompanies() {
        use(AppHost.data { getAsJsonArray("g_apply_form").add(JsonParser.parseString("""{"id": 8700, "gaf_id": 8700, "gaf_type": "5", "gaf_type_id": "41", "gaf_check_status": "1",
            "huid": "1300", "gaf_submit_comment": "We share the north yard."}"""))
        getAsJsonArray("account")[2].asJsonObject.getAsJsonObject("company_info").remove("verify_code") })   // from Demo Safety North Co.'s administrator, a company not certified
        val root = Admin.open("管理")
        AppHost.link("/businessmanage/message?type=company_relation_apply&id=8700")   // the request's message link
        assertTrue(AppHost.texts(root).containsAll(listOf("Demo Safety North Co.", "We share the north yard.")))
        Admin.tap(root, "同意")
        assertEquals(listOf("4"), AppHost.get("/v4/company/list?filter_mode=4").getAsJsonArray("items").map { it.asJsonObject.get("relate_join_status").asString })   // related
        assertFalse(server.items("account").single { it.get("huid").asString == "1300" }.has("my_company_info"))
    }

    /**
     * Job 88: a company not yet in a group asks one, found by name and not certified, to be its head office: the form names it,
     * and names it again when the app, its state kept by Android as a parcel while it was away, is restored from it.
     */
    @Test
    fun theHeadOfficeAskedForIsNamed() {
        use(AppHost.data { getAsJsonArray("account")[1].asJsonObject.getAsJsonObject("company_info").getAsJsonObject("my_company_info").addProperty("company_type", "normal_company") })
        val root = Admin.open("管理", "Organisation", "添加总部企业")
        root.type(R.id.etEnterprise, "Harbour"); root.tap(R.id.tvSearch, 1500)
        Admin.tap(root, "Harbour Logistics Ltd.")
        assertTrue(AppHost.texts(root).containsAll(listOf("Harbour Logistics Ltd.", "申请添加")))
        val state = Bundle().also { AppHost.opened!!.saveInstanceState(it) }
        val kept = Parcel.obtain().run { writeBundle(state); setDataPosition(0); readBundle(MainActivity::class.java.classLoader)!! }
        AppHost.opened!!.pause().stop().destroy()
        AppHost.opened = Robolectric.buildActivity(MainActivity::class.java).setup(kept); AppHost.settle(1500)
        assertTrue(AppHost.texts((AppHost.opened!!.get().topFragment as Fragment).requireView()).containsAll(listOf("Harbour Logistics Ltd.", "申请添加")))
    }

    /** Job 90: the company's course package lists its chosen courses, their count and the places left. */
    @Test
    fun theCoursePackageListsItsCourses() {
        val root = Admin.open("管理", "Course packages")
        assertTrue(AppHost.texts(root).containsAll(listOf("Fire safety basics", "已选课程（1）", "8")))
    }

    /** Job 90: a course chosen from the course library joins the company's course package. */
    @Test
    fun aCourseChosenFromTheLibraryJoinsThePackage() {
        val root = Admin.open("管理", "Course packages"); root.tap(R.id.tvSelectCourse, 1500)   // the first tab's: the online training package
        val row = AppHost.views(root).first { it.id == R.id.tvCourseTitle && it.isShown && (it as TextView).text == "Working at height" }.parent.parent as View
        AppHost.tap(row.findViewById(R.id.tvBtn)); AppHost.settle(1500)
        repeat(2) { root.tapShown(R.id.leftArrow) }   // back to the manage tab
        Admin.tap(root, "Course packages")
        assertTrue(AppHost.texts(root).containsAll(listOf("Fire safety basics", "Working at height", "已选课程（2）")))
    }

    /**
     * Job 93: a zone study applicant approved from the application's message: the server records the approval; the page
     * shows the applicant's values in the rows of the notice's form type alone, and reloads with the decision.
     */
    @Test
    fun aZoneApplicantIsApproved() {
        val root = Admin.open()
        AppHost.link("/businessmanage/message?type=prefecture_study_apply&id=101")   // the application's message link
        assertTrue(AppHost.texts(root).containsAll(listOf("Wang Wu", "来自通知:Spring induction", "13700000000")))
        assertEquals(1, AppHost.texts(root).count { it == "姓名" })
        Admin.tap(root, "同意")
        assertEquals("1", AppHost.get("/v3/prefecture_study_member/info?id=101").get("apply_status").asString)
        assertTrue(AppHost.texts(root).containsAll(listOf("已同意", "13700000000")))
        assertFalse(AppHost.get("/v3/log/list").toString().contains("手机报错"))   // the reload crashed nowhere: the app reports each crash
    }

    /** Job 93: a new enrolment notice (发布 on the zone's 报名管理) refuses a day past for its start and its end, and takes 1 January next year for both. */
    @Test
    fun aNoticesDatesRefuseADayPast() {
        val root = Admin.open("管理", "Zone management").also { it.tapShown(R.id.tvRegistrationManage, 1500); it.tapShown(R.id.rightTitle) }
        for (id in listOf(R.id.tvStart, R.id.tvEnd)) { refusesAPastDay(root, id); root.tapShown(id); pickDate(1, 0, 0) }
        assertEquals(2, AppHost.texts(root).count { it == "${LocalDate.now().year + 1}-01-01" })
    }

    /**
     * Job 94: the zone's contractor personnel are listed and searched by name; an application from the batch
     * application's history (Sun Shi's, refused, with his photo) is submitted again three times, two of them for others.
     */
    @Test
    fun theContractorPersonnelAreListedAndSearched() {
        val root = Admin.open("管理", "Contractor personnel")
        assertTrue(AppHost.texts(root).containsAll(listOf("姓名：Zhou Ba", "姓名：Wu Jiu")))
        root.type(R.id.etPeopleSearch, "Zhou"); root.tap(R.id.tvSearch, 1500)
        assertTrue(AppHost.texts(root).contains("姓名：Zhou Ba"))
        assertFalse(AppHost.texts(root).contains("姓名：Wu Jiu"))
        Admin.tap(root, "批量报名管理"); root.tapShown(R.id.tvTrainingPersonnelBatchApplication)
        repeat(3) { root.tapShown(R.id.rightTitle, 1500); root.tapShown(R.id.tvResubmit) }   // from 历史
        fun fields(id: Int) = AppHost.views(root).filter { it.id == id && it.isShown }.map { it as EditText }
        listOf("Zhou Ba", "Wu Jiu").forEachIndexed { i, name -> fields(R.id.etStudentName)[i].setText(name) }
        listOf("13300000000", "13200000000").forEachIndexed { i, phone -> fields(R.id.etContactPhone)[i].setText(phone) }
        root.tapShown(R.id.btSubmitApply, 2000)
        val sent = AppHost.get("/v4/app-page/batch-zone-lan-member-join").getAsJsonArray("member-apply").map { it.asJsonObject }
        assertEquals(listOf("Zhou Ba 13300000000", "Wu Jiu 13200000000", "Sun Shi 13100000000"), sent.map { "${it.get("realname").asString} ${it.get("mobile").asString}" })
        assertEquals(listOf("110101199404041238", "151"), listOf("national_id", "hcsl_id").map { sent[2].get(it).asString })
    }

    /** Job 94: a search whose answer fails keeps the rows shown, and scrolling on brings their next page, not the search's. */
    @Test
    fun aFailedSearchKeepsTheListsNextPage() {
        use(AppHost.data { getAsJsonArray("app-page/czmg-member-list").apply { for (i in 1..23) add(JsonParser.parseString("""{"id": "${300 + i}", "zone_id": "31", "realname": "Worker $i", "status": "1"}""")) } })
        val root = Admin.open("管理", "Contractor personnel")   // 25 rows, 10 a page: pages 1 and 2 come
        val port = URL(server.baseUrl).port
        server.stop(); root.type(R.id.etPeopleSearch, "Wu"); root.tap(R.id.tvSearch, 1500); server.start(port)   // the search's answer fails
        val list = root.shownView(R.id.rvPersonnelManagement) as RecyclerView
        repeat(2) { list.scrollToPosition(list.adapter!!.itemCount - 1); AppHost.settle(1500) }
        assertTrue(AppHost.texts(root).contains("姓名：Worker 23"))
    }

    /** Job 94: a training application sent (Sun Shi's from 历史, now for Zhou Ba) is listed in 历史, under review. */
    @Test
    fun aSentTrainingApplicationIsListedInTheHistory() {
        val root = Admin.open("管理", "Contractor personnel", "批量报名管理"); root.tapShown(R.id.tvTrainingPersonnelBatchApplication)
        root.tapShown(R.id.rightTitle, 1500); root.tapShown(R.id.tvResubmit)
        (root.shownView(R.id.etStudentName) as EditText).setText("Zhou Ba")
        root.tapShown(R.id.btSubmitApply, 2000); AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit))   // 提交成功, closed
        root.tapShown(R.id.rightTitle, 1500)
        assertTrue(AppHost.texts(root).containsAll(listOf("姓名：Zhou Ba", "报名审核情况：专区管理审核中", "报名培训：Scaffolding induction")))
    }

    /** Job 94: an applicant of 历史 with a photo held from the start (data.json: Sun Shi's) is taken with it (重新上传), and sent keeps it: sent again from 历史, his form holds it. */
    @Test
    fun anApplicantsPhotoHeldFromTheStartComesWithHimAgain() {
        val root = Admin.open("管理", "Contractor personnel", "批量报名管理"); root.tapShown(R.id.tvTrainingPersonnelBatchApplication)
        root.tapShown(R.id.rightTitle, 1500); root.tapShown(R.id.tvResubmit)
        assertEquals("重新上传", (root.shownView(R.id.tvUpload) as TextView).text.toString())
        (root.shownView(R.id.etStudentName) as EditText).setText("Zhou Ba")
        root.tapShown(R.id.btSubmitApply, 2000); AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit))
        root.tapShown(R.id.rightTitle, 1500)
        var row = AppHost.views(root).first { it is TextView && it.isShown && it.text == "姓名：Zhou Ba" }
        while (row.parent !is RecyclerView) row = row.parent as View
        AppHost.tap(row.findViewById(R.id.tvResubmit)); AppHost.settle()
        assertEquals("重新上传", (root.shownView(R.id.tvUpload) as TextView).text.toString())
    }

    /** Zone 31's offline exam sessions, May's full, June's with places left, and [more] data; its batch applications opened. */
    private fun offlineExams(more: JsonObject.() -> Unit = {}): View {
        use(AppHost.data { add("app-page/zone-study-plan-list", JsonParser.parseString("""[
            {"hcsl_id": "141", "zone_id": "31", "lan_title": "Welding exam, May", "apply_num": "30", "max_apply_nums": "30"},
            {"hcsl_id": "142", "zone_id": "31", "lan_title": "Welding exam, June", "apply_num": "12", "max_apply_nums": "30"}]""")); more() })
        return Admin.open("管理", "Contractor personnel", "批量报名管理").also { it.tap(R.id.tvOfflineExaminersBatchApplication) }
    }

    /** Job 94: the zone's offline exam sessions: a full one stays shut, one with places left opens its batch application. */
    @Test
    fun anExamSessionWithPlacesLeftOpensItsBatchApplication() {
        val root = offlineExams()
        val apply = root.context.getString(R.string.select_exam_applicants)   // the batch application's first step
        Admin.tap(root, "Welding exam, May")
        assertTrue(AppHost.texts(root).contains("人数已满") && apply !in AppHost.texts(root))
        Admin.tap(root, "Welding exam, June")
        assertTrue(apply in AppHost.texts(root))
    }

    /** Jobs 93, 94: two examinees with their photos, both ticked on the June session's ＋ 选择考试报名人员, are both sent. */
    @Test
    fun twoExamineesWithPhotosAreChosenAndSent() {
        val photo = Uri.fromFile(photo()).toString()
        val root = offlineExams { add("app-page/zone-cert-unlan-list", JsonParser.parseString("""[
            {"id": "8201", "huid": "8201", "zone_id": "31", "hcsl_id": "142", "realname": "Zheng Shi", "mobile": "13000000001", "photo_url": "$photo", "refer_apply_str": "生产类"},
            {"id": "8202", "huid": "8202", "zone_id": "31", "hcsl_id": "142", "realname": "Feng Yi", "mobile": "13000000002", "photo_url": "$photo", "refer_apply_str": "工建类"}]""")) }
        Admin.tap(root, "Welding exam, June"); Admin.tap(root, root.context.getString(R.string.select_exam_applicants))
        val list = root.shownView(R.id.rvPersonnelSelect) as RecyclerView
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).containsAll(listOf("姓名：Zheng Shi", "姓名：Feng Yi")))   // both rows on the phone screen at once
        for (i in 0..1) {   // each examinee's row ticked
            AppHost.tap(list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById(R.id.cbSelect)); AppHost.settle()
        }
        root.tapShown(R.id.btSubmitSelection); root.tapShown(R.id.btSubmitApply, 2000)
        val sent = AppHost.get("/v4/app-page/batch-zone-lan-member-join").getAsJsonArray("member-apply")
        assertEquals(listOf("8201", "8202"), sent.map { it.asJsonObject.get("huid").asString })
    }

    /** Jobs 93, 94: in the June session's 历史, an application with its photo shows its 撤回 where it can be tapped. */
    @Test
    fun anOfflineApplicationsRecallCanBeTapped() {
        val photo = Uri.fromFile(photo()).toString()
        val root = offlineExams { getAsJsonArray("app-page/zone-lan-member-list").add(JsonParser.parseString("""{"id": "8203", "zone_id": "31", "form_template": "ajfem2023",
            "create_huid": "2", "hcsl_id": "142", "lan_title": "Welding exam, June", "realname": "Zheng Shi", "mobile": "13000000001", "photo_url": "$photo", "refer_apply_str": "生产类", "apply_status": "0"}""")) }
        Admin.tap(root, "Welding exam, June"); root.tapShown(R.id.rightTitle, 1500)
        assertTrue(AppHost.texts(root).contains("姓名：Zheng Shi"))
        AppHost.tap(root.shownView(R.id.tvRecall))
    }
}
