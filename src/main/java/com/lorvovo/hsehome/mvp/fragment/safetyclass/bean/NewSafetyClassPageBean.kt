/*
 * Holds one section of a safety-class page read from JSON, with a title, untyped items and a
 * numeric type that selects its view type.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class NewSafetyClassPageBean(
    @SerializedName("type") var type: Int = 0,
    @SerializedName("title") var title: String = "",

    @SerializedName("items") var items: Any? = null,

    var curCourGrpId: String = "",
) : Serializable, MultiItemEntity {

    /**
     * Type 1 gives SAFETY_CLASS_BANNER and 2 gives SAFETY_CLASS_TRAINING_GROUP; any other value,
     * including the default 0, gives SAFETY_CLASS_COURSE.
     */
    override fun getItemType(): Int {
        return when (type) {
            1 -> SAFETY_CLASS_BANNER
            2 -> SAFETY_CLASS_TRAINING_GROUP
            else -> SAFETY_CLASS_COURSE
        }
    }
}
