/*
 * Holds a person's verification profile as parsed from JSON: name, brief and advantage text,
 * national ID code with front and back picture ids and urls, a safety supervision id and name, an
 * update_field string, and nullable lists of record items. Each @SerializedName maps a snake_case
 * JSON key to its camelCase property, for example work_experience_records to workExperienceRecord.
 * Every property is a nullable var defaulting to null, so keys absent from the JSON stay null and
 * readers must null-check both lists and scalars. Java serialization of an instance also needs
 * every list element type to be Serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.account.bean.CertificateRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.ClassificationRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.IndustryDescRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.IndustryRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.ProjectRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.ProveRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.WorkExpRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.WritingRecordItem
import java.io.Serializable

/**
 * Because all 20 parameters have defaults, a no-argument constructor also exists. The generated
 * equals, hashCode and copy cover all 20 properties, and lists compare element by element. Since
 * the properties are mutable, changing one after an instance is stored in a hash-based set or map
 * alters its hashCode.
 */
data class VerifyPersonalInfoBean(

        @SerializedName("personal_brief")
        var personalBrief: String? = null,
        @SerializedName("national_back_pic_id")
        var nationalBackPicId: String? = null,
        @SerializedName("national_back_pic_url")
        var nationalBackPicUrl: String? = null,
        @SerializedName("national_code")
        var nationalCode: String? = null,
        @SerializedName("national_front_pic_id")
        var nationalFrontPicId: String? = null,
        @SerializedName("national_front_pic_url")
        var nationalFrontPicUrl: String? = null,
        @SerializedName("personal_advantage")
        var personalAdvantage: String? = null,
        @SerializedName("realname")
        var realname: String? = null,
        @SerializedName("safety_supervision_id")
        var safetySupervisionId: Int? = null,
        @SerializedName("safety_supervision_name")
        var safetySupervisionName: String? = null,
        @SerializedName("supervision_records")
        var supervisionRecords: List<SupervisionRecordsBean>? = null,
        @SerializedName("certificate_records")
        var certificateRecords: List<CertificateRecordItem>? = null,
        @SerializedName("project_records")
        var projectRecords: List<ProjectRecordItem>? = null,
        @SerializedName("writing_records")
        var writingRecords: List<WritingRecordItem>? = null,
        @SerializedName("industry_desc_records")
        var industryDescRecords: List<IndustryDescRecordItem>? = null,
        @SerializedName("industry_records")
        var industryRecords: List<IndustryRecordItem>? = null,
        @SerializedName("classification_records")
        var classificationRecords: List<ClassificationRecordItem>? = null,
        @SerializedName("work_experience_records")
        var workExperienceRecord: List<WorkExpRecordItem>? = null,
        @SerializedName("prove_records")
        var proveRecords: List<ProveRecordItem>? = null,
        @SerializedName("update_field")
        var updateField: String? = null
) : Serializable
