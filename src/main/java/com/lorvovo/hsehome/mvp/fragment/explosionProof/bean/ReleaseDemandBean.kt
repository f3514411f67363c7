package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.IndustryBean
import java.io.Serializable

// Kotlin Bean类中 @SerializedName注解中的值 可以是 json中的不规则名称
data class ReleaseDemandBean(
        @SerializedName("industry_records")
        var industryRecords: List<String> = listOf(), // 行业id
        var mIndustryRecords: ArrayList<IndustryBean> = ArrayList(),
        @SerializedName("need_connect")
        var needConnect: String = "",
        @SerializedName("feature_type")
        var featureType: String = "", // 特性类型
        @SerializedName("server_type")
        var serverType: String = "", // 服务类型
        @SerializedName("server_time")
        var serverTime: String = "", // 服务时间
        @SerializedName("contain_travel_expense")
        var containTravelExpense: String = "", // 是否含有差旅费
        @SerializedName("product_description")
        var productDescription: String = "", // 产品描述
        @SerializedName("company_scale")
        var companyScale: String = "", // 公司规模
        var title: String = "",
        @SerializedName("course_brief")
        var courseBrief: String = "",
        @SerializedName("train_outline")
        var trainOutline: String = "",
        @SerializedName("train_aim")
        var trainAim: String = "",
        var others: String = "",
        @SerializedName("server_brief")
        var serverBrief: String = "", // 服务概述
        @SerializedName("expert_num")
        var expertNum: String = "", // 专家人数
        @SerializedName("equipment_command")
        var equipmentCommand: String = "",
        @SerializedName("server_scheme")
        var serverScheme: String = "", // 服务方案
        @SerializedName("server_result")
        var serverResult: String = "", // 服务成果
        @SerializedName("reward_defined")
        var rewardDefined: String = "",
        @SerializedName("reward_min")
        var rewardMin: String = "",  // 赏金范围最小值
        @SerializedName("reward_max")
        var rewardMax: String = "", // 赏金范围最大值
        @SerializedName("customer_company")
        var customerCompany: String = "", // 客户单位
        @SerializedName("customer_contact")
        var customerContact: String = "", // 客户联系人
        @SerializedName("customer_job")
        var customerJob: String = "", // 客户职务
        @SerializedName("customer_mobile")
        var customerMobile: String = "", // 客户手机号
        @SerializedName("customer_email")
        var customerEmail: String = "", // 客户邮箱
        @SerializedName("file_list")
        var fileList: List<FileDemand> = listOf(), // 文件
        @SerializedName("file_customer_list")
        var fileCustomerList: List<FileCustomer> = listOf()
) : Serializable
