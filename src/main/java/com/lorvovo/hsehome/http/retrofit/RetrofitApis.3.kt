package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.bean.BankBean
import com.lorvovo.hsehome.bean.BaseDataBean
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.account.bean.CompanyProfileInfo
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofBean
import com.lorvovo.hsehome.mvp.fragment.manage.bean.AdminHomeItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyInformBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.BankCardBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.BindWxUrl
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateModeBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CollectItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ImContactBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyBalanceResult
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyOrgData
import com.lorvovo.hsehome.mvp.fragment.product.bean.CommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentChildBean
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferAssociatedBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseComment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseNote
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseOrderDetailBean
import io.reactivex.Observer
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Each method starts one request and hands the result to the given observer. None of them returns
 * a value or a handle to the request.
 */
object RetrofitApis {

    /**
     * The object builds this single Api instance on first access to RetrofitApis. Every method
     * here and every getApi() caller shares it.
     */
    private val api = RetrofitUtils.getRetrofit().create(Api::class.java)

    @JvmStatic
    fun getApi(): Api {
        return api
    }

    @JvmStatic
    fun editAnnouncement(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        // jsonStr is sent as the body unchanged, labelled as UTF-8 JSON. Its content is not
        // checked here, so malformed JSON reaches the server as is.
        api.editAnnouncement(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
            .setSubscribe(observer)
    }

    @JvmStatic
    fun editApplyInform(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        api.editApplyInform(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
            .setSubscribe(observer)
    }

    @JvmStatic
    fun explosionProofData(id: String, observer: MyObserver<BaseResult<ExplosionProofBean>>) {
        api.explosionProofData(id)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getAdminHome(observer: MyObserver<BaseResult<AdminHomeItem>>) {
        val bean = UserUtils.getSessionInfo()
        // With no session, or a session without tokenInfo, null is passed as huid and the request
        // is still sent.
        api.getAdminHome(bean?.tokenInfo?.huid)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getAnnouncementDetail(Id: String, observer: MyObserver<BaseResult<AnnouncementBean>>) {
        api.getAnnouncementDetail(Id)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getAnnouncementList(
        page: String,
        perPage: String,
        zoneId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<AnnouncementBean>>>>
    ) {
        api.getAnnouncementList(page, perPage, zoneId)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getApplyInformDetail(Id: String, observer: MyObserver<BaseResult<ApplyInformBean>>) {
        api.getApplyInformDetail(Id)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getApplyInformList(
        page: String,
        perPage: String,
        zoneId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<ApplyInformBean>>>>
    ) {
        // The fourth argument is always "0". Callers cannot choose it.
        api.getApplyInformList(page, perPage, zoneId, "0")
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getBalanceFundsList(
        type: String,
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<MyBalanceResult>>
    ) {
        api.getBalanceFundsList(type, page, perPage)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getCollectList(
        module: String,
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<CollectItem>>>>
    ) {
        api.getCollectList(module, page, perPage)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getCollectLawList(
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<LawDetailBean>>>>
    ) {
        api.getCollectLawList(page, perPage)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getCourseCollectList(
        page: String,
        perPage: String,
        myObserver: MyObserver<BaseResult<BaseResultItems<List<CourseDetailBean>>>>
    ) {
        api.getCourseCollectList(page, perPage)
            .setSubscribe(myObserver)
    }

    @JvmStatic
    fun getCompanyRelateStatus(
        relateTargetCompanyId: String,
        observer: MyObserver<BaseResult<VerifyOrgData>>
    ) {
        val bean = UserUtils.getSessionInfo()
        // The caller's own company id comes from the session and may be null. Only the target
        // company id is taken from the caller.
        api.getCompanyRelateStatus( bean?.myCompanyInfo?.companyId,relateTargetCompanyId)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getBankListData(observer: MyObserver<BaseResult<BaseResultItems<List<BankBean>>>>) {
        // This method and getClassificationData apply OkGoUtils.io2main() and subscribe directly
        // instead of calling setSubscribe. A change to setSubscribe does not reach these two
        // calls.
        api.getBankList()
            .compose(OkGoUtils.io2main())
            .subscribe(observer)
    }

    @JvmStatic
    fun getClassificationData(observer: MyObserver<BaseResult<List<ClassificationBean>>>) {
        api.getClassificationData()
            .compose(OkGoUtils.io2main())
            .subscribe(observer)
    }

    @JvmStatic
    fun getBindWxDrawUrl(myObserver: MyObserver<BaseResult<BindWxUrl>>) {
        api.getBindWxDrawUrl()
            .setSubscribe(myObserver)
    }

    @JvmStatic
    fun getBankCardList(observer: MyObserver<BaseResult<BaseResultItems<List<BankCardBean>>>>) {
        api.getBankCardList()
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getBaseData(observer: MyObserver<BaseResult<BaseDataBean>>, lastTime: String = "-1") {
        api.getBaseData(lastTime).setSubscribe(observer)
    }

    @JvmStatic
    fun getCertModeList(
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<CertificateModeBean>>>>
    ) {
        api.getCertModeList(page, perPage)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getCommentDetail(
        id: String,
        observer: MyObserver<BaseResult<ProductCommentBean>>
    ) {
        api.getCommentDetail(id)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getCommentList(
        module: String, module_id: String, sort: String, page: String, per_page: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<CommentBean>>>>
    ) {
        api.getCommentList(module, module_id, sort, page, per_page)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getCompanyInfo(
        id: String, observer: MyObserver<BaseResult<CompanyInfoBean>>, joinCpyPckInfo: String? = null
    ) {
        // joinCpyPckInfo defaults to null, and null is passed straight to the Api call.
        api.getCompanyInfo(id, joinCpyPckInfo)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getCommentChildList(
        hc_id: String, last_hcr_id: String, per_page: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<ProductCommentChildBean>>>>
    ) {
        // last_hcr_id is forwarded as given. This list is paged by that id plus per_page rather
        // than by a page number.
        api.getCommentChildList(hc_id, last_hcr_id, per_page)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getCompanyProfileV2(companyId: String, observer: MyObserver<BaseResult<CompanyProfileInfo>>) {
        api.getCompanyProfileV2(companyId)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getContactList(observer: MyObserver<BaseResult<List<ImContactBean>>>) {
        api.getContactList()
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getAssociateList(
        page: String, perPage: String, huid: String? = null, companyId: String? = null,
        observer: MyObserver<BaseResult<BaseResultItems<List<SaferAssociatedBean>>>>
    ) {
        // huid and companyId both default to null and are forwarded unchanged. observer comes
        // after them, so Kotlin callers relying on the defaults must pass it by name.
        api.getAssociateList(page, perPage, huid, companyId)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getCourseList(
        page: String, perPage: String, industryId: String, classifcationId: String, classId: String,
        showType: String, myObserver: Observer<BaseResult<BaseResultItems<List<CourseDetailBean>>>>,
        filter_id: String= "0"
    ) {
        // filter_id defaults to "0" when the caller leaves it out.
        api.getCourseList(page, perPage, industryId, classifcationId, classId, showType,filter_id)
            .setSubscribe(myObserver)
    }

    @JvmStatic
    fun getCourseCommentList(
        page: String, perPage: String, courseId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<CourseComment>>>>
    ) {
        api.getCourseCommentList(page, perPage, courseId)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getCourseOrderList(
        sort: String, page: String, perPage: String,
        myObserver: MyObserver<BaseResult<BaseResultItems<List<CourseOrderDetailBean>>>>
    ) {
        api.getCourseOrderList(sort, page, perPage)
            .setSubscribe(myObserver)
    }

    @JvmStatic
    fun getCourseOrderDetail(odNum: String, myObserver: MyObserver<BaseResult<CourseOrderDetailBean>>) {
        api.getCourseOrderDetail(odNum)
            .setSubscribe(myObserver)
    }

    @JvmStatic
    fun getCourseExerciseData(
        mlcId: String? = null, cItemSid: String? = null, courseExamId: String? = null, mlcQtnId: String? = null,
        observer: MyObserver<BaseResult<CourseExerciseBean>>, examCode: String? = null
    ) {
        // mlcId is not sent when it is "0" or when an exam code is given
        api.getCourseExerciseData(if (mlcId == "0" || !examCode.isNullOrEmpty()) null else mlcId, cItemSid, courseExamId, mlcQtnId, examCode)
            .setSubscribe(observer)
    }

    @JvmStatic
    fun getCourseNoteList(
        page: String, perPage: String, courseId: String, cItemId: String, mlcId: String, privId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<CourseNote>>>>
    ) {
        api.getCourseNoteList(page, perPage, courseId, cItemId, "0", privId)
            .setSubscribe(observer)
    }
}
