/*
 * Holds the detail record for one product or work, built by Gson from JSON whose snake_case keys
 * are mapped to camelCase properties through SerializedName. Ids, counters, prices and flags are
 * mostly strings, while the owner's fans, product and discussion counts and the focus status are
 * Int values. The class implements Serializable so the whole object can go through Java
 * serialization, which also needs every nested object it holds to be serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Gson uses that constructor, which means a key missing from the JSON keeps its default: "0" for
 * the ids, comment count, buy status, category id and web URL, an empty string for other text, 0
 * for the Int counts, and empty lists. The properties nickname, showname, realname and industries
 * have no SerializedName, so Gson matches them by property name, and productSortBean is read from
 * a camelCase key. The var properties, such as hdcId, hdeCommentNums, hdeLikeNums, buyStatus,
 * reward and hcId, can be reassigned after parsing. Because this is a data class, equals and copy
 * compare and carry over every constructor property.
 */
data class ProductDetailBean(
    // 成果ID
    @SerializedName("hd_id")
    val hdId: String = "0",
    // 产品ID
    @SerializedName("hdc_id")
    var hdcId: String = "0",
    // 资源ID
    @SerializedName("hdl_id")
    val hdlId: String = "0",
    // 文件后缀
    @SerializedName("hd_ext")
    val hdExt: String = "",
    // 文件标题
    @SerializedName("hd_title")
    val hdTitle: String = "",
    // 作品类型
    @SerializedName("hd_obj_type")
    val hdObjType: String = "",
    // 作品格式
    @SerializedName("hd_format_id")
    val hdFormatId: String = "",
    // 是否是文件
    @SerializedName("hd_file_type")
    val hdFileType: String = "",
    @SerializedName("hd_obj_id")
    val hdObjId: String = "",
    // 文件ID
    @SerializedName("hd_file_id")
    val hdFileId: String = "",
    @SerializedName("hd_filesize")
    val hdFilesize: String = "",
    // 文件预览是否可用
    @SerializedName("hd_preview_status")
    val hdPreviewStatus: String = "",
    @SerializedName("hd_is_origin")
    val hdIsOrigin: String = "",
    // 作品计费类型 收费付费免费
    @SerializedName("hd_pay_type")
    val hdPayType: String = "",
    @SerializedName("hd_pay_value")
    val hdPayValue: String = "",
    @SerializedName("hd_create_time")
    val hdCreateTime: String = "",
    // 作品浏览量
    @SerializedName("hde_visits")
    val hdeVisits: String = "",
    // 作品下载量
    @SerializedName("hde_download_nums")
    val hdeDownloadNums: String = "",
    // 作品收藏量
    @SerializedName("hde_collection_nums")
    val hdeCollectionNums: String = "",
    // 评论量
    @SerializedName("hde_comment_nums")
    var hdeCommentNums: String = "0",
    // 点赞量
    @SerializedName("hde_like_nums")
    var hdeLikeNums: String = "",
    @SerializedName("hde_is_top")
    val hdeIsTop: String = "",
    @SerializedName("hde_is_recom")
    val hdeIsRecom: String = "",
    // 作品分类
    @SerializedName("cla_name")
    val claName: String = "",

    val nickname: String = "",

    val showname: String = "",

    val realname: String = "",
    @SerializedName("avatar_pic_id")
    val avatarPicId: String = "",
    @SerializedName("user_verify_code")
    val userVerifyCode: String = "",
    @SerializedName("verify_code")
    val verifyCode: String = "",
    @SerializedName("company_name")
    val companyName: String = "",
    @SerializedName("company_logo_pic_id")
    val companyLogoPicId: String = "",
    //pdf 文件总页数
    @SerializedName("hd_file_pages")
    val hdFilePages: String = "",
    @SerializedName("hd_preview_params")
    val hdPreviewParams: MutableList<HdPreviewParam> = arrayListOf(),
    @SerializedName("hd_preview_length")
    val hdPreviewLength: String = "",
    @SerializedName("hde_sort")
    val hdeSort: String = "",
    @SerializedName("hde_pay_nums")
    val hdePayNums: String = "",
    @SerializedName("hde_report_nums")
    val hdeReportNums: String = "",
    //行业
    val industries: List<IndustryBean> = emptyList(),
    @SerializedName("avatar_pic_url")
    val avatarPicUrl: String = "",
    @SerializedName("company_logo_pic_url")
    val companyLogoPicUrl: String = "",
    @SerializedName("real_price")
    val realPrice: String = "",
    @SerializedName("hd_obj")
    val hdObj: String = "",
    @SerializedName("format_data")
    val formatData: List<String> = emptyList(),
    @SerializedName("hd_obj_fans_count")
    val hdObjFansCount: Int =0,
    @SerializedName("hd_obj_product_count")
    val hdObjProductCount: Int =0,
    @SerializedName("hd_obj_discuss_count")
    val hdObjDiscussCount: Int =0,
    @SerializedName("hd_obj_classification_records")
    val hdObjClassificationRecords: List<HdObjClassificationRecord> = emptyList(),

    @SerializedName("focus_status")
    val focusStatus: Int =0,

    @SerializedName("buy_status")
    var buyStatus: String = "0",

    @SerializedName("hd_cls_id")
    var hdClsId: String = "0",
    // 悬赏模块
    @SerializedName("reward")
    var reward: RewardBean = RewardBean(),

    @SerializedName("web_url")
    var webUrl: String = "0",
    @SerializedName("productSortBean")
    var productSortBean: List<ProductSortBean> = emptyList(),
    @SerializedName("hc_id")
    var hcId: String = ""

) : Serializable
