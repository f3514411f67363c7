/*
 * Wraps each endpoint of the Retrofit Api interface in a function that builds the request
 * Observable and passes it, with a caller-supplied RxJava Observer, to setSubscribe. setSubscribe
 * applies the OkGoUtils.io2main() transformer and subscribes. Callers pass plain strings, numbers
 * or ready-made JSON text. JSON text is wrapped here into an application/json RequestBody, and
 * many wrappers add fixed arguments or read the current session from UserUtils, or device values
 * from AppSettings, at call time. A few wrappers choose the endpoint from
 * UserUtils.isPersonalMode() or a permission value, and a few add side effects such as refreshing
 * the session or saving a local share statistic. Results and errors reach the caller only through
 * the observer; apart from the two Api accessors and a private check, no function returns a value.
 */
package com.lorvovo.hsehome.http.retrofit

import android.os.Build
import com.lorvovo.hsehome.bean.AliyunPostFileResult
import com.lorvovo.hsehome.bean.AppStatistics
import com.lorvovo.hsehome.bean.AppUpdateResult
import com.lorvovo.hsehome.bean.BankBean
import com.lorvovo.hsehome.bean.BaseDataBean
import com.lorvovo.hsehome.bean.GlobalSafeListBean
import com.lorvovo.hsehome.bean.TrendTopicBean
import com.lorvovo.hsehome.bean.AdInfo
import com.lorvovo.hsehome.bean.JumpToPay
import com.lorvovo.hsehome.bean.SatblishBean
import com.lorvovo.hsehome.bean.CreateRoommate
import com.lorvovo.hsehome.bean.AddressBookBean
import com.lorvovo.hsehome.bean.GeneratePayOrderBean
import com.lorvovo.hsehome.bean.HeartTalkListBean
import com.lorvovo.hsehome.bean.MineInfo
import com.lorvovo.hsehome.bean.MyAccount
import com.lorvovo.hsehome.bean.BecomeDealerInfoBean
import com.lorvovo.hsehome.bean.BusinessFind
import com.lorvovo.hsehome.bean.DealDetailBean
import com.lorvovo.hsehome.bean.StrangerBean
import com.lorvovo.hsehome.bean.StrangerDetail
import com.lorvovo.hsehome.bean.SearchBaiDuAddress
import com.lorvovo.hsehome.bean.CaseList
import com.lorvovo.hsehome.bean.ProductEvaluationResultsBean
import com.lorvovo.hsehome.bean.ProductEvaluationListBean
import com.lorvovo.hsehome.bean.ProductEvaluationDetailBean
import com.lorvovo.hsehome.bean.CodeName
import com.lorvovo.hsehome.bean.QuestionnairInfo
import com.lorvovo.hsehome.bean.QuestionnairanswerSummaryBean
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.FileFormatBean
import com.lorvovo.hsehome.bean.HeartBeatBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.bean.ProfessionBean
import com.lorvovo.hsehome.bean.UserTagUMeng
import com.lorvovo.hsehome.constant.AppConstants
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.AppStatisticsDao
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.account.bean.CompanyProfileInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.CourseInspectInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.UserProfileInfo
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExlposionProofExpertBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofActivityBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofAgencyBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofApplyDemandResultBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofCourseBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDemandBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDiscussBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofExpertListHomeBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofFaceCourseBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofServiceBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ServiceProvider
import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment
import com.lorvovo.hsehome.mvp.fragment.home.bean.CooperationZoneBean
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsResultBean
import com.lorvovo.hsehome.mvp.fragment.home.bean.ZoneBean
import com.lorvovo.hsehome.mvp.fragment.home.bean.ZoneSearchBean
import com.lorvovo.hsehome.mvp.fragment.manage.bean.AdminHomeItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyInformBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyMemberDetaiBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyMemberListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyStudyDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.BankCardBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.BankPayBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.BatchZoneLanMemberJoinBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.BindWxUrl
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateModeBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CollectItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyUpdateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.Course
import com.lorvovo.hsehome.mvp.fragment.my.bean.CourseOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgMemberInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgMemberListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ExpItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.FaceCertBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.FocusSaferBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.IMInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.ImContactBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionMsgCountBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionReportBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionSendTimeBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTagBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionUnusualDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.IntegralItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.InvitationInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.InviteInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberAlreadyCourseBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberBuyBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyBalanceResult
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyMessageBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyPassedStudyArchiveBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyProductBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.NoCheckDocumentCountBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderMemberBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderProductBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.OtherCertificateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PackageBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PartnerContactBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PartnerPrice
import com.lorvovo.hsehome.mvp.fragment.my.bean.PeopleBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductStatisBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.QualifiCertifiRecordBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.QualifiTypeBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.QuestionnairListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.RelationBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderDetail
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceReferPriceItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyApplyBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyCenterBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanCourseBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlayNoticeBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.TransferBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.TroubleSortBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.my.bean.UserBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyAgency
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyEnterprise
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyOrgData
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyPersonalInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyRecordBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneCertUnlanListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListOfflineBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneStudyPlanListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.resultID
import com.lorvovo.hsehome.mvp.fragment.product.bean.AliPayResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.BuyProductResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.CollectBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.CommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.DownloadProductResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailMixBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawFilterBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawHomeBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LikeProductBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductBuyBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentChildBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentLikeResultBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductDetail
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductHomeBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductListItem
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductNewBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPublishResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRankingListBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.PubProductResultBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ReasonItem
import com.lorvovo.hsehome.mvp.fragment.product.bean.RewardBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.Status
import com.lorvovo.hsehome.mvp.fragment.product.bean.UserLimitBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.WxPayResult
import com.lorvovo.hsehome.mvp.fragment.publish.bean.ExpertItem
import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo
import com.lorvovo.hsehome.mvp.fragment.redpacket.bean.GetRedPacketBean
import com.lorvovo.hsehome.mvp.fragment.root.bean.HomeItemsBean
import com.lorvovo.hsehome.mvp.fragment.root.bean.HomeResult
import com.lorvovo.hsehome.mvp.fragment.root.bean.NewHomeItemsBean
import com.lorvovo.hsehome.mvp.fragment.root.bean.SignInfo
import com.lorvovo.hsehome.mvp.fragment.root.bean.UserMyHomeItem
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferAssociatedBean
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoCaYuDiscus
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoDynamicListResult
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoProductListResult
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoPubDiscus
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferTissueBean
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferUsersPagerBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseCollectResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseComment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseFilterBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseInspectInfoBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseItemBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseNote
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseOrderDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePriceInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseSource
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalk
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalkChild
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.FinishCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.HuangpuCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvalidCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvoiceDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvoiceListBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.LearningCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MyStudyBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.NewSafetyClassPageBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SafetyClassPageBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.ShoppingCarCourseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.TimeData
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.TranscriptBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.seach.bean.KeywordBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchHotBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchResultBean
import com.lorvovo.hsehome.mvp.fragment.service.bean.Expert
import com.lorvovo.hsehome.mvp.fragment.service.bean.OfficialServiceRequest
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceAskBean
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceAskDetailBean
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBean
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBoard
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceDemandBean
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceDetail
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceListItem
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentChildBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectLikeBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectProductBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.TopicBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.VoteBean
import com.lorvovo.hsehome.mvp.fragment.talk.bean.RecommendUserBean
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkDetailBean
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkInviteItemBean
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.mvp.fragment.zone.bean.MyRelateZoneBean
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.EventBus
import com.orhanobut.logger.Logger
import com.ywp.addresspickerlib.YwpAddressBean
import io.reactivex.Observable
import io.reactivex.Observer
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Retrofit请求工具类
 */
object RetrofitApis {

    /**
     * Built once, when the object is first touched, from the Retrofit instance that
     * RetrofitUtils.getRetrofit() returns. Every wrapper in this object builds its request from
     * this instance except uploadAppStatisticsDatas. getApi hands this same instance out to
     * callers.
     */
    private val api = RetrofitUtils.getRetrofit().create(Api::class.java)

    /**
     * The same Api interface bound to the Retrofit instance from RetrofitStatisticsUtils, so calls
     * made through it use that Retrofit's setup instead of RetrofitUtils'. Only
     * uploadAppStatisticsDatas uses it inside this object, and getStatisticeApi exposes it to
     * other code.
     */
    private val statisticeApi = RetrofitStatisticsUtils.getRetrofitStatistics().create(Api::class.java)

    @JvmStatic
    fun add2ShoppingCar(courseCode: String, buyNum: String, observer: MyObserver<BaseResult<Any>>) {
        // Both values are forwarded as strings; buyNum is not parsed or range-checked here, so "0"
        // or "-1" is sent exactly as given.
        val observable = api.add2ShoppingCar(courseCode, buyNum)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun addCollectCourse(courseId: String, observer: MyObserver<BaseResult<CourseCollectResult>>) {
        val observable = api.addCollectCourse(courseId)
        setSubscribe(observable, observer)
    }

    /**
     * The five caller values are forwarded in order, followed by a fixed "1" the caller cannot
     * change. Every argument is a String, so a swapped pair still compiles; keep the order in step
     * with Api.addCourseComment.
     */
    @JvmStatic
    fun addCourseComment(courseId: String, score: String, expectScore: String, durationScore: String, helpScore: String, content: String, observer: MyObserver<BaseResult<CourseComment>>) {
        val observable = api.addCourseComment(courseId, score, expectScore, durationScore, helpScore, content, "1")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun addCourseNote(jsonStr: String, observer: MyObserver<BaseResult<CourseNote>>) {
        // OkHttp's RequestBody.create encodes jsonStr with the UTF-8 charset named in the media
        // type. Nothing here checks that the text is valid JSON, so a malformed string is still
        // sent and any rejection arrives through the observer.
        val observable = api.addCourseNote(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun addCourseTalk(courseId: String, content: String, mlcId: String, observer: MyObserver<BaseResult<CourseTalk>>) {
        // The Api call orders its arguments differently from this wrapper: courseId, a fixed "0",
        // mlcId, then content. All are Strings, so a reordering mistake would compile silently.
        val observable = api.addCourseTalk(courseId, "0", mlcId, content)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun addCourseTalkAnswer(discussId: String, mlcId: String, parentId: String, content: String, observer: MyObserver<BaseResult<CourseTalkChild>>) {
        // Unlike addCourseTalk, no fixed value is added; the four strings go across in the
        // wrapper's own order.
        val observable = api.addCourseTalkAnswer(discussId, mlcId, parentId, content)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun agreeRefund(odNumber: String, observer: MyObserver<BaseResult<Any>>) {
        // postAgreeRefund further down takes the same kind of order number but calls a different
        // Api method, postAgreeRefund; the two are separate endpoints.
        val observable = api.agreeRefund(odNumber)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun appUpdate(observer: MyObserver<BaseResult<AppUpdateResult>>) {
        // Takes no arguments; any version or device data must already be attached by the Api
        // declaration or the Retrofit setup, since nothing is added here.
        val observable = api.appUpdate()
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun appealFile(jsonStr: String, myObserver: MyObserver<BaseResult<Any>>) {
        // Same JSON-body pattern as addCourseNote; the caller owns the shape of jsonStr, and this
        // wrapper only sets its media type.
        val observable = api.appealFile(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun applyAgent(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.applyAgent(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun applyCancel(odNumber: String, des: String, observer: MyObserver<BaseResult<Any>>) {
        // The wrapper is named applyCancel but calls Api.applyCancellation; des travels second,
        // after the order number.
        val observable = api.applyCancellation(odNumber, des)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun applyCert(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.applyCert(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun applyDemand(jsonStr: String, observer: MyObserver<BaseResult<ExplosionProofApplyDemandResultBean>>) {
        // Unlike most JSON posts here, which deliver Any, this one delivers a typed
        // ExplosionProofApplyDemandResultBean to the observer.
        val observable = api.applyDemand(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun applyInfo(id: String, observer: MyObserver<BaseResult<InvitationInfo>>) {
        val observable = api.applyInfo(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun applyInvoice(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.applyInvoice(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun applyUpdate(id: String, gafCheckStatus: String? = null, observer: MyObserver<BaseResult<CompanyUpdateBean>>) {
        // gafCheckStatus defaults to null and sits before the required observer, so Kotlin callers
        // that leave it out must pass the observer by name.
        val observable = api.applyUpdate(id, gafCheckStatus)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun attestEnterpriseRecord(ovrId: String, observer: MyObserver<BaseResult<VerifyRecordBean>>) {
        // ovrId is a String here, while cancelVerifyRecord and getVerifyRecordInfo take the
        // same-named id as an Int.
        val observable = api.attestEnterpriseRecord(ovrId)
        setSubscribe(observable, observer)
    }

    /**
     * 余额支付
     */
    @JvmStatic
    fun balanceOtherPay(odNum: String, psw: String, module: String, myObserver: MyObserver<BaseResult<Any>>) {
        // Unlike balancePay, module has no default and no invite code is sent; odNum, psw and
        // module are passed in that order to Api.postBalanceOtherPay.
        val observable = api.postBalanceOtherPay(odNum, psw, module)
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun balancePay(odNum: String, psw: String, myObserver: MyObserver<BaseResult<Any>>, module: String = "product", coInviteCode: String? = null) {
        // module defaults to "product" and coInviteCode to null, and both follow the observer. For
        // example, balancePay(odNum, psw, observer) pays in the "product" module with a null
        // invite code.
        val observable = api.postBalancePay(odNum, psw, module, coInviteCode)
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun bindBankCard(map: Map<String, String>, myObserver: MyObserver<BaseResult<Any>>) {
        // The map is passed to the Api method as-is, so its keys must already be the names the
        // endpoint expects; no keys are added or renamed here.
        val observable = api.bindBankCard(map)
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun bindOauthByPsw(jsonStr: String, observer: MyObserver<BaseResult<SessionInfoBean>>) {
        // The SessionInfoBean in the reply is only handed to the observer; this wrapper does not
        // store it, so any session update is the caller's job.
        val observable = api.bindOauthByPsw(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun bindOauthBySession(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.bindOauthBySession(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun bindWxDrawal(code: String, myObserver: MyObserver<BaseResult<Any>>) {
        // code is forwarded untouched; this wrapper adds nothing else.
        val observable = api.bindWxDrawal(code)
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun buyFaceCourse(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.buyFaceCourse(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun buyService(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.buyService(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun cancelCourseOrderByNum(coNum: String, myObserver: MyObserver<BaseResult<CourseOrderDetailBean>>) {
        // The observer receives the order detail as the server returns it after cancelling, in a
        // CourseOrderDetailBean.
        val observable = api.cancelCourseOrderByNum(coNum)
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun cancelVerifyRecord(ovrId: Int, observer: MyObserver<BaseResult<Any>>) {
        // ovrId is an Int here, unlike attestEnterpriseRecord, where an id with the same name is a
        // String.
        val observable = api.cancelVerifyRecord(ovrId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun changeLawCollectStatus(lrId: String, observer: MyObserver<BaseResult<CollectBean>>) {
        // postLawCollectStatus further down takes the same lrId and result type but calls
        // Api.postLawCollectStatus, a separate endpoint.
        val observable = api.changeLawCollectStatus(lrId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun changeLawLikeStatus(lrId: String, observer: MyObserver<BaseResult<LikeProductBean>>) {
        val observable = api.changeLawLikeStatus(lrId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun checkCertificate(code: String, observer: MyObserver<BaseResult<CertificateBean>>) {
        val observable = api.checkCertificate(code)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun collectProduct(id: String, observer: MyObserver<BaseResult<CollectBean>>) {
        // The reply is a CollectBean, like the law collect calls; likeProduct further down targets
        // a different Api method and returns a LikeProductBean.
        val observable = api.collectProduct(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun collectionList(module: String, page: String, perPage: String, observer: MyObserver<BaseResult<BaseResultItems<MutableList<MyOrderBean>>>>) {
        // Pages by page number and page size; getCollectList calls a different Api method with the
        // same three parameters and yields CollectItem elements instead of MyOrderBean.
        val observable = api.collectionList(module, page, perPage)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun commentList(lastHcId: String, perPage: String, hsModule: String, hcModuleId: String, hcSort: String, observer: MyObserver<BaseResult<BaseResultItems<List<ProductCommentBean>>>>) {
        // Pages by the id of the last comment already loaded (lastHcId) rather than by page
        // number, so the caller must track that id between calls.
        val observable = api.commentList(lastHcId, perPage, hsModule, hcModuleId, hcSort)
        setSubscribe(observable, observer)
    }

    /**
     * 获取公司邀请列表
     */
    @JvmStatic
    fun companyInviteList(joinType: String, status: String, observer: MyObserver<BaseResult<BaseResultItems<MutableList<JoinPersonnelBean>>>>, huid: String? = null, phone: String? = null) {
        // Sends huid, two fixed "1" values, joinType, status and phone in that order. huid and
        // phone default to null and come after the observer, so Kotlin callers can leave them out
        // without naming the observer.
        val observable = api.companyInviteList(huid, "1", "1", joinType, status, phone)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun courseInspectInfo(observer: MyObserver<BaseResult<CourseInspectInfoBean>>) {
        // getUserInspectInfo further down returns a CourseInspectInfo from another endpoint and
        // takes an optional type; this one takes no filter.
        val observable = api.courseInspectInfo()
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun creatVerifyTable(verifyCode: String, observer: MyObserver<BaseResult<VerifyPersonalInfoBean>>) {
        // The wrapper is spelled creatVerifyTable while the Api method is createVerifyTable;
        // search for both names when tracing callers.
        val observable = api.createVerifyTable(verifyCode)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun createAndJoinInRelateCompany(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.createAndJoinInRelateCompany(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /* 提交申请 */
    @JvmStatic
    fun createApply(gafType: String,
                    gafTypeId: String? = "0",
                    gafSubmitComment: String? = null,
                    gasfDepartmentName: String? = null,
                    gasfPositionName: String? = null,
                    inviteTargetPhone: String? = null,
                    gasfDepartmentId: String? = null,
                    gasfPositionId: String? = null,
                    code: String? = null,
                    realname: String? = null,
                    gasfStaffNumber: String? = null,
                    gasfMailAddress: String? = null,
                    gasfPostNames: String? = null,
                    observer: MyObserver<BaseResult<ApplyResultInfo>>) {
        // The Api call takes gafTypeId before gafType and puts inviteTargetPhone ahead of the two
        // department and position names, unlike the wrapper's parameter list. All values are
        // nullable Strings, so a reordering mistake compiles; every parameter but gafType has a
        // default, so the observer must be passed by name.
        val observable = api.createApply(gafTypeId, gafType, gafSubmitComment, inviteTargetPhone, gasfDepartmentName, gasfPositionName, gasfDepartmentId, gasfPositionId, code, realname, gasfStaffNumber, gasfMailAddress, gasfPostNames)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun createComment(module: String,
                      moduleId: String,
                      content: String,
                      observer: MyObserver<BaseResult<ProductCommentBean>>) {
        // A fixed "1" is appended after the content; callers cannot override it.
        val observable = api.createComment(module, moduleId, content, "1")
        setSubscribe(observable, observer)
    }

    /* 创建公司 */
    @JvmStatic
    fun createCompany(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        // createCompanyProfileV2 just below builds the same kind of body for a different Api
        // method; the two are separate endpoints.
        val observable = api.createCompany(jsonBody)
        setSubscribe(observable, observer)
    }

    /* 创建公司 */
    @JvmStatic
    fun createCompanyProfileV2(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val observable = api.createCompanyProfileV2(jsonBody)
        setSubscribe(observable, observer)
    }

    //课程权限记录
    @JvmStatic
    fun createCoursePurviewRecord(courseCode: String, privFrom: String, privFromId: String, privLearnType: String, referRestartMlcId: String? = null, myObserver: MyObserver<BaseResult<CoursePurviewInfo>>) {
        // referRestartMlcId defaults to null and precedes myObserver, so Kotlin callers that omit
        // it must name the observer.
        val observable = api.createCoursePurviewRecord(courseCode, privFrom, privFromId, privLearnType, referRestartMlcId)
        setSubscribe(observable, myObserver)
    }

    //巡检标签自定义
    @JvmStatic
    fun createCustomTag(uotTargetType: String, uotTag: String, observer: MyObserver<BaseResult<InspectionTagBean>>) {
        val observable = api.createCustomTag(uotTargetType, uotTag)
        setSubscribe(observable, observer)
    }

    //添加巡检
    @JvmStatic
    fun createInspection(json: String, observer: MyObserver<BaseResult<InspectionDetailBean>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // The reply is delivered as an InspectionDetailBean; updateInspection further down posts a
        // JSON body of the same kind but reports only Any.
        val observable = api.createInspection(jsonBody)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun createLearnInspectInfo(id: String, cnName: String, enName: String, mlcId: String, myObserver: MyObserver<BaseResult<Any>>, uliFacemarks: List<List<String>>) {
        // The face mark lists are passed as given after the four strings; an empty outer list is
        // sent as-is, and the observer parameter comes before uliFacemarks.
        val observable = api.createLearnInspectInfo(id, cnName, enName, mlcId, uliFacemarks)
        setSubscribe(observable, myObserver)
    }

    //创建日志
    @JvmStatic
    fun createLog(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val observable = api.createLog(jsonBody)
        setSubscribe(observable, observer)
    }

    //添加产品分类
    @JvmStatic
    fun createProductSort(hcTitle: String, observer: MyObserver<BaseResult<ProductSortBean>>) {
        val observable = api.createProductSort(hcTitle)
        setSubscribe(observable, observer)
    }

    /* 打赏 */
    @JvmStatic
    fun createReward(value: String, hdId: String, note: String, observer: MyObserver<BaseResult<RewardBean>>) {
        // value is a String, so the amount is not checked or formatted here.
        val observable = api.createReward(value, hdId, note)
        setSubscribe(observable, observer)
    }

    /* 创建个人成绩 */
    @JvmStatic
    fun createScore(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val observable = api.createScore(jsonBody)
        setSubscribe(observable, observer)
    }

    //app里分享，统计
    @JvmStatic
    fun createShareAction(actionCode: String, param: String, shareType: String, myObserver: MyObserver<BaseResult<Any>>) {
        // Sends only the share record; unlike createUserAction it does not save a local statistics
        // entry.
        val observable = api.createShareAction(actionCode, param, shareType)
        setSubscribe(observable, myObserver)
    }

    //添加回复话题的子回复
    @JvmStatic
    fun createSubjectChildComment(gdrContent: String, id: String, gdrReplyTid: String?, observer: MyObserver<BaseResult<SubjectCommentChildBean>>) {
        val observable = api.createSubjectChildComment(gdrContent, id, gdrReplyTid)
        setSubscribe(observable, observer)
    }

    //发表回复话题
    @JvmStatic
    fun createSubjectComment(json: String, observer: MyObserver<BaseResult<SubjectCommentBean>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        val observable = api.createSubjectComment(jsonBody)
        setSubscribe(observable, observer)
    }

    //添加投票记录
    @JvmStatic
    fun createTopicVote(voteId: String, viId: String, observer: MyObserver<BaseResult<VoteBean>>) {
        val observable = api.createTopicVote(voteId, viId)
        setSubscribe(observable, observer)
    }

    //添加用户行为统计记录
    @JvmStatic
    fun createUserAction(actionCode: String, param1: String, detail: String, observer: MyObserver<BaseResult<Any>>) {
        // The three strings go to the server unchanged; the local share statistic below is
        // recorded in addition to this request.
        val observable = api.createUserAction(actionCode, param1, detail)
        setSubscribe(observable, observer)
        // Runs right after subscribing and does not wait for the reply, so the local statistic is
        // saved whether or not the request later succeeds. detail is passed as the share type:
        // only the five names handled in saveShareAppStatistics get a source, and any other detail
        // is saved with an empty source.
        saveShareAppStatistics(detail, actionCode)
    }

    /* 创建简历信息 */
    @JvmStatic
    fun createUserProfileV2(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val observable = api.createUserProfileV2(jsonBody)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun createVerifyAgency(observer: MyObserver<BaseResult<VerifyAgency>>) {
        // A fixed value is always sent; the caller cannot choose it. createVerifyEnterprise below
        // follows the same pattern with its own fixed value.
        val observable = api.createVerifyAgency("HSE")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun createVerifyEnterprise(observer: MyObserver<BaseResult<VerifyEnterprise>>) {
        val observable = api.createVerifyEnterprise("REAL")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun createVerifyRecord(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        // createVerifyRecordV2 just below builds the same body for the V2 endpoint; the caller
        // chooses which one by name.
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val observable = api.createVerifyRecord(jsonBody)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun createVerifyRecordV2(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val observable = api.createVerifyRecordV2(jsonBody)
        setSubscribe(observable, observer)
    }

    //删除公告
    @JvmStatic
    fun deleteAnnouncement(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        // Deletion goes through a JSON body rather than an id argument, so the ids to delete must
        // be inside jsonStr.
        val observable = api.deleteAnnouncement(jsonBody)
        setSubscribe(observable, observer)
    }

    /* 删除通知信息 */
    @JvmStatic
    fun deleteApplyInform(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val observable = api.deleteApplyInform(jsonBody)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun deleteChildComment(id: String, observer: MyObserver<BaseResult<Any>>) {
        // This is a single-id delete; deleteComment below takes a module, a comment id and an
        // isChild flag and calls a different endpoint.
        val observable = api.deleteChildComment(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun deleteComment(module: String, comment_id: String, isChild: String, observer: MyObserver<BaseResult<Any>>) {
        // isChild is a String flag sent as-is; a second deleteComment further down takes only an
        // id and calls api.deleteComment(id), a different Api overload.
        val observable = api.deleteComment(module, comment_id, isChild)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun deleteCourseNoteById(id: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.deleteCourseNoteById(id)
        setSubscribe(observable, observer)
    }

    //删除回复
    @JvmStatic
    fun deleteCourseTalkAnswerById(id: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.deleteCourseTalkAnswerById(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun deleteCourseTalkById(id: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.deleteCourseTalkById(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun deleteInspection(id: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.deleteInspection(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun deleteOtherCertificate(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val observable = api.deleteOtherCertificate(jsonBody)
        setSubscribe(observable, observer)
    }

    /* 删除用户经历记录 */
    @JvmStatic
    fun deletePersonInfo(sid: String, jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        // The request sends the JSON body, the current huid from getMHuid(), and sid.
        // DeletePersonInfoConsumer runs on each result before it reaches the observer, and only
        // when a result arrives, not on error.
        val observable = api.deletePersonInfo(jsonBody, getMHuid(), sid).doOnNext(DeletePersonInfoConsumer)
        setSubscribe(observable, observer)
    }

    //删除产品
    @JvmStatic
    fun deleteProductById(id: String, observer: Observer<BaseResult<Any>>) {
        // Takes a plain Observer rather than MyObserver, so any Observer of BaseResult<Any> can be
        // passed. deleteProduct and delProduct further down call other Api methods.
        val observable = api.deleteProductById(id)
        setSubscribe(observable, observer)
    }

    //删除产品分类
    @JvmStatic
    fun deleteProductSort(hcId: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.deleteProductSort(hcId)
        setSubscribe(observable, observer)
    }

    //删除问题评论
    @JvmStatic
    fun deleteQuestionReply(questionId: String, replyId: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.deleteQuestionReply(questionId, replyId)
        setSubscribe(observable, observer)
    }

    //删除回复话题的子回复
    @JvmStatic
    fun deleteSubjectChildComment(id: String, sId: String, observer: MyObserver<BaseResult<Any>>) {
        // Both ids are forwarded as given; sId is the second argument to the Api call.
        val observable = api.deleteSubjectChildComment(id, sId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun deleteSubjectComment(id: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.deleteSubjectComment(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun deleteTalkById(id: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.deleteTalkById(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun drawMoney2BankCard(fabId: String, fwaFee: String, password: String, observer: MyObserver<BaseResult<Any>>) {
        // The amount and password are forwarded as strings; nothing here checks the amount against
        // a balance.
        val observable = api.drawMoney2BankCard(fabId, fwaFee, password)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun drawMoney2Wx(fwaFee: String, observer: MyObserver<BaseResult<Any>>) {
        // Only the amount is sent; any linked account must already be bound, for example through
        // bindWxDrawal.
        val observable = api.drawMoney2Wx(fwaFee)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getApi(): Api {
        // Returns the shared Api instance for callers that need an endpoint not wrapped here. Such
        // calls skip setSubscribe, so the caller must apply its own transformer and subscription.
        return api
    }

    @JvmStatic
    fun editAnnouncement(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        // The Api call is built inline; it is subscribed through setSubscribe in the same way as
        // the wrappers that keep it in a local variable.
        setSubscribe(api.editAnnouncement(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)), observer)
    }

    @JvmStatic
    fun editApplyInform(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        setSubscribe(api.editApplyInform(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)), observer)
    }

    @JvmStatic
    fun explosionProofData(id: String, observer: MyObserver<BaseResult<ExplosionProofBean>>) {
        setSubscribe(api.explosionProofData(id), observer)
    }

    @JvmStatic
    fun getAdminHome(observer: MyObserver<BaseResult<AdminHomeItem>>) {
        val bean = UserUtils.getSessionInfo()
        // The session is read on each call. With no session, or a session without tokenInfo, null
        // is passed as huid rather than a fallback such as "0".
        setSubscribe(api.getAdminHome(bean?.tokenInfo?.huid), observer)
    }

    @JvmStatic
    fun getAnnouncementDetail(Id: String, observer: MyObserver<BaseResult<AnnouncementBean>>) {
        setSubscribe(api.getAnnouncementDetail(Id), observer)
    }

    @JvmStatic
    fun getAnnouncementList(
        page: String,
        perPage: String,
        zoneId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<AnnouncementBean>>>>
    ) {
        setSubscribe(api.getAnnouncementList(page, perPage, zoneId), observer)
    }

    @JvmStatic
    fun getApplyInformDetail(Id: String, observer: MyObserver<BaseResult<ApplyInformBean>>) {
        setSubscribe(api.getApplyInformDetail(Id), observer)
    }

    @JvmStatic
    fun getApplyInformList(
        page: String,
        perPage: String,
        zoneId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<ApplyInformBean>>>>
    ) {
        // A fixed "0" is appended after zoneId; getAnnouncementList above sends the same three
        // arguments with nothing appended.
        setSubscribe(api.getApplyInformList(page, perPage, zoneId, "0"), observer)
    }

    @JvmStatic
    fun getBalanceFundsList(
        type: String,
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<MyBalanceResult>>
    ) {
        // type is the first argument; all three values are strings, so page numbers are not
        // validated here.
        setSubscribe(api.getBalanceFundsList(type, page, perPage), observer)
    }

    @JvmStatic
    fun getCollectList(
        module: String,
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<CollectItem>>>>
    ) {
        setSubscribe(api.getCollectList(module, page, perPage), observer)
    }

    @JvmStatic
    fun getCollectLawList(
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<LawDetailBean>>>>
    ) {
        setSubscribe(api.getCollectLawList(page, perPage), observer)
    }

    @JvmStatic
    fun getCourseCollectList(
        page: String,
        perPage: String,
        myObserver: MyObserver<BaseResult<BaseResultItems<List<CourseDetailBean>>>>
    ) {
        setSubscribe(api.getCourseCollectList(page, perPage), myObserver)
    }

    @JvmStatic
    fun getCompanyRelateStatus(
        relateTargetCompanyId: String,
        observer: MyObserver<BaseResult<VerifyOrgData>>
    ) {
        val bean = UserUtils.getSessionInfo()
        // Sends the caller's own company id from the current session first and the target company
        // id second. Without a session, or with no company in it, the first argument is null.
        setSubscribe(api.getCompanyRelateStatus( bean?.myCompanyInfo?.companyId,relateTargetCompanyId), observer)
    }

    @JvmStatic
    fun getBankListData(observer: MyObserver<BaseResult<BaseResultItems<List<BankBean>>>>) {
        // Subscribes directly with the same OkGoUtils.io2main() transformer that setSubscribe
        // applies, so the behaviour matches the other wrappers.
        api.getBankList()
            .compose(OkGoUtils.io2main())
            .subscribe(observer)
    }

    @JvmStatic
    fun getClassificationData(observer: MyObserver<BaseResult<List<ClassificationBean>>>) {
        // Same direct compose-and-subscribe as getBankListData; the result is a bare list inside
        // BaseResult, with no paging wrapper.
        api.getClassificationData()
            .compose(OkGoUtils.io2main())
            .subscribe(observer)
    }

    @JvmStatic
    fun getBindWxDrawUrl(myObserver: MyObserver<BaseResult<BindWxUrl>>) {
        // The observer receives a BindWxUrl; completing the binding afterwards goes through
        // bindWxDrawal with the code the caller obtains.
        setSubscribe(api.getBindWxDrawUrl(), myObserver)
    }

    @JvmStatic
    fun getBankCardList(observer: MyObserver<BaseResult<BaseResultItems<List<BankCardBean>>>>) {
        setSubscribe(api.getBankCardList(), observer)
    }

    @JvmStatic
    fun getBaseData(observer: MyObserver<BaseResult<BaseDataBean>>, lastTime: String = "-1") {
        // lastTime defaults to "-1" and follows the observer, so getBaseData(observer) sends "-1".
        setSubscribe(api.getBaseData(lastTime), observer)
    }

    @JvmStatic
    fun getCertModeList(
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<CertificateModeBean>>>>
    ) {
        setSubscribe(api.getCertModeList(page, perPage), observer)
    }

    @JvmStatic
    fun getCommentDetail(
        id: String,
        observer: MyObserver<BaseResult<ProductCommentBean>>
    ) {
        // Fetches one comment by id, while getCommentList and commentList page through many.
        setSubscribe(api.getCommentDetail(id), observer)
    }

    @JvmStatic
    fun getCommentList(
        module: String, module_id: String, sort: String, page: String, per_page: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<CommentBean>>>>
    ) {
        // Pages by page number and per_page, unlike commentList, which pages by the last comment
        // id.
        setSubscribe(api.getCommentList(module, module_id, sort, page, per_page), observer)
    }

    @JvmStatic
    fun getCompanyInfo(
        id: String, observer: MyObserver<BaseResult<CompanyInfoBean>>, joinCpyPckInfo: String? = null
    ) {
        // joinCpyPckInfo defaults to null and follows the observer, so getCompanyInfo(id,
        // observer) sends null for it.
        setSubscribe(api.getCompanyInfo(id, joinCpyPckInfo), observer)
    }

    @JvmStatic
    fun getCommentChildList(
        hc_id: String, last_hcr_id: String, per_page: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<ProductCommentChildBean>>>>
    ) {
        // Child comments page from last_hcr_id, the id of the last reply already shown, with
        // per_page as the size.
        setSubscribe(api.getCommentChildList(hc_id, last_hcr_id, per_page), observer)
    }

    @JvmStatic
    fun getCompanyProfileV2(companyId: String, observer: MyObserver<BaseResult<CompanyProfileInfo>>) {
        setSubscribe(api.getCompanyProfileV2(companyId), observer)
    }

    @JvmStatic
    fun getContactList(observer: MyObserver<BaseResult<List<ImContactBean>>>) {
        setSubscribe(api.getContactList(), observer)
    }

    @JvmStatic
    fun getAssociateList(
        page: String, perPage: String, huid: String? = null, companyId: String? = null,
        observer: MyObserver<BaseResult<BaseResultItems<List<SaferAssociatedBean>>>>
    ) {
        // huid and companyId default to null and come before the observer, so Kotlin callers that
        // leave them out must pass the observer by name.
        setSubscribe(api.getAssociateList(page, perPage, huid, companyId), observer)
    }

    @JvmStatic
    fun getCourseList(
        page: String, perPage: String, industryId: String, classifcationId: String, classId: String,
        showType: String, myObserver: Observer<BaseResult<BaseResultItems<List<CourseDetailBean>>>>,
        filter_id: String= "0"
    ) {
        // This overload sends seven values in the order page, perPage, industryId,
        // classifcationId, classId, showType, filter_id, with filter_id defaulting to "0". Four
        // more getCourseList overloads at the end of the object take other parameter sets; the
        // argument types decide which one a call reaches.
        setSubscribe(api.getCourseList(page, perPage, industryId, classifcationId, classId, showType,filter_id), myObserver)
    }

    @JvmStatic
    fun getCourseCommentList(
        page: String, perPage: String, courseId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<CourseComment>>>>
    ) {
        setSubscribe(api.getCourseCommentList(page, perPage, courseId), observer)
    }

    @JvmStatic
    fun getCourseOrderList(
        sort: String, page: String, perPage: String,
        myObserver: MyObserver<BaseResult<BaseResultItems<List<CourseOrderDetailBean>>>>
    ) {
        setSubscribe(api.getCourseOrderList(sort, page, perPage), myObserver)
    }

    @JvmStatic
    fun getCourseOrderDetail(odNum: String, myObserver: MyObserver<BaseResult<CourseOrderDetailBean>>) {
        setSubscribe(api.getCourseOrderDetail(odNum), myObserver)
    }

    /**
     * For example, mlcId "12" with no examCode sends "12"; mlcId "12" with examCode "E1" sends
     * null; mlcId "0" sends null whatever examCode is. The other three ids are forwarded
     * unchanged, null included.
     */
    @JvmStatic
    fun getCourseExerciseData(
        mlcId: String? = null, cItemSid: String? = null, courseExamId: String? = null, mlcQtnId: String? = null,
        observer: MyObserver<BaseResult<CourseExerciseBean>>, examCode: String? = null
    ) {
        // mlcId is not sent when it is "0" or when an exam code is given
        setSubscribe(api.getCourseExerciseData(if (mlcId == "0" || !examCode.isNullOrEmpty()) null else mlcId, cItemSid, courseExamId, mlcQtnId, examCode), observer)
    }

    @JvmStatic
    fun getCourseNoteList(
        page: String, perPage: String, courseId: String, cItemId: String, mlcId: String, privId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<CourseNote>>>>
    ) {
        // All six filters are required strings, so an unfiltered list still needs explicit values
        // from the caller.
        setSubscribe(api.getCourseNoteList(page, perPage, courseId, cItemId, mlcId, privId), observer)
    }

    @JvmStatic
    fun getCoursePriceInfo(
        courseCode: String, buyNum: String,
        myObserver: MyObserver<BaseResult<CoursePriceInfo>>
    ) {
        // buyNum is a string count sent as-is; the price returned reflects whatever the server
        // makes of it.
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
        // Checks access by course id plus privId; getCoursePurviewInfoByMlcId below checks by
        // mlcId alone.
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
        // The wrapper calls Api.getCourseCourse, and cItemSid stays an Int here, while the
        // study-ticket and exercise calls pass it as a String.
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
        // Both ids are strings; the ticket in CourseLearnTicket is handed to the observer and not
        // stored here.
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
        // After the caller's three values, the fixed strings "0", "1" and "1000" are inserted
        // before privId, so the caller cannot change those three settings.
        val courseTalkList = api.getCourseTalkList(page, perPage, courseId, "0", "1", "1000", privId)
        setSubscribe(courseTalkList, observer)
    }

    @JvmStatic
    fun getCustomTagList(
        uotTargetType: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<InspectionTagBean>>>>
    ) {
        // A fixed "1" follows the target type.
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
        // zoneId goes first, then the huid resolved just above, then a fixed "1". For example, a
        // user without a session sends huid "0".
        val czmgList = api.getCzmgList(zoneId, huid, "1")
        setSubscribe(czmgList, observer)
    }

    @JvmStatic
    fun getCzmgMemberEdit(
        czmgMemberId: String, observer: MyObserver<BaseResult<Any>>
    ) {
        // A fixed "30" is sent with the member id; callers cannot pass a different value.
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
        // The period is fixed to "last_one_year", so the member info always covers that range.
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
        // czmgId defaults to null but sits before realname, so any call that omits it must name
        // the later arguments. A fixed "0,1" is inserted between realname and page.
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
        // zoneId goes last, after the paging values; all six are required strings.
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
        // claId defaults to null and precedes the observer, so omitting it requires naming the
        // observer.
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

    @JvmStatic
    fun getEPExpertList(
        page: Int, perPage: Int, heeQualify: Int,
        observer: MyObserver<BaseResult<BaseResultItems<List<ExlposionProofExpertBean>>>>
    ) {
        // Page, size and qualification flag are Ints here, while most list calls take paging as
        // Strings.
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
        // courseType is an Int, passed after the string paging values.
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
        // frceType is an Int, passed after the string paging values.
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
        // getProducts is forwarded as a string flag after the paging values.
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
        // arId defaults to null and comes after the observer, so callers that have no attempt id
        // can leave it out.
        val exerciseResult = api.getExerciseResult(mlcId, cItemSid, courseExamId, arId)
        setSubscribe(exerciseResult, observer)
    }

    @JvmStatic
    fun getExpList(
        type: String,
        page: Int,
        perPage: Int,
        observer: MyObserver<BaseResult<BaseResultItems<MutableList<ExpItem>>>>
    ) {
        // Paging here is Int, unlike getExpertList just below, which passes Strings.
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
        // Without a session or a company, companyId is null, and toString() on it yields the text
        // "null", which is sent as the company id.
        val companyId = bean?.myCompanyInfo?.companyId
        // The session is read a second time for huid, which stays nullable; then ctaId, the face
        // points, phoneLimit and a fixed "1" follow in that order.
        val faceCert = api.getFaceCert(
            companyId.toString(),
            UserUtils.getSessionInfo()?.tokenInfo?.huid,
            ctaId, facePoints, phoneLimit, "1"
        )
        setSubscribe(faceCert, observer)
    }

    @JvmStatic
    fun getFaceCheckInfo(observer: MyObserver<BaseResult<Any>>) {
        // Read with property syntax, so it maps to a no-argument getter on Api. The result type is
        // only Any.
        val observable = api.faceCheckInfo
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getFileFormatData(observer: MyObserver<BaseResult<List<FileFormatBean>>>) {
        // The type argument on io2main is written out here, while getBankListData lets Kotlin
        // infer it; both forms apply the same transformer.
        api.fileFormatData.compose(OkGoUtils.io2main<BaseResult<List<FileFormatBean>>>()).subscribe(observer)
    }

    @JvmStatic
    fun getFinishedCourseList(page: String, perPage: String, myObserver: MyObserver<BaseResult<BaseResultItems<List<FinishCourse>>>>) {
        // The fixed pair "finish" and "ScenarioMyPassed" picks this list. getInvalidedCourseList
        // and getLearningCourseList call their own Api methods with their own fixed pairs.
        val observable = api.getFinishedCourseList(page, perPage, "finish", "ScenarioMyPassed")
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun getHeartBeat(observer: Observer<BaseResult<HeartBeatBean>>) {
        // Takes a plain Observer rather than MyObserver and skips setSubscribe. deviceId and
        // deviceToken are read from AppSettings on each call, so the values current at call time
        // are sent, along with the device SDK_INT.
        api.getHeartBeat(AppSettings.deviceId, AppSettings.deviceToken, Build.VERSION.SDK_INT).compose(OkGoUtils.io2main<BaseResult<HeartBeatBean>>()).subscribe(observer)
    }

    @JvmStatic
    fun getHomeData(id: String, lastTime: String, observer: MyObserver<BaseResult<HomeResult>>) {
        // id and lastTime are sent as given; getServiceData, getSafetyClassPageData and
        // courseFilterItem further down take the same pair.
        val observable = api.getHomeData(id, lastTime)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getHomeItems(observer: MyObserver<BaseResult<HomeItemsBean>>) {
        // Property syntax again, which maps to a no-argument getter on Api; getNewHomeItems reads
        // a separate newHomeItems property.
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
        // objString is forwarded as a single string; any encoding of several values into it is
        // done by the caller.
        val observable = api.getIMInfo(objString)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getIndustryData(observer: MyObserver<BaseResult<List<IndustryBean>>>) {
        api.industryData.compose(OkGoUtils.io2main<BaseResult<List<IndustryBean>>>()).subscribe(observer)
    }

    @JvmStatic
    fun getInfoByHash(fileHash: String, myObserver: MyObserver<BaseResult<FileInfo>>) {
        // Looks a file up by hash only; a FileInfo in the reply is handed to the observer
        // unchanged.
        val observable = api.getInfoByHash(fileHash)
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun getInspectionDetail(id: String, observer: MyObserver<BaseResult<InspectionDetailBean>>) {
        // Two fixed "1" values follow the id; getMemberInspectionProjectDetail sends the same two
        // for the member endpoint.
        val observable = api.getInspectionDetail(id, "1", "1")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionForm(id: String, observer: MyObserver<BaseResult<TimeData>>, cptCpId: String? = null) {
        // cptCpId defaults to null and follows the observer, so getInspectionForm(id, observer)
        // sends null for it.
        val observable = api.getInspectionForm(id, cptCpId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionManageList(page: String, perPage: String, cpStatus: String?, cpSortBy: String?, cpIsTemplate: String, observer: MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>) {
        // cpStatus and cpSortBy may be null, while cpIsTemplate is required and sent last.
        val observable = api.getInspectionManageList(page, perPage, cpStatus, cpSortBy, cpIsTemplate)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionReplyList(page: String, perPage: String, cptrCptId: String?, cptrCpId: String?, cptrStatus: String?, joinCptInfo: String, cptrSorType: String, cptrEasyStatus: String?, observer: MyObserver<BaseResult<BaseResultItems<List<InspectionUnusualDetailBean>>>>) {
        // Eight values are forwarded in the wrapper's order; joinCptInfo and cptrSorType are
        // required, and the three nullable filters may be null.
        val observable = api.getInspectionReplyList(page, perPage, cptrCptId, cptrCpId, cptrStatus, joinCptInfo, cptrSorType, cptrEasyStatus)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionReport(observer: MyObserver<BaseResult<InspectionReportBean>>, isManager: String? = null) {
        // isManager defaults to null and follows the observer, so getInspectionReport(observer)
        // sends null.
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
        // A fixed "1" is appended after the optional cpExecStatus and cpName filters.
        val observable = api.getInspectionSucDetail(page, perPage, cpExecStatus, cpName, "1")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionTaskDetail(id: String, observer: MyObserver<BaseResult<InspectionTaskBean>>) {
        // Personal mode is checked on every call, so a mode switch between two calls changes the
        // endpoint. Both endpoints must yield InspectionTaskBean for the shared observer.
        if (UserUtils.isPersonalMode()) {
            val observable = api.getMemberInspectionTaskDetail(id)
            setSubscribe(observable, observer)
        } else {
            val observable = api.getInspectionTaskDetail(id)
            setSubscribe(observable, observer)
        }
    }

    @JvmStatic
    fun getInspectionTaskInfo(id: String, observer: MyObserver<BaseResult<CptReply>>) {
        // Chooses the member or the standard apply-info endpoint by the same personal-mode check
        // as getInspectionTaskDetail.
        if (UserUtils.isPersonalMode()) {
            val observable = api.getMemberInspectionTaskApplyInfo(id)
            setSubscribe(observable, observer)
        } else {
            val observable = api.getInspectionTaskApplyInfo(id)
            setSubscribe(observable, observer)
        }
    }

    @JvmStatic
    fun getInspectionTaskList(page: String, perPage: String, cptSortType: String? = null, cptCpId: String? = null, cptSearchType: String? = null, cptrReplyAtStart: String? = null, cptrReplyAtEnd: String? = null, cpDealStatus: String? = null, observer: MyObserver<BaseResult<BaseResultItems<List<InspectionTaskBean>>>>) {
        // Both endpoints take the same eight arguments in the same order, so a new filter must be
        // added to both calls to keep the two modes in step.
        if (UserUtils.isPersonalMode()) {
            val observable = api.getMemberInspectionTaskList(page, perPage, cptSortType, cptCpId, cptSearchType, cptrReplyAtStart, cptrReplyAtEnd, cpDealStatus)
            setSubscribe(observable, observer)
        } else {
            val observable = api.getInspectionTaskList(page, perPage, cptSortType, cptCpId, cptSearchType, cptrReplyAtStart, cptrReplyAtEnd, cpDealStatus)
            setSubscribe(observable, observer)
        }
    }

    @JvmStatic
    fun getInspectionTaskReplyList(page: String, perPage: String, cptrhHuid: String? = null, cptrCpId: String? = null, cptrEasyStatus: String? = null, observer: MyObserver<BaseResult<BaseResultItems<List<CptReply>>>>) {
        // In personal mode the Api call receives cptrCpId, then cptrhHuid, then cptrEasyStatus.
        // Otherwise cptrhHuid is not passed, and a fixed "1" follows cptrEasyStatus.
        if (UserUtils.isPersonalMode()) {
            val observable = api.getMemberInspectionTaskApplyList(page, perPage, cptrCpId, cptrhHuid, cptrEasyStatus)
            setSubscribe(observable, observer)
        } else {
            val observable = api.getInspectionTaskReplyList(page, perPage, cptrCpId, cptrEasyStatus, "1")
            setSubscribe(observable, observer)
        }
    }

    @JvmStatic
    fun getInspectionTemplateList(page: String, perPage: String, cpSortBy: String, cpIsTemplate: String, cpCategoryId: String?, observer: MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>) {
        // A fixed "1" is appended after the optional cpCategoryId.
        val observable = api.getInspectionTemplateList(page, perPage, cpSortBy, cpIsTemplate, cpCategoryId, "1")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getInspectionUnreadMessage(observer: MyObserver<BaseResult<InspectionMsgCountBean>>) {
        // Property syntax for a no-argument Api getter; getMyInspectionUnreadMessage reads the
        // count from a separate endpoint.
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
        // Uses the fixed pair "invalid" and "ScenarioMyInvalid" for its own Api method.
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

    //主页信息列表
    @JvmStatic
    fun getNewHomeItems(observer: MyObserver<BaseResult<NewHomeItemsBean>>) {
        setSubscribe(api.newHomeItems, observer)
    }

    @JvmStatic
    fun getNewsList(page: String, perPage: String, sort: String, classId: String? = null, infoType: String? = null, observer: Observer<BaseResult<NewsResultBean>>) {
        // Takes a plain Observer, and classId and infoType default to null ahead of it, so Kotlin
        // callers that omit them must name the observer.
        val setSubscribe = setSubscribe(api.getNewsList(page, perPage, sort, classId, infoType), observer)
    }

    @JvmStatic
    fun getOrderList(sort: String, odType: String, page: String, perPage: String, observer: MyObserver<BaseResult<BaseResultItems<List<OrderItem>>>>) {
        // sort and odType precede the paging values; all four are required strings.
        val setSubscribe = setSubscribe(api.getOrderList(sort, odType, page, perPage), observer)
    }

    @JvmStatic
    fun getOrderDetail(odNum: String, relation: String, myObserver: MyObserver<BaseResult<OrderItem>>) {
        // relation is forwarded with the order number; getOrderProductDetail and memberDetail take
        // the same pair for other endpoints.
        val setSubscribe = setSubscribe(api.getOrderDetail(odNum, relation), myObserver)
    }

    @JvmStatic
    fun getOrderProductDetail(odNum: String, relation: String, myObserver: MyObserver<BaseResult<OrderProductBean>>) {
        val setSubscribe = setSubscribe(api.getOrderProductDetail(odNum, relation), myObserver)
    }

    //获取我的创建的证书列表
    @JvmStatic
    fun getMyCertificate(page: Int, perPage: Int, mccBelongUid: String? = null, observer: MyObserver<BaseResult<BaseResultItems<List<CertificateBean>>>>) {
        // Paging is Int here, and mccBelongUid defaults to null before the observer, so omitting
        // it requires naming the observer.
        val setSubscribe = setSubscribe(api.getMyCertificate(page, perPage, mccBelongUid), observer)
    }

    //获取我持有的证书列表
    @JvmStatic
    fun getOtherCertificate(page: Int, perPage: Int, hmcHuid: String? = null, observer: MyObserver<BaseResult<BaseResultItems<List<OtherCertificateBean>>>>) {
        // Same shape as getMyCertificate but with hmcHuid as the optional owner filter.
        val setSubscribe = setSubscribe(api.getOtherCertificate(page, perPage, hmcHuid), observer)
    }

    //获取个人,企业未检查的数量
    @JvmStatic
    fun getNoCheckDocumentCount(observer: MyObserver<BaseResult<NoCheckDocumentCountBean>>) {
        // The if expression both picks the endpoint and subscribes, so the personal-mode count or
        // the company count reaches the same observer. The caller cannot tell from the result
        // which one was asked for unless it checks the mode itself.
        val setSubscribe = if (UserUtils.isPersonalMode()) {
            setSubscribe(api.getNoCheckDocumentCount(), observer)
        } else {
            setSubscribe(api.getCompanyNoCheckDocumentCount(), observer)
        }
    }

    //我已通过的人员信息
    @JvmStatic
    fun getMyPassedStudyArchive(page: String, perPage: String, name: String, observer: MyObserver<BaseResult<BaseResultItems<List<MyPassedStudyArchiveBean>>>>) {
        val setSubscribe = setSubscribe(api.getMyPassedStudyArchive(page, perPage, name), observer)
    }

    //获取学习计划已通过的档案
    @JvmStatic
    fun getMyStudyPlanCert(page: Int, perPage: Int, upcType: String, huid: String? = null, observer: MyObserver<BaseResult<BaseResultItems<List<CertificateBean>>>>) {
        // The Api call takes huid before upcType, the reverse of the wrapper's parameter order;
        // both are Strings, so a swap would compile.
        val setSubscribe = setSubscribe(api.getMyStudyPlanCert(page, perPage, huid, upcType), observer)
    }

    //获取最新消息
    @JvmStatic
    fun getMessageList(page: String, perPage: String, judge_unread: String, only_unread: String, tpl_type: String, observer: MyObserver<BaseResult<MyMessageBean>>) {
        val setSubscribe = setSubscribe(api.getMessageList(page, perPage, tpl_type), observer)
    }

    //获取我的关联专区
    @JvmStatic
    fun getMyRelateZone(observer: MyObserver<BaseResult<MyRelateZoneBean>>) {
        //获取huid
        val hid = UserUtils.getSessionInfo()?.tokenInfo?.huid
        // The huid is read from tokenInfo on each call and may be null; unlike getCzmgList, no "0"
        // fallback is used here.
        val setSubscribe = setSubscribe(api.getMyRelateZone(hid), observer)
    }

    @JvmStatic
    fun getNetIpInfo(observer: MyObserver<ResponseBody>) {
        // The observer receives the raw OkHttp ResponseBody, not a BaseResult, so it must read,
        // and thereby release, the body itself.
        setSubscribe(api.netIpInfo, observer)
    }

    @JvmStatic
    fun getOauthInfo(appid: String, uniqueid: String, type: String, observer: MyObserver<ResponseBody>) {
        // Like getNetIpInfo, this delivers a raw ResponseBody that the observer must parse.
        val setSubscribe = setSubscribe(api.getOauthInfo(appid, uniqueid, type), observer)
    }

    @JvmStatic
    fun getLocationData(observer: MyObserver<BaseResult<YwpAddressBean>>) {
        // Subscribes directly with io2main instead of through setSubscribe. The YwpAddressBean
        // from the address picker library arrives inside BaseResult.
        val setSubscribe = api.locationData.compose(OkGoUtils.io2main()).subscribe(observer)
    }

    /***************************** 云产品模块接口 *******************************/
    //获取我的产品列表数据
    @JvmStatic
    fun getMyProductList(page: String, perPage: String, hmType: String,hcId:String?, observer: MyObserver<BaseResult<BaseResultItems<List<MyProductBean>>?>>) {
        // The observer type allows a null BaseResultItems inside BaseResult, so the observer must
        // handle a reply that carries no list.
        val setSubscribe = setSubscribe(api.getMyProductList(page, perPage, hmType,hcId), observer)
    }

    // 获取法律法规搜索条件数据
    @JvmStatic
    fun getLawFilterData(observer: MyObserver<BaseResult<LawFilterBean>>) {
        // Property syntax for a no-argument Api getter; the filter data does not depend on any
        // argument.
        setSubscribe(api.lawFilterData, observer)
    }

    // 获取法律法规首页
    @JvmStatic
    fun getLawHomeData(observer: MyObserver<BaseResult<LawHomeBean>>) {
        setSubscribe(api.lawHome, observer)
    }

    // 获取法律法规详情
    @JvmStatic
    fun getLawDetailInfo(lrId: String, observer: MyObserver<BaseResult<LawDetailMixBean>>) {
        val setSubscribe = setSubscribe(api.getLawDetailInfo(lrId), observer)
    }

    // 获取会员详情
    @JvmStatic
    fun getMemberDetail(Id: String, observer: MyObserver<BaseResult<ApplyMemberDetaiBean>>) {
        val setSubscribe = setSubscribe(api.getMemberDetail(Id), observer)
    }

    // 获取会员(应聘者)列表
    @JvmStatic
    fun getMemberList(hcslId: String, page: String, perPage: String, applyStatus: String,
                      observer: MyObserver<BaseResult<BaseResultItems<List<ApplyMemberListBean>>>>) {
        // applyStatus goes last, after the paging values.
        val setSubscribe = setSubscribe(api.getMemberList(hcslId, page, perPage, applyStatus), observer)
    }

    // 获取会员学习计划课程列表
    @JvmStatic
    fun getMemberStudyPlanCourseList(planId: String, page: String, perPage: String, joinLearnHuid: String,
                                     observer: MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>) {
        // joinLearnHuid is sent after the paging values, so one member's courses in the plan can
        // be requested.
        val setSubscribe = setSubscribe(api.getMemberStudyPlanCourseList(planId, page, perPage, joinLearnHuid), observer)
    }

    // 获取未回复消息的数量
    @JvmStatic
    fun getMyPartnerBubble(observer: MyObserver<BaseResult<BaseResultItems<Any>>>) {
        // Sends the fixed values "4009", "0" and "1"; updatePartnerBubble sends the same first
        // two, so the two calls stay paired.
        val setSubscribe = setSubscribe(api.getMyPartnerBubble("4009", "0", "1"), observer)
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
        // perPage defaults to "10" and follows the observer, so getKeywordList(text, sort,
        // observer) asks for ten keywords.
        val setSubscribe = setSubscribe(api.getKeywordList(text, sort, perPage), observer)
    }

    //安全生产班主页全部数据
    @JvmStatic
    fun getNewSafetyClassPageData(myObserver: MyObserver<BaseResult<BaseResultItems<List<NewSafetyClassPageBean>>>>) {
        // Always sends the fixed platform value "android".
        val setSubscribe = setSubscribe(api.getNewSafetyClassPageData("android"), myObserver)
    }

    //我的学习数据
    @JvmStatic
    fun getMyStudyData( myObserver: MyObserver<BaseResult<MyStudyBean>>) {
        val setSubscribe = setSubscribe(api.getMyStudyData(), myObserver)
    }

    //我的全部课程
    @JvmStatic
    fun getLearningCourseList(page:String,perPage:String,myObserver: MyObserver<BaseResult<BaseResultItems<List<LearningCourse>>>>) {
        // Uses the fixed pair "learning" and "ScenarioMyLearning", in the same scheme as the
        // finished and invalid course lists.
        val setSubscribe = setSubscribe(api.getLearningCourseList(page,perPage,"learning","ScenarioMyLearning"), myObserver)
    }

    //我的学习数据(我的考试)
    @JvmStatic
    fun getMyStudyRecordData( myObserver: MyObserver<BaseResult<MyStudyBean>>) {
        // Delivers a MyStudyBean like getMyStudyData but from a separate Api method.
        val setSubscribe = setSubscribe(api.getMyStudyRecordData(), myObserver)
    }

    /**
     * Reads huid from userInfo, whereas most other wrappers read tokenInfo.huid. With no session
     * or no huid, toString() on null yields the text "null", which is then sent as the huid.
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
        // The four optional filters default to null before the observer, and a fixed "1" is
        // appended after cpSortType.
        val setSubscribe = setSubscribe(api.getMemberInspectionManageList(page, perPage,cpExecStatus,cpStatus,isManager,cpSortType,"1"), observer)
    }

    //获取抽查检查登记表详情
    @JvmStatic
    fun getMemberInspectionProjectDetail(id:String,
                                      observer: MyObserver<BaseResult<InspectionDetailBean>>) {
        // Sends the same two fixed "1" values as getInspectionDetail, but to the member endpoint.
        val setSubscribe = setSubscribe(api.getMemberInspectionProjectDetail(id,"1","1"), observer)
    }

    //获取我的检查消息未读条数
    @JvmStatic
    fun getMyInspectionUnreadMessage(observer: MyObserver<BaseResult<InspectionMsgCountBean>>) {
        // Reads the user's own unread count from a separate getter than
        // getInspectionUnreadMessage.
        setSubscribe(api.myInspectionUnreadMessage, observer)

    }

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
        // industry, classification and format_id may be null; the other four are required and go
        // first.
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
        // sortType, legalForce, applicationType and tagId default to null, and a fixed "law" is
        // appended after them, so this search is always limited by that value.
        val observable = api.getSearchLawList(text, page, perPage, sortType, legalForce, applicationType, tagId, "law")
        setSubscribe(observable, observer)
    }

    /**
     * 获取服务列表
     */
    @JvmStatic
    fun getSaferServiceList(page: String, mPerPage: String, uid: String, observer: MyObserver<BaseResult<BaseResultItems<List<ServiceListItem>>>>) {
        // The wrapper parameter mPerPage is sent as the page size; Api.getSafeServiceList is the
        // method called.
        val serviceList = api.getSafeServiceList(page, mPerPage, uid)
        setSubscribe(serviceList, observer)
    }

    /**
     * 获取安全家详情基本信息
     */
    @JvmStatic
    fun getSaferTissue(companyId: String, getAttach: String?=null, observer: Observer<BaseResult<SaferTissueBean>>) {
        // getAttach defaults to null before a plain Observer, so omitting it requires naming the
        // observer.
        val serviceList = api.getSaferTissue(companyId, getAttach)
        setSubscribe(serviceList, observer)
    }

    /**
     * 获取安全家个人信息
     */
    @JvmStatic
    fun getSaferPersonInfo(uid: String, getAttach: String? = null, fromType: String? = null, observer: Observer<BaseResult<SessionUserInfo>>) {
        // getAttach and fromType default to null; the user info arrives as a SessionUserInfo.
        val saferPersonInfo = api.getSaferPersonInfo(uid, getAttach, fromType)
        setSubscribe(saferPersonInfo, observer)
    }

    /**
     * 获取安全家详情动态信息
     */
    @JvmStatic
    fun getSaferInfoDynamicList(toHuid: String, toCompanyId: String, page: String, perPage: String, focusD: String, observer: MyObserver<BaseResult<SaferInfoDynamicListResult>>) {
        // focusD is the last of five required strings, sent after the paging values.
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
        // The lists are keyed by both uid and createCpyId; getSaferInfoPubTalkList takes the same
        // four values for another endpoint.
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
        // The item set is fixed to "service_refer_price_items"; the caller cannot choose another.
        val data = api.getPartnerItemData("service_refer_price_items")
        setSubscribe(data, observer)
    }

    /**
     * 获取服务专员列表
     */
    @JvmStatic
    fun getPartnerContractList(page: String, perPage: String, observer: MyObserver<BaseResult<BaseResultItems<List<PartnerContactBean>>>>) {

        // Two fixed "1" values follow the paging values.
        val observable = api.getPartnerContractList(page, perPage, "1", "1")
        setSubscribe(observable, observer)
    }

    /**
     * 获取服务专员信息
     */
    @JvmStatic
    fun getPartnerContractInfo(id: String, observer: MyObserver<BaseResult<PartnerContactBean>>) {
        // A fixed "1" follows the id.
        val observable = api.getPartnerContractInfo(id, "1")
        setSubscribe(observable, observer)
    }

    /**
     *获取被关注的安全家列表
     */
    @JvmStatic
    fun getSaferFollowerList(uid: String, type: String, page: String, perPage: String, observer: MyObserver<BaseResult<BaseResultItems<List<FocusSaferBean>>>>) {
        // Calls Api.getFollowerList; getSaferFollowingList below is the mirror call, with the same
        // parameters, to getFollowingList.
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
        // No @JvmStatic, so Java reaches this through RetrofitApis.INSTANCE; the same holds for
        // the other functions without it further down.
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
        // The ad list comes as a bare List inside BaseResult, with no paging wrapper.
        val observable = api.getHomeADData()
        setSubscribe(observable, callBack)
    }

    /**
     *用户意见反馈
     */
    fun getFeedBack(content: String, adviceImageUrl: String, callBack: MyObserver<BaseResult<String>>) {
        // Posts the text and one image URL as separate values; postFeedBack further down sends a
        // JSON body to a different endpoint.
        val observable = api.getFeedBack(content, adviceImageUrl)
        setSubscribe(observable, callBack)
    }

    /**
     * 报名活动并支付
     */
    fun projectEnrolAndPay(project_id: String, openId: String, token: String, uid: String, cpAmount: String, cpChannel: String, cpAct: String, name: String, mobile: String, callBack: MyObserver<BaseResult<JumpToPay>>) {
        // All nine values are forwarded in order; amount, channel and the act value stay strings
        // and are not checked here.
        val observable = api.projectEnrolAndPay(project_id, openId, token, uid, cpAmount, cpChannel, cpAct, name, mobile)
        setSubscribe(observable, callBack)
    }

    /**
     * 获取订单状态
     */
    @JvmStatic
    fun getPayStatus(odNum: String, payType: String, observer: MyObserver<BaseResult<Status>>, module: String = "product") {
        // module defaults to "product" and comes after the observer; getProductPayStatus further
        // down calls the same Api method but requires module.
        val observable = api.getPayStatus(odNum, payType, module)
        setSubscribe(observable, observer)
    }

    /**
     * 获取企业入驻详情
     */
    fun getStablishBean(huid: String, data_type: String, page: String, perPage: String, attach: String, callBack: Observer<BaseResult<SatblishBean>>) {
        // Takes a plain Observer; the five strings, paging included, are forwarded in order.
        val observable = api.getStablishBean(huid, data_type, page, perPage, attach)
        setSubscribe(observable, callBack)
    }

    fun createRoommateServiceNewest(huid: String, company_id: String, cpActivity: String, cpAccountNum: String, cpAccountJson: String, cp_file: String, isNeedTransform: String, cp_path: String, cp_img: String, cpContent: String, roomate_service_id: String, callBack: MyObserver<BaseResult<CreateRoommate>>) {
        // Eleven strings go across in the wrapper's order. cpAccountJson and the file and image
        // values are not parsed here, so their format is fixed by the caller.
        val observable = api.createRoommateServiceNewest(huid, company_id, cpActivity, cpAccountNum, cpAccountJson, cp_file, isNeedTransform, cp_path, cp_img, cpContent, roomate_service_id)
        setSubscribe(observable, callBack)
    }

    /**
     * 关注安全家
     */
    fun focusSafer(huid: String, company_id: String, callBack: Observer<BaseResult<String>>) {
        // cancelfocusSafer below takes the same two ids for the reverse action.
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
        // Nine required strings go across in order; attach is last.
        val observable = api.getProductList(idst_id, cls_id, cls_child_id, format_id, sort, payType, page, perPage, attach)
        setSubscribe(observable, observer)
    }

    /**
     * 创建产品订单
     */
    fun createProductOrder(productId: String, payState: String, callBack: MyObserver<BaseResult<GeneratePayOrderBean>>) {
        // payState is a string passed after the product id; the order bean in the reply is handed
        // to the observer unchanged.
        val observable = api.createProductOrder(productId, payState)
        setSubscribe(observable, callBack)
    }

    /**
     * 获取红包活动
     */
    @JvmStatic
    fun getRedPacket(observer: MyObserver<BaseResult<GetRedPacketBean>>) {
        // The activity type is fixed to "6"; the caller passes only the observer.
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
        // cp_page and page are separate values, both forwarded as given.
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
        // Only the type is sent; the token arrives as a plain String in BaseResult.
        val observable = api.getQiniuToken(type)
        setSubscribe(observable, callBack)
    }

    @JvmStatic
    fun getProfessionData(observer: MyObserver<BaseResult<MutableList<ProfessionBean>>>) {
        // Subscribes directly with io2main; the result is a MutableList inside BaseResult.
        api.getProfessionData().compose(OkGoUtils.io2main()).subscribe(observer)
    }

    @JvmStatic
    fun getPeopleSucList(page: String, perPage: String, cpStatus: String, cpSortBy: String,
                         cpJoinDataType: String, cpStartAtBegin: String, cpStartAtEnd: String, observer: MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>) {
        // Seven required strings, including both date bounds, are forwarded in order.
        val observable = api.getPeopleSucList(page, perPage, cpStatus, cpSortBy, cpJoinDataType,
                cpStartAtBegin, cpStartAtEnd)
        setSubscribe(observable, observer)
    }

    /**
     * 评价
     */
    fun postAppraise(ownId: String, content: String? = null, fileName: String, imgName: String, imgUrl: String, evaInstiutionTitle: String, evaDiscipline: String, evaEntity: String, evaIndex: String, callBack: MyObserver<BaseResult<String>>) {
        // content defaults to null but sits before required parameters, so any call that omits it
        // must name the rest.
        val observable = api.postAppraise(ownId, content, fileName, imgName, imgUrl, evaInstiutionTitle, evaDiscipline, evaEntity, evaIndex)
        setSubscribe(observable, callBack)
    }

    /**
     * 获取证书记录
     */
    @JvmStatic
    fun getQualifiCertifiRecord(huid: String, observer: MyObserver<BaseResult<BaseResultItems<List<QualifiCertifiRecordBean>>>>) {
        // Fixed "passed" and "-1" follow huid, so only that record set is requested.
        val observable = api.getQualifiCertifiRecord(huid, "passed", "-1")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getQualifiType(observer: MyObserver<BaseResult<BaseResultItems<List<QualifiTypeBean>>>>) {
        // A fixed "-1" is the only argument sent.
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

    /**
     * needLevel is nullable with no default, while certi_file and needEvaOrFoc default to null;
     * all precede the observer.
     */
    fun getUserInfoAll(needLevel: String? , certi_file: String? = null, needEvaOrFoc: String? = null, callBack: Observer<BaseResult<MineInfo>>) {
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
     * needAhead defaults to "-1" and status to "0", both before the observer, so omitting them
     * requires naming callBack.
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
        // verifyJoinUpLevel and checkIsCanBuyManage below take the same two strings for their own
        // endpoints.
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
        // The five values are forwarded for the request; the JumpToPay reply is handed to the
        // callback unchanged.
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
        // The detail comes back as a List inside BaseResult, not a single bean.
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
        // The observer receives a SearchBaiDuAddress directly, not wrapped in BaseResult; coor and
        // ak are passed unchanged.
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
        // delete is a string flag passed last; this wrapper does not interpret it.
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
        // The observer receives ProductEvaluationResultsBean directly, without the BaseResult
        // wrapper.
        val observable = api.getProductLatestTest(getAttach)
        setSubscribe(observable, myObserver)
    }

    /**
     * 获取用户评估列表
     */
    fun getUserTestResult(getAttach: String, cpPerPage: String, cpPage: String, myObserver: MyObserver<ProductEvaluationListBean>) {
        // Like getProductLatestTest, this result is not wrapped in BaseResult; cpPerPage is passed
        // before cpPage.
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
        // Calls Api.getcodeName, with a lowercase c, unlike the wrapper's name.
        val observable = api.getcodeName(ocp, data_type, activity_enroll)
        setSubscribe(observable, myObserver)
    }

    /**
     * 获取问卷列表
     */
    @JvmStatic
    fun getQuestionnaireList(observer: MyObserver<BaseResult<BaseResultItems<MutableList<QuestionnairListBean>>>>) {
        // All five arguments are fixed strings, so every call asks for the same questionnaire
        // list.
        val observable = api.getQuestionnaireList("1", "-1", "10", "1", "22")

        setSubscribe(observable, observer)
    }

    /**
     * 获取问卷详情
     */
    fun getQuestionnairInfo(qiniu_url: String, myObserver: MyObserver<BaseResult<QuestionnairInfo>>) {
        // The argument is a URL string chosen by the caller; the parsed info arrives as
        // QuestionnairInfo.
        val observable = api.getQuestionnairInfo(qiniu_url)
        setSubscribe(observable, myObserver)
    }

    /**
     * 提交问卷答案
     */
    fun sendQuestionnair(q_id: String, answer: String, es_id: String, file_name: String, file_url: String, myObserver: MyObserver<BaseResult<String>>) {
        // Five required strings are forwarded in order; the answer text is not parsed here.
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
        // A fixed "1" comes first, then the caller's unclassified flag.
        val productSortList = api.getProductSortList("1", unclassified)
        setSubscribe(productSortList, observer)
    }

    @JvmStatic
    fun getProductPayStatus(odNum: String, payType: String, module: String, observer: MyObserver<BaseResult<Status>>) {
        // Same Api.getPayStatus call as getPayStatus, but module must be given and the observer
        // comes last.
        val productPayStatus = api.getPayStatus(odNum, payType, module)
        setSubscribe(productPayStatus, observer)
    }

    @JvmStatic
    fun getReasonList(sort: String, myObserver: MyObserver<BaseResult<MutableList<ReasonItem>>>) {
        // The reasons come as a MutableList inside BaseResult, with no paging.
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
        // id and lastTime are forwarded unchanged, as in getHomeData.
        val list = api.getSafetyClassPageData(id, lastTime)
        setSubscribe(list, myObserver)
    }

    /**
     * Returns the statistics Api for callers that need it directly; requests made on it skip
     * setSubscribe and its transformer.
     */
    @JvmStatic
    fun getStatisticeApi() = statisticeApi

    /**
     * 获取自查群组列表
     */
    @JvmStatic
    fun getSelfCheckProjectList(
        page: String, perPage: String, cpStatus: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>
    ) {
        // Falls back to "0" when there is no session or no huid; the id is sent after "employee"
        // and cpStatus, followed by a fixed "1".
        val sId = UserUtils.getSessionInfo()?.tokenInfo?.huid ?: "0"
        val selfCheckProjectList = api.getSelfCheckProjectList(
            page,
            perPage,
            "employee",
            cpStatus,
            sId,
            "1"
        )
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
        observer: MyObserver<BaseResult<BaseResultItems<List<CptReply>>>>
    ) {
        // cptrCpId defaults to null before the observer. The sort is fixed to "sort_by_cpt_id",
        // and a "1" is appended.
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
        // Same id-and-lastTime pair as getHomeData, delivered as a ServiceBean.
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
        // sort goes after the paging values.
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
        // mPerPage is the page size and mSort the sort; all five are required strings.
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
        observer: MyObserver<BaseResult<BaseResultItems<List<ServiceOrderBean>>>>
    ) {
        // sort is a String while page, size and type are Ints, forwarded in that order.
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
        // xScenarioName defaults to null after a plain Observer; the session bean is only handed
        // to the observer, not stored here.
        val sessionInfo = api.getSessionInfo(xScenarioName)
        setSubscribe(sessionInfo, observer)
    }

    //设置用户默认区域
    @JvmStatic
    fun getSetUserDefaultZone(zoneId: String, observer: MyObserver<BaseResult<Any>>) {
        // The huid comes from tokenInfo and may be null; no fallback is applied, unlike
        // getSelfCheckProjectList.
        val setUserDefaultZone =
            api.getSetUserDefaultZone(UserUtils.getSessionInfo()?.tokenInfo?.huid, zoneId)
        setSubscribe(setUserDefaultZone, observer)
    }

    /**
     * 获取安全课堂的购物车列表数据
     */
    @JvmStatic
    fun getShoppingCarList(
        myObserver: MyObserver<BaseResult<BaseResultItems<List<ShoppingCarCourseBean>>>>
    ) {
        // No arguments; the cart is tied to whatever identifies the user on the request.
        val shoppingCarList = api.getShoppingCarList()
        setSubscribe(shoppingCarList, myObserver)
    }

    @JvmStatic
    fun getStudyCenterList(
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<StudyCenterBean>>>>
    ) {
        val studyCenterList = api.getStudyCenterList(page, perPage)
        setSubscribe(studyCenterList, observer)
    }

    @JvmStatic
    fun getStudyPlanMemberCourseList(
        id: String, type: String,
        observer: MyObserver<BaseResult<List<Course>>>
    ) {
        // The course list comes as a bare List inside BaseResult; id and type are both required.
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
        observer: MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>,
        withoutDpHuid: String? = null
    ) {
        // The sort is chosen from perPage. For example, perPage "-1" sends "alpha_asc", while
        // perPage "20" sends null. companyId and planId default to null before the required paging
        // values, so omitting them requires naming the later arguments.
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

    @JvmStatic
    fun getStudyPlanQuestionnaire(
        examCode: String? = null,
        observer: MyObserver<BaseResult<CourseExerciseBean>>
    ) {
        // examCode defaults to null before the observer, so omitting it requires naming the
        // observer.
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
        observer: MyObserver<BaseResult<BaseResultItems<List<SubjectCommentChildBean>>>>
    ) {
        // Child comments page from startGdrId, the id of the last reply shown, with perPage as the
        // size.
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
        observer: MyObserver<BaseResult<BaseResultItems<List<SubjectCommentBean>>>>
    ) {
        // Both cursor-style startGdId and page-style page are nullable and forwarded, so either
        // paging style can be used.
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
        observer: MyObserver<BaseResult<BaseResultItems<List<SubjectBean>>>>
    ) {
        // relationModuleId may be null; the paging values are required.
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
        observer: MyObserver<BaseResult<BaseResultItems<List<SubjectProductBean>>>>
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
        // isInvited, relatedId, page and perPage are Ints, while objName is a String; all are
        // forwarded in that order.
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
        observer: MyObserver<BaseResult<BaseResultItems<List<TalkListItemBean>>>>
    ) {
        // attach_post is the last of six required strings.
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
        observer: MyObserver<BaseResult<BaseResultItems<List<InspectionTaskBean>>>>
    ) {
        val templateTaskList =
            api.getTemplateTaskList(page, "-1", "sort_by_sort_value", cptCpId)
        setSubscribe(templateTaskList, observer)
    }

    @JvmStatic
    fun getUserProfileV2(observer: MyObserver<BaseResult<UserProfileInfo>>) {
        // Uses getMHuid(), so with no session the literal text "null" is sent as the huid.
        val observable = api.getUserProfileV2(getMHuid())
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTopicDetail(
            id: String,
            observer: MyObserver<BaseResult<TopicBean>>) {

        val observable = api.getTopicDetail(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTopicList(
            moduleId: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<TopicBean>>>>) {

        // Only the module id is sent; the topics come in a paged-list wrapper.
        val observable = api.getTopicList(moduleId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTranscriptInfo(mlcId: Int, observer: MyObserver<BaseResult<TranscriptBean>>) {
        // mlcId is an Int here, while most other calls pass it as a String.
        val observable = api.getTranscriptInfo(mlcId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTroubleCheckCopyDetail(
            id: String, observer: MyObserver<BaseResult<CptReply>>
    ) {
        // A fixed "1" follows the id; getTroubleDetail below sends the same pattern to another
        // endpoint.
        val observable = api.getTroubleCheckCopyDetail(id, "1")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTroubleCheckList(
            page: String,
            perPage: String,
            cpcHuid: String,
            cpcReadStatus: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<CptReply>>>>) {
        // The sort is fixed to "sort_by_updated_at"; cpcHuid and cpcReadStatus are required.
        val observable = api.getTroubleCheckList(page, perPage, cpcHuid, cpcReadStatus, "sort_by_updated_at")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTroubleDetail(
            id: String, observer: MyObserver<BaseResult<CptReply>>
    ) {
        val observable = api.getTroubleDetail(id, "1")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTroubleList(
            page: String,
            perPage: String,
            cptaType: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<CptReply>>>>) {
        // Same fixed "sort_by_updated_at" sort as getTroubleCheckList, after cptaType.
        val observable = api.getTroubleList(page, perPage, cptaType, "sort_by_updated_at")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTroubleProjectList(
            page: String,
            perPage: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>) {

        // The paging values are followed by the fixed values "1" and "employee", the session huid
        // (or "0" without one), and two more fixed "1" values.
        val observable = api.getTroubleProjectList(page,perPage,"1","employee",UserUtils.getSessionInfo()?.tokenInfo?.huid?:"0","1","1" )
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTroubleReplyList(
            page: String,
            perPage: String,
            cptrEasyStatus: String,
            cptrCpId:String?=null,
            observer: MyObserver<BaseResult<BaseResultItems<List<CptReply>>>>) {
        // After cptrEasyStatus come the session huid (or "0" without one), a fixed "admin", the
        // optional cptrCpId, a fixed "1", and the sort "sort_by_reply_at".
        val observable = api.getTroubleReplyList(page, perPage,cptrEasyStatus,UserUtils.getSessionInfo()?.tokenInfo?.huid?:"0","admin",cptrCpId,"1","sort_by_reply_at")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTroubleSortList(
            observer: MyObserver<BaseResult<BaseResultItems<List<TroubleSortBean>>>>) {

        // Reads the company id from userInfo, while getFaceCert reads myCompanyInfo. With no
        // session or no id, toString() sends the text "null".
        val observable = api.getTroubleSortList(UserUtils.getSessionInfo()?.userInfo?.companyId.toString() )
        setSubscribe(observable,observer)
    }

    @JvmStatic
    fun getUnLearnCourseList(page: String,perPage: String,myObserver: MyObserver<BaseResult<BaseResultItems<List<UPurViewItem>>>>) {
        // Uses the fixed pair "1" and "ScenarioMyNotStart"; a second getUnLearnCourseList further
        // down takes a company id and calls a different Api method.
        setSubscribe(
                api.getMyUnLearnCourseList(page, perPage, "1", "ScenarioMyNotStart"),
                myObserver)
    }

    @JvmStatic
    fun getUserInfo(append:String,observer: MyObserver<BaseResult<UserBean>>) {
        // append is forwarded as given; the user data arrives as a UserBean.
        val observable = api.getUserInfo(append)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getUserInspectInfo(type: String? = null,observer: MyObserver<BaseResult<CourseInspectInfo>>) {
        // type defaults to null and comes before the observer, so omitting it requires naming the
        // observer.
        val observable = api.getUserInspectInfo(type)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getUserLimit(observer: MyObserver<BaseResult<UserLimitBean>>) {
        val observable = api.getUserLimit()
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getUserMyHome(observer: MyObserver<BaseResult<UserMyHomeItem>>) {

        // The huid comes from tokenInfo and may be null, with no fallback.
        val observable = api.getUserMyHome(UserUtils.getSessionInfo()?.tokenInfo?.huid)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getUserTag(observer: MyObserver<BaseResult<UserTagUMeng>>) {

        // Device id and device token are read from the settings at call time. A call made before
        // they are stored sends whatever the settings hold then.

        setSubscribe(api.getUserTag(
                AppSettings.deviceId,
                "1",
                "2",
                AppUtils.getVersionName(),
                AppSettings.deviceToken,
                Build.VERSION.RELEASE
                ), observer
        )

    }

    @JvmStatic
    fun getVerifyRecordInfo(
            ovrId: Int, observer: MyObserver<BaseResult<VerifyInfoBean>>) {
        // ovrId is an Int, matching cancelVerifyRecord.
        val observable = api.getVerifyRecordInfo(ovrId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getZoneCertUnlanList(
            zoneId: String,
            hcslId: String,
            page: String,
            perPage: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<ZoneCertUnlanListBean>>>>
    ) {
        // A fixed code is inserted between zoneId and hcslId; the caller cannot change it.
        val observable = api.getZoneCertUnlanList(zoneId, "cert30009", hcslId, page, perPage)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getZoneLanMemberList(
            zoneId: String,
            page: String,
            perPage: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<ZoneLanMemberListBean>>>>
    ) {
        // A fixed code follows zoneId, then the session huid, or "0" without one, then the paging
        // values.
        val observable = api.getZoneLanMemberList(zoneId, "ajflm2023", UserUtils.getSessionInfo()?.tokenInfo?.huid?:"0", page, perPage)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getZoneLanMemberOfflineList(
            zoneId: String,
            hcslId: String,
            page: String,
            perPage: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<ZoneLanMemberListOfflineBean>>>>
    ) {
        // The offline list uses its own fixed code, then huid (or "0"), hcslId and paging.
        val observable = api.getZoneLanMemberOfflineList(zoneId, "ajfem2023", UserUtils.getSessionInfo()?.tokenInfo?.huid?:"0", hcslId, page, perPage)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getZoneLanMemberUpdate(zoneId:String,observer: MyObserver<BaseResult<Any>>){
        // Sends the same fixed code as getZoneLanMemberList, with the huid falling back to "0".
        val observable=api.getZoneLanMemberUpdate(zoneId,"ajflm2023",UserUtils.getSessionInfo()?.tokenInfo?.huid?:"0")
        setSubscribe(observable,observer)
    }

    @JvmStatic
    fun getZoneSearch(
            page: String,
            perPage: String,
            zoneName: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<ZoneSearchBean>>>>
    ) {
        // zoneName is sent last and not trimmed here.
        val observable = api.getZoneSearch(page, perPage, zoneName)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getZoneStudyPlanList(
            zoneId: String,
            formTemplate: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<ZoneStudyPlanListBean>>>>
    ) {
        // Besides zoneId and formTemplate, four fixed values are always sent: "2,3", "1", "0" and
        // "0".
        val observable = api.getZoneStudyPlanList(
                zoneId,
                formTemplate,
                "2,3",
                "1",
                "0",
                "0"
                )
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTmpUrl(fileSaveName: String, fileComment: String, observer: MyObserver<BaseResult<AliyunPostFileResult>>) {
        // The first argument is fixed to "upri_data"; the save name and comment follow unchanged.
        val observable = api.getTmpUrl("upri_data", fileSaveName, fileComment)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun huangPuCourse(zoneCpyId: String,
                      observer: MyObserver<BaseResult<HuangpuCourse>>) {

        val observable = api.huangPuCourse(zoneCpyId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun joinInfo(id: String,
                      observer: MyObserver<BaseResult<InviteInfo>>) {
        val observable = api.joinInfo(id)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun joinInfoList(gafType: String,
                     gafCheckStatus: String,
                     gafTypeId: String,
                 observer: MyObserver<BaseResult<BaseResultItems<List<InviteInfo>>>>) {

        // All three strings are required and forwarded in order.
        val observable = api.joinInfoList(gafType, gafCheckStatus,
                gafTypeId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun joinPersonnelList(
            page: String,
            perPage: String,
            bindingMobile: String? = null,
            gafCheckStatus: String? = null,
            gafType: String? = null,
            gafHuid: String? = null,
            observer: MyObserver<BaseResult<BaseResultItems<List<JoinPersonnelBean>>>>) {
        // The four filters default to null before the observer, so omitting them requires naming
        // it.
        val observable = api.joinPersonnelList(page, perPage, bindingMobile, gafCheckStatus, gafType, gafHuid)
        setSubscribe(observable,observer)
    }

    /**
     *学习申请列表
     */
    @JvmStatic
    fun learnApplyList(page:String,perPage:String,noPage:String,courseId:String,huid:String,status:String,observer:MyObserver<BaseResult<BaseResultItems<List<StudyApplyBean>>>>){
        // Six required strings, including noPage, are forwarded in order.
        val observabel = api.learnApplyList(page, perPage, noPage, courseId, huid, status)
        setSubscribe(observabel,observer)
    }

    /**
     * 收藏或取消 产品
     */
    @JvmStatic
    fun likeProduct(id:String,observer:MyObserver<BaseResult<LikeProductBean>>){

        // Uses Api.likeProduct and returns a LikeProductBean, separate from collectProduct.
        val observable = api.likeProduct(id)
        setSubscribe(observable,observer)

    }

    /**
     * 根据课程码加载到导学或者详情
     */
    @JvmStatic
    fun loadCourseDetailByCode(courseCode:String,myObserver: MyObserver<BaseResult<CourseDetailBean>>,micId:String="-1",privId:String="-1",checkCpyAssign:String?=null){
        // micId and privId default to "-1" and checkCpyAssign to null, all after the observer, so
        // loadCourseDetailByCode(code, observer) sends "-1", "-1" and null.
        val observable = api.loadCourseDetailByCode(courseCode, micId, privId,checkCpyAssign)
        setSubscribe(observable,myObserver)
    }

    /**
     * 第三方登录接口
     */
    @JvmStatic
    fun loginByOauth(appid: String, uniqueid: String, type: String,observer: MyObserver<ResponseBody>) {
        // Delivers a raw ResponseBody, like getOauthInfo, so the observer parses it.
        val observable = api.loginByOauth(appid, uniqueid, type)
        setSubscribe(observable, observer)
    }

    /**
     * 更改标签接口
     */
    @JvmStatic
    fun notifyTagUpdate(tags:String,observer: MyObserver<BaseResult<Any>>){
        // Sends AppConstants.DEVICE_ID, a constant, while getUserTag and getHeartBeat read the
        // device id from AppSettings.
        val observable = api.notifyTagUpdate(AppConstants.DEVICE_ID, tags)
        setSubscribe(observable,observer)
    }

    /**
     * 支付0元产品
     */
    @JvmStatic
    fun payByFree(module:String,odNum:String,myObserver: MyObserver<BaseResult<Any>>){
        // module comes first, then the order number.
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
        // Calls Api.postAgreeRefund; agreeRefund near the top calls a separate Api method.
        val observable = api.postAgreeRefund(odNum)
        setSubscribe(observable,observer)
    }

    /**
     * 购买产品支付宝支付
     */
    @JvmStatic
    fun postAliPay(odNum: String,myObserver:MyObserver<BaseResult<AliPayResult>>, module: String = "product",coInviteCode:String?=null){

        // The pay type is fixed to "alipay"; module defaults to "product" and coInviteCode to
        // null, both after the observer.
        val observabel = api.postAliPay(odNum, "alipay", module,coInviteCode)
        setSubscribe(observabel,myObserver)

    }

    /**
     * 绑定邮箱
     */
    @JvmStatic
    fun postBindEmail(email: String,code:String,observer: Observer<BaseResult<Any>>){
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
        val observable = api.postProductBuy(id)
        setSubscribe(observable,observer)
    }

    /**
     * 判断邮箱的验证码是否可用
     */
    @JvmStatic
    fun postCheckEmailCode(activeType:String,email:String,code:String,observer: Observer<BaseResult<Any>>,sort:String="device"){
        // sort defaults to "device" and follows the observer; postCheckPhoneCode below uses the
        // same default.
        val observable = api.postCheckEmailCode(activeType, email, code, sort)
        setSubscribe(observable,observer)
    }

    /**
     * 判断手机验证码是否可用
     */
    @JvmStatic
    fun postCheckPhoneCode(activeType:String,mobile:String,code:String,observer: Observer<BaseResult<Any>>,sort:String="device"){

        // A second postCheckPhoneCode further down takes only an encoded string; the number of
        // arguments picks the overload.
        val observable = api.postCheckPhoneCode(activeType, mobile, code, sort)
        setSubscribe(observable,observer)

    }

    /**
     * 判断手机验证码是否可用(快捷登录)
     */
    @JvmStatic
    fun postCheckPhoneQuickLoginCode(mobile:String,code:String,observer: Observer<BaseResult<SessionInfoBean>>){

        // A fixed "auto_reg" is appended after the code; the session bean is handed to the
        // observer.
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

        // status is a string passed last; this wrapper does not translate it.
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

        // All five strings are forwarded in order; comment_id and isChild identify the target.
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

        // Nine caller values are forwarded in order, and a fixed "1" is appended last.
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

        // buyNum is forwarded as a string; the order result arrives as CourseMakeOrderResult.
        val observable = api.postCourseDetailBuy(courseCode, buyNum)
        setSubscribe(observable,myObserver)

    }

    /**
     * 删除已发布的服务、产品
     */
    @JvmStatic
    fun postDeleteService(id:Int,observer: MyObserver<BaseResult<Any>>){
        // id is an Int here, unlike most delete calls, which take a String.
        val observabel = api.postDeleteService(id)
        setSubscribe(observabel,observer)
    }

    /**
     * 发送邮箱验证码
     */
    @JvmStatic
    fun postEmailCode(activeType:String,email:String,observer: Observer<BaseResult<Any>>,sort: String ="device"){

        // sort defaults to "device" and follows the observer.
        val observable = api.postEmailCode(activeType, email, sort)
        setSubscribe(observable,observer)

    }

    /**
     * 提交意见反馈
     */
    @JvmStatic
    fun postFeedBack(jsonStr:String,myObserver: MyObserver<BaseResult<Any>>){
        // Same JSON-body pattern as the other posts; getFeedBack further up sends separate fields
        // to another endpoint.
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

        // Two Int ids and a type string are forwarded in order.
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
        // A second postLoginByIdCard further down takes one encoded string; the argument count
        // picks the overload.
        val observable = api.postLoginByIdCard(realname, nationalCode)
        setSubscribe(observable,observer)
    }

    /**
     *  根据账号和密码登录
     */
    @JvmStatic
    fun postLoginByPwd(loginName: String,loginPwd:String,observer: Observer<BaseResult<SessionInfoBean>>){
        // Calls Api.postLogin; the session bean is only handed to the observer, and storing it is
        // the caller's job.
        val observable = api.postLogin(loginName, loginPwd)
        setSubscribe(observable, observer)
    }

    /**
     * 退出登录
     */
    @JvmStatic
    fun postLoginOut(observer: Observer<BaseResult<SessionInfoBean>>){
        // No arguments; the reply type is SessionInfoBean, and nothing is cleared locally here.
        val observable = api.postLoginOut()
        setSubscribe(observable,observer)
    }

    /**
     * 支付宝支付
     */
    @JvmStatic
    fun postOtherAliPay(odNum:String,module: String,myObserver: MyObserver<BaseResult<AliPayResult>>){
        // The pay type is fixed to "alipay"; unlike postAliPay, there is no invite code and module
        // is required.
        val observable = api.postOtherAliPay(odNum, "alipay", module)
        setSubscribe(observable,myObserver)
    }

    /**
     * 微信支付
     */
    @JvmStatic
    fun postOtherWxPay(odNum:String,module: String,myObserver: MyObserver<BaseResult<WxPayResult>>){
        // Fixed "wxpay" pay type with a required module and no invite code.
        val observable = api.postOtherWxPay(odNum, "wxpay",module)
        setSubscribe(observable, myObserver)
    }

    /**
     * 发送手机验证码
     */
    @JvmStatic
    fun postPhoneCode(activeType:String,mobile:String,observer: Observer<BaseResult<Any>>,sort:String = "device"){
        // sort defaults to "device", and a fixed "pass_img_code,auto_reg" is appended as the last
        // value.
        val observable = api.postPhoneCode(activeType, mobile, sort, "pass_img_code,auto_reg")
        setSubscribe(observable,observer)
    }

    /**
     * 产品下载
     */
    @JvmStatic
    fun postProductDownload(pId:String,observer: MyObserver<BaseResult<DownloadProductResult>>){

        // postProductExchange below returns the same DownloadProductResult from another endpoint.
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
        // The reply is typed as PubProductResultBean; pubProduct further down posts a JSON body to
        // a different endpoint and returns ProductPublishResult.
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
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            json
        )
        // Same body pattern as postPublishProduct but reports only Any.
        val observabel = api.postPublishService(requestBody)
        setSubscribe(observabel, observer)
    }

    /**
     *发布动态
     */
    @JvmStatic
    fun postPublishTalk(json:String,observer: MyObserver<BaseResult<Any>>){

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

        // The refund request content comes entirely from jsonString; postRefundRefuse below posts
        // the same kind of body to another endpoint.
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
        // The registration JSON is sent unchanged; the session bean from the reply is only passed
        // on to the observer.
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val observable = api.postRegByMobile(requestBody)
        setSubscribe(observable,observer)
    }

    @JvmStatic
    fun postRegByMobileAndBind(jsonStr: String, observer: Observer<BaseResult<SessionInfoBean>>) {
        // Same body pattern as postRegByMobile, but for the register-and-bind endpoint.
        val observable =
                api.postRegByMobileAndBind(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun postRegIntroChannel(channelId: Int, observer: MyObserver<BaseResult<Any>>) {
        // channelId is an Int and is the only value sent.
        val observable = api.postRegIntroChannel(channelId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun postRemoveOnBlack(obj: String, observer: MyObserver<BaseResult<Any>>) {
        // postAddToBlack is the matching add call; both take the same obj string.
        val observable = api.postRemoveOnBlack(obj)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun postReport(jsonStr: String, myObserver: MyObserver<BaseResult<Any>>) {
        // postOtherReport below builds the same body for another endpoint.
        val observable =
                api.postReport(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, myObserver)
    }

    /**
     * This builds the same JSON body as postReport but calls a different API method, postOtherReport;
     * the two are not interchangeable.
     */
    @JvmStatic
    fun postOtherReport(jsonStr: String, myObserver: MyObserver<BaseResult<Any>>) {
        val observable =
                api.postOtherReport(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun postResetByEmail(
            email: String,
            password: String,
            code: String,
            observer: Observer<BaseResult<Any>>
    ) {
        // email, password and code are forwarded in order; postResetByPhone below mirrors this for
        // a mobile number.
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
        // id and count are Ints, sent in that order.
        val observable = api.postServiceBuy(id, count)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun postServiceSwitch(id: Int, status: Int, observer: MyObserver<BaseResult<Any>>) {
        // The wrapper's postServiceSwitch calls Api.postSwitchService with the Int id and status.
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
        // The cart items come from objJson unchanged; the order result is a CourseMakeOrderResult.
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
        // The old code comes first, then the new address and its code.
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
        // A second postUpdatePwd further down takes one encoded string; the argument count picks
        // the overload.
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
        // The pay type is fixed to "wxpay"; module defaults to "product" and coInviteCode to null,
        // after the observer.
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
        // cPerPage and rPerpage are two separate page sizes, forwarded in order with hcSort
        // between them.
        val observable = api.productDetails(id, cPerPage, hcSort, rPerpage)
        setSubscribe(observable, observer)
    }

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
        // A fixed "1" is inserted between industryId and formatId; the five filters may be null.
        val observable = api.productList(sort, payType, clsId, industryId, "1", formatId, page, perPage)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun pubProduct(jsonStr: String, observer: Observer<BaseResult<ProductPublishResult>>) {
        // Takes a plain Observer and returns ProductPublishResult, unlike postPublishProduct.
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

    @JvmStatic
    fun publishChildComment(
            hc_id: String,
            hcr_content: String,
            hcr_to_obj_id: String? = null,
            hcr_to_obj_type: String? = null,
            observer: MyObserver<BaseResult<ProductCommentChildBean>>
    ) {
        // hcr_to_obj_id and hcr_to_obj_type default to null but precede the observer, so omitting
        // them requires naming it.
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
        // serviceId and content are forwarded in order; questionReply below answers a question by
        // its id.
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
        // Paging values follow the service id.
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
        // Only the question id is sent; the replies come as a list wrapper.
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
        // The wrapper's relationInfo calls Api.relationBean with an Int id.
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
        // objType and objId choose whose products are listed; paging follows.
        val observable = api.releasedProduct(objType, objId, page, perPage)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun removeCollectCourse(collectId: String, observer: MyObserver<BaseResult<Any>>) {
        // Takes the collect record id, not the course id that addCollectCourse used.
        val observable = api.removeCollectCourse(collectId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun removeFromShoppingCar(shoppingCarId: String, myObserver: MyObserver<BaseResult<Any>>) {
        val observable = api.removeFromShoppingCar(shoppingCarId)
        setSubscribe(observable, myObserver)
    }

    @JvmStatic
    fun saferUsers(
            id: String,
            lastTime: String,
            observer: MyObserver<BaseResult<SaferUsersPagerBean>>
    ) {
        // Same id-and-lastTime pair as getHomeData, delivered as a SaferUsersPagerBean.
        val observable = api.saferUsers(id, lastTime)
        setSubscribe(observable, observer)
    }

    private fun saveShareAppStatistics(shareType: String, actionCode: String) {
        // Works on the object returned by clone() rather than on the AppSettings value itself,
        // then sets type "4" and the action code on that object.
        val appStatistics = AppSettings.appStatistics.clone() as AppStatistics
        appStatistics.type = "4"
        appStatistics.eventType = actionCode

        // For example, "qq_zone" becomes "qqzone_share" and "wechat_moments" becomes "wxp_share";
        // any other name, or an empty one, becomes "".
        appStatistics.source = when (shareType) {
            "wechat" -> "wx_share"
            "qq" -> "qq_share"
            "weibo" -> "wb_share"
            "qq_zone" -> "qqzone_share"
            "wechat_moments" -> "wxp_share"
            else -> ""
        }

        Logger.d(appStatistics.toString())
        // Saving is wrapped so a database failure is only logged. The network request has already
        // been subscribed, so it is not affected either way.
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
        // The phone number is sent unchanged; matching companies come back as CompanyInfoBean
        // items.
        val observable = api.searchPartnerCompany(phoneNum)
        setSubscribe(observable, observer)
    }

    /*
        给关联企业发送邮件
    */
    @JvmStatic
    fun sendEmailToPartner(id: String, email: String, observer: MyObserver<BaseResult<Any>>) {
        // id and email are forwarded in order; the address is not checked here.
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
        // hcId and sid are forwarded in order.
        val observable = api.setProductSort(hcId, sid)
        setSubscribe(observable, observer)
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
        // The session bean in the reply is only passed to the observer; updating the stored
        // session is up to the caller.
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
        // type is forwarded as a string and not mapped here.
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
        // Both values are forwarded in order.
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
        // ssId comes first, then moduleId.
        val observable = api.updataSubjectJoin(ssId, moduleId)
        setSubscribe(observable, observer)
    }

    /** 更新职业资格申请状态（未申请和审核不通过，注销alterStatus：4手机端需要调用） */
    @JvmStatic
    fun updateApplyStatus(jsonStr: String, observer: MyObserver<BaseResult<StudyPlanDetailBean>>) {
        // The JSON body is posted unchanged, and the reply is a StudyPlanDetailBean.
        val observable = api.updateApplyStatus(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**评论点赞*/
    @JvmStatic
    fun updateCommentLike(hc_id: String, observer: MyObserver<BaseResult<ProductCommentLikeResultBean>>) {
        // Only the comment id is sent; the like state comes back in the result bean.
        val observable = api.updateCommentLike(hc_id)
        setSubscribe(observable, observer)
    }

    /**修改公司信息*/
    @JvmStatic
    fun updateCompany(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        // A missing permission object or field counts as 0, so a value of 0 or less shows the
        // message toast and sends nothing. For example, 2 sends the update, while null only shows
        // the toast. In that case the observer is never subscribed and receives no callback.
        if ((UserUtils.getUtkPermission()?.HHFE_CPY_INFO ?: 0) > 0) {
            val observable = api.updateCompany(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
            setSubscribe(observable, observer)
        } else {
            showMessageToast()
        }

    }

    @JvmStatic
    fun updateFocusStatus(id: String, type: String, observer: MyObserver<BaseResult<UpdateFocusStatusResult>>) {
        // id and type are forwarded in order.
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
        // The same JSON-body pattern as createInspection, but the result is only Any.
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
        // Sends the same first two fixed values as getMyPartnerBubble, "4009" and "0", without the
        // third.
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
        // The JSON body is sent with the huid from getMHuid(). For any emitted result, whatever
        // its status, the session is refreshed before the item reaches the observer; on error no
        // refresh happens.
        val observable = api.updatePersonInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr), getMHuid())
                .doOnNext {
                    UserUtils.refreshSessionInfo()
                }
        setSubscribe(observable, observer)
    }

    //更改商品状态
    @JvmStatic
    fun updateProductSort(hcId: String, hcTitle: String, observer: MyObserver<BaseResult<Any>>) {
        // hcId and hcTitle are forwarded in order; createProductSort makes a new category from the
        // title alone.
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
        // Both values are forwarded unchanged; nothing is masked or checked here.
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
        // adjustFee and adjustRemark default to null before the observer, so a plain action call
        // must name the observer.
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
        // num is a string count sent as-is; the updated cart line comes back.
        val observable = api.updateShoppingCarItem(scId, num)
        setSubscribe(observable, myObserver)
    }

    /**
     * 更新用户信息
     * jsonStr：用户JSON
     */
    @JvmStatic
    fun updateUserInfo(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        // doAfterNext refreshes the session after each emitted item has been passed downstream,
        // whereas updatePersonInfo uses doOnNext to refresh before. Errors skip the refresh.
        val observable = api.updateUserInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
                .doAfterNext { UserUtils.refreshSessionInfo() }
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
        // This is the only call made through statisticeApi; the fixed "android_app" sits between
        // the ip and the device info.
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
        // recognitionScore defaults to null before the observer, so omitting it requires naming
        // the observer.
        val observable = api.uploadCourseLearnRecord(ltId, element, subKey, value, time, recognitionScore)
        setSubscribe(observable, myObserver)
    }

    /**
     * 提交答案
     * jsonStr：答题记录
     */
    @JvmStatic
    fun uploadExerciseAnswer(jsonStr: String, myObserver: MyObserver<BaseResult<CourseExerciseBean>>) {
        // The answer record is posted as JSON, and the checked result comes back as a
        // CourseExerciseBean.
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
        // Unlike uploadCourseLearnRecord, recognitionScore is required here.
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
        // An empty devicePass posts event 103 and returns false. Any other value, even blank
        // spaces, returns true and posts nothing.
        if (AppSettings.devicePass.length == 0) {
            EventBus.post(103)
            return false
        }
        return true
    }

    //------------------------- 公司相关-----------------------//
    /**撤回验货订单（平台结算后才能撤回）*/
    @JvmStatic
    fun withdrawInspection(id: String, observer: MyObserver<BaseResult<Any>>) {
        // Only the id is sent; whether the withdrawal is allowed is decided by the endpoint.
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
        // The amount is an Int, so the caller must already have converted it to that unit.
        val observable = api.withdrawalOfCompany(fwaFee, fwaCpyInvoiceNum)
        setSubscribe(observable, observer)
    }

    //--------------------------- 专区相关-------------------------//
    @JvmStatic
    fun zoneDetails(zoneId: String, observer: MyObserver<BaseResult<ZoneBean>>) {
        // Only the zone id is sent.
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
        // noPage defaults to "0" but precedes the required getUserNotify, so a call that keeps the
        // default must name getUserNotify and the observer.
        val observable = api.zoneList(page, perPage, getStatus, noPage, getUserNotify)
        setSubscribe(observable, observer)
    }

    fun addJob(observer: MyObserver<BaseResult<Any>>, id: String?, companyId: String?, name: String) {
        // The observer comes first here; id and companyId may be null, and name is required.
        val observable = api.addJob(id, companyId, name)
        setSubscribe(observable, observer)
    }

    fun addPosition(parentoId: Int, name: String, companyId: String, observer: MyObserver<BaseResult<resultID>>) {
        // The Int parent id is sent first; the new id comes back in resultID. addSubsidiary below
        // has the same shape.
        val observable = api.addPosition(parentoId, name, companyId)
        setSubscribe(observable, observer)
    }

    /**添加学习计划*/
    fun addStudyPlay(jsonStr: String, observer: MyObserver<BaseResult<CourseOrderBean>>) {
        // The plan JSON is posted, and the reply is a CourseOrderBean; updateStudyPlan posts the
        // same kind of body to another endpoint.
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
        // haaName may be null and is sent between the mobile number and the package label.
        val observable = api.applyPackage(haaMobileNum, haaName, haaPackageLabel)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun departmentList(
        id: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>
    ) {
        // A fixed "1" follows the id. The second departmentList further down sends "-1" plus a
        // parent id, and the argument count picks the overload.
        val res = api.departmentList(id, "1")
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun getDepartmentNum(
        companyId: String,
        strictName: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<Any>>>>
    ) {
        // Two fixed "1" values follow the company id and the name.
        val res = api.getDepartmentNum(companyId,strictName, "1", "1")
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun departmentAdd(
        observer: MyObserver<BaseResult<Any>>,
        id: String,
        companyId: String,
        employeeId: String
    ) {
        // The observer comes first, and the three ids are forwarded in order; departmentRemove
        // below mirrors this.
        val res = api.departmentAdd(id, companyId, employeeId)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun departmentRemove(
        observer: MyObserver<BaseResult<Any>>,
        id: String,
        companyId: String,
        employeeId: String
    ) {
        val res = api.departmentRemove(id, companyId, employeeId)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun positionList(
        id: String,
        parentId:String,
        observer: MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>
    ) {
        // A fixed "-1" sits between the id and parentId.
        val res = api.positionList(id, "-1", parentId)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun positionAdd(
        observer: MyObserver<BaseResult<Any>>,
        id: String,
        companyId: String,
        employeeId: String
    ) {
        // Same shape as departmentAdd, for positions.
        val res = api.positionAdd(id, companyId, employeeId)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun deletePosition(id: String,companyId:String, observer: MyObserver<BaseResult<Any>>) {
        // The id and the company id are both required.
        val res = api.deletePosition(id,companyId)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun editCompanyName(id: String, name: String,observer: MyObserver<BaseResult<Any>>) {
        val res = api.editCompanyName(id,name)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun editCompanyPositionName(id: String, name: String,observer: MyObserver<BaseResult<Any>>) {
        val res = api.editCompanyPositionName(id,name)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun deleteSubsidiary(id: String,companyId:String, observer: MyObserver<BaseResult<Any>>) {
        val res = api.deleteSubsidiary(id,companyId)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun deleteRelationState(id: String, observer: MyObserver<BaseResult<Any>>) {
        val res = api.deleteRelationState(id)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun deleteProduct(id: String, observer: MyObserver<BaseResult<Any>>) {
        val res = api.deleteProduct(id)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun cancelLogOutApply(applyId: String,observer: MyObserver<BaseResult<Any>>) {
        val res = api.cancelLogOutApply(applyId)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun getEmployeeList(
        observer: MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>,
        departmentId: String? = null,
        referDepartmentId: String? = null,
        departmentMode: String? = null,
        positionId: String? = null,
        referPositionId: String? = null,
        positionMode: String? = null,
        companyId: String,
        huid: String? = null,
        page: String? = null,
        perPage: String? = null
    ) {
        // The Api call takes perPage before huid, a fixed "alpha_asc" sort, and page last, unlike
        // the wrapper's parameter order. All are Strings, so keep this order when editing.
        // companyId is required among optional parameters, so callers name their arguments.
        val res = api.getEmployeeList(
            departmentId,
            referDepartmentId,
            departmentMode,
            positionId,
            referPositionId,
            positionMode,
            companyId,
            perPage,
            huid,
            "alpha_asc",
            page
        )
        setSubscribe(res, observer)
    }

    /**
     * The employee list filtered by department or position name, code and level and by a keyword.
     */
    @JvmStatic
    fun getEmployeeList(
        observer: MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>,
        companyId: String,
        keyword: String?,
        departmentName: String? = null,
        departmentCode: String? = null,
        departmentLevel: String? = null,
        positionName: String? = null,
        positionCode: String? = null,
        positionLevel: String? = null
    ) {
        // Calls the separate Api.getEmployeeListByName with the six name, code and level filters,
        // then companyId, keyword and the fixed "alpha_asc" sort. Both overloads take the observer
        // first, and named arguments pick between them.
        val res = api.getEmployeeListByName(departmentName, departmentCode, departmentLevel, positionName, positionCode, positionLevel, companyId, keyword, "alpha_asc")
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun getJob(
        companyId: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<JobsBean>>>>
    ) {
        // A fixed "1" follows the company id.
        val res = api.getJobs(companyId, "1")
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun calculatePrice(
        jsonStr: String,
        observer: MyObserver<BaseResult<PartnerPrice>>
    ) {
        val json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        // The price input is posted as JSON, and the computed price comes back as a PartnerPrice.
        val res = api.calculatePrice(json)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun getOtherCompanyList(
        page: String?,
        perPage: String?,
        filterMode: String,
        referCompanyId: String?,
        companyName: String?,
        joinApplyType: String?,
        observer: MyObserver<BaseResult<BaseResultItems<List<CompanyInfoBean>>>>
    ) {

        // The Api call takes perPage before page, the reverse of the wrapper's order; both are
        // nullable Strings, so a swap would compile.
        val res = api.getOtherCompanyList(perPage,page,filterMode, referCompanyId, companyName, joinApplyType)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun getBankCardPayInfo(
        observer: MyObserver<BaseResult<BankPayBean>>
    ) {
        val res = api.getBankCardPayInfo()
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun exchangeProduct(id: String,observer: MyObserver<BaseResult<ProductBuyBean>>) {
        // Only the id is sent; buyProduct below adds a way value to a different endpoint.
        val res = api.exchangeProduct(id)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun getStudyPlanPersonList(
        page: Int,
        perPage: Int,
        searchType: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<StudyPlanDetailBean>>>>
    ) {
        // A fixed "1" sits between the paging values and searchType.
        val res = api.getStudyPlanPersonList(page, perPage, "1", searchType)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun getStudyPlayList(
        page: Int,
        perPage: Int,
        companyId: Int?,
        zoneId: Int?,
        employeeHuid: Int?,
        dp01Huid: String?,
        trainType: String?,
        planType: String?,
        observer: MyObserver<BaseResult<BaseResultItems<List<StudyPlanDetailBean>>>>
    ) {
        // The Api call takes employeeHuid before zoneId, the reverse of the wrapper's order; both
        // are nullable Ints, so a swap would compile.
        val res = api.getStudyPlayList(
            page,
            perPage,
            companyId,
            employeeHuid,
            zoneId,
            dp01Huid,
            trainType,
            planType
        )
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun getStudyPlayNotifyList(
        page: String,
        perPage: String,
        type: String,
        status: Int,
        id: Int,
        zoneId: String?,
        observer: MyObserver<BaseResult<BaseResultItems<List<StudyPlayNoticeBean>>>>
    ) {
        // status and id are Ints, and zoneId may be null; all six are forwarded in order.
        val res = api.getStudyPlayNotifyList(page,perPage,type, status,id,zoneId)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun createNotify(
        planId: Int,
        type: String,
        message: String,
        observer: MyObserver<BaseResult<Any>>
    ) {
        // planId is an Int; type and message follow.
        val res = api.createNotify(planId,type, message)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun closeTrouble(
        jsonStr: String,
        observer: MyObserver<BaseResult<Any>>
    ) {
        val json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        // The close request is posted as a JSON body built from jsonStr.
        val res = api.closeTrouble(json)
        setSubscribe(res, observer)
    }

    @JvmStatic
    fun packageInfoRequest(id: String,observer: MyObserver<BaseResult<PackageBean>>) {
        val res = api.getPackageInfo(id)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun companyCourseList(
        companyId: String?,
        filter: String,
        pageOption: String?,
        page: String?,
        perPage: String?,
        observer: MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>,
        mergeUnusedPlanIdCount: String? = null
    ) {
        // mergeUnusedPlanIdCount defaults to null after the observer; the other five go in the
        // wrapper's order.
        val res = api.companyCourseList(companyId,filter,pageOption,page,perPage,mergeUnusedPlanIdCount)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun companyCourseListInEdit(
        planId: String?,
        observer: MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>
    ) {
        val res = api.companyCourseListInEdit(planId)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun companyPckList(
        cpcPckType: Int,
        observer: MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>
    ) {
        // A fixed "-1" comes before cpcPckType. Another companyPckList further down takes paging
        // and filter strings, and the argument types pick the overload.
        val res = api.companyPckList("-1",cpcPckType)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun generateOrder(observer: MyObserver<BaseResult<MemberBuyBean>>) {
        // No arguments; the order bean comes back as MemberBuyBean.
        val res = api.generateOrder()
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun buyProduct(
        id: String,
        way: String?,
        observer: MyObserver<BaseResult<ProductBuyBean>>
    ) {
        // way may be null and is sent after the id.
        val res = api.buyProduct(id,way)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun peopleInfo(id: Int, observer: MyObserver<BaseResult<PeopleBean>>) {
        // A fixed "0" follows the Int id.
        val res = api.peopleInfo(id, "0")
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun applyStudy(
        courseId: Int,
        cprivFromType: String,
        observer: MyObserver<BaseResult<Any>>
    ){
        // courseId is an Int; cprivFromType follows.
        val res = api.applyStudy(courseId, cprivFromType)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun applyStudyDetail(id: Int,observer: MyObserver<BaseResult<ApplyStudyDetailBean>>){
        val res = api.applyStudyDetail(id)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun memberDetail(orderNum:String,relation: String, observer: MyObserver<BaseResult<OrderMemberBean>>) {
        // The wrapper's memberDetail calls Api.getOrderMemberDetail with the order number and
        // relation.
        val res = api.getOrderMemberDetail(orderNum, relation)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun memberDetails(label: String?, observer: MyObserver<BaseResult<MemberDetailBean>>){
        // label may be null; the result is a MemberDetailBean.
        val res = api.memberDetails(label)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun memberAlreadyCourse(
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<MemberAlreadyCourseBean>>>>
    ){
        val res = api.memberAlreadyCourse(page,perPage)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun memberAlreadyProduct(
        page: String,
        perPage: String,
        observer: MyObserver<BaseResult<BaseResultItems<List<ProductItemBean>>>>
    ) {
        val res = api.memberAlreadyProduct(page,perPage)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun courseFilterItem(id: String, lastTime: String,observer: MyObserver<BaseResult<CourseFilterBean>>) {
        // id and lastTime are forwarded as in getHomeData.
        val res = api.courseFilterItem(id,lastTime)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun customizedCourse(map: Map<String, Any>,observer: MyObserver<BaseResult<Any>>) {
        // The map is passed as-is, with Any values, so the caller sets both keys and value types.
        val res = api.customizedCourse(map)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun batchZoneLanMemberJoin(
        jsonStr: String,
        observer: MyObserver<BaseResult<BatchZoneLanMemberJoinBean>>
) {
        val json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        // The member list is posted as JSON, and the batch result comes back as
        // BatchZoneLanMemberJoinBean.
        val res = api.batchZoneLanMemberJoin(json)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun getSelectCompanyCourseList(
        observer: MyObserver<BaseResult<StudyPlanCourseBean>>,
        planId: String?
    ) {
        // planId may be null; the observer is the first parameter here.
        val res = api.getSelectCompanyCourseList(planId)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun deleteStudyPlanMember(
        jsonStr: String, observer: MyObserver<BaseResult<Any>>
            ) {
        val json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        // Members to remove are listed in the JSON body, not passed as ids.
        val res = api.deleteStudyPlanMember(json)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun deleteCourseInLibrary(id: String, observer: MyObserver<BaseResult<Any>>) {
        val res = api.deleteCourseInLibrary(id)
        setSubscribe(res,observer)
    }

    @JvmStatic
    fun deleteStudyPlan(id: Int, observer: MyObserver<BaseResult<Any>>) {
        // The plan id is an Int here.
        val res = api.deleteStudyPlan(id)
        setSubscribe(res,observer)
    }

    /**
     * 移除岗位
     */
    fun positionRemove(observer: MyObserver<BaseResult<Any>>, id: String, companyId: String, employeeId: String) {
        // Same shape as positionAdd, for removal; this function has no @JvmStatic.
        val observable = api.positionRemove(id, companyId, employeeId)
        setSubscribe(observable, observer)
    }

    /**
     * 人脸识别记录
     */
    fun postFaceRecognitionLocalRecord(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val observable = api.postFaceRecognitionLocalRecord(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 上传人脸识别通过信息
     */
    fun postPersonInfoToPolice(jsonStr: String, observer: MyObserver<BaseResult<FaceCheckFragment.FaceCheckUploadResult>>) {
        // The reply is typed with FaceCheckFragment.FaceCheckUploadResult, so this wrapper depends
        // on that nested class.
        val observable = api.postPersonInfoToPolice(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 订单展示
     */
    fun productOrderList(sort: String, odType: String, mPerPage: String, page: String, observer: MyObserver<BaseResult<BaseResultItems<List<ProductOrderBean>>>>, odStatus: String? = null) {
        // The Api call takes page before mPerPage, the reverse of the wrapper's order; odStatus
        // defaults to null after the observer.
        val observable = api.productOrderList(sort, odType, page, mPerPage, odStatus)
        setSubscribe(observable, observer)
    }

    /**
     * 产品支付宝付款
     */
    fun productPayByAli(module:String, orderNum: String, payType: String, observer: MyObserver<BaseResult<AliPayResult>>, coInviteCode: String? = null) {
        // payType is caller-supplied here, unlike postAliPay, which fixes "alipay"; coInviteCode
        // defaults to null.
        val observable = api.productPayByAli(module, orderNum, payType, coInviteCode)
        setSubscribe(observable, observer)
    }

    /**
     * 产品余额付款
     */
    fun productPayByBalance(module:String, orderNum: String, password: String, observer: MyObserver<BaseResult<Any>>, coInviteCode: String? = null) {
        // module, order number and password go in order, and coInviteCode defaults to null.
        val observable = api.productPayByBalance(module, orderNum, password, coInviteCode)
        setSubscribe(observable, observer)
    }

    /**
     * 产品微信支付
     */
    fun productPayByWx(module:String, orderNum: String, payType: String, observer: MyObserver<BaseResult<WxPayResult>>, coInviteCode: String? = null) {
        // Same shape as productPayByAli, with a WxPayResult reply.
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
    fun publishTrouble(jsonStr: String, observer: MyObserver<BaseResult<Any?>>) {
        // The observer's type uses Any? so a null payload can be delivered to it.
        val observable = api.publishTrouble(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr))
        setSubscribe(observable, observer)
    }

    /**
     * 人员退出
     */
    fun quitPeople(observer: MyObserver<BaseResult<Any>>) {
        // No arguments; the current user is whoever the request identifies.
        val observable = api.quitPeople()
        setSubscribe(observable, observer)
    }

    /**
     * 移除团队成员
     */
    fun removePeople(id: Int, companyId: String, observer: MyObserver<BaseResult<Any>>) {
        // The Int member id and the company id are forwarded in order.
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
        // staffNumber and realname default to null after the observer.
        val observable = api.setStructureAdmin(companyId, employeeId, staffNumber, realname)
        setSubscribe(observable, observer)
    }

    /**
     * 获取学习计划详情
     */
    fun studyPlanDetail(id: Int, observer: MyObserver<BaseResult<StudyPlanDetailBean>>, getMoreInfo: Int? = null, readStatus: String? = null) {
        // getMoreInfo and readStatus may be null, and a fixed "1" is appended.
        val observable = api
                .getStudyPlanDetail(id, getMoreInfo, readStatus, "1")
        setSubscribe(observable, observer)
    }

    /**
     * 第三方课程列表
     */
    fun thirdPartyCourseList(page: String?, perPage: String?, observer: MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>) {
        // Two fixed values, "third_pure" and "valid", follow the paging values.
        val observable = api.thirdPartyCourseList(page, perPage, "third_pure", "valid")
        setSubscribe(observable, observer)
    }

    /**
     * 处理学习申请
     */
    fun updateApplyStudy(id: String, action: String, observer: MyObserver<BaseResult<Any>>) {
        // action is a string passed unchanged.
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
        // The map is passed as-is, so its keys must match what the endpoint expects.
        val observable = api.updateStatusToRead(messageMap)
        setSubscribe(observable, observer)
    }

    /**
     * 提醒事项全部已读
     */
    fun updateStatusToReadAll(tplType: String, observer: MyObserver<BaseResult<Any>>) {
        // Only the template type is sent.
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
        // This one-id overload calls api.deleteComment(id); the three-argument deleteComment
        // further up uses a different Api overload.
        val observable = api.deleteComment(id)
        setSubscribe(observable, observer)
    }

    /**
     * 课程列表
     */
    @JvmStatic
    fun getCourseList(page: String, perPage: String, showType: String, industryId: String, classificationId: String, myObserver: Observer<BaseResult<BaseResultItems<List<CourseDetailBean>>>>) {
        // With exactly these six arguments Kotlin picks this overload over the one below that has
        // a default courseTitle, because it needs no default. To reach that overload without a
        // title, pass courseTitle explicitly, even as null.
        val courseList = api.getCourseList(page, perPage, showType, industryId, classificationId)
        setSubscribe(courseList, myObserver)
    }

    /**
     * 未学习课程列表
     */
    @JvmStatic
    fun getUnLearnCourseList(companyId: String, page: String, perPage: String, purpose: String, myObserver: MyObserver<BaseResult<BaseResultItems<List<UPurViewItem>>>>) {
        // A fixed "-1" comes first, and companyId goes last, after purpose.
        val unLearnCourseList = api.getUnLearnCourseList("-1", page, perPage, purpose, companyId)
        setSubscribe(unLearnCourseList, myObserver)
    }

    /**
     * 校验手机验证码
     */
    @JvmStatic
    fun postCheckPhoneCode(appEncryptCode: String, observer: Observer<BaseResult<Any>>) {
        // Sends one pre-encoded string; producing it is the caller's job.
        val observable = api.postCheckPhoneCode(appEncryptCode)
        setSubscribe(observable, observer)
    }

    /**
     * 手机验证码快捷登录
     */
    @JvmStatic
    fun postCheckPhoneQuickLoginCode(appEncryptCode: String, observer: Observer<BaseResult<SessionInfoBean>>) {
        // Single-string form of the quick login; the session bean goes only to the observer.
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
        // Calls the one-argument Api.postLogin with the encoded string.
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
        // courseTitle follows the observer and has no default, so it must always be given, even as
        // null; a fixed "1" is appended.
        val observable = api.companyPckList(page, perpage, industryId, classificationId, courseTitle, "1")
        setSubscribe(observable, observer)
    }

    /**
     * 部门列表
     */
    fun departmentList(id: String, parentId: String, observer: MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>) {
        // No @JvmStatic, unlike the two-argument departmentList, so Java reaches this overload
        // through RetrofitApis.INSTANCE.
        val observable = api.departmentList(id, "-1", parentId)
        setSubscribe(observable, observer)
    }

    /**
     * 按课程标题查询课程列表
     */
    @JvmStatic
    fun getCourseList(page: String, perPage: String, showType: String, industryId: String, classificationId: String, myObserver: Observer<BaseResult<BaseResultItems<List<CourseDetailBean>>>>, courseTitle: String? = null) {
        // After courseTitle, three fixed "1" values are appended.
        val courseList = api.getCourseList(page, perPage, showType, industryId, classificationId, courseTitle, "1", "1", "1")
        setSubscribe(courseList, myObserver)
    }

    /**
     * 按课程类型和专区企业查询课程列表
     */
    @JvmStatic
    fun getCourseList(page: String, perPage: String, courseType: String, zoneCpyId: String, myObserver: Observer<BaseResult<BaseResultItems<List<CourseDetailBean>>>>) {
        // Five parameters; only courseType and zoneCpyId follow the paging values.
        val courseList = api.getCourseList(page, perPage, courseType, zoneCpyId)
        setSubscribe(courseList, myObserver)
    }

    /**
     * 按课程组查询课程列表
     */
    @JvmStatic
    fun getCourseList(page: String, perPage: String, courGrpId: String, myObserver: Observer<BaseResult<BaseResultItems<List<CourseItemBean>>>>) {
        // This overload's observer expects CourseItemBean elements, not CourseDetailBean like the
        // others.
        val courseList = api.getCourseList(page, perPage, courGrpId)
        setSubscribe(courseList, myObserver)
    }

    /** 切换到主线程后订阅 */
    @JvmStatic
    private fun <T> setSubscribe(observable: Observable<T>, observer: Observer<T>) {
        // Retrofit's RxJava Observables are cold, so the request starts only here at subscribe.
        // Results and errors reach the caller only through the observer's callbacks. Nothing is
        // returned, so the Disposable the observer gets in onSubscribe is the only way to cancel.
        observable.compose(OkGoUtils.io2main()).subscribe(observer)
    }
}
