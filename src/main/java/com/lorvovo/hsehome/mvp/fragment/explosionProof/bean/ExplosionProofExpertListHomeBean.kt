/*
 * Groups the expert home response into all, authority and content sections, each defaulting to a
 * freshly constructed instance when absent.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ExplosionProofExpertListHomeBean (
    //全部防爆专家内容
    @SerializedName("all")
    var all: All = All(),
    @SerializedName("authority")
    var authority: Authority = Authority(),
    //防爆专家内容
    @SerializedName("content")
    var content: Content = Content()
) : Serializable
