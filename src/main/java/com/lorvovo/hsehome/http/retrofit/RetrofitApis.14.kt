package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.CourseOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.AliPayResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.WxPayResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseItemBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem

import io.reactivex.Observer

import kotlin.jvm.JvmStatic

import okhttp3.MediaType
import okhttp3.RequestBody

// Each request method calls the Api service and hands the observable to the shared subscribe helper.
object RetrofitApis {
    /**
     * The service is created once, when RetrofitApis is first touched, and every method shares it.
     * If getRetrofit() throws at that point, the object fails to initialise and every later call
     * fails with it.
     */
    @JvmStatic
    private val api: Api = RetrofitUtils.getRetrofit().create(Api::class.java)


    /**
     * 移除岗位
     */
    fun positionRemove(observer: MyObserver<BaseResult<Any>>, id: String, companyId: String, employeeId: String) {
        val observable = api.positionRemove(id, companyId, employeeId)
        setSubscribe(observable, observer)
    }

    /**
     * 人脸识别记录
     */
    fun postFaceRecognitionLocalRecord(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        // The JSON string goes out unchanged as the body, with no parsing or validation here.
        // Because the media type names utf-8, OkHttp encodes the text as UTF-8, and an empty
        // string gives a zero-length body. The other jsonStr methods build their bodies the same
        // way.
        val observable = api.postFaceRecognitionLocalRecord(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 上传人脸识别通过信息
     */
    fun postPersonInfoToPolice(jsonStr: String, observer: MyObserver<BaseResult<FaceCheckFragment.FaceCheckUploadResult>>) {
        val observable = api.postPersonInfoToPolice(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 订单展示
     */
    fun productOrderList(sort: String, odType: String, mPerPage: String, page: String, observer: MyObserver<BaseResult<BaseResultItems<List<ProductOrderBean>>>>, odStatus: String? = null) {
        // The Api receives page before mPerPage, the reverse of this method's parameter order, so
        // callers must pass values by this signature's order and not the Api's. A null odStatus is
        // handed on unchanged.
        val observable = api.productOrderList(sort, odType, page, mPerPage, odStatus)
        setSubscribe(observable, observer)
    }

    /**
     * 产品支付宝付款
     */
    fun productPayByAli(module:String, orderNum: String, payType: String, observer: MyObserver<BaseResult<AliPayResult>>, coInviteCode: String? = null) {
        val observable = api.productPayByAli(module, orderNum, payType, coInviteCode)
        setSubscribe(observable, observer)
    }

    /**
     * 产品余额付款
     */
    fun productPayByBalance(module:String, orderNum: String, password: String, observer: MyObserver<BaseResult<Any>>, coInviteCode: String? = null) {
        // The password is forwarded exactly as given, and coInviteCode may be null.
        val observable = api.productPayByBalance(module, orderNum, password, coInviteCode)
        setSubscribe(observable, observer)
    }

    /**
     * 产品微信支付
     */
    fun productPayByWx(module:String, orderNum: String, payType: String, observer: MyObserver<BaseResult<WxPayResult>>, coInviteCode: String? = null) {
        val observable = api.productPayByWx(module, orderNum, payType, coInviteCode)
        setSubscribe(observable, observer)
    }

    /**
     * 发布合同
     */
    fun publishContract(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.publishContract(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 巡检上传
     */
    fun publishInspection(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.publishInspection(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 巡检日志上传
     */
    fun publishInspectionSummary(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.publishInspectionSummary(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 自查上传
     */
    fun publishSelfCheck(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.publishSelfCheck(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 问题上传
     */
    fun publishTrouble(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.publishTrouble(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 人员退出
     */
    fun quitPeople(observer: MyObserver<BaseResult<Any>>) {
        val observable = api.quitPeople()
        setSubscribe(observable, observer)
    }


    /**
     * 移除团队成员
     */
    fun removePeople(id: Int, companyId: String, observer: MyObserver<BaseResult<Any>>) {
        // id is an Int here, while most other ids in this object are Strings.
        val observable = api.removePeople(id, companyId)
        setSubscribe(observable, observer)
    }

    /**
     * 从课程库中选择课程
     */
    fun selectCourseInLibrary(cpcCourseId: String, observer: MyObserver<BaseResult<CourseDetailBean>>) {
        val observable = api.selectCourseInLibrary(cpcCourseId)
        setSubscribe(observable, observer)
    }

    /**
     * 设置加入方式
     */
    fun setApplyJoinMode(isCheck: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.setApplyJoinMode(isCheck)
        setSubscribe(observable, observer)
    }

    /**
     * 设置管理员
     */
    fun setStructureAdmin(companyId: Int, employeeId: Int, observer: MyObserver<BaseResult<Any>>, staffNumber: String? = null, realname: String? = null) {
        // staffNumber and realname default to null, so a plain admin change can omit them.
        val observable = api.setStructureAdmin(companyId, employeeId, staffNumber, realname)
        setSubscribe(observable, observer)
    }

    /**
     * 获取学习计划详情
     */
    fun studyPlanDetail(id: Int, observer: MyObserver<BaseResult<StudyPlanDetailBean>>, getMoreInfo: Int? = null, readStatus: String? = null) {
        val observable = api
                .getStudyPlanDetail(id, getMoreInfo, readStatus, "1")
        setSubscribe(observable, observer)
    }

    /**
     * 第三方课程列表
     */
    fun thirdPartyCourseList(page: String?, perPage: String?, observer: MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>) {
        // Both trailing strings are fixed, so this list is always requested with the same two
        // filter values. Null page or perPage are passed through.
        val observable = api.thirdPartyCourseList(page, perPage, "third_pure", "valid")
        setSubscribe(observable, observer)
    }

    /**
     * 处理学习申请
     */
    fun updateApplyStudy(id: String, action: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.updateApplyStudy(id, action)
        setSubscribe(observable, observer)
    }

    /**
     * 更新产品
     */
    fun updateProduct(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.updateProduct(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 提醒事项已读
     */
    fun updateStatusToRead(messageMap: HashMap<String, String>, observer: MyObserver<BaseResult<Any>>) {
        // The map is handed over as is, and its keys and values are entirely chosen by the caller.
        val observable = api.updateStatusToRead(messageMap)
        setSubscribe(observable, observer)
    }

    /**
     * 提醒事项全部已读
     */
    fun updateStatusToReadAll(tplType: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.updateStatusToReadAll(tplType)
        setSubscribe(observable, observer)
    }

    /**
     * 更新学习计划
     */
    fun updateStudyPlan(jsonStr: String, observer: MyObserver<BaseResult<CourseOrderBean>>) {
        val observable = api.updateStudyPlan(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 上传签约材料
     */
    fun uploadContract(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.uploadContract(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 删除评论
     */
    @JvmStatic
    fun deleteComment(id: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.deleteComment(id)
        setSubscribe(observable, observer)
    }

    /**
     * 课程列表
     */
    @JvmStatic
    fun getCourseList(page: String, perPage: String, showType: String, industryId: String, classificationId: String, myObserver: Observer<BaseResult<BaseResultItems<List<CourseDetailBean>>>>) {
        // This form sends no course title. The overload further down adds courseTitle and three
        // fixed flags.
        val courseList = api.getCourseList(page, perPage, showType, industryId, classificationId)
        setSubscribe(courseList, myObserver)
    }

    /**
     * 未学习课程列表
     */
    @JvmStatic
    fun getUnLearnCourseList(companyId: String, page: String, perPage: String, purpose: String, myObserver: MyObserver<BaseResult<BaseResultItems<List<UPurViewItem>>>>) {
        // The first argument is always "-1", and companyId goes in last, unlike its position in
        // this method's signature.
        val unLearnCourseList = api.getUnLearnCourseList("-1", page, perPage, purpose, companyId)
        setSubscribe(unLearnCourseList, myObserver)
    }

    /**
     * 校验手机验证码
     */
    @JvmStatic
    fun postCheckPhoneCode(appEncryptCode: String, observer: Observer<BaseResult<Any>>) {
        // appEncryptCode is forwarded unchanged, and any encryption must already be done by the
        // caller. The login and password methods below follow the same rule.
        val observable = api.postCheckPhoneCode(appEncryptCode)
        setSubscribe(observable, observer)
    }

    /**
     * 手机验证码快捷登录
     */
    @JvmStatic
    fun postCheckPhoneQuickLoginCode(appEncryptCode: String, observer: Observer<BaseResult<SessionInfoBean>>) {
        val observable = api.postCheckPhoneQuickLoginCode(appEncryptCode)
        setSubscribe(observable, observer)
    }

    /**
     * 身份证登录
     */
    @JvmStatic
    fun postLoginByIdCard(appEncryptCode: String, observer: Observer<BaseResult<SessionInfoBean>>) {
        val observable = api.postLoginByIdCard(appEncryptCode)
        setSubscribe(observable, observer)
    }

    /**
     * 密码登录
     */
    @JvmStatic
    fun postLoginByPwd(appEncryptCode: String, observer: Observer<BaseResult<SessionInfoBean>>) {
        val observable = api.postLogin(appEncryptCode)
        setSubscribe(observable, observer)
    }

    /**
     * 修改密码
     */
    @JvmStatic
    fun postUpdatePwd(appEncryptCode: String, observer: Observer<BaseResult<Any>>) {
        val observable = api.postUpdatePwd(appEncryptCode)
        setSubscribe(observable, observer)
    }

    /**
     * 企业课程包列表
     */
    fun companyPckList(page: String?, perpage: String?, industryId: String, classificationId: String, observer: MyObserver<BaseResult<BaseResultItems<List<CourseDetailBean>>>>, courseTitle: String?) {
        // courseTitle is passed before the fixed "1", and it may be null.
        val observable = api.companyPckList(page, perpage, industryId, classificationId, courseTitle, "1")
        setSubscribe(observable, observer)
    }

    /**
     * 部门列表
     */
    fun departmentList(id: String, parentId: String, observer: MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>) {
        // The middle argument is always "-1", and parentId follows it.
        val observable = api.departmentList(id, "-1", parentId)
        setSubscribe(observable, observer)
    }

    /**
     * 按课程标题查询课程列表
     */
    @JvmStatic
    fun getCourseList(page: String, perPage: String, showType: String, industryId: String, classificationId: String, myObserver: Observer<BaseResult<BaseResultItems<List<CourseDetailBean>>>>, courseTitle: String? = null) {
        // The three trailing "1" values are fixed, and callers cannot set them. A call with
        // exactly the six leading arguments resolves to the six-parameter overload above, not this
        // one, because Kotlin prefers the candidate that needs no default. Without @JvmOverloads,
        // Java callers see only the seven-parameter form of this method.
        val courseList = api.getCourseList(page, perPage, showType, industryId, classificationId, courseTitle, "1", "1", "1")
        setSubscribe(courseList, myObserver)
    }

    /**
     * 按课程类型和专区企业查询课程列表
     */
    @JvmStatic
    fun getCourseList(page: String, perPage: String, courseType: String, zoneCpyId: String, myObserver: Observer<BaseResult<BaseResultItems<List<CourseDetailBean>>>>) {
        // This overload and the one below differ by argument count and by observer element type,
        // CourseDetailBean here and CourseItemBean below. Changing either arity can make calls
        // ambiguous or bind to the wrong overload.
        val courseList = api.getCourseList(page, perPage, courseType, zoneCpyId)
        setSubscribe(courseList, myObserver)
    }

    /**
     * 按课程组查询课程列表
     */
    @JvmStatic
    fun getCourseList(page: String, perPage: String, courGrpId: String, myObserver: Observer<BaseResult<BaseResultItems<List<CourseItemBean>>>>) {
        val courseList = api.getCourseList(page, perPage, courGrpId)
        setSubscribe(courseList, myObserver)
    }
}
