/*
 * Gson reads show into this record; absent, it stays 0.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Del(@SerializedName("show") var show:Int = 0): Serializable
