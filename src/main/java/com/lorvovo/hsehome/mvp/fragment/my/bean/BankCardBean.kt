package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BankCardBean(
    //fab_id	int		记录id
    @SerializedName("fab_id")
    var fabId: Int = 0,

    //fab_ac_uid	int		用户uid
    @SerializedName("fab_ac_uid")
    var fabAcUid: Int = 0,

    //fab_card_num	string		银行卡账号
    @SerializedName("fab_card_num")
    var fabCardNum: String = "",

    //fab_real_name	string		账户真实名称
    @SerializedName("fab_real_name")
    var fabRealName: String = "",

    //fab_u_m_bank_name	string		所属银行名称
    @SerializedName("fab_u_m_bank_name")
    var fabUMBankName: String = "",

    //fab_u_n_bank_name	string		用户对银行账号的命名（别名）
    @SerializedName("fab_u_n_bank_name")
    var fabUNBankName: String = "",

    //fab_bank_code	string		银行卡对应的银行简码
    @SerializedName("fab_bank_code")
    var fabBankCode: String = "",

    //fab_card_type	string		银行卡类型
    @SerializedName("fab_card_type")
    var fabCardType: String = "",

    //fab_created_time	int		创建时间
    @SerializedName("fab_created_time")
    var fabCreatedTime: Int = 0,

    //fab_updated_time	int		最新更新时间
    @SerializedName("fab_updated_time")
    var fabUpdatedTime: Int = 0,

    //fab_status	int		记录状态
    @SerializedName("fab_status")
    var fabStatus: Int = 0,

    //fab_remark	备注
    @SerializedName("fab_remark")
    var fabRemark: String = ""

    ) : Serializable
