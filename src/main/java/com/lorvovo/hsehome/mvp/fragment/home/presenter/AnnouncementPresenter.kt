/*
 * Requests one page of announcements and passes the outcome to the attached AnnouncementCallback
 * view. Page, size and showType are turned into strings for RetrofitApis.getAnnouncementList, and
 * the observer's two callbacks decide what the view receives.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean
import com.lorvovo.hsehome.list.contract.AnnouncementCallback

class AnnouncementPresenter(context: Context) : BasePresenter<AnnouncementCallback>(context) {
    fun loadAnnouncements(isRefreash: Boolean, page: Int, size: Int, showType: Int) {
        RetrofitApis.getAnnouncementList(
            page.toString(), size.toString(), showType.toString(),
            object :
                MyObserver<BaseResult<BaseResultItems<List<AnnouncementBean>>>>(contextRef?.get(), !isRefreash) {
                override fun error(e: Throwable) {
                    // An error only calls setLoading with the same flag; this presenter shows no
                    // toast.
                    view?.setLoading(isRefreash)
                }

                override fun next(result: BaseResult<BaseResultItems<List<AnnouncementBean>>>) {

                    if (result.codeIsZero()) {
                        view?.onAnnouncementsResult(isRefreash, result.data)
                    } else {
                        view?.setLoading(isRefreash)
                    }
                }


            })
    }
}
