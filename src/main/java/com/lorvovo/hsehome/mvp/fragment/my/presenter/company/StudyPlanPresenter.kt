/*
 * Fetches pages of study plans for a StudyPlanListView through RetrofitApis.getStudyPlayList,
 * using two entry points that fill the query arguments differently. Both pass a zero-code result
 * to showStudyPlans together with the refresh flag. Both toast the server message on any other
 * code and only log thrown errors.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.StudyPlanListView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.toast.showToast

class StudyPlanPresenter(context: Context) : BasePresenter<StudyPlanListView>(context) {

    fun loadStudyPlans(refresh: Boolean, pageNum: Int, pageSize: Int, zoneId: Int?) {
        // The session user's huid is passed, or 0 when there is no session or no user info.
        RetrofitApis.getStudyPlayList(pageNum,pageSize,zoneId,null, UserUtils.getSessionInfo()?.userInfo?.huid ?: 0,null,null,null,object : MyObserver<BaseResult<BaseResultItems<List<StudyPlanDetailBean>>>>(contextRef!!.get(),false){
            override fun error(e: Throwable) {
                Logger.e(e)
            }
            override fun next(result: BaseResult<BaseResultItems<List<StudyPlanDetailBean>>>) {
                if(result.codeIsZero()){
                    view?.showStudyPlans(refresh,result.data)
                }else{
                    result.message.showToast()
                }
            }
        })
    }

    fun loadStudyPlansFiltered(
        refresh: Boolean,
        pageNum: Int,
        pageSize: Int,
        fallbackUserId: Int,
        filterByCompany: Boolean,
        showLoading: Boolean,
        startDate: String?,
        endDate: String?
    ) {
        // When filterByCompany is set, the zone comes from the session company and defaults to 0
        // if missing, so zoneId is non-null whenever the flag is set.
        val zoneId = if (filterByCompany) {
            UserUtils.getSessionInfo()?.myCompanyInfo?.zoneId?.toInt() ?: 0
        } else {
            null
        }
        // fallbackUserId is sent only when no zone filter applies and the user lacks the
        // department admin role. For example, filterByCompany false with no admin role gives
        // userId = fallbackUserId, zoneId = null and huid = null. An admin instead gets the
        // session token's huid and no userId.
        val userId = if (zoneId == null && !UserUtils.hasDepartmentAdminRole()) fallbackUserId else null
        val huid = if (UserUtils.hasDepartmentAdminRole()) {
            UserUtils.getSessionInfo()?.tokenInfo?.huid
        } else {
            null
        }
        RetrofitApis.getStudyPlayList(
            pageNum,
            pageSize,
            userId,
            zoneId,
            null,
            huid,
            startDate,
            endDate,
            object : MyObserver<BaseResult<BaseResultItems<List<StudyPlanDetailBean>>>>(contextRef!!.get(), showLoading) {
                override fun error(e: Throwable) {
                    Logger.e(e)
                }

                override fun next(result: BaseResult<BaseResultItems<List<StudyPlanDetailBean>>>) {
                    if (result.codeIsZero()) {
                        view?.showStudyPlans(refresh, result.data)
                    } else {
                        result.message.showToast()
                    }
                }
            }
        )
    }
}
