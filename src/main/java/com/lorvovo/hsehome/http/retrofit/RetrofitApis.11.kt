package com.lorvovo.hsehome.http.retrofit

import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.bean.AppStatistics
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.AppStatisticsDao
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.RelationBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.BuyProductResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentChildBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductNewBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPublishResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.WxPayResult
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferUsersPagerBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceAskBean
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceAskDetailBean
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceDemandBean

import io.reactivex.Observer
import okhttp3.MediaType
import okhttp3.RequestBody

object RetrofitApis {
    /**
     * Built once, when RetrofitApis is first touched, and shared by every call below; each wrapper
     * only builds the request, creates the observable and hands it with the observer to
     * setSubscribe.
     */
    private val api: Api = RetrofitUtils.retrofit.create(Api::class.java)

    /**
     * This takes a plain Observer, not MyObserver, so any RxJava Observer of the same result type
     * can be used.
     */
    @JvmStatic
    fun postRegByMobileAndBind(jsonStr: String, observer: Observer<BaseResult<SessionInfoBean>>) {
        // The string is sent as the raw request body with a JSON UTF-8 media type. It is not
        // parsed or checked here, so malformed JSON is only caught by the server.
        val observable =
                api.postRegByMobileAndBind(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun postRegIntroChannel(channelId: Int, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.postRegIntroChannel(channelId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun postRemoveOnBlack(obj: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.postRemoveOnBlack(obj)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun postReport(jsonStr: String, myObserver: MyObserver<BaseResult<Any>>) {
        val observable =
                api.postReport(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, myObserver)
    }

    /**
     * This builds the same JSON body as postReport but calls a different API method, postReport1;
     * the two are not interchangeable.
     */
    @JvmStatic
    fun postReport1(jsonStr: String, myObserver: MyObserver<BaseResult<Any>>) {
        val observable =
                api.postReport1(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun postResetByEmail(
            email: String,
            password: String,
            code: String,
            observer: Observer<BaseResult<Any>>
    ) {
        val observable = api.postResetByEmail(email, password, code)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun postResetByPhone(
            mobile: String,
            password: String,
            code: String,
            observer: Observer<BaseResult<Any>>
    ) {
        val observable = api.postResetByPhone(mobile, password, code)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun postServiceBuy(
            id: Int,
            count: Int,
            observer: MyObserver<BaseResult<BuyProductResult>>
    ) {
        val observable = api.postServiceBuy(id, count)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun postServiceSwitch(id: Int, status: Int, observer: MyObserver<BaseResult<Any>>) {
        // The wrapper name and the API method name differ (postSwitchService). The id and status
        // are passed through unchanged.
        val observable = api.postSwitchService(id, status)
        setSubscribe(observable, observer)
    }

    /**
     * 购物车购买
     */
    @JvmStatic
    fun postShoppingCarBuy(
            objJson: String,
            myObserver: MyObserver<BaseResult<CourseMakeOrderResult>>
    ) {
        val observable = api.postShoppingCarBuy(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objJson)
        )
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun postUpdateEmail(
            oldCode: String,
            newEmail: String,
            newCode: String,
            observer: Observer<BaseResult<Any>>
    ) {
        val observable = api.postUpdateEmail(oldCode, newEmail, newCode)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun postUpdatePhone(
            oldCode: String,
            newMobile: String,
            newCode: String,
            observer: Observer<BaseResult<Any>>
    ) {
        val observable = api.postUpdatePhone(oldCode, newMobile, newCode)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun postUpdatePwd(oldPwd: String, newPwd: String, observer: Observer<BaseResult<Any>>) {
        val observable = api.postUpdatePwd(oldPwd, newPwd)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun postWxPay(
            odNum: String,
            myObserver: MyObserver<BaseResult<WxPayResult>>,
            module: String = "product",
            coInviteCode: String? = null
    ) {
        // The pay channel is always "wxpay", whatever the module; callers can only choose the
        // module and invite code.
        val observable = api.postWxPay(odNum, "wxpay", module, coInviteCode)
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun productDetails(
            id: String,
            cPerPage: String,
            hcSort: String,
            rPerpage: String,
            observer: MyObserver<BaseResult<ProductNewBean>>
    ) {
        val observable = api.productDetails(id, cPerPage, hcSort, rPerpage)
        setSubscribe(observable, observer)
    }

    /**
     * page and perPage are strings, so callers must convert numbers themselves. No range is
     * checked here.
     */
    @JvmStatic
    fun productList(
            sort: String?,
            payType: String?,
            clsId: String?,
            industryId: String?,
            formatId: String?,
            page: String,
            perPage: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<ProductItemBean>>>>
    ) {
        // A literal "1" always goes in the slot between industryId and formatId, so callers cannot
        // change that argument. The other filters are nullable and are passed through as given.
        val observable = api.productList(sort, payType, clsId, industryId, "1", formatId, page, perPage)
        setSubscribe(observable, observer)
    }


    @JvmStatic
    fun pubProduct(jsonStr: String, observer: Observer<BaseResult<ProductPublishResult>>) {
        val observable =
                api.pubProduct(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun publishAnnouncement(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable =
                api.publishAnnouncement(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun publishApplyInform(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable =
                api.publishApplyInform(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }


    /**
     * The optional parameters come before observer, so Kotlin callers that skip them must name the
     * observer argument. Java callers must pass all five, nulls included.
     */
    @JvmStatic
    fun publishChildComment(
            hc_id: String,
            hcr_content: String,
            hcr_to_obj_id: String? = null,
            hcr_to_obj_type: String? = null,
            observer: MyObserver<BaseResult<ProductCommentChildBean>>
    ) {
        val observable = api.publishChildComment(hc_id, hcr_content, hcr_to_obj_id, hcr_to_obj_type)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun publishServiceDemand(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable =
                api.publishServiceDemand(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    //                            发起问题
    @JvmStatic
    fun questionCreate(serviceId: String, content: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.questionCreate(serviceId, content)
        setSubscribe(observable, observer)
    }

    //                            删除问题
    @JvmStatic
    fun questionDelete(questionId: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.questionDelete(questionId)
        setSubscribe(observable, observer)
    }

    //                            问题列表
    @JvmStatic
    fun questionList(
            serviceId: String,
            page: String,
            perPage: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<ServiceAskBean>>>>
    ) {
        val observable = api.questionList(serviceId, page, perPage)
        setSubscribe(observable, observer)
    }

    //                            回复问题
    @JvmStatic
    fun questionReply(questionId: String, content: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.questionReply(questionId, content)
        setSubscribe(observable, observer)
    }

    //                            回复列表
    @JvmStatic
    fun questionReplyList(
            questionId: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<ServiceAskDetailBean>>>>
    ) {
        val observable = api.questionReplyList(questionId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun refuseRefund(odNumber: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.refuseRefund(odNumber)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun relationInfo(id: Int, observer: MyObserver<BaseResult<RelationBean>>) {
        // This calls api.relationBean, so a search for relationInfo on the API side will not find
        // it.
        val observable = api.relationBean(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun releaseDemand(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable =
                api.releaseDemand(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun releasedProduct(
            objType: String,
            objId: String,
            page: String,
            perPage: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<ProductItemBean>>>>
    ) {
        val observable = api.releasedProduct(objType, objId, page, perPage)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun removeCollectCourse(collectId: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.removeCollectCourse(collectId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun removeFromShoppingCar(shoppingCarId: String, myObserver: MyObserver<BaseResult<Any>>) {
        val observable = api.removeFromShoppingCar(shoppingCarId)
        setSubscribe(observable, myObserver)
    }

    /**
     * lastTime is passed through unchanged. Paging here goes by that value, not by a page number.
     */
    @JvmStatic
    fun saferUsers(
            id: String,
            lastTime: String,
            observer: MyObserver<BaseResult<SaferUsersPagerBean>>
    ) {
        val observable = api.saferUsers(id, lastTime)
        setSubscribe(observable, observer)
    }

    /**
     * Records one share action from a copy of the shared statistics template. Nothing is sent over
     * the network here; the record only goes to AppStatisticsDao.
     */
    private fun saveShareAppStatistics(shareType: String, actionCode: String) {
        // Fields are set on the object clone() returns, not on AppSettings.appStatistics itself.
        val appStatistics = AppSettings.appStatistics.clone() as AppStatistics
        appStatistics.type = "4"
        appStatistics.eventType = actionCode

        // Unknown share types, including an empty string, give an empty source, but the record is
        // still saved.
        appStatistics.source = when (shareType) {
            "wechat" -> "wx_share"
            "qq" -> "qq_share"
            "weibo" -> "wb_share"
            "qq_zone" -> "qqzone_share"
            "wechat_moments" -> "wxp_share"
            else -> ""
        }

        Logger.d(appStatistics.toString())
        // A failed save is only logged, so a statistics error never reaches the caller.
        try {
            AppStatisticsDao.save(appStatistics)
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    /**
     * 通过手机号，找合作公司(企业)
     */
    @JvmStatic
    fun searchPartnerCompany(
            phoneNum: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<CompanyInfoBean>>>>
    ) {
        val observable = api.searchPartnerCompany(phoneNum)
        setSubscribe(observable, observer)
    }

    /*
        给关联企业发送邮件
    */
    @JvmStatic
    fun sendEmailToPartner(id: String, email: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.sendEmailToPartner(id, email)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun serverDemandDetail(id: String, observer: MyObserver<BaseResult<ServiceDemandBean>>) {
        val observable = api.serverDemandDetail(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun setProductSort(hcId: String, sid: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.setProductSort(hcId, sid)
        setSubscribe(observable, observer)
    }

}
