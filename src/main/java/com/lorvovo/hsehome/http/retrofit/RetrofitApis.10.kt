package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.constant.AppConstants
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyApplyBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.AliPayResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.BuyProductResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.CollectBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.DownloadProductResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.LikeProductBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.PubProductResultBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.WxPayResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import io.reactivex.Observable
import io.reactivex.Observer
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

object RetrofitApis {

    /**
     * One Api proxy is built when RetrofitApis is first touched and every method below shares it,
     * so all calls use the Retrofit setup returned by RetrofitUtils.getRetrofit() at that moment.
     */
    private val api = RetrofitUtils.getRetrofit().create(Api::class.java)

    /**
     *学习申请列表
     */
    @JvmStatic
    fun learnApplyList(page:String,perPage:String,noPage:String,courseId:String,huid:String,status:String,observer:MyObserver<BaseResult<BaseResultItems<List<StudyApplyBean>>>>){
        // All paging and filter values are passed through as strings with no checks here. An empty
        // string is sent as it is.
        val observabel = api.learnApplyList(page, perPage, noPage, courseId, huid, status)
        setSubscribe(observabel,observer)
    }


    /**
     * 收藏或取消 产品
     */
    @JvmStatic
    fun likeProduct(id:String,observer:MyObserver<BaseResult<LikeProductBean>>){

        val observable = api.likeProduct(id)
        setSubscribe(observable,observer)

    }

    /**
     * 根据课程码加载到导学或者详情
     */
    @JvmStatic
    fun loadCourseDetailByCode(courseCode:String,myObserver: MyObserver<BaseResult<CourseDetailBean>>,micId:String="-1",privId:String="-1",checkCpyAssign:String?=null){
        // micId and privId default to "-1" and checkCpyAssign defaults to null. These functions
        // have default arguments and @JvmStatic but no @JvmOverloads, so Java callers must pass
        // every argument, including the defaults.
        val observable = api.loadCourseDetailByCode(courseCode, micId, privId,checkCpyAssign)
        setSubscribe(observable,myObserver)
    }

    /**
     * 第三方登录接口
     */
    @JvmStatic
    fun loginByOauth(appid: String, uniqueid: String, type: String,observer: MyObserver<ResponseBody>) {
        val observable = api.loginByOauth(appid, uniqueid, type)
        setSubscribe(observable, observer)
    }


    /**
     * 更改标签接口
     */
    @JvmStatic
    fun notifyTagUpdate(tags:String,observer: MyObserver<BaseResult<Any>>){
        // The device id comes from AppConstants.DEVICE_ID and is not a parameter. It has to be set
        // before this is called, or the tags go out under whatever value it holds then.
        val observable = api.notifyTagUpdate(AppConstants.DEVICE_ID, tags)
        setSubscribe(observable,observer)
    }

    /**
     * 支付0元产品
     */
    @JvmStatic
    fun payByFree(module:String,odNum:String,myObserver: MyObserver<BaseResult<Any>>){
        val observable = api.payByFree(module, odNum)
        setSubscribe(observable, myObserver)
    }

    /**
     * 加入黑名单
     */
    @JvmStatic
    fun postAddToBlack(obj:String,observer: MyObserver<BaseResult<Any>>){
        val observabel = api.postAddToBlack(obj)
        setSubscribe(observabel,observer)
    }

    /**
     * 同意退费申请
     */
    @JvmStatic
    fun postAgreeRefund(odNum:String,observer: MyObserver<BaseResult<Any>>){
        val observable = api.postAgreeRefund(odNum)
        setSubscribe(observable,observer)
    }

    /**
     * 购买产品支付宝支付
     */
    @JvmStatic
    fun postAliPay(odNum: String,myObserver:MyObserver<BaseResult<AliPayResult>>, module: String = "product",coInviteCode:String?=null){

        // The payment channel is always "alipay". module defaults to "product", and coInviteCode
        // is null unless the caller gives one.
        val observabel = api.postAliPay(odNum, "alipay", module,coInviteCode)
        setSubscribe(observabel,myObserver)

    }

    /**
     * 绑定邮箱
     */
    @JvmStatic
    fun postBindEmail(email: String,code:String,observer: Observer<BaseResult<Any>>){
        // This takes a plain Observer rather than MyObserver, so any RxJava Observer of the same
        // result type can be passed.
        val observable = api.postBindEmail(email, code)
        setSubscribe(observable,observer)
    }

    /**
     * 绑定手机号
     */
    @JvmStatic
    fun postBindPhone(mobile:String,code:String,observer:Observer<BaseResult<Any>>){
        val observable = api.postBindPhone(mobile, code)
        setSubscribe(observable,observer)
    }

    /**
     * 购买产品
     */
    @JvmStatic
    fun postBuyProductById(id:String,observer: MyObserver<BaseResult<BuyProductResult>>){
        // This wrapper's name differs from the Api method it calls, postProductBuy.
        val observable = api.postProductBuy(id)
        setSubscribe(observable,observer)
    }

    /**
     * 判断邮箱的验证码是否可用
     */
    @JvmStatic
    fun postCheckEmailCode(activeType:String,email:String,code:String,observer: Observer<BaseResult<Any>>,sort:String="device"){
        // sort defaults to "device". It must match the value used when the email code was sent in
        // postEmailCode.
        val observable = api.postCheckEmailCode(activeType, email, code, sort)
        setSubscribe(observable,observer)
    }

    /**
     * 判断手机验证码是否可用
     */
    @JvmStatic
    fun postCheckPhoneCode(activeType:String,mobile:String,code:String,observer: Observer<BaseResult<Any>>,sort:String="device"){

        // sort defaults to "device". It must match the value used when the phone code was sent in
        // postPhoneCode.
        val observable = api.postCheckPhoneCode(activeType, mobile, code, sort)
        setSubscribe(observable,observer)

    }

    /**
     * 判断手机验证码是否可用(快捷登录)
     */
    @JvmStatic
    fun postCheckPhoneQuickLoginCode(mobile:String,code:String,observer: Observer<BaseResult<SessionInfoBean>>){

        // Quick login always sends the fixed "auto_reg" value. Callers supply only the mobile
        // number and the code.
        val observable = api.postCheckPhoneQuickLoginCode(mobile, code,"auto_reg")
        setSubscribe(observable,observer)

    }

    /**
     * 收藏或者取消收藏
     */
    @JvmStatic
    fun postCollectStatus(module: String,
                          module_id: String,
                          status:String,
                          observer: MyObserver<BaseResult<Any>>
                          ){

        val observabel = api.postCollectStatus(module, module_id, status)
        setSubscribe(observabel,observer)

    }

    /**
     * 评论点赞或者取消点赞
     */
    @JvmStatic
    fun postCommentLike(
        module:String,//需要评论的模块
        module_id:String,//需要评论的模块的id
        comment_id:String,//需要评论的评论id
        isChild:String,//通过isChild判断操作的评论是否为子评论
        status:String,//需要进行的操作
        observer: MyObserver<BaseResult<Any>>){

        val observable = api.postCommentLike(module, module_id, comment_id, isChild, status)
        setSubscribe(observable,observer)

    }

    /**
     * 针对评论进行回复
     */
    @JvmStatic
    fun postCommentReply(
        module:String,//需要评论的模块
        module_id:String,//需要评论的模块的id
        content:String,//评论内容
        parentId:String,//被需要评论的评论id
        isChild:String,//通过isChild判断操作的评论是否为子评论
        replyUid:String,//被评论的用户id
        replyCpyId:String,//被评论的用户公司id
        isAnonymous:String,//是否匿名
        score:String,//评分
        observer: MyObserver<BaseResult<Any>>){

        // The final argument is always "1" for every reply. Callers cannot set it, unlike score or
        // isAnonymous.
        val observabel = api.postCommentReply(
            module,
            module_id,
            content,
            parentId,
            isChild,
            replyUid,
            replyCpyId,
            isAnonymous,
            score,
            "1"
        )
        setSubscribe(observabel, observer)

    }

    /**
     *  课程购买
     */
    @JvmStatic
    fun postCourseDetailBuy(courseCode:String,buyNum:String,myObserver: MyObserver<BaseResult<CourseMakeOrderResult>>){

        val observable = api.postCourseDetailBuy(courseCode, buyNum)
        setSubscribe(observable,myObserver)

    }

    /**
     * 删除已发布的服务、产品
     */
    @JvmStatic
    fun postDeleteService(id:Int,observer: MyObserver<BaseResult<Any>>){
        val observabel = api.postDeleteService(id)
        setSubscribe(observabel,observer)
    }

    /**
     * 发送邮箱验证码
     */
    @JvmStatic
    fun postEmailCode(activeType:String,email:String,observer: Observer<BaseResult<Any>>,sort: String ="device"){

        val observable = api.postEmailCode(activeType, email, sort)
        setSubscribe(observable,observer)

    }

    /**
     * 提交意见反馈
     */
    @JvmStatic
    fun postFeedBack(jsonStr:String,myObserver: MyObserver<BaseResult<Any>>){
        // jsonStr is sent as-is as a UTF-8 JSON body. It is not parsed or checked here, so the
        // caller must pass already-serialized JSON. An empty string gives an empty body.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonStr
        )
        val observable = api.postFeedBack(requestBody)
        setSubscribe(observable,myObserver)

    }

    /**
     * 更改邀请状态
     */
    @JvmStatic
    fun postInvitationStatus(toObjId:Int,toObjType:String,relatedId:Int,observer: MyObserver<BaseResult<Any>>){

        val observable = api.postInvitationStatus(toObjId,toObjType,relatedId)
        setSubscribe(observable, observer)

    }

    /**
     * 收藏法律信息
     */
    @JvmStatic
    fun postLawCollectStatus(lrId:String,observer: MyObserver<BaseResult<CollectBean>>){
        val observable = api.postLawCollectStatus(lrId)
        setSubscribe(observable, observer)
    }

    /**
     * 根据身份证号登录接口
     */
    @JvmStatic
    fun postLoginByIdCard(realname:String,nationalCode:String,observer: Observer<BaseResult<SessionInfoBean>>){
        val observable = api.postLoginByIdCard(realname, nationalCode)
        setSubscribe(observable,observer)
    }

    /**
     *  根据账号和密码登录
     */
    @JvmStatic
    fun postLoginByPwd(loginName: String,loginPwd:String,observer: Observer<BaseResult<SessionInfoBean>>){
        // The password login maps to api.postLogin, not to a method named after the wrapper.
        val observable = api.postLogin(loginName, loginPwd)
        setSubscribe(observable, observer)
    }

    /**
     * 退出登录
     */
    @JvmStatic
    fun postLoginOut(observer: Observer<BaseResult<SessionInfoBean>>){
        val observable = api.postLoginOut()
        setSubscribe(observable,observer)
    }

    /**
     * 支付宝支付
     */
    @JvmStatic
    fun postOtherAliPay(odNum:String,module: String,myObserver: MyObserver<BaseResult<AliPayResult>>){
        // Same channel value as postAliPay, but module has no default and no invite code is sent.
        val observable = api.postOtherAliPay(odNum, "alipay", module)
        setSubscribe(observable,myObserver)
    }

    /**
     * 微信支付
     */
    @JvmStatic
    fun postOtherWxPay(odNum:String,module: String,myObserver: MyObserver<BaseResult<WxPayResult>>){
        // The channel is fixed to "wxpay". Only the order number and module vary.
        val observable = api.postOtherWxPay(odNum, "wxpay",module)
        setSubscribe(observable, myObserver)
    }

    /**
     * 发送手机验证码
     */
    @JvmStatic
    fun postPhoneCode(activeType:String,mobile:String,observer: Observer<BaseResult<Any>>,sort:String = "device"){
        // Every phone-code request carries the fixed "pass_img_code,auto_reg" value with it.
        // Callers choose only activeType, mobile and sort, and sort defaults to "device".
        val observable = api.postPhoneCode(activeType, mobile, sort, "pass_img_code,auto_reg")
        setSubscribe(observable,observer)
    }

    /**
     * 产品下载
     */
    @JvmStatic
    fun postProductDownload(pId:String,observer: MyObserver<BaseResult<DownloadProductResult>>){

        val observable = api.postProductDownload(pId)
        setSubscribe(observable, observer)

    }

    /**
     * 产品兑换
     */
    @JvmStatic
    fun postProductExchange(pId:String,observer: MyObserver<BaseResult<DownloadProductResult>>){
        val observable = api.postProductExchange(pId)
        setSubscribe(observable,observer)
    }

    /**
     *发布产品
     */
    @JvmStatic
    fun postPublishProduct(json:String,observer: MyObserver<BaseResult<PubProductResultBean>>){
        // Same UTF-8 JSON body as postFeedBack. The caller serializes the product before calling.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            json
        )
        val observabel = api.postPublishProduct(requestBody)
        setSubscribe(observabel, observer)
    }

    /**
     *发布服务
     */
    @JvmStatic
    fun postPublishService(json:String,observer: MyObserver<BaseResult<Any>>){
        // Same UTF-8 JSON body construction. The service data must already be JSON text.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            json
        )
        val observabel = api.postPublishService(requestBody)
        setSubscribe(observabel, observer)
    }

    /**
     *发布动态
     */
    @JvmStatic
    fun postPublishTalk(json:String,observer: MyObserver<BaseResult<Any>>){

        // Same UTF-8 JSON body construction for the post text.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
           json
        )
        val observabel = api.postPublishTalk(requestBody)
        setSubscribe(observabel, observer)

    }

    /**
     * 申请退费
     */
    @JvmStatic
    fun postRefundApply(jsonString:String,myObserver: MyObserver<BaseResult<Any>>){

        // The refund request is sent as a raw UTF-8 JSON string built by the caller.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonString
        )
        val observable = api.postRefundApply(requestBody)
        setSubscribe(observable,myObserver)
    }

    /**
     *拒绝退费申请
     */
    @JvmStatic
    fun postRefundRefuse(jsonString:String,myObserver:MyObserver<BaseResult<Any>>){
        // The refusal is sent as a raw UTF-8 JSON string built by the caller.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonString
        )
        val observable = api.postRefundRefuse(requestBody)
        setSubscribe(observable, myObserver)

    }

    /**
     *根据手机注册接口
     */
    @JvmStatic
    fun postRegByMobile(jsonStr:String,observer: Observer<BaseResult<SessionInfoBean>>){
        // The registration data arrives already serialized. This wrapper only sets the JSON media
        // type.
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val observable = api.postRegByMobile(requestBody)
        setSubscribe(observable,observer)
    }

}
