/*
 * Gson fills these five fields from snake_case JSON keys, grouping active users, recommended
 * companies, recommended users, stars and an update time.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.google.gson.annotations.SerializedName

/**
 * The lists are nullable despite their empty-list defaults, so callers must still handle null.
 */
data class SaferUsersPagerBean(
    @SerializedName("active_users")
    val activeUsers: List<ActiveUser>? = listOf(),
    @SerializedName("recommend_companys")
    val recommendCompanys: List<RecommendCompany>? = listOf(),
    @SerializedName("recommend_users")
    val recommendUsers: List<RecommendUser>? = listOf(),
    @SerializedName("stars")
    val stars: List<Star>? = listOf(),
    @SerializedName("total_update_time")
    val totalUpdateTime: Int = 0
)
