/*
 * Serializable Gson model of one classification entry whose cls_id, name, pid and level are all
 * strings, each empty by default. Equality and hashing use only clsId and name, so hashed
 * collections and list lookups treat two entries with the same id and name as one entry.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ClassificationBean(@SerializedName("cls_id")
                              var clsId: String = "",
                              @SerializedName("name")
                              var name: String = "",
                              @SerializedName("pid")
                              var pid: String = "",
                              @SerializedName("level")
                              var level: String = "") : Serializable {

    // Two classifications are the same when id and name match; pid and level are ignored
    override fun equals(other: Any?): Boolean {
        // The result stays false when other is null or not a ClassificationBean.
        var boolean = false
        other?.let {
            if (it is ClassificationBean) {
                boolean = clsId == it.clsId && name == it.name
            }
        }
        return boolean
    }

    /**
     * Hashes the same two fields that equals compares, so equal entries always produce the same
     * hash.
     */
    override fun hashCode(): Int = 31 * clsId.hashCode() + name.hashCode()

    companion object {
        private const val serialVersionUID = 8535846854521995648L
    }
}
