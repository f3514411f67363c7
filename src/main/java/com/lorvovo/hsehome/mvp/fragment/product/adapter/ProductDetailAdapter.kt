/*
 * Renders a product detail page as one multi-type list. Each MultiItemEntity's type picks a layout
 * registered in init, and convert fills that layout from the bean class that type implies. Taps on
 * child views are registered with addOnClickListener and left to the adapter's child click
 * listener. The rewardShown flag is shared between rows: binding the appreciation row sets it, and
 * the training banner hands it to TrainView. The banner therefore sees true only once that row has
 * been bound.
 */
package com.lorvovo.hsehome.mvp.fragment.product.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_APPRECIATE
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_COMMENT
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_COMMENT_EMPTY
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_COMMENT_HEAD
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_NOT_LOGGED
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_NOT_SUPPORT_PREVIEW
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_ORIGINAL
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_PREVIEW_GENERATED
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_PREVIEW_IMAGE
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_PREVIEW_VIDEO
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_RECOMMEND_OTHER
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_RECOMMEND_OTHER_HEAD
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_SEE_ALL
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_TRAIN_BANNER
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductAppreciate
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentHeadBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPreviewImageBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPreviewVideoBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRecommendItemBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductSeeMoreBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductTrainBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.RewardBean
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.ScreenUtils
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.TrainView
import java.io.File

/**
 * productData holds the rows in display order. Each entity's itemType must be one of the constants
 * registered below, and its class must match the cast used for that type in convert.
 */
class ProductDetailAdapter(productData: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(productData) {

    /**是否显示过阅读币栏*/
    private var rewardShown = false

    /**
     * Maps each item type constant to its layout. The same constants drive the when in convert, so
     * a new row type needs an entry here and a branch there.
     */
    init {
        addItemType(PRODUCT_NOT_LOGGED, R.layout.item_product_not_logged)
        addItemType(PRODUCT_NOT_SUPPORT_PREVIEW, R.layout.item_product_not_support_preview)
        addItemType(PRODUCT_PREVIEW_GENERATED, R.layout.item_product_preview_generated)
        addItemType(PRODUCT_PREVIEW_IMAGE, R.layout.item_product_preview_image)
        addItemType(PRODUCT_PREVIEW_VIDEO, R.layout.item_product_preview_video)
        addItemType(PRODUCT_SEE_ALL, R.layout.item_product_all)
        addItemType(PRODUCT_ORIGINAL, R.layout.item_product_original)
        addItemType(PRODUCT_APPRECIATE, R.layout.item_product_appreciate)
        addItemType(PRODUCT_TRAIN_BANNER, R.layout.layout_train_banner)
        addItemType(PRODUCT_RECOMMEND_OTHER, R.layout.item_product_recommend)
        addItemType(PRODUCT_RECOMMEND_OTHER_HEAD, R.layout.item_product_recommend_head)
        addItemType(PRODUCT_COMMENT, R.layout.item_product_comment)
        addItemType(PRODUCT_COMMENT_HEAD, R.layout.item_product_comment_head)
        addItemType(PRODUCT_COMMENT_EMPTY, R.layout.item_product_comment_empty)
    }

    /**
     * Runs for each bound row. It dispatches on holder.itemViewType and casts item to the bean for
     * that type, so an entity whose class does not match its type throws ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        val context: Context = mContext
        when (holder.itemViewType) {
            PRODUCT_SEE_ALL -> {//查看更多
                val data = item as ProductSeeMoreBean
                // Taps on tvSeeAll go to the adapter's child click listener rather than to a
                // handler set here.
                holder.addOnClickListener(R.id.tvSeeAll)
                holder.setText(
                    R.id.tvMoreNum,
                    context.getString(
                        R.string.product_see_all,
                        data.readNum.toString(),
                        data.otherNum.toString()
                    )
                )
            }
            PRODUCT_PREVIEW_IMAGE -> {//预览图片
                val bean = item as ProductPreviewImageBean
                Logger.d(bean.fileUrl)
                val ssiv = holder.getView<SubsamplingScaleImageView>(R.id.ivPreview)
                // width and height are strings. The view height is forced to the image's aspect
                // ratio only when both are non-empty, and a non-numeric value makes toFloat throw.
                if (bean.width.isNotEmpty() && bean.height.isNotEmpty()) {
                    //有图片宽高,计算图片比例
                    val screenWidth = ScreenUtils.getScreenWidth() - dpToPxInt(30f)
                    // Example: width 1200 and height 1600 give a scale of 0.75, so with 990px
                    // available the view height becomes 990 / 0.75 = 1320px. A height of "0" gives
                    // an infinite scale and a view height of 0px.
                    val scale = bean.width.toFloat() / bean.height.toFloat()
                    ssiv.layoutParams = ssiv.layoutParams.apply {
                        height = (screenWidth / scale).toInt()
                    }
                    Logger.d("${bean.width} * ${bean.height} = $scale")
                }
                (ssiv.tag as? ImageTarget)?.let { Glide.with(context).clear(it) }
                // download fetches the file rather than a bitmap. into returns the ImageTarget,
                // which is stored in the tag so the next bind can clear it.
                ssiv.tag = Glide.with(context).download(bean.fileUrl).into(ImageTarget(ssiv))//Subsample加载图片
                // setVisible switches between VISIBLE and INVISIBLE, so the see-more slot keeps
                // its space when hidden.
                holder.setVisible(R.id.tvSeeMore, bean.showMore)
                holder.addOnClickListener(R.id.tvSeeMore)
            }
            PRODUCT_PREVIEW_VIDEO -> {//预览视频
                val bean = item as ProductPreviewVideoBean
                val gsy = holder.getView<StandardGSYVideoPlayer>(R.id.standardGSY)
                gsy.visibility = View.VISIBLE
                gsy.setUp(bean.fileUrl, false, bean.hdTitle)
                //隐藏视频播放器顶部栏
                gsy.titleTextView.visibility = View.GONE
                gsy.backButton.visibility = View.GONE
                //设置全屏按钮功能
                gsy.fullscreenButton.setOnClick {
                    // Opens the player in window-level fullscreen. The two booleans are the action
                    // bar and status bar flags of startWindowFullscreen.
                    gsy.startWindowFullscreen(context, false, true)
                }
                //是否可以滑动调整
                gsy.setIsTouchWiget(false)
                //滑动自动播放和停止
                gsy.playTag = 3.toString()
                gsy.playPosition = holder.adapterPosition
                gsy.setShowFullAnimation(true)
                //预览图片
                val ivVideoPreview = holder.getView<ImageView>(R.id.ivCover)
                ivVideoPreview.loadOssDefaultHsePic(bean.coverUrl)
                //播放按钮
                holder.getView<ImageView>(R.id.ivStartStudy).setOnClick {
                    val gLayout = holder.getView<StandardGSYVideoPlayer>(R.id.standardGSY)
                    gLayout.startButton.performClick()
                    holder.setGone(R.id.ivStartStudy, false)
                    holder.setGone(R.id.ivCover, false)
                }
            }
            // Types 6, 9 and 13 bind nothing, so their layouts show exactly as inflated.
            6, 9, 13 -> {
                //空
            }
            PRODUCT_COMMENT_HEAD -> {//评论标题布局
                val bean = item as ProductCommentHeadBean
                holder.setText(
                    R.id.tvAllComment,
                    context.getString(R.string.all_comments_s, bean.commentNum)
                )
                holder.addOnClickListener(R.id.tvPublishComment)
            }
            PRODUCT_COMMENT -> {//评论块
                val bean = item as ProductCommentBean
                //回复者头像/签约等级/名称
                if (bean.hcObjType == "company") {
                    holder.getView<ImageView>(R.id.ivHead)
                        .loadOss(url = bean.companyLogoPicUrl)
                    holder.getView<ImageView>(R.id.ivAttestLabel)
                        .setImageResource(FileFormatUtils.getAttestIcon(bean.companyVerifyCode))
                    holder.setText(R.id.tvUserName, bean.companyName)
                } else {
                    holder.getView<ImageView>(R.id.ivHead)
                        .loadOss(url = bean.avatarPicUrl)
                    holder.getView<ImageView>(R.id.ivAttestLabel).setImageResource(
                        FileFormatUtils.getAttestIcon(bean.userVerifyCode)
                    )
                    holder.setText(R.id.tvUserName, bean.showname)
                }
                //时间,内容
                holder.setText(R.id.tvTime, DateUtils.formatMinute(bean.hcCreateTime))
                holder.setText(R.id.tvContent, bean.hcContent)

                // The like count is the text of the ivLike TextView, and its color and icon are
                // set further down from hclId.
                holder.setText(R.id.ivLike, bean.hceLikes.toString())
                holder.setText(
                    R.id.tvDiscussMore,
                    context.getString(R.string.see_more_s, bean.hceReplyNums.toString())
                )

                // Seven child views report taps through the one child click listener, which has to
                // tell them apart by view id.
                holder.addOnClickListener(R.id.tvDiscussMore)
                holder.addOnClickListener(R.id.ivDelete)
                holder.addOnClickListener(R.id.llDiscuss)
                holder.addOnClickListener(R.id.ivLike)
                holder.addOnClickListener(R.id.tvReply)
                holder.addOnClickListener(R.id.ivHead)
                holder.addOnClickListener(R.id.tvUserName)
                // setGone with true shows the view. The reply block and first reply line appear
                // with one reply, the second line with two, and see-more when hceReplyNums exceeds
                // 2; for example, two replies with hceReplyNums 5 show all four. Hidden lines keep
                // whatever text a recycled row left, because their text is set below only when the
                // matching reply exists.
                holder.setGone(R.id.llDiscuss, bean.replies.size > 0)
                holder.setGone(R.id.tvDiscuss0, bean.replies.size > 0)
                holder.setGone(R.id.tvDiscuss1, bean.replies.size > 1)
                holder.setGone(R.id.tvDiscussMore, bean.hceReplyNums > 2)
                val tvPraise = holder.getView<TextView>(R.id.ivLike)
                val drawable: Drawable
                // A positive hclId marks the comment as liked and chooses yellow text with the
                // pressed icon. Zero or negative uses gray text with the normal icon.
                if (bean.hclId > 0) {
                    //点赞
                    tvPraise.setTextColor(ContextCompat.getColor(context, R.color.yellow_F7A700))
                    drawable = ContextCompat.getDrawable(context, R.drawable.product_comment_like_pressed)!!
                } else {
                    //未点赞
                    tvPraise.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.standard_text_gray_999999
                        )
                    )
                    drawable = ContextCompat.getDrawable(context, R.drawable.product_comment_like_normal)!!
                }
                // setCompoundDrawables draws a drawable within its own bounds, so the bounds must
                // be set first or the icon has zero size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvPraise.setCompoundDrawables(drawable, null, null, null)

                // Formats the first reply. A positive hcrToObjId gives the sender name, 回复, the
                // target name and a colon, then the content; otherwise it gives the name and a
                // colon, then the content. Example: sender A, target B and content hi give
                // A回复B:hi, and with no target the result is A:hi.
                if (bean.replies.isNotEmpty()) {
                    val replies = bean.replies[0]
                    // Each side's object type chooses between a company name and a display name,
                    // the same rule used for the comment author.
                    val name = if (replies.hcrObjType == "company") replies.companyName else replies.showname
                    val replyName = if (replies.hcrToObjType == "company") replies.toCompanyName else replies.toShowname
                    val spanString = if (replies.hcrToObjId.toInt() > 0) {
                        SpanUtils()
                            .append(name)
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.standard_link_blue4670A8
                                )
                            )
                            .append("回复")
                            .append("$replyName:")
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.standard_link_blue4670A8
                                )
                            )
                            .append(replies.hcrContent)
                            .create()
                    } else {
                        SpanUtils()
                            .append("$name:")
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.standard_link_blue4670A8
                                )
                            )
                            .append(replies.hcrContent)
                            .create()
                    }
                    holder.setText(R.id.tvDiscuss0, spanString)
                }

                // The second reply uses the same formatting as the first and fills tvDiscuss1.
                // Replies beyond index 1 are never shown inline.
                if (bean.replies.isNotEmpty() && bean.replies.size > 1) {
                    val replies = bean.replies[1]
                    val name = if (replies.hcrObjType == "company") replies.companyName else replies.showname
                    val replyName = if (replies.hcrToObjType == "company") replies.toCompanyName else replies.toShowname
                    val spanString = if (replies.hcrToObjId.toInt() > 0) {
                        SpanUtils()
                            .append(name)
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.standard_link_blue4670A8
                                )
                            )
                            .append("回复")
                            .append("$replyName:")
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.standard_link_blue4670A8
                                )
                            )
                            .append(replies.hcrContent)
                            .create()
                    } else {
                        SpanUtils()
                            .append("$name:")
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.standard_link_blue4670A8
                                )
                            )
                            .append(replies.hcrContent)
                            .create()
                    }
                    holder.setText(R.id.tvDiscuss1, spanString)
                }
            }
            PRODUCT_RECOMMEND_OTHER -> {//推荐
                val bean = item as ProductRecommendItemBean
                val ivType = holder.getView<ImageView>(R.id.ivFileType)
                // Index 2 of formatData is loaded as an image; a shorter list loads an empty path.
                ivType.loadOss(bean.formatData.getOrNull(2))
                holder.setText(R.id.tvName, bean.title)
                holder.setText(R.id.tvUserName, bean.showname)
                holder.setText(R.id.tvViewNum, bean.viewCount)
                holder.setText(R.id.tvDownload, bean.downloadCount)
            }
            PRODUCT_ORIGINAL -> {//版权标识
                val tvLabel = holder.getView<TextView>(R.id.tvOriginal)
                // The span puts the green original icon inline ahead of the description string, so
                // icon and text share one TextView.
                val builder = SpanUtils().apply {
                    appendImage(R.drawable.icon_original_green, 2)
                    append(context.getString(R.string.product_original_des))
                }
                tvLabel.text = builder.create()
            }
            PRODUCT_APPRECIATE -> {//阅读币
                val bean = item as RewardBean
                // This is set on every bind of this row and never cleared. Once the appreciation
                // row has been bound, the flag stays true for the adapter's lifetime, and later
                // training-banner binds pass true.
                rewardShown = true
                holder.setGone(R.id.llRewardAndIntegral, bean.isShowBlock)
                holder.addOnClickListener(R.id.tvAppreciate)
                val rv = holder.getView<RecyclerView>(R.id.rvAvatars)
                // At most six avatars are shown, but the cut depends on totalCount. Example:
                // totalCount 10 with 8 items keeps indices 0 to 5, while the description still
                // reports 10.
                val datas: List<ProductAppreciate> = if (bean.totalCount > 6) {
                    val list = ArrayList<ProductAppreciate>()
                    bean.items.forEachIndexed { index, item ->
                        if (index < 6) list.add(item)
                    }
                    list
                } else {
                    bean.items
                }
                // With an empty list, neither the description nor the avatar list is touched, so a
                // recycled row keeps its previous contents.
                if (datas.isNotEmpty()) {
                    Logger.d("绑定")
                    holder.setText(
                        R.id.tvAppreciateDes,
                        context.getString(R.string.appreciate_the_author_s, bean.totalCount)
                    )
                    rv.visibility = View.VISIBLE
                    // Each bind installs a new horizontal LinearLayoutManager and a new
                    // ProductAppreciateAdapter, which bindToRecyclerView attaches to rv.
                    rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    ProductAppreciateAdapter(
                        R.layout.item_product_detail_appreciate,
                        datas
                    ).bindToRecyclerView(rv)
                }
            }
            PRODUCT_TRAIN_BANNER -> {//培训计划
                val bean = item as ProductTrainBean
                val trainView = holder.getView<TrainView>(R.id.trainView)
                // The banner receives the key string, the current rewardShown value and true. A
                // bind that runs before the appreciation row has been bound passes false.
                trainView.setSpKey("sp_product_train_close_time", rewardShown, true)
            }
            PRODUCT_NOT_LOGGED -> {//试用登陆
                holder.addOnClickListener(R.id.tvGoLogin)
            }
            else -> Logger.e("没有处理的type：${holder.itemViewType}")
        }
    }

    /**SubsamplingScaleImageView图片加载*/
    class ImageTarget(private val view: SubsamplingScaleImageView) : SimpleTarget<File>() {
        /**
         * Glide hands over the downloaded file, and the view loads it from a file URI, so
         * SubsamplingScaleImageView decodes the image itself rather than taking a bitmap from
         * Glide.
         */
        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            view.setImage(ImageSource.uri(Uri.fromFile(resource)))
        }
    }
}
