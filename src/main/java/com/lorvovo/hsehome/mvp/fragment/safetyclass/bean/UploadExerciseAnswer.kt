package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * description：上传答卷
 */
data class UploadExerciseAnswer(
    @SerializedName("start_time")
    var startTime: String = "0",
    @SerializedName("atk_id")
    var atkId: Int = 0,
    @SerializedName("submit_data")
    var submitData: ArrayList<SubmitDataBean> = ArrayList(),
) : Serializable
