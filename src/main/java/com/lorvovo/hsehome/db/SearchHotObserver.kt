/*
 * Handles the hot-search reply: on a zero result code it puts the items into the reference shared
 * by the caller and saves them under "sp_search_hot", so later reads find them in storage.
 */
package com.lorvovo.hsehome.db

import android.content.Context
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchHotBean
import com.lorvovo.hsehome.util.AppUtils
import kotlin.jvm.internal.Ref

class SearchHotObserver(
    private val  ref: Ref.ObjectRef<List<SearchHotBean>?>,
    context: Context,
    boolean: Boolean,
) : MyObserver<BaseResult<BaseResultItems<List<SearchHotBean>>>>(context, boolean) {
    override fun next(result: BaseResult<BaseResultItems<List<SearchHotBean>>>) {
        if (result.codeIsZero()) {
            ref.element = result.data.items
            SpUtils.putList(
                AppHolder.getApp(),
                "sp_search_hot",
                result.data.items
            )
        }
    }
    /**
     * Errors leave both the shared reference and storage untouched.
     */
    override fun error(e: Throwable) {

    }
}
