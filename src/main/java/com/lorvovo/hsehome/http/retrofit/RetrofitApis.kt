package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.bean.AppUpdateResult
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofApplyDemandResultBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyUpdateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InvitationInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyPersonalInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyRecordBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.CollectBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LikeProductBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseCollectResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseComment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseInspectInfoBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseNote
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseOrderDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalk
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalkChild
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Retrofit请求工具类
 */
object RetrofitApis {

    /**
     * Both clients are built once, when the object is first touched, and reused for every call.
     * Both are built from the same Api interface, so each method exists on both. Calls through
     * statisticeApi go to whatever the Retrofit from RetrofitStatisticsUtils is set up for, not
     * the main one.
     */
    private val api = RetrofitUtils.getRetrofit().create(Api::class.java)
    private val statisticeApi = RetrofitStatisticsUtils.getRetrofitStatistics().create(Api::class.java)

    @JvmStatic
    fun add2ShoppingCar(courseCode: String, buyNum: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.add2ShoppingCar(courseCode, buyNum)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun addCollectCourse(courseId: String, observer: MyObserver<BaseResult<CourseCollectResult>>) {
        val observable = api.addCollectCourse(courseId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun addCourseComment(courseId: String, score: String, expectScore: String, durationScore: String, helpScore: String, content: String, observer: MyObserver<BaseResult<CourseComment>>) {
        // The last argument is always "1". Callers cannot choose it.
        val observable = api.addCourseComment(courseId, score, expectScore, durationScore, helpScore, content, "1")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun addCourseNote(jsonStr: String, observer: MyObserver<BaseResult<CourseNote>>) {
        // jsonStr is sent as the raw body, tagged as UTF-8 JSON. Nothing here parses or checks it,
        // so the caller must pass well-formed JSON. The same applies to every other jsonStr
        // method.
        val observable = api.addCourseNote(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun addCourseTalk(courseId: String, content: String, mlcId: String, observer: MyObserver<BaseResult<CourseTalk>>) {
        // The wrapper takes (courseId, content, mlcId), but the Api call takes (courseId, "0",
        // mlcId, content). The fixed "0" goes second and content moves to the end, so keep this
        // mapping if either signature changes.
        val observable = api.addCourseTalk(courseId, "0", mlcId, content)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun addCourseTalkAnswer(discussId: String, mlcId: String, parentId: String, content: String, observer: MyObserver<BaseResult<CourseTalkChild>>) {
        val observable = api.addCourseTalkAnswer(discussId, mlcId, parentId, content)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun agreeRefund(odNumber: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.agreeRefund(odNumber)
        setSubscribe(observable, observer)
    }


    @JvmStatic
    fun appUpdate(observer: MyObserver<BaseResult<AppUpdateResult>>) {
        val observable = api.appUpdate()
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun appealFile(jsonStr: String, myObserver: MyObserver<BaseResult<Any>>) {
        val observable = api.appealFile(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun applyAgent(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.applyAgent(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun applyCancel(odNumber: String, des: String, observer: MyObserver<BaseResult<Any>>) {
        // The wrapper is named applyCancel but calls api.applyCancellation. des is passed through
        // unchanged.
        val observable = api.applyCancellation(odNumber, des)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun applyCert(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.applyCert(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun applyDemand(jsonStr: String, observer: MyObserver<BaseResult<ExplosionProofApplyDemandResultBean>>) {
        val observable = api.applyDemand(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun applyInfo(id: String, observer: MyObserver<BaseResult<InvitationInfo>>) {
        val observable = api.applyInfo(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun applyInvoice(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.applyInvoice(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun applyUpdate(id: String, gafCheckStatus: String? = null, observer: MyObserver<BaseResult<CompanyUpdateBean>>) {
        val observable = api.applyUpdate(id, gafCheckStatus)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun attestEnterpriseRecord(ovrId: String, observer: MyObserver<BaseResult<VerifyRecordBean>>) {
        val observable = api.attestEnterpriseRecord(ovrId)
        setSubscribe(observable, observer)
    }

    /**
     * 余额支付
     */
    @JvmStatic
    fun balanceOtherPay(odNum: String, psw: String, module: String, myObserver: MyObserver<BaseResult<Any>>) {
        // Unlike balancePay, module has no default here and there is no coInviteCode. The caller
        // must always supply module.
        val observable = api.postBalanceOtherPay(odNum, psw, module)
        setSubscribe(observable, myObserver)
    }

    /**
     * module defaults to "product" and coInviteCode to null. This only helps Kotlin callers; Java
     * callers must pass all five arguments.
     */
    @JvmStatic
    fun balancePay(odNum: String, psw: String, myObserver: MyObserver<BaseResult<Any>>, module: String = "product", coInviteCode: String? = null) {
        val observable = api.postBalancePay(odNum, psw, module, coInviteCode)
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun bindBankCard(map: Map<String, String>, myObserver: MyObserver<BaseResult<Any>>) {
        val observable = api.bindBankCard(map)
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun bindOauthByPsw(jsonStr: String, observer: MyObserver<BaseResult<SessionInfoBean>>) {
        val observable = api.bindOauthByPsw(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun bindOauthBySession(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.bindOauthBySession(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun bindWxDrawal(code: String, myObserver: MyObserver<BaseResult<Any>>) {
        val observable = api.bindWxDrawal(code)
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun buyFaceCourse(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.buyFaceCourse(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun buyService(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.buyService(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun cancelCourseOrderByNum(coNum: String, myObserver: MyObserver<BaseResult<CourseOrderDetailBean>>) {
        val observable = api.cancelCourseOrderByNum(coNum)
        setSubscribe(observable, myObserver)
    }

    /**
     * ovrId is an Int here, while attestEnterpriseRecord takes it as a String. Each is passed
     * through exactly as received.
     */
    @JvmStatic
    fun cancelVerifyRecord(ovrId: Int, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.cancelVerifyRecord(ovrId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun changeLawCollectStatus(lrId: String, observer: MyObserver<BaseResult<CollectBean>>) {
        val observable = api.changeLawCollectStatus(lrId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun changeLawLikeStatus(lrId: String, observer: MyObserver<BaseResult<LikeProductBean>>) {
        val observable = api.changeLawLikeStatus(lrId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun checkCertificate(code: String, observer: MyObserver<BaseResult<CertificateBean>>) {
        val observable = api.checkCertificate(code)
        setSubscribe(observable, observer)
    }


    @JvmStatic
    fun collectProduct(id: String, observer: MyObserver<BaseResult<CollectBean>>) {
        val observable = api.collectProduct(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun collectionList(module: String, page: String, perPage: String, observer: MyObserver<BaseResult<BaseResultItems<MutableList<MyOrderBean>>>>) {
        val observable = api.collectionList(module, page, perPage)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun commentList(lastHcId: String, perPage: String, hsModule: String, hcModuleId: String, hcSort: String, observer: MyObserver<BaseResult<BaseResultItems<MutableList<ProductCommentBean>>>>) {
        val observable = api.commentList(lastHcId, perPage, hsModule, hcModuleId, hcSort)
        setSubscribe(observable, observer)
    }

    /**
     * 获取公司邀请列表
     */
    @JvmStatic
    fun companyInviteList(joinType: String, status: String, observer: MyObserver<BaseResult<BaseResultItems<MutableList<JoinPersonnelBean>>>>, huid: String? = null, phone: String? = null) {
        // huid and phone are trailing optional parameters here, but huid goes first and phone last
        // in the Api call. The two "1" values in between are fixed and never come from the caller.
        // Java callers must pass huid and phone explicitly, as null if unused.
        val observable = api.companyInviteList(huid, "1", "1", joinType, status, phone)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun courseInspectInfo(observer: MyObserver<BaseResult<CourseInspectInfoBean>>) {
        val observable = api.courseInspectInfo()
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun creatVerifyTable(verifyCode: String, observer: MyObserver<BaseResult<VerifyPersonalInfoBean>>) {
        // The wrapper is named creatVerifyTable but calls api.createVerifyTable. Search for both
        // names when renaming.
        val observable = api.createVerifyTable(verifyCode)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun createAndJoinInRelateCompany(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.createAndJoinInRelateCompany(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

}
