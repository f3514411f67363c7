/*
 * Wraps the single gaf_id string read from JSON, defaulting to empty.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class ApplyResultInfo(@SerializedName("gaf_id") val gafId: String="")
