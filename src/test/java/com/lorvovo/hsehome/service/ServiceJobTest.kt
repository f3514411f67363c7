package com.lorvovo.hsehome.service

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.talk.items
import com.lorvovo.hsehome.talk.row
import com.lorvovo.hsehome.talk.tag
import com.lorvovo.hsehome.talk.tap
import com.lorvovo.hsehome.talk.view
import com.lorvovo.hsehome.talk.shown
import com.lorvovo.hsehome.talk.tapInPopup
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubTalkFragment
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ExplosionProofDemandInfoFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ExplosionProofDemandListFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ExplosionProofExpertListFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ExplosionProofServiceListFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ReleaseDemandFirstFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ReleaseDemandSuccessFragment
import com.lorvovo.hsehome.mvp.fragment.service.view.HSEServiceFragment
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.publish.view.PriceInputFilter
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubServiceFirstFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExlposionProofExpertBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofNewsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.view.MyInputCountView
import com.lorvovo.hsehome.view.MyKeyValueInputView
import jp.wasabeef.richeditor.RichEditor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer

/** The demo account with an organisation of its own, not certified, whose identity it may switch to (job 22). */
internal fun JsonObject.organised() = getAsJsonArray("account")[0].asJsonObject.add("company_info", JsonParser.parseString("""{"company_id": "7700", "company_name": "Demo Works"}"""))

/** Jobs 64-67: HSE services and demands, publishing a demand or a service offering, the explosion-proof zone. */
@RunWith(RobolectricTestRunner::class)
class ServiceJobTest {
    private lateinit var server: StubServer

    /** Logged in on data.json with [change] made to it. */
    private fun start(change: JsonObject.() -> Unit = {}): MainActivity {
        server = StubServer(AppHost.data(change))
        AppHost.pointAt(server)
        return AppHost.main()
    }

    @After fun tearDown() { AppHost.close(server) }

    private fun MainActivity.topView() = (topFragment as Fragment).requireView()
    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContent).text.toString()

    /** My tab, then its 'HSE services' menu item (a /service link). */
    private fun openServices(activity: MainActivity) {
        val root = activity.window.decorView
        AppHost.tap(AppHost.views(root).first { it is TextView && it.text == "我的" }.parent as View); AppHost.settle()
        AppHost.views(root).first { it is TextView && it.isShown && it.text == "HSE services" }.let { AppHost.tap(it) }
        AppHost.settle()
    }

    @Test
    fun browseServicesAndReadADemand() {
        val activity = start()
        openServices(activity)
        assertTrue(activity.topFragment is HSEServiceFragment)
        val texts = AppHost.texts(activity.topView())
        assertTrue(texts.toString(), listOf("Safety assessment", "Fire engineer", "Fire risk survey of a tank farm").all { it in texts })
        AppHost.tap(activity.view<RecyclerView>(R.id.rvNeed).getChildAt(0)); AppHost.settle()
        val detail = activity.topFragment as ExplosionProofDemandInfoFragment
        assertEquals("Survey three tanks.", detail.demandBean?.serverBrief)
        assertTrue(detail.requireView().findViewById<TextView>(R.id.tvTitle).text.contains("Fire risk survey of a tank farm"))
        assertTrue(AppHost.texts(detail.requireView()).any { "Survey three tanks." in it })   // its details tab, made once the demand came
    }

    /** Job 64: the services page lays out every demand it lists: with three (two more seeded) the third shows and opens. */
    @Test
    fun theServicesPageShowsAndOpensItsThirdDemand() {
        val activity = start { getAsJsonArray("prefecture_ex/user_demand").addAll(JsonParser.parseString((9101..9102).joinToString(",", "[", "]") { """{"osr_id": $it, "title": "Survey $it", "brief": "A tank farm"}""" }).asJsonArray) }
        openServices(activity)
        AppHost.click(activity.topView(), "Survey 9102"); AppHost.settle()
        assertEquals("Survey 9102", (activity.topFragment as ExplosionProofDemandInfoFragment).demandBean?.title)
    }

    /** Services, their first demand, and its 'apply' button. */
    private fun applyForTheFirstDemand(activity: MainActivity) {
        openServices(activity)
        AppHost.tap(activity.view<RecyclerView>(R.id.rvNeed).getChildAt(0)); AppHost.settle()
        AppHost.tap(activity.view(R.id.tvContact)); AppHost.settle()
    }

    @Test
    fun anExpertAppliesForADemandOnlyOnce() {
        val activity = start { getAsJsonArray("account")[0].asJsonObject.addProperty("verify_code", "EXPERT") }
        applyForTheFirstDemand(activity)
        assertEquals(activity.getString(R.string.worker_will_call_you_later, "400-000-0000"), dialogText())
        AppHost.tap(activity.view(R.id.tvContact)); AppHost.settle()
        assertEquals(activity.getString(R.string.you_already_apply), dialogText())
    }

    @Test
    fun onlyExpertsMayApplyForADemand() {
        val activity = start()
        applyForTheFirstDemand(activity)
        assertEquals(activity.getString(R.string.please_finish_expert_cetification_first), dialogText())
        assertFalse(AppHost.get("/v3/prefecture_ex/user_demand/apply/list").toString().contains("\"osr_id\""))
    }

    /** An expert's application to serve, from the services page's button that names it. */
    @Test
    fun anExpertAppliesToServeFromTheServicesPage() {
        val activity = start { getAsJsonArray("account")[0].asJsonObject.addProperty("verify_code", "EXPERT") }
        openServices(activity)
        AppHost.click(activity.topView(), activity.getString(R.string.apply_server_expert)); AppHost.settle()
        assertEquals(activity.getString(R.string.dialog_apply_suc), dialogText())
    }

    /** Job 64: an expert's second application to serve is answered that one was sent already. */
    @Test
    fun anExpertAppliesToServeOnlyOnce() {
        val activity = start { getAsJsonArray("account")[0].asJsonObject.addProperty("verify_code", "EXPERT") }
        openServices(activity)
        AppHost.click(activity.topView(), activity.getString(R.string.apply_server_expert)); AppHost.settle()
        AppHost.click(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.sure)); AppHost.settle()
        AppHost.click(activity.topView(), activity.getString(R.string.apply_server_expert)); AppHost.settle()
        assertEquals(activity.getString(R.string.dialog_second_apply), dialogText())
    }

    /** Switches to the organisation identity, as the identity switch of the web pages does (job 22). */
    private fun switchToOrganisation() {
        RetrofitApis.switchIdentity(object : MyObserver<BaseResult<SessionInfoBean>>(null, false) {
            override fun next(result: BaseResult<SessionInfoBean>) = UserUtils.updateSessionInfo(result.data)
            override fun error(e: Throwable) {}
        })
        AppHost.settle()
    }

    private fun View.input(id: Int, text: String) = findViewById<MyInputCountView>(id).setContent(text)

    /** Publishes through the demand form's link the demand [title] (site advisory, 2 days), its budget [budget] (yuan), or 面议. */
    private fun publishDemand(activity: MainActivity, title: String, budget: Pair<Int, Int>? = null) {
        UserUtils.handleSchemeUrl("http://m.portal.example/server/form"); AppHost.settle()   // the demand form's link
        var page = activity.topView()
        page.input(R.id.icvServiceTitle, title)
        AppHost.click(page, activity.getString(R.string.service_label_site_advisory))
        page.findViewById<EditText>(R.id.etServiceDay).setText("2")
        if (budget == null) AppHost.tap(page.findViewById<RadioButton>(R.id.rbBudgetNegotiable)) else {
            AppHost.tap(page.findViewById<RadioButton>(R.id.rbBudgetEdit)); AppHost.settle()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.etAmount).setText("${budget.first}"); dialog.findViewById<EditText>(R.id.etAmount1).setText("${budget.second}")
            AppHost.tap(dialog.findViewById(R.id.submit)); AppHost.settle()
        }
        AppHost.tap(page.findViewById<RadioButton>(R.id.rbPlatformNeed))
        AppHost.tap(page.findViewById(R.id.btNext)); AppHost.settle()
        page = activity.topView()
        page.input(R.id.icvServiceSummary, "Calibrate twelve detectors")
        page.input(R.id.icvResultAdvisory, "A calibration certificate each")
        AppHost.tap(page.findViewById(R.id.btNext)); AppHost.settle()
        activity.tap(R.id.kvIndustry); pick(activity, "Construction")   // the company's industry
        page = activity.topView()
        page.input(R.id.icvBusinessTitle, "Solvent storage")
        page.input(R.id.icvOtherProfessor, "200 staff")
        page.findViewById<MyKeyValueInputView>(R.id.kvContact).editTextView.also { AppHost.tap(it) }.setText("Li Si")   // under the company's scale
        page.findViewById<MyKeyValueInputView>(R.id.kvContactPhone).editTextView.also { AppHost.tap(it) }.setText("13900000001")
        AppHost.tap(page.findViewById(R.id.btNext)); AppHost.settle()
    }

    @Test
    fun publishAServiceDemand() {
        val activity = start { organised() }
        switchToOrganisation()
        publishDemand(activity, "Gas detector calibration")
        assertTrue(activity.topFragment is ReleaseDemandSuccessFragment)
        assertTrue(AppHost.get("/v3/prefecture_ex/user_demand/list?title=Gas+detector").toString().contains("Calibrate twelve detectors"))
        assertEquals("[\"52\"]", server.items("prefecture_ex/user_demand").first()["industry_records"].toString())   // the new demand (first): the industry picked
    }

    /**
     * Jobs 64, 65, 67: demands published, one 面议 and then one with a budget of 2000-5000 yuan, are listed: the latest
     * first in 企业需求 on the services page (the budget in yuan), where it opens; all in 更多需求 and in the zone's 防爆需求.
     */
    @Test
    fun publishedDemandsAreListedAndOpen() {
        val activity = start { organised() }
        switchToOrganisation()
        publishDemand(activity, "Ex lamp survey")
        publishDemand(activity, "Gas detector calibration", 2000 to 5000)
        UserUtils.handleSchemeUrl("http://m.portal.example/service"); AppHost.settle()
        val latest = activity.view<RecyclerView>(R.id.rvNeed).getChildAt(0)
        assertTrue(AppHost.texts(latest).containsAll(listOf("Gas detector calibration", "¥2000-¥5000")))
        AppHost.tap(latest); AppHost.settle()
        assertEquals("Gas detector calibration", (activity.topFragment as ExplosionProofDemandInfoFragment).demandBean?.title)
        val all = listOf("Gas detector calibration", "¥2000-¥5000", "Ex lamp survey", "面议", "Fire risk survey of a tank farm")
        UserUtils.handleSchemeUrl("http://m.portal.example/server/demand"); AppHost.settle()   // 更多需求
        assertTrue(activity.shown().toString(), AppHost.texts(activity.topView()).containsAll(all))
        EventBus.post(StartFragmentEvent(ExplosionProofDemandListFragment.create())); AppHost.settle()   // what the zone's demands 'more' starts
        assertTrue(activity.shown().toString(), AppHost.texts(activity.topView()).containsAll(all))
    }

    /** Jobs 65, 67: a demand published is listed in the zone home's 防爆需求, whose 更多 shows past 6 demands (five more seeded here); its 申请成为代理商 wants a certified organisation. */
    @Test
    fun aPublishedDemandIsListedOnTheZoneHome() {
        val activity = start { organised(); getAsJsonArray("prefecture_ex/user_demand").addAll(JsonParser.parseString((8501..8505).joinToString(",", "[", "]") { """{"osr_id": $it, "title": "Survey $it", "brief": "A tank farm"}""" }).asJsonArray) }
        switchToOrganisation()
        publishDemand(activity, "Ex lamp survey")
        UserUtils.handleSchemeUrl("http://m.portal.example/prefecture/ex/home"); AppHost.settle()   // the zone's link
        val list = activity.view<RecyclerView>(R.id.rvList)
        fun row(text: String) = (0 until list.adapter!!.itemCount).firstNotNullOf { at ->   // each row bound as the list scrolls by
            list.scrollToPosition(at); AppHost.settle(100)
            list.findViewHolderForAdapterPosition(at)?.itemView?.takeIf { text in AppHost.texts(it) }
        }
        assertTrue(row("Ex lamp survey").isShown)
        assertTrue(row("Survey 8504").findViewById<View>(R.id.tvDemandMore).isShown)   // the sixth and last shown
        AppHost.tap(row("申请成为代理商").findViewById(R.id.ivApplyAgency)); AppHost.settle()   // an organisation not certified is sent to certify first
        assertEquals(activity.getString(R.string.please_cetificate_first), dialogText())
    }

    @Test
    fun theDemandFormIsForOrganisationsAndNeedsAName() {
        val activity = start { organised() }
        openServices(activity)
        AppHost.tap(activity.view(R.id.tvPost)); AppHost.settle()
        assertEquals(activity.getString(R.string.explosion_proof_publish_demand_point), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.topFragment is HSEServiceFragment)
        switchToOrganisation()
        AppHost.tap(activity.view(R.id.tvPost)); AppHost.settle()
        AppHost.tap(activity.view(R.id.btNext)); AppHost.settle()
        assertEquals("请输入服务名称", AppHost.toast())
        assertTrue(activity.topFragment is ReleaseDemandFirstFragment)
    }

    /** Taps the tag [name] of a tag picker (industry, safety field) and confirms it. */
    private fun pick(activity: MainActivity, name: String) {
        AppHost.settle(); activity.tag(name)
        activity.tap(R.id.btSure)
    }

    @Test
    fun publishAServiceOffering() {
        val activity = start()
        EventBus.post(StartFragmentEvent(PubServiceFirstFragment.newInstance(null))); AppHost.settle()   // what the publish menu's 'service' item posts
        activity.tap(R.id.llIndustry); pick(activity, "Chemicals")
        activity.tap(R.id.llSafe); pick(activity, "Fire safety")
        activity.view<EditText>(R.id.tvCycleSelect).setText("3")
        activity.view<EditText>(R.id.tvPrice).setText("0.5")
        AppHost.tap(activity.view(R.id.btPublish)); AppHost.settle()
        assertEquals(activity.getString(R.string.please_input_not_less_than_one), AppHost.toast())   // a price under 1 is refused
        activity.view<EditText>(R.id.tvPrice).setText("12")
        AppHost.tap(activity.view(R.id.btPublish)); AppHost.settle()
        val page = activity.topView()
        page.findViewById<RichEditor>(R.id.reEditor).html = "<p>Two days on site</p>"   // first: the editor reports a change from its JS, which runs nowhere here; the typing below checks the form again
        page.findViewById<EditText>(R.id.etTitle).setText("Hazardous-area audit")
        page.findViewById<EditText>(R.id.etServiceObj).setText("Tank farms")
        page.findViewById<EditText>(R.id.etServiceBackGround).setText("New zoning rules")
        page.findViewById<EditText>(R.id.etServiceTarget).setText("A compliant zoning plan")
        AppHost.tap(page.findViewById(R.id.btPublish)); AppHost.settle()
        val saved = AppHost.get("/v1/service/list?title=Hazardous-area").toString()
        assertTrue(saved, saved.contains("\"price\":1200") && saved.contains("Two days on site"))
    }

    /** A price typed and then cleared does not go on to the next step. */
    @Test
    fun aClearedPriceStopsTheOffering() {
        val activity = start()
        EventBus.post(StartFragmentEvent(PubServiceFirstFragment.newInstance(null))); AppHost.settle()
        activity.tap(R.id.llIndustry); pick(activity, "Chemicals")
        activity.tap(R.id.llSafe); pick(activity, "Fire safety")
        activity.view<EditText>(R.id.tvCycleSelect).setText("3")
        activity.view<EditText>(R.id.tvPrice).setText("12")
        activity.view<EditText>(R.id.tvPrice).setText("")
        assertFalse(activity.view<View>(R.id.btPublish).isEnabled)   // else the 12 no longer shown went on
    }

    @Test
    fun aServicePriceTakesOnePointAndItsWholePartStaysEditable() {
        start()
        val price = android.text.SpannedString("12.50")
        assertEquals("", PriceInputFilter.filter(".", 0, 1, android.text.SpannedString("12.5"), 4, 4))   // a second point typed after 12.5
        assertEquals(null, PriceInputFilter.filter("1", 0, 1, price, 0, 0))   // a digit typed before the point of 12.50
    }

    /**
     * The explosion-proof zone's home with a row of every kind, each also in the list of its kind, enough of each for its
     * "more"; its news carry the zone's class, 防爆电气 (63) of data.json's class list.
     */
    private val zone: JsonObject.() -> Unit = {
        fun json(text: String) = JsonParser.parseString(text)
        val kinds = json("""{
            "online_courses": [{"course_code": "EX01", "course_title": "Zoning for explosive atmospheres", "frce_type": 2, "fce_nums": 2, "ftce_description": "<p>Zones 0, 1, 2</p>", "course_target_user": "Electricians"}],
            "face_courses": [{"fc_id": "81", "name": "Ex equipment inspection workshop", "course_type": "3", "fa_nums": 2, "brief": "Two days on site", "apply_crowd": "Inspectors"}],
            "services": [{"service_id": "31", "name": "Hazardous-area classification", "brief": "A zoning drawing of your site"}],
            "discuss": [{"dcs_id": "41", "title": "Which Ex marking fits zone 1?", "content": "<p>Gas group IIB</p>", "is_heat": "1", "create_cpy_id": "0", "huid": "6200", "showname": "Zhao Liu", "view_count": "12", "post_count": "3", "verify_code": "REALNAME"}],
            "organs": [{"heo_id": "51", "company_name": "Ex Testing Co.", "heo_intro": "Certified Ex inspections", "company_logo_pic_url": "", "verify_code": "HSE", "products": [{"heop_id": "1", "heop_title": "Ex audit", "heop_url": "/service/1", "heop_file_url": ""}]}],
            "infos": [{"id": "91", "title": "Recall of Ex-d lamps", "class_id": "63", "info_type": "0", "create_time": "1704412800", "visit_count": "30"}],
            "activitys": [{"hea_id": "1", "hea_title": "Ex safety week", "hea_app_file_url": ""}],
            "ac_infos": [{"id": "92", "title": "Ex safety week opens", "class_id": "63", "info_type": "1", "create_time": "1704412800"}],
            "total_count": {"services": "7", "experts": "7", "infos": "7", "ac_infos": "6", "activitys": "3", "organs": "3", "discuss": "7"}}""").asJsonObject
        val page = getAsJsonArray("page_info").map { it.asJsonObject }.first { it["id"].asString == "feature_ex" }
        kinds.entrySet().forEach { (k, v) -> page.add(k, v) }
        for ((list, kind) in listOf("online_course" to "online_courses", "face_course" to "face_courses", "service" to "services"))
            add("prefecture_ex/$list", page[kind].deepCopy())
        add("prefecture_ex/expert/home", JsonObject().apply { add("all", JsonObject().apply { add("items", page["experts"].deepCopy()) }) })   // the expert list's first page
        listOf("infos", "ac_infos").forEach { k -> getAsJsonArray("news").addAll(kinds.getAsJsonArray(k)) }
    }

    @Test
    fun theZoneHomeShowsEveryKindOfRowAndEachMoreOpensItsList() {
        val activity = start(zone)
        UserUtils.handleSchemeUrl("http://m.portal.example/prefecture/ex/home"); AppHost.settle()   // the zone's link
        val list = activity.view<RecyclerView>(R.id.rvList)
        fun row(text: String) = (0 until list.adapter!!.itemCount).firstNotNullOf { at ->   // each row bound as the list scrolls by
            list.scrollToPosition(at); AppHost.settle(100)
            list.findViewHolderForAdapterPosition(at)?.itemView?.takeIf { text in AppHost.texts(it) }
        }
        for ((more, text, title) in listOf(
                Triple(R.id.tvCourseMore, "Zoning for explosive atmospheres", "防爆知识基础"),   // online courses of its type
                Triple(R.id.tvCourseMore, "Ex equipment inspection workshop", "防爆专业技术"),   // face-to-face courses of its type
                Triple(R.id.tvServiceMore, "Hazardous-area classification", "防爆服务"),
                Triple(R.id.tvExpertMore, "Wang Wu", "防爆专家"),
                Triple(R.id.tvNewsMore, "Recall of Ex-d lamps", activity.getString(R.string.explosion_proof_information)),
                Triple(R.id.tvActivityNewsMore, "Ex safety week opens", activity.getString(R.string.explosion_proof_activities_news)))) {
            AppHost.tap(row(text).findViewById(more)); AppHost.settle(2000)
            assertTrue("$title: ${activity.shown()}", AppHost.texts(activity.topView()).containsAll(listOf(title, text)))
            assertFalse(AppHost.texts(activity.topView()).contains("New rules for chemical storage"))   // news of no class is not the zone's
            activity.onBackPressed(); AppHost.settle()
        }
        for (id in listOf(R.id.itemIvHead, R.id.tvName, R.id.ivCertifacation)) {   // a question's asker: avatar, name and badge open their page
            AppHost.tap(row("Which Ex marking fits zone 1?").findViewById(id)); AppHost.settle()
            assertEquals("6200", (activity.topFragment as SaferInformationFragment).uid)
            activity.onBackPressed(); AppHost.settle()
        }
        AppHost.tap(row("申请成为代理商").findViewById(R.id.ivApplyAgency)); AppHost.settle()   // a person's application is refused, as on the agency list
        assertEquals(activity.getString(R.string.only_for_company), AppHost.toast())
        assertTrue(server.items("prefecture_ex/institution/apply").isEmpty())
    }

    /** Job 67: the zone's 防爆资讯 list, opened by the 更多 on the zone home's last news row, shows no 更多 on its own rows. */
    @Test
    fun theZonesNewsListShowsNoMoreOnItsRows() {
        val activity = start {
            zone()
            getAsJsonArray("news").addAll(JsonParser.parseString("""[{"id": "93", "title": "Ex-e terminal boxes", "class_id": "63", "info_type": "0", "create_time": "1704499200"},
                {"id": "94", "title": "Zone 2 lighting", "class_id": "63", "info_type": "0", "create_time": "1704585600"}]""").asJsonArray)
        }
        UserUtils.handleSchemeUrl("http://m.portal.example/prefecture/ex/home"); AppHost.settle()   // the zone's link
        val list = activity.view<RecyclerView>(R.id.rvList)
        val at = (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { it is ExplosionProofNewsBean }
        list.scrollToPosition(at); AppHost.settle()
        AppHost.tap(list.findViewHolderForAdapterPosition(at)!!.itemView.findViewById(R.id.tvNewsMore)); AppHost.settle(2000)
        val rows = AppHost.views(activity.view(R.id.rvNews)).filter { it.id == R.id.tvNewsTitle }.map { it.parent.parent as View }
        assertEquals(3, rows.size)
        assertTrue(rows.none { it.findViewById<View>(R.id.tvNewsMore).isShown })
    }

    /** Job 67: the zone's 防爆资讯 更多, tapped while no class list is stored yet (the base data not come), opens the news of the zone's class once the list comes. */
    @Test
    fun theZonesNewsMoreWithNoClassListStoredOpensTheZonesNews() {
        val activity = start(zone)
        SpUtils.remove("sp_storage_classification")
        UserUtils.handleSchemeUrl("http://m.portal.example/prefecture/ex/home"); AppHost.settle()   // the zone's link
        val list = activity.view<RecyclerView>(R.id.rvList)
        val at = (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { it is ExplosionProofNewsBean }
        list.scrollToPosition(at); AppHost.settle()
        AppHost.tap(list.findViewHolderForAdapterPosition(at)!!.itemView.findViewById(R.id.tvNewsMore)); AppHost.settle(2000)
        assertTrue(activity.shown().toString(), AppHost.texts(activity.topView()).containsAll(listOf(activity.getString(R.string.explosion_proof_information), "Recall of Ex-d lamps")))
        assertFalse(AppHost.texts(activity.topView()).contains("New rules for chemical storage"))   // news of no class is not the zone's
    }

    /** Job 67: a face-to-face course of the zone is bought through its form, which takes no empty one. */
    @Test
    fun buyAFaceToFaceCourse() {
        val activity = start { add("prefecture_ex/face_course", JsonParser.parseString("""[{"id": "5", "fc_id": "5", "name": "Flameproof basics"}]""")) }
        UserUtils.handleSchemeUrl("http://m.portal.example/prefecture/ex/face_course/5"); AppHost.settle()
        activity.tap(R.id.tvBuy)
        assertFalse(activity.view<View>(R.id.btSubmit).isEnabled)   // the empty form is refused
        assertTrue(activity.shown().containsAll(listOf(activity.getString(R.string.organization_contact), activity.getString(R.string.contact_number))))
        assertTrue(activity.view<MyKeyValueInputView>(R.id.kvName).editTextView.isFocusable)   // typed into
        activity.view<MyKeyValueInputView>(R.id.kvName).editTextView.setText("Li Si")
        activity.view<MyKeyValueInputView>(R.id.kvPhone).editTextView.setText("13800000000")
        activity.tap(R.id.btSubmit)
        assertEquals("5", server.items("goods/order").first()["fc_id"].asString)   // the order made, for the course
    }

    /** Job 67: a provider of a service, tapped on the service's page, opens on its own page: what it offers, in how long, with how many experts. */
    @Test
    fun aServicesProviderOpensOnItsPage() {
        val activity = start {
            add("prefecture_ex/service", JsonParser.parseString("""[{"service_id": "31", "name": "Hazardous-area classification", "brief": "A zoning drawing of your site"}]"""))
            add("prefecture_ex/service/provide", JsonParser.parseString("""[{"sp_id": "32", "service_id": "31", "obj_type": "company", "provider_name": "Ex Testing Co.", "company_name": "Ex Testing Co.",
                "service_name": "Zoning of a tank farm", "server_time": "3 days", "service_price_type": "2", "expert_num": "2"}]"""))
        }
        EventBus.post(StartFragmentEvent(ExplosionProofServiceListFragment.newInstance())); AppHost.settle()   // what the zone's services 'more' starts
        activity.row("Hazardous-area classification"); activity.row("Ex Testing Co.")
        assertTrue(activity.shown().toString(), AppHost.texts(activity.topView()).containsAll(listOf("Zoning of a tank farm", "时长：3 days", "2人")))
    }

    /** The zone's expert list ('more' of its experts) with an expert at home (hee_qualify 2) and one abroad (1). */
    private fun expertList(): MainActivity {
        val experts = JsonParser.parseString("""[{"hee_huid": "7", "showname": "Wang Wu", "hee_qualify": "2"}, {"hee_huid": "8", "showname": "Jan Novak", "hee_qualify": "1"}]""")
        val activity = start { add("prefecture_ex/expert", experts); add("prefecture_ex/expert/home", JsonObject().apply { add("all", JsonObject().apply { add("items", experts) }) }) }
        EventBus.post(StartFragmentEvent(ExplosionProofExpertListFragment.newInstance())); AppHost.settle()   // what the zone's experts 'more' starts
        return activity
    }

    /** Job 67: the zone's expert list shows the experts of the country chosen (hee_qualify 2 at home, 1 abroad). */
    @Test
    fun theExpertListShowsTheExpertsOfTheCountryChosen() {
        val activity = expertList()
        activity.tap(R.id.rbInland)
        assertEquals(listOf("Wang Wu", "关注"), AppHost.texts(activity.view(R.id.rvList)).filter { it in listOf("Wang Wu", "Jan Novak", "关注", "已关注") })
    }

    /** Job 67: 全部, chosen again, shows the experts of every country (hee_qualify 3). */
    @Test
    fun theExpertListsAllShowsEveryExpert() {
        val activity = expertList()
        activity.tap(R.id.rbInland); activity.tap(R.id.rbAll)
        assertEquals(listOf("Wang Wu", "Jan Novak"), AppHost.texts(activity.view(R.id.rvList)).filter { it in listOf("Wang Wu", "Jan Novak") })
    }

    /** Job 67: an expert followed on the zone's home is shown followed there and in the zone's expert list (its 'more'). */
    @Test
    fun followAnExpertInTheExplosionProofZone() {
        val activity = start(zone)
        UserUtils.handleSchemeUrl("http://m.portal.example/prefecture/ex/home"); AppHost.settle()   // the zone's link
        val list = activity.view<RecyclerView>(R.id.rvList)
        val at = (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { it is ExlposionProofExpertBean && it.showname == "Wang Wu" }
        fun expertRow(): View { list.scrollToPosition(at); AppHost.settle(); return list.findViewHolderForAdapterPosition(at)!!.itemView }
        AppHost.tap(expertRow().findViewById(R.id.stvAttention)); AppHost.settle()
        assertTrue(expertRow().findViewById<View>(R.id.stvAttention1).isShown)   // shown as followed
        assertTrue(AppHost.get("/v3/member/focus/follow_list?obj_id=1").toString().contains("\"obj_id\":\"7\""))
        AppHost.tap(expertRow().findViewById(R.id.tvExpertMore)); AppHost.settle(2000)
        assertEquals(listOf("Wang Wu", "已关注"), AppHost.texts(activity.view(R.id.rvList)).filter { it in listOf("Wang Wu", "关注", "已关注") })
    }

    /** The zone's home (its link), then 精选问答 through the ask button of its 问答 row, empty as shipped. */
    private fun openZoneQuestions(activity: MainActivity) {
        UserUtils.handleSchemeUrl("http://m.portal.example/prefecture/ex/home"); AppHost.settle()
        activity.tap(R.id.ivQAPublish)
    }

    /** Job 67: 精选问答, as shipped, lists the zone's two questions; its 筛选 narrows them to a class of the zone's (Static control), and a row opens its discussion. */
    @Test
    fun theZonesQuestionsAreListedFilteredAndOpen() {
        val activity = start()
        openZoneQuestions(activity)
        val fire = "How often should fire extinguishers be checked?"; val gloves = "Which gloves for solvent work?"
        fun titles() = activity.shown().filter { it == fire || it == gloves }
        assertEquals(listOf(fire, gloves), titles())
        activity.tap(R.id.topFilter); tapInPopup("Static control"); tapInPopup(activity.getString(R.string.sure))
        assertEquals(listOf(gloves), titles())
        activity.row(gloves)
        assertTrue(activity.topFragment is TalkDetailFragment && gloves in AppHost.texts(activity.topView()))
    }

    /** Job 67: 我要提问 on 精选问答 opens the question form while my questions posted today are below the day's limit (1 here); one posted, it shows the limit dialog. */
    @Test
    fun askingAQuestionStopsAtTheDailyLimit() {
        val activity = start { getAsJsonObject("statistics/user_action/front_end").addProperty("daily_question_publish_max", 1) }
        openZoneQuestions(activity)
        activity.tap(R.id.topPublish)
        assertTrue(activity.topFragment is PubTalkFragment)
        activity.view<EditText>(R.id.etTitle).setText("Which Ex marking fits zone 1?")
        activity.view<RichEditor>(R.id.reEditor).html = "<p>Gas group IIB</p>"
        activity.tap(R.id.llIndustry); pick(activity, "Chemicals")
        activity.tap(R.id.llSafe); pick(activity, "Fire safety")
        activity.tap(R.id.cbAgree); activity.tap(R.id.btPublish, 2000)
        activity.tap(R.id.topPublish)   // on 精选问答 again
        assertEquals(activity.getString(R.string.publish_limit), dialogText())
    }
}
