/*
 * Work meant for Anko's doAsync: it saves a result's data to preferences under the page key and
 * removes the separate home-data entry.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.db.SpUtils
import java.io.Serializable
import org.jetbrains.anko.AnkoAsyncContext

internal class SafetyClassPageCacheTask(private val result: BaseResult<*>) : Function1<AnkoAsyncContext<Any>, Unit> {
    override fun invoke(it: AnkoAsyncContext<Any>) {
        // The cast throws ClassCastException when data is not Serializable; a null value passes
        // through.
        SpUtils.putObject(AppHolder.getApp().applicationContext, "sp_app_safety_class_page_data", result.data as Serializable?)
        SpUtils.remove("sp_app_safety_class_home_data")
    }

}
