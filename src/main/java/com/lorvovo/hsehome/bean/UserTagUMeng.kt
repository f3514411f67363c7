package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * add and del may be null, while tags is required; isUpdateTag defaults to "0".
 */
data class UserTagUMeng(

	val add: ArrayList<String>?,
	val del: ArrayList<String>?,
	val tags: Array<String>,
	@SerializedName("is_update_tag")
	val isUpdateTag: String = "0"

) : Serializable
