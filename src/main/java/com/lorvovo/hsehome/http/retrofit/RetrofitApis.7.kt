package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.bean.ProfessionBean
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.FocusSaferBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PartnerContactBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductStatisBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.QualifiCertifiRecordBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.QualifiTypeBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.QuestionnairListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceReferPriceItem
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductDetail
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductHomeBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductListItem
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRankingListBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ReasonItem
import com.lorvovo.hsehome.mvp.fragment.product.bean.Status
import com.lorvovo.hsehome.mvp.fragment.redpacket.bean.GetRedPacketBean
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoCaYuDiscus
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoDynamicListResult
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoProductListResult
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoPubDiscus
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferTissueBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SafetyClassPageBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchHotBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchResultBean
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceListItem
import com.lorvovo.hsehome.mvp.fragment.talk.bean.RecommendUserBean

import io.reactivex.Observer

import kotlin.jvm.JvmStatic

object RetrofitApis{

    /**
     * Created once, on first access to RetrofitApis, and shared by every call below. Whatever
     * RetrofitUtils.getRetrofit() returns after that first access is not used here.
     */
    private val api = RetrofitUtils.getRetrofit().create(Api::class.java)

    /**
     * 获取搜索热词列表
     */
    @JvmStatic
    fun getSearchHotList(page: String, perPage: String, observer: Observer<BaseResult<BaseResultItems<List<SearchHotBean>>>>) {
        val observable = api.getSearchHotList(page, perPage)
        setSubscribe(observable, observer)
    }

    /**
     * 获取搜索结果列表
     */
    @JvmStatic
    fun getSearchList(text: String, page: String, perPage: String, sort: String, industry: String?, classification: String?, format_id: String?, observer: Observer<BaseResult<SearchResultBean>>) {
        // industry, classification and format_id are nullable with no default, so callers must
        // always pass them, null included.
        val observable = api.getSearchList(text, page, perPage, sort, industry, classification, format_id)
        setSubscribe(observable, observer)
    }

    /**
     * 获取法律法规列表
     */
    @JvmStatic
    fun getSearchLawList(text: String, page: String, perPage: String, sortType: String? = null,
                         legalForce: String? = null, applicationType: String? = null, tagId: String? = null,
                         observer: Observer<BaseResult<SearchResultBean>>) {
        // The last argument is always "law" and callers cannot change it. Because observer follows
        // the defaulted filters, a Kotlin call that skips any filter must pass observer by name.
        // Java callers must pass all eight arguments.
        val observable = api.getSearchLawList(text, page, perPage, sortType, legalForce, applicationType, tagId, "law")
        setSubscribe(observable, observer)
    }

    /**
     * 获取服务列表
     */
    @JvmStatic
    fun getSaferServiceList(page: String, mPerPage: String, uid: String, observer: MyObserver<BaseResult<BaseResultItems<List<ServiceListItem>>>>) {
        val serviceList = api.getSafeServiceList(page, mPerPage, uid)
        setSubscribe(serviceList, observer)
    }

    /**
     * 获取安全家详情基本信息
     */
    @JvmStatic
    fun getSaferTissue(companyId: String, getAttach: String?=null, observer: Observer<BaseResult<SaferTissueBean>>) {
        // getAttach defaults to null, but observer comes after it. A Kotlin call that omits
        // getAttach must name observer, and Java callers must pass getAttach even when it is null.
        val serviceList = api.getSaferTissue(companyId, getAttach)
        setSubscribe(serviceList, observer)
    }

    /**
     * 获取安全家个人信息
     */
    @JvmStatic
    fun getSaferPersonInfo(uid: String, getAttach: String? = null, fromType: String? = null, observer: Observer<BaseResult<SessionUserInfo>>) {
        // Both optional values default to null and sit before observer. Leaving either out in
        // Kotlin means naming observer, and Java callers must pass all four.
        val saferPersonInfo = api.getSaferPersonInfo(uid, getAttach, fromType)
        setSubscribe(saferPersonInfo, observer)
    }

    /**
     * 获取安全家详情动态信息
     */
    @JvmStatic
    fun getSaferInfoDynamicList(toHuid: String, toCompanyId: String, page: String, perPage: String, focusD: String, observer: MyObserver<BaseResult<SaferInfoDynamicListResult>>) {
        val serviceList = api.getSaferInfoDynamicList(toHuid, toCompanyId, page, perPage, focusD)
        setSubscribe(serviceList, observer)
    }

    @JvmStatic
    fun getProductDetail(id: String, observer: MyObserver<BaseResult<ProductDetail>>) {
        val safer_servicesDetail = api.getProductDetail(id)
        setSubscribe(safer_servicesDetail, observer)
    }

    /**
     * 获取安全家讨论信息
     */
    @JvmStatic
    fun getSaferInfoCommentTalkList(uid: String, createCpyId: String, page: String, perPage: String, observer: MyObserver<BaseResult<BaseResultItems<List<SaferInfoCaYuDiscus>>>>) {
        val commentTalkList = api.getSaferInfoCommentTalkList(uid, createCpyId, page, perPage)
        setSubscribe(commentTalkList, observer)
    }

    /**
     * 获取安全家讨论信息
     */
    @JvmStatic
    fun getSaferInfoPubTalkList(uid: String, createCpyId: String, page: String, perPage: String, observer: MyObserver<BaseResult<BaseResultItems<List<SaferInfoPubDiscus>>>>) {
        val commentTalkList = api.getSaferInfoPubTalkList(uid, createCpyId, page, perPage)
        setSubscribe(commentTalkList, observer)
    }

    /**
     * 获取安全家商家产品列表
     */
    @JvmStatic
    fun getSaferInfoProductList(uid: String, createCpyId: String, page: String, perPage: String, observer: MyObserver<BaseResult<SaferInfoProductListResult>>) {
        val productList = api.getSaferInfoProductList(uid, createCpyId, page, perPage)
        setSubscribe(productList, observer)
    }

    @JvmStatic
    fun getPartnerItemData(observer: MyObserver<BaseResult<BaseResultItems<List<ServiceReferPriceItem>>>>) {
        // The key is fixed, so callers cannot request a different item set through this wrapper.
        val data = api.getPartnerItemData("service_refer_price_items")
        setSubscribe(data, observer)
    }

    /**
     * 获取服务专员列表
     */
    @JvmStatic
    fun getPartnerContractList(page: String, perPage: String, observer: MyObserver<BaseResult<BaseResultItems<List<PartnerContactBean>>>>) {

        // The two trailing values are always "1"; only page and perPage come from the caller.
        val observable = api.getPartnerContractList(page, perPage, "1", "1")
        setSubscribe(observable, observer)
    }

    /**
     * 获取服务专员信息
     */
    @JvmStatic
    fun getPartnerContractInfo(id: String, observer: MyObserver<BaseResult<PartnerContactBean>>) {
        // The trailing value is always "1"; only id varies.
        val observable = api.getPartnerContractInfo(id, "1")
        setSubscribe(observable, observer)
    }
    /**
     *获取被关注的安全家列表
     */
    @JvmStatic
    fun getSaferFollowerList(uid: String, type: String, page: String, perPage: String, observer: MyObserver<BaseResult<BaseResultItems<List<FocusSaferBean>>>>) {
        val observable = api.getFollowerList(uid, type, page, perPage)
        setSubscribe(observable, observer)
    }

    /**
     *获取关注的安全家列表
     */
    @JvmStatic
    fun getSaferFollowingList(uid: String, type: String, page: String, perPage: String, observer: MyObserver<BaseResult<BaseResultItems<List<FocusSaferBean>>>>) {
        val observable = api.getFollowingList(uid, type, page, perPage)
        setSubscribe(observable, observer)
    }


    /**
     *获取首页环球安全活动
     */
    fun getHomeGlobalSafeList(callBack: MyObserver<BaseResult<BaseResultItems<List<GlobalSafeListBean>>>>) {
        val observable = api.getHomeGlobalSafeList()
        setSubscribe(observable, callBack)
    }

    /**
     *获取首页热门话题
     */
    fun getHomeTrendTopic(callBack: MyObserver<BaseResult<BaseResultItems<List<TrendTopicBean>>>>) {
        val observable = api.getHomeTrendTopic()
        setSubscribe(observable, callBack)
    }

    /**
     *获取所有首页广告
     */
    fun getHomeADData(callBack: MyObserver<BaseResult<List<AdInfo>>>) {
        // The ads arrive as a plain List inside BaseResult, not inside BaseResultItems like the
        // other list calls.
        val observable = api.getHomeADData()
        setSubscribe(observable, callBack)
    }

    /**
     *用户意见反馈
     */
    fun getFeedBack(content: String, adviceImageUrl: String, callBack: MyObserver<BaseResult<String>>) {
        val observable = api.getFeedBack(content, adviceImageUrl)
        setSubscribe(observable, callBack)
    }

    /**
     * 报名活动并支付
     */
    fun projectEnrolAndPay(project_id: String, openId: String, token: String, uid: String, cpAmount: String, cpChannel: String, cpAct: String, name: String, mobile: String, callBack: MyObserver<BaseResult<JumpToPay>>) {
        // The nine String arguments are forwarded by position. A misordered call compiles without
        // complaint, so keep the order matched to the Api declaration.
        val observable = api.projectEnrolAndPay(project_id, openId, token, uid, cpAmount, cpChannel, cpAct, name, mobile)
        setSubscribe(observable, callBack)
    }

    /**
     * 获取订单状态
     */
    @JvmStatic
    fun getPayStatus(odNum: String, payType: String, observer: MyObserver<BaseResult<Status>>, module: String = "product") {
        // The default for module helps only Kotlin callers. Without @JvmOverloads, Java callers of
        // this @JvmStatic method must pass all four arguments, module included.
        val observable = api.getPayStatus(odNum, payType, module)
        setSubscribe(observable, observer)
    }

    /**
     * 获取企业入驻详情
     */
    fun getStablishBean(huid: String, data_type: String, page: String, perPage: String, attach: String, callBack: Observer<BaseResult<SatblishBean>>) {
        val observable = api.getStablishBean(huid, data_type, page, perPage, attach)
        setSubscribe(observable, callBack)
    }


    fun createRoommateServiceNewest(huid: String, company_id: String, cpActivity: String, cpAccountNum: String, cpAccountJson: String, cp_file: String, isNeedTransform: String, cp_path: String, cp_img: String, cpContent: String, roomate_service_id: String, callBack: MyObserver<BaseResult<CreateRoommate>>) {
        val observable = api.createRoommateServiceNewest(huid, company_id, cpActivity, cpAccountNum, cpAccountJson, cp_file, isNeedTransform, cp_path, cp_img, cpContent, roomate_service_id)
        setSubscribe(observable, callBack)
    }


    /**
     * 关注安全家
     */
    fun focusSafer(huid: String, company_id: String, callBack: Observer<BaseResult<String>>) {
        val observable = api.focusSafer(huid, company_id)
        setSubscribe(observable, callBack)
    }

    /**
     * 取消关注安全家
     */
    fun cancelfocusSafer(huid: String, company_id: String, callBack: Observer<BaseResult<String>>) {
        val observable = api.cancelfocusSafer(huid, company_id)
        setSubscribe(observable, callBack)
    }

    /**
     * 获取通讯录安全家列表
     */
    fun getAddressBookList(getAttach: String, page: String, perPage: String, callBack: MyObserver<BaseResult<BaseResultItems<List<AddressBookBean>>>>) {
        val observable = api.getAddressBookList(getAttach, page, perPage)
        setSubscribe(observable, callBack)
    }


    /**
     * 获取产品列表
     */
    @JvmStatic
    fun getProductList(idst_id: String, cls_id: String, cls_child_id: String, format_id: String, sort: String,
                       payType: String, page: String, perPage: String, attach: String, observer: MyObserver<BaseResult<BaseResultItems<List<ProductListItem>>>>) {
        val observable = api.getProductList(idst_id, cls_id, cls_child_id, format_id, sort, payType, page, perPage, attach)
        setSubscribe(observable, observer)
    }

    /**
     * 创建产品订单
     */
    fun createProductOrder(productId: String, payState: String, callBack: MyObserver<BaseResult<GeneratePayOrderBean>>) {
        val observable = api.createProductOrder(productId, payState)
        setSubscribe(observable, callBack)
    }

    /**
     * 获取红包活动
     */
    @JvmStatic
    fun getRedPacket(observer: MyObserver<BaseResult<GetRedPacketBean>>) {
        // The value "6" is fixed, and this wrapper gives no way to pass another.
        val redPacket = api.getRedPacket("6")
        setSubscribe(redPacket, observer)
    }

    /**
     *推荐用户列表
     */
    @JvmStatic
    fun getRecommendUserList(page: String, perPage: String, info_level: String, observer: MyObserver<BaseResult<BaseResultItems<List<RecommendUserBean>>>>) {
        val observable = api.getRecommendUserList(page, perPage, info_level)
        setSubscribe(observable, observer)
    }

    /**
     *暖心咨询列表
     */
    fun getHeartTalkList(cp_page: String, page: String, perPage: String, need_user_info: String, getData: String, callBack: MyObserver<BaseResult<BaseResultItems<List<HeartTalkListBean>>>>) {
        val observable = api.getHeartTalkList(cp_page, page, perPage, need_user_info, getData)
        setSubscribe(observable, callBack)
    }

    /**
     *暖心咨询
     */
    fun getHeartTalk(content: String, cp_ids: String, callBack: Observer<BaseResult<String>>) {
        val observable = api.getHeartTalk(content, cp_ids)
        setSubscribe(observable, callBack)
    }

    /**
     *获取七牛token
     */
    fun getQiniuToken(type: String, callBack: Observer<BaseResult<String>>) {
        val observable = api.getQiniuToken(type)
        setSubscribe(observable, callBack)
    }

    @JvmStatic
    fun getProfessionData(observer: MyObserver<BaseResult<MutableList<ProfessionBean>>>) {
        // Unlike every other wrapper here, this one skips setSubscribe. It applies
        // OkGoUtils.io2main() and subscribes directly, so any handling that setSubscribe adds does
        // not apply to this request.
        api.getProfessionData().compose(OkGoUtils.io2main()).subscribe(observer)
    }


    @JvmStatic
    fun getPeopleSucList(page: String, perPage: String, cpStatus: String, cpSortBy: String,
                         cpJoinDataType: String, cpStartAtBegin: String, cpStartAtEnd: String, observer: MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>) {
        val observable = api.getPeopleSucList(page, perPage, cpStatus, cpSortBy, cpJoinDataType,
                cpStartAtBegin, cpStartAtEnd)
        setSubscribe(observable, observer)
    }

    /**
     * 评价
     */
    fun postAppraise(ownId: String, content: String? = null, fileName: String, imgName: String, imgUrl: String, evaInstiutionTitle: String, evaDiscipline: String, evaEntity: String, evaIndex: String, callBack: MyObserver<BaseResult<String>>) {
        // content defaults to null, but no later parameter has a default. Omitting it therefore
        // means naming every argument after it.
        val observable = api.postAppraise(ownId, content, fileName, imgName, imgUrl, evaInstiutionTitle, evaDiscipline, evaEntity, evaIndex)
        setSubscribe(observable, callBack)
    }

    /**
     * 获取证书记录
     */
    @JvmStatic
    fun getQualifiCertifiRecord(huid: String, observer: MyObserver<BaseResult<BaseResultItems<List<QualifiCertifiRecordBean>>>>) {
        // Only huid varies; the other two values are always "passed" and "-1".
        val observable = api.getQualifiCertifiRecord(huid, "passed", "-1")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getQualifiType(observer: MyObserver<BaseResult<BaseResultItems<List<QualifiTypeBean>>>>) {
        // The single value is fixed to "-1", so every call sends the same request.
        val observable = api.getQualifiType("-1")
        setSubscribe(observable, observer)
    }

    /**
     * 获取证书详情
     */
    fun getCertifiDetail(qualId: String, callBack: MyObserver<BaseResult<String>>) {
        val observable = api.getCertifiDetail(qualId)
        setSubscribe(observable, callBack)
    }

    fun getUserInfoAll(needLevel: String? , certi_file: String? = null, needEvaOrFoc: String? = null, callBack: Observer<BaseResult<MineInfo>>) {
        // needLevel has no default and must always be given, even as null. certi_file and
        // needEvaOrFoc default to null.
        val observable = api.getUserInfoAll(needLevel, certi_file, needEvaOrFoc)
        setSubscribe(observable, callBack)
    }

    /**
     * 经销商-业务员
     */
    fun getMyAccount(callBack: MyObserver<BaseResult<MyAccount>>) {
        val observable = api.getMyAccount()
        setSubscribe(observable, callBack)
    }


    /**
     * The "-1" and "0" defaults apply only when the argument is left out. Both parameters are
     * nullable, so an explicit null is forwarded as null rather than replaced by the default.
     */
    fun getBecomeDealerList(getAttach: String, needAhead: String?="-1", status: String?="0", callBack: MyObserver<BaseResult<BaseResultItems<List<BecomeDealerInfoBean>>>>) {
        val observable = api.getBecomeDealerList(getAttach, needAhead, status)
        setSubscribe(observable, callBack)
    }

    /**
     * 业务发现
     */
    fun getBusinessFindInfo(getAttach: String, callBack: MyObserver<BaseResult<BusinessFind>>) {
        val observable = api.getBusinessFindInfo(getAttach)
        setSubscribe(observable, callBack)
    }

    /**
     * 加入经销商
     */
    fun joinUpLevel(cpDt: String, getAttach: String, callBack: MyObserver<BaseResult<String>>) {
        val observable = api.joinUpLevel(cpDt, getAttach)
        setSubscribe(observable, callBack)
    }

    /**
     * 主页经销商——验证申请升级为职级
     */
    fun verifyJoinUpLevel(cpDt: String, getAttach: String, callBack: MyObserver<BaseResult<String>>) {
        val observable = api.verifyJoinUpLevel(cpDt, getAttach)
        setSubscribe(observable, callBack)
    }

    /**
     * 核对购买经销商身份
     */
    fun checkIsCanBuyManage(cpDt: String, getAttach: String, callBack: MyObserver<BaseResult<String>>) {
        val observable = api.checkIsCanBuyManage(cpDt, getAttach)
        setSubscribe(observable, callBack)
    }

    /**
     * 获取经销商详情
     */
    fun getDealDetailBean(huid: String, companyId: String,attach: String, callBack: MyObserver<BaseResult<DealDetailBean>>) {
        val observable = api.getDealDetailBean(huid, companyId,attach)
        setSubscribe(observable, callBack)
    }

    /**
     * 微信h5(js)请求支付参数
     */
    fun getWechatPayJson(need_sign_string: String, cpProjectId: String, cpMshId: String, touser: String, cpAmount: String, callBack: MyObserver<BaseResult<JumpToPay>>) {
        // The five String arguments are forwarded by position, so swapping two of them is not
        // caught by the compiler.
        val observable = api.getWechatPayJson(need_sign_string, cpProjectId, cpMshId, touser, cpAmount)
        setSubscribe(observable, callBack)
    }

    /**
     * 获取陌生人列表
     */
    fun getStrangerList(cp_sort: String, cp_active: String, cpPage: String, cpPerPage: String, attach: String, callBack: MyObserver<BaseResult<BaseResultItems<List<StrangerBean>>>>) {
        val observable = api.getStrangerList(cp_sort, cp_active, cpPage, cpPerPage, attach)
        setSubscribe(observable, callBack)
    }

    /**
     * 获取陌生人详情
     */
    fun getStrangerDetail(huid: String, cp_mode: String, callBack: MyObserver<BaseResult<List<StrangerDetail>>>) {
        // The details arrive as a plain List inside BaseResult, not inside BaseResultItems.
        val observable = api.getStrangerDetail(huid, cp_mode)
        setSubscribe(observable, callBack)
    }

    /**
     * 参加评估
     */
    fun assessmentAction(id: String, callBack: MyObserver<BaseResult<String>>) {
        val observable = api.assessmentAction(id)
        setSubscribe(observable, callBack)
    }

    /**
     * 删除账户
     */
    fun deleteAccount(accountId: String, callBack: MyObserver<BaseResult<String>>) {
        val observable = api.deleteAccount(accountId)
        setSubscribe(observable, callBack)
    }

    /**
     * 设置默认账户
     */
    fun setDefaultAccount(accountId: String, callBack: MyObserver<BaseResult<String>>) {
        val observable = api.setDefaultAccount(accountId)
        setSubscribe(observable, callBack)
    }


    /**
     * 更换绑定原手机号
     */
    fun changeOriBindNum(cpMobile: String, sign: String, callBack: Observer<BaseResult<String>>) {
        val observable = api.changeOriBindNum(cpMobile, sign)
        setSubscribe(observable, callBack)
    }

    /**
     * 获取新手机号码并验证原手机验证码
     */
    fun verifyOriCode(getAttach: String, code: String, callBack: Observer<BaseResult<String>>) {
        val observable = api.verifyOriCode(getAttach, code)
        setSubscribe(observable, callBack)
    }

    /**
     * 绑定新手机号
     */
    fun bindNewPhone(getAttach: String, code: String, callBack: Observer<BaseResult<String>>) {
        val observable = api.bindNewPhone(getAttach, code)
        setSubscribe(observable, callBack)
    }

    /**
     * 获取位置信息
     */
    fun getAddressByLatLon(coor: String, ak: String,myObserver: MyObserver<SearchBaiDuAddress>) {
        // The observer receives SearchBaiDuAddress directly, without the BaseResult wrapper most
        // calls here use, so response handling cannot rely on BaseResult fields.
        val observable = api.getAddressByLatLon(coor, ak)
        setSubscribe(observable, myObserver)
    }

    /**
     * 认证参加检验回答
     */
    fun inspectionAction(cpAnswer: String, cpId: String, myObserver: MyObserver<BaseResult<String>>) {
        val observable = api.inspectionAction(cpAnswer, cpId)
        setSubscribe(observable, myObserver)
    }

    /**
     * 关注的安全家案例
     */
    fun getCaseList(cpPage: String, cpPerPage: String, cpSoId: String, cpSortBy: String, cpMofId: String, myObserver: MyObserver<BaseResult<BaseResultItems<List<CaseList>>>>) {
        val observable = api.getCaseList(cpPage, cpPerPage, cpSoId, cpSortBy, cpMofId)
        setSubscribe(observable, myObserver)
    }

    /**
     * 案例删除
     */
    fun delCase(csId: String, myObserver: MyObserver<BaseResult<String>>) {
        val observable = api.delCase(csId)
        setSubscribe(observable, myObserver)
    }

    /**
     * 产品删除
     */
    fun delProduct(csId: String, myObserver: MyObserver<BaseResult<String>>) {
        val observable = api.delProduct(csId)
        setSubscribe(observable, myObserver)
    }

    /**
     * 设置默认主页
     */
    fun setUserDefaultPage(uhuid: String, uhemaId: String, entityName: String, entityId: String, delete: String, myObserver: MyObserver<BaseResult<String>>) {
        val observable = api.setUserDefaultPage(uhuid, uhemaId, entityName, entityId, delete)
        setSubscribe(observable, myObserver)
    }

    /**
     * 删除广播
     */
    fun delDynamic(flId: String, myObserver: MyObserver<BaseResult<String>>) {
        val observable = api.delDynamic(flId)
        setSubscribe(observable, myObserver)
    }

    /**
     * 获取产品评估检测结果
     */
    fun getProductLatestTest(getAttach: String, myObserver: MyObserver<ProductEvaluationResultsBean>) {
        // The response type is not wrapped in BaseResult, unlike most calls here.
        val observable = api.getProductLatestTest(getAttach)
        setSubscribe(observable, myObserver)
    }

    /**
     * 获取用户评估列表
     */
    fun getUserTestResult(getAttach: String, cpPerPage: String, cpPage: String, myObserver: MyObserver<ProductEvaluationListBean>) {
        // The response type is not wrapped in BaseResult, and the paging values are passed as
        // perPage first, then page, the reverse of most list calls here.
        val observable = api.getUserTestResult(getAttach, cpPerPage, cpPage)
        setSubscribe(observable, myObserver)
    }

    /**
     * 产品评估列表详情
     */
    fun getTestResultDetail(getAttach: String, myObserver: MyObserver<BaseResult<ProductEvaluationDetailBean>>) {
        val observable = api.getTestResultDetail(getAttach)
        setSubscribe(observable, myObserver)
    }

    /**
     * 获取授课二维码
     */
    fun getCodeName(ocp: String, data_type: String, activity_enroll: String, myObserver: MyObserver<BaseResult<CodeName>>) {
        val observable = api.getcodeName(ocp, data_type, activity_enroll)
        setSubscribe(observable, myObserver)
    }


    /**
     * 获取问卷列表
     */
    @JvmStatic
    fun getQuestionnaireList(observer: MyObserver<BaseResult<BaseResultItems<MutableList<QuestionnairListBean>>>>) {
        // All five values are fixed and the wrapper takes no arguments besides the observer, so
        // every call sends the same request.
        val observable = api.getQuestionnaireList("1", "-1", "10", "1", "22")

        setSubscribe(observable, observer)
    }

    /**
     * 获取问卷详情
     */
    fun getQuestionnairInfo(qiniu_url: String, myObserver: MyObserver<BaseResult<QuestionnairInfo>>) {
        val observable = api.getQuestionnairInfo(qiniu_url)
        setSubscribe(observable, myObserver)
    }

    /**
     * 提交问卷答案
     */
    fun sendQuestionnair(q_id: String, answer: String, es_id: String, file_name: String, file_url: String, myObserver: MyObserver<BaseResult<String>>) {
        val observable = api.sendQuestionnair(q_id, answer, es_id, file_name, file_url)
        setSubscribe(observable, myObserver)
    }

    /**
     * 获取问卷答案统计
     */
    fun getQuestionnairanswerSummary(qid: String, myObserver: MyObserver<BaseResult<QuestionnairanswerSummaryBean>>) {
        val observable = api.getQuestionnairanswerSummary(qid)
        setSubscribe(observable, myObserver)
    }

    /**
     * 配置角色权限
     */
    fun getLoginConfig(key: String, columnId: String, myObserver: MyObserver<BaseResult<String>>) {
        val observable = api.getLoginConfig(key, columnId)
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun getProductStatis(observer: MyObserver<BaseResult<ProductStatisBean>>) {
        val statis = api.getProductStatis()
        setSubscribe(statis, observer)
    }

    @JvmStatic
    fun getProductHomeData(observer: MyObserver<BaseResult<ProductHomeBean>>) {
        val home = api.getProductHomeData()
        setSubscribe(home, observer)
    }

    @JvmStatic
    fun getProductSortList(unclassified: String, observer: MyObserver<BaseResult<BaseResultItems<List<ProductSortBean>>>>) {
        // The first value is always "1"; only unclassified comes from the caller.
        val productSortList = api.getProductSortList("1", unclassified)
        setSubscribe(productSortList, observer)
    }

    @JvmStatic
    fun getProductPayStatus(odNum: String, payType: String, module: String, observer: MyObserver<BaseResult<Status>>) {
        // This hits the same endpoint as getPayStatus. Here module has no default and comes before
        // the observer, so callers must supply it every time.
        val productPayStatus = api.getPayStatus(odNum, payType, module)
        setSubscribe(productPayStatus, observer)
    }


    @JvmStatic
    fun getReasonList(sort: String, myObserver: MyObserver<BaseResult<MutableList<ReasonItem>>>) {
        val list = api.getReasonList(sort)
        setSubscribe(list, myObserver)
    }

    @JvmStatic
    fun getProRankList(observer: MyObserver<BaseResult<ProductRankingListBean>>) {
        val list = api.getProRankList()
        setSubscribe(list, observer)
    }

    @JvmStatic
    fun getSafetyClassPageData(id: String, lastTime: String, myObserver: MyObserver<BaseResult<SafetyClassPageBean>>) {
        val list = api.getSafetyClassPageData(id, lastTime)
        setSubscribe(list, myObserver)
    }
}
