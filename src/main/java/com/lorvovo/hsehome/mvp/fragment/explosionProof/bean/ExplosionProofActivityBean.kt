/*
 * Holds one explosion-proof activity entry that Gson fills from snake_case JSON keys, with every
 * server field kept as a String. It is Serializable and implements MultiItemEntity, so a
 * multi-type list adapter can read its view type from getItemType.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so Kotlin emits a no-argument constructor; Gson uses it, and keys
 * absent from the JSON leave empty strings rather than null. isLast has no SerializedName, so Gson
 * matches it by its own name and it stays false when missing.
 */
data class ExplosionProofActivityBean(
    @SerializedName("hea_app_file_id")
    var heaAppFileId: String = "",
    @SerializedName("hea_app_file_url")
    var heaAppFileUrl: String = "",
    @SerializedName("hea_class")
    var heaClass: String = "",
    @SerializedName("hea_create_time")
    var heaCreateTime: String = "",
    @SerializedName("hea_id")
    var heaId: String = "",
    @SerializedName("hea_is_deleted")
    var heaIsDeleted: String = "",
    @SerializedName("hea_sort")
    var heaSort: String = "",
    @SerializedName("hea_status")
    var heaStatus: String = "",
    @SerializedName("hea_title")
    var heaTitle: String = "",
    @SerializedName("hea_update_time")
    var heaUpdateTime: String = "",
    @SerializedName("hea_url")
    var heaUrl: String = "",
    @SerializedName("hea_views")
    var heaViews: String = "",
    @SerializedName("hea_web_file_id")
    var heaWebFileId: String = "",
    @SerializedName("hea_web_file_url")
    var heaWebFileUrl: String = "",
    var isLast: Boolean = false
) : Serializable, MultiItemEntity {
    /**
     * Every instance reports EXPLOSION_PROOF_ACTIVITY, so the multi-item adapter must register its layout under it.
     */
    override fun getItemType(): Int = EXPLOSION_PROOF_ACTIVITY
}
