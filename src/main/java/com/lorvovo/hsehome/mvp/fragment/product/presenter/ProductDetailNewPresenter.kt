/*
 * Drives the product detail screen: loadProductDetail fetches the product, works out whether the
 * session user or company owns it, and showProductDetail turns the result into a list of
 * MultiItemEntity rows for the view. The fetched ProductNewBean is kept in productBean and shared
 * by every later action. Like, buy, collect, comment and reward callbacks change its documentData
 * in place, so the counts and flags shown stay in step with the server replies. Downloads are
 * tracked as OkDownload tasks tagged uid_product_id; an existing task is checked first and a
 * download URL is requested only when needed. Most actions dereference productBean with !!, so
 * loadProductDetail must have succeeded first.
 */
package com.lorvovo.hsehome.mvp.fragment.product.presenter

import android.content.Context

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lzy.okserver.OkDownload
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyDownloadFileBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.Attachment
import com.lorvovo.hsehome.mvp.fragment.product.bean.CollectBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.DownloadProductResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.HdPreviewParam
import com.lorvovo.hsehome.mvp.fragment.product.bean.LikeProductBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductBuyBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentEmptyBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentHeadBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentLikeResultBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemHeadBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductNewBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductNotLoggedBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductNotPreviewBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductOriginalBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPreviewGeneratedBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPreviewImageBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPreviewVideoBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRecommendItemBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductSeeMoreBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductTrainBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.RewardBean
import com.lorvovo.hsehome.mvp.product.view.ProductContract
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus

/**
 * 商品详情
 */
class ProductDetailNewPresenter constructor(context: Context) : BasePresenter<ProductContract>(context) {
    /**
     * Set by loadProductDetail through setOwner. It decides whether downloadProduct skips the
     * pay-type checks.
     */
    private var owner: Boolean = false
    /**
     * Becomes true only when showProductDetail receives a non-empty comment list. Nothing in this
     * class sets it back to false.
     */
    private var commentsLoaded: Boolean = false
    /**
     * Exposed as a JVM field as well as through getProductBean/setProductBean. Callbacks change
     * its documentData directly rather than copying it.
     */
    @JvmField var productBean: ProductNewBean? = null
    //展开预览时追加的图片
    private var hiddenPreviews = mutableListOf<ProductPreviewImageBean>()
    /**
     * Computed once on first use and then reused for the life of the presenter, so a later switch
     * between personal and company mode does not change it. It falls back to "0" when the session
     * or the id is missing.
     */
    private val uidLazy: String by lazy {
        // Personal mode reads tokenInfo.huid, while the owner check in loadProductDetail compares
        // against userInfo.huid.
        if (UserUtils.isPersonalMode()) {
            UserUtils.getSessionInfo()?.tokenInfo?.huid ?: "0"
        } else {
            UserUtils.getSessionInfo()?.companyInfo?.companyId?.toString() ?: "0"
        }
    }

    /**
     * Builds the rows in display order: preview, original mark, reward, training, recommendations,
     * comment head, then comments or an empty row. It hands them to the view in one call.
     */
    private fun showProductDetail(bean: ProductNewBean?) {
        val data = mutableListOf<MultiItemEntity>()
        // Cleared before the null check, so a null bean still drops the previews kept from the
        // last load.
        hiddenPreviews.clear()
        if (bean == null) {
            Logger.e("数据为null")
            return
        }
        // The preview rows are built only when utkLoggedIn is set. Otherwise the not-logged-in hint
        // takes their place.
        if (AppSettings.utkLoggedIn) {
            // Any status other than "0" to "3", including a null documentData, adds no preview row
            // and is only logged.
            when (bean.documentData?.hdPreviewStatus) {
                "0" -> {
                    data.add(ProductPreviewGeneratedBean())
                }
                "1",
                "2" -> {
                    data.add(ProductNotPreviewBean())
                }
                "3" -> {
                    // Video previews need two parameter entries, since index 0 and index 1 are
                    // both read below.
                    if (bean.documentData!!.hdFileType == "video") {
                        //视频文件
                        when (bean.documentData!!.hdPreviewParams.size) {
                            // The list is padded with empty HdPreviewParam entries. With no
                            // entries two are added, with one entry a single one is added, and
                            // with two or more nothing changes. The padding is written into the
                            // shared bean itself.
                            0 -> {
                                bean.documentData!!.hdPreviewParams.add(HdPreviewParam())
                                bean.documentData!!.hdPreviewParams.add(HdPreviewParam())
                            }
                            1 -> {
                                bean.documentData!!.hdPreviewParams.add(HdPreviewParam())
                            }
                        }
                        data.add(
                                ProductPreviewVideoBean(bean.documentData!!.hdPreviewParams[0].fileUrl,
                                        bean.documentData!!.hdPreviewParams[1].fileUrl,
                                        bean.documentData!!.hdPreviewLength
                                        , bean.documentData!!.hdTitle)
                        )
                    } else {
                        // Only the first image goes into the list. The rest wait in hiddenPreviews
                        // until expandPreviews inserts them. For example, three params give one
                        // visible row whose third argument is true, plus two hidden rows.
                        for ((index, param: HdPreviewParam) in bean.documentData!!.hdPreviewParams.withIndex()) {
                            val previewImageBean = ProductPreviewImageBean(param.fileUrl,
                                    bean.documentData!!.hdPreviewLength,
                                    bean.documentData!!.hdPreviewParams.size > 1,
                                    param.height,
                                    param.width)
                            if (index == 0) {
                                data.add(previewImageBean)
                            } else {
                                // Hidden rows never show their own expand control; only the first
                                // row does.
                                previewImageBean.showMore = false
                                hiddenPreviews.add(previewImageBean)
                            }
                        }
                    }
                }
                else -> {
                    Logger.d("未知预览状态data.documentData.hdPreviewStatus:${bean.documentData?.hdPreviewStatus}")
                }
            }
        } else {
            //未登录预览提示
            data.add(ProductNotLoggedBean())
        }
        //原创证书
        if (bean.documentData?.hdIsOrigin == "1") {
            data.add(ProductOriginalBean())
        }
        //打赏
        if (UserUtils.isPersonalMode()
                && productBean?.documentData?.hdObjType == "user") {
            // Reads productBean rather than bean. loadProductDetail sets both to the same object
            // before calling here. A missing reward is replaced by an empty RewardBean so the row
            // still appears.
            data.add(bean.documentData?.reward ?: RewardBean())
        }
        //培训动态
        data.add(ProductTrainBean())
        //相关内容
        if (!bean.recommendData.isNullOrEmpty()) {
            // The head row is added only when at least one recommendation follows it.
            data.add(ProductItemHeadBean())
            bean.recommendData?.forEach {
                val productRecommendItemBean = ProductRecommendItemBean(it.id, it.title, it.objId, it.formatData, it.viewCount, it.downloadCount, it.showname)
                data.add(productRecommendItemBean)
            }
        }
        // The head starts at "0" and takes the document's comment total only when comments exist.
        // insertComment later increments this same string.
        val productCommentHeadBean = ProductCommentHeadBean("0")
        //商品评论
        data.add(productCommentHeadBean)
        if (bean.commentData == null
                || bean.commentData!!.items.isEmpty()) {
            //没有评论
            data.add(ProductCommentEmptyBean())
        } else {
            // Uses hdeCommentNums from documentData, not the number of items returned. So a page
            // of 10 out of 37 comments shows "37".
            productCommentHeadBean.commentNum = bean.documentData!!.hdeCommentNums
            data.addAll(bean.commentData!!.items)
            commentsLoaded = true
        }

        view?.showProductList(data, bean)
    }

    /**
     * Passes the view everything it needs to start a download. It does not start the task itself.
     * The tag format must match getDownloadStatus, downloadProduct and productTaskTag, or an
     * existing task will not be found.
     */
    private fun prepareDownload(url: String, productId: String) {
        val attachmentTaskTags = "${getUid()}_product_${productId}"
        val attachment = Attachment()
        attachment.name = productBean!!.documentData!!.hdTitle
        // The icon is index 2 of formatData; a shorter list leaves it empty.
        attachment.iconUrlMax = productBean!!.documentData!!.formatData.getOrNull(2) ?: ""
        // All fields come from the current productBean, so this must run after loadProductDetail
        // has filled it.
        attachment.fileSize = productBean!!.documentData!!.hdFilesize
        view?.showDownloadResult(MyDownloadFileBean(attachment, attachmentTaskTags, url), getUid())
    }

    /**
     * Returns the OkDownload progress status for this product's task. It returns -1 when there is
     * no task or no progress, and callers treat that like any other status that is neither 5 nor
     * 2.
     */
    private fun getDownloadStatus(productId: String): Int {
        val task = OkDownload.getInstance().getTask("${getUid()}_product_${productId}")
        if (task != null) {
            val progress = task.progress
            if (progress != null) {
                return progress.status
            }
        }
        return -1
    }

    /**
     * On success with a non-empty URL, hands over to prepareDownload. An empty URL gives a toast
     * instead.
     */
    private fun requestDownloadUrl(productId: String) {
        RetrofitApis.postProductDownload(productId, object : MyObserver<BaseResult<DownloadProductResult>>(contextRef?.get()) {
            override fun next(result: BaseResult<DownloadProductResult>) {
                if (result.codeIsZero()) {
                    if (result.data?.url.isNullOrEmpty()) {
                        showToast("获取的下载链接为空")
                    } else {
                        prepareDownload(result.data?.url!!, productId)
                    }
                } else {
                    // This specific error code switches the view's tab, using the product id as an
                    // int. Integer.parseInt throws NumberFormatException if the id is not numeric.
                    if (result.code == "PH29310") {
                        view?.showTabSelected(Integer.parseInt(productId))
                    } else {
                        showToast(result.message)
                    }
                }
            }

            // Network errors are swallowed here; any reporting is left to MyObserver.
            override fun error(e: Throwable) {
            }
        })
    }

    /**
     * Read-only view of the owner flag; setOwner is the only writer.
     */
    val isOwner: Boolean get() {
        return owner
    }

    /**
     * The position is passed back so the view can update that one comment row. The server message
     * is toasted whether or not the call succeeded.
     */
    fun likeComment(id: String, position: Int) {
        RetrofitApis.updateCommentLike(id, object : MyObserver<BaseResult<ProductCommentLikeResultBean>>(contextRef?.get(), false) {
            override fun error(e: Throwable) {}

            override fun next(result: BaseResult<ProductCommentLikeResultBean>) {
                if (result.codeIsZero()) {
                    view?.showCommentLikeResult(result.data, position)
                }
                showToast(result.message)
            }

        })
    }

    /**
     * Updates the local like count by one in the direction given by like_status. For example, "7"
     * becomes "8" when like_status is "1" and "6" otherwise. It then lets the view redraw.
     */
    fun likeProduct(id: String) {
        RetrofitApis.likeProduct(id, object : MyObserver<BaseResult<LikeProductBean>>(contextRef?.get(), false) {
            override fun next(result: BaseResult<LikeProductBean>) {
                if (result.codeIsZero()) {
                    // hdeLikeNums must be a numeric string; toInt throws otherwise.
                    val likeNum = getProductBean()!!.documentData!!.hdeLikeNums.toInt()
                    if (result.data.like_status == "1") {
                        getProductBean()!!.documentData!!.hdeLikeNums = (likeNum + 1).toString()
                    } else {
                        getProductBean()!!.documentData!!.hdeLikeNums = (likeNum - 1).toString()
                    }
                    view?.showLikeResult(result.data)
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {}
        })
    }

    /**
     * Places an order only when the session grants a positive order-create permission count. A
     * missing permission counts as 0 and only produces a toast.
     */
    fun buyProduct(hdId: String, extra: String? = null) {
        val utkPermission = UserUtils.getUtkPermission()
        val permCount = utkPermission?.HHFE_FRT_USER_ORDER_CREATE ?: 0
        if (0 < permCount) {
            RetrofitApis.buyProduct(hdId, extra, object : MyObserver<BaseResult<ProductBuyBean>>(contextRef?.get()) {
                override fun next(result: BaseResult<ProductBuyBean>) {
                    if (result.codeIsZero()) {
                        // Pay type 1 hands the order number to the view. Pay type 2 marks the
                        // product as bought locally and refreshes the session, so a later
                        // downloadProduct takes the already-bought branch. Any other type is only
                        // logged.
                        when (result.data.hdPayType) {
                            1 -> {
                                view?.showMessage(result.data.odNumber)
                            }
                            2 -> {
                                getProductBean()!!.documentData!!.buyStatus = "1"
                                UserUtils.refreshSessionInfo()
                                view?.hideLoading()
                            }
                            else -> {
                                Logger.e("异常的类型：${result.data.hdPayType}")
                            }
                        }
                    } else {
                        showToast(result.message)
                    }
                }

                override fun error(e: Throwable) {}
            })
        } else {
            showMessageToast()
        }

    }

    /**
     * Loads a page of comments starting after lastId. module and sort default to "doc" and "new".
     * Both a network error and a non-zero code call hideRefresh, so the view's refresh indicator
     * is always cleared on failure.
     */
    fun loadComments(lastId: String, mPerPager: String, module: String = "doc", moduleId: String, sort: String = "new") {
        RetrofitApis.commentList(lastId, mPerPager, module, moduleId, sort, object : MyObserver<BaseResult<BaseResultItems<List<ProductCommentBean>>>>(contextRef?.get(), false) {
            override fun error(e: Throwable) {
                view?.hideRefresh()
            }

            override fun next(result: BaseResult<BaseResultItems<List<ProductCommentBean>>>) {
                if (result.codeIsZero()) {
                    view?.showComments(result.data.items)
                    Logger.d("请求到了${result.data.items.size}")
                } else {
                    view?.hideRefresh()
                    Logger.d("请求失败了")
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * On success the view is told to show its empty state. The server message is toasted either
     * way.
     */
    fun exchangeProduct(hdId: String) {
        RetrofitApis.exchangeProduct(hdId, object : MyObserver<BaseResult<ProductBuyBean>>(contextRef?.get()) {
            override fun next(result: BaseResult<ProductBuyBean>) {
                if (result.codeIsZero()) {
                    view?.showEmptyProducts()
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {}
        })
    }

    /**
     * The three fixed string arguments are sent to productDetails exactly as written. A true flag
     * is passed to MyObserver, as in the other calls that pass true.
     */
    fun loadProductDetail(productId: String) {
        RetrofitApis.productDetails(productId, "10", "new", "5", object : MyObserver<BaseResult<ProductNewBean>>(contextRef?.get(), true) {
            override fun next(result: BaseResult<ProductNewBean>) {
                when (result.code) {
                    "0" -> {
                        // Stored before the owner check and the row build, because both read
                        // productBean rather than result.data.
                        setProductBean(result.data)
                        getProductBean()?.documentData?.let {
                            // This local variable shadows the field; the field changes only
                            // through setOwner below.
                            var owner = false
                            if (UserUtils.isPersonalMode()) {
                                // The owner check compares the session huid or companyId with
                                // hdObjId parsed as an int. A non-numeric hdObjId throws
                                // NumberFormatException. A missing session leaves the local owner
                                // false.
                                if (UserUtils.getSessionInfo()?.userInfo?.huid == Integer.parseInt(it.hdObjId)) {
                                    owner = true
                                }
                            } else {
                                if (UserUtils.getSessionInfo()?.companyInfo?.companyId == Integer.parseInt(it.hdObjId)) {
                                    owner = true
                                }
                            }
                            // Runs only when documentData is present. Otherwise the flag keeps its
                            // previous value.
                            setOwner(owner)
                        }
                        showProductDetail(getProductBean())
                    }
                    "NH20034" -> {
                        view?.showEmptyView()
                        showToast(result.message)
                    }
                    else -> {
                        showToast(result.message)
                    }
                }

            }

            override fun error(e: Throwable) {}
        })
    }

    fun setProductBean(bean: ProductNewBean?) {
        this.productBean = bean
    }

    /**
     * Moves a product into the given sort. On success it calls the view and then reloads the sort
     * list with loadProductSortList so the view receives fresh items.
     */
    fun moveProductToSort(hcId: String, sid: String) {
        RetrofitApis.setProductSort(hcId, sid, object : MyObserver<BaseResult<Any>>(contextRef?.get(), true) {
            override fun error(e: Throwable) {}

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.showLoadError()
                    loadProductSortList()
                } else {
                    showToast(result.message)
                }
            }
        })
    }

    fun setOwner(owner: Boolean) {
        this.owner = owner
    }

    /**
     * Expands the first preview image at index and returns how many rows were inserted after it,
     * so the adapter can notify that range. Example: 3 hidden previews at index 4, with
     * hdFilePages "20" and hdPreviewLength "5". Rows 5 to 7 get the previews, row 8 gets a
     * see-more row (5, 15), and the method returns 4.
     */
    fun expandPreviews(mData: MutableList<MultiItemEntity>, index: Int): Int {
        (mData[index] as ProductPreviewImageBean).showMore = false
        //插入其余的预览图
        mData.addAll(index + 1, hiddenPreviews)

        // Both fields must be numeric strings; Integer.parseInt throws otherwise. hiddenPreviews
        // is not cleared here, so a second call would insert the same rows again.
        var needCount = Integer.parseInt(productBean!!.documentData!!.hdFilePages)
        var totalCount = Integer.parseInt(productBean!!.documentData!!.hdPreviewLength)
        if (needCount > totalCount) {
            var moreCount = needCount - totalCount
            // The see-more row goes right after the last inserted preview. It appears only when
            // the file has more pages than the preview covers.
            mData.add(index + hiddenPreviews.size + 1, ProductSeeMoreBean(totalCount, moreCount))
            return hiddenPreviews.size + 1
        }
        return hiddenPreviews.size
    }

    /**
     * A success refreshes the session so that later reads through UserUtils see the new status.
     * Unlike most calls here, a network error gives a toast.
     */
    fun updateFocus(id: String, type: String) {
        RetrofitApis.updateFocusStatus(id, type
                , object : MyObserver<BaseResult<UpdateFocusStatusResult>>(contextRef?.get(), false) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<UpdateFocusStatusResult>) {
                if (result.codeIsZero()) {
                    view?.showFocusUpdate(id, result.data)
                    UserUtils.refreshSessionInfo()
                }
                showToast(result.message)
            }
        })
    }

    /**
     * 下载商品
     */
    fun downloadProduct(productId: String) {
        // Owners skip the company-mode and pay-type checks and go straight to the task-status
        // check.
        if (owner) {
            //是商品创建者
            when(getDownloadStatus(productId)){
                5->{ //COMPLETED
                    val taskTag = "${getUid()}_product_${productId}"
                    // getTask is not null-checked here. Reaching status 5 means getDownloadStatus
                    // just found this task with a progress.
                    val filePath = OkDownload.getInstance().getTask(taskTag).progress.filePath
                    view?.showShareResult(filePath, taskTag)
                }
                2->{
                    //DOWNLOADING

                }
                else->{
                    requestDownloadUrl(productId)
                }
            }
        } else {
            // Non-owners in company mode are stopped with a toast before productBean is read.
            if (!UserUtils.isPersonalMode()) {
                showToast("权限不够，企业身份下无法执行此操作")
                return
            }
            when (productBean!!.documentData!!.hdPayType) {
                //单买
                "1" -> {
                    //已购买，直接下载
                    if (productBean!!.documentData!!.buyStatus == "1") {
                        when(getDownloadStatus(productId)){
                            5->{ //COMPLETED
                                val taskTag = "${getUid()}_product_${productId}"
                                val filePath = OkDownload.getInstance().getTask(taskTag).progress.filePath
                                view?.showShareResult(filePath, taskTag)
                            }
                            2->{
                                //DOWNLOADING

                            }
                            else->{
                                requestDownloadUrl(productId)
                            }
                        }

                    } else {
                        // An unpaid single-purchase product goes to buyProduct. Its pay-type 2
                        // reply sets buyStatus to "1", so the next call downloads.
                        buyProduct(productId)
                    }
                }
                //VIP免费
                "2" -> {
                    if (productBean!!.documentData!!.buyStatus == "1") {
                        when(getDownloadStatus(productId)){
                            5->{ //COMPLETED
                                val taskTag = "${getUid()}_product_${productId}"
                                val filePath = OkDownload.getInstance().getTask(taskTag).progress.filePath
                                view?.showShareResult(filePath, taskTag)
                            }
                            2->{
                                //DOWNLOADING

                            }
                            else->{
                                requestDownloadUrl(productId)
                            }
                        }
                    } else {
                        // Reads member status and remaining download count from the cached
                        // session. A missing member_info or count leaves status null or the count
                        // 0.
                        var countNumber = 0
                        var status: String? = null
                        UserUtils.getSessionInfo()?.userInfo?.member_info?.let {
                            status = it.memStatus
                        }
                        if (status == "1") {
                            UserUtils.getSessionInfo()?.userInfo?.member_info?.let {
                                it.umpRestDocDownloadCount?.let {
                                    countNumber = it.toInt()
                                }
                            }
                            //还有下载次数
                            if (countNumber > 0) {
                                view?.showNoMore()
                            } else {
                                view?.onRefreshDone()
                            }
                        } else {
                            view?.onRefreshDone()
                        }
                    }
                }
                "3" -> {
                    // Pay type "3" checks the download status without looking at buyStatus.
                    when(getDownloadStatus(productId)){
                        5->{ //COMPLETED
                            val taskTag = "${getUid()}_product_${productId}"
                            val filePath = OkDownload.getInstance().getTask(taskTag).progress.filePath
                            view?.showShareResult(filePath, taskTag)
                        }
                        2->{
                            //DOWNLOADING

                        }
                        else->{
                            requestDownloadUrl(productId)
                        }
                    }
                }
                else -> {
                    // Unknown pay types are only logged; no download or purchase starts.
                    Logger.e("未知的hdPayType:${productBean!!.documentData!!.hdPayType}")
                }
            }
        }
    }

    /**
     * Puts commentBean in place of the type-11 row with the same hcId and returns that index. When
     * several rows match, the last one wins. With no match the index stays 0, and row 0 is
     * overwritten.
     */
    fun replaceComment(mData: MutableList<MultiItemEntity>, commentBean: ProductCommentBean): Int {
        var commentPosition = 0
        mData.withIndex().forEach {
            if (it.value.itemType == 11) {
                // Type-11 rows are cast to ProductCommentBean, so any other class using that type
                // here would throw ClassCastException.
                val productCommentBean = it.value as ProductCommentBean
                if (productCommentBean.hcId == commentBean.hcId) {
                    commentPosition = it.index
                }
            }
        }
        mData[commentPosition] = commentBean
        return commentPosition
    }

    /**
     * The toggle direction comes from the local hdcId, not from the server reply. A value above 0
     * is treated as already collected and is reset to "0"; otherwise it is set to "1".
     */
    fun collectProduct(id: String) {
        RetrofitApis.collectProduct(id, object : MyObserver<BaseResult<CollectBean>>(contextRef?.get(), true) {
            override fun error(e: Throwable) {}

            override fun next(result: BaseResult<CollectBean>) {
                if (result.codeIsZero()) {
                    // The same event value is posted after a comment is deleted.
                    EventBus.post(16000)
                    var hdcId = getProductBean()?.documentData?.hdcId?.let {
                        Integer.parseInt(it)
                    } ?: 0
                    if (hdcId > 0) {
                        showToast(result.message)
                        getProductBean()?.documentData?.hdcId = "0"
                    } else {
                        getProductBean()?.documentData?.hdcId = "1"
                        // Only personal mode gets the notice with hcId when collecting. Company
                        // mode gets the plain message.
                        if (UserUtils.isPersonalMode()) {
                            view?.showNotice(getProductBean()?.documentData?.hcId)
                        } else {
                            showToast(result.message)
                        }
                    }
                    view?.showCollectResult(result.data)
                } else {
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * Returns the index of the last row with item type 12. It returns 0 when there is none, which
     * is the same as a head at the top.
     */
    fun indexOfCommentHead(mData: MutableList<MultiItemEntity>): Int {
        var index = 0
        mData.withIndex().forEach { (i, bean) ->
            if (bean.itemType == 12) {
                index = i
            }
        }
        return index
    }

    /**
     * Creates a new sort and then moves the current product into it using the returned hcId. Two
     * requests run in sequence, and the second starts only after the first succeeds.
     */
    fun createProductSort(hcTitle: String) {
        RetrofitApis.createProductSort(hcTitle, object : MyObserver<BaseResult<ProductSortBean>>(contextRef?.get(), true) {
            override fun error(e: Throwable) {}

            override fun next(result: BaseResult<ProductSortBean>) {
                if (result.codeIsZero()) {
                    var hcId = result.data?.hcId
                    // Falls back to an empty string when the product or its hdId is missing, and
                    // that empty id is still sent.
                    var hdId = getProductBean()?.documentData?.hdId?.toString() ?: ""
                    moveProductToSort(hcId!!, hdId)
                } else {
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * On success the local comment count drops by one. For example, "1" becomes "0", so the row at
     * position is replaced by the empty row and showPageIndex is called. From "5" it becomes "4"
     * and updateCommentCount is called instead.
     */
    fun deleteComment(id: String, position: Int, mData: MutableList<MultiItemEntity>) {
        Logger.d("删除评论id:$id")
        RetrofitApis.deleteComment(id, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
            override fun error(e: Throwable) {

            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    EventBus.post(16000)
                    //删除成功
                    var commentCount = getProductBean()!!.documentData!!.hdeCommentNums.toInt() - 1
                    getProductBean()!!.documentData!!.hdeCommentNums = commentCount.toString()
                    if (Integer.parseInt(getProductBean()!!.documentData!!.hdeCommentNums) == 0) {
                        //是0
                        mData[position] = ProductCommentEmptyBean()
                        view?.showPageIndex(position)
                    } else {
                        view?.updateCommentCount(position)
                    }
                }
                showToast(result.message)
            }

        })
    }

    /**
     * A success refreshes the session and switches the screen to its empty view; the message is
     * toasted either way.
     */
    fun deleteProduct(id: String) {
        RetrofitApis.deleteProduct(id, object : MyObserver<BaseResult<Any>>(contextRef?.get()) {

            override fun error(e: Throwable) {}

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    UserUtils.refreshSessionInfo()
                    view?.showEmptyView()
                }
                showToast(result.message)
            }

        })
    }

    /**
     * Same tag format as prepareDownload and getDownloadStatus. A missing hdId is formatted as the
     * text "null".
     */
    val productTaskTag: String get() {
        return "${getUid()}_product_${productBean?.documentData?.hdId}"
    }

    fun getProductBean(): ProductNewBean? {
        return productBean
    }

    fun loadProductSortList() {
        RetrofitApis.getProductSortList("0", object : MyObserver<BaseResult<BaseResultItems<List<ProductSortBean>>>>(contextRef?.get(), false) {
            override fun error(e: Throwable) {

            }

            override fun next(result: BaseResult<BaseResultItems<List<ProductSortBean>>>) {
                if (result.codeIsZero()) {
                    view?.showSortList(result.data.items)
                } else {
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * Inserts a new comment right after the comment head, removing the empty-comments row if one
     * exists. It then bumps the head count and the bean's hdeCommentNums together. The list must
     * contain a type-12 head, which is cast to ProductCommentHeadBean.
     */
    fun insertComment(mData: MutableList<MultiItemEntity>, insertCommentBean: ProductCommentBean) {
        var removeEmpty = false
        var insertPosition = 0
        // Example: the head is at 6 and a type-13 row at 7. insertPosition becomes 7, row 7 is
        // removed, and the comment goes in at 7. The count goes from "0" to "1", and
        // updateItemState(7, true) is called.
        mData.withIndex().forEach { (index, bean) ->
            when (bean.itemType) {
                12 -> {
                    insertPosition = index + 1
                }
                13 -> {
                    removeEmpty = true
                }
            }
        }
        if (removeEmpty) {
            // The row removed is the one right after the head, which is where showProductDetail
            // places the empty row.
            mData.removeAt(insertPosition)
        }
        mData.add(insertPosition, insertCommentBean)
        var headBean = mData[insertPosition - 1] as ProductCommentHeadBean
        headBean.commentNum = (headBean.commentNum.toInt() + 1).toString()
        productBean!!.documentData!!.hdeCommentNums = headBean.commentNum
        view?.updateItemState(insertPosition, removeEmpty)
    }

    /**
     * On success the returned reward replaces documentData.reward, so the next showProductDetail
     * build shows the updated reward row. index and value are passed back to the view.
     */
    fun rewardProduct(value: String, hdId: String, note: String, index: Int) {
        RetrofitApis.createReward(value, hdId, note, object : MyObserver<BaseResult<RewardBean>>(contextRef?.get(), true) {
            override fun error(e: Throwable) {
                Logger.e(e.message)
            }

            override fun next(result: BaseResult<RewardBean>) {
                if (result.codeIsZero()) {
                    showToast("感谢你的赞赏！")
                    getProductBean()!!.documentData!!.reward = result.data
                    view?.showRewardResult(result.data, index, value)
                } else {
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * Read by callers to see whether the first load already brought comments.
     */
    fun isCommentsLoaded(): Boolean {
        return commentsLoaded
    }

    /**
     * Delegates to uidLazy, so the value is fixed after the first call.
     */
    fun getUid(): String {
        return uidLazy
    }
}
