package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExlposionProofExpertBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofActivityBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofAgencyBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofCourseBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDemandBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDiscussBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofExpertListHomeBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofFaceCourseBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofServiceBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ServiceProvider
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgMemberInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgMemberListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ExpItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.FaceCertBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTagBean
import com.lorvovo.hsehome.mvp.fragment.publish.bean.ExpertItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePriceInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseSource
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalk
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean

import kotlin.jvm.JvmStatic

object RetrofitApis {
    /**
     * Built once, on first use of RetrofitApis, and shared by every request below. If getRetrofit
     * throws here, the object fails to initialise and no method in it can be called.
     */
    private val api: Api = RetrofitUtils.getRetrofit().create(Api::class.java)

    @JvmStatic
    fun getCoursePriceInfo(
        courseCode: String, buyNum: String,
        myObserver: MyObserver<BaseResult<CoursePriceInfo>>
    ) {
        // buyNum is passed as a String. Callers must format the count themselves, and no range
        // check is made here.
        val coursePriceInfo = api.getCoursePriceInfo(courseCode, buyNum)
        setSubscribe(coursePriceInfo, myObserver)
    }

    /**
     * 是否拥有某课程权限
     */
    @JvmStatic
    fun getCoursePurviewInfo(
        courseId: String,
        privId: String,
        myObserver: MyObserver<BaseResult<CoursePurviewInfo>>
    ) {
        val coursePurviewInfo = api.getCoursePurviewInfo(courseId, privId)
        setSubscribe(coursePurviewInfo, myObserver)
    }

    /**
     * 判断当前用户是否拥有此课程权限
     * mlcId 课程id  mlc_id
     * */
    @JvmStatic
    fun getCoursePurviewInfoByMlcId(
        mlcId: String,
        myObserver: MyObserver<BaseResult<CoursePurviewInfo>>
    ) {
        val coursePurviewInfoByMlcId = api.getCoursePurviewInfoByMlcId(mlcId)
        setSubscribe(coursePurviewInfoByMlcId, myObserver)
    }

    /**
     * 获取课程资源的详细信息
     */

    @JvmStatic
    fun getCourseSource(
        courseCode: String,
        cItemSid: Int,
        myObserver: MyObserver<BaseResult<CourseSource>>
    ) {
        val courseCourse = api.getCourseCourse(courseCode, cItemSid)
        setSubscribe(courseCourse, myObserver)
    }

    /***
     * 获取当前用户课程学习票据信息
     */
    @JvmStatic
    fun getCourseStudyTicket(
        mlcId: String, cItemSid: String,
        myObserver: MyObserver<BaseResult<CourseLearnTicket>>
    ) {
        val courseStudyTicket = api.getCourseStudyTicket(mlcId, cItemSid)
        setSubscribe(courseStudyTicket, myObserver)
    }

    @JvmStatic
    fun getCourseTalkList(
        page: String,
        perPage: String,
        courseId: String,
        privId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<CourseTalk>>>>
    ) {
        // Only page, perPage, courseId and privId vary. The three middle arguments are fixed, so
        // every caller gets the same values for them.
        val courseTalkList = api.getCourseTalkList(page, perPage, courseId, "0", "1", "1000", privId)
        setSubscribe(courseTalkList, observer)
    }

    @JvmStatic
    fun getCustomTagList(
        uotTargetType: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<InspectionTagBean>>>>
    ) {
        // The second argument is always "1"; callers choose only the target type.
        val customTagList = api.getCustomTagList(uotTargetType, "1")
        setSubscribe(customTagList, observer)
    }

    @JvmStatic
    fun getCzmgList(
        zoneId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<CzmgListBean>>>>
    ) {
        val bean = UserUtils.getSessionInfo()
        // 未登录或没有 huid 时传 "0"
        val huid: String = bean?.tokenInfo?.huid ?: "0"
        // The trailing "1" is fixed. huid falls back to "0" as noted above, so this call never
        // sends a null huid.
        val czmgList = api.getCzmgList(zoneId, huid, "1")
        setSubscribe(czmgList, observer)
    }

    @JvmStatic
    fun getCzmgMemberEdit(
        czmgMemberId: String, observer: MyObserver<BaseResult<Any>>
    ) {
        // The second argument is fixed at "30" for every edit call. Only the member id comes from
        // the caller.
        val czmgMemberEdit = api.getCzmgMemberEdit(czmgMemberId, "30")
        setSubscribe(czmgMemberEdit, observer)
    }

    /**
     * 获取 我的 成长脉工编辑人员信息
     */

    @JvmStatic
    fun getCzmgMemberInfo(
        czmgMemberId: String,
        observer: MyObserver<BaseResult<CzmgMemberInfoBean>>
    ) {
        // The time range is fixed to "last_one_year". Callers cannot ask for a different window
        // through this method.
        val czmgMemberInfo = api.getCzmgMemberInfo(czmgMemberId, "last_one_year")
        setSubscribe(czmgMemberInfo, observer)
    }

    @JvmStatic
    fun getCzmgMemberList(
        zoneId: String,
        czmgId: String? = null,
        realname: String,
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<CzmgMemberListBean>>>>
    ) {
        // The status filter is one comma-separated string, "0,1", not two arguments. A new value
        // must be appended inside the same string.
        val czmgMemberList = api.getCzmgMemberList(zoneId, czmgId, realname, "0,1", page, perPage)
        setSubscribe(czmgMemberList, observer)
    }


    /**
     * 获取专家问答列表
     */

    @JvmStatic
    fun getDiscussList(
        idstId: String,
        clsId: String,
        sort: String, page: String, perPage: String,
        zoneId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<TalkListItemBean>>>>
    ) {
        val discussList = api.getDiscussList(idstId, clsId, sort, page, perPage, zoneId)
        setSubscribe(discussList, observer)
    }

    @JvmStatic
    fun getEPActivityList(
        page: String, perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<ExplosionProofActivityBean>>>>
    ) {
        val epActivityList = api.getEPActivityList(page, perPage)
        setSubscribe(epActivityList, observer)
    }


    @JvmStatic
    fun getEPAgencyList(
        page: String, perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<ExplosionProofAgencyBean>>>>
    ) {
        val epAgencyList = api.getEPAgencyList(page, perPage)
        setSubscribe(epAgencyList, observer)
    }

    /**
     * 获取专家需求详情
     */

    @JvmStatic
    fun getEPDemandDetail(
        osrId: String,
        observer: MyObserver<BaseResult<ExplosionProofDemandBean>>
    ) {
        val epDemandDetail = api.getEPDemandDetail(osrId)
        setSubscribe(epDemandDetail, observer)
    }

    @JvmStatic
    fun getEPDemandList(
        page: String, perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<ExplosionProofDemandBean>>>>
    ) {
        val epDemandList = api.getEPDemandList(page, perPage)
        setSubscribe(epDemandList, observer)
    }

    /**
     * 获取进口防爆交流列表
     */

    @JvmStatic
    fun getEPDiscussList(
        page: String, perPage: String,
        claId: String? = null,
        observer: MyObserver<BaseResult<BaseResultItems<List<ExplosionProofDiscussBean>>>>
    ) {
        // claId defaults to null and is passed on unchanged. Whatever the Api declaration does
        // with a null query value decides whether the filter is sent at all.
        val epDiscussList = api.getEPDiscussList(page, perPage, claId)
        setSubscribe(epDiscussList, observer)
    }

    /**
     * 获取进口防爆首页专家列表
     */
    @JvmStatic
    fun getEPExpertHome(
        observer: MyObserver<BaseResult<ExplosionProofExpertListHomeBean>>
    ) {
        val epExpertHome = api.getEPExpertHome()
        setSubscribe(epExpertHome, observer)
    }

    /**
     * Paging and heeQualify are Int here, while most list calls take page and perPage as String.
     * Callers must convert to match each method.
     */
    @JvmStatic
    fun getEPExpertList(
        page: Int, perPage: Int, heeQualify: Int,
        observer: MyObserver<BaseResult<BaseResultItems<List<ExlposionProofExpertBean>>>>
    ) {
        val epExpertList = api.getEPExpertList(page, perPage, heeQualify)
        setSubscribe(epExpertList, observer)
    }
/**
 * 进口防爆线下课程详情
 * */
    @JvmStatic
    fun getEPFaceCourseDetail(
        fcId: String,
        observer: MyObserver<BaseResult<ExplosionProofFaceCourseBean>>
    ) {
        val epFaceCourseDetail = api.getEPFaceCourseDetail(fcId)
        setSubscribe(epFaceCourseDetail, observer)
    }

    @JvmStatic
    fun getEPFaceCourseList(
        page: String, perPage: String, courseType: Int,
        observer: MyObserver<BaseResult<BaseResultItems<List<ExplosionProofFaceCourseBean>>>>
    ) {
        val epFaceCourseList = api.getEPFaceCourseList(page, perPage, courseType)
        setSubscribe(epFaceCourseList, observer)
    }

    /**
     * 进口防爆专区课程列表
     */
    @JvmStatic
    fun getEPOnlineCourseList(
        page: String, perPage: String, frceType: Int,
        observer: MyObserver<BaseResult<BaseResultItems<List<ExplosionProofCourseBean>>>>
    ) {
        val epOnlineCourseList = api.getEPOnlineCourseList(page, perPage, frceType)
        setSubscribe(epOnlineCourseList, observer)
    }

    /**
     * 进口防爆专区服务商详情
     */

    @JvmStatic
    fun getEPServiceDetail(
        serviceId: String,
        observer: MyObserver<BaseResult<ServiceProvider>>
    ) {
        val epServiceDetail = api.getEPServiceDetail(serviceId)
        setSubscribe(epServiceDetail, observer)
    }

    /**
     * 进口防爆专区服务列表
     */


    @JvmStatic
    fun getEPServiceList(
        page: String, perPage: String, getProducts: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<ExplosionProofServiceBean>>>>
    ) {
        val epServiceList = api.getEPServiceList(page, perPage, getProducts)
        setSubscribe(epServiceList, observer)
    }

    /**
     * 进口防爆专区服务商列表
     */
    @JvmStatic
    fun getEPServiceProviderList(
        page: String, perPage: String, serviceId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<ServiceProvider>>>>
    ) {
        val epServiceProviderList = api.getEPServiceProviderList(page, perPage, serviceId)
        setSubscribe(epServiceProviderList, observer)
    }
/**
 * 获取课程考试的详细信息
 * */
    @JvmStatic
    fun getExerciseResult(
        mlcId: String, cItemSid: String, courseExamId: String,
        observer: MyObserver<BaseResult<CourseExerciseBean>>,
        arId: String? = null
    ) {
        // arId is the last parameter and defaults to null. It is passed through as is, so callers
        // that omit it send no ar id. Java callers must still supply it, since there is no
        // @JvmOverloads.
        val exerciseResult = api.getExerciseResult(mlcId, cItemSid, courseExamId, arId)
        setSubscribe(exerciseResult, observer)
    }




    /**
     * page and perPage are Int here as well, unlike getExpertList just below, which takes them as
     * String.
     */
    @JvmStatic
    fun getExpList(
        type: String,
        page: Int,
        perPage: Int,
        observer: MyObserver<BaseResult<BaseResultItems<List<ExpItem>>>>
    ) {
        val expList = api.getExpList(type, page, perPage)
        setSubscribe(expList, observer)
    }

    @JvmStatic
    fun getExpertList(
        name: String,
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<ExpertItem>>>>
    ) {
        val expertList = api.getExpertList(name, page, perPage)
        setSubscribe(expertList, observer)
    }

    @JvmStatic
    fun getFaceCert(
        phoneLimit: String, ctaId: String,
        facePoints: List<List<String>>,
        observer: MyObserver<BaseResult<FaceCertBean>>
    ) {
        val bean = UserUtils.getSessionInfo()
        val companyId = bean?.myCompanyInfo?.companyId
        // companyId is nullable, and toString() on a null value gives the text "null". So with no
        // session the literal "null" is sent as the company id. huid, by contrast, goes through as
        // a real null.
        val faceCert = api.getFaceCert(
            companyId.toString(),
            UserUtils.getSessionInfo()?.tokenInfo?.huid,
            ctaId, facePoints, phoneLimit, "1"
        )
        setSubscribe(faceCert, observer)
    }


}
