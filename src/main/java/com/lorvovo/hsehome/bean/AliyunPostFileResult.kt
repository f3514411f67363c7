/*
 * Holds the upload parameters returned as JSON for posting a file to Aliyun storage, such as host,
 * dir, policy, signature, accessid and expire, along with callback and query ids. Gson maps the
 * snake_case keys through @SerializedName.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so a missing key leaves an empty string, or 0 for expire, and
 * Serializable lets instances travel as java.io.Serializable.
 */
data class AliyunPostFileResult(
        @SerializedName(value = "accessid") var accessid: String = "",
        @SerializedName(value = "host") var host: String = "",
        @SerializedName(value = "policy") var policy: String = "",
        @SerializedName(value = "signature") var signature: String = "",
        @SerializedName(value = "expire") var expire: Int = 0,
        @SerializedName(value = "callback") var callback: String = "",
        @SerializedName(value = "dir") var dir: String = "",
        @SerializedName(value = "params") var params: String = "",
        @SerializedName(value = "object_key") var objectKey: String = "",
        @SerializedName(value = "tps_type") var tpsType: String = "",
        @SerializedName(value = "query_id") var queryId: String = ""
) : Serializable
