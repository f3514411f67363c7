package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsResultBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyMemberDetaiBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyMemberListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionMsgCountBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyMessageBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyPassedStudyArchiveBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyProductBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.NoCheckDocumentCountBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderProductBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.OtherCertificateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailMixBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawFilterBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawHomeBean
import com.lorvovo.hsehome.mvp.fragment.root.bean.NewHomeItemsBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.LearningCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MyStudyBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.NewSafetyClassPageBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.KeywordBean
import com.lorvovo.hsehome.mvp.fragment.zone.bean.MyRelateZoneBean
import com.ywp.addresspickerlib.YwpAddressBean

import io.reactivex.Observer

import okhttp3.ResponseBody

object RetrofitApis {
    /**
     * Built once, the first time RetrofitApis is used, and shared by every call below.
     */
    private val api = RetrofitUtils.getRetrofit().create(Api::class.java)

    //主页信息列表
    @JvmStatic
    fun getNewHomeItems(observer: MyObserver<BaseResult<NewHomeItemsBean>>) {
        val setSubscribe = api.newHomeItems.setSubscribe(observer)
    }

    @JvmStatic
    fun getNewsList(page: String, perPage: String, sort: String, classId: String? = null, infoType: String? = null, observer: Observer<BaseResult<NewsResultBean>>) {
        val setSubscribe = api.getNewsList(page, perPage, sort, classId, infoType).setSubscribe(observer)
    }

    @JvmStatic
    fun getOrderList(sort: String, odType: String, page: String, perPage: String, observer: MyObserver<BaseResult<BaseResultItems<List<OrderItem>>>>) {
        val setSubscribe = api.getOrderList(sort, odType, page, perPage).setSubscribe(observer)
    }

    @JvmStatic
    fun getOrderDetail(odNum: String, relation: String, myObserver: MyObserver<BaseResult<OrderItem>>) {
        val setSubscribe = api.getOrderDetail(odNum, relation).setSubscribe(myObserver)
    }

    @JvmStatic
    fun getOrderProductDetail(odNum: String, relation: String, myObserver: MyObserver<BaseResult<OrderProductBean>>) {
        val setSubscribe = api.getOrderProductDetail(odNum, relation).setSubscribe(myObserver)
    }

    //获取我的创建的证书列表
    @JvmStatic
    fun getMyCertificate(page: Int, perPage: Int, mccBelongUid: String? = null, observer: MyObserver<BaseResult<BaseResultItems<List<CertificateBean>>>>) {
        val setSubscribe = api.getMyCertificate(page, perPage, mccBelongUid).setSubscribe(observer)
    }

    //获取我持有的证书列表
    @JvmStatic
    fun getOtherCertificate(page: Int, perPage: Int, hmcHuid: String? = null, observer: MyObserver<BaseResult<BaseResultItems<List<OtherCertificateBean>>>>) {
        val setSubscribe = api.getOtherCertificate(page, perPage, hmcHuid).setSubscribe(observer)
    }

    //获取个人,企业未检查的数量
    @JvmStatic
    fun getNoCheckDocumentCount(observer: MyObserver<BaseResult<NoCheckDocumentCountBean>>) {
        // The mode is read on every call, so each request hits the personal or the company
        // endpoint for the current mode. Both results go to the same observer type.
        val setSubscribe = if (UserUtils.isPersonalMode()) {
            api.getNoCheckDocumentCount().setSubscribe(observer)
        } else {
            api.getCompanyNoCheckDocumentCount().setSubscribe(observer)
        }
    }

    //我已通过的人员信息
    @JvmStatic
    fun getMyPassedStudyArchive(page: String, perPage: String, name: String, observer: MyObserver<BaseResult<BaseResultItems<List<MyPassedStudyArchiveBean>>>>) {
        val setSubscribe = api.getMyPassedStudyArchive(page, perPage, name).setSubscribe(observer)
    }

    //获取学习计划已通过的档案
    @JvmStatic
    fun getMyStudyPlanCert(page: Int, perPage: Int, upcType: String, huid: String? = null, observer: MyObserver<BaseResult<BaseResultItems<List<CertificateBean>>>>) {
        // The wrapper takes upcType before huid, but the api receives huid before upcType. Keep
        // this order if either signature changes.
        val setSubscribe = api.getMyStudyPlanCert(page, perPage, huid, upcType).setSubscribe(observer)
    }

    //获取最新消息
    @JvmStatic
    fun getMessageList(page: String, perPage: String, judge_unread: String, only_unread: String, tpl_type: String, observer: MyObserver<BaseResult<MyMessageBean>>) {
        val setSubscribe = api.getMessageList(page, perPage, tpl_type).setSubscribe(observer)
    }

    //获取我的关联专区
    @JvmStatic
    fun getMyRelateZone(observer: MyObserver<BaseResult<MyRelateZoneBean>>) {
        //获取huid
        val hid = UserUtils.getSessionInfo()?.tokenInfo?.huid
        // hid is null when there is no session or no token info, and it is passed on as null. This
        // is the token's huid, not the userInfo huid that getMHuid reads.
        val setSubscribe = api.getMyRelateZone(hid).setSubscribe(observer)
    }

    @JvmStatic
    fun getNetIpInfo(observer: MyObserver<ResponseBody>) {
        val setSubscribe = api.netIpInfo.setSubscribe(observer)
    }

    @JvmStatic
    fun getOauthInfo(appid: String, uniqueid: String, type: String, observer: MyObserver<ResponseBody>) {
        val setSubscribe = api.getOauthInfo(appid, uniqueid, type).setSubscribe(observer)
    }

    @JvmStatic
    fun getLocationData(observer: MyObserver<BaseResult<YwpAddressBean>>) {
        // Unlike the other calls, this one applies OkGoUtils.io2main() and subscribes directly
        // instead of going through setSubscribe.
        val setSubscribe = api.locationData.compose(OkGoUtils.io2main()).subscribe(observer)
    }


    /***************************** 云产品模块接口 *******************************/

    //获取我的产品列表数据
    @JvmStatic
    fun getMyProductList(page: String, perPage: String, hmType: String,hcId:String?, observer: MyObserver<BaseResult<BaseResultItems<List<MyProductBean>>>>) {
        val setSubscribe = api.getMyProductList(page, perPage, hmType,hcId).setSubscribe(observer)
    }


    // 获取法律法规搜索条件数据
    @JvmStatic
    fun getLawFilterData(observer: MyObserver<BaseResult<LawFilterBean>>) {
        val setSubscribe = api.lawFilterData.setSubscribe(observer)
    }

    // 获取法律法规首页
    @JvmStatic
    fun getLawHomeData(observer: MyObserver<BaseResult<LawHomeBean>>) {
        val setSubscribe = api.lawHome.setSubscribe(observer)
    }

    // 获取法律法规详情
    @JvmStatic
    fun getLawDetailInfo(lrId: String, observer: MyObserver<BaseResult<LawDetailMixBean>>) {
        val setSubscribe = api.getLawDetailInfo(lrId).setSubscribe(observer)
    }

    // 获取会员详情
    @JvmStatic
    fun getMemberDetail(Id: String, observer: MyObserver<BaseResult<ApplyMemberDetaiBean>>) {
        val setSubscribe = api.getMemberDetail(Id).setSubscribe(observer)
    }
    // 获取会员(应聘者)列表
    @JvmStatic
    fun getMemberList(hcslId: String, page: String, perPage: String, applyStatus: String,
                      observer: MyObserver<BaseResult<BaseResultItems<List<ApplyMemberListBean>>>>) {
        val setSubscribe = api.getMemberList(hcslId, page, perPage, applyStatus).setSubscribe(observer)
    }
    // 获取会员学习计划课程列表
    @JvmStatic
    fun getMemberStudyPlanCourseList(planId: String, page: String, perPage: String, joinLearnHuid: String,
                                     observer: MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>) {
        val setSubscribe = api.getMemberStudyPlanCourseList(planId, page, perPage, joinLearnHuid).setSubscribe(observer)
    }
    // 获取未回复消息的数量
    @JvmStatic
    fun getMyPartnerBubble(observer: MyObserver<BaseResult<BaseResultItems<Any>>>) {
        // The three arguments are fixed here, so callers cannot change them.
        val setSubscribe = api.getMyPartnerBubble("4009", "0", "1").setSubscribe(observer)
    }


    /**
     * 搜索关键词接口
     *
     * @param text     关键词
     * @param sort     排序,获取热门关键词
     * @param perPage  每页记录数
     * @param observer 返回关键词列表
     */
    @JvmStatic
    fun getKeywordList(text: String, sort: String, observer: Observer<BaseResult<List<KeywordBean>>>, perPage: String = "10") {
        // perPage is last so Kotlin callers can leave it out and get "10". Java callers must still
        // pass it, because there is no @JvmOverloads.
        val setSubscribe = api.getKeywordList(text, sort, perPage).setSubscribe(observer)
    }



    //安全生产班主页全部数据
    @JvmStatic
    fun getNewSafetyClassPageData(myObserver: MyObserver<BaseResult<BaseResultItems<List<NewSafetyClassPageBean>>>>) {
        // The platform argument is always "android".
        val setSubscribe = api.getNewSafetyClassPageData("android").setSubscribe(myObserver)
    }

    //我的学习数据
    @JvmStatic
    fun getMyStudyData( myObserver: MyObserver<BaseResult<MyStudyBean>>) {
        val setSubscribe = api.getMyStudyData().setSubscribe(myObserver)
    }

    //我的全部课程
    @JvmStatic
    fun getLearningCourseList(page:String,perPage:String,myObserver: MyObserver<BaseResult<BaseResultItems<List<LearningCourse>>>>) {
        // Only page and perPage come from the caller. The other two arguments are fixed so that
        // this always asks for the learning list.
        val setSubscribe = api.getLearningCourseList(page,perPage,"learning","ScenarioMyLearning").setSubscribe(myObserver)
    }

    //我的学习数据(我的考试)
    @JvmStatic
    fun getMyStudyRecordData( myObserver: MyObserver<BaseResult<MyStudyBean>>) {
        val setSubscribe = api.getMyStudyRecordData().setSubscribe(myObserver)
    }



    /**
     * If the session or its userInfo is null, this returns the string "null", not a Kotlin null.
     * Callers get a non-empty string either way.
     */
    private fun getMHuid():String{
       return UserUtils.getSessionInfo()?.userInfo?.huid.toString()
    }




    /**
     * 执法复检模块
     */


    //获取抽查检查登记表列表
    @JvmStatic
    fun getMemberInspectionManageList(page: String, perPage: String,
                                      cpExecStatus: String? = null, cpStatus: String? = null,
                                      isManager: String? = null, cpSortType: String? = null,
                                      observer: MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>) {
        // Filters left at null are passed on as null. The last argument is always "1".
        val setSubscribe = api.getMemberInspectionManageList(page, perPage,cpExecStatus,cpStatus,isManager,cpSortType,"1").setSubscribe(observer)
    }

    //获取抽查检查登记表详情
    @JvmStatic
    fun getMemberInspectionProjectDetail(id:String,
                                      observer: MyObserver<BaseResult<InspectionDetailBean>>) {
        // Both trailing arguments are always "1". Only the id varies.
        val setSubscribe = api.getMemberInspectionProjectDetail(id,"1","1").setSubscribe(observer)
    }

    //获取我的检查消息未读条数
    @JvmStatic
    fun getMyInspectionUnreadMessage(observer: MyObserver<BaseResult<InspectionMsgCountBean>>) {
        val setSubscribe = api.myInspectionUnreadMessage.setSubscribe(observer)

    }

}
