package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * description：上传调查问卷
 */
data class UploadQuestionnaire(
    @SerializedName("atk_id")
    var atkId: Int = 0,
    @SerializedName("submit_data")
    var submitData: ArrayList<SubmitQuestionnaireDataBean> = ArrayList(),
    @SerializedName("plan_id")
    var planId: String? = null,
) : Serializable
