/*
 * Fetches one page of member applications for hcslId and applyStatus and gives a successful page
 * to showApplyMembers with isRefresh. A non-zero code and an error both call loadApplyMembers, but
 * only the non-zero code also shows a toast.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.ApplyMemberPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyMemberListBean
import com.lorvovo.hsehome.toast.showToast

class MemberPresenterImpl(context: Context) : ApplyMemberPresenter(context) {
    override fun submitApply(isRefresh: Boolean, hcslId: String, page: String, perPage: String, applyStatus: String) {
        // The observer always gets false as its second argument, whatever isRefresh is.
        RetrofitApis.getMemberList(hcslId, page, perPage, applyStatus, object:MyObserver<BaseResult<BaseResultItems<List<ApplyMemberListBean>>>>(contextRef?.get(),false){
            override fun next(result: BaseResult<BaseResultItems<List<ApplyMemberListBean>>>) {
                if (result.codeIsZero()){
                    view?.showApplyMembers(isRefresh,result.data)
                }else{
                    view?.loadApplyMembers()
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                view?.loadApplyMembers()
            }
        })
    }
}
