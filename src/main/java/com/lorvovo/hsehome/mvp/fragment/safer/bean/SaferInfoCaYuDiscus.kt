/*
 * Represents one user's discussion post together with its nested SaferInfoPubDiscus, its counts
 * and its is_like flag, read by Gson into mutable fields whose defaults stand in for missing keys.
 * Because imgs is List<Any>, Gson fills it with generic values such as strings, doubles or
 * LinkedTreeMap objects rather than a typed image class.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

data class SaferInfoCaYuDiscus(
    @SerializedName("pst_id")
    var pstId: String ="",
    @SerializedName("content")
    var content: String ="",
    @SerializedName("post_time")
    var postTime: String ="",
    @SerializedName("huid")
    var huid: String ="",
    @SerializedName("discuss")
    var discuss: SaferInfoPubDiscus =SaferInfoPubDiscus(),
    @SerializedName("like_count")
    var likeCount: String ="",
    @SerializedName("answer_count")
    var answerCount: String ="",
    @SerializedName("nickname")
    var nickname: String ="",
    @SerializedName("avatar")
    var avatar: String ="",
    @SerializedName("experience_sentence")
    var experienceSentence: String ="",
    @SerializedName("is_like")
    var isLike: Int =0,
    @SerializedName("imgs")
    var imgs: List<Any> =listOf()
) {
}
