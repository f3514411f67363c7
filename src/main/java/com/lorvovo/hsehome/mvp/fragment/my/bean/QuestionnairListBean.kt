/*
 * Gson model for one questionnaire list entry. Because it is Serializable, it can be passed whole
 * through an Intent or Bundle, and its counts and creation time stay strings.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuestionnairListBean(
    @SerializedName("exam_id") var examId: String="",
    @SerializedName("exam_name") var examName: String="",
    @SerializedName("total_qnumber") var totalQnumber: String="",
    @SerializedName("create_time") var createTime: String="",
    @SerializedName("finish_count") var finishCount: String=""
):Serializable
