/*
 * Holds one integer collection status from JSON; unlike the other beans, it is not Serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

data class CollectBean(
        @SerializedName("collection_status")
        val collectionStatus: Int = 0
)
