/*
 * Writes a result's data, cast to a string list, into SpUtils under the file-format key; its
 * function type lets an instance be passed straight to Anko's doAsync.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.util.AppHolder
import org.jetbrains.anko.AnkoAsyncContext

// 后台线程中缓存文件格式列表
internal class FileFormatCacheTask(private val result: BaseResult<*>) : (AnkoAsyncContext<Any>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<Any>) {
        SpUtils.putList(AppHolder.getApp(), "sp_storage_fileformat", (result.data as List<String>))
    }
}
