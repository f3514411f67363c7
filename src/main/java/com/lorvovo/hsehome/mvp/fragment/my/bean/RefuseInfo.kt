/*
 * Describes a refusal read from JSON: free text content, a list of reason strings and a list of
 * AnnexFile attachments.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Both lists default to empty, so a missing key yields an empty list rather than null.
 */
data class RefuseInfo (
    @SerializedName("content")
    var content: String = "",
    @SerializedName("reason")
    var reason : List<String> = emptyList(),
    @SerializedName("annex")
    var annex : List<AnnexFile> = emptyList()
        ): Serializable
