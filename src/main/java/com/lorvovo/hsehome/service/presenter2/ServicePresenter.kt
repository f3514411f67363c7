/*
 * Presenter for the service page: loadByTag sends the stored update time with its request, writes
 * any non-empty sections of the reply to local storage through SpUtils, and then shows the view
 * the data read back from that storage rather than the raw reply. The key "sp_sevice_update_time"
 * links both directions, since cacheServiceBean sets it and loadByTag sends it. When the request
 * fails, cached sections are shown if any exist. loadDetail is separate and maps the result code
 * of a specialist application call to the view's loading flag or a toast.
 */
package com.lorvovo.hsehome.service.presenter2

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.service.presenter.ServiceDetailPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.service.bean.Expert
import com.lorvovo.hsehome.mvp.fragment.service.bean.OfficialServiceRequest
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBean
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBoard
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppHolder

class ServicePresenter(context: Context) : ServiceDetailPresenter(context) {

    /**
     * 在线更新时 缓存服务页面数据,一次性记录更新时间 标志
     */
    private fun cacheServiceBean(bean: ServiceBean) {
        bean.apply {
            // The nested when comes down to one rule: the update time is stored as -1 only when
            // all three lists are null or empty, otherwise totalUpdateTime is stored. For example,
            // no experts, two boards and no requests still store totalUpdateTime, while -1 makes
            // the next loadByTag send the same value as when the key was never written.
            when {
                expert.isNullOrEmpty() -> {
                    when {
                        serviceBoard.isNullOrEmpty() -> {
                            when {
                                officialServiceRequest.isNullOrEmpty() -> {
                                    SpUtils.putInt(
                                        AppHolder.getApp(),
                                        "sp_sevice_update_time",
                                        -1
                                    )
                                }
                                else -> {
                                    SpUtils.putInt(
                                        AppHolder.getApp(),
                                        "sp_sevice_update_time",
                                        totalUpdateTime
                                    )
                                }
                            }
                        }
                        else -> {
                            SpUtils.putInt(
                                AppHolder.getApp(),
                                "sp_sevice_update_time",
                                totalUpdateTime
                            )
                        }
                    }
                }
                else -> {
                    SpUtils.putInt(
                        AppHolder.getApp(),
                        "sp_sevice_update_time",
                        totalUpdateTime
                    )
                }
            }
            // Each section is written only when non-empty, so an empty or null section leaves the
            // earlier cached list and count in place, and readCachedServiceBean can return an
            // older list for it next to fresh ones.
            if (!expert.isNullOrEmpty()) {
                SpUtils.putList(
                    AppHolder.getApp(),
                    "sp_service_expert",
                    expert
                )
                SpUtils.putInt(
                    AppHolder.getApp(),
                    "sp_service_expert_count",
                    expertCount
                )
            }
            if (!serviceBoard.isNullOrEmpty()) {
                SpUtils.putList(
                    AppHolder.getApp(),
                    "sp_service_board",
                    serviceBoard
                )
                SpUtils.putInt(
                    AppHolder.getApp(),
                    "sp_service_board_count",
                    serviceBoardCount
                )
            }
            if (!officialServiceRequest.isNullOrEmpty()) {
                SpUtils.putList(
                    AppHolder.getApp(),
                    "sp_service_official_service_request",
                    officialServiceRequest
                )
                SpUtils.putInt(
                    AppHolder.getApp(),
                    "sp_service_official_service_request_count",
                    officialServiceRequestCount
                )
            }
        }
    }

    /**
     * 在线读取本地缓存服务页面数据  逐个字段读取
     */
    private fun readCachedServiceBean(): ServiceBean {

        // A missing list falls back to an empty list, so callers can test isEmpty without null
        // checks.
        val expert: List<Expert> =
            SpUtils.getList(
                AppHolder.getApp(),
                "sp_service_expert"
            )
                ?: emptyList()

        val serviceBoard: List<ServiceBoard> =
            SpUtils.getList(
                AppHolder.getApp(),
                "sp_service_board"
            )
                ?: emptyList()
        val officialServiceRequest: List<OfficialServiceRequest> =
            SpUtils.getList(
                AppHolder.getApp(),
                "sp_service_official_service_request"
            )
                ?: emptyList()
        // Counts come from their own keys with default 0 and are not derived from list sizes, so a
        // count can differ from its cached list's length.
        val expertCount =
            SpUtils.getInt(AppHolder.getApp(), "sp_service_expert_count", 0)
        val serviceBoardCount =
            SpUtils.getInt(AppHolder.getApp(), "sp_service_board_count", 0)
        val officialServiceRequestCount =
            SpUtils.getInt(
                AppHolder.getApp(),
                "sp_service_official_service_request_count",
                0
            )



        return ServiceBean(
            expert = expert, expertCount = expertCount,
            officialServiceRequest = officialServiceRequest,
            officialServiceRequestCount = officialServiceRequestCount,
            serviceBoard = serviceBoard, serviceBoardCount = serviceBoardCount
        )
    }

    override fun loadDetail() {

        RetrofitApis.specialistApply(object : MyObserver<BaseResult<Any>>(contextRef?.get(), true) {
            override fun next(result: BaseResult<Any>) {
                // Code "0" clears the loading flag, codes PH150013 and PH150014 both set it, and
                // any other code only shows the server message as a toast; failures in error() are
                // only logged.
                if (result.code == "0") {
                    view?.setLoading(false)
                } else if (result.code == "PH150013") {
                    view?.setLoading(true)
                } else if (result.code == "PH150014") {
                    view?.setLoading(true)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e.message)
            }
        })

    }

    override fun loadByTag(id: String) {


        // The update time written by cacheServiceBean goes with the request as a string, "-1" when
        // the key is absent or was last set to -1.
        RetrofitApis.getServiceData(id,
            SpUtils.getInt(AppHolder.getApp(), "sp_sevice_update_time", -1)
                .toString(),
            object : MyObserver<BaseResult<ServiceBean>>(
                contextRef?.get()
            ) {
                override fun next(result: BaseResult<ServiceBean>) {
                    // After a successful reply the view gets the cache read back after writing, so
                    // sections missing from this reply are filled from earlier cached data.
                    if (result.codeIsZero()) {

                        /*当结果有数据时才缓存缓存*/
                        cacheServiceBean(result.data)
                        /*显示缓存后的数据*/
                        view?.showServiceDetail(readCachedServiceBean())

                    } else if (result.code == "PH10000") {/*由缓存中获取数据*/

                        // With code PH10000 nothing is written and the existing cache is shown
                        // unchanged; any other non-zero code only toasts the message.
                        view?.showServiceDetail(readCachedServiceBean())
                    } else {
                        showToast(
                            result.message
                        )
                    }
                }

                // Each readCachedServiceBean call reads storage anew; the error is logged only
                // when all three cached lists are empty, otherwise cached data is shown and
                // nothing is logged.
                override fun error(e: Throwable) {

                    /*请求失败 并且 缓存中没有数据 只记录日志*/
                    if (readCachedServiceBean().officialServiceRequest.isEmpty() && readCachedServiceBean().serviceBoard.isEmpty() &&
                        readCachedServiceBean().expert.isEmpty()
                    ) {

                        Logger.e(e.message)
                    } else  /*请求失败 就直接读取缓存中的数据*/
                    {
                        view?.showServiceDetail(readCachedServiceBean())
                    }
                }
            })
    }

}
