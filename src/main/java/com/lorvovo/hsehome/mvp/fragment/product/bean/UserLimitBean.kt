package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

/**
 * Description:
 *    获取用户对应限制相关信息 bean
 * @param dailyFreeDocumentMax 每日免费下载数
 * @param todayProductDownloads  当天已下载数
 * @param dailyQuestionPublishMax 每日讨论发帖数
 * @param todayDiscussPublishs 当天已发帖数
 * @param growthLevel 当前成长值
 */
data class UserLimitBean(
    @SerializedName("daily_free_document_max")
    var dailyFreeDocumentMax: Int = 0,
    @SerializedName("daily_question_publish_max")
    var dailyQuestionPublishMax: Int = 0,
    @SerializedName("growth_level")
    var growthLevel: String = "",
    @SerializedName("today_discuss_publishs")
    var todayDiscussPublishs: String = "",
    @SerializedName("today_product_downloads")
    var todayProductDownloads: String = ""
)
