package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Answer of POST /v1/course/collection/add (written from its callers: the presenter hands it to
 * CourseDetailFragment.onCollectResult, which marks the course collected).
 */
data class CourseCollectResult(
        @SerializedName("collection_status") var collectionStatus: Int = 0
) : Serializable
