/*
 * Groups StudyRecordItem records into monthly, weekly and daily lists read by Gson; a list whose
 * key is absent stays empty.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TimeData(
    @SerializedName("monthly")
    var monthly: List<StudyRecordItem> =  emptyList(),
    @SerializedName("weekly")
    var weekly: List<StudyRecordItem> = emptyList(),
    @SerializedName("dayly")
    var dayly: List<StudyRecordItem> = emptyList()
):Serializable
