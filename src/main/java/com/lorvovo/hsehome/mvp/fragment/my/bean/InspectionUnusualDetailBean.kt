/*
 * Holds one reply record of an inspection anomaly as Gson parses it: each property is filled from
 * the JSON key named in its SerializedName annotation. Renaming a Kotlin property is therefore
 * harmless, but editing a key string makes that property silently keep its default.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; keys absent from
 * the JSON leave empty strings or an empty list. Java serialization of an instance also serializes
 * each element of cptrReplyAttachments.
 */
data class InspectionUnusualDetailBean(
    @SerializedName("avatar_pic_id_url")
    var avatarPicIdUrl: String = "",
    @SerializedName("cpt_attachment_type")
    var cptAttachmentType: String = "",
    @SerializedName("cpt_comment_type")
    var cptCommentType: String = "",
    @SerializedName("cpt_content")
    var cptContent: String = "",
    @SerializedName("cptr_huid")
    var cptrHuid: String = "",
    @SerializedName("cptr_employee_id")
    var cptrEmployeeId: String = "",
    @SerializedName("cptr_id")
    var cptrId: String = "",
    @SerializedName("cptr_reply_at")
    var cptrReplyAt: String = "",
    @SerializedName("cptr_reply_attachments")
    var cptrReplyAttachments: List<InspectionAttachBean> = listOf(),
    @SerializedName("cptr_reply_comment")
    var cptrReplyComment: String = "",
    @SerializedName("cptr_reply_result")
    var cptrReplyResult: String = "",
    @SerializedName("cptr_showname")
    var cptrShowname: String = "",
    @SerializedName("cptr_realname")
    var cptrRealname: String = "",
    @SerializedName("cptr_status")
    var cptrStatus: String = "",
    @SerializedName("cptr_submit_result_str")
    var cptrSubmitResultStr: String = "",
    @SerializedName("cptr_submit_result")
    var cptrSubmitResult: String = ""
) : Serializable
