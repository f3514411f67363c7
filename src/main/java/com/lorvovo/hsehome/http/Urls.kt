package com.lorvovo.hsehome.http

import kotlin.jvm.JvmField

/**
 * 放置url的文件
 */
object Urls {
    /**
     * 生产环境的host
     */
    @JvmField
    var BASE_API_HOST = "https://api.platform.example"

    /**
     * 生产环境的统计服务器HOST,注意后面不要添加 "/"
     */
    @JvmField
    var BASE_API_STATISTIC_HOST = "https://statis.platform.example"

    /**
     * 生产环境的web host
     */
    @JvmField
    var BASE_WEB_HOST = "https://m.platform.example"


    /**
     * 生产环境的子课程 web host
     */
    @JvmField
    var BASE_WEB_CLASS_HOST = "https://class.platform.example"

    /**
     * 上传文件
     */
    const val FILE_UPLOAD = "/v1/upload/file"



    /**
     * web 常用地址
     */
    //购买专属法律顾问
    const val BUY_LAW_VIP = "/vip/law-vip"
    //创建课题组协助
    const val COURSE_GROUP_HELP = "/course-group/apply-create-course"
    //课题组信息页面
    const val COURSE_GROUP = "/course-group/info?id="
    //专区
    const val ZONE = "/prefecture/app-zone-home?zone_id="
    //入场核验
    const val ENTRANCE_CHECK = "/businessmanage/face-check/cta-list"
    //服务协议
    const val HELP_USER_PROTOCOL = "/help/user"
    //隐私政策
    const val HELP_USER_PRIVACY_POLICY = "/help/privacy-policy"
    //功能介绍
    const val HELP_COURSE = "/help/course"
    //积分
    const val HELP_INTEGRAL = "/help/integral"
    //提现
    const val HELP_WITHDRAW_DEPOSIT = "/help/withdraw_deposit"
    //切换法人
    const val HELP_SWITCH = "/help/switch"
    //管理员与权限
    const val HELP_MANAGE = "/help/manage"
    //账号信息
    const val HELP_ACCOUNT = "/help/account"
    //升级帮助说明，一级页面
    const val HELP_UPDATE = "/help/update"
    //普通用户认证，二级页面
    const val HELP_PERSON_ATTESTATION = "/help/person_attestation"
    //企业认证，二级页面
    const val HELP_COMPANY_ATTESTATION = "/help/company_attestation"
    //HSE事务所认证，二级页面
    const val HELP_AGENCY_ATTESTATION = "/help/hse_attestation"
    //专家认证，二级页面
    const val HELP_EXPERT_ATTESTATION = "/help/expert_attestation"
    //删除账号帮助
    const val HELP_UNSUBCRIBE = "/help/destroy"


    /**
     * H5 地址
     */
    //专家认证网址
    const val EXPERT_APPLY = "/ex/apply"


    /**
     * 线上商务代表
     */
    const val HELP_CONTACT_US = "/help/contact"

    /**
     * 通用问题
     */
    const val HELP_QUESTION = "/help/faq"

    /**
     * 钱包问题
     */
    const val WALLET_QUESTION = "/help/faq/financeHelper"


    /**
     * 企业协助
     */
    //创建企业
    const val HELP_CREATE_COMPANY = "/help/create"
    //利用体验卡绑定企业第二成员阐述
    const val HELP_EXPERIENCE = "/help/experience"
    //绑定卡片利用卡号绑定企业
    const val HELP_BUY = "/help/buy"
    //绑定企业说明
    const val HELP_ADD_COMPANY = "/help/add"


    /**
     * 入住亏不用
     */
    //版务信息
    const val HELP_USER_PUBLISH_PROTOCOL = "/help/push-agreement"
    //版务同意
    const val HELP_USER_PUBLISH_PROTOCOL_AGREE = "/help/push-agreement-app"
    //发布阐述
    const val HELP_PUBLISH = "/help/publish"
    //用户类型阐述
    const val HELP_USER_TYPE = "/help/usertype"


    /**
     * 业务管理
     */
    //点检工具
    const val INSPECTION_TOOLS = "/promotion/inspection_project"
    //点检列表
    const val INSPECTION_LIST = "/businessmanage/inspection_project/list"
    //点检数据功能
    const val INSPECTION_DATA_EXPLAIN = "/help/check_project"

    //点检下载
    val INSPECTION_DOWNLOAD = BASE_API_HOST + "/v3/check_project/excel_export"
    //学习计划文件
    const val STUDY_PLAN_FILE = "/model/learn_archives"


    /**
     * 合同
     */
    //合同预览
    const val PARTNER_CONTRACT_PREVIEW = "/partner/partner-contract/contract"


    /**
     * 价格表
     */
    const val PARTNER_PRICE = "/partner/partner-contract/price-table"



    //培训下方界面，赞助同意
    const val ONLINE_SCHOOL_SERVICE = "/promotion/ps/yun-pei-xun-zheng-qi-fang-an"

    //证书PDF下载
    val CERT_PDF_DOWNLOAD = BASE_API_HOST + "/v1/course_certificate/pdf"

    //学习计划证书PDF下载
    val STUDY_PLAN_CERT_PDF_DOWNLOAD = BASE_API_HOST + "/v3/cert/learn_plan/pdf"


}
