/*
 * Fetches self-check project lists from RetrofitApis and reports them to an InspectionView, either
 * as a page of items or as just a total count. Each method builds a MyObserver, and its next
 * callback branches on result.codeIsZero(). A zero code passes data to the view, and any other
 * code shows the server message. Transport errors toast a fixed load-failure string. Both calls
 * need the presenter's context to still be alive, because contextRef?.get()!! throws when it is
 * gone.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.presenter.view.inspection.InspectionView
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast

class InspectionPresenter(context: Context) : BasePresenter<InspectionView>(context) {

    /**
     * The loading flag is not interpreted here; it is handed back to the view on success, failure
     * and error alike.
     */
    fun loadInspectionList(loading:Boolean,page: String, perPage: String, cpStatus: String, showProgress: Boolean) {

        RetrofitApis.getSelfCheckProjectList(page,perPage, cpStatus,object : MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>(contextRef?.get()!!,showProgress){

            override fun next(result: BaseResult<BaseResultItems<List<InspectionDetailBean>>>) {

                if (result.codeIsZero()){
                    view?.onInspectionLoaded(loading,result.data)
                }else{
                    view?.setLoading(loading)
                    showMessageToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                view?.setLoading(loading)
                showResToast(R.string.load_data_fail)
            }

        })

    }

    fun loadInspectionCount() {

        // Asks for page 1 with one item per page, since only total_count from the response is
        // used; the view then gets showPage, or showEmpty on any failure.
        RetrofitApis.getSelfCheckProjectList("1","1", "30",object : MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>(contextRef?.get()!!,false){

            override fun next(result: BaseResult<BaseResultItems<List<InspectionDetailBean>>>) {

                if (result.codeIsZero()){
                    view?.showPage(result.data.total_count)
                }else{
                    view?.showEmpty()
                    showMessageToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                view?.showEmpty()
                showResToast(R.string.load_data_fail)
            }

        })
    }
}
