/*
 * Holds one Int per permission flag, filled by Gson and kept on SessionTokenInfo.utkPermission. No
 * property carries @SerializedName, so Gson binds each one by its exact name: the upper-case names
 * are the JSON keys, and the @Suppress only quiets the naming lint. Being Serializable lets it
 * travel inside the Serializable SessionTokenInfo.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import java.io.Serializable

/**
 * Permission flags of the session (token_info.utk_permission), read as HHFE_* > 0. A flag the
 * server does not send stays 0, i.e. denied.
 */
@Suppress("PropertyName")
class UtkPermission : Serializable {
    /**
     * Renaming any property, even just to camelCase, cuts it off from its key, so it stays 0 and
     * reads as denied. A new flag goes in as another property spelled exactly like the server's
     * key. Values are kept as sent, and readers that test > 0 treat 1 and 2 alike.
     */
    var HHFE_ACC_CHANGE_PWD: Int = 0
    var HHFE_ACC_CPY_REG: Int = 0
    var HHFE_ACC_EMAIL_BINDING: Int = 0
    var HHFE_ACC_FIND_PWD: Int = 0
    var HHFE_ACC_MOBILE_BINDING: Int = 0
    var HHFE_ACC_PWD_LOGIN: Int = 0
    var HHFE_ACC_QQ_BINDING: Int = 0
    var HHFE_ACC_QQ_LOGIN: Int = 0
    var HHFE_ACC_USER_REG: Int = 0
    var HHFE_ACC_WEIXIN_BINDING: Int = 0
    var HHFE_ACC_WEIXIN_LOGIN: Int = 0
    var HHFE_ADMIN_G_DISCUSS: Int = 0
    var HHFE_ADMIN_PRODUCT: Int = 0
    var HHFE_ATTACHMENT_UPLOAD: Int = 0
    var HHFE_COMM_LIKE: Int = 0
    var HHFE_CPYMRG_CHILD_COURSE_PRIV_VIEW: Int = 0
    var HHFE_CPYMRG_CHILD_MEMBER_OP: Int = 0
    var HHFE_CPYMRG_CHILD_MEMBER_VIEW: Int = 0
    var HHFE_CPYMRG_CHILD_STATION_OP: Int = 0
    var HHFE_CPYMRG_CHILD_STATION_VIEW: Int = 0
    var HHFE_CPYMRG_CHILD_STRUCTURE_OP: Int = 0
    var HHFE_CPYMRG_CHILD_STRUCTURE_VIEW: Int = 0
    var HHFE_CPYMRG_CHILD_STUDYPLAN_VIEW: Int = 0
    var HHFE_CPYMRG_CPY_BEING_CHILD_IN: Int = 0
    var HHFE_CPYMRG_CPY_BEING_CHILD_OUT: Int = 0
    var HHFE_CPYMRG_CPY_CHILD_OP: Int = 0
    var HHFE_CPYMRG_CPY_CHILD_VIEW: Int = 0
    var HHFE_CPYMRG_CPY_CUSTOMED_COURSE_OP: Int = 0
    var HHFE_CPYMRG_CPY_D_STUDYPLAN_OP: Int = 0
    var HHFE_CPYMRG_CPY_MEMBER_JOINING_OP: Int = 0
    var HHFE_CPYMRG_CPY_MEMBER_OP: Int = 0
    var HHFE_CPYMRG_CPY_REALATED_OP: Int = 0
    var HHFE_CPYMRG_CPY_REALATED_VIEW: Int = 0
    var HHFE_CPYMRG_CPY_STATION_VIEW: Int = 0
    var HHFE_CPYMRG_CPY_STRUCTURE_OP: Int = 0
    var HHFE_CPYMRG_CPY_STRUCTURE_VIEW: Int = 0
    var HHFE_CPYMRG_CPY_STUDYPLAN_OP: Int = 0
    var HHFE_CPYMRG_CPY_SWITCH_TO_USER: Int = 0
    var HHFE_CPYMRG_USER_CREATE_CPY: Int = 0
    var HHFE_CPYMRG_USER_TRANSFER_CPY: Int = 0
    var HHFE_CPYMRG_ZONE_ANNOUNCE_OP: Int = 0
    var HHFE_CPYMRG_ZONE_ANNOUNCE_VIEW: Int = 0
    var HHFE_CPYMRG_ZONE_CSM_OP: Int = 0
    var HHFE_CPYMRG_ZONE_CSM_VIEW: Int = 0
    var HHFE_CPYMRG_ZONE_LAN_OP: Int = 0
    var HHFE_CPYMRG_ZONE_LAN_VIEW: Int = 0
    var HHFE_CPYMRG_ZONE_STUDYPLAN_OP: Int = 0
    var HHFE_CPYMRG_ZONE_STUDYPLAN_VIEW: Int = 0
    var HHFE_CPYMRG_ZONE_VIEW: Int = 0
    var HHFE_CPY_INFO: Int = 0
    var HHFE_CPY_VERIFY: Int = 0
    var HHFE_D_PUB_CHECK_PROJECT: Int = 0
    var HHFE_D_VIEW_HAZARD_ADJUST: Int = 0
    var HHFE_FRT_CPY_ORDER_CREATE: Int = 0
    var HHFE_FRT_CPY_HM_PAY: Int = 0
    var HHFE_FRT_CPY_VERIFY: Int = 0
    var HHFE_FRT_CPY_WITHDRAW: Int = 0
    var HHFE_FRT_USER_ORDER_CREATE: Int = 0
    var HHFE_PUB_CHECK_PROJECT: Int = 0
    var HHFE_PUB_COURSE_COMMENT: Int = 0
    var HHFE_PUB_COURSE_NOTE: Int = 0
    var HHFE_PUB_COURSE_SUBCOMMENT: Int = 0
    var HHFE_PUB_DISCUSS: Int = 0
    var HHFE_PUB_DISCUSS_ANSWER: Int = 0
    var HHFE_PUB_DISCUSS_SPEC_SUBJECT: Int = 0
    var HHFE_PUB_DISCUSS_SUBCOMMENT: Int = 0
    var HHFE_PUB_FREE_PRODUCT: Int = 0
    var HHFE_PUB_INTEGRAL_PRODUCT: Int = 0
    var HHFE_PUB_PAY_PRODUCT: Int = 0
    var HHFE_PUB_PRODUCT_SCORE: Int = 0
    var HHFE_PUB_PRODUCT_SUBCOMMENT: Int = 0
    var HHFE_PUB_REPORT: Int = 0
    var HHFE_SEARCHING: Int = 0
    var HHFE_USER_DEPARTMENT_ADMIN: Int = 0
    var HHFE_VIEW_HAZARD_ADJUST: Int = 0
}
