package com.lorvovo.hsehome.cert

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.order.MyCards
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

/** Jobs 78, 81-84: real-name certification, my organisation's profile, joining, answering, viewing and leaving an enterprise. */
@RunWith(RobolectricTestRunner::class)
class CertJobTest {
    @get:Rule val test = TestName()
    private val server by lazy { MyCards.server(accounts[test.methodName] ?: "{}") }
    private val accounts = mapOf(   // the demo account's company or profile, as each job finds it
            "editMyOrganisationsProfile" to """{"company_info": {"company_id": "61", "company_name": "Demo Chemical Co.", "company_sentence": "Chemicals"},
                "utk_permission": {"HHFE_CPY_INFO": 1}}""",
            "answerAnInvitation" to """{"my_company_info": {"invite_id": 51, "company_id": ""}}""",
            "myEnterpriseAndLeaveIt" to """{"my_company_info": {"company_id": "43", "company_name": "Harbour Logistics Ltd.",
                "department_name": "Warehouse", "position_name": "Safety officer", "member_type": "2", "can_quit_cpy": "1"}}""")

    @Before fun setUp() { AppHost.pointAt(server) }
    @After fun tearDown() = AppHost.close(server)

    /**
     * Job 78: real-name certification: name, ID number, both ID-card photos picked from the gallery; the record is pending.
     * (The photos' upload reaches the server without the session token and is refused; see the report.)
     */
    @Test
    fun realNameCertification() {
        val a = MyCards.open("认证")
        MyCards.v<View>(a, R.id.tvKnow).performClick(); AppHost.settle(2000)   // "I see", on the explanation
        val form = MyCards.top(a) as Fragment
        assertEquals("PersonalIdentityCertFragment", form.javaClass.simpleName)
        MyCards.v<MyKeyValueDoubleLineView>(a, R.id.kvRealName).bottomText = "张三"
        MyCards.v<MyKeyValueDoubleLineView>(a, R.id.kvIdCard).bottomText = "11010519491231002X"
        for (side in listOf(R.id.ivIdCardFront, R.id.ivIdCardBack)) {
            MyCards.v<View>(a, side).performClick(); AppHost.settle()
            MyCards.pick(a.getString(R.string.get_from_photo_or_file)); AppHost.settle()
            val photo = File.createTempFile("idcard", ".jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
            form.onActivityResult(90, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))   // the gallery's answer
            AppHost.settle(2000)
        }
        MyCards.v<View>(a, R.id.tvCommit).performClick(); AppHost.settle(2000)
        val record = AppHost.get("/v3/verify_record/list")["items"].asJsonArray[0].asJsonObject
        assertEquals("REALNAME", record["verify_code"].asString)
        assertEquals("张三", record["verify_data"].asJsonObject["realname"].asString)
        assertEquals(1, AppHost.get("/v3/member/user/info")["verify_list"].asJsonObject["REALNAME"].asJsonObject["verify_posting"].asInt)
    }

    /** Job 82: find an enterprise by name and ask to join it; the application is pending. */
    @Test
    fun findAndJoinAnEnterprise() {
        val a = MyCards.open("我的企业")
        MyCards.v<View>(a, R.id.btAdd).performClick(); AppHost.settle()
        MyCards.v<android.widget.EditText>(a, R.id.etEnterprise).setText("Harbour")
        MyCards.v<View>(a, R.id.tvSearch).performClick(); AppHost.settle(2000)
        MyCards.tap(a.window.decorView, "Harbour Logistics Ltd."); AppHost.settle(2000)
        assertEquals("EnterpriseAddFragment", MyCards.top(a).javaClass.simpleName)
        MyCards.v<MyKeyValueInputView>(a, R.id.mkvName).editTextView.setText("Zhang San")
        MyCards.v<android.widget.CheckBox>(a, R.id.cbAddEnterprise).isChecked = true
        MyCards.v<View>(a, R.id.btSubmit).performClick(); AppHost.settle(2000)
        val apply = AppHost.get("/v4/g_apply_form/list")["items"].asJsonArray[0].asJsonObject
        assertEquals("43", apply["gaf_type_id"].asString)
        assertTrue(AppHost.get("/v3/member/user/info")["my_company_info"].asJsonObject["apply_id"].asInt > 0)
    }

    /** Job 83: the My tab's company row says I am invited; the invitation accepted, I am the company's employee. */
    @Test
    fun answerAnInvitation() {
        val a = MyCards.open("我的")
        MyCards.v<View>(a, R.id.rlMyCpyMenu).performClick(); AppHost.settle(2000)   // "invite_you_to_join"
        assertTrue(MyCards.texts(a).contains("Harbour Logistics Ltd."))
        MyCards.v<View>(a, R.id.tvStudy).performClick(); AppHost.settle(2000)   // accept
        assertEquals(a.getString(R.string.already_agree), MyCards.v<TextView>(a, R.id.btResult).text.toString())
        assertEquals("43", AppHost.get("/v3/member/user/info")["my_company_info"].asJsonObject["company_id"].asString)
    }

    /** Job 84: my enterprise as its employee (company, department), then leave it. */
    @Test
    fun myEnterpriseAndLeaveIt() {
        val a = MyCards.open("我的企业")
        assertTrue(MyCards.texts(a).containsAll(listOf("Harbour Logistics Ltd.", "Warehouse")))
        MyCards.v<View>(a, R.id.btOperate).performClick(); AppHost.settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSubmit).performClick(); AppHost.settle(2000)
        assertTrue(AppHost.get("/v3/member/user/info")["my_company_info"] == null)
    }

    /** Job 81: my organisation's profile: its introduction rewritten and saved. */
    @Test
    fun editMyOrganisationsProfile() {
        val a = MyCards.open("企业资料")
        MyCards.v<View>(a, R.id.llDes).performClick(); AppHost.settle()
        MyCards.v<android.widget.EditText>(a, R.id.etSummary).setText("Safe storage of industrial chemicals")
        MyCards.v<View>(a, R.id.rightTitle).performClick(); AppHost.settle(2000)
        assertEquals("Safe storage of industrial chemicals",
                AppHost.get("/v3/account/session/info")["company_info"].asJsonObject["company_sentence"].asString)
    }
}
