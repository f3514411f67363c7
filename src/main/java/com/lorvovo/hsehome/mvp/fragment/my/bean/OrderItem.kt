/*
 * Models one order as parsed from JSON by Gson, with each SerializedName tying a snake_case key to
 * a property, and the whole object can be passed on through Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor and keys
 * absent from the JSON keep these defaults. refundInfo alone is nullable and stays null when no
 * refund data arrives. Serializing an OrderItem succeeds only if Good, FundsAccount and any
 * RefundInfo it holds are serializable too.
 */
data class OrderItem(
        @SerializedName("od_id") var odId: Int=0,
        @SerializedName("od_title") var odTitle: String="",
        @SerializedName("od_number") var odNumber: String="",
        @SerializedName("od_created_time") var odCreatedTime: Int=0,
        @SerializedName("od_belong_uid") var odBelongUid: Int=0,
        @SerializedName("od_belong_cpy_uid") var odBelongCpyUid: Int=0,
        @SerializedName("od_earning_uid") var odEarningUid: Int=0,
        @SerializedName("od_earning_cpy_uid") var odEarningCpyUid: Int=0,
        @SerializedName("od_status") var odStatus: Int=0,
        @SerializedName("od_refund_status") var odRefundStatus: Int=0,
        @SerializedName("od_price") var odPrice: Int=0,
        @SerializedName("od_type") var odType: Int=0,
        @SerializedName("od_pay_type") var odPayType: String="",
        @SerializedName("od_belong_uname") var odBelongUname: String="",
        @SerializedName("od_belong_cpy_uname") var odBelongCpyUname: String="",
        @SerializedName("od_earning_uname") var odEarningUname: String="",
        @SerializedName("od_earning_cpy_uname") var odEarningCpyUname: String="",
        @SerializedName("good") var good: Good= Good(),
        @SerializedName("funds_account") var fundsAccount: FundsAccount= FundsAccount(),
        @SerializedName("refund_info") var refundInfo: RefundInfo?=null
) :Serializable
