/*
 * Holds the session-wide settings block that Gson fills from JSON, with each property bound to its
 * snake_case key by @SerializedName. Most properties carry defaults, several yes/no values are
 * kept as strings such as "0", and the class implements Serializable so instances can go through
 * Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because bindingCpyZoneId and bindingCpyZoneUrl have no defaults, Kotlin callers must pass both,
 * and the class gets no no-argument constructor. Gson then creates instances without running the
 * constructor, so a key missing from the JSON leaves its property null or zero, not the default
 * shown here, even for non-null types.
 */
data class SessionOther(
        @SerializedName( "app_version_log")
        var appVersionLog:String="",
        @SerializedName( "cookie_domain")
        var cookieDomain:String="",
        @SerializedName( "apk_download_url")
        var downLoadUrl:String="",
        @SerializedName( "free_download_doc_after_share")
        var freeDownloadDocAfterShare:Int=0,

        @SerializedName("newset_app_version")
        var newsetAppVersion:String="",
        @SerializedName("force_app_version")
        var forceAppVersion:String="",
        @SerializedName("newset_up_ver")
        var newsetUpVer:String="",
        @SerializedName("read_growth_level")
        var readGrowthLevel:Int=0,
        @SerializedName("growth_level")
        var growthLevel:Int=0,
        @SerializedName("read_up_ver")
        var readUpVer:Int=0,
        @SerializedName("now_date")
        var nowDate:Long=0L,
        @SerializedName("open_service")
        var openService:Int=0,
        @SerializedName("opening_activity_pic_url")
        var openingActivityPicUrl:String="",
        @SerializedName("opening_activity_title")
        var openingActivityTitle:String="",
        @SerializedName("opening_activity_url")
        var openingActivityUrl:String="",
        @SerializedName("opening_activity_mode")
        var openingActivityMode:String="",
        @SerializedName("product_attachment_regex")
        var productAttachmentRegex:String="",
        @SerializedName("red_envelope_promotion")
        var redEnvelopePromotion:Int=0,
        @SerializedName("signature_utk")
        var signatureUtk:String="",
        @SerializedName("theme")
        var theme:String?=null,
        @SerializedName("user_agreement_notice")
        var userAgreementNotice:String="",
        @SerializedName("usercenter_banner")
        var usercenterBanner: List<UsercenterBannerBean>?= emptyList(),
        @SerializedName("binding_cpy_zone_id")
        var bindingCpyZoneId:String,
        @SerializedName("binding_cpy_zone_url")
        var bindingCpyZoneUrl:String,
        @SerializedName("course_base_info")
        var courseBaseInfo: CourseBaseInfo?=null,
        @SerializedName("has_set_password")
        var hasSetPassword:String="0",
        @SerializedName("is_update_tag")
        var isUpdateTag:String="0",
        @SerializedName("upload_mode")
        var uploadMode:String="1",
        @SerializedName("check_document_dialog")
        var checkDocumentDialog: CheckDocumentDialogBean = CheckDocumentDialogBean()
) :
        Serializable {
        companion object {
                /**
                 * A fixed serialization ID keeps this class readable against streams written
                 * earlier. Changing the number makes Java deserialization of those instances fail
                 * with InvalidClassException.
                 */
                private const val serialVersionUID: Long = 3254714945663602014
        }
}
