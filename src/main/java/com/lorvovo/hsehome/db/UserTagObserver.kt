/*
 * Handles the user-tag response from the network observer. It logs the returned tags and passes
 * them to UserUtils.clearUserTags, but only when isUpdateTag is "1" and the tag array is
 * non-empty.
 */
package com.lorvovo.hsehome.db

import android.content.Context

import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.UserTagUMeng
import com.lorvovo.hsehome.http.MyObserver

class UserTagObserver(context: Context, showLoading: Boolean) : MyObserver<BaseResult<UserTagUMeng>>(context, showLoading) {
    override fun next(result: BaseResult<UserTagUMeng>) {
        Logger.d("获取tag成功" + result.data?.tags)
        if (result.data?.isUpdateTag == "1" && result.data?.tags?.isNotEmpty() == true) {
            val tags = result.data?.tags ?: arrayOf()
            UserUtils.clearUserTags(tags)
        }
    }

    /**
     * Failures are ignored, so the stored tags stay unchanged.
     */
    override fun error(e: Throwable) {
    }

}
