package com.lorvovo.hsehome.mvp.fragment.subject.bean

import java.io.Serializable

/**
 * 评论室点赞状态bean
 */
data class SubjectLikeBean(
    val like_status: Int = 0
) : Serializable
