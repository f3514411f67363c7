package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 点赞结果
 */
data class ProductCommentLikeResultBean(
        @SerializedName("like_status")
        val likeStatus: Int = 0
) : Serializable
