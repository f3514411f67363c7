package com.lorvovo.hsehome.constant

object AppConstants {
    /** Device id sent with the tag update; set before RetrofitApis.notifyTagUpdate is called. */
    @JvmField
    var DEVICE_ID: String = ""
}
