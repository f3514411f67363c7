/*
 * Keeps the app's base reference data in local storage and hands it out. fetchBaseData requests
 * the data and passes the stored update time. A zero-code reply goes to dealWithBaseData, which
 * writes each non-null section to its own storage key on a background thread and copies some
 * settings into AppSettings. The getters read those keys; when a key is empty they start a full
 * refresh and return what is there now, so the data appears only on a later call. getHotSearchList
 * follows the same pattern through SearchHotObserver.
 */
package com.lorvovo.hsehome.db

import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.bean.BaseDataBean
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BusinessFieldDataBean
import com.lorvovo.hsehome.bean.FileFormatBean
import com.lorvovo.hsehome.bean.PriceTypeDataBean
import com.lorvovo.hsehome.bean.ProfessionBean
import com.lorvovo.hsehome.bean.ProfessionChild
import com.lorvovo.hsehome.bean.ReportTypeDataBean
import com.lorvovo.hsehome.bean.SafetySupervisionRoleDataBean
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchHotBean
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.EventBus
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.doAsync

object StorageDataUtils {

    /**
     * Everything runs inside doAsync, so storage writes and AppSettings updates happen off the
     * caller's thread and finish after the request callback has returned. Null sections are
     * skipped, which keeps whatever was stored for them before.
     */
    private fun dealWithBaseData(bean: BaseDataBean) {
        doAsync {
            // For each setting key, the any check guards the [0] index, and when several entries
            // share a key the first in list order wins: two "statis_send_num_per" entries with
            // values 3 and 5 store "3".
            if (bean.frontSettingData != null && bean.frontSettingData?.any { it.settingSn == "statis_send_num_per" } == true) {
                SpUtils.putString(
                    AppHolder.getApp(),
                    "sp_storage_front_setting_statistics_data",
                    bean.frontSettingData!!.filter { it.settingSn == "statis_send_num_per" }[0].settingValue
                )
            }

            //企业部门数量限制
            if (bean.frontSettingData != null && bean.frontSettingData?.any { it.settingSn == "max_department_num" } == true) {
                SpUtils.putString(
                    AppHolder.getApp(),
                    "sp_storage_front_setting_max_department_num",
                    bean.frontSettingData!!.filter { it.settingSn == "max_department_num" }[0].settingValue
                )
            }

            //企业基层职位限制
            if (bean.frontSettingData != null && bean.frontSettingData?.any { it.settingSn == "max_position_num" } == true) {
                SpUtils.putString(
                    AppHolder.getApp(),
                    "sp_storage_front_setting_max_position_num",
                    bean.frontSettingData!!.filter { it.settingSn == "max_position_num" }[0].settingValue
                )
            }

            if (bean.industryData != null) {
                SpUtils.putList(
                    AppHolder.getApp(),
                    "sp_storage_industry",
                    bean.industryData!!
                )
            }
            if (bean.classificationData != null) {
                SpUtils.putList(
                    AppHolder.getApp(),
                    "sp_storage_classification",
                    bean.classificationData!!
                )
            }
            if (bean.educationData != null) {
                SpUtils.putList(
                    AppHolder.getApp(),
                    "sp_storage_education",
                    bean.educationData!!
                )
            }
            if (bean.jobData != null) {
                // Builds a two-level tree in which level-1 jobs become parents and every job whose
                // pid, as a string, equals a parent's jbId becomes its child, so jbId 4 gets the
                // jobs with pid 4. Jobs that sit under no level-1 parent are not stored on their
                // own.
                var professionList=bean.jobData?.filter { it.level==1}?.map {
                    ProfessionBean(it.jbId.toString(),it.name,it.pid.toString(),it.level.toString())
                } as ArrayList<ProfessionBean>?
                professionList?.forEach {
                    bean.jobData?.let { jobData ->
                        it.child = jobData.filter { job -> job.pid.toString() == it.jbId }.map {
                            ProfessionChild(it.jbId.toString(),
                                it.name,it.pid.toString(),it.level.toString())
                        } as ArrayList<ProfessionChild>
                    }
                }

                if (professionList != null) {
                    SpUtils.putList(
                        AppHolder.getApp(),
                        "sp_storage_profession",
                        professionList
                    )
                }
            }
            if (bean.productFileFormatData != null) {
                SpUtils.putList(
                    AppHolder.getApp(),
                    "sp_storage_fileformat",
                    bean.productFileFormatData!!
                )
            }

            if (bean.priceTypeData != null) {
                SpUtils.putList(
                    AppHolder.getApp(),
                    "sp_storage_price_type",
                    bean.priceTypeData!!
                )
            }

            if (bean.safetySupervisionRoletypeData != null) {
                SpUtils.putList(
                    AppHolder.getApp(),
                    "sp_storage_safety_supervision_roletype",
                    bean.safetySupervisionRoletypeData!!
                )
            }
            if (bean.businessFieldData != null) {
                SpUtils.putList(
                    AppHolder.getApp(),
                    "sp_storage_business_field",
                    bean.businessFieldData!!
                )
            }

            if (bean.reportTypeData != null) {
                SpUtils.putObject(
                        AppHolder.getApp(),
                        "sp_storage_report_type_data",
                        bean.reportTypeData!!
                )
            }

            if (bean.chatServiceData != null) {
                SpUtils.putList(
                    AppHolder.getApp(),
                    "chat_service_data",
                    bean.chatServiceData!!
                )
            }
            // The update time is saved after the sections, and fetchBaseData sends it on the next
            // non-forced call.
            if(bean.totalUpdateTime.isNotEmpty()){
                SpUtils.putString(
                    AppHolder.getApp(),
                    "sp_storage_all_time",
                    bean.totalUpdateTime
                )
            }

            // Both debug settings must be present. An empty codes value leaves blockedHosts as it
            // was; otherwise it is replaced by the comma-separated parts. toInt throws if the max
            // value is not integer text, and then the steps after it do not run.
            if (bean.frontSettingData != null && bean.frontSettingData?.any { it.settingSn == "app_debug_codes" } == true && bean.frontSettingData?.any { it.settingSn == "app_debug_api_max" } == true ) {
                var data=bean.frontSettingData!!.filter { it.settingSn == "app_debug_codes" }[0].settingValue
                if(data.isNotEmpty()){
                    AppSettings.blockedHosts = data.split(",").toMutableList()
                }
                AppSettings.setTopInset(bean.frontSettingData!!.filter { it.settingSn == "app_debug_api_max" }[0].settingValue.toInt())
            }

            // Stored only when non-empty, so an empty value keeps the previous pattern.
            if(bean.androidHsehomeDomainPattern.isNotEmpty()){
                SpUtils.putString(AppHolder.getApp(),"SP_HSEHOME_DOMAIN_PATTERN",bean.androidHsehomeDomainPattern)
            }

            // These strict-mode values are assigned to AppSettings rather than written through
            // SpUtils here.
            if( bean.frontSettingData!=null && bean.frontSettingData?.any { it.settingSn=="content_strict_mode"} == true){
                AppSettings.contentStrictMode= bean.frontSettingData!!.filter { it.settingSn == "content_strict_mode" }[0].settingValue
            }

            if( bean.frontSettingData!=null && bean.frontSettingData?.any { it.settingSn=="user_content_strict_mode"} == true){
                AppSettings.userContentStrictMode =  bean.frontSettingData!!.filter { it.settingSn ==  "user_content_strict_mode"}[0].settingValue
            }

            if( bean.frontSettingData!=null && bean.frontSettingData?.any { it.settingSn=="identity_login_mode"} == true){
                AppSettings.identityLoginMode =  bean.frontSettingData!!.filter { it.settingSn ==  "identity_login_mode"}[0].settingValue
                // Posted only when the login mode setting is present, and after the value is
                // assigned, so listeners read the new mode.
                EventBus.post(25001)
            }
        }

    }

    /**
     * Ignores the stored update time and sends "-1".
     */
    @JvmStatic
    fun refreshAllBaseData() {
        fetchBaseData(true)
    }

    // Sends the stored update time unless a full refresh ("-1") is forced or nothing is stored.
    @JvmStatic
    fun fetchBaseData(forceRefresh: Boolean) {
        val updateTime =
            if (forceRefresh) "-1" else SpUtils.getString(
                AppHolder.getApp(),
                "sp_storage_all_time"
            )

        RetrofitApis.getBaseData(object :MyObserver<BaseResult<BaseDataBean>>(AppHolder.getApp(), false){
            override fun next(result: BaseResult<BaseDataBean>) {
                // A non-zero code, or a zero code with null data, stores nothing, and the message
                // is logged either way.
                if(result.codeIsZero()&&result.data!=null){
                    dealWithBaseData(result.data!!)
                }
                Logger.d("StorageDataUtils getBaseData ---- ${result.message}")
            }

            // Request failures are ignored, so storage keeps its previous content and nothing
            // retries here.
            override fun error(e: Throwable) {
            }
        },updateTime.ifEmpty { "-1" })
    }

    /**
     * A missing list starts a full refresh, but this call still returns null, and a later call
     * reads the data once the refresh has stored it. getProfessionList, getFileFormatList and
     * getSafetySupervisionRoleList follow the same rule.
     */
    fun getBusinessFieldList(): List<BusinessFieldDataBean>? {
        val data = SpUtils.getList<BusinessFieldDataBean>(AppHolder.getApp(),"sp_storage_business_field")
        if (data == null) {
            fetchBaseData(true)
        }
        return data
    }

    /**
     * Returns the two-level tree built in dealWithBaseData, not the raw job list.
     */
    fun getProfessionList(): List<ProfessionBean>? {
        val data = SpUtils.getList<ProfessionBean>(AppHolder.getApp(),"sp_storage_profession")
        if (data == null) {
            fetchBaseData(true)
        }
        return data
    }

    fun getFileFormatList(): List<FileFormatBean>? {
        val data = SpUtils.getList<FileFormatBean>(AppHolder.getApp(),"sp_storage_fileformat")
        if (data == null) {
            fetchBaseData(true)
        }
        return data
    }

    fun getSafetySupervisionRoleList(): List<SafetySupervisionRoleDataBean>? {
        val data = SpUtils.getList<SafetySupervisionRoleDataBean>(AppHolder.getApp(),"sp_storage_safety_supervision_roletype")
        if (data == null) {
            fetchBaseData(true)
        }
        return data
    }

    /**
     * A missing list yields an empty list rather than null, so callers cannot tell missing data
     * from an empty list.
     */
    fun getPriceTypeList(): List<PriceTypeDataBean> {
        val data = SpUtils.getList<PriceTypeDataBean>(AppHolder.getApp(),"sp_storage_price_type")
        if (data == null) {
            fetchBaseData(true)
        }
        return data ?: ArrayList()
    }

    /**
     * Stored with putObject, so it is read back as one object and cast; a null read starts a full
     * refresh.
     */
    fun getReportTypeData(): ReportTypeDataBean? {
        val data = SpUtils.getObject(
            AppHolder.getApp(),
            "sp_storage_report_type_data"
        ) as ReportTypeDataBean?

        if (data == null) {
            fetchBaseData(true)
        }
        return data
    }

    /**
     * Read-only: no request is made, and a missing entry gives a new empty list.
     */
    fun getSearchHistory(): MutableList<String> {

        return SpUtils.getList<String>(AppHolder.getApp(),"sp_search_history") ?: ArrayList()
    }

    fun getLawSearchHistory(): MutableList<String> {

        return SpUtils.getList<String>(AppHolder.getApp(),"sp_law_search_history") ?: ArrayList()
    }

    // Returns the cached list; when nothing is cached, the list is requested and stored by the observer.
    fun getHotSearchList(): List<SearchHotBean> {

        // The ObjectRef is shared with SearchHotObserver, so its next writes into the same holder
        // that this method reads.
        val data = Ref.ObjectRef<List<SearchHotBean>?>()
        data.element = SpUtils.getList<SearchHotBean>(AppHolder.getApp(),"sp_search_hot")
        if (data.element == null) {
            // Requests with arguments "1" and "10" only when nothing is stored.
            RetrofitApis.getSearchHotList(
                "1",
                "10",SearchHotObserver(data,AppHolder.getApp(),false)
            )
        }
        // If the reply arrives after this line, the caller gets an empty list and the copy stored
        // by the observer serves later calls.
        return data.element ?: ArrayList()
    }

}
