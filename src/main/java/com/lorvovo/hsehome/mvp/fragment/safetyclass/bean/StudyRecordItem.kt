/*
 * Describes one study-record span parsed by Gson: start and end as timestamp plus year, month and
 * day, with totals, a middle timestamp and an items list.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * from_mouth and from_month, and likewise end_mouth and end_month, are separate keys, so each
 * field fills only from its own key and stays 0 otherwise.
 */
data class StudyRecordItem(@SerializedName("from_timestamp") var fromTimestamp :Int=0,
                           @SerializedName("from_year") var fromYear :Int=0,
                           @SerializedName("from_mouth") var fromMouth :Int=0,
                           @SerializedName("from_month") var fromMonth :Int=0,
                           @SerializedName("from_day") var fromDay :Int=0,
                           @SerializedName("end_timestamp") var endTimestamp :Int=0,
                           @SerializedName("end_year") var endYear :Int=0,
                           @SerializedName("end_mouth") var endMouth :Int=0,
                           @SerializedName("end_month") var endMonth :Int=0,
                           @SerializedName("end_day") var endDay :Int=0,
                           @SerializedName("total_days") var totalDays :Int=0,
                           @SerializedName("total_count") var totalCount :Int=0,
                           @SerializedName("middle_timestamp") var middleTimestamp :Long=0L,
                           @SerializedName("items") var items :List<Int> = listOf())  :Serializable {
}
