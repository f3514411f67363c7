package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.api.Api
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTagBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyAgency
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyEnterprise
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.RewardBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentChildBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.VoteBean
import io.reactivex.Observable
import io.reactivex.Observer
import okhttp3.MediaType
import okhttp3.RequestBody

object RetrofitApis {

    /**
     * Built once, when RetrofitApis is first accessed, and shared by every call below. If
     * getRetrofit() or create() throws here, the object fails to initialise and every method in it
     * fails.
     */
    private val api = RetrofitUtils.getRetrofit().create(Api::class.java)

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
                    observer: MyObserver<BaseResult<ApplyResultInfo>>) {
        // The arguments follow Api.createApply's parameter order, not this function's. gafTypeId
        // comes before gafType, and inviteTargetPhone comes before the department and position
        // fields. Nearly all of them are String?, so a swap still compiles but sends values to the
        // wrong fields.
        val w = api.createApply(gafTypeId, gafType, gafSubmitComment, inviteTargetPhone, gasfDepartmentName, gasfPositionName, gasfDepartmentId, gasfPositionId, code, realname, gasfStaffNumber)
        setSubscribe(w, observer)
    }


    @JvmStatic
    fun createComment(module: String,
                      moduleId: String,
                      content: String,
                      observer: MyObserver<BaseResult<ProductCommentBean>>) {
        // Every comment sent through here carries the fixed fourth argument "1". Callers cannot
        // choose it.
        val w = api.createComment(module, moduleId, content, "1")
        setSubscribe(w, observer)
    }

    /* 创建公司 */
    @JvmStatic
    fun createCompany(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        // jsonStr is sent verbatim as a UTF-8 JSON body and is not parsed or checked here. A
        // malformed string only shows up as a server-side error.
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val w = api.createCompany(jsonBody)
        setSubscribe(w, observer)
    }

    /* 创建公司 */
    @JvmStatic
    fun createCompanyProfileV2(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val w = api.createCompanyProfileV2(jsonBody)
        setSubscribe(w, observer)
    }

    //课程权限记录
    @JvmStatic
    fun createCoursePurviewRecord(courseCode: String, privFrom: String, privFromId: String, privLearnType: String, referRestartMlcId: String? = null, myObserver: MyObserver<BaseResult<CoursePurviewInfo>>) {
        val w = api.createCoursePurviewRecord(courseCode, privFrom, privFromId, privLearnType, referRestartMlcId)
        setSubscribe(w, myObserver)
    }

    //巡检标签自定义
    @JvmStatic
    fun createCustomTag(uotTargetType: String, uotTag: String, observer: MyObserver<BaseResult<InspectionTagBean>>) {
        val w = api.createCustomTag(uotTargetType, uotTag)
        setSubscribe(w, observer)
    }

    //添加巡检
    @JvmStatic
    fun createInspection(json: String, observer: MyObserver<BaseResult<InspectionDetailBean>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        val w = api.createInspection(jsonBody)
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun createLearnInspectInfo(id: String, cnName: String, enName: String, mlcId: String, myObserver: MyObserver<BaseResult<Any>>, uliFacemarks: List<List<String>>) {
        // uliFacemarks comes after the observer in this signature but is passed last to the Api.
        // Callers must supply it after the observer.
        val w = api.createLearnInspectInfo(id, cnName, enName, mlcId, uliFacemarks)
        setSubscribe(w, myObserver)
    }

    //创建日志
    @JvmStatic
    fun createLog(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val w = api.createLog(jsonBody)
        setSubscribe(w, observer)
    }

    //添加产品分类
    @JvmStatic
    fun createProductSort(hcTitle: String, observer: MyObserver<BaseResult<ProductSortBean>>) {
        val w = api.createProductSort(hcTitle)
        setSubscribe(w, observer)
    }

    /* 打赏 */
    @JvmStatic
    fun createReward(value: String, hdId: String, note: String, observer: MyObserver<BaseResult<RewardBean>>) {
        val w = api.createReward(value, hdId, note)
        setSubscribe(w, observer)
    }

    /* 创建个人成绩 */
    @JvmStatic
    fun createScore(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val w = api.createScore(jsonBody)
        setSubscribe(w, observer)
    }

    //app里分享，统计
    @JvmStatic
    fun createShareAction(actionCode: String, param: String, shareType: String, myObserver: MyObserver<BaseResult<Any>>) {
        val w = api.createShareAction(actionCode, param, shareType)
        setSubscribe(w, myObserver)
    }

    //添加回复话题的子回复
    @JvmStatic
    fun createSubjectChildComment(gdrContent: String, id: String, gdrReplyTid: String?, observer: MyObserver<BaseResult<SubjectCommentChildBean>>) {
        val w = api.createSubjectChildComment(gdrContent, id, gdrReplyTid)
        setSubscribe(w, observer)
    }

    //发表回复话题
    @JvmStatic
    fun createSubjectComment(json: String, observer: MyObserver<BaseResult<SubjectCommentBean>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        val w = api.createSubjectComment(jsonBody)
        setSubscribe(w, observer)
    }

    //添加投票记录
    @JvmStatic
    fun createTopicVote(voteId: String, viId: String, observer: MyObserver<BaseResult<VoteBean>>) {
        val w = api.createTopicVote(voteId, viId)
        setSubscribe(w, observer)
    }

    //添加用户行为统计记录
    @JvmStatic
    fun createUserAction(actionCode: String, param1: String, detail: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.createUserAction(actionCode, param1, detail)
        setSubscribe(w, observer)
        // Runs as soon as setSubscribe returns. It does not wait for the request, so it runs even
        // if createUserAction fails.
        saveShareAppStatistics(detail, actionCode)
    }

    /* 创建简历信息 */
    @JvmStatic
    fun createUserProfileV2(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val w = api.createUserProfileV2(jsonBody)
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun createVerifyAgency(observer: MyObserver<BaseResult<VerifyAgency>>) {
        // The type is fixed per method ("HSE" here, "REAL" in createVerifyEnterprise), so callers
        // pass only the observer.
        val w = api.createVerifyAgency("HSE")
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun createVerifyEnterprise(observer: MyObserver<BaseResult<VerifyEnterprise>>) {
        val w = api.createVerifyEnterprise("REAL")
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun createVerifyRecord(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val w = api.createVerifyRecord(jsonBody)
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun createVerifyRecordV2(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val w = api.createVerifyRecordV2(jsonBody)
        setSubscribe(w, observer)
    }

    //删除公告
    @JvmStatic
    fun deleteAnnouncement(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val w = api.deleteAnnouncement(jsonBody)
        setSubscribe(w, observer)
    }

    /* 删除通知信息 */
    @JvmStatic
    fun deleteApplyInform(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val w = api.deleteApplyInform(jsonBody)
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun deleteChildComment(id: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.deleteChildComment(id)
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun deleteComment(module: String, comment_id: String, isChild: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.deleteComment(module, comment_id, isChild)
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun deleteCourseNoteById(id: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.deleteCourseNoteById(id)
        setSubscribe(w, observer)
    }

    //删除回复
    @JvmStatic
    fun deleteCourseTalkAnswerById(id: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.deleteCourseTalkAnswerById(id)
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun deleteCourseTalkById(id: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.deleteCourseTalkById(id)
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun deleteInspection(id: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.deleteInspection(id)
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun deleteOtherCertificate(jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        val w = api.deleteOtherCertificate(jsonBody)
        setSubscribe(w, observer)
    }

    /* 删除用户经历记录 */
    @JvmStatic
    fun deletePersonInfo(sid: String, jsonStr: String, observer: MyObserver<BaseResult<Any>>) {
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        // getMHuid() is read at call time, not when the request is sent. doOnNext sits before
        // setSubscribe's compose. deletePersonInfoNext therefore sees each result before the
        // observer does, whatever the result's own status field says.
        val w = api.deletePersonInfo(jsonBody, getMHuid(), sid).doOnNext(deletePersonInfoNext)
        setSubscribe(w, observer)
    }

    //删除产品
    @JvmStatic
    fun deleteProductById(id: String, observer: Observer<BaseResult<Any>>) {
        // Unlike its neighbours, this accepts any RxJava Observer, not only MyObserver.
        val w = api.deleteProductById(id)
        setSubscribe(w, observer)
    }

    //删除产品分类
    @JvmStatic
    fun deleteProductSort(hcId: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.deleteProductSort(hcId)
        setSubscribe(w, observer)
    }

    //删除问题评论
    @JvmStatic
    fun deleteQuestionReply(questionId: String, replyId: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.deleteQuestionReply(questionId, replyId)
        setSubscribe(w, observer)
    }

    //删除回复话题的子回复
    @JvmStatic
    fun deleteSubjectChildComment(id: String, sId: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.deleteSubjectChildComment(id, sId)
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun deleteSubjectComment(id: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.deleteSubjectComment(id)
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun deleteTalkById(id: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.deleteTalkById(id)
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun drawMoney2BankCard(fabId: String, fwaFee: String, password: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.drawMoney2BankCard(fabId, fwaFee, password)
        setSubscribe(w, observer)
    }

    @JvmStatic
    fun drawMoney2Wx(fwaFee: String, observer: MyObserver<BaseResult<Any>>) {
        val w = api.drawMoney2Wx(fwaFee)
        setSubscribe(w, observer)
    }

    /**
     * The shared type T ties each Api observable to an observer of the same result type.
     * compose(setThread()) is applied here, so every request gets the same threading. No
     * Disposable is returned, so the observer's onSubscribe is the only place to obtain one for
     * cancelling.
     */
    private fun <T> setSubscribe(observable: Observable<T>, observer: Observer<T>) {
        observable.compose(setThread()).subscribe(observer)
    }

}
