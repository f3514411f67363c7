/*
 * Holds one child comment of a comment room, filled by Gson from snake_case JSON keys given in
 * each @SerializedName. Every field has a default (an empty string, or 0 for isSelf), so a key
 * missing from the JSON leaves that default. Serializable lets a whole instance be passed as one
 * value, and the MultiItemEntity type lets a mixed list tell these rows apart from other row
 * kinds.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 评论室子评论bean
 */
data class SubjectCommentChildBean(
    @SerializedName("gdr_id")
    var gdrId: String = "",
    @SerializedName("gdr_gd_id")
    var gdrGdId: String = "",
    @SerializedName("gdr_content")
    var gdrContent: String = "",
    @SerializedName("gdr_created_at")
    var gdrCreatedAt: String = "",
    @SerializedName("gdr_huid")
    var gdrHuid: String = "",
    @SerializedName("gdr_reply_tid")
    var gdrReplyTid: String = "",
    @SerializedName("gdr_cpy_id")
    var gdrCpyId: String = "",
    @SerializedName("gdr_utype")
    var gdrUtype: String = "",
    @SerializedName("gdr_module_type")
    var gdrModuleType: String = "",
    @SerializedName("g_reply_t_showname")
    var gReplyTShowname: String = "",
    @SerializedName("g_reply_t_utype")
    var gReplyTUtype: String = "",
    @SerializedName("g_reply_t_huid")
    var gReplyTHuid: String = "",
    @SerializedName("g_reply_t_cpy_id")
    var gReplyTCpyId: String = "",
    @SerializedName("gdr_showname")
    var gdrShowname: String = "",
    @SerializedName("gd_avatar_url")
    var gdAvatarUrl: String = "",
    @SerializedName("obj_verify_code")
    var objVerifyCode: String = "",
    @SerializedName("gdr_obj")
    var gdrObj: String = "",
    @SerializedName("is_self")
    var isSelf: Int = 0
) : Serializable, MultiItemEntity {

    /**
     * Every instance reports item type 2, whatever its field values, so a multi-type list adapter
     * shows it with the layout registered for 2. Changing this number needs a matching change
     * where the adapter registers its layouts.
     */
    override fun getItemType(): Int {
        return 2
    }
}
