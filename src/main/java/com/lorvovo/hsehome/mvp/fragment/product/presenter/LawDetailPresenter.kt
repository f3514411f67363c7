/*
 * Presenter for a product detail screen: it loads the detail through RetrofitApis, keeps the
 * response in mixInfo and lawDetail, and turns it into a list of multi-type items for
 * LawProductView. A download click checks mode and buyStatus, then looks up the OkDownload task by
 * the tag mUid_product_id and shares the file, requests a download URL or starts a purchase.
 * firstPreviews and extraPreviews hold preview paging state shared by buildItemList and
 * expandPreviews. The collect and like toggles change lawDetail fields locally after the server
 * answers.
 */
package com.lorvovo.hsehome.mvp.fragment.product.presenter

import android.content.Context
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyDownloadFileBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.Attachment
import com.lorvovo.hsehome.mvp.fragment.product.bean.CollectBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.DownloadProductResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailMixBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawItemHeadBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawReportItemBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LikeProductBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductBuyBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductNotLoggedBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductNotPreviewBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPreviewGeneratedBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPreviewImageBean
import com.lorvovo.hsehome.mvp.product.view.LawProductView
import com.lorvovo.hsehome.toast.showMessageToast

class LawDetailPresenter(context: Context) : BasePresenter<LawProductView>(context) {

    var mixInfo: LawDetailMixBean? = null

    var lawDetail: LawDetailBean? = null
    /**
     * Previews not yet shown. expandPreviews replaces it with a shorter list, so it is a var.
     */
    private var extraPreviews = ArrayList<ProductPreviewImageBean>()
    /**
     * Previews already shown. Once it is non-empty, buildItemList reuses these instead of
     * rebuilding from hdPreviewParams, so expanded previews survive a reload.
     */
    private val firstPreviews = ArrayList<ProductPreviewImageBean>()

    //当前产品id，用于下载和购买
    var selectedProductId: String = ""

    // 区分个人还是企业id
    val mUid by lazy {
        // Evaluated once because of lazy, so a later mode or session change does not change mUid.
        // Without a session both branches fall back to "0".
        if (UserUtils.isPersonalMode()) {
            "${UserUtils.getSessionInfo()?.tokenInfo?.huid ?: "0"}"
        } else {
            UserUtils.getSessionInfo()?.companyInfo?.companyId?.toString() ?: "0"
        }
    }

    fun loadLawDetail(productId: String) {
        RetrofitApis.getLawDetailInfo(productId, object : MyObserver<BaseResult<LawDetailMixBean>>(contextRef?.get(), true) {
            override fun next(result: BaseResult<LawDetailMixBean>) {
                // On a non-"0" code it returns early, so mixInfo and lawDetail keep any earlier
                // values.
                if (result.code != "0") {
                    //拉取数据异常
                    showMessageToast(result.message)
                    return
                }
                mixInfo = result.data
                lawDetail = result.data.lrInfo

                if (mixInfo != null && lawDetail != null) {
                    // Download and purchase read this id later. It becomes empty when lrInfo has
                    // no hdId.
                    selectedProductId = result.data.lrInfo?.hdId ?: ""

                    buildItemList(lawDetail)
                }

            }

            override fun error(e: Throwable) {

            }

        })
    }





    //<editor-fold desc="下载点击事件">


    val downloadKey: String
        get() = "${mUid}_product_${lawDetail?.hdId}"

    /**
     * 添加下载任务
     */
    private fun addDownloadTask(url: String, productId: String) {
        // Same tag format as getDownloadStatus, onDownloadClicked and downloadKey, e.g. mUid "12"
        // and productId "7" give "12_product_7". All of them must match for the task lookup to
        // find the download.
        val tag = "${mUid}_product_$productId"

        val attachmentBean = Attachment()
        attachmentBean.name = lawDetail?.attachName ?: ""
        attachmentBean.iconUrlMax = lawDetail?.esFileUrl ?: ""
        attachmentBean.fileSize = lawDetail?.hdFilesize ?: "0"
        // The presenter only builds the bean. Starting the download is left to the view.
        val bean = MyDownloadFileBean(
            attachmentBean,
            tag, url,
        )
        view?.showDownloadResult(bean, mUid)
    }

    private fun getDownloadStatus(productId: String): Int {
        val tag = "${mUid}_product_$productId"
        val task = OkDownload.getInstance().getTask(tag)
        // Returns -1 when no task exists for the tag, so onDownloadClicked falls into its else
        // branch and requests a URL.
        return task?.progress?.status ?: -1
    }

    private fun requestDownloadUrl(productId: String) {
        RetrofitApis.postProductDownload(productId, object : MyObserver<BaseResult<DownloadProductResult>>(contextRef?.get()) {
            override fun next(result: BaseResult<DownloadProductResult>) {
                if (result.codeIsZero()) {
                    val url = result.data?.url
                    // A null or empty URL only shows a toast and adds no task.
                    if (!url.isNullOrEmpty()) {
                        addDownloadTask(url, productId)
                    } else {
                        showMessageToast("获取的下载链接为空")
                    }
                } else {
                    showMessageToast(result.message)
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }

    // 下载按钮点击事件处理逻辑
    fun onDownloadClicked() {
        // Downloads run only in personal mode, which also matches the huid branch of mUid.
        if (!UserUtils.isPersonalMode()) {
            showMessageToast("请切换为个人后操作")
            return
        }

        if (lawDetail?.buyStatus == "1") {
            when (getDownloadStatus(selectedProductId)) {
                // A running task is left alone, so a second click does not request another URL.
                Progress.LOADING -> {

                }

                Progress.FINISH -> {
                    val tag = "${mUid}_product_$selectedProductId"
                    // getTask is reached only after getDownloadStatus saw FINISH for the same tag,
                    // so the task exists here.
                    val filePath = OkDownload.getInstance().getTask(tag).progress.filePath
                    view?.showShareResult(filePath, tag)
                }

                else -> {
                    // No task, or any status other than loading or finished, asks the server for a
                    // fresh URL.
                    requestDownloadUrl(selectedProductId)
                }
            }
        } else {
            // When buyStatus is not "1", the product is bought first, with no extra argument.
            buyProduct(selectedProductId)
        }
    }

    // </editor-fold>

    /**
     * 购买产品
     * @param productId
     * @param extra
     */
    private fun buyProduct(productId: String, extra: String? = null) {
        // A missing or zero order-create permission stops the purchase with the default toast.
        if ((UserUtils.getUtkPermission()?.HHFE_FRT_USER_ORDER_CREATE ?: 0) <= 0) {
            showMessageToast()
            return
        }

        RetrofitApis.buyProduct(productId, extra, object : MyObserver<BaseResult<ProductBuyBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<ProductBuyBean>) {
                if (result.codeIsZero()) {
                    // For a VIP order it marks the item bought locally and requests the download
                    // URL right away, skipping the hdPayType handling.
                    if (result.data.laVipOrder == "1") {
                        //Vip购买成功，重新获取下载链接
                        lawDetail?.buyStatus = "1"
                        view?.hideLoading()
                        requestDownloadUrl(selectedProductId)
                        return
                    }

                    // Pay type 1 passes odNumber to the view. Pay type 2 marks the item bought and
                    // refreshes the session. Other values are only logged.
                    when (result.data.hdPayType) {
                        1 -> {
                            view?.showMessage(result.data.odNumber)
                        }

                        2 -> {
                            lawDetail?.buyStatus = "1"
                            UserUtils.refreshSessionInfo()
                            view?.hideLoading()
                        }

                        else -> {
                            Logger.e("异常的类型：${result.data.hdPayType}")
                        }
                    }

                } else {
                    showMessageToast(result.message)
                }
            }

            override fun error(e: Throwable) {
            }

        })
    }

    /**
     * expandPos must point at a ProductPreviewImageBean, or the cast throws. It inserts up to 10
     * extra previews after that item, moves them to firstPreviews and sets showMore on the new
     * last one only if more remain. With 25 extras, the first two calls insert 10 each and leave
     * showMore true; the third inserts 5 and clears it. With no extras, the same item just loses
     * showMore.
     */
    fun expandPreviews(mData: MutableList<MultiItemEntity>, expandPos: Int) {
        val curPreview = mData[expandPos] as ProductPreviewImageBean
        curPreview.showMore = false
        val shownPreviews = extraPreviews.take(10)
        mData.addAll(expandPos + 1, shownPreviews)
        firstPreviews.addAll(shownPreviews)
        extraPreviews = ArrayList(extraPreviews.drop(10))

        val preview = mData[expandPos + shownPreviews.size] as ProductPreviewImageBean
        preview.showMore = extraPreviews.isNotEmpty()
    }

    /**
     *  创建产品详情页面的列表数据
     */
    private fun buildItemList(data: LawDetailBean?) {
        val list = ArrayList<MultiItemEntity>()

        // Null data returns without calling the view, so the list is not shown.
        if (data == null) {
            Logger.e("数据为null")
            return
        }

        // When logged out, only a not-logged placeholder is added in place of previews.
        if (AppSettings.utkLoggedIn) {
            when (data.hdPreviewStatus) {
                "0" -> list.add(ProductPreviewGeneratedBean())
                "1", "2" -> list.add(ProductNotPreviewBean())
                "3" -> {
                    if (firstPreviews.isEmpty()) {
                        // First build: index 0 goes into the list and into firstPreviews, and the
                        // rest wait in extraPreviews with showMore off. The first bean gets
                        // showMore when there is more than one preview.
                        data.hdPreviewParams.forEachIndexed { index, bean ->
                            val previewBean = ProductPreviewImageBean(
                                bean.fileUrl,
                                "" + data.hdPreviewParams.size,
                                data.hdPreviewParams.size > 1,
                                bean.height,
                                bean.width
                            )
                            if (index == 0) {
                                list.add(previewBean)
                                firstPreviews.add(previewBean)
                            } else {
                                previewBean.showMore = false
                                extraPreviews.add(previewBean)
                            }
                        }
                    } else {
                        // Rebuild: restores every shown preview. Only the last one gets showMore,
                        // and only while extras remain, e.g. 11 shown and 5 waiting sets it on
                        // index 10.
                        firstPreviews.forEachIndexed { index, productPreviewImageBean ->
                            productPreviewImageBean.showMore =
                                index == firstPreviews.lastIndex && extraPreviews.isNotEmpty()
                            list.add(productPreviewImageBean)
                        }
                    }
                }

                else -> Logger.d("未知预览状态data.hdPreviewStatus:${data.hdPreviewStatus}")
            }
        } else {
            list.add(ProductNotLoggedBean())
        }

        // The report item is added in every case, after the preview section.
        list.add(LawReportItemBean())

        mixInfo?.let {
            val reLrList = it.reLrList
            // The header and related items are added only when reLrList has at least one item.
            if (reLrList != null && !reLrList.items.isNullOrEmpty()) {
                list.add(LawItemHeadBean())
                reLrList.items?.forEach { item ->
                    list.add(item.source)
                }
            }
        }


        view?.showLawDetail(list, data)

    }

    fun toggleCollect(id: String) {
        RetrofitApis.changeLawCollectStatus(id, object : MyObserver<BaseResult<CollectBean>>(contextRef?.get(), true) {
            override fun next(result: BaseResult<CollectBean>) {
                if (result.codeIsZero()) {
                    // Elvis binds tighter than <=, so a null or non-positive hdcId counts as not
                    // collected and becomes "1"; otherwise it becomes "0".
                    if (lawDetail?.hdcId?.toInt() ?: 0 <= 0) {
                        lawDetail?.hdcId = "1"
                        showMessageToast(result.message)
                    } else {
                        showMessageToast(result.message)
                        lawDetail?.hdcId = "0"
                    }
                    //更新收藏的数据
                    view?.showCollectResult(result.data)
                } else {
                    showMessageToast(result.message)
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }

    fun toggleLike(id: String) {
        RetrofitApis.changeLawLikeStatus(id, object : MyObserver<BaseResult<LikeProductBean>>(contextRef?.get(), false) {
            override fun next(result: BaseResult<LikeProductBean>) {
                if (result.codeIsZero()) {
                    // The like count is adjusted locally by one, e.g. "4" with like_status "1"
                    // becomes "5", and any other status gives "3".
                    var currentLiked = lawDetail?.hdeLikeNums?.toInt() ?: 0
                    if (result.data.like_status == "1") {
                        lawDetail?.hdeLikeNums = "${++currentLiked}"
                    } else {
                        lawDetail?.hdeLikeNums = "${--currentLiked}"
                    }

                    view?.showLikeResult(result.data)

                }
                // The server message is shown for both success and failure codes.
                showMessageToast(result.message)
            }

            override fun error(e: Throwable) {
            }
        })
    }


}
