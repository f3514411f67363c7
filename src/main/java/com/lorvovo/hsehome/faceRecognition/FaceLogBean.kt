package com.lorvovo.hsehome.faceRecognition

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @ Description: 人脸识别logBean
 */
data class FaceLogBean(
    @SerializedName("huid")
    var huid: String = "",
    @SerializedName("uil_type")
    var uilType: String = "1",
    @SerializedName("uil_log_obj")
    var uilLogObj: FaceRecognitionLogBean = FaceRecognitionLogBean()
) : Serializable
