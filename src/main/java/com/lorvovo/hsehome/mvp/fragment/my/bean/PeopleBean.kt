package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

// 人员基本信息数据类
data class PeopleBean(

	@SerializedName("id") var id: String = "",                                          // 人员的id
	@SerializedName("company_id") var companyId: String = "",                            // 人员的company_id
	@SerializedName("huid") var huid: String = "",                                     // 人员的huid
	@SerializedName("realname") var realname: String? = "",                               // 人员姓名
	@SerializedName("staff_number") var staffNumber: String = "",                            // 工号
	@SerializedName("showname") var showname: String = "",
	@SerializedName("binding_mobile") var bindingMobile: String = "",                     // 手机号
	@SerializedName("position_id") var positionId: String = "",                           // 岗位id
	@SerializedName("position_name") var positionName: String = "",                         // 岗位名称
	@SerializedName("position_full_name") var positionFullName: String = "",                    // 岗位全名
	@SerializedName("department_name") var departmentName: String = "",                      // 部门名称
	@SerializedName("department_full_name") var departmentFullName: String = "",                 // 部门全名
	@SerializedName("department_id") var departmentId: String = "",                        // 部门id
	@SerializedName("admin_type") var adminType: String = "",
	@SerializedName("admin_type_str") var adminTypeStr: String = "",
	@SerializedName("admin_add_at") var adminAddAt: String = "",
	@SerializedName("avatar_pic_url") var avatarPicUrl: String = "",                        // 头像url
	@SerializedName("alpha") var alpha: String = "",
	@SerializedName("learned_course_count") var learnedCourseCount: Int = 0,
	@SerializedName("passed_course_count") var passedCourseCount: Int = 0,
	@SerializedName("user_certificate_total") var userCertificateTotal: String = "",              // 已有证书总数
	@SerializedName("other_certificate_total") var otherCertificateTotal: String = "",             // 其他证总数
	@SerializedName("plan_certificate_total") var planCertificateTotal: String = "",
	@SerializedName("verify_code") var verifyCode: String = "",
	@SerializedName("qualifi_item_count") var qualifiItemCount: Int = 0
)
