/*
 * Represents a course listing that Gson parses from JSON and that is passed between Android
 * components as a Parcelable. writeToParcel and CREATOR must use the same field order, because the
 * parcel stores the seven strings by position only.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Course(
        @SerializedName("course_cover_file_url") val courseCoverFileUrl: String = "",
        @SerializedName("course_title") val courseTitle: String = "",
        @SerializedName("course_cpy_name") val courseCpyName: String = "",
        @SerializedName("course_average_score") val courseAverageScore: String = "",
        @SerializedName("course_total_learn") val courseTotalLearn: String = "",
        @SerializedName("course_real_price") val courseRealPrice: String = "",
        @SerializedName("course_discount_price") val courseDiscountPrice: String = "0") :
        Parcelable {

    /**
     * Writes the seven strings in constructor order; a null dest writes nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(courseCoverFileUrl)
        dest?.writeString(courseTitle)
        dest?.writeString(courseCpyName)
        dest?.writeString(courseAverageScore)
        dest?.writeString(courseTotalLearn)
        dest?.writeString(courseRealPrice)
        dest?.writeString(courseDiscountPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Course> {
            // Reads the strings back in the order they were written; orEmpty turns any null into
            // an empty string so the non-null fields stay valid.
            override fun createFromParcel(source: Parcel) = source.run {
                Course(readString().orEmpty(), readString().orEmpty(), readString().orEmpty(), readString().orEmpty(),
                        readString().orEmpty(), readString().orEmpty(), readString().orEmpty())
            }
            override fun newArray(size: Int) = arrayOfNulls<Course>(size)
        }
    }
}
