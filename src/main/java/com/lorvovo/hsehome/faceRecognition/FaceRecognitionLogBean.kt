/*
 * Holds one face-recognition log record whose fields Gson maps to the snake_case JSON keys in the
 * annotations; FaceLogBean nests it under "uil_log_obj" and defaults to an empty instance.
 */
package com.lorvovo.hsehome.faceRecognition

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field has a default (empty string or zero), so the no-argument constructor that
 * FaceLogBean calls works.
 */
data class FaceRecognitionLogBean(
    @SerializedName("face_file_id")
    var faceFileId: String = "",
    @SerializedName("face_refer_file_id")
    var faceReferFileId: String = "",
    @SerializedName("face_realname")
    var faceRealname: String = "",
    @SerializedName("client_info")
    var clientInfo: String = "",
    @SerializedName("face_check_status")
    var faceCheckStatus: String = "",
    @SerializedName("duration")
    var duration: Long = 0,
    @SerializedName("other")
    var other: String = ""

) : Serializable
