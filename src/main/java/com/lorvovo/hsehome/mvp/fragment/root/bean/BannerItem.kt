/*
 * Holds one banner entry that Gson fills from JSON keys such as img_url, with fields left at their
 * empty or zero defaults when a key is absent; imgRes has no SerializedName, and Serializable lets
 * the object be put into an Intent or Bundle.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BannerItem(@SerializedName("img_url") var imgUrl: String = "",
                      @SerializedName("type") var type: String = "",
                      @SerializedName("title") var title: String = "",
                      @SerializedName("desc") var desc: String = "",
                      @SerializedName("link") var link: String = "",
                      @SerializedName("sort") var sort: String = "",
                      @SerializedName("params") var params: String = "",
                      var imgRes: Int = 0) : Serializable
