/*
 * Maps one classification record from JSON by Gson, and each field defaults to an empty string.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.bean

import com.google.gson.annotations.SerializedName

data class ClassficationRecordsBean(
		@SerializedName("id")
		var id:String="",
		@SerializedName("hh_classification_id")
		var hhClassificationId:String="",
		@SerializedName("name")
		var name:String=""
)
