/*
 * Drives the second step of publishing a service: it pages through experts by name, uploads
 * content images behind a modal uploading dialog, and posts the finished service. loadExperts
 * forwards a page to the view only on a zero code and signals onLoadMoreFailed only on transport
 * errors. uploadImage hands the returned URL to the view, and publishService flattens a
 * ServiceDetail into a snake-case JSON map before posting it. The dialog is created on first use
 * and shared by every upload of this presenter.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.presenter

import android.content.Context
import com.google.gson.Gson
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.publish.bean.ExpertItem
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceDetail
import com.lorvovo.hsehome.mvp.callback.SecondPublishView
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.view.LoadDialog

class PubServiceSecondPresenter(context: Context) : BasePresenter<SecondPublishView>(context) {

    /**
     * Lazy creation means the dialog is not built until an upload starts, and it uses the
     * constructor's context rather than contextRef.
     */
    private val waitDialog by lazy { LoadDialog(context, context.getString(R.string.uploading)) }


    /**
     * Dismissing only when the dialog is showing makes this harmless to call from several ending
     * callbacks, such as onError after onRemove.
     */
    private fun hideWaitDialog() {
        if (waitDialog.isShowing) {
            waitDialog.dismiss()
        }
    }
    private fun showWaitDialog() {
        waitDialog.show()
        waitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
    }

    fun loadExperts(showExpertInfo: Boolean, name: String, pageNum: Int, pageSize: Int) {
        // Page number and size are sent as strings, and showExpertInfo is not sent; it is handed
        // back to the view together with the result.
        RetrofitApis.getExpertList(name, pageNum.toString(), pageSize.toString(), object : MyObserver<BaseResult<BaseResultItems<List<ExpertItem>>>>(contextRef?.get()) {
            override fun next(result: BaseResult<BaseResultItems<List<ExpertItem>>>) {
                if (result.codeIsZero()) {
                    view?.onExpertsLoaded(showExpertInfo, result.data)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
                view?.onLoadMoreFailed()
            }
        })
    }

    fun uploadImage(filePath: String) {
        Logger.d(filePath)
        // The helper shows no dialog of its own; this presenter shows its
        // dialog in onStart and hides it in every ending callback.
        UploadHelper().upload(contextRef?.get(), filePath, "hse_service_content_pic", object : UploadListener<BaseResult<PostFileResult>>(filePath) {
            override fun onError(progress: Progress) {
                hideWaitDialog()
                Logger.e(progress.exception)
                view?.onPhotoUploadFailed()
            }

            override fun onRemove(progress: Progress) {
                hideWaitDialog()
            }

            override fun onStart(progress: Progress) {
                showWaitDialog()
            }

            override fun onFinish(t: BaseResult<PostFileResult>, progress: Progress) {
                hideWaitDialog()
                view?.onImageUrlReceived(t.data.url)
            }

            override fun onProgress(progress: Progress) {}
        })

    }

    fun publishService(data: ServiceDetail) {

        val json = HashMap<String, Any>()
        json["id"] = data.id.toString() //id
        json["title"] = data.title //标题
        json["content"] = data.content //内容
        json["attachments"] = data.attachments
        json["target_user"] = data.targetUser //服务对象
        json["about_background"] = data.aboutBackground //背景
        json["service_target"] = data.serviceTarget //服务目标
        json["cls_id"] = data.classification.clsId.toInt()
        // Industry ids are collected as Ints in list order, so an empty industry list sends an
        // empty array.
        val industryIds = mutableListOf<Int>()
        industryIds.run {
            data.industry.forEach {
                industryIds.add(it.idstId.toInt())
            }
        }
        json["industry_ids"] = industryIds
        // show_expert_info is sent as a string, while expert_huid is added only when the flag
        // equals 1. With 0 the key is absent from the body.
        json["show_expert_info"] = data.showExpertInfo.toString()
        if (data.showExpertInfo == 1) {//1或0
            json["expert_huid"] = data.expertInfo.huid
        }
        // The price is sent scaled by 100, so a price of 12 becomes 1200.
        json["price"] = data.price * 100//产品售价
        json["price_unit"] = data.priceUnit//价格单位
        json["price_unit_num"] = data.priceUnitNum//价格单位
        json["is_own_expense"] = data.isOwnExpense//路费是否自己承担

        val jsonstring = Gson().toJson(json)
        Logger.d(jsonstring)

        RetrofitApis.postPublishService(jsonstring, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.onPublishSucceeded()
                } else {
                    showToast(result.message)
                }
            }

            // Transport errors show a fixed string resource instead of a server message.
            override fun error(e: Throwable) {
                Logger.e(e)
                showResToast(R.string.publish_product_fail)
            }
        })

    }
}
