/*
 * Holds one course-privilege record that Gson reads from JSON, mapping each snake_case key named
 * in @SerializedName onto a camelCase property. Every parameter has a default, so Kotlin also
 * generates a no-argument constructor, and a key missing from the JSON leaves an empty string or
 * zero.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of an instance also writes the nested CoursePriceTplParamsBean, so that type
 * must be serializable too.
 */
data class UPurViewItem(
     @SerializedName("course_code")
    var courseCode: String = "",
     @SerializedName("course_cover_file_id")
    var courseCoverFileId: String = "",
     @SerializedName("course_title")
    var courseTitle: String = "",
     @SerializedName("course_type")
    var courseType: String = "",
     @SerializedName("priv_id")
    var privId: String = "",
     @SerializedName("course_id")
    var courseId: String = "",
     @SerializedName("priv_uid")
    var privUid: String = "",
     @SerializedName("priv_from")
    var privFrom: String = "",
     @SerializedName("priv_from_id")
    var privFromId: String = "",
     @SerializedName("priv_status")
    var privStatus: String = "",
     @SerializedName("priv_cert_type")
    var privCertType: String = "",
     @SerializedName("priv_cert_duration")
    var privCertDuration: String = "",
     @SerializedName("priv_learn_type")
    var privLearnType: String = "",
     @SerializedName("priv_learn_max_time")
    var privLearnMaxTime: Int = 0,
     @SerializedName("priv_learn_cur_time")
    var privLearnCurTime: Int = 0,
     @SerializedName("priv_created_at")
    var privCreatedAt: String = "",
     @SerializedName("priv_updated_at")
    var privUpdatedAt: String = "",
     @SerializedName("uli_id")
    var uliId: Int = 0,
     @SerializedName("plan_name")
    var planName: String = "",
     @SerializedName("plan_zone_id")
    var planZoneId: Int = 0,
     @SerializedName("course_cover_file_url")
    var courseCoverFileUrl: String = "",
     @SerializedName("course_price_tpl")
    var coursePriceTpl: String = "",
     @SerializedName("course_price_tpl_params")
    var coursePriceTplParams: CoursePriceTplParamsBean = CoursePriceTplParamsBean()
) : Serializable, MultiItemEntity {
    // Returns the same MY_STUDY_UNLEARNING constant for every instance, so a multi-type adapter
    // picks one layout whatever privStatus, privLearnCurTime or privLearnMaxTime hold.
    override fun getItemType(): Int {
        return MY_STUDY_UNLEARNING
    }
}
