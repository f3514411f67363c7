/*
 * Holds one expert record that Gson fills from JSON, with each @SerializedName mapping a
 * snake_case key onto a camelCase property.
 */
package com.lorvovo.hsehome.mvp.fragment.service.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so Kotlin also emits a no-argument constructor and keys absent
 * from the JSON keep "" or 0. Flags such as is_deleted and is_show stay Int rather than Boolean.
 * Serializable lets the object pass through Java serialization.
 */
data class Expert(
	@SerializedName("avatar_pic_url")
	var avatarPicUrl: String = "",
	@SerializedName("create_huid")
	var createHuid: Int = 0,
	@SerializedName("create_time")
	var createTime: Int = 0,
	@SerializedName("details")
	var details: String = "",
	@SerializedName("ept_avatar_pic_id")
	var eptAvatarPicId: String = "",
	@SerializedName("ept_id")
	var eptId: Int = 0,
	@SerializedName("gender")
	var gender: Int = 0,
	@SerializedName("huid")
	var huid: Int = 0,
	@SerializedName("is_deleted")
	var isDeleted: Int = 0,
	@SerializedName("is_show")
	var isShow: Int = 0,
	@SerializedName("nickname")
	var nickname: String = "",
	@SerializedName("now_avatar_pic_url")
	var nowAvatarPicUrl: String = "",
	@SerializedName("realname")
	var realname: String = "",
	@SerializedName("showname")
	var showname: String = "",
	@SerializedName("sort_order")
	var sortOrder: Int = 0,
	@SerializedName("update_time")
	var updateTime: Int = 0,
	@SerializedName("verify_code")
	var verifyCode: String = "",
	@SerializedName("view_count")
	var viewCount: Int = 0
) : Serializable
