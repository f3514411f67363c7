package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyStudyDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.BankPayBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.BatchZoneLanMemberJoinBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberAlreadyCourseBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberBuyBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderMemberBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PackageBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PartnerPrice
import com.lorvovo.hsehome.mvp.fragment.my.bean.PeopleBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanCourseBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlayNoticeBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductBuyBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseFilterBean

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Request methods that wrap the Api calls for courses, companies,
 * departments, positions and members, each passing its result to
 * setSubscribe.
 */
class RetrofitApis {

    companion object{
        /**
         * This is created once, when the companion is first touched, and it is shared by every
         * RetrofitApis instance. Creating more instances does not build more Api proxies.
         */
        private val api = RetrofitUtils.getRetrofit().create(Api::class.java)
    }


    fun departmentList(
        id: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>
    ) {
        // The second argument is fixed at "1" for every call, so callers choose only id.
        val res = api.departmentList(id, "1")
        setSubscribe(res, observer)
    }

    fun getDepartmentNum(
        companyId: String,
        strictName: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<Any>>>>
    ) {
        // The last two arguments are fixed at "1" for every call.
        val res = api.getDepartmentNum(companyId,strictName, "1", "1")
        setSubscribe(res, observer)
    }

    fun departmentAdd(
        observer: MyObserver<BaseResult<Any>>,
        id: String,
        companyId: String,
        employeeId: String
    ) {
        val res = api.departmentAdd(id, companyId, employeeId)
        setSubscribe(res, observer)
    }

    fun departmentRemove(
        observer: MyObserver<BaseResult<Any>>,
        id: String,
        companyId: String,
        employeeId: String
    ) {
        val res = api.departmentRemove(id, companyId, employeeId)
        setSubscribe(res, observer)
    }

    fun positionList(
        id: String,
        parentId:String,
        observer: MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>
    ) {
        // The second argument is always "-1". Only id and parentId vary between calls.
        val res = api.positionList(id, "-1", parentId)
        setSubscribe(res, observer)
    }

    fun positionAdd(
        observer: MyObserver<BaseResult<Any>>,
        id: String,
        companyId: String,
        employeeId: String
    ) {
        val res = api.positionAdd(id, companyId, employeeId)
        setSubscribe(res, observer)
    }

    fun deletePosition(id: String,companyId:String, observer: MyObserver<BaseResult<Any>>) {
        val res = api.deletePosition(id,companyId)
        setSubscribe(res, observer)
    }

    fun editCompanyName(id: String, name: String,observer: MyObserver<BaseResult<Any>>) {
        val res = api.editCompanyName(id,name)
        setSubscribe(res, observer)
    }

    fun editCompanyPositionName(id: String, name: String,observer: MyObserver<BaseResult<Any>>) {
        val res = api.editCompanyPositionName(id,name)
        setSubscribe(res, observer)
    }

    fun deleteSubsidiary(id: String,companyId:String, observer: MyObserver<BaseResult<Any>>) {
        val res = api.deleteSubsidiary(id,companyId)
        setSubscribe(res, observer)
    }

    fun deleteRelationState(id: String, observer: MyObserver<BaseResult<Any>>) {
        val res = api.deleteRelationState(id)
        setSubscribe(res, observer)
    }

    fun deleteProduct(id: String, observer: MyObserver<BaseResult<Any>>) {
        val res = api.deleteProduct(id)
        setSubscribe(res, observer)
    }

    fun cancelLogOutApply(applyId: String,observer: MyObserver<BaseResult<Any>>) {
        val res = api.cancelLogOutApply(applyId)
        setSubscribe(res, observer)
    }

    /**
     * Every parameter except companyId may be null, and nulls are passed through to the Api call
     * unchanged.
     */
    fun getEmployeeList(
        observer: MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>,
        departmentId: String?,
        referDepartmentId: String?,
        departmentMode: String?,
        positionId: String?,
        referPositionId: String?,
        positionMode: String?,
        companyId: String,
        huid: String?,
        page: String?,
        perPage: String?
    ) {
        // The Api call takes its arguments by position in a different order from this method's
        // parameters. perPage goes in eighth place, ahead of huid, and page goes last, after the
        // fixed sort value "alpha_asc". Reordering either list without the other silently swaps
        // the values sent. Every employee list is requested in "alpha_asc" order, and callers
        // cannot change it.
        val res = api.getEmployeeList(
            departmentId,
            referDepartmentId,
            departmentMode,
            positionId,
            referPositionId,
            positionMode,
            companyId,
            perPage,
            huid,
            "alpha_asc",
            page
        )
        setSubscribe(res, observer)
    }

    fun getJob(
        companyId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<JobsBean>>>>
    ) {
        // The second argument is always "1". Only companyId varies.
        val res = api.getJobs(companyId, "1")
        setSubscribe(res, observer)
    }

    fun calculatePrice(
        jsonStr: String,
        observer: MyObserver<BaseResult<PartnerPrice>>
    ) {
        // The content type names UTF-8, so OkHttp encodes jsonStr in UTF-8. The string is sent as
        // given and is never checked to be valid JSON. A malformed body only fails on the server
        // side.
        val json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val res = api.calculatePrice(json)
        setSubscribe(res, observer)
    }

    fun getOtherCompanyList(
        page: String?,
        perPage: String?,
        filterMode: String,
        referCompanyId: String?,
        companyName: String?,
        joinApplyType: String?,
        observer: MyObserver<BaseResult<BaseResultItems<List<CompanyInfoBean>>>>
    ) {

        // perPage is passed before page, the reverse of this method's own parameter order. Both
        // are String?, so a swap would still compile and send the values under each other's names.
        val res = api.getOtherCompanyList(perPage,page,filterMode, referCompanyId, companyName, joinApplyType)
        setSubscribe(res, observer)
    }

    fun getBankCardPayInfo(
        observer: MyObserver<BaseResult<BankPayBean>>
    ) {
        val res = api.getBankCardPayInfo()
        setSubscribe(res, observer)
    }

    fun exchangeProduct(id: String,observer: MyObserver<BaseResult<ProductBuyBean>>) {
        val res = api.exchangeProduct(id)
        setSubscribe(res, observer)
    }

    fun getStudyPlanPersonList(
        page: Int,
        perPage: Int,
        searchType: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<StudyPlanDetailBean>>>>
    ) {
        // The third argument is fixed at "1" and sits between perPage and searchType. Only page,
        // perPage and searchType vary.
        val res = api.getStudyPlanPersonList(page, perPage, "1", searchType)
        setSubscribe(res, observer)
    }

    fun getStudyPlayList(
        page: Int,
        perPage: Int,
        companyId: Int?,
        zoneId: Int?,
        employeeHuid: Int?,
        dp01Huid: String?,
        trainType: String?,
        planType: String?,
        observer: MyObserver<BaseResult<BaseResultItems<List<StudyPlanDetailBean>>>>
    ) {
        // employeeHuid is passed before zoneId, the reverse of this method's parameter order. Both
        // are Int?, so the compiler will not catch a mix-up between them.
        val res = api.getStudyPlayList(
            page,
            perPage,
            companyId,
            employeeHuid,
            zoneId,
            dp01Huid,
            trainType,
            planType
        )
        setSubscribe(res, observer)
    }

    fun getStudyPlayNotifyList(
        page: String,
        perPage: String,
        type: String,
        status: Int,
        id: Int,
        zoneId: String?,
        observer: MyObserver<BaseResult<BaseResultItems<List<StudyPlayNoticeBean>>>>
    ) {
        val res = api.getStudyPlayNotifyList(page,perPage,type, status,id,zoneId)
        setSubscribe(res, observer)
    }

    fun createNotify(
        planId: Int,
        type: String,
        message: String,
        observer: MyObserver<BaseResult<Any>>
    ) {
        val res = api.createNotify(planId,type, message)
        setSubscribe(res, observer)
    }

    fun closeTrouble(
        jsonStr: String,
        observer: MyObserver<BaseResult<Any>>
    ) {
        // The body is built the same way as in calculatePrice: jsonStr goes out unparsed as UTF-8
        // JSON.
        val json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val res = api.closeTrouble(json)
        setSubscribe(res, observer)
    }

    fun packageInfoRequest(id: String,observer: MyObserver<BaseResult<PackageBean>>) {
        val res = api.getPackageInfo(id)
        setSubscribe(res,observer)
    }

    /**
     * Only filter is non-null. The other values go through as given, including null.
     */
    fun companyCourseList(
        companyId: String?,
        filter: String,
        pageOption: String?,
        page: String?,
        perPage: String?,
        observer: MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>,
        mergeUnusedPlanIdCount: String?
    ) {
        val res = api.companyCourseList(companyId,filter,pageOption,page,perPage,mergeUnusedPlanIdCount)
        setSubscribe(res,observer)
    }

    fun companyCourseListInEdit(
        planId: String?,
        observer: MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>
    ) {
        val res = api.companyCourseListInEdit(planId)
        setSubscribe(res,observer)
    }

    fun companyPckList(
        cpcPckType: Int,
        observer: MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>
    ) {
        // The first argument is always "-1". Only cpcPckType comes from the caller.
        val res = api.companyPckList("-1",cpcPckType)
        setSubscribe(res,observer)
    }

    fun generateOrder(observer: MyObserver<BaseResult<MemberBuyBean>>) {
        val res = api.generateOrder()
        setSubscribe(res,observer)
    }

    fun buyProduct(
        id: String,
        way: String?,
        observer: MyObserver<BaseResult<ProductBuyBean>>
    ) {
        val res = api.buyProduct(id,way)
        setSubscribe(res,observer)
    }

    fun peopleInfo(id: Int, observer: MyObserver<BaseResult<PeopleBean>>) {
        // The second argument is always "0".
        val res = api.peopleInfo(id, "0")
        setSubscribe(res,observer)
    }

    fun applyStudy(
        courseId: Int,
        cprivFromType: String,
        observer: MyObserver<BaseResult<Any>>
    ){
        val res = api.applyStudy(courseId, cprivFromType)
        setSubscribe(res,observer)
    }

    fun applyStudyDetail(id: Int,observer: MyObserver<BaseResult<ApplyStudyDetailBean>>){
        val res = api.applyStudyDetail(id)
        setSubscribe(res,observer)
    }


    fun memberDetail(orderNum:String,relation: String, observer: MyObserver<BaseResult<OrderMemberBean>>) {
        val res = api.getOrderMemberDetail(orderNum, relation)
        setSubscribe(res,observer)
    }

    fun memberDetails(label: String?, observer: MyObserver<BaseResult<MemberDetailBean>>){
        val res = api.memberDetails(label)
        setSubscribe(res,observer)
    }

    fun memberAlreadyCourse(
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<MemberAlreadyCourseBean>>>>
    ){
        val res = api.memberAlreadyCourse(page,perPage)
        setSubscribe(res,observer)
    }

    fun memberAlreadyProduct(
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<ProductItemBean>>>>
    ) {
        val res = api.memberAlreadyProduct(page,perPage)
        setSubscribe(res,observer)
    }

    fun courseFilterItem(id: String, lastTime: String,observer: MyObserver<BaseResult<CourseFilterBean>>) {
        val res = api.courseFilterItem(id,lastTime)
        setSubscribe(res,observer)
    }

    /**
     * The map is handed over as is. Its keys and values are whatever the caller put in, with no
     * checks here.
     */
    fun customizedCourse(map: Map<String, Any>,observer: MyObserver<BaseResult<Any>>) {
        val res = api.customizedCourse(map)
        setSubscribe(res,observer)
    }

    fun batchZoneLanMemberJoin(
        jsonStr: String,
        observer: MyObserver<BaseResult<BatchZoneLanMemberJoinBean>>
) {
        // The body is built the same way as in calculatePrice: jsonStr goes out unparsed as UTF-8
        // JSON.
        val json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val res = api.batchZoneLanMemberJoin(json)
        setSubscribe(res,observer)
    }

    fun getSelectCompanyCourseList(
        observer: MyObserver<BaseResult<StudyPlanCourseBean>>,
        planId: String?
    ) {
        val res = api.getSelectCompanyCourseList(planId)
        setSubscribe(res,observer)
    }

    fun deleteStudyPlanMember(
        jsonStr: String, observer: MyObserver<BaseResult<Any>>
            ) {
        // The body is built the same way as in calculatePrice: jsonStr goes out unparsed as UTF-8
        // JSON.
        val json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val res = api.deleteStudyPlanMember(json)
        setSubscribe(res,observer)
    }

    fun deleteCourseInLibrary(id: String, observer: MyObserver<BaseResult<Any>>) {
        val res = api.deleteCourseInLibrary(id)
        setSubscribe(res,observer)
    }

    fun deleteStudyPlan(id: Int, observer: MyObserver<BaseResult<Any>>) {
        val res = api.deleteStudyPlan(id)
        setSubscribe(res,observer)
    }

}
