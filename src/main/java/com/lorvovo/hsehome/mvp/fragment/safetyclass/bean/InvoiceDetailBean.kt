/*
 * Holds one invoice record deserialized by Gson, with each property bound to a snake_case JSON key
 * through its SerializedName annotation. Every value, including amount, status and timestamps, is
 * kept as raw text, so any parsing or formatting happens wherever the bean is read. The properties
 * are mutable vars, so a holder can fill in or change fields after deserialization.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, which lets Gson create the object this way. A key that is missing from the JSON
 * then keeps its empty-string default instead of being left unset.
 */
data class InvoiceDetailBean(
        @SerializedName("invoice_id")
        var invoiceId: String = "",
        @SerializedName("ih_id")
        var ihId: String = "",
        @SerializedName("iui_id")
        var iuiId: String = "",
        @SerializedName("invoice_type")
        var invoiceType: String = "",
        @SerializedName("invoice_content_type")
        var invoiceContentType: String = "",
        @SerializedName("amount")
        var amount: String = "",
        @SerializedName("apply_status")
        var applyStatus: String = "",
        @SerializedName("invoice_code")
        var invoiceCode: String = "",
        @SerializedName("invoice_no")
        var invoiceNo: String = "",
        @SerializedName("refuse_reason")
        var refuseReason: String = "",
        @SerializedName("handler_uid")
        var handlerUid: String = "",
        @SerializedName("created_time")
        var createdTime: String = "",
        @SerializedName("updated_time")
        var updatedTime: String = "",
        @SerializedName("deleted_at")
        var deletedAt: String = "",
        @SerializedName("obj_type")
        var objType: String = "",
        @SerializedName("obj_id")
        var objId: String = "",
        @SerializedName("invoice_title_type")
        var invoiceTitleType: String = "",
        @SerializedName("tax_id")
        var taxId: String = "",
        @SerializedName("invoice_title")
        var invoiceTitle: String = "",
        @SerializedName("phone_num")
        var phoneNum: String = "",
        @SerializedName("email")
        var email: String = "",
        @SerializedName("account_bank")
        var accountBank: String = "",
        @SerializedName("account")
        var account: String = "",
        @SerializedName("cpy_address")
        var cpyAddress: String = "",
        @SerializedName("cpy_tel")
        var cpyTel: String = "",
        @SerializedName("username")
        var username: String = "",
        @SerializedName("invoice_heading")
        var invoiceHeading: String = ""
)
