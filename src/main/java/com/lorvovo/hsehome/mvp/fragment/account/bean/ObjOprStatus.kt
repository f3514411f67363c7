/*
 * Wraps one nested MemberExpireWin read by Gson from the member_expire_win key.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A missing key yields a fresh default instance, not null.
 */
data class ObjOprStatus(
        @field:SerializedName("member_expire_win")
        var memberExpireWin: MemberExpireWin = MemberExpireWin()
) : Serializable
