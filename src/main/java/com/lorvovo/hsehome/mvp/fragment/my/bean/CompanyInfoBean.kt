/*
 * Holds one company record read from JSON by Gson, with each property tied to its snake_case key
 * through SerializedName and given an empty string, "0" or 0 as its constructor default. isCheck
 * and isPersonalCircle have no SerializedName, so Gson matches them by their own field names. The
 * class travels between Android components either as Serializable or as Parcelable. The Parcelable
 * path is built on Java serialization, so writeToParcel and CREATOR must change together and the
 * class must stay Serializable. Two derived properties turn the string permission flags into
 * booleans.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * As a data class, its equals, hashCode and copy cover every constructor property, isCheck and
 * isPersonalCircle included. So two beans for the same companyId that differ only in isCheck are
 * not equal.
 */
data class CompanyInfoBean(
        @SerializedName(value = "company_id")
        var companyId: String = "",//企业id
        @SerializedName(value = "company_name")
        var companyName: String = "",//企业名称
        @SerializedName(value = "company_logo_url")
        var companyLogoUrl: String = "",//企业logo
        @SerializedName(value = "verify_str")
        var verifyStr: String = "",//企业auid
        @SerializedName(value = "admin_huid")
        var adminHuid: String = "",//管理员id
        @SerializedName(value = "admin_showname")
        var adminShowname: String = "",//管理员名称
        @SerializedName(value = "admin_realname")
        var adminRealname: String = "",//管理员真实姓名
        @SerializedName(value = "admin_mobile_phone")
        var adminMobilePhone: String = "",//管理员手机号
        @SerializedName(value = "employee_num")
        var employeeNum: String = "",//员工数量
        @SerializedName(value = "had_course_num")
        var hadCourseNum: String = "",//已授权课程
        @SerializedName(value = "study_plan_num")
        var studyPlanNum: String = "",//学习计划
        @SerializedName(value = "child_join_at")
        var childJoinAt: String = "",//子企业开始时间
        @SerializedName(value = "child_join_status")
        var childJoinStatus: String = "",//-1审核拒绝0未提交申请1待审核2审核通过
        @SerializedName(value = "relate_join_status")
        var relateJoinStatus: String = "",//-1审核拒绝0未提交申请1待审核2审核通过
        @SerializedName(value = "child_join_id")
        var childJoinId: String = "",//子企业id
        @SerializedName(value = "top_company_name")
        var topCompanyName: String = "",//上级企业名称
        @SerializedName(value = "top_company_type")
        var topCompanyType:String = "",
        @SerializedName(value = "top_company_id")
        var topCompanyId: String = "",//上级企业id
        @SerializedName(value = "top_company_logo_url")
        var topCompanyLogoUrl: String = "",//上级企业LOGOURL
        @SerializedName(value = "domain_url")
        var domainUrl: String = "",//换证链接
        @SerializedName(value = "child_company_num")
        var childCompanyNum: String = "",//子企业数量
        @SerializedName(value = "releate_company_num")
        var releateCompanyNum: String = "",//对接企业数量
        @SerializedName(value = "waitcheck_employee_num")
        var waitcheckEmployeeNum: String = "",//待审核入企员工数量
        @SerializedName(value = "verify_code")
        val verifyCode: String = "",//验证码
        @SerializedName(value = "relate_join_id")
        var relateJoinId: String = "",//已对接入驻企业ID
        @SerializedName(value = "relate_id") //加入对接企业标识
        var relateId: String = "",
        @SerializedName(value = "realte_created_at") //加入对接企业时间
        var realteCreatedAt: String = "",
        @SerializedName(value = "avail_pck_count")
        var availPckCount: Int = 0,
        @SerializedName(value = "pck_course_count")
        var pckCourseCount: Int = 0,
        //企业权限
        @SerializedName(value = "has_pck_course_priv")//是否设置企业B端套餐权限 0:未设置 1:已设置
        var hasPckCoursePriv: String = "0",
        @SerializedName(value = "has_pck_a_course_priv")//是否设置企业A端套餐 0:未设置 1:已设置 ，当值为1时，才有A端权限
        var hasPckACoursePriv:String = "0",
        //a端观察专用
        @SerializedName(value = "cpck_a_id")
        var cpckAId: String = "",//(字符串) C接口添加的A端套餐ID
        @SerializedName(value = "cpck_a_avail_pck_count")
        var cpckAAvailPckCount: Int = 0,//(整数) C接口添加的A端套餐课程默认学习人数
        @SerializedName(value = "cpck_a_avail_pck_lock_count")
        var cpckAAvailPckLockCount: String = "",//(字符串) C接口添加的A端套餐课程锁定的员工人数
        @SerializedName(value = "pck_a_course_count")
        var pckACourseCount: String = "",//(字符串) C接口添加的A端套餐（课程数量）
        //备案相关
        @SerializedName(value = "cpy_identity_no")
        var cpyIdentityNo: String = "",//企业信用代码
        @SerializedName(value = "admin_name")
        var adminName: String = "",//管理员姓名
        @SerializedName(value = "admin_binding_mobile")
        var adminBindingMobile: String = "",//管理员手机号
        @SerializedName(value = "structure_show_open")
        var structureShowOpen:String = "",//企业架构是否开
        @SerializedName(value = "has_qtn_admin_priv")
        var hasQtnAdminPriv:String = "", //y 拥有问卷权限 0、无
        var isCheck:Boolean = false,
        var isPersonalCircle: Boolean = false //本人所在企业, 列表首项
):Serializable, Parcelable {

        // The whole bean is written as one Serializable, which CREATOR reads back, so every
        // field, isCheck included, is carried through a Parcel. A null dest writes nothing.
        override fun writeToParcel(dest: Parcel?, flags: Int) {
                dest?.writeSerializable(this)
        }

        companion object {
                /**
                 * JvmField exposes CREATOR as a public static field on CompanyInfoBean, which is
                 * where Android's Parcelable machinery looks it up. Without it the object would
                 * sit behind a companion getter instead.
                 */
                @JvmField
                val CREATOR = object : Parcelable.Creator<CompanyInfoBean> {
                        // The cast throws if the next value in the parcel is not a
                        // CompanyInfoBean, or is null. A partly filled bean is never returned.
                        override fun createFromParcel(source: Parcel) = source.readSerializable() as CompanyInfoBean
                        // Returns an array of the requested size with every slot null, which
                        // Parcelable.Creator needs for typed arrays.
                        override fun newArray(size: Int) = arrayOfNulls<CompanyInfoBean>(size)
                }
        }

        // Zero means the parcel holds no file descriptors, only the serialized bytes written by
        // writeToParcel.
        override fun describeContents(): Int {
                return 0
        }


        /**
         * 当值为1时，才有A端权限
         */
        val isHasSetAPermission: Boolean get() {
                // Only the exact string "1" counts. "0", the empty string, "1 " with a trailing
                // space and any other value all give false.
                return hasPckACoursePriv == "1"
        }

        // Works like isHasSetAPermission but reads hasPckCoursePriv. A bean built with the default
        // "0" reports false.
        val isHasSetBPermission: Boolean get() {
                return hasPckCoursePriv == "1"
        }
}
