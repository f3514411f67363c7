package com.lorvovo.hsehome.http.retrofit

import android.os.Build
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.bean.FileFormatBean
import com.lorvovo.hsehome.bean.HeartBeatBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.mvp.fragment.my.bean.IMInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionMsgCountBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionReportBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionSendTimeBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionUnusualDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.IntegralItem
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo
import com.lorvovo.hsehome.mvp.fragment.root.bean.HomeItemsBean
import com.lorvovo.hsehome.mvp.fragment.root.bean.HomeResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.FinishCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvalidCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvoiceDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvoiceListBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.TimeData

import io.reactivex.Observable
import io.reactivex.Observer
import kotlin.jvm.JvmStatic

// Static request helpers: each one calls the Api and hands the result to setSubscribe.
object RetrofitApis {
    /**
     * Created once, when this object is first used, and shared by every helper below; later
     * changes to whatever RetrofitUtils.getRetrofit() returns do not reach this instance.
     */
    private val api = RetrofitUtils.getRetrofit().create(Api::class.java)

    /**
     * JvmStatic lets Java callers write RetrofitApis.getFaceCheckInfo(...) instead of going
     * through INSTANCE.
     */
    @JvmStatic
    fun getFaceCheckInfo(observer: MyObserver<BaseResult<Any>>) {
        val observable = api.faceCheckInfo
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getFileFormatData(observer: MyObserver<BaseResult<List<FileFormatBean>>>) {
        // This skips setSubscribe and applies OkGoUtils.io2main directly, so any extra handling
        // inside setSubscribe does not apply here.
        api.fileFormatData.compose(OkGoUtils.io2main<BaseResult<List<FileFormatBean>>>()).subscribe(observer)
    }

    @JvmStatic
    fun getFinishedCourseList(page: String, perPage: String, myObserver: MyObserver<BaseResult<BaseResultItems<List<FinishCourse>>>>) {
        // The two fixed strings pick the finished-course list; getInvalidedCourseList reaches its
        // list with "invalid" and "ScenarioMyInvalid".
        val observable = api.getFinishedCourseList(page, perPage, "finish", "ScenarioMyPassed")
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun getHeartBeat(observer: Observer<BaseResult<HeartBeatBean>>) {
        // Takes a plain Observer rather than MyObserver and skips setSubscribe. accountId and
        // refreshToken are read from AppSettings on each call, so the values current at call time
        // are sent, along with the device SDK_INT.
        api.getHeartBeat(AppSettings.instance.accountId, AppSettings.instance.refreshToken, Build.VERSION.SDK_INT).compose(OkGoUtils.io2main<BaseResult<HeartBeatBean>>()).subscribe(observer)
    }

    @JvmStatic
    fun getHomeData(id: String, lastTime: String, observer: MyObserver<BaseResult<HomeResult>>) {
        val observable = api.getHomeData(id, lastTime)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getHomeItems(observer: MyObserver<BaseResult<HomeItemsBean>>) {
        val observable = api.homeItems
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getHomeNewProduct(page: String, perPage: String, hdSort: String, observer: MyObserver<BaseResult<BaseResultItems<List<ProductItemBean>>>>) {
        val observable = api.getHomeNewProduct(page, perPage, hdSort)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getIMInfo(objString: String, observer: MyObserver<BaseResult<IMInfo>>) {
        val observable = api.getIMInfo(objString)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getIndustryData(observer: MyObserver<BaseResult<List<IndustryBean>>>) {
        // Like getFileFormatData, this uses io2main directly instead of setSubscribe.
        api.industryData.compose(OkGoUtils.io2main<BaseResult<List<IndustryBean>>>()).subscribe(observer)
    }

    @JvmStatic
    fun getInfoByHash(fileHash: String, myObserver: MyObserver<BaseResult<FileInfo>>) {
        val observable = api.getInfoByHash(fileHash)
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun getInspectionDetail(id: String, observer: MyObserver<BaseResult<InspectionDetailBean>>) {
        // Both trailing arguments are always "1"; callers cannot change them.
        val observable = api.getInspectionDetail(id, "1", "1")
        setSubscribe(observable, observer)
    }

    /**
     * cptCpId comes after the observer and defaults to null, so Kotlin callers may leave it out;
     * Java callers must pass it because there is no JvmOverloads.
     */
    @JvmStatic
    fun getInspectionForm(id: String, observer: MyObserver<BaseResult<TimeData>>, cptCpId: String? = null) {
        val observable = api.getInspectionForm(id, cptCpId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionManageList(page: String, perPage: String, cpStatus: String?, cpSortBy: String?, cpIsTemplate: String, observer: MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>) {
        val observable = api.getInspectionManageList(page, perPage, cpStatus, cpSortBy, cpIsTemplate)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionReplyList(page: String, perPage: String, cptrCptId: String?, cptrCpId: String?, cptrStatus: String?, joinCptInfo: String, cptrSorType: String, cptrEasyStatus: String?, observer: MyObserver<BaseResult<BaseResultItems<List<InspectionUnusualDetailBean>>>>) {
        val observable = api.getInspectionReplyList(page, perPage, cptrCptId, cptrCpId, cptrStatus, joinCptInfo, cptrSorType, cptrEasyStatus)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionReport(observer: MyObserver<BaseResult<InspectionReportBean>>, isManager: String? = null) {
        val observable = api.getInspectionReport(isManager)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionSendTime(cpStartAt: String, cpEndAt: String, cpCronType: String, cpCronValue: String, observer: MyObserver<BaseResult<InspectionSendTimeBean>>) {
        val observable = api.getInspectionSendTime(cpStartAt, cpEndAt, cpCronType, cpCronValue)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionSucDetail(page: String, perPage: String, cpExecStatus: String?, cpName: String?, observer: MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>) {
        // The fixed "1" is always sent as the last argument; cpExecStatus and cpName may be null.
        val observable = api.getInspectionSucDetail(page, perPage, cpExecStatus, cpName, "1")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionTaskDetail(id: String, observer: MyObserver<BaseResult<InspectionTaskBean>>) {
        // isPersonalMode is checked on every call, so switching mode changes which endpoint the
        // next request uses. The member and non-member calls share the same observer type.
        if (UserUtils.isPersonalMode) {
            val observable = api.getMemberInspectionTaskDetail(id)
            setSubscribe(observable, observer)
        } else {
            val observable = api.getInspectionTaskDetail(id)
            setSubscribe(observable, observer)
        }
    }

    @JvmStatic
    fun getInspectionTaskInfo(id: String, observer: MyObserver<BaseResult<CptReply>>) {
        if (UserUtils.isPersonalMode) {
            val observable = api.getMemberInspectionTaskApplyInfo(id)
            setSubscribe(observable, observer)
        } else {
            val observable = api.getInspectionTaskApplyInfo(id)
            setSubscribe(observable, observer)
        }
    }

    /**
     * Optional filters all default to null, but observer comes last, so Kotlin callers must pass
     * it by name when they skip any of them. Java callers must supply every argument.
     */
    @JvmStatic
    fun getInspectionTaskList(page: String, perPage: String, cptSortType: String? = null, cptCpId: String? = null, cptSearchType: String? = null, cptrReplyAtStart: String? = null, cptrReplyAtEnd: String? = null, cpDealStatus: String? = null, observer: MyObserver<BaseResult<BaseResultItems<List<InspectionTaskBean>>>>) {
        if (UserUtils.isPersonalMode) {
            val observable = api.getMemberInspectionTaskList(page, perPage, cptSortType, cptCpId, cptSearchType, cptrReplyAtStart, cptrReplyAtEnd, cpDealStatus)
            setSubscribe(observable, observer)
        } else {
            val observable = api.getInspectionTaskList(page, perPage, cptSortType, cptCpId, cptSearchType, cptrReplyAtStart, cptrReplyAtEnd, cpDealStatus)
            setSubscribe(observable, observer)
        }
    }

    @JvmStatic
    fun getInspectionTaskReplyList(page: String, perPage: String, cptrhHuid: String? = null, cptrCpId: String? = null, cptrEasyStatus: String? = null, observer: MyObserver<BaseResult<BaseResultItems<List<CptReply>>>>) {
        // The two branches do not take the same arguments. The member call takes cptrCpId before
        // cptrhHuid. The non-member call drops cptrhHuid and adds a fixed "1". Keep this order if
        // either Api signature changes.
        if (UserUtils.isPersonalMode) {
            val observable = api.getMemberInspectionTaskApplyList(page, perPage, cptrCpId, cptrhHuid, cptrEasyStatus)
            setSubscribe(observable, observer)
        } else {
            val observable = api.getInspectionTaskReplyList(page, perPage, cptrCpId, cptrEasyStatus, "1")
            setSubscribe(observable, observer)
        }
    }

    @JvmStatic
    fun getInspectionTemplateList(page: String, perPage: String, cpSortBy: String, cpIsTemplate: String, cpCategoryId: String?, observer: MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>) {
        // The trailing "1" is fixed; only cpCategoryId may be null.
        val observable = api.getInspectionTemplateList(page, perPage, cpSortBy, cpIsTemplate, cpCategoryId, "1")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionUnreadMessage(observer: MyObserver<BaseResult<InspectionMsgCountBean>>) {
        val observable = api.inspectionUnreadMessage
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionUnusualDetail(id: String, observer: MyObserver<BaseResult<InspectionTaskBean>>) {
        val observable = api.getInspectionUnusualDetail(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionUnusualList(page: String, perPage: String, cpEasyStatus: String, observer: MyObserver<BaseResult<BaseResultItems<List<CptReply>>>>) {
        val observable = api.getInspectionUnusualList(page, perPage, cpEasyStatus)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getIntegralList(integralWay: String, page: String, perPage: String, observer: MyObserver<BaseResult<BaseResultItems<List<IntegralItem>>>>) {
        val observable = api.getIntegralList(integralWay, page, perPage)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInvalidedCourseList(page: String, perPage: String, myObserver: MyObserver<BaseResult<BaseResultItems<List<InvalidCourse>>>>) {
        // Same shape as getFinishedCourseList, with the invalid-course constants.
        val observable = api.getInvalidedCourseList(page, perPage, "invalid", "ScenarioMyInvalid")
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun getInvoiceBaseData(invoiceTitleType: String, observer: MyObserver<BaseResult<InvoiceDetailBean>>) {
        val observable = api.getInvoiceBaseData(invoiceTitleType)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInvoiceDetail(id: String, observer: MyObserver<BaseResult<InvoiceDetailBean>>) {
        val observable = api.getInvoiceDetail(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInvoiceList(page: String, perPage: String, observer: MyObserver<BaseResult<BaseResultItems<List<InvoiceListBean>>>>) {
        val observable = api.getInvoiceList(page, perPage)
        setSubscribe(observable, observer)
    }
}
