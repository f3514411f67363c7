/*
 * Fetches paged system messages and marks them read, either by an id map or all of one template
 * type at once, and reports to MyMessageView. Loading is skipped entirely when
 * AppSettings.utkLoggedIn is false. A transport failure shows R.string.load_data_fail. A non-zero
 * server code shows the server's own message instead. Only markAllMessagesRead requests the
 * loading dialog unconditionally.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyMessageBean
import com.lorvovo.hsehome.presenter.page.ProductPresenter
import com.lorvovo.hsehome.presenter.view.message.MyMessageView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class MsgSystemPresenter(context: Context) : BasePresenter<MyMessageView>(context) {

    private val mModel by lazy { ProductPresenter(context) }

    /**
     * 获取消息记录
     */
    fun loadMessages(refresh: Boolean, page: String, perPage: String, judge_unread: String, only_unread: String, tpl_type: String, showLoading: Boolean){

        // No request is made without login, so this early exit must still call
        // setRefreshing(refresh), or the view's refresh indicator would never be ended.
        if (!AppSettings.utkLoggedIn) {
            view?.setRefreshing(refresh)
            return
        }

        // The dialog shows only when showLoading is set and this is no refresh. For example,
        // showLoading=true and refresh=false shows it, but refresh=true or showLoading=false does not.
        val showDialog = showLoading && !refresh
        val observer = object : MyObserver<BaseResult<MyMessageBean>>(contextRef?.get(), showDialog) {

            override fun next(result: BaseResult<MyMessageBean>) {
                if (result.codeIsZero()) {
                    view?.showMessages(refresh, result.data)
                } else {
                    showToast(result.message)
                    view?.setRefreshing(refresh)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.setRefreshing(refresh)
            }
        }
        RetrofitApis.getMessageList(page, perPage, judge_unread, only_unread, tpl_type, observer)
    }

    /**
     * 标记消息为已读
     */
    fun markMessagesRead(messageIdMap: HashMap<String, String>){

        val observer = object : MyObserver<BaseResult<Any>>(contextRef?.get(), false){

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.showEmptyView()
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        }
        RetrofitApis.updateStatusToRead(messageIdMap, observer)
    }

    /**
     * 标记全部未读消息为已读
     */
    fun markAllMessagesRead(tplType: String){

        // The true argument asks MyObserver for its loading dialog while all unread messages of
        // this type are cleared.
        val observer = object : MyObserver<BaseResult<Any>>(contextRef?.get(), true){

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    showToast("已全部设为已读")
                    // After the fixed confirmation toast, the view's own showToast receives
                    // tplType, the template type that was just cleared.
                    view?.showToast(tplType)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        }
        RetrofitApis.updateStatusToReadAll(tplType, observer)
    }

}
