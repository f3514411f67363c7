package com.lorvovo.hsehome.mvp.fragment.product.bean

/**
 * 点赞后返回的实体Bean
 */
data class LikeProductBean(
    val like_status: String = "0"
)
