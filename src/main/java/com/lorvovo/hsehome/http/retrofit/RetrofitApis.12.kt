package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.home.bean.CooperationZoneBean
import com.lorvovo.hsehome.mvp.fragment.home.bean.ZoneBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CourseOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.TransferBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.my.bean.resultID
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentLikeResultBean
import com.lorvovo.hsehome.mvp.fragment.root.bean.SignInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.ShoppingCarCourseBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectLikeBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus

import io.reactivex.Observable
import io.reactivex.Observer
import okhttp3.MediaType
import okhttp3.RequestBody

object RetrofitApis {
    /**
     * Both instances share the Api interface but come from different Retrofit clients, so a method
     * must be called on the matching instance to reach the right service.
     */
    private val api: Api = RetrofitUtils.retrofit.create(Api::class.java)
    /**
     * Only uploadAppStatisticsDatas goes through this client.
     */
    private val statisticeApi: Api = RetrofitStatisticsUtils.retrofitStatistics.create(Api::class.java)

    /** 切换到主线程后订阅 */
    @JvmStatic
    private fun <T> setSubscribe(observable: Observable<T>, observer: Observer<T>) {
        // The transformer from OkGoUtils.io2main() is applied before subscribing, so every request
        // built in this object reaches its observer through that same scheduling.
        observable.compose(OkGoUtils.io2main()).subscribe(observer)
    }

    /** 签到 */
    @JvmStatic
    fun signIn(observer: MyObserver<BaseResult<SignInfo>>) {
        val observable = api.signIn()
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun specialistApply(observer: MyObserver<BaseResult<Any>>) {
        val observable = api.specialistApply()
        setSubscribe(observable, observer)
    }

    /**切换身份 */
    @JvmStatic
    fun switchIdentity(observer: MyObserver<BaseResult<SessionInfoBean>>) {
        val observable = api.switchIdentity()
        setSubscribe(observable, observer)
    }

    /**
     * 转笔记
     *id：笔记id
     */

    @JvmStatic
    fun transferNotes(id: String, observer: MyObserver<BaseResult<TransferBean>>) {
        val observable = api.transferNotes(id)
        setSubscribe(observable, observer)
    }

    /**解除第三方：8：微信、9：支付宝*/
    @JvmStatic
    fun unBindOauth(type: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.unbindOauth(type)
        setSubscribe(observable, observer)
    }

    /**
     * 专题点赞
     * molFuncType firstPraise：点赞
     * molObjId 模块对象编号
     */
    @JvmStatic
    fun updataSubjectCommentLike(molFuncType: String, molObjId: String, observer: MyObserver<BaseResult<SubjectLikeBean>>) {
        val observable = api.updataSubjectCommentLike(molFuncType, molObjId)
        setSubscribe(observable, observer)
    }

    /** 关注专题 */
    @JvmStatic
    fun updataSubjectFollow(id: String, observer: MyObserver<BaseResult<SubjectBean>>) {
        val observable = api.updataSubjectFollow(id)
        setSubscribe(observable, observer)
    }

    /**参与专题活动*/
    @JvmStatic
    fun updataSubjectJoin(ssId: String, moduleId: String, observer: MyObserver<BaseResult<SubjectBean>>) {
        val observable = api.updataSubjectJoin(ssId, moduleId)
        setSubscribe(observable, observer)
    }


    /** 更新职业资格申请状态（未申请和审核不通过，注销alterStatus：4手机端需要调用） */
    @JvmStatic
    fun updateApplyStatus(jsonStr: String, observer: MyObserver<BaseResult<StudyPlanDetailBean>>) {
        // The string is sent as a UTF-8 JSON body without being parsed, so malformed JSON only
        // shows up in the server's response.
        val observable = api.updateApplyStatus(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**评论点赞*/
    @JvmStatic
    fun updateCommentLike(hc_id: String, observer: MyObserver<BaseResult<ProductCommentLikeResultBean>>) {
        val observable = api.updateCommentLike(hc_id)
        setSubscribe(observable, observer)
    }

    /**修改公司信息*/
    @JvmStatic
    fun updateCompany(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        // A null permission object or a HHFE_CPY_INFO of zero or less sends no request and shows a
        // toast instead, so the observer gets no callback at all in that case.
        if ((UserUtils.utkPermission?.HHFE_CPY_INFO ?: 0) > 0) {
            // Once the permission check passes, the JSON string is sent unchanged, just as in the
            // other body-based updates.
            val observable = api.updateCompany(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
            setSubscribe(observable, observer)
        } else {
            showToast()
        }

    }

    @JvmStatic
    fun updateFocusStatus(id: String, type: String, observer: MyObserver<BaseResult<UpdateFocusStatusResult>>) {
        val observable = api.updateFocusStatus(id, type)
        setSubscribe(observable, observer)
    }

    /**修改头像*/
    @JvmStatic
    fun updateHeadIcon(id: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.updateHeadIcon(id)
        setSubscribe(observable, observer)
    }


    @JvmStatic
    fun updateInspection(json: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.updateInspection(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
        setSubscribe(observable, observer)
    }


    @JvmStatic
    fun updateInvalid(observer: MyObserver<BaseResult<Any>>) {
        val observable = api.updateInvalid()
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun updatePartnerBubble(observer: MyObserver<BaseResult<Any>>) {
        // Both arguments are fixed, so every call sends the same "4009" and "0" pair.
        val observable = api.updatePartnerBubble("4009","0")
        setSubscribe(observable, observer)
    }

    /**
     * 更新个人信息
     * jsonStr：个人信息JSON
     * huId：个人中心ID
     */
    @JvmStatic
    fun updatePersonInfo(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        // doOnNext runs the session refresh before the observer's onNext, so the observer gets the
        // result only after getSessionInfoFromNet() has been called. It fires for any emitted
        // result, whatever BaseResult reports.
        val observable = api.updatePersonInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr), mHuid)
                .doOnNext {
                    UserUtils.getSessionInfoFromNet()
                }
        setSubscribe(observable, observer)
    }

    //更改商品状态
    @JvmStatic
    fun updateProductSort(hcId: String, hcTitle: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.updateProductSort(hcId, hcTitle)
        setSubscribe(observable, observer)
    }

    /**
     * 修改真实姓名，证件号
     * realname：真实姓名
     * certPhotoId：证件号
     */
    @JvmStatic
    fun updateRealName(realname: String, certPhotoId: String, myObserver: MyObserver<BaseResult<Any>>) {
        val observable = api.updateRealName(realname, certPhotoId)
        setSubscribe(observable, myObserver)
    }

    /**
     * 生命周期审核订单状态修改
     * orderNum：订单id
     * action：订单动作（accept：确认、cancel：取消、reject：拒绝、quit：退款）
     * adjustFee：调整费用
     * adjustRemark：调整备注
     */
    @JvmStatic
    fun updateServiceOrder(orderNum: String, action: String, adjustFee: String? = null, adjustRemark: String? = null, observer: MyObserver<BaseResult<Any>>) {
        // The two defaulted parameters come before observer, so Kotlin callers must name observer
        // to leave them out. Without @JvmOverloads, Java callers must pass all five arguments.
        val observable = api.updateServiceOrder(orderNum, action, adjustFee, adjustRemark)
        setSubscribe(observable, observer)
    }

    /**
     * 更新我的购物车课程
     * scId：购物车ID
     * num：购物车商品数量
     */
    @JvmStatic
    fun updateShoppingCarItem(scId: String, num: String, myObserver: MyObserver<BaseResult<ShoppingCarCourseBean>>) {
        val observable = api.updateShoppingCarItem(scId, num)
        setSubscribe(observable, myObserver)
    }

    /**
     * 更新用户信息
     * jsonStr：用户JSON
     */
    @JvmStatic
    fun updateUserInfo(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        // doAfterNext calls getSessionInfoFromNet() only after the observer has handled the
        // result, unlike updatePersonInfo, which calls it first. It also fires for any emitted
        // result.
        val observable = api.updateUserInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
                .doAfterNext { UserUtils.getSessionInfoFromNet() }
        setSubscribe(observable, observer)
    }

    /**
     * 上传app埋点数据
     * ip：用户ip
     * deviceInfo：设备信息
     * jsonStr：埋点信息
     */
    @JvmStatic
    fun uploadAppStatisticsDatas(ip: String, deviceInfo: String, jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        // The second argument is fixed, so every upload sends "android_app" whatever the caller
        // passes. The JSON string is sent as the body unchanged.
        val observable = statisticeApi.uploadAppStatisticsDatas(ip, "android_app", deviceInfo, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 上传课程学习记录
     * ltId：学习记录id
     * element：账号名
     * subKey：APP标识
     * value：课程记录json
     * time：课程学习时长，单位秒
     * recognitionScore：人脸识别情况，0不是录入  其他为匹配度
     */
    @JvmStatic
    fun uploadCourseLearnRecord(ltId: Int, element: String, subKey: String, value: String, time: String, recognitionScore: String? = null, myObserver: MyObserver<BaseResult<Any>>) {
        // recognitionScore defaults to null but sits before myObserver, so Kotlin callers skip it
        // only by naming myObserver. Java callers must pass every argument.
        val observable = api.uploadCourseLearnRecord(ltId, element, subKey, value, time, recognitionScore)
        setSubscribe(observable, myObserver)
    }

    /**
     * 提交答案
     * jsonStr：答题记录
     */
    @JvmStatic
    fun uploadExerciseAnswer(jsonStr: String, myObserver: MyObserver<BaseResult<CourseExerciseBean>>) {
        val observable = api.uploadExerciseAnswer(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, myObserver)
    }

    /**
     * 上传习题人脸识别
     * aktId：习题来源  ltId值
     * element：账号名
     * subKey：APP标识
     * value：课程记录json
     * time：上传时间戳
     * recognitionScore：人脸识别情况  0不是录入  其他为匹配度
     */
    @JvmStatic
    fun uploadExerciseFaceRecognition(aktId: Int, element: String, subKey: String, value: String, time: String, recognitionScore: String, myObserver: MyObserver<BaseResult<Any>>) {
        val observable = api.uploadExerciseFaceRecognition(aktId, element, subKey, value, time, recognitionScore)
        setSubscribe(observable, myObserver)
    }

    /**
     * 上传其它证书证书
     * jsonStr：其它证书记录json
     */
    @JvmStatic
    fun uploadOtherCertificate(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.uploadOtherCertificate(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }



    @JvmStatic
    private fun validateHeartBeat(): Boolean {//  判断接口是否需要请求
        // An empty avatarUrl posts event 103 and returns false. Any other value, even blank
        // spaces, returns true and posts nothing.
        if (AppSettings.avatarUrl.length == 0) {
            EventBus.post(103)
            return false
        }
        return true
    }

    //------------------------- 公司相关-----------------------//

    /**撤回验货订单（平台结算后才能撤回）*/
    @JvmStatic
    fun withdrawInspection(id: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.withdrawInspection(id)
        setSubscribe(observable, observer)
    }

    /**
     * 公司提现
     * fwaFee：提现金额
     * fwaCpyInvoiceNum：发票号码
     */
    @JvmStatic
    fun withdrawalOfCompany(fwaFee: Int, fwaCpyInvoiceNum: String, observer: MyObserver<BaseResult<Any>>) {
        // The amount goes out as an Int, so the caller must round or convert it before the call.
        val observable = api.withdrawalOfCompany(fwaFee, fwaCpyInvoiceNum)
        setSubscribe(observable, observer)
    }

    //--------------------------- 专区相关-------------------------//

    @JvmStatic
    fun zoneDetails(zoneId: String, observer: MyObserver<BaseResult<ZoneBean>>) {
        val observable = api.zoneDetails(zoneId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun zoneList(
            page: String?,
            perPage: String?,
            getStatus: String?,
            noPage: String = "0",
            getUserNotify: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<CooperationZoneBean>>>>) {
        // noPage defaults to "0" but comes before getUserNotify and observer, so it can be left
        // out only with named arguments. Java callers must always pass it.
        val observable = api.zoneList(page, perPage, getStatus, noPage, getUserNotify)
        setSubscribe(observable, observer)
    }

    fun addJob(observer: MyObserver<BaseResult<Any>>, id: String?, companyId: String?, name: String) {
        val observable = api.addJob(id, companyId, name)
        setSubscribe(observable, observer)
    }

    /**
     * Same shape as addSubsidiary: parent id, name and company id, with the observer receiving a
     * resultID.
     */
    fun addPosition(parentoId: Int, name: String, companyId: String, observer: MyObserver<BaseResult<resultID>>) {
        val observable = api.addPosition(parentoId, name, companyId)
        setSubscribe(observable, observer)
    }

    /**添加学习计划*/
    fun addStudyPlay(jsonStr: String, observer: MyObserver<BaseResult<CourseOrderBean>>) {
        // The string is posted as a UTF-8 JSON body, and the observer expects a CourseOrderBean in
        // the result.
        val observable = api.addStudyPlay(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)

    }

    fun addSubsidiary(parentoId: Int, name: String, companyId: String, observer: MyObserver<BaseResult<resultID>>) {
        val observable = api.addSubsidiary(parentoId, name, companyId)
        setSubscribe(observable, observer)
    }

    fun applyLogOutCompany(applyReason: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.applyLogOutCompany(applyReason)
        setSubscribe(observable, observer)
    }

    // 申请服务包
    fun applyPackage(haaMobileNum: String, haaName: String?, haaPackageLabel: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.applyPackage(haaMobileNum, haaName, haaPackageLabel)
        setSubscribe(observable, observer)
    }



}
