/*
 * Defines the integer item-type codes that row beans return from getItemType, plus the Gson-mapped
 * response holding document, recommendation and comment data.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

const val LAW_RELEVANT = 16
const val LAW_RELEVANT_HEAD = 15
const val LAW_REPORT = 17
const val PRODUCT_APPRECIATE = 15
const val PRODUCT_COMMENT = 11
const val PRODUCT_COMMENT_CHILD = 14
const val PRODUCT_COMMENT_EMPTY = 13
const val PRODUCT_COMMENT_HEAD = 12
const val PRODUCT_NOT_LOGGED = 4
const val PRODUCT_NOT_SUPPORT_PREVIEW = 5
const val PRODUCT_ORIGINAL = 7
const val PRODUCT_PREVIEW_GENERATED = 6
const val PRODUCT_PREVIEW_IMAGE = 2
const val PRODUCT_PREVIEW_VIDEO = 3
const val PRODUCT_RECOMMEND_OTHER = 8
const val PRODUCT_RECOMMEND_OTHER_HEAD = 9
const val PRODUCT_RECOMMEND_OTHER_VIEW_BLOCK = 10
const val PRODUCT_SEE_ALL = 1
const val PRODUCT_TRAIN_BANNER = 16

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps these
 * defaults for missing keys; an explicit JSON null still gives null.
 */
data class ProductNewBean(
	@SerializedName("document_data") val documentData: ProductDetailBean? = ProductDetailBean(),
	@SerializedName("recommend_data") val recommendData: List<ProductRecommendBean>? = emptyList(),
	@SerializedName("comment_data") var commentData: CommentData? = CommentData()
)
