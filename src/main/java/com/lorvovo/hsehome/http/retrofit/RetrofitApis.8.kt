package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.Course
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderDetail
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyCenterBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.ShoppingCarCourseBean
import com.lorvovo.hsehome.mvp.fragment.service.bean.Expert
import com.lorvovo.hsehome.mvp.fragment.service.bean.OfficialServiceRequest
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBean
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBoard
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceDetail
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceListItem
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentChildBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectProductBean
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkDetailBean
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkInviteItemBean
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean

import io.reactivex.Observer

import kotlin.jvm.JvmStatic

object RetrofitApis {

    /**
     * Both API objects are created from the same Api interface on first use of RetrofitApis, so a
     * failure in RetrofitUtils surfaces at that first call rather than at app start.
     */
    private val api = RetrofitUtils.getRetrofit().create(Api::class.java)

    /**
     * This second instance comes from RetrofitStatisticsUtils. Only getStatisticeApi exposes it,
     * and no wrapper below uses it.
     */
    private val statisticeApi =
        RetrofitStatisticsUtils.getRetrofitStatistics().create(Api::class.java)

    /**
     * Callers of this getter call Api methods themselves; they do not go through setSubscribe
     * here.
     */
    @JvmStatic
    fun getStatisticeApi() = statisticeApi

    /**
     * 获取自查群组列表
     */
    @JvmStatic
    fun getSelfCheckProjectList(
        page: String, perPage: String, cpStatus: String,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<InspectionDetailBean>>>>
    ) {
        // With no session or no huid, the string "0" is sent instead of null, so the request still
        // carries an id.
        val sId = UserUtils.getSessionInfo()?.tokenInfo?.huid ?: "0"
        // "employee" and "1" are fixed arguments; callers choose only the paging values and
        // cpStatus.
        val selfCheckProjectList = api.getSelfCheckProjectList(
            page,
            perPage,
            "employee",
            cpStatus,
            sId,
            "1"
        )
        // Every method follows this shape: build the Api call, then hand it to setSubscribe with
        // the caller's observer. Results reach the caller only through that observer.
        setSubscribe(selfCheckProjectList, observer)
    }

    /**
     * 获取自查任务详情
     */
    @JvmStatic
    fun getSelfCheckTaskDetail(
        id: String,
        observer: MyObserver<BaseResult<InspectionTaskBean>>
    ) {
        val selfCheckTaskDetail = api.getSelfCheckTaskDetail(id)
        setSubscribe(selfCheckTaskDetail, observer)
    }

    /**
     * 获取自查任务列表
     */
    @JvmStatic
    fun getSelfCheckTaskList(
        page: String, perPage: String, cptrEasyStatus: String, cptrCpId: String? = null,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<CptReply>>>>
    ) {
        // "sort_by_cpt_id" and "1" are fixed. cptrCpId may be null and is forwarded as is. Because
        // observer follows a defaulted parameter, Kotlin callers that skip cptrCpId must name
        // observer.
        val selfCheckTaskList = api.getSelfCheckTaskList(
            page,
            perPage,
            cptrEasyStatus,
            cptrCpId,
            "sort_by_cpt_id",
            "1"
        )
        setSubscribe(selfCheckTaskList, observer)
    }

    /**
     * 获取自查回复详情
     */
    @JvmStatic
    fun getSelfCheckTaskReplyDetail(
        id: String,
        observer: MyObserver<BaseResult<CptReply>>
    ) {
        val selfCheckTaskReplyDetail = api.getSelfCheckTaskReplyDetail(id)
        setSubscribe(selfCheckTaskReplyDetail, observer)
    }

    /**
     * 获取首页数据
     */
    @JvmStatic
    fun getServiceData(
        id: String,
        lastTime: String,
        observer: MyObserver<BaseResult<ServiceBean>>
    ) {
        val serviceData = api.getServiceData(id, lastTime)
        setSubscribe(serviceData, observer)
    }

    /**
     * 获取服务详情
     */
    @JvmStatic
    fun getServiceDetail(id: String, observer: MyObserver<BaseResult<ServiceDetail>>) {
        val serviceDetail = api.getServiceDetail(id)
        setSubscribe(serviceDetail, observer)
    }

    /**
     * 获取企业的需求列表
     */
    @JvmStatic
    fun getServiceEnterpriceNeed(
        page: String, perPage: String, sort: String,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<OfficialServiceRequest>>>>
    ) {
        val serviceEnterpriceNeed = api.getServiceEnterpriceNeed(page, perPage, sort)
        setSubscribe(serviceEnterpriceNeed, observer)
    }


    /**
     * 获取某个板块的相关内容
     * mIdstId 板块id
     * mClsId 分类id
     */
    @JvmStatic
    fun getServiceList(
        page: String,
        mPerPage: String,
        mSort: String,
        mIdstId: String,
        mClsId: String,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<ServiceListItem>>>>
    ) {
        val serviceList = api.getServiceList(page, mPerPage, mSort, mIdstId, mClsId)
        setSubscribe(serviceList, observer)
    }

    /**
     * 获取服务板块
     */
    @JvmStatic
    fun getServiceListing(
        page: String, perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<ServiceBoard>>>>
    ) {
        val serviceListing = api.getServiceListing(page, perPage)
        setSubscribe(serviceListing, observer)
    }

    /**
     * 获取服务订单详情
     */
    @JvmStatic
    fun getServiceOrder(
        orderNu: String,
        observer: MyObserver<BaseResult<ServiceOrderDetail>>
    ) {
        val serviceOrder = api.getServiceOrder(orderNu)
        setSubscribe(serviceOrder, observer)
    }

    /**
     * 获取服务订单列表
     */
    @JvmStatic
    fun getServiceOrderList(
        sort: String, page: Int, perPage: Int, type: Int,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<ServiceOrderBean>>>>
    ) {
        // Paging and type are Ints here, while most other list calls take page and perPage as
        // Strings.
        val serviceOrderList = api.getServiceOrderList(sort, page, perPage, type)
        setSubscribe(serviceOrderList, observer)
    }

    /**
     * 获取专家列表
     */
    @JvmStatic
    fun getServiceSpecialist(
        page: String, perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<Expert>>>>
    ) {
        val serviceSpecialist = api.getServiceSpecialist(page, perPage)
        setSubscribe(serviceSpecialist, observer)
    }

    @JvmStatic
    fun getSessionInfo(
        observer: Observer<BaseResult<SessionInfoBean>>, xScenarioName: String? = null
    ) {
        // xScenarioName is forwarded unchanged, so null reaches the Api call as null.
        val sessionInfo = api.getSessionInfo(xScenarioName)
        setSubscribe(sessionInfo, observer)
    }

    //设置用户默认区域
    @JvmStatic
    fun getSetUserDefaultZone(zoneId: String, observer: MyObserver<BaseResult<Any>>) {
        // Unlike getSelfCheckProjectList, a missing session passes huid through as null, with no
        // "0" fallback.
        val setUserDefaultZone =
            api.getSetUserDefaultZone(UserUtils.getSessionInfo()?.tokenInfo?.huid, zoneId)
        setSubscribe(setUserDefaultZone, observer)
    }

    /**
     * 获取安全课堂的购物车列表数据
     */
    @JvmStatic
    fun getShoppingCarList(
        myObserver: MyObserver<BaseResult<BaseResultItems<MutableList<ShoppingCarCourseBean>>>>
    ) {
        val shoppingCarList = api.getShoppingCarList()
        setSubscribe(shoppingCarList, myObserver)
    }

    @JvmStatic
    fun getStudyCenterList(
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<StudyCenterBean>>>>
    ) {
        val studyCenterList = api.getStudyCenterList(page, perPage)
        setSubscribe(studyCenterList, observer)
    }

    /**
     * The result's data is typed as a nullable list, so observers must handle a response with no
     * list at all.
     */
    @JvmStatic
    fun getStudyPlanMemberCourseList(
        id: String, type: String,
        observer: MyObserver<BaseResult<MutableList<Course>?>>
    ) {
        val studyPlanMemberCourseList = api.getStudyPlanMemberCourseList(id, type)
        setSubscribe(studyPlanMemberCourseList, observer)
    }

    /**
     *  获取人员列表
     */
    @JvmStatic
    fun getStudyPlanMemberList(
        companyId: String? = null,
        planId: String? = null,
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<EmployeeItemBean>>>>,
        withoutDpHuid: String? = null
    ) {
        // companyId, planId and withoutDpHuid default to null, so a caller can filter by any
        // subset of them.
        val studyPlanMemberList = api.getStudyPlanMemberList(
            companyId,
            planId,
            page,
            perPage,
            if (perPage == "-1") "alpha_asc" else null,
            withoutDpHuid
        )
        setSubscribe(studyPlanMemberList, observer)
    }

    /**
     * examCode defaults to null, and the exercise bean in the result is nullable.
     */
    @JvmStatic
    fun getStudyPlanQuestionnaire(
        examCode: String? = null,
        observer: MyObserver<BaseResult<CourseExerciseBean?>>
    ) {
        val studyPlanQuestionnaire = api.getStudyPlanQuestionnaire(examCode)
        setSubscribe(studyPlanQuestionnaire, observer)
    }

    /**
     * 获取评论详情信息
     */
    @JvmStatic
    fun getSubCommentDetail(id: String, observer: MyObserver<BaseResult<SubjectCommentBean>>) {
        val subCommentDetail = api.getSubCommentDetail(id)
        setSubscribe(subCommentDetail, observer)
    }

    /**
     * 获取评论详情子列表
     */
    @JvmStatic
    fun getSubjectCommentChildList(
        gdModuleId: String, startGdrId: String, perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<SubjectCommentChildBean>>>>
    ) {
        // Child comments are requested from a start id plus perPage rather than by page number.
        val subjectCommentChildList =
            api.getSubjectCommentChildList(gdModuleId, startGdrId, perPage)
        setSubscribe(subjectCommentChildList, observer)
    }

    /**
     * 获取专题评论列表
     */
    @JvmStatic
    fun getSubjectCommentList(
        gdModuleId: String,
        gdModuleType: String,
        startGdId: String?,
        perPage: String,
        sortType: String?,
        page: String?,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<SubjectCommentBean>>>>
    ) {
        // startGdId, sortType and page are all nullable and passed through unchanged, so a caller
        // may supply any combination of them.
        val subjectCommentList = api.getSubjectCommentList(
            gdModuleId,
            gdModuleType,
            startGdId,
            perPage,
            sortType,
            page
        )
        setSubscribe(subjectCommentList, observer)
    }

    /**
     * 获取专题详情
     */
    @JvmStatic
    fun getSubjectDetail(
        id: String,
        observer: MyObserver<BaseResult<SubjectBean>>
    ) {
        val subjectDetail = api.getSubjectDetail(id)
        setSubscribe(subjectDetail, observer)
    }

    /**
     * 获取专题列表
     */
    @JvmStatic
    fun getSubjectList(
        page: String, perPage: String, relationModuleId: String?,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<SubjectBean>>>>
    ) {
        val subjectList =
            api.getSubjectList(page, perPage, relationModuleId)
        setSubscribe(subjectList, observer)
    }

    /**
     * 获取关联专题的信息
     */
    @JvmStatic
    fun getSubjectProductList(
        ssId: String,
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<SubjectProductBean>>>>
    ) {
        val subjectProductList = api.getSubjectProductList(ssId, page, perPage)
        setSubscribe(subjectProductList, observer)
    }

    @JvmStatic
    fun getTalkDetailById(
        id: String,
        observer: MyObserver<BaseResult<TalkDetailBean>>
    ) {
        val talkDetailById = api.getTalkDetailById(id)
        setSubscribe(talkDetailById, observer)
    }

    /**
     * 获取说的邀约列表
     */
    @JvmStatic
    fun getTalkInviteList(
        isInvited: Int,
        relatedId: Int,
        objName: String,
        page: Int,
        perPage: Int,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<TalkInviteItemBean>>>>
    ) {
        // isInvited, relatedId and the paging values are Ints, forwarded in the same order they
        // are received.
        val talkInviteList = api.getTalkInviteList(isInvited, relatedId, objName, page, perPage)
        setSubscribe(talkInviteList, observer)
    }

    /**
     * 获取说的列表
     * ----------------------------------------------------------
     * 参数说明
     * ----------------------------------------------------------
     * idstId 模块id
     * clsId 板块分类id
     * sort 排序条件
     */
    @JvmStatic
    fun getTalkList(
        idstId: String,
        clsId: String,
        sort: String,
        page: String,
        perPage: String,
        attach_post: String,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<TalkListItemBean>>>>
    ) {
        val talkList = api.getTalkList(idstId, clsId, sort, page, perPage, attach_post)
        setSubscribe(talkList, observer)
    }

    /**
     * 获取作业表任务列表 sort_value   排序条件的
     */
    @JvmStatic
    fun getTemplateTaskList(
        page: String,
        perPage: String,
        cptCpId: String?,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<InspectionTaskBean>>>>
    ) {
        // The sort is fixed to "sort_by_sort_value"; cptCpId may be null and is forwarded
        // unchanged.
        val templateTaskList =
            api.getTemplateTaskList(page, "-1", "sort_by_sort_value", cptCpId)
        setSubscribe(templateTaskList, observer)
    }

}
