package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/*************************
 * @Package: com.lorvovo.hsehome.mvp.fragment.my.bean
 * @Description:    认证消息
 **************************/
data class VerifyRecordBean(
        @SerializedName("before_verify_code")     // 原有效认证编号
        val beforeVerifyCode: String = "",
        @SerializedName("before_verify_name")     // 原有效认证名称
        val beforeVerifyName: String = "",
        @SerializedName("create_huid")             // 消息创建者
        val createHuid: Int = 0,
        @SerializedName("create_time")             // 消息创建时间
        val createTime: Int = 0,
        @SerializedName("create_user_name")        // 消息创建者名称
        val createUserName: String = "",
        @SerializedName("finished_time")           // 消息入库完成时间
        val finishedTime: Int = 0,
        @SerializedName("finished_verify_code")    // 消息入库后的（新的）有效认证编号
        val finishedVerifyCode: String = "",
        @SerializedName("finished_verify_name")    // 消息入库后的（新的）有效认证名称
        val finishedVerifyName: String = "",
        @SerializedName("obj_id")                   // 关联的消息对象ID（此处为护工ID）
        val objId: Int = 0,
        @SerializedName("obj_name")                 // 关联的消息对象姓名（此处为护工）
        val objName: String = "",
        @SerializedName("obj_type")                 // 消息对象类型
        val objType: String = "",
        @SerializedName("ovr_id")
        val ovrId: Int = 0,
        @SerializedName("ovr_status")
        val ovrStatus: Int = 0,
        @SerializedName("verify_code")              // 消息编号
        val verifyCode: String = "",
        @SerializedName("verify_count")             // 消息计数（其中，护工工作/学历/证书的认证消息编号是一致的，用此字段进行区别，1代表工作，12代表学历，123代表证书）
        val verifyCount: Int = 0,
        @SerializedName("verify_name")              // 消息名称
        val verifyName: String = "",
        @SerializedName("verify_notice")            // 消息通知（对于护工，此字段为护工填写的信息；对于护士/居家养老服务站，此字段为消息通知信息）
        val verifyNotice: String = "",
        @SerializedName("verify_org_data")          // 消息相关的机构进度列表
        val verifyOrgData: VerifyOrgData = VerifyOrgData(),
) : Serializable
