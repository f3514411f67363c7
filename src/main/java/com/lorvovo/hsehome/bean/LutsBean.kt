package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 更新时间标识
 */
data class LutsBean(
        /**
         * Android版本数据更新标识
         */
        @SerializedName("android_version_data")
        var androidVersionData: Int = 0,

        /**
         * 经营范围数据更新标识
         */
        @SerializedName("business_field_data")
        var businessFieldData: Int = 0,

        /**
         * 意见反馈聊天告警服务信息数据标识
         */
        @SerializedName("chat_service_data")
        var chatServiceData: Int = 0,

        /**
         * 企业类型分类更新标识
         */
        @SerializedName("classification_data")
        var classificationData: Int = 0,

        @SerializedName("companion_data")
        var companionData: Int = 0,

        /**
         * 企业认证所有资质的子资质添加更新标识
         */
        @SerializedName("company_verify_data")
        var companyVerifyData: Int = 0,

        /**
         * 学历数据更新标识
         */
        @SerializedName("education_data")
        var educationData: Int = 0,

        /**
         * 友情链接的数据更新标识
         */
        @SerializedName("friendly_link_data")
        var friendlyLinkData: Int = 0,

        /**
         * 前台设置数据更新标识
         */
        @SerializedName("front_setting_data")
        var frontSettingData: Int = 0,

        /**
         * 行业数据更新标识
         */
        @SerializedName("industry_data")
        var industryData: Int = 0,

        /**
         * iOS版本数据更新标识
         */
        @SerializedName("ios_version_data")
        var iosVersionData: Int = 0,

        /**
         * 职位数据更新标识
         */
        @SerializedName("job_data")
        var jobData: Int = 0,

        /**
         * 产品格式的数据更新标识
         */
        @SerializedName("product_file_format_data")
        var productFileFormatData: Int = 0,

        /**
         * 举报类型数据更新标识
         */
        @SerializedName("report_type_data")
        var reportTypeData: Int = 0,

        /**
         * 安监角色类型数据更新标识
         */
        @SerializedName("safety_supervision_roletype_data")
        var safetySupervisionRoletypeData: Int = 0,

        /**
         * 网站地图更新数据标识
         */
        @SerializedName("sitemap_data")
        var sitemapData: Int = 0,

        /**
         * 个人认证所有资质的子资质添加更新标识
         */
        @SerializedName("user_verify_data")
        var userVerifyData: Int = 0
) : Serializable
