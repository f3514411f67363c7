/*
 * A Gson-mapped record for one published document in a product list, carrying the file, its
 * pricing and view counts, and the publisher's personal and company profile. It implements
 * MultiItemEntity so a multi-type list adapter can choose its layout from the item type.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.IndustryBean

data class ProductItemBean(
    @SerializedName("hd_id")
    val hdId:String="",     //发布的文档ID
    @SerializedName("hd_ext")
    val hdExt:String="",    //发布文档后缀
    @SerializedName("hd_title")
    val hdTitle:String="",  //发布文档标题
    @SerializedName("hd_obj_type")
    val hdObjType:String="", //发布的类别
    @SerializedName("hd_file_type")
    val hdFileType:String="", //附件类别
    @SerializedName("hd_obj_id")
    val hdObjId:String="", //附件ID
    @SerializedName("hd_filesize")
    val hdFilesize:String="", //文件大小
    @SerializedName("hd_preview_status")
    val hdPreviewStatus:String="", //文档预览解析状态
    @SerializedName("hd_is_origin")
    val hdIsOrigin:String="", //是否原创
    @SerializedName("hd_pay_type")
    val hdPayType:String="", //资源类型
    @SerializedName("hd_pay_value")
    val hdPayValue:String="", //付费价格
    @SerializedName("hd_create_time")
    val hdCreateTime:String="", //发布时间
    @SerializedName("hde_visits")
    val hdeVisits:String="", //浏览量
    @SerializedName("hde_download_nums")
    val hdeDownloadNums:String="", //下载量
    @SerializedName("cla_name")
    val claName:String="", //发布的分类名称
    val nickname:String="", //昵称
    val showname:String="", //显示名称
    val realname:String="", //真实姓名
    @SerializedName("avatar_pic_id")
    val avatarPicId:String="", //头像附件ID
    @SerializedName("user_verify_code")
    val userVerifyCode:String="", // 个人认证code
    @SerializedName("verify_code")
    val verifyCode:String="", // 企业认证code
    @SerializedName("company_name")
    val companyName:String="", //公司名称
    @SerializedName("company_logo_pic_id")
    val companyLogoPicId:String="", //企业logo附件ID
    val industries:List<IndustryBean> = listOf(), // 行业数组
    @SerializedName("avatar_pic_url")
    val avatarPicUrl:String="", // 头像预览地址
    @SerializedName("company_logo_pic_url")
    val companyLogoPicUrl:String="", // 企业头像预览地址
    @SerializedName("hd_obj")
    val hdObj:String="",
    @SerializedName("real_price")
    val realPrice:String?="", // 商品真实价格
    @SerializedName("format_data")
    val formatData:List<String> = listOf(),
    @SerializedName("hd_format_id")
    var hdFormatId:String="",

):MultiItemEntity
{
    // Every ProductItemBean reports the same view type, 1003, whatever its content. Any adapter
    // showing these items needs a layout registered for 1003.
    override fun getItemType(): Int = 1003
}
