package com.lorvovo.hsehome.http.retrofit

import android.os.Build
import com.lorvovo.hsehome.bean.AliyunPostFileResult
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.bean.UserTagUMeng
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.account.bean.CourseInspectInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.UserProfileInfo
import com.lorvovo.hsehome.mvp.fragment.home.bean.ZoneSearchBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InviteInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.TroubleSortBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UserBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneCertUnlanListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListOfflineBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneStudyPlanListBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.UserLimitBean
import com.lorvovo.hsehome.mvp.fragment.root.bean.UserMyHomeItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.HuangpuCourse
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.TranscriptBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.subject.bean.TopicBean
import com.lorvovo.hsehome.util.AppUtils
import kotlin.jvm.JvmStatic

object RetrofitApis {

    /**
     * Created once, when this object is first used, and shared by every call below. Each wrapper
     * only builds the request and hands it to setSubscribe with the caller's observer.
     */
    private val api: Api = RetrofitUtils.getRetrofit().create(Api::class.java)

    @JvmStatic
    fun getUserProfileV2(observer: MyObserver<BaseResult<UserProfileInfo>>) {
        val observable = api.getUserProfileV2(mHuid)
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

        val observable = api.getTopicList(moduleId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTranscriptInfo(mlcId: Int, observer: MyObserver<BaseResult<TranscriptBean>>) {
        val observable = api.getTranscriptInfo(mlcId)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTroubleCheckCopyDetail(
            id: String, observer: MyObserver<BaseResult<CptReply>>
    ) {
        // The second argument is always "1". Only the id comes from the caller.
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
        // The sort order is fixed here and callers cannot choose it. page and perPage are passed
        // through as strings, unchecked.
        val observable = api.getTroubleCheckList(page, perPage, cpcHuid, cpcReadStatus, "sort_by_updated_at")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTroubleDetail(
            id: String, observer: MyObserver<BaseResult<CptReply>>
    ) {
        // The second argument is always "1", the same as in getTroubleCheckCopyDetail.
        val observable = api.getTroubleDetail(id, "1")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTroubleList(
            page: String,
            perPage: String,
            cptaType: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<CptReply>>>>) {
        // The same fixed update-time sort as getTroubleCheckList.
        val observable = api.getTroubleList(page, perPage, cptaType, "sort_by_updated_at")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTroubleProjectList(
            page: String,
            perPage: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>) {

        // With no session, the huid falls back to "0", so the request is still sent. The fixed
        // strings here are constant filters and are never taken from the caller.
        val observable = api.getTroubleProjectList(page,perPage,"1","employee",UserUtils.sessionInfo?.tokenInfo?.huid?:"0","1","1" )
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTroubleReplyList(
            page: String,
            perPage: String,
            cptrEasyStatus: String,
            cptrCpId:String?=null,
            observer: MyObserver<BaseResult<BaseResultItems<List<CptReply>>>>) {
        // Falls back to "0" for the huid like the other lookups. cptrCpId stays null unless given.
        // Results are always sorted by reply time, not update time.
        val observable = api.getTroubleReplyList(page, perPage,cptrEasyStatus,UserUtils.sessionInfo?.tokenInfo?.huid?:"0","admin",cptrCpId,"1","sort_by_reply_at")
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getTroubleSortList(
            observer: MyObserver<BaseResult<BaseResultItems<List<TroubleSortBean>>>>) {

        // Kotlin's toString on a null value gives the text "null". When there is no session or no
        // company id, that text is what gets sent.
        val observable = api.getTroubleSortList(UserUtils.sessionInfo?.userInfo?.companyId.toString() )
        setSubscribe(observable,observer)
    }

    @JvmStatic
    fun getUnLearnCourseList(page: String,perPage: String,myObserver: MyObserver<BaseResult<BaseResultItems<List<UPurViewItem>>>>) {
        // The last two filter values are fixed, so this always asks for the same kind of
        // not-started list.
        setSubscribe(
                api.getMyUnLearnCourseList(page, perPage, "1", "ScenarioMyNotStart"),
                myObserver)
    }

    @JvmStatic
    fun getUserInfo(append:String,observer: MyObserver<BaseResult<UserBean>>) {
        val observable = api.getUserInfo(append)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getUserInspectInfo(type: String? = null,observer: MyObserver<BaseResult<CourseInspectInfo>>) {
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

        // Unlike the other huid lookups, this one has no "0" fallback. With no session, null is
        // passed through as is.
        val observable = api.getUserMyHome(UserUtils.sessionInfo?.tokenInfo?.huid)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getUserTag(observer: MyObserver<BaseResult<UserTagUMeng>>) {

        // Account id and refresh token are read from the settings at call time. A call made before
        // they are stored sends whatever the settings hold then.
        val s = AppSettings.instance

        setSubscribe(api.getUserTag(
                s.accountId,
                "1",
                "2",
                AppUtils.getVersionName(),
                s.refreshToken,
                Build.VERSION.RELEASE
                ), observer
        )

    }

    @JvmStatic
    fun getVerifyRecordInfo(
            ovrId: Int, observer: MyObserver<BaseResult<VerifyInfoBean>>) {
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
        // Uses the same fixed form key as getZoneLanMemberUpdate. Changing one without the other
        // points the update at a different list.
        val observable = api.getZoneLanMemberList(zoneId, "ajflm2023", UserUtils.sessionInfo?.tokenInfo?.huid?:"0", page, perPage)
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
        // The offline list uses its own fixed key, distinct from the one in getZoneLanMemberList.
        val observable = api.getZoneLanMemberOfflineList(zoneId, "ajfem2023", UserUtils.sessionInfo?.tokenInfo?.huid?:"0", hcslId, page, perPage)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getZoneLanMemberUpdate(zoneId:String,observer: MyObserver<BaseResult<Any>>){
        val observable=api.getZoneLanMemberUpdate(zoneId,"ajflm2023",UserUtils.sessionInfo?.tokenInfo?.huid?:"0")
        setSubscribe(observable,observer)
    }

    @JvmStatic
    fun getZoneSearch(
            page: String,
            perPage: String,
            zoneName: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<ZoneSearchBean>>>>
    ) {
        val observable = api.getZoneSearch(page, perPage, zoneName)
        setSubscribe(observable, observer)
    }

    @JvmStatic
    fun getZoneStudyPlanList(
            zoneId: String,
            formTemplate: String,
            observer: MyObserver<BaseResult<BaseResultItems<List<ZoneStudyPlanListBean>>>>
    ) {
        // Only zoneId and formTemplate vary. The remaining four filters are fixed for every call.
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
        // The first argument is always "upri_data". Only the name and comment come from the
        // caller.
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

        val observable = api.joinInfoList(gafType, gafCheckStatus,
                gafTypeId)
        setSubscribe(observable, observer)
    }

    /**
     * All four filters default to null. A caller that leaves any of them out must pass observer by
     * name.
     */
    @JvmStatic
    fun joinPersonnelList(
            page: String,
            perPage: String,
            bindingMobile: String? = null,
            gafCheckStatus: String? = null,
            gafType: String? = null,
            gafHuid: String? = null,
            observer: MyObserver<BaseResult<BaseResultItems<List<JoinPersonnelBean>>>>) {
        val observable = api.joinPersonnelList(page, perPage, bindingMobile, gafCheckStatus, gafType, gafHuid)
        setSubscribe(observable,observer)
    }
}
