/*
 * Loads the data behind the personal home screen: user profile, an unread-message dot, a partner
 * bubble and session information. Each public method starts its own request through RetrofitApis
 * and reports back only through nullable view calls, so nothing happens when no view is attached.
 * The methods share no state and can be called in any order.
 */
package com.lorvovo.hsehome.mvp.fragment.root.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionMsgCountBean
import com.lorvovo.hsehome.mvp.fragment.root.bean.UserMyHomeItem
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.mvp.home.presenter.MyHomeModel
import com.lorvovo.hsehome.mvp.home.callback.MyHomeView

class MyHomePresenter(context: Context) : BasePresenter<MyHomeView>(context){
    private val mJModelImp = MyHomeModel(context)

    //加载我的首页用户信息
    fun loadMyHome() {
        RetrofitApis.getUserMyHome(object : MyObserver<BaseResult<UserMyHomeItem>>(contextRef?.get(), false){
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<UserMyHomeItem>) {
                if (result.codeIsZero()){
                    view?.showHomeData(result.data)
                }else{
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * 加载未读信息数量
     */
    fun loadUnreadMessage() {
        RetrofitApis.getMyInspectionUnreadMessage(object : MyObserver<BaseResult<InspectionMsgCountBean>>(contextRef?.get(), false){
            override fun next(result: BaseResult<InspectionMsgCountBean>) {
                if (result.codeIsZero()) {
                    // The dot follows the cp flag alone, and also the exce flag once
                    // UserUtils.isChSaPassed() is true; a flag counts only when it equals the
                    // string "1". For example cp "0" with exce "1" gives true when passed and
                    // false otherwise.
                    val msg = if (UserUtils.isChSaPassed()){
                        result.data.cpHasUnreadNews == "1" || result.data.exceHasUnreadNews == "1"
                    }else{
                        result.data.cpHasUnreadNews == "1"
                    }
                    view?.setUnreadDot(msg)
                }else{
                    showToast(result.message)
                }
            }

            // Failures are ignored, leaving the dot as it was.
            override fun error(e: Throwable) {
            }

        })
    }

    //加载合作伙伴气泡
    fun loadPartnerBubble() {
        RetrofitApis.getMyPartnerBubble(object : MyObserver<BaseResult<BaseResultItems<Any>>>(contextRef?.get(), false){
            override fun next(result: BaseResult<BaseResultItems<Any>>) {
                if (result.codeIsZero()){
                    // The bubble is only ever hidden here, when the count is zero or less; a
                    // positive count, a non-zero code or an error leaves it untouched.
                    if(result.data.total_count <= 0){
                        view?.hidePartnerBubble()
                    }
                }
            }

            override fun error(e: Throwable) {
            }

        })
    }

    //首页通行证信息
    fun loadSessionInfo() {
        RetrofitApis.getSessionInfo(object : MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get(), true){
            override fun error(e: Throwable) {
                Logger.e(e.message)
            }

            override fun next(result: BaseResult<SessionInfoBean>) {
                if (result.codeIsZero()){
                    if (result.data != null){
                        // Session data is stored whenever it is present, before the checks below
                        // decide whether the view is told.
                        UserUtils.updateSessionInfo(result.data)
                        // The view is notified only when token info has utkLogin 1 and company
                        // info is present; otherwise the server message is toasted even though the
                        // code was zero.
                        if (result.data.tokenInfo != null && result.data.tokenInfo!!.utkLogin == 1 && result.data.myCompanyInfo != null){
                            view?.onSessionLoaded(result.data)
                        }else{
                            showToast(result.message)
                        }
                    }
                }
            }
        })
    }
}
