/*
 * Declares the app's HTTP endpoints as one Retrofit service interface. Each abstract method binds
 * a verb and server path to a typed RxJava Observable, and Retrofit builds the request from the
 * parameter annotations: query keys, form fields, caller-built bodies, path segments and headers.
 * Most replies are decoded into the BaseResult envelope, and paged lists nest a List of beans
 * inside BaseResultItems. A few methods return a raw ResponseBody or a bare bean, and the caller
 * parses those. Nothing is sent until an Observable is subscribed, and each subscription sends its
 * own request, so the methods share no client-side state and need no particular call order among
 * themselves.
 */
package com.lorvovo.hsehome.http.retrofit.api;

import com.lorvovo.hsehome.bean.AliyunPostFileResult;
import com.lorvovo.hsehome.bean.AppUpdateResult;
import com.lorvovo.hsehome.bean.BankBean;
import com.lorvovo.hsehome.bean.BaseDataBean;
import com.lorvovo.hsehome.bean.GlobalSafeListBean;
import com.lorvovo.hsehome.bean.TrendTopicBean;
import com.lorvovo.hsehome.bean.AdInfo;
import com.lorvovo.hsehome.bean.JumpToPay;
import com.lorvovo.hsehome.bean.SatblishBean;
import com.lorvovo.hsehome.bean.CreateRoommate;
import com.lorvovo.hsehome.bean.AddressBookBean;
import com.lorvovo.hsehome.bean.GeneratePayOrderBean;
import com.lorvovo.hsehome.bean.HeartTalkListBean;
import com.lorvovo.hsehome.bean.MineInfo;
import com.lorvovo.hsehome.bean.MyAccount;
import com.lorvovo.hsehome.bean.BecomeDealerInfoBean;
import com.lorvovo.hsehome.bean.BusinessFind;
import com.lorvovo.hsehome.bean.DealDetailBean;
import com.lorvovo.hsehome.bean.StrangerBean;
import com.lorvovo.hsehome.bean.StrangerDetail;
import com.lorvovo.hsehome.bean.SearchBaiDuAddress;
import com.lorvovo.hsehome.bean.CaseList;
import com.lorvovo.hsehome.bean.ProductEvaluationResultsBean;
import com.lorvovo.hsehome.bean.ProductEvaluationListBean;
import com.lorvovo.hsehome.bean.ProductEvaluationDetailBean;
import com.lorvovo.hsehome.bean.CodeName;
import com.lorvovo.hsehome.bean.QuestionnairInfo;
import com.lorvovo.hsehome.bean.QuestionnairanswerSummaryBean;
import com.lorvovo.hsehome.bean.BaseResult;
import com.lorvovo.hsehome.bean.BaseResultItems;
import com.lorvovo.hsehome.bean.ClassificationBean;
import com.lorvovo.hsehome.bean.FileFormatBean;
import com.lorvovo.hsehome.bean.HeartBeatBean;
import com.lorvovo.hsehome.bean.IndustryBean;
import com.lorvovo.hsehome.bean.ProfessionBean;
import com.lorvovo.hsehome.bean.UserTagUMeng;
import com.lorvovo.hsehome.mvp.fragment.account.bean.CompanyProfileInfo;
import com.lorvovo.hsehome.mvp.fragment.account.bean.CourseInspectInfo;
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean;
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo;
import com.lorvovo.hsehome.mvp.fragment.account.bean.UserProfileInfo;
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExlposionProofExpertBean;
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofActivityBean;
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofAgencyBean;
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofApplyDemandResultBean;
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofBean;
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofCourseBean;
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDemandBean;
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDiscussBean;
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofExpertListHomeBean;
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofFaceCourseBean;
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofServiceBean;
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ServiceProvider;
import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment;
import com.lorvovo.hsehome.mvp.fragment.home.bean.CooperationZoneBean;
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsResultBean;
import com.lorvovo.hsehome.mvp.fragment.home.bean.ZoneBean;
import com.lorvovo.hsehome.mvp.fragment.home.bean.ZoneSearchBean;
import com.lorvovo.hsehome.mvp.fragment.manage.bean.AdminHomeItem;
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyInformBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyMemberDetaiBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyMemberListBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyStudyDetailBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.BankCardBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.BankPayBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.BatchZoneLanMemberJoinBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.BindWxUrl;
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateModeBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.CollectItem;
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyUpdateBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.Course;
import com.lorvovo.hsehome.mvp.fragment.my.bean.CourseOrderBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply;
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgListBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgMemberInfoBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgMemberListBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ExpItem;
import com.lorvovo.hsehome.mvp.fragment.my.bean.FaceCertBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.FocusSaferBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.IMInfo;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ImContactBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionMsgCountBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionReportBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionSendTimeBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTagBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionUnusualDetailBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.IntegralItem;
import com.lorvovo.hsehome.mvp.fragment.my.bean.InvitationInfo;
import com.lorvovo.hsehome.mvp.fragment.my.bean.InviteInfo;
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberAlreadyCourseBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberBuyBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberDetailBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyBalanceResult;
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyMessageBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyOrderBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyPassedStudyArchiveBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyProductBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.NoCheckDocumentCountBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderItem;
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderMemberBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderProductBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.OtherCertificateBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.PackageBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.PartnerContactBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.PartnerPrice;
import com.lorvovo.hsehome.mvp.fragment.my.bean.PeopleBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductOrderBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductStatisBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.QualifiCertifiRecordBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.QualifiTypeBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.QuestionnairListBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.RelationBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderDetail;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceReferPriceItem;
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyApplyBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyCenterBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanCourseBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlayNoticeBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.TransferBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.TroubleSortBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult;
import com.lorvovo.hsehome.mvp.fragment.my.bean.UserBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyAgency;
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyEnterprise;
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyInfoBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyOrgData;
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyPersonalInfoBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyRecordBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneCertUnlanListBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListOfflineBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneStudyPlanListBean;
import com.lorvovo.hsehome.mvp.fragment.my.bean.resultID;
import com.lorvovo.hsehome.mvp.fragment.product.bean.AliPayResult;
import com.lorvovo.hsehome.mvp.fragment.product.bean.BuyProductResult;
import com.lorvovo.hsehome.mvp.fragment.product.bean.CollectBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.CommentBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.DownloadProductResult;
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailMixBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawFilterBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawHomeBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.LikeProductBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductBuyBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentChildBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentLikeResultBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductDetail;
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductHomeBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductListItem;
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductNewBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPublishResult;
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRankingListBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.PubProductResultBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.ReasonItem;
import com.lorvovo.hsehome.mvp.fragment.product.bean.RewardBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.Status;
import com.lorvovo.hsehome.mvp.fragment.product.bean.UserLimitBean;
import com.lorvovo.hsehome.mvp.fragment.product.bean.WxPayResult;
import com.lorvovo.hsehome.mvp.fragment.publish.bean.ExpertItem;
import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo;
import com.lorvovo.hsehome.mvp.fragment.redpacket.bean.GetRedPacketBean;
import com.lorvovo.hsehome.mvp.fragment.root.bean.HomeItemsBean;
import com.lorvovo.hsehome.mvp.fragment.root.bean.HomeResult;
import com.lorvovo.hsehome.mvp.fragment.root.bean.NewHomeItemsBean;
import com.lorvovo.hsehome.mvp.fragment.root.bean.SignInfo;
import com.lorvovo.hsehome.mvp.fragment.root.bean.UserMyHomeItem;
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferAssociatedBean;
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoCaYuDiscus;
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoDynamicListResult;
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoProductListResult;
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoPubDiscus;
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferTissueBean;
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferUsersPagerBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseCollectResult;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseComment;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseFilterBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseInspectInfoBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseItemBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseNote;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseOrderDetailBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePriceInfo;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseSource;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalk;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalkChild;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.FinishCourse;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.HuangpuCourse;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvalidCourse;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvoiceDetailBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvoiceListBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.LearningCourse;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MyStudyBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.NewSafetyClassPageBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SafetyClassPageBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.ShoppingCarCourseBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.TimeData;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.TranscriptBean;
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem;
import com.lorvovo.hsehome.mvp.fragment.seach.bean.KeywordBean;
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchHotBean;
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchResultBean;
import com.lorvovo.hsehome.mvp.fragment.service.bean.Expert;
import com.lorvovo.hsehome.mvp.fragment.service.bean.OfficialServiceRequest;
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceAskBean;
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceAskDetailBean;
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBean;
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBoard;
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceDemandBean;
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceDetail;
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceListItem;
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectBean;
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean;
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentChildBean;
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectLikeBean;
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectProductBean;
import com.lorvovo.hsehome.mvp.fragment.subject.bean.TopicBean;
import com.lorvovo.hsehome.mvp.fragment.subject.bean.VoteBean;
import com.lorvovo.hsehome.mvp.fragment.talk.bean.RecommendUserBean;
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkDetailBean;
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkInviteItemBean;
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean;
import com.lorvovo.hsehome.mvp.fragment.zone.bean.MyRelateZoneBean;
import com.ywp.addresspickerlib.YwpAddressBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit implements this interface with a dynamic proxy. Each method's annotations are parsed
 * into a request factory on its first call, or at creation if eager validation is switched on, so
 * an annotation mistake shows up then as an IllegalArgumentException rather than at compile time.
 * Paths that begin with a slash resolve from the root of the base URL's host and replace any path
 * the base URL itself carries. With the RxJava 2 call adapter that these Observable return types
 * need, a non-2xx status reaches subscribers as an error rather than as a BaseResult.
 */
public interface Api {
    //********************************************************** 首页 ********************************************************

    @GET("/v3/page_info")
    Observable<BaseResult<HomeResult>> getHomeData(@Query("id") String tag, @Query("last_time") String timestamp);

    /**
     * Several methods here share /v3/page_info. The id query chooses which page the server sends
     * back, but the result type is fixed by the method, not by the id. The caller must therefore
     * pair each id with the method whose bean matches that page. This variant sends only id and
     * never last_time.
     */
    @GET("/v3/page_info")
    Observable<BaseResult<ExplosionProofBean>> explosionProofData(@Query("id") String tag);

    /**
     * This sends the same two queries to the same endpoint as getHomeData; only the bean the reply
     * is decoded into differs. If last_time is passed as null, Retrofit leaves that key out of the
     * URL entirely rather than sending an empty value.
     */
    @GET("/v3/page_info")
    Observable<BaseResult<ServiceBean>> getServiceData(@Query("id") String tag, @Query("last_time") String timestamp);

    //企业入驻专区
    @GET("/v3/prefecture/list")
    Observable<BaseResult<BaseResultItems<List<CooperationZoneBean>>>> zoneList(@Query("page") String page, @Query("per_page") String per_page, @Query("get_status") String get_status, @Query("no_page") String no_page, @Query("get_user_notify") String get_user_notify);

    /**
     * There are no parameters, so every call asks for the same ranking list. Any paging or
     * filtering has to be decided by the server.
     */
    @GET("/v3/document/rank_list")
    Observable<BaseResult<ProductRankingListBean>> getProRankList();

    /**
     * The only argument is the last_time query string. Passing null drops the key from the URL,
     * which lets a caller ask without sending any timestamp.
     */
    @GET("/v3/data/front_setting")
    Observable<BaseResult<BaseDataBean>> getBaseData(@Query("last_time") String currTimeStamp);

    //企业申请入驻
    @POST("/v3/company/create")
    Observable<BaseResult<Object>> createCompany(@Body RequestBody body);

    /**
     * The caller supplies the whole body as a prebuilt OkHttp RequestBody, so its media type and
     * content are fixed where it is built, and this interface adds nothing to it. The reply
     * payload is typed as Object, so callers can rely only on the BaseResult envelope around it.
     */
    @POST("/v4/partner_contract/create")
    Observable<BaseResult<Object>> publishContract(@Body RequestBody body);


    //企业入驻专区信息
    @GET("/v3/prefecture/info")
    Observable<BaseResult<ZoneBean>> zoneDetails(@Query("id") String id);
//**************************************************  小组管理列表
    //获取企业专区信息
    @GET("/v4/app-page/my-relate-zone")
    Observable<BaseResult<MyRelateZoneBean>> getMyRelateZone(@Query("huid") String huid);

    //获取企业成员列表
    @GET("/v4/app-page/czmg-member-list")
    Observable<BaseResult<BaseResultItems<List<CzmgMemberListBean>>>> getCzmgMemberList(@Query("zone_id") String zone_id,@Query("czmg_id") String czmg_id,
                                                                                       @Query("realname") String realname, @Query("status") String status,
                                                                                       @Query("page") String scroll,@Query("per_page") String per_page);

    //获取企业小组级成员列表
    @GET("/v4/app-page/czmg-list")
    Observable<BaseResult<BaseResultItems<List<CzmgListBean>>>> getCzmgList(@Query("zone_id") String zone_id,@Query("supervise_huid") String supervise_huid,
                                                                            @Query("status") String status);
    //线下活动企业批量加入
    @POST("/v4/app-page/batch-zone-lan-member-join")
    Observable<BaseResult<BatchZoneLanMemberJoinBean>> batchZoneLanMemberJoin(@Body RequestBody body);


    //企业获取入驻申请结果
    @GET("/v4/company_join/list")
    Observable<BaseResult<BaseResultItems<List<InviteInfo>>>> joinInfoList(@Query("gaf_type") String gaf_type, @Query("gaf_check_status") String gaf_check_status,@Query("gaf_type_id") String gaf_type_id);

    //管理端列表
    @GET("/v4/app-page/admin-home")
    Observable<BaseResult<AdminHomeItem>> getAdminHome(@Query("huid") String huid);

    /**
     * All six filters are optional strings, and Retrofit omits any query that is null. For
     * example, getZoneStudyPlanList("5", null, null, null, null, null) sends only ?zone_id=5.
     */
    @GET("/v4/app-page/zone-study-plan-list")
    Observable<BaseResult<BaseResultItems<List<ZoneStudyPlanListBean>>>> getZoneStudyPlanList( @Query("zone_id") String zone_id,
                                                                                   @Query("form_template") String form_template, @Query("batch_application") String batch_application,
                                                                                   @Query("status") String status, @Query("is_delete") String is_delete,
                                                                                   @Query("lan_apply_status") String lan_apply_status);

    /**
     * page and per_page are strings, so the caller formats the numbers itself. Passing "2" and
     * "20" yields ?page=2&per_page=20.
     */
    @GET("/v3/cert/learn_plan/tpl_list")
    Observable<BaseResult<BaseResultItems<List<CertificateModeBean>>>> getCertModeList(@Query("page") String page,@Query("per_page") String per_page);

    //线下活动列表
    @GET("/v4/app-page/zone-cert-unlan-list")
    Observable<BaseResult<BaseResultItems<List<ZoneCertUnlanListBean>>>> getZoneCertUnlanList(@Query("zone_id") String zone_id,
                                                                                  @Query("cert_tpl") String cert_tpl, @Query("hcsl_id") String hcsl_id,
                                                                                  @Query("page") String page,@Query("per_page") String per_page);

    //落地活动已加入成员列表
    @GET("/v4/app-page/zone-lan-member-list")
    Observable<BaseResult<BaseResultItems<List<ZoneLanMemberListBean>>>> getZoneLanMemberList(@Query("zone_id") String zone_id,
                                                                                             @Query("form_template") String form_template,
                                                                                             @Query("create_huid") String create_huid,
                                                                                             @Query("page") String page,@Query("per_page") String per_page);

    //线下已结束的成员列表
    @GET("/v4/app-page/zone-lan-member-list")
    Observable<BaseResult<BaseResultItems<List<ZoneLanMemberListOfflineBean>>>> getZoneLanMemberOfflineList(@Query("zone_id") String zone_id,
                                                                                             @Query("form_template") String form_template,
                                                                                             @Query("create_huid") String create_huid,
                                                                                             @Query("hcsl_id") String hcsl_id,
                                                                                             @Query("page") String page,@Query("per_page") String per_page);

    ///v4/app-page/czmg-member-edit
    //成员小组级成员状态变更
    @FormUrlEncoded
    @POST("/v4/app-page/czmg-member-edit")
    Observable<BaseResult<Object>> getCzmgMemberEdit(@Field("id") String id,
                                                                                             @Field("status") String status);
    //小组级成员详情
    @GET("/v4/app-page/czmg-member-info")
    Observable<BaseResult<CzmgMemberInfoBean>> getCzmgMemberInfo(@Query("id") String id,
                                                                                         @Query("with_study_plan") String with_study_plan);
    @FormUrlEncoded
    @POST("/v4/app-page/zone-lan-member-update")
    Observable<BaseResult<Object>> getZoneLanMemberUpdate(@Field("zone_id") String zone_id,@Field("form_template") String form_template,
                                                          @Field("create_huid") String create_huid);


    /**
     * This is a paged search by zone_name. A null zone_name drops the filter, leaving only page
     * and per_page in the URL.
     */
    @GET("/v4/app-page/zone-search")
    Observable<BaseResult<BaseResultItems<List<ZoneSearchBean>>>> getZoneSearch(@Query("page") String page,
                                                                                             @Query("per_page") String per_page,
                                                                                             @Query("zone_name") String zone_name);




    //设置默认专区
    @FormUrlEncoded
    @POST("/v4/app-page/set-user-default-zone")
    Observable<BaseResult<Object>> getSetUserDefaultZone(@Field("huid") String huid, @Field("zone_id") String zone_id);

    //首页切换
    @GET("/v4/app-page/home-items")
    Observable<BaseResult<HomeItemsBean>> getHomeItems();

    /**
     * The -v2 path is a separate endpoint from the one getHomeItems uses and decodes into
     * NewHomeItemsBean instead of HomeItemsBean, so a change to one call does not affect the
     * other.
     */
    @GET("/v4/app-page/home-items-v2")
    Observable<BaseResult<NewHomeItemsBean>> getNewHomeItems();
    //个人记录列表
    @GET("/v4/app-page/my-passed-study-archive")
    Observable<BaseResult<BaseResultItems<List<MyPassedStudyArchiveBean>>>> getMyPassedStudyArchive(@Query("page") String page,
                                                                                                    @Query("per_page")String per_page,
                                                                                                    @Query("name")String name);

    /**
     * No page key exists here, so the caller can only set how many rows come back per request
     * through per_page. It cannot step past the first response through this method.
     */
    @GET("/v4/app-page/qualifi-type")
    Observable<BaseResult<BaseResultItems<List<QualifiTypeBean>>>> getQualifiType(
            @Query("per_page")String per_page);

    //证书列表
    @GET("/v4/app-page/qualifi-certifi-record")
    Observable<BaseResult<BaseResultItems<List<QualifiCertifiRecordBean>>>> getQualifiCertifiRecord(@Query("huid")String huid,
                                                                                                     @Query("qualifi_status")String qualifi_status,
                                                                                                     @Query("per_page")String per_page);



    //列出用户CPY 列表
    @GET("/v4/company/list")
    Observable<BaseResult<BaseResultItems<List<CompanyInfoBean>>>> getOtherCompanyList(@Query("per_page")String per_page,
                                                                                       @Query("page") String page,
                                                                                       @Query("filter_mode") String filter_mode,
                                                                                       @Query("refer_company_id") String refer_company_id,
                                                                                       @Query("company_name") String company_name,
                                                                                       @Query("join_apply_type") String join_apply_type);

    //加入企业申请
    @POST("/v4/app-page/company-info-form")
    Observable<BaseResult<Object>> createAndJoinInRelateCompany(@Body RequestBody body);

    /**
     * Both ids are sent as query values. Either may be null, and that key is then absent from the
     * request.
     */
    @GET("/v4/company/extend/status-info")
    Observable<BaseResult<VerifyOrgData>> getCompanyRelateStatus(@Query("company_id") String company_id, @Query("relate_target_company_id") String relate_target_company_id);

    /**
     * The Java parameter is named zone_id, but the annotation sends it under the query key
     * zone_cpy_id. The annotation, not the parameter name, decides what the server receives.
     */
    @GET("/v3/zone_course_home")
    Observable<BaseResult<HuangpuCourse>> huangPuCourse(@Query("zone_cpy_id") String zone_id);

    //上传日志
    @POST("/v3/log/create")
    Observable<BaseResult<Object>> createLog(@Body RequestBody body);

    /**
     * This pairs with getNoCheckDocumentCount below. Both decode into NoCheckDocumentCountBean,
     * one from the company path and one from the user path. Neither takes arguments, so nothing in
     * the request's own parameters says which company or user is counted.
     */
    @GET("/v4/company/extend/nocheck-document-count")
    Observable<BaseResult<NoCheckDocumentCountBean>> getCompanyNoCheckDocumentCount();

    /**
     * This is the user-path twin of getCompanyNoCheckDocumentCount. The two differ only in the
     * path segment before /extend.
     */
    @GET("/v4/user/extend/nocheck-document-count")
    Observable<BaseResult<NoCheckDocumentCountBean>> getNoCheckDocumentCount();

    //获取我的伙伴冒泡
    @GET("/v4/target_read_log/list")
    Observable<BaseResult<BaseResultItems<Object>>> getMyPartnerBubble(@Query("trl_target_type") String trl_target_type,@Query("trl_target_id") String trl_target_id,@Query("per_page") String per_page);

    //更新我的伙伴
    @FormUrlEncoded
    @POST("/v4/target_read_log/create")
    Observable<BaseResult<Object>> updatePartnerBubble(@Field("trl_target_type") String trl_target_type,@Field("trl_target_id") String trl_target_id);

    /**
     * This is a GET with no parameters. The final path segment is a fixed literal, so this method
     * can only ever reach that one variant of the fix-cpy-info resource.
     */
    @GET("/v4/app-page/fix-cpy-info/trainor")
    Observable<BaseResult<BankPayBean>> getBankCardPayInfo();

    //课程
    @GET("/v3/course/list")
    Observable<BaseResult<BaseResultItems<List<CourseItemBean>>>> getCourseList(@Query("page") String page, @Query("per_page") String per_page, @Query("cour_grp_id") String cour_grp_id);
    ///v4/company_course/list 第三方课程列表
    @GET("/v4/company_course/list")
    Observable<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>> thirdPartyCourseList(@Query("page") String page,
                               @Query("per_page") String per_page,
                               @Query("course_cate") String course_cate,
                               @Query("valid_status") String valid_status);

    //课程
    @GET("/v3/course/list")
    Observable<BaseResult<BaseResultItems<List<CourseDetailBean>>>> getCourseList(@Query("page") String page, @Query("per_page") String per_page,
                                                                                  @Query("course_type") String course_type,
                                                                                  @Query("zone_cpy_id") String zone_cpy_id);

    //课程筛选
    @GET("/v3/page_info")
    Observable<BaseResult<CourseFilterBean>> courseFilterItem(@Query("id") String tag, @Query("last_time") String timestamp);

    //课程列表
    @GET("/v3/course/list")
    Observable<BaseResult<BaseResultItems<List<CourseDetailBean>>>> getCourseList(@Query("page") String page, @Query("per_page") String per_page,
                                                                                  @Query("co_show_type") String co_show_type,
                                                                                  @Query("course_industry_id") String course_industry_id,
                                                                                  @Query("course_classification_id") String course_classification_id,
                                                                                  @Query("course_title") String course_title,
                                                                                  @Query("join_cpriv_info") String join_cpriv_info,
                                                                                  @Query("join_cpy_pck_info") String join_cpy_pck_info,
                                                                                  @Query("course_from_pck") String course_from_pck);
    ///v3/course/list  课程列表
    @GET("/v3/course/list")
    Observable<BaseResult<BaseResultItems<List<CourseDetailBean>>>> getCourseList(@Query("page") String page, @Query("per_page") String per_page, @Query("co_show_type") String co_show_type,
                                                                                  @Query("course_industry_id") String course_industry_id,
                                                                                  @Query("course_classification_id") String course_classification_id);
    //课程列表
    @GET("/v3/course/list")
    Observable<BaseResult<BaseResultItems<List<CourseDetailBean>>>> getCourseList(@Query("page") String page,
                                                                                  @Query("per_page") String per_page,
                                                                                  @Query("course_industry_id") String course_industry_id,
                                                                                  @Query("course_classification_id") String course_classification_id,
                                                                                  @Query("course_class_id") String course_class_id,
                                                                                  @Query("co_show_type") String co_show_type,
                                                                                  @Query("filter_id") String filter_id);

    //获取课程资料  注意code不是id
    @GET("/v1/course/info")
    Observable<BaseResult<CourseDetailBean>> loadCourseDetailByCode(@Query("course_code") String course_code, @Query("mlc_id") String mlc_id, @Query("priv_id") String priv_id,
                                                                       @Query("check_cpy_assign") String check_cpy_assign);


    //直接支付购买课程
    @FormUrlEncoded
    @POST("/v1/course/buy/by_once")
    Observable<BaseResult<CourseMakeOrderResult>> postCourseDetailBuy(@Field("course_code") String course_code, @Field("buy_person_num") String buy_person_num);

    //添加课程到购物车
    @FormUrlEncoded
    @POST("/v1/course/shopping_cart/add")
    Observable<BaseResult<Object>> add2ShoppingCar(@Field("course_code") String course_code, @Field("sc_buy_num") String sc_buy_num);


    //课程 购物车列表
    @GET("/v1/course/shopping_cart/list")
    Observable<BaseResult<BaseResultItems<List<ShoppingCarCourseBean>>>> getShoppingCarList();


    //购物车支付
    @POST("/v1/course/buy/by_cart")
    Observable<BaseResult<CourseMakeOrderResult>> postShoppingCarBuy(@Body RequestBody body);


    //修改购物车课程信息
    @FormUrlEncoded
    @POST("/v1/course/shopping_cart/update")
    Observable<BaseResult<ShoppingCarCourseBean>> updateShoppingCarItem(@Field("sc_id") String sc_id, @Field("sc_buy_num") String sc_buy_num);

    //购物车课程删除
    @FormUrlEncoded
    @POST("/v1/course/shopping_cart/remove")
    Observable<BaseResult<Object>> removeFromShoppingCar(@Field("sc_id") String sc_id);


    //用户参加的课程
    @GET("/v1/course_purview_record/list")
    Observable<BaseResult<BaseResultItems<List<FinishCourse>>>> getFinishedCourseList(@Query("page") String page, @Query("per_page") String per_page, @Query("sort") String sort, @Header("x-scenario-name") String scenario);

    //用户未参加的课程（分页）
    @GET("/v1/course_purview/list")
    Observable<BaseResult<BaseResultItems<List<InvalidCourse>>>> getInvalidedCourseList(@Query("page") String page, @Query("per_page") String per_page, @Query("purpose") String purpose, @Header("x-scenario-name") String scenario);

    //课程参与记录（分页）
    //我的 -- 进行中的课程
    @GET("/v1/course_purview_record/list")
    Observable<BaseResult<BaseResultItems<List<LearningCourse>>>> getLearningCourseList(@Query("page") String page, @Query("per_page") String per_page, @Query("sort") String sort, @Header("x-scenario-name") String scenario);


    //课程参与有效记录列表（分页）
    @GET("/v1/course_purview/list")
    Observable<BaseResult<BaseResultItems<List<UPurViewItem>>>> getUnLearnCourseList(@Query("exclude_learned") String exclude_learned, @Query("page") String page, @Query("per_page") String per_page, @Query("purpose") String purpose,@Query("zone_cpy_id") String zone_cpy_id);


    /**
     * All five filters are strings passed through unchanged, so the accepted values of sort,
     * od_type and od_status are whatever the server recognises. Null arguments are dropped from
     * the query string.
     */
    @GET("/v3/goods/order/list")
    Observable<BaseResult<BaseResultItems<List<ProductOrderBean>>>> productOrderList(@Query("sort") String sort, @Query("od_type") String od_type, @Query("page") String page, @Query("per_page") String per_page, @Query("od_status") String od_status);


    //查询 课程价格信息
    @GET("/v1/course_price/info")
    Observable<BaseResult<CoursePriceInfo>> getCoursePriceInfo(@Query("course_code") String course_code, @Query("co_buy_num") String co_buy_num);

    //获取课程 开通条件
    @GET("/v1/course_purview_cur_record/info")
    Observable<BaseResult<CoursePurviewInfo>> getCoursePurviewInfo(@Query("course_id") String course_id, @Query("priv_id") String priv_id);

    //创建课程开通记录
    @FormUrlEncoded
    @POST("/v1/course_purview_record/create")
    Observable<BaseResult<CoursePurviewInfo>> createCoursePurviewRecord(@Field("mlc_course_code") String mlc_course_id, @Field("priv_from") String priv_from, @Field("priv_from_id")String priv_from_id, @Field("mlc_learn_mode") String mlc_learn_mode, @Field("refer_restart_mlc_id") String refer_restart_mlc_id);

    //获取课程开通记录信息
    @GET("/v1.1/course_purview_record/info")
    Observable<BaseResult<CoursePurviewInfo>> getCoursePurviewInfoByMlcId(@Query("mlc_id") String mlc_id);


    //参加课程
    @FormUrlEncoded
    @POST("/v1/course_learn/ticket")
    Observable<BaseResult<CourseLearnTicket>> getCourseStudyTicket(@Field("mlc_id") String mlc_id, @Field("c_item_sid") String c_item_sid);

    //记录课程学习时间和人脸检测时间
    @FormUrlEncoded
    @POST("/v1/course_learn/record")
    Observable<BaseResult<Object>> uploadCourseLearnRecord(@Field("lt_id") int lt_id, @Field("element") String element, @Field("sub_key") String sub_key, @Field("value") String value, @Field("record_time") String record_time, @Field("recognition_score") String recognition_score);


    //查询 课程收藏列表
    @GET("/v1/course/collection/list")
    Observable<BaseResult<BaseResultItems<List<CourseDetailBean>>>> getCourseCollectList(@Query("page") String page, @Query("per_page") String per_page);

    //添加到收藏
    @FormUrlEncoded
    @POST("/v1/course/collection/add")
    Observable<BaseResult<CourseCollectResult>> addCollectCourse(@Field("course_id") String course_id);

    //删除课程收藏
    @FormUrlEncoded
    @POST("/v1/course/collection/remove")
    Observable<BaseResult<Object>> removeCollectCourse(@Field("id") String course_id);

    //查询 课程评论列表
    @GET("/v1/course/score/list")
    Observable<BaseResult<BaseResultItems<List<CourseComment>>>> getCourseCommentList(@Query("page") String page, @Query("per_page") String per_page, @Query("course_id") String course_id);

    //添加课程评论
    @FormUrlEncoded
    @POST("/v1/course/score/add")
    Observable<BaseResult<CourseComment>> addCourseComment(@Field("course_id") String course_id, @Field("score") String score, @Field("expect_score") String expect_score, @Field("duration_score") String duration_score, @Field("help_score")String help_score, @Field("content") String content, @Field("has_check_content_protocol")String has_check_content_protocol);

    //课程笔记列表
    @GET("/v1/course/note/list")
    Observable<BaseResult<BaseResultItems<List<CourseNote>>>> getCourseNoteList(@Query("page") String page, @Query("per_page") String per_page, @Query("course_id") String course_id, @Query("c_item_id") String c_item_id, @Query("mlc_id") String mlc_id, @Query("mlc_priv_id") String mlc_priv_id);
    //添加课程笔记
    @POST("/v1/course/note/add")
    Observable<BaseResult<CourseNote>> addCourseNote(@Body RequestBody body);

    //删除某个课程笔记
    @FormUrlEncoded
    @POST("/v1/course/note/remove")
    Observable<BaseResult<Object>> deleteCourseNoteById(@Field("id") String id);

    //课程留言列表
    @GET("/v1/course/discuss/list")
    Observable<BaseResult<BaseResultItems<List<CourseTalk>>>> getCourseTalkList(@Query("page") String page, @Query("per_page") String per_page, @Query("course_id") String course_id, @Query("mlc_id") String mlc_id, @Query("get_post") String get_post, @Query("post_nums") String post_nums, @Query("mlc_priv_id") String mlc_priv_id);

    //添加课程留言
    @FormUrlEncoded
    @POST("/v1/course/discuss/add")
    Observable<BaseResult<CourseTalk>> addCourseTalk(@Field("course_id") String course_id, @Field("c_item_id") String c_item_id, @Field("mlc_id") String mlc_id, @Field("content") String content);

    //删除课程留言
    @FormUrlEncoded
    @POST("/v1/course/discuss/remove")
    Observable<BaseResult<Object>> deleteCourseTalkById(@Field("id") String id);

    //添加课程留言回复
    @FormUrlEncoded
    @POST("/v1/course/discuss_port/add")
    Observable<BaseResult<CourseTalkChild>> addCourseTalkAnswer(@Field("c_discuss_id") String c_discuss_id, @Field("mlc_id") String mlc_id, @Field("parent_id") String parent_id, @Field("content") String content);

    //删除课程留言回复
    @FormUrlEncoded
    @POST("/v1/course/discuss_port/remove")
    Observable<BaseResult<Object>> deleteCourseTalkAnswerById(@Field("id") String id);

    //课程章节
    @GET("/v1/course_source/info")
    Observable<BaseResult<CourseSource>> getCourseCourse(@Query("course_code") String course_code,  @Query("c_item_sid") int c_item_sid);

    //创建课程章节练习
    @FormUrlEncoded
    @POST("/v1/course_learn_assessment_ticket/create")
    Observable<BaseResult<CourseExerciseBean>> getCourseExerciseData(@Field("mlc_id") String mlc_id, @Field("c_item_sid") String c_item_sid, @Field("course_exam_id") String course_exam_id, @Field("mlc_qtn_id")String mlc_qtn_id, @Field("exam_code")String exam_code);

    //提交课程章节练习
    @POST("/v1/course_learn_assessment_ticket_result/create")
    Observable<BaseResult<CourseExerciseBean>> uploadExerciseAnswer(@Body RequestBody body);

    //查询章节练习结果
    @GET("/v1/course_learn_assessment_ticket_result/info")
    Observable<BaseResult<CourseExerciseBean>> getExerciseResult(@Query("mlc_id") String mlc_id, @Query("c_item_sid") String c_item_sid, @Query("exam_id") String exam_id, @Query("ar_id") String ar_id);

    //查询课程成绩
    @GET("/v1/course_learn_score/info")
    Observable<BaseResult<TranscriptBean>> getTranscriptInfo(@Query("mlc_id") Integer mlc_id);

    //置入可能关联的人
    @GET("/v3/hseman/relation/list")
    Observable<BaseResult<BaseResultItems<List<SaferAssociatedBean>>>> getAssociateList(@Query("page") String page, @Query("per_page") String per_page, @Query("huid") String huid, @Query("company_id") String company_id);

    /**
     * ovr_id is a primitive int, so it is always sent, including a value of 0.
     * attestEnterpriseRecord further down calls the same path with a String id and decodes into
     * VerifyRecordBean instead of VerifyInfoBean.
     */
    @GET("/v3/verify_record/info")
    Observable<BaseResult<VerifyInfoBean>> getVerifyRecordInfo(@Query("ovr_id") int ovr_id);


//******************************************************* 云课堂 ********************************************************

    @GET("/v3/course_learn_home")
    Observable<BaseResult<MyStudyBean>> getMyStudyData();

    //获取用户学习时限
    @GET("/v3/course_learn_home/time")
    Observable<BaseResult<MyStudyBean>> getMyStudyRecordData();

    //安全培训班列表
    @GET("/v4/app-page/course-group")
    Observable<BaseResult<BaseResultItems<List<NewSafetyClassPageBean>>>> getNewSafetyClassPageData(@Query("os") String os);
//*************************************************** 我的 *************************************************************

    @GET("/v3/member/user/info")
    Observable<BaseResult<UserBean>> getUserInfo(@Query("append") String append);

    //获取第三方赋予的个人信息
    @GET("/v4/app-page/user-profile-v2")
    Observable<BaseResult<UserProfileInfo>> getUserProfileV2(@Query("huid") String id);

    //更新个人信息
    @PUT("/v4/app-page/user-profile/{id}")
    Observable<BaseResult<Object>> updatePersonInfo(@Body RequestBody body, @Path("id") String id);

    //删除个人信息
    @HTTP(method = "DELETE", path = "/v4/app-page/user-profile/{id}/record/{sid}", hasBody = true)
    Observable<BaseResult<Object>> deletePersonInfo(@Body RequestBody body, @Path("id") String id, @Path("sid") String sid);

    //创建个人信息
    @POST("/v4/app-page/user-profile-v2")
    Observable<BaseResult<Object>> createUserProfileV2(@Body RequestBody body);

    //获取第三方赋予的企业信息
    @GET("/v4/app-page/company-profile-v2")
    Observable<BaseResult<CompanyProfileInfo>> getCompanyProfileV2(@Query("company_id") String id);

    /**
     * This is another /v3/page_info variant. The id query picks the page, and the reply is decoded
     * as SaferUsersPagerBean whatever page comes back.
     */
    @GET("/v3/page_info")
    Observable<BaseResult<SaferUsersPagerBean>> saferUsers(@Query("id") String tag, @Query("last_time") String timestamp);

    /**
     * The single obj query selects whose chat info is returned. A null obj omits the key, and the
     * request then carries no selector at all.
     */
    @GET("/v3/chat/info")
    Observable<BaseResult<IMInfo>> getIMInfo(@Query("obj") String obj);

    /**
     * The payload is a plain List inside BaseResult with no BaseResultItems wrapper and no paging
     * keys, so the whole contact list arrives in one response.
     */
    @GET("/v3/chat/contact_list")
    Observable<BaseResult<List<ImContactBean>>> getContactList();

    /**
     * The Java parameter objId is sent as the form field obj. postRemoveOnBlack below uses the
     * same field name, so the same id value works for both directions.
     */
    @FormUrlEncoded
    @POST("/v3/chat/add_to_black")
    Observable<BaseResult<Object>> postAddToBlack(@Field("obj") String objId);

    /**
     * This undoes postAddToBlack. It posts the same single obj field to a different path, and its
     * reply carries only the envelope.
     */
    @FormUrlEncoded
    @POST("/v3/chat/remove_on_black")
    Observable<BaseResult<Object>> postRemoveOnBlack(@Field("obj") String objId);

    //	修改密码（个人中心）
    @FormUrlEncoded
    @POST("/v3/account/password/change")
    Observable<BaseResult<Object>> postUpdatePwd(@Field("old_password") String oldPwd, @Field("new_password") String newPwd);

    //	修改密码（个人中心）
    @FormUrlEncoded
    @POST("/v3/account/password/change")
    Observable<BaseResult<Object>> postUpdatePwd(@Field("app_encrypt_code") String app_encrypt_code);

    //	修改用户信息
    @POST("/v3/member/user/info/update")
    Observable<BaseResult<Object>> updateUserInfo(@Body RequestBody body);


    Observable<BaseResult<CompanyBean>> getCompanyInfo();

    //我的证书
    @GET("/v3/course_certificate/list")
    Observable<BaseResult<BaseResultItems<List<CertificateBean>>>> getMyCertificate(@Query("page") Integer page, @Query("per_page") Integer per_page, @Query("mcc_belong_uid") String mcc_belong_uid);

    //我的其他证书
    @GET("/v3/course_other_certificate/list")
    Observable<BaseResult<BaseResultItems<List<OtherCertificateBean>>>> getOtherCertificate(@Query("page") Integer page, @Query("per_page") Integer per_page, @Query("hmc_huid") String hmc_huid);

    //查询证书详情
    @GET("/v3/certificate/info")
    Observable<BaseResult<CertificateBean>> checkCertificate(@Query("code") String code);

    //增加证书
    @POST("/v3/course_other_certificate/create")
    Observable<BaseResult<Object>> uploadOtherCertificate(@Body RequestBody body);

    //删除证书
    @POST("/v3/course_other_certificate/del")
    Observable<BaseResult<Object>> deleteOtherCertificate(@Body RequestBody body);

    //功能反馈
    @POST("/v1/help/feedback")
    Observable<BaseResult<Object>> postFeedBack(@Body RequestBody body);

    /**
     * v1 report. postOtherReport posts to /v1.1/help/report with the same body shape type.
     */
    @POST("/v1/help/report")
    Observable<BaseResult<Object>> postReport(@Body RequestBody body);

    //其他举报
    @POST("/v1.1/help/report")
    Observable<BaseResult<Object>> postOtherReport(@Body RequestBody body);

    //检测更新
    @GET("/v1/client/version/lastest")
    Observable<BaseResult<AppUpdateResult>> appUpdate();

    /**
     * The first int argument becomes the page query and the second becomes per_page, as the
     * annotations decide, whatever the parameter names say. Both are primitives and therefore
     * always present; only a null growthWay is omitted.
     */
    @GET("/v3/growth/list")
    Observable<BaseResult<BaseResultItems<List<ExpItem>>>> getExpList(@Query("growth_way") String growthWay, @Query("page") int pageSize, @Query("per_page") int pageNum);

    //重置密码
    @FormUrlEncoded
    @POST("/v3/account/password/reset_by_mobile")
    Observable<BaseResult<Object>> postResetByPhone(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code);

    /**
     * This is a single lookup by id that returns TransferBean inside BaseResult. A null id leaves
     * the request with no id key.
     */
    @GET("/v4/admin_transfer/info")
    Observable<BaseResult<TransferBean>> transferNotes(@Query("id") String id);

    //重置密码
    @FormUrlEncoded
    @POST("/v3/account/password/reset_by_email")
    Observable<BaseResult<Object>> postResetByEmail(@Field("email") String email, @Field("password") String password, @Field("code") String code);

    //邮箱code是否有效
    @GET("/v3/account/email_code/check")
    Observable<BaseResult<Object>> postCheckEmailCode(@Query("active_type") String active_type, @Query("email") String email, @Query("code") String code, @Query("sort") String sort);

    //电话code是否有效
    @GET("/v3/account/mobile_code/check")
    Observable<BaseResult<Object>> postCheckPhoneCode(@Query("active_type") String active_type, @Query("mobile") String mobile, @Query("code") String code, @Query("sort") String sort);

    //电话code是否有效
    @GET("/v3/account/mobile_code/check")
    Observable<BaseResult<Object>> postCheckPhoneCode(@Query("app_encrypt_code") String app_encrypt_code);

    //更换电话
    @FormUrlEncoded
    @POST("/v3/account/mobile/change")
    Observable<BaseResult<Object>> postUpdatePhone(@Field("cancel_code") String old_code, @Field("mobile") String mobile, @Field("binding_code") String new_code);

    //更换邮箱
    @FormUrlEncoded
    @POST("/v3/account/email/change")
    Observable<BaseResult<Object>> postUpdateEmail(@Field("cancel_code") String old_code, @Field("email") String email, @Field("binding_code") String new_code);

    //账号-解除绑定
    @FormUrlEncoded
    @POST("/v3/account/oauth/cancel")
    Observable<BaseResult<Object>> unbindOauth(@Field("binding_type") String type);

    //绑定电话
    @FormUrlEncoded
    @POST("/v3/account/mobile/bind")
    Observable<BaseResult<Object>> postBindPhone(@Field("mobile") String mobile, @Field("code") String code);

    //绑定邮箱
    @FormUrlEncoded
    @POST("/v3/account/email/bind")
    Observable<BaseResult<Object>> postBindEmail(@Field("email") String email, @Field("code") String code);

    //获取电话验证码
    @FormUrlEncoded
    @POST("/v3/account/mobile_code/send")
    Observable<BaseResult<Object>> postPhoneCode(@Field("active_type") String active_type, @Field("mobile") String mobile, @Field("sort") String sort,@Field("op") String op);


    //获取邮箱验证码
    @FormUrlEncoded
    @POST("/v3/account/email_code/send")
    Observable<BaseResult<Object>> postEmailCode(@Field("active_type") String active_type, @Field("email") String email, @Field("sort") String sort);

    //获取系统消息
    @GET("/v3/notification/list")
    Observable<BaseResult<MyMessageBean>> getMessageList(@Query("page") String offset, @Query("per_page") String pageSize, @Query("tpl_type") String tpl_type);

    //更新消息状态
    @POST("/v3/notification/update_status_to_read")
    Observable<BaseResult<Object>> updateStatusToRead(@Body HashMap<String, String> id);

    //更新消息状态
    @FormUrlEncoded
    @POST("/v3/notification/update_status_to_read_all")
    Observable<BaseResult<Object>> updateStatusToReadAll(@Field("tpl_type") String tpl_type);

    //地址-获取地址信息
    @GET("/v1/base/storage/location")
    Observable<BaseResult<YwpAddressBean>> getLocationData();

    /**
     * This is the first of four reference-data lookups under /v1/base/storage/ (industry,
     * profession, classification and file_format). Each takes no arguments and returns its whole
     * list directly inside BaseResult, without the BaseResultItems paging wrapper used elsewhere.
     */
    @GET("/v1/base/storage/industry")
    Observable<BaseResult<List<IndustryBean>>> getIndustryData();

    /**
     * This has the same shape as getIndustryData; only the path segment and the element type
     * differ.
     */
    @GET("/v1/base/storage/profession")
    Observable<BaseResult<List<ProfessionBean>>> getProfessionData();

    /**
     * This has the same shape as the two storage lookups above, with the list decoded as
     * ClassificationBean elements.
     */
    @GET("/v1/base/storage/classification")
    Observable<BaseResult<List<ClassificationBean>>> getClassificationData();

    /**
     * This is the last of the storage lookups. Its FileFormatBean elements arrive as one unpaged
     * list.
     */
    @GET("/v1/base/storage/file_format")
    Observable<BaseResult<List<FileFormatBean>>> getFileFormatData();

    //更新用户头像
    @FormUrlEncoded
    @POST("/v1/member/user/update_avatar")
    Observable<BaseResult<Object>> updateHeadIcon(@Field("avatar_file_01") String fileId);

    //实名认证更新
    @FormUrlEncoded
    @POST("/v1/member/identity")
    Observable<BaseResult<Object>> updateRealName(@Field("realname") String realName, @Field("cert_photo") String photoId);

    /**
     * The appeal content lives entirely in the caller-built RequestBody. The reply carries no
     * typed data beyond the BaseResult envelope.
     */
    @POST("/v1/help/file_appeal")
    Observable<BaseResult<Object>> appealFile(@Body RequestBody body);

    //建议反馈问题
    @GET("/v1/help/reason_list")
    Observable<BaseResult<List<ReasonItem>>> getReasonList(@Query("sort") String sort);

    //签到信息
    @POST("/v1/member/signature/record")
    Observable<BaseResult<SignInfo>> signIn();

    //我的积分
    @GET("/v1/integral/list")
    Observable<BaseResult<BaseResultItems<List<IntegralItem>>>> getIntegralList(@Query("integral_way") String type, @Query("page") String page, @Query("per_page") String per_page);

    //分享回调
    @FormUrlEncoded
    @POST("/v1/share_action/create")
    Observable<BaseResult<Object>> createShareAction(@Field("action_code") String action_code, @Field("param1") String param1, @Field("detail") String detail);

    /**
     * channel_id is a primitive int, so it is always written into the form body. A value of 3, for
     * example, goes out as channel_id=3.
     */
    @FormUrlEncoded
    @POST("/v1/statistics/intro_channel")
    Observable<BaseResult<Object>> postRegIntroChannel(@Field("channel_id") int channel_id);

    /**
     * The bind request body is built by the caller. On success the reply decodes into
     * SessionInfoBean, the same type the login endpoints further down return.
     */
    @POST("/v3/account/oauth/bind_by_password")
    Observable<BaseResult<SessionInfoBean>> bindOauthByPsw(@Body RequestBody body);

    /**
     * This /v1 variant shares its last path segment with postRegByMobileAndBind's /v3 path, but it
     * decodes its reply as plain Object, so it yields no session data.
     */
    @POST("/v1/account/oauth/bind_by_reg")
    Observable<BaseResult<Object>> bindOauthByRegist(@Body RequestBody body);

    /**
     * This is the /v3 counterpart of bindOauthByRegist. Its reply is decoded into SessionInfoBean
     * rather than Object.
     */
    @POST("/v3/account/oauth/bind_by_reg")
    Observable<BaseResult<SessionInfoBean>> postRegByMobileAndBind(@Body RequestBody body);

    /**
     * Mobile registration takes a caller-built body and, like the other account calls here, yields
     * SessionInfoBean.
     */
    @POST("/v3/account/reg/by_mobile")
    Observable<BaseResult<SessionInfoBean>> postRegByMobile(@Body RequestBody body);

    /**
     * The binding data travels entirely in the body, and the reply is only the envelope.
     */
    @POST("/v3/account/oauth/bind_by_session")
    Observable<BaseResult<Object>> bindOauthBySession(@Body RequestBody body);

    /**
     * This returns the raw ResponseBody instead of a BaseResult, so the caller must read and parse
     * the bytes itself. Per OkHttp's rules, the caller must also close the body or consume it
     * fully to release the connection.
     */
    @GET("/v3/account/oauth/info")
    Observable<ResponseBody> getOauthInfo(@Query("appid") String appid, @Query("uniqueid") String uniqueid, @Query("type") String type);

    /**
     * This also returns a raw ResponseBody, so the caller parses the login reply itself. appid,
     * uniqueid and type go out as form fields under the same names getOauthInfo uses as query
     * keys.
     */
    @FormUrlEncoded
    @POST("/v3/account/login/by_oauth")
    Observable<ResponseBody> loginByOauth(@Field("appid") String appid, @Field("uniqueid") String uniqueid, @Field("type") String type);

    /**
     * This binds by mobile code using a caller-built body. The reply is decoded only as the
     * envelope.
     */
    @POST("/v3/account/oauth/bind_by_mobile_code")
    Observable<BaseResult<Object>> bindOauthByPhoneCode(@Body RequestBody body);

    /**
     * This uses the same path as getVerifyRecordInfo, but ovr_id is a String here, so a null omits
     * the key. The reply is decoded as VerifyRecordBean.
     */
    @GET("/v3/verify_record/info")
    Observable<BaseResult<VerifyRecordBean>> attestEnterpriseRecord(@Query("ovr_id") String record_id);

    /**
     * There is no page key on this list. Its position is given by last_hc_id, which is dropped
     * when null, together with per_page. hc_module and hc_module_id choose which item's comments
     * are listed.
     */
    @GET("/v3/comment/list")
    Observable<BaseResult<BaseResultItems<List<ProductCommentBean>>>> commentList(@Query("last_hc_id") String last_hc_id,
                                                                                  @Query("per_page") String per_page,
                                                                                  @Query("hc_module") String hc_module,
                                                                                  @Query("hc_module_id") String hc_module_id,
                                                                                  @Query("hc_sort") String hc_sort);
    //课程学员管理
    @GET("/v3/company_course/list")
    Observable<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>> companyCourseList(@Query("company_id") String company_id,
                                                                                  @Query("filter") String filter,
                                                                                  @Query("page_option") String page_option,
                                                                                  @Query("page") String page,
                                                                                  @Query("per_page") String per_page,
                                                                                  @Query("merge_unused_plan_id_count") String merge_unused_plan_id_count
    );

    /**
     * The parameter named company_id is sent under the query key id, because the annotation sets
     * the key. The closing parenthesis on its own line is only layout.
     */
    @GET("/v3/company_learn_plan/course_list")
    Observable<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>> companyCourseListInEdit(@Query("id") String company_id
    );

    //被邀请的人员列表
    @GET("/v3/company_employee_join/list")
    Observable<BaseResult<BaseResultItems<List<JoinPersonnelBean>>>> companyInviteList(@Query("huid") String huid,
                                                                                       @Query("page") String page,
                                                                                       @Query("per_page") String per_page,
                                                                                       @Query("join_type") String join_type,
                                                                                       @Query("status") String status,
                                                                                       @Query("phone") String phone);


    /**
     * The file is looked up by its hash, which is sent as file_hash. The Java parameter name key
     * has no effect on the query key.
     */
    @GET("/v1/upload/info_by_hash")
    Observable<BaseResult<FileInfo>> getInfoByHash(@Query("file_hash") String key);


    //删除部门列表
    @FormUrlEncoded
    @POST("/v4/company_department/delete")
    Observable<BaseResult<Object>> deleteSubsidiary(@Field("id") String id,@Field("company_id") String company_id);

    //添加部门成员列表
    @FormUrlEncoded
    @POST("/v4/company_department/employee_join")
    Observable<BaseResult<Object>> departmentAdd(@Field("id") String id,@Field("company_id") String company_id,@Field("employee_ids") String employee_ids);

    //删除部门成员列表
    @FormUrlEncoded
    @POST("/v4/company_department/employee_delete")
    Observable<BaseResult<Object>> departmentRemove(@Field("id") String id,@Field("company_id") String company_id,@Field("employee_ids") String employee_ids);

    //新增部门列表
    @FormUrlEncoded
    @POST("/v4/company_department/create")
    Observable<BaseResult<resultID>> addSubsidiary(@Field("parent_id") Integer parent_id, @Field("name") String name, @Field("company_id") String company_id);

    //修改部门名称
    @FormUrlEncoded
    @POST("/v4/company_department/update")
    Observable<BaseResult<Object>> editCompanyName(@Field("id") String id,  @Field("name") String name);

    //创建小组
    @POST("/v4/study_plan/create")
    Observable<BaseResult<CourseOrderBean>> addStudyPlay(@Body RequestBody body);

    //更新小组信息
    @POST("/v4/study_plan/update")
    Observable<BaseResult<CourseOrderBean>> updateStudyPlan(@Body RequestBody body);

    //获取课程学习小组
    @GET("/v4/study_plan/list")
    Observable<BaseResult<BaseResultItems<List<StudyPlanDetailBean>>>> getStudyPlayList(@Query("page") Integer page, @Query("per_page") Integer per_page, @Query("company_id") Integer company_id,@Query("huid") Integer huid,@Query("zone_id") Integer zone_id,@Query("dp01_huid") String dp01_huid,@Query("train_type") String train_type,@Query("plan_type") String plan_type);


    //小组信息通知消息列表
    @GET("/v1/company_learn_plan_notify/list")
    Observable<BaseResult<BaseResultItems<List<StudyPlayNoticeBean>>>> getStudyPlayNotifyList(@Query("page") String page, @Query("per_page") String per_page, @Query("type") String type, @Query("status") Integer status,@Query("plan_id") int plan_id,@Query("zone_id") String zone_id);

    /**
     * plan_id is an Integer, so a null omits that field from the form body instead of sending an
     * empty value. type and message are sent alongside it.
     */
    @FormUrlEncoded
    @POST("/v1/company_learn_plan_notify/create")
    Observable<BaseResult<Object>> createNotify(@Field("plan_id") Integer plan_id, @Field("type") String type, @Field("message") String message);

    //获取小组下所有成员
    @GET("/v4/study_plan_member/list")
    Observable<BaseResult<BaseResultItems<List<EmployeeItemBean>>>> getStudyPlanMemberList(@Query("company_id") String company_id,
                                                                                  @Query("plan_id") String plan_id, @Query("page") String page, @Query("per_page") String per_page,
                                                                                  @Query("sort_type") String sort_type, @Query("without_dp_huid") String without_dp_huid);

    //小组名单
    @GET("/v4/study_plan/info")
    Observable<BaseResult<StudyPlanDetailBean>> getStudyPlanDetail(@Query("id") Integer id, @Query("get_more_info") Integer get_more_info,@Query("read_status") String read_status,@Query("join_struct_info") String join_struct_info);

    //小组 查询某个员工学习的具体课程
    @GET("/v1/company_employee_course/list")
    Observable<BaseResult<List<Course>>> getStudyPlanMemberCourseList(@Query("id") String employee_huid, @Query("type") String type);

    //小组 查询小组安排的试卷
    @FormUrlEncoded
    @POST("/v3/assessment/ticket/create")
    Observable<BaseResult<CourseExerciseBean>> getStudyPlanQuestionnaire(@Field("exam_code") String exam_code);

    //小组 获取个人小组信息
    @GET("/v3/member_learn_plan/list")
    Observable<BaseResult<BaseResultItems<List<StudyPlanDetailBean>>>> getStudyPlanPersonList(@Query("page") Integer page, @Query("per_page") Integer per_page, @Query("join_user_pass_info") String join_user_pass_info,@Query("search_type") String search_type);

    /**
     * The members to remove are described entirely by the caller's RequestBody, and the reply is
     * only the envelope.
     */
    @POST("/v4/study_plan_member/delete")
    Observable<BaseResult<Object>> deleteStudyPlanMember(@Body RequestBody body);

    //获取部门下的员工信息
    @GET("/v4/company_employee/list")
    Observable<BaseResult<BaseResultItems<List<EmployeeItemBean>>>> getEmployeeList(@Query("department_id") String department_id,@Query("refer_department_id") String refer_department_id,
                                                                                    @Query("department_mode") String department_mode,@Query("position_id") String position_id,
                                                                                    @Query("refer_position_id") String refer_position_id,@Query("position_mode") String position_mode,
                                                                                    @Query("company_id") String company_id,@Query("per_page") String per_page,@Query("huid") String huid,
                                                                                    @Query("sort_type") String sort_type,@Query("page") String page);

    //按部门/岗位名称、编码、层级和关键字查询员工
    @GET("/v4/company_employee/list")
    Observable<BaseResult<BaseResultItems<List<EmployeeItemBean>>>> getEmployeeListByName(@Query("department_name") String department_name, @Query("department_code") String department_code,
                                                                                          @Query("department_level") String department_level, @Query("position_name") String position_name,
                                                                                          @Query("position_code") String position_code, @Query("position_level") String position_level,
                                                                                          @Query("company_id") String company_id, @Query("keyword") String keyword, @Query("sort_type") String sort_type);



    //获取部门人员
    @GET("/v4/company_department/list")
    Observable<BaseResult<BaseResultItems<List<Object>>>> getDepartmentNum(@Query("company_id") String huid,@Query("strict_name") String strict_name,@Query("per_page") String per_page,@Query("page") String page);


    /**
     * This overloads departmentList(company_id, as_tree) further down. Both share the path and
     * result type, but each sends only its own query keys: company_id, per_page and parent_id
     * here.
     */
    @GET("/v4/company_department/list")
    Observable<BaseResult<BaseResultItems<List<DepartmentItemBean>>>> departmentList(@Query("company_id") String company_id,@Query("per_page") String per_page,@Query("parent_id") String parent_id);


    /**
     * All six filters are optional strings, no_page among them. Any argument given as null is
     * omitted, so a call can filter by any subset.
     */
    @GET("/v3/company_learn_apply/list")
    Observable<BaseResult<BaseResultItems<List<StudyApplyBean>>>> learnApplyList(@Query("page") String page, @Query("per_page") String per_page, @Query("no_page") String no_page, @Query("course_id")String course_id, @Query("huid") String huid, @Query("status") String status);

    //创建课程申请
    @FormUrlEncoded
    @POST("/v1/company_learn_apply/create")
    Observable<BaseResult<Object>> applyStudy(@Field("course_id") Integer course_id, @Field("cpriv_from_type") String cpriv_from_type);
    /**
     * An apply record is updated by id. The action string is passed through unchanged, so its
     * accepted values are set by the server.
     */
    @FormUrlEncoded
    @POST("/v1/company_learn_apply/update")
    Observable<BaseResult<Object>> updateApplyStudy(@Field("id") String id, @Field("action") String action);

    /**
     * id is an Integer, so a null id omits the query and the request reaches the server with no id
     * at all.
     */
    @GET("/v1/company_learn_apply/info")
    Observable<BaseResult<ApplyStudyDetailBean>> applyStudyDetail(@Query("id") Integer id);


    /**
     * company_id and id are primitive ints and always sent. staff_number and realname are dropped
     * from the form when null.
     */
    @FormUrlEncoded
    @POST("/v4/company_employee/update")
    Observable<BaseResult<Object>> setStructureAdmin(@Field("company_id") int company_id, @Field("id") int id, @Field("staff_number") String staff_number, @Field("realname") String realname);


    /**
     * id is a primitive int and always present in the URL. path_mode is optional and omitted when
     * null.
     */
    @GET("/v4/company_employee/info")
    Observable<BaseResult<PeopleBean>> peopleInfo(@Query("id") int id,@Query("path_mode") String path_mode);

    //移除成员
    @FormUrlEncoded
    @POST("/v4/company_employee/delete")
    Observable<BaseResult<Object>> removePeople(@Field("id") Integer id, @Field("company_id") String company_id);

    //成员主动退出
    @POST("/v4/company_employee/quit")
    Observable<BaseResult<Object>> quitPeople();


    /**
     * The company's updated data is entirely in the caller-built RequestBody.
     */
    @POST("/v3/company/update")
    Observable<BaseResult<Object>> updateCompany(@Body RequestBody body);

    //查找企业
    @GET("/v4/company/list")
    Observable<BaseResult<BaseResultItems<List<CompanyInfoBean>>>> searchPartnerCompany(@Query("admin_binding_mobile") String admin_binding_mobile);

    @FormUrlEncoded
    @POST("/v1/company_course_customized/apply")
    Observable<BaseResult<Object>> customizedCourse(@FieldMap Map<String, Object> params);

    //修改岗位
    @FormUrlEncoded
    @POST("/v4/company_position/update")
    Observable<BaseResult<Object>> editCompanyPositionName(@Field("id") String id, @Field("name") String name);


    //企业加入或审核信息
    @GET("/v4/company_employee/join_info")
    Observable<BaseResult<InvitationInfo>> applyInfo(@Query("id") String id);

    //个人更改申请信息
    @FormUrlEncoded
    @POST("/v4/g_apply_form/update")
    Observable<BaseResult<CompanyUpdateBean>> applyUpdate(@Field("id") String id,@Field("gaf_check_status") String gaf_check_status);


    ///v3/member_check_project/list  监督员获取检查列表
    @GET("/v3/member_check_project/list")
    Observable<BaseResult<BaseResultItems<List<InspectionDetailBean>>>> getMemberInspectionManageList(@Query("page") String page,
                                                                                                      @Query("per_page") String per_page,
                                                                                                      @Query("cp_exec_status") String cp_exec_status,
                                                                                                      @Query("cp_status") String cp_status,
                                                                                                      @Query("is_manager") String is_manager,
                                                                                                      @Query("cp_sort_type") String cp_sort_type,
                                                                                                      @Query("show_read") String show_read);


    /**
     * The apply inform is created from a caller-built body. The matching edit and delete calls
     * further down also take whole bodies rather than single fields.
     */
    @POST("/v3/prefecture_notify/create")
    Observable<BaseResult<Object>> publishApplyInform(@Body RequestBody body);
    /**
     * has_check_content_protocol travels as a plain string form field next to the comment content.
     * The created comment comes back decoded as ProductCommentBean.
     */
    @FormUrlEncoded
    @POST("/v3/comment/create")
    Observable<BaseResult<ProductCommentBean>> createComment(@Field("hc_module") String hc_module,
                                                             @Field("hc_module_id") String hc_module_id,
                                                             @Field("hc_content") String hc_content,
                                                             @Field("has_check_content_protocol") String has_check_content_protocol);

    /**
     * The path names a toggle and the request carries only the id, so the request does not say
     * which state is wanted. The returned LikeProductBean is the only indication of the resulting
     * state.
     */
    @FormUrlEncoded
    @POST("/v3/document/like/toggle")
    Observable<BaseResult<LikeProductBean>> likeProduct(@Field("id") String id);

    /**
     * This is the collection counterpart of likeProduct. The request holds just the id, and
     * CollectBean in the reply reports the outcome.
     */
    @FormUrlEncoded
    @POST("/v3/document/collection/toggle")
    Observable<BaseResult<CollectBean>> collectProduct(@Field("id") String id);

    /**
     * page and per_page are Integers here, unlike the string paging most list calls use. A null
     * for either is omitted from the query.
     */
    @GET("/v3/cert/learn_plan/list")
    Observable<BaseResult<BaseResultItems<List<CertificateBean>>>> getMyStudyPlanCert(@Query("page") Integer page, @Query("per_page") Integer per_page,@Query("huid") String huid,@Query("upc_type") String upc_type);

    ///v4/cpy-pck-course/list 查询课程列表
    @GET("/v4/cpy-pck-course/list")
    Observable<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>> companyPckList(@Query("per_page") String per_page, @Query("cpc_pck_type") Integer cpc_pck_type);

    /**
     * This overloads companyPckList. The two-argument version above sends per_page and an Integer
     * cpc_pck_type and decodes PurchaseCourseItemBean, while this one sends paging plus filter
     * queries and decodes CourseDetailBean.
     */
    @GET("/v4/cpy-pck-course/list")
    Observable<BaseResult<BaseResultItems<List<CourseDetailBean>>>> companyPckList(@Query("page") String page, @Query("per_page") String per_page,
                                                                                        @Query("course_industry_id") String course_industry_id,
                                                                                        @Query("course_classification_id")String course_classification_id,
                                                                                        @Query("course_title") String course_title,
                                                                                        @Query("join_price") String join_price);

    //删除资料库课程
    @FormUrlEncoded
    @POST("/v4/cpy-pck-course/delete")
    Observable<BaseResult<Object>> deleteCourseInLibrary(@Field("id") String id);

    /**
     * A course is added to the library by cpc_course_id, and the reply is decoded as
     * CourseDetailBean. deleteCourseInLibrary above removes entries by a separate id field.
     */
    @FormUrlEncoded
    @POST("/v4/cpy-pck-course/create")
    Observable<BaseResult<CourseDetailBean>> selectCourseInLibrary(@Field("cpc_course_id") String cpc_course_id);

    /**
     * id is an Integer form field, so a null id is left out of the form body.
     */
    @FormUrlEncoded
    @POST("/v4/study_plan/delete")
    Observable<BaseResult<Object>> deleteStudyPlan(@Field("id") Integer id);

    /**
     * This shares its path with getUserInspectInfo further down. This variant sends no type query
     * and decodes into CourseInspectInfoBean rather than CourseInspectInfo.
     */
    @GET("/v4/user/course_inspect_info")
    Observable<BaseResult<CourseInspectInfoBean>> courseInspectInfo();

    /**
     * The payload is typed as Object, so callers get no typed fields from this reply beyond the
     * envelope.
     */
    @GET("/v4/user/user_check_mode_face_info")
    Observable<BaseResult<Object>> getFaceCheckInfo();

    /**
     * The four filters are strings passed through unchanged, join_purchase_detail included. Nulls
     * are omitted.
     */
    @GET("/v4/partner_contract/list")
    Observable<BaseResult<BaseResultItems<List<PartnerContactBean>>>> getPartnerContractList(@Query("page")String page,
                                                                                             @Query("per_page")String per_page,
                                                                                             @Query("pc_partner")String pc_partner,
                                                                                             @Query("join_purchase_detail")String join_purchase_detail);

    ///v4/hazard/status 安全事件
    @POST("/v4/hazard/status")
    Observable<BaseResult<Object>> publishTrouble(@Body RequestBody body);


    ///v4/self-check-reply/status 自查任务
    @POST("/v4/self-check-reply/status")
    Observable<BaseResult<Object>> publishSelfCheck(@Body RequestBody body);

    /**
     * This lists self-check projects. The filter strings go straight into the query, and like the
     * other check lists it pages with string page and per_page values.
     */
    @GET("/v4/self-check-project/list")
    Observable<BaseResult<BaseResultItems<List<InspectionDetailBean>>>> getSelfCheckProjectList(@Query("page") String page,
                                                                                                 @Query("per_page")String per_page,
                                                                                                 @Query("cp_search_type")String cp_search_type,
                                                                                                 @Query("cp_status")String cp_status,
                                                                                                 @Query("cp_master_huid")String cp_master_huid,
                                                                                                 @Query("show_read")String show_read);


    /**
     * One self-check task is fetched by id and decoded as InspectionTaskBean, the same type the
     * check_project_task detail calls use.
     */
    @GET("/v4/self-check-task/info")
    Observable<BaseResult<InspectionTaskBean>> getSelfCheckTaskDetail(@Query("id") String id);

    /**
     * cptr_cp_id selects the project whose replies are listed. cptr_easy_status,
     * self_cptr_sort_type and is_read narrow or order the list, and any of them left null is
     * dropped.
     */
    @GET("/v4/self-check-reply/list")
    Observable<BaseResult<BaseResultItems<List<CptReply>>>> getSelfCheckTaskList(@Query("page") String page, @Query("per_page") String per_page, @Query("cptr_easy_status") String cptr_easy_status,@Query("cptr_cp_id") String cptr_cp_id, @Query("self_cptr_sort_type") String self_cptr_sort_type,@Query("is_read") String is_read);

    /**
     * The detail for one self-check reply is decoded as CptReply, the same bean the hazard and
     * check-reply detail calls below return.
     */
    @GET("/v4/self-check-reply/info")
    Observable<BaseResult<CptReply>> getSelfCheckTaskReplyDetail(@Query("id") String id);

    /**
     * Hazard lists decode CptReply elements as well, so hazards and check replies share one bean
     * type.
     */
    @GET("/v4/hazard/list")
    Observable<BaseResult<BaseResultItems<List<CptReply>>>> getTroubleList(@Query("page") String page, @Query("per_page") String per_page, @Query("cpta_type") String cpta_type,@Query("cptr_sort_type") String cptr_sort_type);


    /**
     * is_read is sent together with id. Its accepted values, and any effect it has, are decided by
     * the server.
     */
    @GET("/v4/hazard/info")
    Observable<BaseResult<CptReply>> getTroubleDetail(@Query("id") String id,@Query("is_read") String is_read);


    /**
     * This lists hazards by cpc. cpc_huid and cpc_read_status filter, and cptr_sort_type orders;
     * each is omitted when null.
     */
    @GET("/v4/hazard/list_by_cpc")
    Observable<BaseResult<BaseResultItems<List<CptReply>>>> getTroubleCheckList(@Query("page") String page, @Query("per_page") String per_page, @Query("cpc_huid")String cpc_huid, @Query("cpc_read_status")String cpc_read_status,@Query("cptr_sort_type")String cptr_sort_type);


    /**
     * This is the _by_cpc twin of getTroubleDetail, with the same two query keys and the same
     * CptReply result.
     */
    @GET("/v4/hazard/info_by_cpc")
    Observable<BaseResult<CptReply>> getTroubleCheckCopyDetail(@Query("id") String id,@Query("is_read") String is_read);


    ///v4/public-check-reply/status 更改监督查看的检查项状态
    @POST("/v4/public-check-reply/status")
    Observable<BaseResult<Object>> closeTrouble(@Body RequestBody body);

    /**
     * There are seven string filters for public check projects. statis_submit_info and show_read
     * are passed through unchanged, and null values are dropped.
     */
    @GET("/v4/public-check-project/list")
    Observable<BaseResult<BaseResultItems<List<InspectionDetailBean>>>> getTroubleProjectList(@Query("page") String page, @Query("per_page") String per_page, @Query("is_manager") String is_manager,@Query("cp_search_type") String cp_search_type,
                                                                                              @Query("cp_master_huid")String cp_master_huid,@Query("statis_submit_info")String statis_submit_info,@Query("show_read") String show_read);


    /**
     * Of the reply lists here, this one takes the most filters: status, master huid, search type,
     * project id, read flag and sort order. Each is omitted when passed as null.
     */
    @GET("/v4/public-check-reply/list")
    Observable<BaseResult<BaseResultItems<List<CptReply>>>> getTroubleReplyList(@Query("page") String page, @Query("per_page") String per_page,
                                                                                 @Query("cptr_easy_status") String cptr_easy_status,
                                                                                 @Query("cp_master_huid")String cp_master_huid,
                                                                                 @Query("cp_search_type") String cp_search_type,
                                                                                 @Query("cptr_cp_id") String cptr_cp_id,
                                                                                 @Query("is_read") String is_read,
                                                                                 @Query("cptr_sort_type") String cptr_sort_type);


    /**
     * Only company_id is sent, so the category list for that company comes back inside
     * BaseResultItems with no paging arguments.
     */
    @GET("/v4/manager/hazard-cate/list")
    Observable<BaseResult<BaseResultItems<List<TroubleSortBean>>>> getTroubleSortList(@Query("company_id") String company_id);


    //个人企业组织发布的文件和 其他资料包(分页列表)
    @GET("/v1/hseman/product_list")
    Observable<BaseResult<SaferInfoProductListResult>> getSaferInfoProductList(@Query("uid") String uid, @Query("create_cpy_id") String create_cpy_id, @Query("page") String page, @Query("per_page") String per_page);

    //个人服务列表（分页列表）
    @GET("/v1/hseman/service_list")
    Observable<BaseResult<BaseResultItems<List<ServiceListItem>>>> getSafeServiceList(@Query("page") String page, @Query("per_page") String per_page, @Query("uid") String uid);

    //个人发起的讨论 (分页列表)
    @GET("/v1/hseman/discuss_list")
    Observable<BaseResult<BaseResultItems<List<SaferInfoPubDiscus>>>> getSaferInfoPubTalkList(@Query("uid") String uid, @Query("create_cpy_id") String create_cpy_id, @Query("page") String page, @Query("per_page") String per_page);

    /**
     * This takes the same four parameters as getSaferInfoPubTalkList above but uses its own path
     * and element type, SaferInfoCaYuDiscus.
     */
    @GET("/v1/hseman/discuss_of_participate_list")
    Observable<BaseResult<BaseResultItems<List<SaferInfoCaYuDiscus>>>> getSaferInfoCommentTalkList(@Query("uid") String uid, @Query("create_cpy_id") String create_cpy_id, @Query("page") String page, @Query("per_page") String per_page);

    //小组成员列表
    @GET("/v3/prefecture_study_member/list")
    Observable<BaseResult<BaseResultItems<List<ApplyMemberListBean>>>> getMemberList(@Query("hcsl_id") String hcsl_id, @Query("page") String page, @Query("per_page") String per_page, @Query("apply_status") String apply_status);

    //成员信息
    @GET("/v3/prefecture_study_member/info")
    Observable<BaseResult<ApplyMemberDetaiBean>> getMemberDetail(@Query("id") String id);

    /**
     * Announcement create here, update (editAnnouncement) and delete (deleteAnnouncement) all take
     * a caller-built RequestBody, so their content type and fields are decided where those bodies
     * are built.
     */
    @POST("/v3/prefecture_affiche/create")
    Observable<BaseResult<Object>> publishAnnouncement(@Body RequestBody body);

    /**
     * A single announcement is fetched by id. Its bean type matches the elements of
     * getAnnouncementList.
     */
    @GET("/v3/prefecture_affiche/info")
    Observable<BaseResult<AnnouncementBean>> getAnnouncementDetail(@Query("id") String id);

    /**
     * This lists the announcements of one zone, paged by string page and per_page values.
     */
    @GET("/v3/prefecture_affiche/list")
    Observable<BaseResult<BaseResultItems<List<AnnouncementBean>>>> getAnnouncementList(@Query("page") String page, @Query("per_page") String per_page, @Query("zone_id") String zone_id);

    /**
     * stop_status narrows the inform list for a zone and is omitted when null.
     */
    @GET("/v3/prefecture_notify/list")
    Observable<BaseResult<BaseResultItems<List<ApplyInformBean>>>> getApplyInformList(@Query("page") String page, @Query("per_page") String per_page, @Query("zone_id") String zone_id, @Query("stop_status") String stop_status);

    /**
     * A single apply inform is fetched by id, decoded into the same bean the list above returns
     * per item.
     */
    @GET("/v3/prefecture_notify/info")
    Observable<BaseResult<ApplyInformBean>> getApplyInformDetail(@Query("id") String id);

    // 编辑培训通知
    @POST("/v3/prefecture_notify/update")
    Observable<BaseResult<Object>> editApplyInform(@Body RequestBody body);

    // 删除培训通知
    @POST("/v3/prefecture_notify/del")
    Observable<BaseResult<Object>> deleteApplyInform(@Body RequestBody body);


    ///*********************************************** 问题管理 *************************************************//
    //添加问题
    @FormUrlEncoded
    @POST("/v1/service/question/create")
    Observable<BaseResult<Object>> questionCreate(@Field("service_id") String service_id, @Field("content") String id);

    //删除问题
    @FormUrlEncoded
    @POST("/v1/service/question/delete")
    Observable<BaseResult<Object>> questionDelete(@Field("question_id") String question_id);

    //问题列表
    @GET("/v1/service/question/list")
    Observable<BaseResult<BaseResultItems<List<ServiceAskBean>>>> questionList(@Query("service_id") String service_id, @Query("page") String page, @Query("per_page") String per_page);

    //添加回复
    @FormUrlEncoded
    @POST("/v1/service/question/reply_create")
    Observable<BaseResult<Object>> questionReply(@Field("question_id") String question_id, @Field("content") String id);

    //删除回复
    @FormUrlEncoded
    @POST("/v1/service/question/reply_delete")
    Observable<BaseResult<Object>> deleteQuestionReply(@Field("question_id") String question_id, @Field("reply_id") String reply_id);

    //回复列表
    @GET("/v1/service/question/reply_list")
    Observable<BaseResult<BaseResultItems<List<ServiceAskDetailBean>>>> questionReplyList(@Query("question_id") String question_id);

    //-----------服务订单、服务项----------
    @GET("/v1/course_order/info/{order_num}")
    Observable<BaseResult<CourseOrderDetailBean>> getCourseOrderDetail(@Path("order_num") String order_num);

    /**
     * An order is cancelled by order number, and the reply is decoded as CourseOrderDetailBean,
     * the same type getCourseOrderDetail returns.
     */
    @FormUrlEncoded
    @POST("/v1/course_order/cancel")
    Observable<BaseResult<CourseOrderDetailBean>> cancelCourseOrderByNum(@Field("order_num") String order_num);

    /**
     * sort, page and per_page are strings passed through unchanged. This list has no status
     * filter.
     */
    @GET("/v1/course_order/list")
    Observable<BaseResult<BaseResultItems<List<CourseOrderDetailBean>>>> getCourseOrderList(@Query("sort") String sort, @Query("page") String page, @Query("per_page") String per_page);

    @GET("/v1/service_order/info/{order_num}")
    Observable<BaseResult<ServiceOrderDetail>> getServiceOrder(@Path("order_num") String order_num);

    /**
     * This list pages with Integers. od_query_status is an Integer filter that is omitted when
     * null.
     */
    @GET("/v1/service_order/list")
    Observable<BaseResult<BaseResultItems<List<ServiceOrderBean>>>> getServiceOrderList(@Query("sort") String sort, @Query("page") Integer page, @Query("per_page") Integer per_page, @Query("od_query_status") Integer od_query_status);

    /**
     * action selects the kind of update. adjust_fee and adjust_remark are optional form fields,
     * dropped when null.
     */
    @FormUrlEncoded
    @POST("/v1/service_order/update")
    Observable<BaseResult<Object>> updateServiceOrder(@Field("order_num") String order_num, @Field("action") String action, @Field("adjust_fee") String adjust_fee, @Field("adjust_remark") String adjust_remark);


    //    ******************************************************** 问卷调查 ***************************************************/
    //问卷分页
    @GET("/v3/assessment/exam/list")
    Observable<BaseResult<BaseResultItems<List<QuestionnairListBean>>>> getQuestionnaireList(@Query("page") String page, @Query("per_page") String per_page, @Query("exam_status") String exam_status, @Query("has_refer_counts") String has_refer_counts, @Query("exam_type") String exam_type);

    //    ********************************************************** 新闻 ************************************************ */


    @GET("/v1/news/list")
    Observable<BaseResult<NewsResultBean>> getNewsList(@Query("page") String page, @Query("per_page") String per_page, @Query("sort") String sort, @Query("class_id") String class_id, @Query("info_type") String info_type);

    /**
     * This returns keyword suggestions for a text as a bare List inside BaseResult, without a
     * paging wrapper.
     */
    @GET("/v1/search/keyword_list")
    Observable<BaseResult<List<KeywordBean>>> getKeywordList(@Query("text") String text, @Query("sort") String sort, @Query("per_page") String per_page);

    //    ***************************************************************专家****************************************************
    @GET("/v1/service/search/expert_list")
    Observable<BaseResult<BaseResultItems<List<ExpertItem>>>> getExpertList(@Query("expert_name") String expert_name, @Query("page") String page, @Query("per_page") String per_page);

    /**
     * addPosition below uses the same path. This variant sends parent_id as a String and types the
     * reply as Object, while addPosition sends an Integer parent_id and decodes the reply as
     * resultID.
     */
    @FormUrlEncoded
    @POST("/v4/company_position/create")
    Observable<BaseResult<Object>> addJob(@Field("parent_id") String parent_id, @Field("company_id") String company_id, @Field("name") String name);

    /**
     * The field order differs from addJob, but form fields are keyed by name, so the order has no
     * effect on the request. A null Integer parent_id is omitted.
     */
    @FormUrlEncoded
    @POST("/v4/company_position/create")
    Observable<BaseResult<resultID>> addPosition(@Field("parent_id") Integer parent_id, @Field("name") String name, @Field("company_id") String company_id);

    /**
     * This agrees to a refund on a service order by order number. postAgreeRefund further down is
     * the equivalent under /v1/order.
     */
    @FormUrlEncoded
    @POST("/v1/service_order/refund/agree")
    Observable<BaseResult<Object>> agreeRefund(@Field("order_num") String order_num);

    /**
     * The application travels entirely in the caller's body, and the reply is only the envelope.
     */
    @POST("/v3/prefecture_ex/institution/apply")
    Observable<BaseResult<Object>> applyAgent(@Body RequestBody body);

    /**
     * desc is the optional reason field, and a null desc is left out of the form.
     */
    @FormUrlEncoded
    @POST("/v1/service_order/refund/apply")
    Observable<BaseResult<Object>> applyCancellation(@Field("order_num") String order_num, @Field("desc") String desc);

    /**
     * Member authentication uses a caller-built body, and the reply is typed as Object.
     */
    @POST("/v1/member/user/auth_member")
    Observable<BaseResult<Object>> applyCert(@Body RequestBody body);

    /**
     * This apply call decodes ExplosionProofApplyDemandResultBean. releaseDemand further down
     * posts to user_demand/create and returns only Object.
     */
    @POST("/v3/prefecture_ex/user_demand/apply")
    Observable<BaseResult<ExplosionProofApplyDemandResultBean>> applyDemand(@Body RequestBody body);

    /**
     * The invoice application is carried entirely by the caller's body.
     */
    @POST("/v3/vip/invoice/add")
    Observable<BaseResult<Object>> applyInvoice(@Body RequestBody body);

    /**
     * Only the reason is sent. cancelLogOutApply below reverses the request using a record id
     * instead.
     */
    @FormUrlEncoded
    @POST("/v3/company/delete_apply")
    Observable<BaseResult<Object>> applyLogOutCompany(@Field("apply_reason") String apply_reason);

    /**
     * Three form fields, each prefixed haa_, make up the request, and any that is null is omitted.
     */
    @FormUrlEncoded
    @POST("/v3/course_pkg/abc_pay/create")
    Observable<BaseResult<Object>> applyPackage(@Field("haa_mobile_num") String haa_mobile_num, @Field("haa_name") String haa_name, @Field("haa_package_label") String haa_package_label);

    /**
     * Each entry of the String map becomes a form field. Retrofit throws on a null map, key or
     * value, so every entry must be non-null before the call.
     */
    @FormUrlEncoded
    @POST("/v1/member/withdrawal/bind_bank_card")
    Observable<BaseResult<Object>> bindBankCard(@FieldMap Map<String, String> params);

    /**
     * The single code form field is all this bind request sends.
     */
    @FormUrlEncoded
    @POST("/v1/member/withdrawal/bind_wechat")
    Observable<BaseResult<Object>> bindWxDrawal(@Field("code") String code);

    /**
     * The face course purchase is described entirely by the caller's body.
     */
    @POST("/v3/prefecture_ex/face_course/buy")
    Observable<BaseResult<Object>> buyFaceCourse(@Body RequestBody body);

    /**
     * way selects the purchase mode for hd_id, and both go as form fields. The reply is
     * ProductBuyBean, the same type exchangeProduct returns.
     */
    @FormUrlEncoded
    @POST("/v3/document/buy")
    Observable<BaseResult<ProductBuyBean>> buyProduct(@Field("hd_id") String hd_id, @Field("way") String way);

    /**
     * The service purchase request body is built by the caller.
     */
    @POST("/v3/prefecture_ex/service/buy")
    Observable<BaseResult<Object>> buyService(@Body RequestBody body);

    /**
     * The calculation input is entirely in the caller's body, and the result is decoded as
     * PartnerPrice.
     */
    @POST("/v4/partner_contract/price_calculate")
    Observable<BaseResult<PartnerPrice>> calculatePrice(@Body RequestBody body);

    /**
     * The logout application is withdrawn by id, which reverses applyLogOutCompany.
     */
    @FormUrlEncoded
    @POST("/v3/company/cancel_delete_apply")
    Observable<BaseResult<Object>> cancelLogOutApply(@Field("id") String id);

    /**
     * ovr_id is a primitive int form field, so it is always sent.
     */
    @FormUrlEncoded
    @POST("/v3/verify_record/cancel")
    Observable<BaseResult<Object>> cancelVerifyRecord(@Field("ovr_id") int ovr_id);

    /**
     * postLawCollectStatus further down posts the same lr_id field to this same path with the same
     * CollectBean result. The path names a toggle, so only the reply shows the resulting state.
     */
    @FormUrlEncoded
    @POST("/v4/law_regulation_collect/toggle")
    Observable<BaseResult<CollectBean>> changeLawCollectStatus(@Field("lr_id") String lr_id);

    /**
     * This is the law like toggle. Its LikeProductBean reply type is shared with likeProduct.
     */
    @FormUrlEncoded
    @POST("/v4/law_regulation_like/toggle")
    Observable<BaseResult<LikeProductBean>> changeLawLikeStatus(@Field("lr_id") String lr_id);

    /**
     * This collection list is under /v3 and decodes MyOrderBean elements. getCollectList uses a
     * /v1 path and CollectItem.
     */
    @GET("/v3/collection/list")
    Observable<BaseResult<BaseResultItems<List<MyOrderBean>>>> collectionList(@Query("module") String module, @Query("page") String page, @Query("per_page") String per_page);

    /**
     * There are thirteen optional form fields, and any passed as null is left out of the body. A
     * caller sets only the subset it needs, and gaf_type and gaf_type_id travel alongside.
     */
    @FormUrlEncoded
    @POST("/v4/g_apply_form/create")
    Observable<BaseResult<ApplyResultInfo>> createApply(@Field("gaf_type_id") String gaf_type_id, @Field("gaf_type") String gaf_type,
                                                        @Field("gaf_submit_comment") String gaf_submit_comment, @Field("invite_target_phone") String invite_target_phone,
                                                        @Field("gasf_department_name") String gasf_department_name, @Field("gasf_position_name") String gasf_position_name,
                                                        @Field("gasf_department_id") String gasf_department_id, @Field("gasf_position_id") String gasf_position_id,
                                                        @Field("code") String code, @Field("realname") String realname,
                                                        @Field("gasf_staff_number") String gasf_staff_number,
                                                        @Field("gasf_mail_address") String gasf_mail_address, @Field("gasf_post_names") String gasf_post_names);

    /**
     * This creates a company profile from a body. getCompanyProfileV2 reads from the same path
     * with GET.
     */
    @POST("/v4/app-page/company-profile-v2")
    Observable<BaseResult<Object>> createCompanyProfileV2(@Body RequestBody body);

    /**
     * A custom tag is created, and the reply is decoded as InspectionTagBean, the element type of
     * getCustomTagList.
     */
    @FormUrlEncoded
    @POST("/v3/user_own_tag/create")
    Observable<BaseResult<InspectionTagBean>> createCustomTag(@Field("uot_target_type") String uot_target_type, @Field("uot_tag") String uot_tag);

    /**
     * The inspection is created from a caller-built body, and the new record is decoded as
     * InspectionDetailBean.
     */
    @POST("/v3/check_project/create")
    Observable<BaseResult<InspectionDetailBean>> createInspection(@Body RequestBody body);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/v1/course_learn_inspect/create")
    Observable<BaseResult<Object>> createLearnInspectInfo(@Field("uli_avtar_img_id") String uli_avtar_img_id, @Field("uli_name_cn") String uli_name_cn,
                                                          @Field("uli_name_en") String uli_name_en, @Field("uli_mlc_id") String uli_mlc_id,
                                                          @Field("uli_facemarks") List<List<String>> uli_facemarks);

    /**
     * A product sort is created by title, and the reply is decoded as ProductSortBean, the element
     * type getProductSortList returns.
     */
    @FormUrlEncoded
    @POST("/v3/my_document/user_class/create")
    Observable<BaseResult<ProductSortBean>> createProductSort(@Field("hc_title") String hc_title);

    /**
     * value, hd_id and note go as form fields, and the reply is decoded as RewardBean.
     */
    @FormUrlEncoded
    @POST("/v3/document/reward/create")
    Observable<BaseResult<RewardBean>> createReward(@Field("value") String value, @Field("hd_id") String hd_id, @Field("note") String note);

    /**
     * The score is described entirely by the caller's body.
     */
    @POST("/v1/service/score/create")
    Observable<BaseResult<Object>> createScore(@Body RequestBody body);

    /**
     * gdr_content is the reply text, id the discussion and gdr_reply_tid the reply target. A null
     * field is omitted.
     */
    @FormUrlEncoded
    @POST("/v3/discuss/reply/create")
    Observable<BaseResult<SubjectCommentChildBean>> createSubjectChildComment(@Field("gdr_content") String gdr_content, @Field("id") String id, @Field("gdr_reply_tid") String gdr_reply_tid);

    /**
     * The discussion comment comes from the caller's body and returns SubjectCommentBean, the
     * element type of getSubjectCommentList.
     */
    @POST("/v3/discuss/create")
    Observable<BaseResult<SubjectCommentBean>> createSubjectComment(@Body RequestBody body);

    /**
     * vote_id and vi_id are sent as form fields, and the reply is decoded as VoteBean.
     */
    @FormUrlEncoded
    @POST("/v3/topic/vote/create")
    Observable<BaseResult<VoteBean>> createTopicVote(@Field("vote_id") String vote_id, @Field("vi_id") String vi_id);

    /**
     * This sends the same three field names as createShareAction but to a /v3 path.
     */
    @FormUrlEncoded
    @POST("/v3/user_action/create")
    Observable<BaseResult<Object>> createUserAction(@Field("action_code") String action_code, @Field("param1") String param1, @Field("detail") String detail);

    /**
     * Three methods post one verify_code field to /v3/verify_table/create and differ only in
     * result type. The caller must use the one whose bean matches the verify_code it sends.
     */
    @FormUrlEncoded
    @POST("/v3/verify_table/create")
    Observable<BaseResult<VerifyAgency>> createVerifyAgency(@Field("verify_code") String verify_code);

    /**
     * This has the same path and field as createVerifyAgency but decodes VerifyEnterprise.
     */
    @FormUrlEncoded
    @POST("/v3/verify_table/create")
    Observable<BaseResult<VerifyEnterprise>> createVerifyEnterprise(@Field("verify_code") String verify_code);

    /**
     * The verify record is created from a caller-built body, and only the envelope is typed.
     */
    @POST("/v3/verify_record/create")
    Observable<BaseResult<Object>> createVerifyRecord(@Body RequestBody body);

    /**
     * This is the -v2 route for the same purpose, also body-based and returning only the envelope.
     */
    @POST("/v4/app-page/expert-profile-v2")
    Observable<BaseResult<Object>> createVerifyRecordV2(@Body RequestBody body);

    /**
     * This is the third verify_table/create variant, decoding VerifyPersonalInfoBean.
     */
    @FormUrlEncoded
    @POST("/v3/verify_table/create")
    Observable<BaseResult<VerifyPersonalInfoBean>> createVerifyTable(@Field("verify_code") String verify_code);

    /**
     * Deletion is described by a body, not by a single id field.
     */
    @POST("/v3/prefecture_affiche/del")
    Observable<BaseResult<Object>> deleteAnnouncement(@Body RequestBody body);

    /**
     * A child comment reply is removed by its hcr_id.
     */
    @FormUrlEncoded
    @POST("/v3/comment/reply/delete")
    Observable<BaseResult<Object>> deleteChildComment(@Field("hcr_id") String hcr_id);

    /**
     * deleteComment is overloaded. This one posts only id to /v3/comment/delete.
     */
    @FormUrlEncoded
    @POST("/v3/comment/delete")
    Observable<BaseResult<Object>> deleteComment(@Field("id") String id);

    /**
     * This overload posts module, comment_id and is_child to /v1/comment/delete. Java picks
     * between the overloads by argument count.
     */
    @FormUrlEncoded
    @POST("/v1/comment/delete")
    Observable<BaseResult<Object>> deleteComment(@Field("module") String module, @Field("comment_id") String comment_id, @Field("is_child") String is_child);

    /**
     * An inspection project is deleted by its id.
     */
    @FormUrlEncoded
    @POST("/v3/check_project/delete")
    Observable<BaseResult<Object>> deleteInspection(@Field("id") String id);

    /**
     * A position is removed by id within company_id.
     */
    @FormUrlEncoded
    @POST("/v4/company_position/delete")
    Observable<BaseResult<Object>> deletePosition(@Field("id") String id, @Field("company_id") String company_id);

    /**
     * deleteProductById below uses a /v1 path, while this deletes under /v3/document.
     */
    @FormUrlEncoded
    @POST("/v3/document/delete")
    Observable<BaseResult<Object>> deleteProduct(@Field("id") String id);

    /**
     * This is the /v1/product deletion by id.
     */
    @FormUrlEncoded
    @POST("/v1/product/delete")
    Observable<BaseResult<Object>> deleteProductById(@Field("id") String id);

    /**
     * A user product sort is removed by hc_id.
     */
    @FormUrlEncoded
    @POST("/v3/my_document/user_class/delete")
    Observable<BaseResult<Object>> deleteProductSort(@Field("hc_id") String hc_id);

    /**
     * A relation record is deleted by its id.
     */
    @FormUrlEncoded
    @POST("/v4/relate_company/delete")
    Observable<BaseResult<Object>> deleteRelationState(@Field("id") String id);

    /**
     * A child reply is deleted; both id and sid are sent.
     */
    @FormUrlEncoded
    @POST("/v3/discuss/reply/delete")
    Observable<BaseResult<Object>> deleteSubjectChildComment(@Field("id") String id, @Field("sid") String sid);

    /**
     * A discussion comment is deleted by id.
     */
    @FormUrlEncoded
    @POST("/v3/discuss/delete")
    Observable<BaseResult<Object>> deleteSubjectComment(@Field("id") String id);

    /**
     * The deletion is keyed by dcs_id under /v1/discuss.
     */
    @FormUrlEncoded
    @POST("/v1/discuss/delete")
    Observable<BaseResult<Object>> deleteTalkById(@Field("dcs_id") String dcs_id);

    /**
     * This overloads the three-argument departmentList above. It shares the path but sends
     * company_id and as_tree instead of per_page and parent_id.
     */
    @GET("/v4/company_department/list")
    Observable<BaseResult<BaseResultItems<List<DepartmentItemBean>>>> departmentList(@Query("company_id") String company_id, @Query("as_tree") String as_tree);

    /**
     * fwa_fee is a string, so the caller formats the amount itself, and password travels as a form
     * field next to fab_id.
     */
    @FormUrlEncoded
    @POST("/v1/member/withdrawal/apply_to_bank_card")
    Observable<BaseResult<Object>> drawMoney2BankCard(@Field("fab_id") String fab_id, @Field("fwa_fee") String fwa_fee, @Field("password") String password);

    /**
     * Only the amount is sent.
     */
    @FormUrlEncoded
    @POST("/v1/member/withdrawal/apply_to_wechat")
    Observable<BaseResult<Object>> drawMoney2Wx(@Field("fwa_fee") String fwa_fee);

    /**
     * The announcement update is carried entirely by the caller's body.
     */
    @POST("/v3/prefecture_affiche/update")
    Observable<BaseResult<Object>> editAnnouncement(@Body RequestBody body);

    /**
     * This exchanges hd_id and returns ProductBuyBean, the same type as buyProduct.
     */
    @FormUrlEncoded
    @POST("/v3/document/exchange")
    Observable<BaseResult<ProductBuyBean>> exchangeProduct(@Field("hd_id") String hd_id);

    /**
     * This is a POST with no parameters. Retrofit sends an empty request body because POST
     * requires one.
     */
    @POST("/v3/vip/buy")
    Observable<BaseResult<MemberBuyBean>> generateOrder();

    /**
     * fas_fee_type filters the funds list, paged with string values.
     */
    @GET("/v1/funds/list")
    Observable<BaseResult<MyBalanceResult>> getBalanceFundsList(@Query("fas_fee_type") String fas_fee_type, @Query("page") String page, @Query("per_page") String per_page);

    /**
     * This GET has no arguments, so the whole card list comes back in one BaseResultItems.
     */
    @GET("/v1/member/withdrawal/bank_card_list")
    Observable<BaseResult<BaseResultItems<List<BankCardBean>>>> getBankCardList();

    /**
     * The bank list is fetched with no arguments.
     */
    @GET("/v1/member/withdrawal/bank_list")
    Observable<BaseResult<BaseResultItems<List<BankBean>>>> getBankList();

    /**
     * This bodyless POST gets an empty body from Retrofit, and the reply is decoded as BindWxUrl.
     */
    @POST("/v1/member/withdrawal/create_bind_wechat_link")
    Observable<BaseResult<BindWxUrl>> getBindWxDrawUrl();

    /**
     * This lists the collected law entries as LawDetailBean.
     */
    @GET("/v4/law_regulation_collect/list")
    Observable<BaseResult<BaseResultItems<List<LawDetailBean>>>> getCollectLawList(@Query("page") String page, @Query("per_page") String per_page);

    /**
     * This is the /v1 collection list keyed by module, decoding CollectItem.
     */
    @GET("/v1/collection/list")
    Observable<BaseResult<BaseResultItems<List<CollectItem>>>> getCollectList(@Query("module") String module, @Query("page") String page, @Query("per_page") String per_page);

    /**
     * Child replies are listed from last_hcr_id onward. There is no page key.
     */
    @GET("/v3/comment/reply/list")
    Observable<BaseResult<BaseResultItems<List<ProductCommentChildBean>>>> getCommentChildList(@Query("hc_id") String hc_id, @Query("last_hcr_id") String last_hcr_id, @Query("per_page") String per_page);

    /**
     * One comment is fetched by id.
     */
    @GET("/v3/comment/info")
    Observable<BaseResult<ProductCommentBean>> getCommentDetail(@Query("id") String id);

    /**
     * The /v1 comment list is keyed by module and module_id, with string paging.
     */
    @GET("/v1/comment/list")
    Observable<BaseResult<BaseResultItems<List<CommentBean>>>> getCommentList(@Query("module") String module, @Query("module_id") String module_id, @Query("sort") String sort, @Query("page") String page, @Query("per_page") String per_page);

    /**
     * The company id and the join_cpy_pck_info flag are sent as queries, and the reply is decoded
     * as CompanyInfoBean.
     */
    @GET("/v4/company/info")
    Observable<BaseResult<CompanyInfoBean>> getCompanyInfo(@Query("id") String id, @Query("join_cpy_pck_info") String join_cpy_pck_info);

    /**
     * uot_target_type and filter_mode pick which custom tags come back.
     */
    @GET("/v3/user_own_tag/list")
    Observable<BaseResult<BaseResultItems<List<InspectionTagBean>>>> getCustomTagList(@Query("uot_target_type") String uot_target_type, @Query("filter_mode") String filter_mode);

    /**
     * The discussion list is filtered by idst_id, cls_id and zone_id.
     */
    @GET("/v1/discuss/list")
    Observable<BaseResult<BaseResultItems<List<TalkListItemBean>>>> getDiscussList(@Query("idst_id") String idst_id, @Query("cls_id") String cls_id, @Query("sort") String sort,
                                                                                   @Query("page") String page, @Query("per_page") String per_page, @Query("zone_id") String zone_id);

    /**
     * The EP list calls from here on take page and per_page, and most add one filter.
     */
    @GET("/v3/prefecture_ex/active/list")
    Observable<BaseResult<BaseResultItems<List<ExplosionProofActivityBean>>>> getEPActivityList(@Query("page") String page, @Query("per_page") String per_page);

    /**
     * This is the institution list, paged.
     */
    @GET("/v3/prefecture_ex/institution/list")
    Observable<BaseResult<BaseResultItems<List<ExplosionProofAgencyBean>>>> getEPAgencyList(@Query("page") String page, @Query("per_page") String per_page);

    /**
     * A single demand is fetched by osr_id.
     */
    @GET("/v3/prefecture_ex/user_demand/detail")
    Observable<BaseResult<ExplosionProofDemandBean>> getEPDemandDetail(@Query("osr_id") String osr_id);

    /**
     * The user demand list is paged.
     */
    @GET("/v3/prefecture_ex/user_demand/list")
    Observable<BaseResult<BaseResultItems<List<ExplosionProofDemandBean>>>> getEPDemandList(@Query("page") String page, @Query("per_page") String per_page);

    /**
     * The discussion list is narrowed by cla_id.
     */
    @GET("/v3/prefecture_ex/discuss/list")
    Observable<BaseResult<BaseResultItems<List<ExplosionProofDiscussBean>>>> getEPDiscussList(@Query("page") String page, @Query("per_page") String per_page, @Query("cla_id") String cla_id);

    /**
     * The expert home request takes no arguments.
     */
    @GET("/v3/prefecture_ex/expert/home")
    Observable<BaseResult<ExplosionProofExpertListHomeBean>> getEPExpertHome();

    /**
     * page, per_page and hee_qualify are Integers here, so nulls are omitted.
     */
    @GET("/v3/prefecture_ex/expert/list")
    Observable<BaseResult<BaseResultItems<List<ExlposionProofExpertBean>>>> getEPExpertList(@Query("page") Integer page, @Query("per_page") Integer per_page, @Query("hee_qualify") Integer hee_qualify);

    /**
     * One face course is fetched by id.
     */
    @GET("/v3/prefecture_ex/face_course/detail")
    Observable<BaseResult<ExplosionProofFaceCourseBean>> getEPFaceCourseDetail(@Query("id") String id);

    /**
     * course_type is an Integer filter.
     */
    @GET("/v3/prefecture_ex/face_course/list")
    Observable<BaseResult<BaseResultItems<List<ExplosionProofFaceCourseBean>>>> getEPFaceCourseList(@Query("page") String page, @Query("per_page") String per_page, @Query("course_type") Integer course_type);

    /**
     * frce_type is an Integer filter.
     */
    @GET("/v3/prefecture_ex/online_course/list")
    Observable<BaseResult<BaseResultItems<List<ExplosionProofCourseBean>>>> getEPOnlineCourseList(@Query("page") String page, @Query("per_page") String per_page, @Query("frce_type") Integer frce_type);

    /**
     * Service detail is decoded as ServiceProvider, the same element type getEPServiceProviderList
     * returns.
     */
    @GET("/v3/prefecture_ex/service/detail")
    Observable<BaseResult<ServiceProvider>> getEPServiceDetail(@Query("id") String id);

    /**
     * get_products is a string passed through unchanged.
     */
    @GET("/v3/prefecture_ex/service/list")
    Observable<BaseResult<BaseResultItems<List<ExplosionProofServiceBean>>>> getEPServiceList(@Query("page") String page, @Query("per_page") String per_page, @Query("get_products") String get_products);

    /**
     * This lists the providers of one service_id.
     */
    @GET("/v3/prefecture_ex/service/provide_list")
    Observable<BaseResult<BaseResultItems<List<ServiceProvider>>>> getEPServiceProviderList(@Query("page") String page, @Query("per_page") String per_page, @Query("service_id") String service_id);

    /**
     * facemarks is a List of Lists sent as a query. Retrofit repeats facemarks=... once per outer
     * element, each inner list turned into a string by its string conversion. Other null arguments
     * are omitted.
     */
    @GET("/v4/face-to-cert/info")
    Observable<BaseResult<FaceCertBean>> getFaceCert(@Query("company_id") String company_id, @Query("huid") String huid, @Query("cta_id") String cta_id,
                                                     @Query("facemarks") List<List<String>> facemarks, @Query("phone_limit") String phone_limit, @Query("fake") String fake);

    /**
     * The follower list is keyed by obj_id and obj_type.
     */
    @GET("/v3/member/focus/fans_list")
    Observable<BaseResult<BaseResultItems<List<FocusSaferBean>>>> getFollowerList(@Query("obj_id") String obj_id, @Query("obj_type") String obj_type, @Query("page") String page, @Query("per_page") String per_page);

    /**
     * This is the following list, with the same keys as getFollowerList.
     */
    @GET("/v3/member/focus/follow_list")
    Observable<BaseResult<BaseResultItems<List<FocusSaferBean>>>> getFollowingList(@Query("obj_id") String obj_id, @Query("obj_type") String obj_type, @Query("page") String page, @Query("per_page") String per_page);

    /**
     * device_token is sent as the x-device-token header and is omitted when null. system_version
     * is a primitive int, so x-system-version is always sent, for example 29 becomes the header
     * value 29.
     */
    @GET("/v1/account/device/heartbeat")
    Observable<BaseResult<HeartBeatBean>> getHeartBeat(@Query("device_id") String device_id, @Header("x-device-token") String device_token, @Header("x-system-version") int system_version);

    /**
     * hd_sort orders the list, with string paging.
     */
    @GET("/v3/document/list")
    Observable<BaseResult<BaseResultItems<List<ProductItemBean>>>> getHomeNewProduct(@Query("page") String page, @Query("per_page") String per_page, @Query("hd_sort") String hd_sort);

    /**
     * has_admin and has_employee are passed through unchanged with the project id.
     */
    @GET("/v3/check_project/info")
    Observable<BaseResult<InspectionDetailBean>> getInspectionDetail(@Query("id") String id, @Query("has_admin") String has_admin, @Query("has_employee") String has_employee);

    /**
     * id and cpt_cp_id select the chart data, decoded as TimeData.
     */
    @GET("/v3/check_project/statis_graph/info")
    Observable<BaseResult<TimeData>> getInspectionForm(@Query("id") String id, @Query("cpt_cp_id") String cpt_cp_id);

    /**
     * getInspectionTemplateList and getInspectionSucDetail share this path with different query
     * sets. cp_is_template is passed through.
     */
    @GET("/v3/check_project/list")
    Observable<BaseResult<BaseResultItems<List<InspectionDetailBean>>>> getInspectionManageList(@Query("page") String page, @Query("per_page") String per_page, @Query("cp_status") String cp_status,
                                                                                                @Query("cp_sort_type") String cp_sort_type, @Query("cp_is_template") String cp_is_template);

    /**
     * This has the most filters of the reply lists. join_cpt_info and cptr_easy_status are among
     * the eight keys, each omitted when null.
     */
    @GET("/v3/check_project_reply/list")
    Observable<BaseResult<BaseResultItems<List<InspectionUnusualDetailBean>>>> getInspectionReplyList(@Query("page") String page, @Query("per_page") String per_page,
                                                                                                      @Query("cptr_cp_id") String cptr_cp_id, @Query("cptr_cpt_id") String cptr_cpt_id,
                                                                                                      @Query("cptr_status") String cptr_status, @Query("join_cpt_info") String join_cpt_info,
                                                                                                      @Query("cptr_sort_type") String cptr_sort_type, @Query("cptr_easy_status") String cptr_easy_status);

    /**
     * is_manager alone decides the report scope.
     */
    @GET("/v3/check_project/report")
    Observable<BaseResult<InspectionReportBean>> getInspectionReport(@Query("is_manager") String is_manager);

    /**
     * The start, end and cron fields go as a form, and the reply is InspectionSendTimeBean.
     */
    @FormUrlEncoded
    @POST("/v3/check_project/caculate_result")
    Observable<BaseResult<InspectionSendTimeBean>> getInspectionSendTime(@Field("cp_start_at") String cp_start_at, @Field("cp_end_at") String cp_end_at,
                                                                         @Field("cp_cron_type") String cp_cron_type, @Field("cp_cron_value") String cp_cron_value);

    /**
     * This shares its path with getInspectionManageList but filters by cp_exec_status and cp_name
     * instead.
     */
    @GET("/v3/check_project/list")
    Observable<BaseResult<BaseResultItems<List<InspectionDetailBean>>>> getInspectionSucDetail(@Query("page") String page, @Query("per_page") String per_page, @Query("cp_exec_status") String cp_exec_status,
                                                                                               @Query("cp_name") String cp_name, @Query("statis_submit_info") String statis_submit_info);

    /**
     * One reply is fetched by id and decoded as CptReply.
     */
    @GET("/v3/check_project_reply/info")
    Observable<BaseResult<CptReply>> getInspectionTaskApplyInfo(@Query("id") String id);

    /**
     * One task is fetched by id.
     */
    @GET("/v3/check_project_task/info")
    Observable<BaseResult<InspectionTaskBean>> getInspectionTaskDetail(@Query("id") String id);

    /**
     * The eight filters include a reply time range, given by cptr_reply_at_start and
     * cptr_reply_at_end.
     */
    @GET("/v3/check_project_task/list")
    Observable<BaseResult<BaseResultItems<List<InspectionTaskBean>>>> getInspectionTaskList(@Query("page") String page, @Query("per_page") String per_page,
                                                                                            @Query("cpt_sort_type") String cpt_sort_type, @Query("cpt_cp_id") String cpt_cp_id,
                                                                                            @Query("cpt_search_type") String cpt_search_type, @Query("cptr_reply_at_start") String cptr_reply_at_start,
                                                                                            @Query("cptr_reply_at_end") String cptr_reply_at_end, @Query("cp_deal_status") String cp_deal_status);

    /**
     * get_all_reply is passed through next to the project id.
     */
    @GET("/v3/check_project_reply/list")
    Observable<BaseResult<BaseResultItems<List<CptReply>>>> getInspectionTaskReplyList(@Query("page") String page, @Query("per_page") String per_page, @Query("cptr_cp_id") String cptr_cp_id,
                                                                                       @Query("cptr_easy_status") String cptr_easy_status, @Query("get_all_reply") String get_all_reply);

    /**
     * The template list uses the same path as the manage list, plus cp_category_id and has_cpy_cp.
     */
    @GET("/v3/check_project/list")
    Observable<BaseResult<BaseResultItems<List<InspectionDetailBean>>>> getInspectionTemplateList(@Query("page") String page, @Query("per_page") String per_page, @Query("cp_sort_type") String cp_sort_type,
                                                                                                  @Query("cp_is_template") String cp_is_template, @Query("cp_category_id") String cp_category_id,
                                                                                                  @Query("has_cpy_cp") String has_cpy_cp);

    /**
     * This request takes no arguments. getMyInspectionUnreadMessage below hits statis_total and
     * uses the same result type.
     */
    @GET("/v3/check_project/statis_info")
    Observable<BaseResult<InspectionMsgCountBean>> getInspectionUnreadMessage();

    /**
     * One exception record is fetched by id and decoded as InspectionTaskBean.
     */
    @GET("/v3/check_project_exce/info")
    Observable<BaseResult<InspectionTaskBean>> getInspectionUnusualDetail(@Query("id") String id);

    /**
     * Replies are listed with only cptr_easy_status as a filter.
     */
    @GET("/v3/check_project_reply/list")
    Observable<BaseResult<BaseResultItems<List<CptReply>>>> getInspectionUnusualList(@Query("page") String page, @Query("per_page") String per_page, @Query("cptr_easy_status") String cptr_easy_status);

    /**
     * invoice_title_type selects the base data.
     */
    @GET("/v3/vip/invoice/base")
    Observable<BaseResult<InvoiceDetailBean>> getInvoiceBaseData(@Query("invoice_title_type") String invoice_title_type);

    /**
     * One invoice is fetched by id.
     */
    @GET("/v3/vip/invoice/detail")
    Observable<BaseResult<InvoiceDetailBean>> getInvoiceDetail(@Query("id") String id);

    /**
     * The invoice list is paged.
     */
    @GET("/v3/vip/invoice/list")
    Observable<BaseResult<BaseResultItems<List<InvoiceListBean>>>> getInvoiceList(@Query("page") String page, @Query("per_page") String per_page);

    /**
     * as_tree is passed through to shape the list.
     */
    @GET("/v4/company_position/list")
    Observable<BaseResult<BaseResultItems<List<JobsBean>>>> getJobs(@Query("company_id") String company_id, @Query("as_tree") String as_tree);

    @GET(" /v4/law_regulation/info")
    Observable<BaseResult<LawDetailMixBean>> getLawDetailInfo(@Query("lr_id") String lr_id);

    /**
     * The filter settings are fetched with no arguments.
     */
    @GET("/v4/law_regulation_settings/info")
    Observable<BaseResult<LawFilterBean>> getLawFilterData();

    /**
     * The law home request takes no arguments.
     */
    @GET("/v4/law_regulation/home")
    Observable<BaseResult<LawHomeBean>> getLawHome();

    /**
     * This is the member-side project detail. is_read is sent alongside id.
     */
    @GET("/v3/member_check_project/info")
    Observable<BaseResult<InspectionDetailBean>> getMemberInspectionProjectDetail(@Query("id") String id, @Query("has_admin") String has_admin, @Query("is_read") String is_read);

    /**
     * This is the member reply detail, returned as CptReply.
     */
    @GET("/v3/member_check_project_reply/info")
    Observable<BaseResult<CptReply>> getMemberInspectionTaskApplyInfo(@Query("id") String id);

    /**
     * Member replies can be narrowed by cptr_huid.
     */
    @GET("/v3/member_check_project_reply/list")
    Observable<BaseResult<BaseResultItems<List<CptReply>>>> getMemberInspectionTaskApplyList(@Query("page") String page, @Query("per_page") String per_page, @Query("cptr_cp_id") String cptr_cp_id,
                                                                                             @Query("cptr_huid") String cptr_huid, @Query("cptr_easy_status") String cptr_easy_status);

    /**
     * This is the member task detail.
     */
    @GET("/v3/member_check_project_task/info")
    Observable<BaseResult<InspectionTaskBean>> getMemberInspectionTaskDetail(@Query("id") String id);

    /**
     * This has the same eight keys as getInspectionTaskList but uses the member path.
     */
    @GET("/v3/member_check_project_task/list")
    Observable<BaseResult<BaseResultItems<List<InspectionTaskBean>>>> getMemberInspectionTaskList(@Query("page") String page, @Query("per_page") String per_page,
                                                                                                  @Query("cpt_sort_type") String cpt_sort_type, @Query("cpt_cp_id") String cpt_cp_id,
                                                                                                  @Query("cpt_search_type") String cpt_search_type, @Query("cptr_reply_at_start") String cptr_reply_at_start,
                                                                                                  @Query("cptr_reply_at_end") String cptr_reply_at_end, @Query("cp_deal_status") String cp_deal_status);

    /**
     * join_learn_huid is passed through to pick whose courses are listed in a plan.
     */
    @GET("/v4/study_plan_course/list")
    Observable<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>> getMemberStudyPlanCourseList(@Query("plan_id") String plan_id, @Query("page") String page,
                                                                                                       @Query("per_page") String per_page, @Query("join_learn_huid") String join_learn_huid);

    /**
     * This request takes no arguments and decodes into the same bean as
     * getInspectionUnreadMessage.
     */
    @GET("/v3/check_project/statis_total")
    Observable<BaseResult<InspectionMsgCountBean>> getMyInspectionUnreadMessage();

    /**
     * hm_type and hc_id narrow the document list.
     */
    @GET("/v3/my_document/list")
    Observable<BaseResult<BaseResultItems<List<MyProductBean>>>> getMyProductList(@Query("page") String page, @Query("per_page") String per_page, @Query("hm_type") String hm_type, @Query("hc_id") String hc_id);

    /**
     * scenario is sent as the x-scenario-name header. A null scenario omits the header.
     */
    @GET("/v1/course_purview/list")
    Observable<BaseResult<BaseResultItems<List<UPurViewItem>>>> getMyUnLearnCourseList(@Query("page") String page, @Query("per_page") String per_page,
                                                                                       @Query("exclude_learned") String exclude_learned, @Header("x-scenario-name") String scenario);

    /**
     * The annotation holds a full absolute URL, so Retrofit ignores the base URL and sends this
     * request to another host. The reply stays a raw ResponseBody that the caller parses and
     * closes.
     */
    @GET("http://pv.sohu.com/cityjson?ie=utf-8")
    Observable<ResponseBody> getNetIpInfo();

    /**
     * order_num fills the path segment and relation is a query. A null order_num makes Retrofit
     * throw.
     */
    @GET("/v1/order/info/{order_num}")
    Observable<BaseResult<OrderItem>> getOrderDetail(@Path("order_num") String order_num, @Query("relation") String relation);

    /**
     * od_type narrows the /v1 order list.
     */
    @GET("/v1/order/list")
    Observable<BaseResult<BaseResultItems<List<OrderItem>>>> getOrderList(@Query("sort") String sort, @Query("od_type") String od_type, @Query("page") String page, @Query("per_page") String per_page);

    /**
     * The order is looked up by od_number, with relation passed through.
     */
    @GET("/v3/vip/order/info")
    Observable<BaseResult<OrderMemberBean>> getOrderMemberDetail(@Query("od_number") String od_number, @Query("relation") String relation);

    /**
     * This has the same keys as getOrderMemberDetail, on the goods path.
     */
    @GET("/v3/goods/order/info")
    Observable<BaseResult<OrderProductBean>> getOrderProductDetail(@Query("od_number") String od_number, @Query("relation") String relation);

    /**
     * The package is looked up by id.
     */
    @GET("/v3/course_pkg/info")
    Observable<BaseResult<PackageBean>> getPackageInfo(@Query("id") String id);

    /**
     * join_partner_info is passed through with the contract id.
     */
    @GET("/v4/partner_contract/info")
    Observable<BaseResult<PartnerContactBean>> getPartnerContractInfo(@Query("id") String id, @Query("join_partner_info") String join_partner_info);

    /**
     * The reply is a BaseResultItems list, not a single price.
     */
    @GET("/v4/partner_price/info")
    Observable<BaseResult<BaseResultItems<List<ServiceReferPriceItem>>>> getPartnerItemData(@Query("id") String id);

    /**
     * The order, pay_type and module together identify the payment status to check.
     */
    @GET("/v3/goods/pay/status")
    Observable<BaseResult<Status>> getPayStatus(@Query("order_num") String order_num, @Query("pay_type") String pay_type, @Query("module") String module);

    /**
     * The start range is given by cp_start_at_begin and cp_start_at_end.
     */
    @GET("/v3/check_project/list")
    Observable<BaseResult<BaseResultItems<List<InspectionDetailBean>>>> getPeopleSucList(@Query("page") String page, @Query("per_page") String per_page, @Query("cp_status") String cp_status,
                                                                                         @Query("cp_sort_type") String cp_sort_type, @Query("cp_join_data_type") String cp_join_data_type,
                                                                                         @Query("cp_start_at_begin") String cp_start_at_begin, @Query("cp_start_at_end") String cp_start_at_end);

    /**
     * id is a path segment, and a null id makes Retrofit throw.
     */
    @GET("/v1/product/info/{id}")
    Observable<BaseResult<ProductDetail>> getProductDetail(@Path("id") String id);

    /**
     * The product home request takes no arguments.
     */
    @GET("/v3/page/document_home")
    Observable<BaseResult<ProductHomeBean>> getProductHomeData();

    /**
     * Nine filters and paging keys make up the query, and nulls are omitted.
     */
    @GET("/v1/product/list")
    Observable<BaseResult<BaseResultItems<List<ProductListItem>>>> getProductList(@Query("idst_id") String idst_id, @Query("cls_id") String cls_id, @Query("cls_child_id") String cls_child_id,
                                                                                  @Query("format_id") String format_id, @Query("sort") String sort, @Query("pay_type") String pay_type,
                                                                                  @Query("page") String page, @Query("per_page") String per_page, @Query("attach") String attach);

    /**
     * no_page and unclassified are passed through unchanged.
     */
    @GET("/v3/my_document/user_class/list")
    Observable<BaseResult<BaseResultItems<List<ProductSortBean>>>> getProductSortList(@Query("no_page") String no_page, @Query("unclassified") String unclassified);

    /**
     * The statistics request takes no arguments.
     */
    @GET("/v3/my_document_statis/info")
    Observable<BaseResult<ProductStatisBean>> getProductStatis();

    /**
     * info_level is passed through with string paging.
     */
    @GET("/v3/recommend/user/list")
    Observable<BaseResult<BaseResultItems<List<RecommendUserBean>>>> getRecommendUserList(@Query("page") String page, @Query("per_page") String per_page, @Query("info_level") String info_level);

    /**
     * drawpot_id selects the red packet, and the reply is GetRedPacketBean.
     */
    @FormUrlEncoded
    @POST("/v1/member/draw/create")
    Observable<BaseResult<GetRedPacketBean>> getRedPacket(@Field("drawpot_id") String drawpot_id);

    /**
     * to_huid or to_company_id picks whose dynamics are listed, and focus_d is passed through.
     */
    @GET("/v3/dynamic/list")
    Observable<BaseResult<SaferInfoDynamicListResult>> getSaferInfoDynamicList(@Query("to_huid") String to_huid, @Query("to_company_id") String to_company_id, @Query("page") String page,
                                                                               @Query("per_page") String per_page, @Query("focus_d") String focus_d);

    /**
     * This person lookup returns SessionUserInfo.
     */
    @GET("/v3/hseman/info")
    Observable<BaseResult<SessionUserInfo>> getSaferPersonInfo(@Query("uid") String uid, @Query("get_attach") String get_attach, @Query("from_type") String from_type);

    /**
     * The organisation is looked up by company_id.
     */
    @GET("/v3/hseorg/info")
    Observable<BaseResult<SaferTissueBean>> getSaferTissue(@Query("company_id") String company_id, @Query("get_attach") String get_attach);

    /**
     * This is one more /v3/page_info variant, decoded as SafetyClassPageBean.
     */
    @GET("/v3/page_info")
    Observable<BaseResult<SafetyClassPageBean>> getSafetyClassPageData(@Query("id") String tag, @Query("last_time") String timestamp);

    /**
     * The hot words are paged.
     */
    @GET("/v3/search/hot_words/list")
    Observable<BaseResult<BaseResultItems<List<SearchHotBean>>>> getSearchHotList(@Query("page") String page, @Query("per_page") String per_page);

    /**
     * getSearchList below uses the same path with different filters.
     */
    @GET("/v1/search/list")
    Observable<BaseResult<SearchResultBean>> getSearchLawList(@Query("text") String text, @Query("page") String page, @Query("per_page") String per_page, @Query("sort_type") String sort_type,
                                                              @Query("legal_force") String legal_force, @Query("application_type") String application_type,
                                                              @Query("tag_id") String tag_id, @Query("sort") String sort);

    /**
     * industry, classification and format_id filter the search.
     */
    @GET("/v1/search/list")
    Observable<BaseResult<SearchResultBean>> getSearchList(@Query("text") String text, @Query("page") String page, @Query("per_page") String per_page, @Query("sort") String sort,
                                                           @Query("industry") String industry, @Query("classification") String classification, @Query("format_id") String format_id);

    /**
     * plan_id alone selects the course panel.
     */
    @GET("/v4/app-page/cpy-select-course-panel")
    Observable<BaseResult<StudyPlanCourseBean>> getSelectCompanyCourseList(@Query("plan_id") String plan_id);

    /**
     * id is a path segment, and a null id makes Retrofit throw.
     */
    @GET("/v1/service/info/{id}")
    Observable<BaseResult<ServiceDetail>> getServiceDetail(@Path("id") String id);

    /**
     * sort orders the paged demand list.
     */
    @GET("/v3/server/demand/list")
    Observable<BaseResult<BaseResultItems<List<OfficialServiceRequest>>>> getServiceEnterpriceNeed(@Query("page") String page, @Query("per_page") String per_page, @Query("sort") String sort);

    /**
     * idst_id and cls_id filter the service list.
     */
    @GET("/v1/service/list")
    Observable<BaseResult<BaseResultItems<List<ServiceListItem>>>> getServiceList(@Query("page") String page, @Query("per_page") String per_page, @Query("sort") String sort,
                                                                                  @Query("idst_id") String idst_id, @Query("cls_id") String cls_id);

    /**
     * The service board is paged.
     */
    @GET("/v3/server/list")
    Observable<BaseResult<BaseResultItems<List<ServiceBoard>>>> getServiceListing(@Query("page") String page, @Query("per_page") String per_page);

    /**
     * The expert list is paged.
     */
    @GET("/v3/server/expert/list")
    Observable<BaseResult<BaseResultItems<List<Expert>>>> getServiceSpecialist(@Query("page") String page, @Query("per_page") String per_page);

    /**
     * scenario is sent as the x-scenario-name header and is omitted when null.
     */
    @GET("/v3/account/session/info")
    Observable<BaseResult<SessionInfoBean>> getSessionInfo(@Header("x-scenario-name") String scenario);

    /**
     * page and per_page are sent, and the reply is a BaseResultItems list.
     */
    @GET("/v4/partner_learn_center/info")
    Observable<BaseResult<BaseResultItems<List<StudyCenterBean>>>> getStudyCenterList(@Query("page") String page, @Query("per_page") String per_page);

    /**
     * One discussion is fetched by id.
     */
    @GET("/v3/discuss/info")
    Observable<BaseResult<SubjectCommentBean>> getSubCommentDetail(@Query("id") String id);

    /**
     * The reply list starts from start_gdr_id. There is no page key.
     */
    @GET("/v3/discuss/reply/list")
    Observable<BaseResult<BaseResultItems<List<SubjectCommentChildBean>>>> getSubjectCommentChildList(@Query("gdr_gd_id") String gdr_gd_id, @Query("start_gdr_id") String start_gdr_id, @Query("per_page") String per_page);

    /**
     * The list can be positioned by start_gd_id as well as by page. Either is dropped when null.
     */
    @GET("/v3/discuss/list")
    Observable<BaseResult<BaseResultItems<List<SubjectCommentBean>>>> getSubjectCommentList(@Query("gd_module_id") String gd_module_id, @Query("gd_module_type") String gd_module_type,
                                                                                            @Query("start_gd_id") String start_gd_id, @Query("per_page") String per_page,
                                                                                            @Query("sort_type") String sort_type, @Query("page") String page);

    /**
     * One subject is fetched by id.
     */
    @GET("/v3/special_subject/info")
    Observable<BaseResult<SubjectBean>> getSubjectDetail(@Query("id") String id);

    /**
     * relation_module_id narrows the subject list.
     */
    @GET("/v3/special_subject/list")
    Observable<BaseResult<BaseResultItems<List<SubjectBean>>>> getSubjectList(@Query("page") String page, @Query("per_page") String per_page, @Query("relation_module_id") String relation_module_id);

    /**
     * ss_id selects the subject whose products are listed.
     */
    @GET("/v3/special_subject_relation/list")
    Observable<BaseResult<BaseResultItems<List<SubjectProductBean>>>> getSubjectProductList(@Query("ss_id") String ss_id, @Query("page") String page, @Query("per_page") String per_page);

    /**
     * dcs_id is a path segment, and a null value makes Retrofit throw.
     */
    @GET("/v1/discuss/info/{dcs_id}")
    Observable<BaseResult<TalkDetailBean>> getTalkDetailById(@Path("dcs_id") String dcs_id);

    /**
     * is_invited, related_id, page and per_page are primitive ints and always sent. Only a null
     * obj_name is omitted.
     */
    @GET("/v3/discuss/invite/list")
    Observable<BaseResult<BaseResultItems<List<TalkInviteItemBean>>>> getTalkInviteList(@Query("is_invited") int is_invited, @Query("related_id") int related_id, @Query("obj_name") String obj_name,
                                                                                        @Query("page") int page, @Query("per_page") int per_page);

    /**
     * attach_post is passed through with the filters.
     */
    @GET("/v1/discuss/list")
    Observable<BaseResult<BaseResultItems<List<TalkListItemBean>>>> getTalkList(@Query("idst_id") String idst_id, @Query("cls_id") String cls_id, @Query("sort") String sort,
                                                                                @Query("page") String page, @Query("per_page") String per_page, @Query("attach_post") String attach_post);

    /**
     * cpt_cp_id selects the template whose tasks are listed.
     */
    @GET("/v3/check_project_task/list")
    Observable<BaseResult<BaseResultItems<List<InspectionTaskBean>>>> getTemplateTaskList(@Query("page") String page, @Query("per_page") String per_page,
                                                                                          @Query("cpt_sort_type") String cpt_sort_type, @Query("cpt_cp_id") String cpt_cp_id);

    /**
     * The three form fields request a temporary URL, and the reply is decoded as
     * AliyunPostFileResult.
     */
    @FormUrlEncoded
    @POST("/v4/tmp_url/create")
    Observable<BaseResult<AliyunPostFileResult>> getTmpUrl(@Field("opt_tpl") String opt_tpl, @Field("file_save_name") String file_save_name, @Field("file_comment") String file_comment);

    /**
     * One topic is fetched by id.
     */
    @GET("/v3/topic/info")
    Observable<BaseResult<TopicBean>> getTopicDetail(@Query("id") String id);

    /**
     * module_id selects the topics.
     */
    @GET("/v3/topic/list")
    Observable<BaseResult<BaseResultItems<List<TopicBean>>>> getTopicList(@Query("module_id") String module_id);

    /**
     * type is sent and the reply is decoded as CourseInspectInfo, unlike courseInspectInfo, which
     * uses the same path.
     */
    @GET("/v4/user/course_inspect_info")
    Observable<BaseResult<CourseInspectInfo>> getUserInspectInfo(@Query("type") String type);

    /**
     * The limit request takes no arguments.
     */
    @GET("/v3/statistics/user_action/front_end")
    Observable<BaseResult<UserLimitBean>> getUserLimit();

    /**
     * huid selects whose home items come back.
     */
    @GET("/v4/app-page/user-my-home")
    Observable<BaseResult<UserMyHomeItem>> getUserMyHome(@Query("huid") String huid);

    /**
     * Six device and client fields are sent as a form, and the reply is UserTagUMeng.
     */
    @FormUrlEncoded
    @POST("/v4/umeng_tag/create")
    Observable<BaseResult<UserTagUMeng>> getUserTag(@Field("device_id") String device_id, @Field("device_type") String device_type, @Field("client_type") String client_type,
                                                    @Field("client_info") String client_info, @Field("device_token") String device_token, @Field("system_version") String system_version);

    /**
     * One join record is fetched by id.
     */
    @GET("/v4/company_join/info")
    Observable<BaseResult<InviteInfo>> joinInfo(@Query("id") String id);

    /**
     * binding_mobile and three gaf_ keys filter the list.
     */
    @GET("/v4/company_employee/join_list")
    Observable<BaseResult<BaseResultItems<List<JoinPersonnelBean>>>> joinPersonnelList(@Query("page") String page, @Query("per_page") String per_page, @Query("binding_mobile") String binding_mobile,
                                                                                       @Query("gaf_check_status") String gaf_check_status, @Query("gaf_type") String gaf_type,
                                                                                       @Query("gaf_type_id") String gaf_type_id);

    /**
     * The list is paged, with MemberAlreadyCourseBean elements.
     */
    @GET("/v3/vip/course/list")
    Observable<BaseResult<BaseResultItems<List<MemberAlreadyCourseBean>>>> memberAlreadyCourse(@Query("page") String page, @Query("per_page") String per_page);

    /**
     * The list is paged, with ProductItemBean elements.
     */
    @GET("/v3/vip/document/list")
    Observable<BaseResult<BaseResultItems<List<ProductItemBean>>>> memberAlreadyProduct(@Query("page") String page, @Query("per_page") String per_page);

    /**
     * hmgt_label selects the grade.
     */
    @GET("/v3/vip/grade/info")
    Observable<BaseResult<MemberDetailBean>> memberDetails(@Query("hmgt_label") String hmgt_label);

    /**
     * tags is one string field sent next to device_id.
     */
    @FormUrlEncoded
    @POST("/v1/account/device/notify_tag_update")
    Observable<BaseResult<Object>> notifyTagUpdate(@Field("device_id") String device_id, @Field("tags") String tags);

    /**
     * module and order_num are the only fields.
     */
    @FormUrlEncoded
    @POST("/v3/goods/pay/by_free")
    Observable<BaseResult<Object>> payByFree(@Field("module") String module, @Field("order_num") String order_num);

    /**
     * employee_ids is one string field, so the caller joins the ids itself.
     */
    @FormUrlEncoded
    @POST("/v4/company_position/employee_join")
    Observable<BaseResult<Object>> positionAdd(@Field("id") String id, @Field("company_id") String company_id, @Field("employee_ids") String employee_ids);

    /**
     * This has the same query keys as departmentList but uses the position path.
     */
    @GET("/v4/company_position/list")
    Observable<BaseResult<BaseResultItems<List<DepartmentItemBean>>>> positionList(@Query("company_id") String company_id, @Query("per_page") String per_page, @Query("parent_id") String parent_id);

    /**
     * This mirrors positionAdd, using employee_delete.
     */
    @FormUrlEncoded
    @POST("/v4/company_position/employee_delete")
    Observable<BaseResult<Object>> positionRemove(@Field("id") String id, @Field("company_id") String company_id, @Field("employee_ids") String employee_ids);

    /**
     * This is the /v1/order refund agreement by order number.
     */
    @FormUrlEncoded
    @POST("/v1/order/refund/agree")
    Observable<BaseResult<Object>> postAgreeRefund(@Field("order_num") String order_num);

    /**
     * Six methods post to /v3/goods/pay/by_oauth. The result type, AliPayResult or WxPayResult, is
     * fixed per method, so the caller must pair pay_type with the matching method. A null
     * co_invite_code is omitted.
     */
    @FormUrlEncoded
    @POST("/v3/goods/pay/by_oauth")
    Observable<BaseResult<AliPayResult>> postAliPay(@Field("order_num") String order_num, @Field("pay_type") String pay_type, @Field("module") String module, @Field("co_invite_code") String co_invite_code);

    /**
     * This is the by_balance form without co_invite_code.
     */
    @FormUrlEncoded
    @POST("/v3/goods/pay/by_balance")
    Observable<BaseResult<Object>> postBalanceOtherPay(@Field("order_num") String order_num, @Field("password") String password, @Field("module") String module);

    /**
     * This is the same as postBalanceOtherPay plus co_invite_code, which is omitted when null.
     */
    @FormUrlEncoded
    @POST("/v3/goods/pay/by_balance")
    Observable<BaseResult<Object>> postBalancePay(@Field("order_num") String order_num, @Field("password") String password, @Field("module") String module, @Field("co_invite_code") String co_invite_code);

    /**
     * postCheckPhoneQuickLoginCode is overloaded: this one sends a single app_encrypt_code field,
     * and the next sends mobile, code and op as plain fields.
     */
    @FormUrlEncoded
    @POST("/v3/account/login/by_mobile_code")
    Observable<BaseResult<SessionInfoBean>> postCheckPhoneQuickLoginCode(@Field("app_encrypt_code") String app_encrypt_code);

    /**
     * This is the plain-field overload of the quick login, with the same path and result type.
     */
    @FormUrlEncoded
    @POST("/v3/account/login/by_mobile_code")
    Observable<BaseResult<SessionInfoBean>> postCheckPhoneQuickLoginCode(@Field("mobile") String mobile, @Field("code") String code, @Field("op") String op);

    /**
     * status is sent with the module keys to set the collection state.
     */
    @FormUrlEncoded
    @POST("/v1/collection/update")
    Observable<BaseResult<Object>> postCollectStatus(@Field("module") String module, @Field("module_id") String module_id, @Field("status") String status);

    /**
     * This has five form fields, and null values are omitted.
     */
    @FormUrlEncoded
    @POST("/v1/comment/like")
    Observable<BaseResult<Object>> postCommentLike(@Field("module") String module, @Field("module_id") String module_id, @Field("comment_id") String comment_id,
                                           @Field("is_child") String is_child, @Field("status") String status);

    /**
     * There are ten form fields, so a reply sets only the subset it needs and nulls are dropped.
     */
    @FormUrlEncoded
    @POST("/v1/comment/reply")
    Observable<BaseResult<Object>> postCommentReply(@Field("module") String module, @Field("module_id") String module_id, @Field("content") String content,
                                            @Field("parent_id") String parent_id, @Field("is_child") String is_child, @Field("reply_uid") String reply_uid,
                                            @Field("reply_company_id") String reply_company_id, @Field("is_anonymous") String is_anonymous,
                                            @Field("score") String score, @Field("has_check_content_protocol") String has_check_content_protocol);

    /**
     * id is an Integer form field.
     */
    @FormUrlEncoded
    @POST("/v1/service/delete")
    Observable<BaseResult<Object>> postDeleteService(@Field("id") Integer id);

    /**
     * The log content is entirely in the caller's body.
     */
    @POST("/v4/user/user-info-log")
    Observable<BaseResult<Object>> postFaceRecognitionLocalRecord(@Body RequestBody body);

    /**
     * to_obj_id and related_id are primitive ints and always sent.
     */
    @FormUrlEncoded
    @POST("/v3/discuss/invite/create")
    Observable<BaseResult<Object>> postInvitationStatus(@Field("to_obj_id") int to_obj_id, @Field("to_obj_type") String to_obj_type, @Field("related_id") int related_id);

    /**
     * This posts the same path and field as changeLawCollectStatus.
     */
    @FormUrlEncoded
    @POST("/v4/law_regulation_collect/toggle")
    Observable<BaseResult<CollectBean>> postLawCollectStatus(@Field("lr_id") String lr_id);

    /**
     * postLogin is overloaded: this one sends only app_encrypt_code.
     */
    @FormUrlEncoded
    @POST("/v3/account/login/by_password")
    Observable<BaseResult<SessionInfoBean>> postLogin(@Field("app_encrypt_code") String app_encrypt_code);

    /**
     * This plain overload sends login_name and login_pwd, with the same result type.
     */
    @FormUrlEncoded
    @POST("/v3/account/login/by_password")
    Observable<BaseResult<SessionInfoBean>> postLogin(@Field("login_name") String login_name, @Field("login_pwd") String login_pwd);

    /**
     * postLoginByIdCard is overloaded: this one sends only app_encrypt_code.
     */
    @FormUrlEncoded
    @POST("/v3/account/login/by_idcard")
    Observable<BaseResult<SessionInfoBean>> postLoginByIdCard(@Field("app_encrypt_code") String app_encrypt_code);

    /**
     * This plain overload sends realname and national_code.
     */
    @FormUrlEncoded
    @POST("/v3/account/login/by_idcard")
    Observable<BaseResult<SessionInfoBean>> postLoginByIdCard(@Field("realname") String realname, @Field("national_code") String national_code);

    /**
     * This is a POST with no body. Retrofit sends an empty body, and the reply is decoded as
     * SessionInfoBean.
     */
    @POST("/v3/account/login_out")
    Observable<BaseResult<SessionInfoBean>> postLoginOut();

    /**
     * The pay_type and module fields are sent with no co_invite_code, and the reply is decoded as
     * AliPayResult.
     */
    @FormUrlEncoded
    @POST("/v3/goods/pay/by_oauth")
    Observable<BaseResult<AliPayResult>> postOtherAliPay(@Field("order_num") String order_num, @Field("pay_type") String pay_type, @Field("module") String module);

    /**
     * This has the same fields as postOtherAliPay but decodes WxPayResult.
     */
    @FormUrlEncoded
    @POST("/v3/goods/pay/by_oauth")
    Observable<BaseResult<WxPayResult>> postOtherWxPay(@Field("order_num") String order_num, @Field("pay_type") String pay_type, @Field("module") String module);

    /**
     * The reply type is a class nested inside FaceCheckFragment, which ties this interface to that
     * class at compile time.
     */
    @POST("/v4/app-page/user-info-validate")
    Observable<BaseResult<FaceCheckFragment.FaceCheckUploadResult>> postPersonInfoToPolice(@Body RequestBody body);

    /**
     * id selects the product to buy.
     */
    @FormUrlEncoded
    @POST("/v1/product/buy")
    Observable<BaseResult<BuyProductResult>> postProductBuy(@Field("id") String id);

    /**
     * This is a GET request, and hd_id goes in the query string.
     */
    @GET("/v3/document/download")
    Observable<BaseResult<DownloadProductResult>> postProductDownload(@Query("hd_id") String hd_id);

    /**
     * product_id selects the exchange.
     */
    @FormUrlEncoded
    @POST("/v3/product/exchange")
    Observable<BaseResult<DownloadProductResult>> postProductExchange(@Field("product_id") String product_id);

    /**
     * The reply type is PubProductResultBean.
     */
    @POST("/v1/product/edit")
    Observable<BaseResult<PubProductResultBean>> postPublishProduct(@Body RequestBody body);

    /**
     * The service content is entirely in the body.
     */
    @POST("/v1/service/edit")
    Observable<BaseResult<Object>> postPublishService(@Body RequestBody body);

    /**
     * The discussion content is entirely in the body.
     */
    @POST("/v1/discuss/edit")
    Observable<BaseResult<Object>> postPublishTalk(@Body RequestBody body);

    /**
     * The refund details are in the body.
     */
    @POST("/v1/order/refund/apply")
    Observable<BaseResult<Object>> postRefundApply(@Body RequestBody body);

    /**
     * The refusal details are in the body.
     */
    @POST("/v1/order/refund/refuse")
    Observable<BaseResult<Object>> postRefundRefuse(@Body RequestBody body);

    /**
     * id and count are primitive ints and always sent.
     */
    @FormUrlEncoded
    @POST("/v1/service/buy")
    Observable<BaseResult<BuyProductResult>> postServiceBuy(@Field("id") int id, @Field("count") int count);

    /**
     * id and status are Integers, so nulls are omitted.
     */
    @FormUrlEncoded
    @POST("/v1/service/switch")
    Observable<BaseResult<Object>> postSwitchService(@Field("id") Integer id, @Field("status") Integer status);

    /**
     * This is the WxPayResult sibling of postAliPay, with the same four fields.
     */
    @FormUrlEncoded
    @POST("/v3/goods/pay/by_oauth")
    Observable<BaseResult<WxPayResult>> postWxPay(@Field("order_num") String order_num, @Field("pay_type") String pay_type, @Field("module") String module, @Field("co_invite_code") String co_invite_code);

    /**
     * c_per_page, c_hc_sort and r_per_page are passed through with the id.
     */
    @GET("/v3/page/document_info")
    Observable<BaseResult<ProductNewBean>> productDetails(@Query("id") String id, @Query("c_per_page") String c_per_page, @Query("c_hc_sort") String c_hc_sort, @Query("r_per_page") String r_per_page);

    /**
     * Eight filters and paging keys are sent, and nulls are omitted.
     */
    @GET("/v3/document/list")
    Observable<BaseResult<BaseResultItems<List<ProductItemBean>>>> productList(@Query("hd_sort") String hd_sort, @Query("hd_pay_type") String hd_pay_type, @Query("hd_cls_id") String hd_cls_id,
                                                                               @Query("hd_industry_id") String hd_industry_id, @Query("hd_type") String hd_type,
                                                                               @Query("hd_format_id") String hd_format_id, @Query("page") String page, @Query("per_page") String per_page);

    /**
     * The field order differs from postAliPay, but fields are keyed by name, so the request is the
     * same.
     */
    @FormUrlEncoded
    @POST("/v3/goods/pay/by_oauth")
    Observable<BaseResult<AliPayResult>> productPayByAli(@Field("module") String module, @Field("order_num") String order_num, @Field("pay_type") String pay_type, @Field("co_invite_code") String co_invite_code);

    /**
     * password is sent as a form field with module and order_num.
     */
    @FormUrlEncoded
    @POST("/v3/goods/pay/by_balance")
    Observable<BaseResult<Object>> productPayByBalance(@Field("module") String module, @Field("order_num") String order_num, @Field("password") String password, @Field("co_invite_code") String co_invite_code);

    /**
     * This has the same fields as productPayByAli and decodes WxPayResult.
     */
    @FormUrlEncoded
    @POST("/v3/goods/pay/by_oauth")
    Observable<BaseResult<WxPayResult>> productPayByWx(@Field("module") String module, @Field("order_num") String order_num, @Field("pay_type") String pay_type, @Field("co_invite_code") String co_invite_code);

    /**
     * The reply type is ProductPublishResult.
     */
    @POST("/v3/document/create")
    Observable<BaseResult<ProductPublishResult>> pubProduct(@Body RequestBody body);

    /**
     * The two hcr_to_obj_ fields name the reply target.
     */
    @FormUrlEncoded
    @POST("/v3/comment/reply/create")
    Observable<BaseResult<ProductCommentChildBean>> publishChildComment(@Field("hc_id") String hc_id, @Field("hcr_content") String hcr_content,
                                                                        @Field("hcr_to_obj_id") String hcr_to_obj_id, @Field("hcr_to_obj_type") String hcr_to_obj_type);

    /**
     * The reply status is set from the caller's body.
     */
    @POST("/v3/member_check_project_reply/status")
    Observable<BaseResult<Object>> publishInspection(@Body RequestBody body);

    /**
     * The summary is in the caller's body.
     */
    @POST("/v3/member_check_project/summary")
    Observable<BaseResult<Object>> publishInspectionSummary(@Body RequestBody body);

    /**
     * The demand content is in the caller's body.
     */
    @POST("/v3/server/demand/create")
    Observable<BaseResult<Object>> publishServiceDemand(@Body RequestBody body);

    /**
     * This is the service-order refund refusal by order number.
     */
    @FormUrlEncoded
    @POST("/v1/service_order/refund/refuse")
    Observable<BaseResult<Object>> refuseRefund(@Field("order_num") String order_num);

    /**
     * id is a primitive int and always sent.
     */
    @GET("/v4/company_relate_join/info")
    Observable<BaseResult<RelationBean>> relationBean(@Query("id") int id);

    /**
     * This returns only Object, unlike applyDemand.
     */
    @POST("/v3/prefecture_ex/user_demand/create")
    Observable<BaseResult<Object>> releaseDemand(@Body RequestBody body);

    /**
     * hd_obj_type and hd_obj_id pick whose documents are listed.
     */
    @GET("/v3/document/list")
    Observable<BaseResult<BaseResultItems<List<ProductItemBean>>>> releasedProduct(@Query("hd_obj_type") String hd_obj_type, @Query("hd_obj_id") String hd_obj_id,
                                                                                   @Query("page") String page, @Query("per_page") String per_page);

    /**
     * id and email are sent as form fields.
     */
    @FormUrlEncoded
    @POST("/v4/partner_contract/email")
    Observable<BaseResult<Object>> sendEmailToPartner(@Field("id") String id, @Field("email") String email);

    /**
     * osr_id selects the demand.
     */
    @GET("/v3/server/demand")
    Observable<BaseResult<ServiceDemandBean>> serverDemandDetail(@Query("osr_id") String osr_id);

    /**
     * Only user_join_check is sent.
     */
    @FormUrlEncoded
    @POST("/v4/company/update")
    Observable<BaseResult<Object>> setApplyJoinMode(@Field("user_join_check") String user_join_check);

    /**
     * hc_id and sid are sent as form fields.
     */
    @FormUrlEncoded
    @POST("/v3/my_document/user_class_doc/update")
    Observable<BaseResult<Object>> setProductSort(@Field("hc_id") String hc_id, @Field("sid") String sid);

    /**
     * This is a bodyless POST, so Retrofit sends an empty body.
     */
    @POST("/v3/server/expert/apply")
    Observable<BaseResult<Object>> specialistApply();

    /**
     * This is a GET that returns SessionInfoBean.
     */
    @GET("/v3/account/session/switch")
    Observable<BaseResult<SessionInfoBean>> switchIdentity();

    /**
     * The path names a toggle, and SubjectLikeBean reports the result.
     */
    @FormUrlEncoded
    @POST("/v3/discuss/like/toggle")
    Observable<BaseResult<SubjectLikeBean>> updataSubjectCommentLike(@Field("mol_func_type") String mol_func_type, @Field("mol_obj_id") String mol_obj_id);

    /**
     * The path names a toggle, and SubjectBean reports the result.
     */
    @FormUrlEncoded
    @POST("/v3/special_subject/follow_toggle")
    Observable<BaseResult<SubjectBean>> updataSubjectFollow(@Field("id") String id);

    /**
     * ss_id and module_id are sent to the toggle path.
     */
    @FormUrlEncoded
    @POST("/v3/special_subject_relation/toggle")
    Observable<BaseResult<SubjectBean>> updataSubjectJoin(@Field("ss_id") String ss_id, @Field("module_id") String module_id);

    /**
     * The reply type is StudyPlanDetailBean.
     */
    @POST("/v3/prefecture_study_member/update")
    Observable<BaseResult<StudyPlanDetailBean>> updateApplyStatus(@Body RequestBody body);

    /**
     * hc_id alone is sent, and the reply reports the like result.
     */
    @FormUrlEncoded
    @POST("/v3/comment/like/toggle")
    Observable<BaseResult<ProductCommentLikeResultBean>> updateCommentLike(@Field("hc_id") String hc_id);

    /**
     * obj_id and obj_type are sent, and the reply is UpdateFocusStatusResult.
     */
    @FormUrlEncoded
    @POST("/v3/member/focus/toggle")
    Observable<BaseResult<UpdateFocusStatusResult>> updateFocusStatus(@Field("obj_id") String obj_id, @Field("obj_type") String obj_type);

    /**
     * The update content is in the body.
     */
    @POST("/v3/check_project/update")
    Observable<BaseResult<Object>> updateInspection(@Body RequestBody body);

    /**
     * This is a bodyless POST.
     */
    @POST("/v3/tips/vip/update")
    Observable<BaseResult<Object>> updateInvalid();

    /**
     * The update content is in the body.
     */
    @POST("/v3/document/update")
    Observable<BaseResult<Object>> updateProduct(@Body RequestBody body);

    /**
     * hc_id and hc_title are sent.
     */
    @FormUrlEncoded
    @POST("/v3/my_document/user_class/update")
    Observable<BaseResult<Object>> updateProductSort(@Field("hc_id") String hc_id, @Field("hc_title") String hc_title);

    /**
     * The three values are sent as headers, and any null header is omitted. The statistics
     * themselves travel in the body.
     */
    @POST("/v1/statistics/batch_create")
    Observable<BaseResult<Object>> uploadAppStatisticsDatas(@Header("x-real-ip") String real_ip, @Header("x-device-type") String device_type,
                                                    @Header("x-device-info") String device_info, @Body RequestBody body);

    @POST("/v4/partner_contract/field_update")
    Observable<BaseResult<Object>> uploadContract(@Body RequestBody body);

    /**
     * atk_id is a primitive int and always sent.
     */
    @FormUrlEncoded
    @POST("/v3/assessment/user_assessment_record/create")
    Observable<BaseResult<Object>> uploadExerciseFaceRecognition(@Field("atk_id") int atk_id, @Field("element") String element, @Field("sub_key") String sub_key,
                                                         @Field("value") String value, @Field("record_time") String record_time, @Field("recognition_score") String recognition_score);

    /**
     * id selects the inspection to withdraw.
     */
    @FormUrlEncoded
    @POST("/v3/check_project/withdraw")
    Observable<BaseResult<Object>> withdrawInspection(@Field("id") String id);

    /**
     * fwa_fee is a primitive int and always sent.
     */
    @FormUrlEncoded
    @POST("/v3/member/withdrawal/apply_of_company")
    Observable<BaseResult<Object>> withdrawalOfCompany(@Field("fwa_fee") int fwa_fee, @Field("fwa_cpy_invoice_num") String fwa_cpy_invoice_num);

    /* Declarations for RetrofitApis wrappers that no screen calls yet. */
    @GET("/v1/home/global_safe/list")
    Observable<BaseResult<BaseResultItems<List<GlobalSafeListBean>>>> getHomeGlobalSafeList();

    /**
     * This request takes no arguments and returns a BaseResultItems list.
     */
    @GET("/v1/home/trend_topic/list")
    Observable<BaseResult<BaseResultItems<List<TrendTopicBean>>>> getHomeTrendTopic();

    /**
     * The reply is a bare List inside BaseResult.
     */
    @GET("/v1/home/ad/list")
    Observable<BaseResult<List<AdInfo>>> getHomeADData();

    /**
     * This uses the same path as postFeedBack but sends two form fields and types the payload as
     * String.
     */
    @FormUrlEncoded
    @POST("/v1/help/feedback")
    Observable<BaseResult<String>> getFeedBack(@Field("content") String content, @Field("advice_image_url") String adviceImageUrl);

    /**
     * There are nine form fields, and nulls are omitted.
     */
    @FormUrlEncoded
    @POST("/v1/project/enrol_and_pay")
    Observable<BaseResult<JumpToPay>> projectEnrolAndPay(@Field("project_id") String project_id, @Field("open_id") String openId, @Field("token") String token, @Field("uid") String uid, @Field("cp_amount") String cpAmount, @Field("cp_channel") String cpChannel, @Field("cp_act") String cpAct, @Field("name") String name, @Field("mobile") String mobile);

    /**
     * page and per_page are among five query keys.
     */
    @GET("/v1/company/stablish/info")
    Observable<BaseResult<SatblishBean>> getStablishBean(@Query("huid") String huid, @Query("data_type") String data_type, @Query("page") String page, @Query("per_page") String perPage, @Query("get_attach") String attach);

    /**
     * There are eleven form fields, and nulls are omitted.
     */
    @FormUrlEncoded
    @POST("/v1/roommate_service/create")
    Observable<BaseResult<CreateRoommate>> createRoommateServiceNewest(@Field("huid") String huid, @Field("company_id") String company_id, @Field("cp_activity") String cpActivity, @Field("cp_account_num") String cpAccountNum, @Field("cp_account_json") String cpAccountJson, @Field("cp_file") String cp_file, @Field("is_need_transform") String isNeedTransform, @Field("cp_path") String cp_path, @Field("cp_img") String cp_img, @Field("cp_content") String cpContent, @Field("roomate_service_id") String roomate_service_id);

    /**
     * cancelfocusSafer below sends the same two fields.
     */
    @FormUrlEncoded
    @POST("/v1/safer/focus")
    Observable<BaseResult<String>> focusSafer(@Field("huid") String huid, @Field("company_id") String company_id);

    /**
     * This has the same fields as focusSafer.
     */
    @FormUrlEncoded
    @POST("/v1/safer/focus_cancel")
    Observable<BaseResult<String>> cancelfocusSafer(@Field("huid") String huid, @Field("company_id") String company_id);

    /**
     * get_attach is passed through with string paging.
     */
    @GET("/v1/safer/address_book/list")
    Observable<BaseResult<BaseResultItems<List<AddressBookBean>>>> getAddressBookList(@Query("get_attach") String getAttach, @Query("page") String page, @Query("per_page") String perPage);

    /**
     * product_id and pay_state are sent.
     */
    @FormUrlEncoded
    @POST("/v1/product/order/create")
    Observable<BaseResult<GeneratePayOrderBean>> createProductOrder(@Field("product_id") String productId, @Field("pay_state") String payState);

    /**
     * cp_page and page are both sent when not null.
     */
    @GET("/v1/heart_talk/list")
    Observable<BaseResult<BaseResultItems<List<HeartTalkListBean>>>> getHeartTalkList(@Query("cp_page") String cp_page, @Query("page") String page, @Query("per_page") String perPage, @Query("need_user_info") String need_user_info, @Query("get_data") String getData);

    /**
     * cp_ids is one string field.
     */
    @FormUrlEncoded
    @POST("/v1/heart_talk/create")
    Observable<BaseResult<String>> getHeartTalk(@Field("content") String content, @Field("cp_ids") String cp_ids);

    /**
     * The payload is a plain String.
     */
    @GET("/v1/qiniu/token")
    Observable<BaseResult<String>> getQiniuToken(@Query("type") String type);

    /**
     * There are nine form fields, and nulls are omitted.
     */
    @FormUrlEncoded
    @POST("/v1/appraise/create")
    Observable<BaseResult<String>> postAppraise(@Field("own_id") String ownId, @Field("content") String content, @Field("file_name") String fileName, @Field("img_name") String imgName, @Field("img_url") String imgUrl, @Field("eva_instiution_title") String evaInstiutionTitle, @Field("eva_discipline") String evaDiscipline, @Field("eva_entity") String evaEntity, @Field("eva_index") String evaIndex);

    /**
     * The payload is a plain String.
     */
    @GET("/v1/qualification/info")
    Observable<BaseResult<String>> getCertifiDetail(@Query("qual_id") String qualId);

    /**
     * Three query keys are passed through.
     */
    @GET("/v1/account/user/info_all")
    Observable<BaseResult<MineInfo>> getUserInfoAll(@Query("need_level") String needLevel, @Query("certi_file") String certi_file, @Query("need_eva_or_foc") String needEvaOrFoc);

    /**
     * This request takes no arguments.
     */
    @GET("/v1/dealer/my_account")
    Observable<BaseResult<MyAccount>> getMyAccount();

    /**
     * Three query keys are sent.
     */
    @GET("/v1/dealer/list")
    Observable<BaseResult<BaseResultItems<List<BecomeDealerInfoBean>>>> getBecomeDealerList(@Query("get_attach") String getAttach, @Query("need_ahead") String needAhead, @Query("status") String status);

    /**
     * get_attach is sent.
     */
    @GET("/v1/dealer/business_find")
    Observable<BaseResult<BusinessFind>> getBusinessFindInfo(@Query("get_attach") String getAttach);

    /**
     * This trio sends cp_dt and get_attach.
     */
    @FormUrlEncoded
    @POST("/v1/dealer/join_up_level")
    Observable<BaseResult<String>> joinUpLevel(@Field("cp_dt") String cpDt, @Field("get_attach") String getAttach);

    /**
     * This has the same fields as joinUpLevel.
     */
    @FormUrlEncoded
    @POST("/v1/dealer/verify_join_up_level")
    Observable<BaseResult<String>> verifyJoinUpLevel(@Field("cp_dt") String cpDt, @Field("get_attach") String getAttach);

    /**
     * This has the same fields as joinUpLevel.
     */
    @FormUrlEncoded
    @POST("/v1/dealer/check_can_buy")
    Observable<BaseResult<String>> checkIsCanBuyManage(@Field("cp_dt") String cpDt, @Field("get_attach") String getAttach);

    /**
     * huid and company_id are sent.
     */
    @GET("/v1/dealer/info")
    Observable<BaseResult<DealDetailBean>> getDealDetailBean(@Query("huid") String huid, @Query("company_id") String companyId, @Query("get_attach") String attach);

    /**
     * Five form fields are sent.
     */
    @FormUrlEncoded
    @POST("/v1/pay/wechat_js")
    Observable<BaseResult<JumpToPay>> getWechatPayJson(@Field("need_sign_string") String need_sign_string, @Field("cp_project_id") String cpProjectId, @Field("cp_msh_id") String cpMshId, @Field("touser") String touser, @Field("cp_amount") String cpAmount);

    /**
     * Five query keys are sent.
     */
    @GET("/v1/stranger/list")
    Observable<BaseResult<BaseResultItems<List<StrangerBean>>>> getStrangerList(@Query("cp_sort") String cp_sort, @Query("cp_active") String cp_active, @Query("page") String cpPage, @Query("per_page") String cpPerPage, @Query("get_attach") String attach);

    /**
     * This returns a bare List.
     */
    @GET("/v1/stranger/info")
    Observable<BaseResult<List<StrangerDetail>>> getStrangerDetail(@Query("huid") String huid, @Query("cp_mode") String cp_mode);

    /**
     * id is sent.
     */
    @FormUrlEncoded
    @POST("/v1/assessment/join")
    Observable<BaseResult<String>> assessmentAction(@Field("id") String id);

    /**
     * account_id is sent.
     */
    @FormUrlEncoded
    @POST("/v1/withdraw_account/delete")
    Observable<BaseResult<String>> deleteAccount(@Field("account_id") String accountId);

    /**
     * account_id is sent.
     */
    @FormUrlEncoded
    @POST("/v1/withdraw_account/set_default")
    Observable<BaseResult<String>> setDefaultAccount(@Field("account_id") String accountId);

    /**
     * cp_mobile and sign are sent.
     */
    @FormUrlEncoded
    @POST("/v1/account/mobile/change_send")
    Observable<BaseResult<String>> changeOriBindNum(@Field("cp_mobile") String cpMobile, @Field("sign") String sign);

    /**
     * get_attach and code are sent.
     */
    @FormUrlEncoded
    @POST("/v1/account/mobile/verify_old")
    Observable<BaseResult<String>> verifyOriCode(@Field("get_attach") String getAttach, @Field("code") String code);

    /**
     * get_attach and code are sent.
     */
    @FormUrlEncoded
    @POST("/v1/account/mobile/bind_new")
    Observable<BaseResult<String>> bindNewPhone(@Field("get_attach") String getAttach, @Field("code") String code);

    /**
     * This returns a bare bean, not a BaseResult.
     */
    @GET("/v1/map/address")
    Observable<SearchBaiDuAddress> getAddressByLatLon(@Query("coor") String coor, @Query("ak") String ak);

    /**
     * cp_answer and cp_id are sent.
     */
    @FormUrlEncoded
    @POST("/v1/inspection/answer")
    Observable<BaseResult<String>> inspectionAction(@Field("cp_answer") String cpAnswer, @Field("cp_id") String cpId);

    /**
     * Five query keys are sent.
     */
    @GET("/v1/safer/case/list")
    Observable<BaseResult<BaseResultItems<List<CaseList>>>> getCaseList(@Query("page") String cpPage, @Query("per_page") String cpPerPage, @Query("cp_so_id") String cpSoId, @Query("cp_sort_by") String cpSortBy, @Query("cp_mof_id") String cpMofId);

    /**
     * cs_id is sent.
     */
    @FormUrlEncoded
    @POST("/v1/safer/case/delete")
    Observable<BaseResult<String>> delCase(@Field("cs_id") String csId);

    /**
     * cs_id is sent.
     */
    @FormUrlEncoded
    @POST("/v1/safer/product/delete")
    Observable<BaseResult<String>> delProduct(@Field("cs_id") String csId);

    /**
     * Five form fields are sent.
     */
    @FormUrlEncoded
    @POST("/v1/account/default_page")
    Observable<BaseResult<String>> setUserDefaultPage(@Field("uhuid") String uhuid, @Field("uhema_id") String uhemaId, @Field("entity_name") String entityName, @Field("entity_id") String entityId, @Field("delete") String delete);

    /**
     * fl_id is sent.
     */
    @FormUrlEncoded
    @POST("/v1/safer/dynamic/delete")
    Observable<BaseResult<String>> delDynamic(@Field("fl_id") String flId);

    /**
     * This returns a bare bean.
     */
    @GET("/v1/product/evaluation/latest")
    Observable<ProductEvaluationResultsBean> getProductLatestTest(@Query("get_attach") String getAttach);

    /**
     * This returns a bare bean.
     */
    @GET("/v1/product/evaluation/list")
    Observable<ProductEvaluationListBean> getUserTestResult(@Query("get_attach") String getAttach, @Query("per_page") String cpPerPage, @Query("page") String cpPage);

    /**
     * get_attach is sent.
     */
    @GET("/v1/product/evaluation/info")
    Observable<BaseResult<ProductEvaluationDetailBean>> getTestResultDetail(@Query("get_attach") String getAttach);

    /**
     * Three query keys are sent.
     */
    @GET("/v1/activity/qrcode")
    Observable<BaseResult<CodeName>> getcodeName(@Query("ocp") String ocp, @Query("data_type") String data_type, @Query("activity_enroll") String activity_enroll);

    /**
     * qiniu_url is sent.
     */
    @GET("/v1/questionnaire/info")
    Observable<BaseResult<QuestionnairInfo>> getQuestionnairInfo(@Query("qiniu_url") String qiniu_url);

    /**
     * Five form fields are sent.
     */
    @FormUrlEncoded
    @POST("/v1/questionnaire/answer")
    Observable<BaseResult<String>> sendQuestionnair(@Field("q_id") String q_id, @Field("answer") String answer, @Field("es_id") String es_id, @Field("file_name") String file_name, @Field("file_url") String file_url);

    /**
     * qid is sent.
     */
    @GET("/v1/questionnaire/answer_summary")
    Observable<BaseResult<QuestionnairanswerSummaryBean>> getQuestionnairanswerSummary(@Query("qid") String qid);

    /**
     * key and column_id are sent.
     */
    @GET("/v1/account/login_config")
    Observable<BaseResult<String>> getLoginConfig(@Query("key") String key, @Query("column_id") String columnId);
}
