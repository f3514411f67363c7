/*
 * Renders product and law rows in one RecyclerView, with a layout for each item type. The init
 * block registers every type with its layout; convert then switches on the holder's view type and
 * casts the item to the bean that type implies. Preview images are downloaded as files through
 * Glide into a PreviewImageTarget, which hands the file to a zoomable SubsamplingScaleImageView.
 * The target is kept in the view's tag so that the next bind of a recycled row can cancel it.
 */
package com.lorvovo.hsehome.mvp.fragment.product.adapter

import android.net.Uri

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.product.bean.LAW_RELEVANT
import com.lorvovo.hsehome.mvp.fragment.product.bean.LAW_RELEVANT_HEAD
import com.lorvovo.hsehome.mvp.fragment.product.bean.LAW_REPORT
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_NOT_LOGGED
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_NOT_SUPPORT_PREVIEW
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_PREVIEW_GENERATED
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_PREVIEW_IMAGE
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawRecommendItemBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPreviewImageBean
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.ScreenUtils

import java.io.File

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class ProductMultiTypeAdapter(productData: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(productData) {

    /**
     * Each item's itemType must match one of these keys, because any other type has no registered
     * layout.
     */
    init {

        addItemType(PRODUCT_NOT_LOGGED, R.layout.item_product_not_logged)
        addItemType(PRODUCT_NOT_SUPPORT_PREVIEW, R.layout.item_product_not_support_preview)
        addItemType(PRODUCT_PREVIEW_GENERATED, R.layout.item_product_preview_generated)

        addItemType(PRODUCT_PREVIEW_IMAGE, R.layout.item_product_preview_image)
        addItemType(LAW_REPORT, R.layout.item_law_report)
        addItemType(LAW_RELEVANT, R.layout.item_law_relevant)
        addItemType(LAW_RELEVANT_HEAD, R.layout.item_law_relevant_head)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {

            PRODUCT_PREVIEW_IMAGE -> {
                val bean = item as ProductPreviewImageBean
                Logger.d(bean.fileUrl)
                val ivPreview = helper.getView<SubsamplingScaleImageView>(R.id.ivPreview)
                // scale the preview height to the image's aspect ratio
                if (bean.width.isNotEmpty() && bean.height.isNotEmpty()) {
                    // Example: a 1080 px screen at density 3 gives w = 1080 - 90 = 990. Width
                    // "1200" and height "1600" give radio 0.75, so the height becomes 990 / 0.75 =
                    // 1320 px. Both strings must parse as numbers. When either is empty, the view
                    // keeps whatever height it already had.
                    val w = ScreenUtils.getScreenWidth() - dpToPxInt(30f)
                    val radio = bean.width.toFloat() / bean.height.toFloat()
                    val lp = ivPreview.layoutParams
                    lp.height = (w / radio).toInt()
                    ivPreview.layoutParams = lp
                    Logger.d("${bean.width} * ${bean.height} = $radio")
                }
                // Clearing the target left by an earlier bind of this recycled view cancels its
                // download, so a late file cannot replace the image of the current item.
                val previousTarget = ivPreview.tag as? PreviewImageTarget
                if (previousTarget != null) {
                    Glide.with(mContext).clear(previousTarget)
                }
                val previewTarget = PreviewImageTarget(ivPreview)
                ivPreview.tag = previewTarget
                Glide.with(mContext)
                        .download(bean.fileUrl)
                        .into(previewTarget)
                helper.setVisible(R.id.tvSeeMore, bean.showMore)
                // Taps on tvSeeMore are reported through the adapter's child click listener.
                helper.addOnClickListener(R.id.tvSeeMore)
            }

            PRODUCT_NOT_LOGGED -> {
                helper.addOnClickListener(R.id.tvGoLogin)
            }
            PRODUCT_NOT_SUPPORT_PREVIEW -> {

            }
            LAW_REPORT -> {
                helper.addOnClickListener(R.id.tvReport)
            }
            LAW_RELEVANT -> {
                val bean = item as LawRecommendItemBean
                // Strips highlight tags from the title, e.g. "Fire <em class="">safety</em>"
                // becomes "Fire safety"; only this exact opening-tag form is removed.
                helper.setText(R.id.itemTvTitle, bean.title.replace("<em class=\"\">", "").replace("</em>", ""))
                helper.setText(R.id.itemTvSee, bean.viewCount)
                helper.setText(R.id.itemTvDown, bean.downloadCount)
            }
            LAW_RELEVANT_HEAD -> {

            }
            else -> {
                // Logs any view type that has no branch here instead of failing.
                Logger.e("没有处理的type：${helper.itemViewType}")
            }
        }
    }

    /**
     * Receives the file Glide downloaded and passes it to the scale view as a file Uri, so the
     * view decodes the image itself.
     */
    class PreviewImageTarget(private val view: SubsamplingScaleImageView) : SimpleTarget<File>() {
        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            view.setImage(ImageSource.uri(Uri.fromFile(resource)))
        }
    }
}
