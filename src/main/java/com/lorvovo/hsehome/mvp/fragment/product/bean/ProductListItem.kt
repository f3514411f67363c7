/*
 * Holds one product entry from a JSON list response for display in a multi-type list. Gson fills
 * each property from the snake_case key named in its annotation. Every property has a default, so
 * a key missing from the JSON leaves that default in place. Most counts and flags arrive as
 * strings; only reportNums and scoreNums are typed as Int.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Being Serializable lets an item be put whole into an Intent or Bundle, and as a MultiItemEntity
 * it gives a multi-type adapter a fixed view type.
 */
data class ProductListItem(
    @SerializedName("classification")
    var classification: String = "",
    @SerializedName("collection_nums")
    var collectionNums: String = "",
    @SerializedName("company_id")
    var companyId: String = "",
    @SerializedName("company_logo_pic_url")
    var companyLogoPicUrl: String = "",
    @SerializedName("company_name")
    var companyName: String = "",
    @SerializedName("cover_pic_url")
    var coverPicUrl: String = "",
    @SerializedName("downloads")
    var downloads: String = "",
    @SerializedName("experience")
    var experience: String = "",
    @SerializedName("external_link")
    var externalLink: String = "",
    @SerializedName("format")
    var format: Format = Format(),
    @SerializedName("id")
    var id: String = "",
    @SerializedName("industry")
    var industry: String = "",
    @SerializedName("is_external")
    var isExternal: String = "",
    @SerializedName("is_original")
    var isOriginal: String = "",
    @SerializedName("nickname")
    var nickname: String = "",
    @SerializedName("showname")
    var showname: String = "",
    @SerializedName("pay_type")
    var payType: String = "",
    @SerializedName("pay_value")
    var payValue: String = "",
    @SerializedName("release_time")
    var releaseTime: String = "",
    @SerializedName("report_nums")
    var reportNums: Int = 0,
    @SerializedName("score_nums")
    var scoreNums: Int = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("uid")
    var uid: String = "",
    @SerializedName("user_top")
    var userTop: String = "",
    @SerializedName("verify_code")
    var verifyCode: String = "",
    @SerializedName("company_verify_code")
    var companyVerifyCode: String = "",
    @SerializedName("visits")
    var visits: String = "",
    @SerializedName("es_file_url")
    var esFileUrl: String = "",
    @SerializedName("avatar")
    var avatar: String = ""
) : Serializable,MultiItemEntity {
    // The adapter picks a layout by this value, so every ProductListItem shares one row type, and
    // 2002 must match the type registered for that layout.
    override fun getItemType(): Int {
        return 2002
    }

}
