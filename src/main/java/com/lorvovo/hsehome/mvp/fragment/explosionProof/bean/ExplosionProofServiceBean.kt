/*
 * Models one explosion-proof service read by Gson, each field bound to a snake_case JSON key, with
 * its nested ServiceProduct list. As a MultiItemEntity it can sit in a multi-type list adapter,
 * and as a Serializable it can be passed whole between screens. The unannotated isLast flag maps
 * to the key "isLast" and defaults to false.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ExplosionProofServiceBean(
    @SerializedName("service_id")
    var serviceId: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("brief")
    var brief: String = "",
    @SerializedName("cover_id")
    val coverId: String = "",
    @SerializedName("sort_order")
    val sortOrder: String = "",
    @SerializedName("create_huid")
    val createHuid: String = "",
    @SerializedName("hs_class")
    val hsClass: String = "",
    @SerializedName("is_deleted")
    val isDeleted: String = "",
    @SerializedName("create_time")
    val createTime: String = "",
    @SerializedName("update_time")
    val updateTime: String = "",
    @SerializedName("cover_id_url")
    var coverIdUrl: String = "",
    @SerializedName("products")
    val products: List<ServiceProduct> = emptyList(),
    var isLast: Boolean = false
):Serializable,MultiItemEntity{
    /**
     * Returns the fixed EXPLOSION_PROOF_SERVICE type, so a multi-type adapter uses this type's
     * layout for every item of this class.
     */
    override fun getItemType(): Int {
        return EXPLOSION_PROOF_SERVICE
    }
}
