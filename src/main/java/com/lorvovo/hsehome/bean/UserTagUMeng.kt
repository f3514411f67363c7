package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * add and del may be null, while tags is required; isUpdateTag defaults to "0". tag is the user's
 * current tag set and tag_plus/tag_custom/tag_sys the groups it replaces (UserUtils.loadUserTags).
 */
data class UserTagUMeng(

	val add: ArrayList<String>?,
	val del: ArrayList<String>?,
	val tags: Array<String>,
	@SerializedName("is_update_tag")
	val isUpdateTag: String = "0",
	val tag: ArrayList<String> = arrayListOf(),
	@SerializedName("tag_plus")
	val tag_plus: ArrayList<String> = arrayListOf(),
	@SerializedName("tag_custom")
	val tag_custom: ArrayList<String> = arrayListOf(),
	@SerializedName("tag_sys")
	val tag_sys: ArrayList<String> = arrayListOf()

) : Serializable
