/*
 * Describes one app statistics record that is stored locally through Realm and serialized with
 * Gson under the snake_case keys given by @SerializedName. Each record gets a random UUID string
 * as its Realm primary key when it is built. Counters and flags such as huid, cpyId, isFirstVisit
 * and durationTime are kept as strings that default to "0". clone duplicates a record under a
 * fresh id, so the original and the copy can both be stored as separate rows.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable
import java.util.UUID

/**
 * @description: 上报数据表结构
 *
 */
@RealmClass
open class AppStatistics(
        @PrimaryKey var id: String = UUID.randomUUID().toString(),
        @SerializedName(value = "type") var type: String = "",
        @SerializedName(value = "page") var page: String = "",
        //操作时间
        @SerializedName(value = "action_time") var actionTime: String = "",
        @SerializedName(value = "huid") var huid: String = "0",
        @SerializedName(value = "cpy_id") var cpyId: String = "0",
        //设备网络状态
        @SerializedName(value = "device_network") var deviceNetwork: String = "",
        @SerializedName(value = "app_version") var appVersion: String = "",
        @SerializedName(value = "params") var params: String = "",
        //来源页面
        @SerializedName(value = "referr") var referr: String = "",
        @SerializedName(value = "is_first_visit") var isFirstVisit: String = "0",
        @SerializedName(value = "source") var source: String = "",
        //最后操作时间
        @SerializedName(value = "last_time") var lastTime: String = "",
        @SerializedName(value = "duration_time") var durationTime: String = "0",
        @SerializedName(value = "event_type") var eventType: String = ""
) : RealmObject(), Serializable, Cloneable {

    /**
     * Returns a copy with a new primary key and every other field copied from this record.
     */
    public override fun clone(): Any {
        // Inside apply and run, the receiver is the cloned object, while this@AppStatistics still
        // points at the record being copied, so each assignment reads from the original and writes
        // to the copy.
        return super.clone().apply {
            (this as AppStatistics).run {
                // A fresh UUID keeps the copy from sharing the @PrimaryKey id with the original.
                id = UUID.randomUUID().toString()
                type = this@AppStatistics.type
                page = this@AppStatistics.page
                actionTime = this@AppStatistics.actionTime
                huid = this@AppStatistics.huid
                cpyId = this@AppStatistics.cpyId
                deviceNetwork = this@AppStatistics.deviceNetwork
                appVersion = this@AppStatistics.appVersion
                params = this@AppStatistics.params
                referr = this@AppStatistics.referr
                isFirstVisit = this@AppStatistics.isFirstVisit
                source = this@AppStatistics.source
                lastTime = this@AppStatistics.lastTime
                durationTime = this@AppStatistics.durationTime
                eventType = this@AppStatistics.eventType
            }
        }
    }

    /**
     * The id is left out, so a record and its clone print the same text.
     */
    override fun toString(): String {
        return "AppStatistics(type='$type', page='$page', actionTime='$actionTime', huid='$huid', cpyId='$cpyId', deviceNetwork='$deviceNetwork', appVersion='$appVersion', params='$params', referr='$referr', isFirstVisit='$isFirstVisit', source='$source', lastTime='$lastTime', durationTime='$durationTime', eventType='$eventType')"
    }


}
