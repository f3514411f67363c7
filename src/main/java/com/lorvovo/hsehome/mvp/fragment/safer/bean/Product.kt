/*
 * Holds a mutable record parsed by Gson; every id here is a String, while MyRelationCompanyInfo
 * stores companyId as an Int.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

data class Product(
	@SerializedName("obj_type")
	var objType: String = "",
	@SerializedName("realname")
	var realname: String = "",
	@SerializedName("company_id")
	var companyId: String = "",
	@SerializedName("huid")
	var huid: String = "",
	@SerializedName("company_name")
	var companyName: String = "",
	@SerializedName("sp_id")
	var spId: String = ""
)
