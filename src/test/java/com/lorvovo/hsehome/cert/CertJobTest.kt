package com.lorvovo.hsehome.cert

import android.view.View
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.manage.Admin
import com.lorvovo.hsehome.order.MyCards
import com.lorvovo.hsehome.talk.shown
import com.lorvovo.hsehome.talk.tap
import com.lorvovo.hsehome.talk.row
import com.lorvovo.hsehome.talk.tapInPopup
import com.lorvovo.hsehome.account.popup
import com.lorvovo.hsehome.talk.view
import com.lorvovo.hsehome.view.MyKeyValueDoubleLineView
import com.lorvovo.hsehome.view.MyKeyValueInputView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import androidx.fragment.app.Fragment
import android.widget.EditText
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.account.frontSetting
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import org.junit.Assert.assertFalse
import java.net.URL
import android.graphics.Color
import org.junit.Assert.assertArrayEquals

/** Jobs 78-84: real-name and expert certification, certifying my organisation, my organisation's profile, joining, answering, viewing and leaving an enterprise. */
@RunWith(RobolectricTestRunner::class)
class CertJobTest {
    @get:Rule val test = TestName()
    private val server by lazy { MyCards.server(accounts[test.methodName] ?: "{}") { if (test.methodName.startsWith("strictMode")) frontSetting("user_content_strict_mode", "2") } }   // the newer organisation profile page
    private val noProducts = """{"company_info": {"company_id": "61", "company_name": "Demo Chemical Co."}, "utk_permission": {"HHFE_CPY_INFO": 1}}"""
    private val accounts = mapOf(   // the demo account's company or profile, as each job finds it
            "expertCertification" to """{"realname": "Zhang San", "gender": 1, "location": 110000, "avatar_pic_url": "a.png",
                "personal_brief": "Safety engineer", "personal_advantage": "Ten years of chemical plant safety",
                "industry_records": [{"hh_industry_id": "1", "name": "Chemicals"}], "classification_records": [{"hh_classification_id": "2", "name": "Fire safety"}],
                "work_experience_records": [{"id": "6301", "company_name": "Demo Chemical Co.", "job_prove_pic_id": "6302"}]}""",
            "expertApplicationWaitsForACompleteProfile" to """{"work_experience_records": [{"id": "6301", "company_name": "Demo Chemical Co."}]}""",
            "editMyOrganisationsProfile" to """{"company_info": {"company_id": "61", "company_name": "Demo Chemical Co.", "company_sentence": "Chemicals"},
                "utk_permission": {"HHFE_CPY_INFO": 1}}""",
            "deleteMyOrganisationsSecondCertificate" to """{"company_info": {"company_id": "61", "company_name": "Demo Chemical Co.",
                "certificate_records": [{"id": "1", "description": "Safetypermit", "pic_url": "a.png"}, {"id": "2", "description": "Firelicence", "pic_url": "b.png"}]},
                "utk_permission": {"HHFE_CPY_INFO": 1}}""",
            "addMyOrganisationsFirstProduct" to noProducts,
            "strictModeAddedProductIsListedAndSubmitted" to noProducts,
            "strictModeSubmitWithNoProfileLoadedStays" to noProducts,
            "strictModeDepartmentAdministratorIsOfferedNoCertificateToAdd" to """{"company_info": {"company_id": "61", "company_name": "Demo Chemical Co."},
                "utk_permission": {"HHFE_CPY_INFO": 1}, "utk_roles": [{"role_code": "HHFE_USER_DEPARTMENT_ADMIN"}]}""",
            "answerAnInvitation" to """{"my_company_info": {"invite_id": 51, "company_id": ""}}""",
            "myEnterpriseAndLeaveIt" to """{"my_company_info": {"company_id": "43", "company_name": "Harbour Logistics Ltd.",
                "department_name": "Warehouse", "position_name": "Safety officer", "member_type": "2", "can_quit_cpy": "1"}}""")

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /** Job 78: real-name certification: name, ID number, both ID-card photos picked from the gallery and uploaded; the record is pending. */
    @Test
    fun realNameCertification() {
        val a = MyCards.open("认证")
        AppHost.allowFiles()
        a.tap(R.id.tvKnow, 2000)   // "I see", on the explanation
        assertEquals("PersonalIdentityCertFragment", MyCards.top(a).javaClass.simpleName)
        a.view<MyKeyValueDoubleLineView>(R.id.kvRealName).bottomText = "张三"
        a.view<MyKeyValueDoubleLineView>(R.id.kvIdCard).bottomText = "11010519491231002X"
        a.tap(R.id.tvCommit)
        assertEquals("请上传身份证照片", AppHost.toast())   // the form asks for both photos
        val photos = listOf(MyCards.picture(Color.RED), MyCards.picture(Color.GREEN))
        for ((side, photo) in listOf(R.id.ivIdCardFront, R.id.ivIdCardBack).zip(photos)) a.upload(side, photo)
        a.tap(R.id.tvCommit, 2000)
        val data = AppHost.get("/v3/verify_record/list")["items"].asJsonArray[0].asJsonObject["verify_data"].asJsonObject
        assertEquals("张三", data["realname"].asString)
        assertArrayEquals(photos[0].readBytes(), URL(data["national_front_pic_url"].asString).readBytes())
        assertArrayEquals(photos[1].readBytes(), URL(data["national_back_pic_url"].asString).readBytes())
        assertEquals(1, AppHost.get("/v3/member/user/info")["verify_list"].asJsonObject["REALNAME"].asJsonObject["verify_posting"].asInt)
        AppHost.link("/member/attestation")   // again: now the status page of my record
        assertEquals("PersonalIdentityCertDetailFragment", MyCards.top(a).javaClass.simpleName)
        assertTrue(a.shown().containsAll(listOf("张三", "110***********002X", a.getString(R.string.under_review_))))
    }

    /** Job 79: with my professional profile complete, I apply to be a service expert; the application is pending. */
    @Test
    fun expertCertification() {
        val a = MyCards.open("专家认证")
        assertEquals("PersonalExpertCertFragment", MyCards.top(a).javaClass.simpleName)
        assertFalse(a.view<View>(R.id.tvApplyHintNotFinish).isShown)   // the profile is complete: no "请完善" hint
        tapApply(a); AppHost.settle(2000)
        val record = AppHost.get("/v3/verify_record/list")["items"].asJsonArray[0].asJsonObject
        assertEquals("EXPERT", record["verify_code"].asString)
        assertEquals("Ten years of chemical plant safety", record["verify_data"].asJsonObject["personal_advantage"].asString)
        assertEquals(1, AppHost.get("/v3/member/user/info")["verify_list"].asJsonObject["EXPERT"].asJsonObject["verify_posting"].asInt)
    }

    /** Job 80: as its administrator (organisation identity) I certify my organisation: name, 18-character code, licence photo uploaded; pending. */
    @Test
    fun certifyMyOrganisation() {
        val a = certificationForm("91110000MA01ABCD2X")
        assertTrue(a.shown().containsAll(listOf(a.getString(R.string.label_enterprise_name), a.getString(R.string.label_uniform_code))))   // each row says what it asks
        val licence = MyCards.picture()
        a.upload(R.id.ivPhoto, licence)
        a.tap(R.id.btSubmit, 2000)
        val data = AppHost.get("/v3/verify_record/list")["items"].asJsonArray[0].asJsonObject["verify_data"].asJsonObject
        assertEquals("91110000MA01ABCD2X", data["business_licence"].asString)
        assertArrayEquals(licence.readBytes(), URL(data["business_licence_pic_url"].asString).readBytes())
        val company = AppHost.get("/v3/account/session/info")["company_info"].asJsonObject
        assertEquals(1, company["verify_list"].asJsonObject["REAL"].asJsonObject["verify_posting"].asInt)
    }

    /** Job 80's checks: the code must have 18 characters, a licence must be uploaded, and only a picture is taken as one. */
    @Test
    fun organisationCertificationChecksCodeLicenceAndPictureType() {
        val a = certificationForm("91110000")
        a.tap(R.id.btSubmit)
        assertEquals(a.getString(R.string.toast_please_input_uniform_code18), AppHost.toast())
        a.type(R.id.mkvCode, "91110000MA01ABCD2X")
        a.tap(R.id.btSubmit)
        assertEquals(a.getString(R.string.toast_please_upload_business_license), AppHost.toast())
        a.upload(R.id.ivPhoto, File.createTempFile("licence", ".txt").apply { writeText("not a picture") })
        assertEquals(a.getString(R.string.toast_please_select_supported_formats), AppHost.toast())
        assertTrue(AppHost.get("/v3/verify_record/list")["items"].asJsonArray.none { it.asJsonObject["verify_code"].asString == "REAL" })
    }

    /**
     * The organisation's certification form, from the certification link, logged in as the administrator of Demo Safety Co.;
     * its name filled in, and [code] as its code.
     */
    private fun certificationForm(code: String): MainActivity {
        val a = Admin.main()
        assertFalse(UserUtils.isPersonalMode())
        AppHost.allowFiles()
        AppHost.link("/member/attestation")   // the certification card's link
        a.tap(R.id.ivAttestConfirm, 2000)   // enterprise, the first tab
        assertEquals("EnterpriseCertifiedFragment", MyCards.top(a).javaClass.simpleName)
        a.type(R.id.mkvName, "Demo Safety Co."); a.type(R.id.mkvCode, code)
        return a
    }

    /** Types [text] into the box [id] (an EditText or a MyKeyValueInputView) of the screen on top. */
    private fun MainActivity.type(id: Int, text: String) = view<View>(id).let { (it as? MyKeyValueInputView)?.editTextView ?: it as EditText }.setText(text)

    /** Taps the picture [id], picks the gallery in the menu shown and hands [file] over as the gallery's answer. */
    private fun MainActivity.upload(id: Int, file: File) { tap(id); MyCards.pick(getString(R.string.get_from_photo_or_file)); AppHost.settle(); MyCards.choose(this, file) }

    /** Taps the page's apply button, at its foot (each section's header holds a hidden button of the same id before it). */
    private fun tapApply(a: MainActivity) = tap(AppHost.views((MyCards.top(a) as Fragment).requireView()).last { it.id == R.id.stvApply })

    /** Job 79's rule: with my professional profile incomplete (its one work record deleted), applying says what is missing and sends nothing. */
    @Test
    fun expertApplicationWaitsForACompleteProfile() {
        val a = MyCards.open("专家认证")
        tap(AppHost.views((MyCards.top(a) as Fragment).requireView()).first { it.id == R.id.tvAction && it.isShown }); AppHost.settle()   // the work record, opened and deleted
        a.tap(R.id.tvDelete); tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit)); AppHost.settle()
        assertEquals(0, AppHost.get("/v3/member/user/info")["work_experience_records"].asJsonArray.size())
        tapApply(a); AppHost.settle()
        assertTrue(AppHost.toast().orEmpty(), AppHost.toast().orEmpty().startsWith("请完善"))
        assertTrue(AppHost.get("/v3/verify_record/list")["items"].asJsonArray.none { it.asJsonObject["verify_code"].asString == "EXPERT" })
    }

    /** Job 82: find an enterprise by name and ask to join it; the application is pending, shown as sent, and withdrawn. */
    @Test
    fun findAndJoinAnEnterprise() {
        val a = MyCards.open("我的企业")
        a.tap(R.id.btAdd); a.type(R.id.etEnterprise, "Harbour"); a.tap(R.id.tvSearch, 2000)
        MyCards.tap(a.window.decorView, "Harbour Logistics Ltd."); AppHost.settle(2000)
        assertEquals("EnterpriseAddFragment", MyCards.top(a).javaClass.simpleName)
        assertTrue(a.view<View>(R.id.tvName).isShown)   // the company asked to join, uncertified
        a.type(R.id.mkvName, "Zhang San"); a.type(R.id.mkvPosition, "Safety officer"); a.type(R.id.mkvJobNum, "H-17")
        a.tap(R.id.mkvDepartment); tapInPopup("Warehouse"); tap(popup().findViewById(R.id.tvSubmit))   // its departments, picked from
        a.view<android.widget.CheckBox>(R.id.cbAddEnterprise).isChecked = true
        a.tap(R.id.btSubmit, 2000)
        val apply = AppHost.get("/v4/g_apply_form/list")["items"].asJsonArray[0].asJsonObject
        assertEquals(listOf("43", "72"), listOf(apply["gaf_type_id"].asString, apply["gasf_department_id"]?.asString))
        val mine = AppHost.get("/v3/member/user/info")["my_company_info"].asJsonObject
        assertTrue(mine["apply_id"].asInt > 0 && mine["apply_company_name"]?.asString == "Harbour Logistics Ltd.")   // the My tab's company row names it
        val today = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date())
        assertTrue(a.shown().containsAll(listOf("Harbour Logistics Ltd.", a.getString(R.string.jobs_s, "Safety officer"), a.getString(R.string.apply_data_s, today))))
        a.tap(R.id.tvCancelApply, 2000)
        assertEquals(a.getString(R.string.cancelled_application), AppHost.toast())
        assertEquals("4", AppHost.get("/v4/company_employee/join_info?id=${apply["id"].asString}")["gaf_check_status"].asString)
        assertFalse(a.shown().contains("Harbour Logistics Ltd."))   // the pending panel gone
    }

    /** Job 83: the My tab's company row says I am invited; the invitation accepted, I am the company's employee. */
    @Test
    fun answerAnInvitation() {
        val a = MyCards.open("我的")
        a.tap(R.id.rlMyCpyMenu, 2000)   // "invite_you_to_join"
        assertTrue(a.shown().contains("Harbour Logistics Ltd."))
        MyCards.tap(a.window.decorView, "同意"); AppHost.settle(2000)   // accept
        assertEquals(a.getString(R.string.already_agree), a.view<TextView>(R.id.btResult).text.toString())
        assertFalse(a.view<View>(R.id.tvRefusal).isShown)   // answered: no more refusing
        assertEquals("43", AppHost.get("/v3/member/user/info")["my_company_info"].asJsonObject["company_id"].asString)
    }

    /** Job 84: my enterprise as its employee (company, department), then leave it by the button that says so. */
    @Test
    fun myEnterpriseAndLeaveIt() {
        val a = MyCards.open("我的企业")
        assertTrue(a.shown().containsAll(listOf("Harbour Logistics Ltd.", "Warehouse")))
        MyCards.tap(a.window.decorView, "退出企业")
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit)); AppHost.settle(2000)
        assertTrue(AppHost.get("/v3/member/user/info")["my_company_info"] == null)
    }

    /** Job 81: my organisation's profile: its introduction rewritten and saved. */
    @Test
    fun editMyOrganisationsProfile() {
        val a = MyCards.open("企业资料")
        a.tap(R.id.llDes); a.type(R.id.etSummary, "Safe storage of industrial chemicals"); a.tap(R.id.rightTitle, 2000)
        assertEquals("Safe storage of industrial chemicals",
                AppHost.get("/v3/account/session/info")["company_info"].asJsonObject["company_sentence"].asString)
    }

    /** Job 81: my organisation, with no products yet, gets its first product; it is saved and listed. */
    @Test
    fun addMyOrganisationsFirstProduct() {
        val a = MyCards.open("企业资料")
        a.tap(R.id.llProduct); a.tap(R.id.btAdd)
        a.type(R.id.mkvTitle, "Gas detector"); a.type(R.id.etDes, "Portable four-gas detector"); a.tap(R.id.btSave, 2000)
        val saved = AppHost.get("/v3/account/session/info")["company_info"].asJsonObject["product_records"].asJsonArray
        assertEquals(listOf("Gas detector"), saved.map { it.asJsonObject["name"].asString })
        assertTrue(a.shown().contains("Gas detector"))
    }

    /** Job 81 in the server's strict mode (the newer profile page, which submits its edits at once): a product added there is listed, and the submit sends it. */
    @Test
    fun strictModeAddedProductIsListedAndSubmitted() {
        val a = MyCards.open("企业资料")
        a.tap(R.id.llProduct); a.tap(R.id.btAdd)
        a.type(R.id.mkvTitle, "Gas detector"); a.type(R.id.etDes, "Portable four-gas detector"); a.tap(R.id.btSave, 2000)
        assertTrue(a.shown().contains("Gas detector"))
        a.tap(R.id.leftArrow); a.tap(R.id.stvApply, 2000)
        val sent = AppHost.get("/v4/app-page/company-profile-v2")["product_records"].asJsonArray
        assertEquals(listOf("Gas detector"), sent.map { it.asJsonObject["name"].asString })
    }

    /** Job 81 in strict mode: my organisation's profile not loaded (the server out of reach as the page opened): 提交修改 sends nothing, and the page stays. */
    @Test
    fun strictModeSubmitWithNoProfileLoadedStays() {
        val a = AppHost.main(); val root = a.window.decorView
        MyCards.tap(root, "我的"); for (i in 1..30) if ("企业资料" !in AppHost.texts(root)) AppHost.settle(500)
        val port = URL(server.baseUrl).port
        server.stop(); MyCards.tap(root, "企业资料"); AppHost.settle(); a.tap(R.id.stvApply); server.start(port)
        assertEquals("EnterpriseInfoNewFragment", MyCards.top(a).javaClass.simpleName)
    }

    /** Job 81 in strict mode, as a department administrator: my organisation's profile offers me no 添加证书, which is the company administrator's. */
    @Test
    fun strictModeDepartmentAdministratorIsOfferedNoCertificateToAdd() {
        val a = MyCards.open("企业资料")
        assertFalse(AppHost.views(a.window.decorView).any { it.id == R.id.tvAddCertificate && it.isShown })
    }

    /** Job 81: the second of my organisation's two certificates opened and deleted; the first one stays. */
    @Test
    fun deleteMyOrganisationsSecondCertificate() {
        val a = MyCards.open("企业资料")
        a.row("Firelicence"); a.tap(R.id.tvDelete, 2000)
        val left = AppHost.get("/v3/account/session/info")["company_info"].asJsonObject["certificate_records"].asJsonArray
        assertEquals(listOf("Safetypermit"), left.map { it.asJsonObject["description"].asString })
    }
}
