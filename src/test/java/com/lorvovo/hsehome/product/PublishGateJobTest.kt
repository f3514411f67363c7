package com.lorvovo.hsehome.product

import android.view.View
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductHomeFragment
import com.lorvovo.hsehome.service.organised
import com.lorvovo.hsehome.view.pop.PopPublishType
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/** Job 51's gates on the publish menu's document entry, for the demo account without publish flags, with an organisation of its own, not certified. */
@RunWith(RobolectricTestRunner::class)
class PublishGateJobTest {
    private val server = StubServer(AppHost.data { organised(); getAsJsonObject("permissions").run { for (f in listOf("FREE", "INTEGRAL", "PAY")) remove("HHFE_PUB_${f}_PRODUCT") } })
    @Before fun setUp() = AppHost.pointAt(server)
    @After fun tearDown() = AppHost.close(server)

    /**
     * The library's publish menu, then its document entry: without a publish flag (HHFE_PUB_FREE/INTEGRAL/PAY_PRODUCT)
     * the app refuses and opens nothing; as an uncertified organisation it asks for the certification first, and 去认证 opens it.
     */
    @Test
    fun publishingNeedsAPublishFlagAndACertifiedOrganisation() {
        val main = AppHost.main()
        AppHost.link("/document/list")
        fun publishDocument() {
            PopPublishType(main).showPopupWindow(); AppHost.settle()   // the library's publish menu (ProductHomeFragment hides its button)
            AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.llProduct)); AppHost.settle()
        }
        publishDocument()
        assertTrue(AppHost.toast()!!.startsWith("您当前的账号及状态无法执行此操作"))   // showMessageToast's refusal
        assertTrue(main.topFragment is ProductHomeFragment)
        RetrofitApis.switchIdentity(object : MyObserver<BaseResult<SessionInfoBean>>(null, false) {   // to the organisation identity (job 22)
            override fun next(result: BaseResult<SessionInfoBean>) = UserUtils.updateSessionInfo(result.data)
            override fun error(e: Throwable) {}
        })
        AppHost.settle()
        publishDocument()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppHost.texts(dialog).contains(main.getString(R.string.please_complete_company_certification)))
        AppHost.click(dialog, main.getString(R.string.go_certification)); AppHost.settle()
        assertTrue(main.topFragment is TissueAttestFragment)
    }
}
