/*
 * An RxJava consumer that calls UserUtils.refreshSessionInfo after an update-user-info response
 * arrives.
 */
package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import io.reactivex.functions.Consumer

internal object UpdateUserInfoConsumer : Consumer<BaseResult<Any>> {
    /**
     * The result's contents are not read.
     */
    override fun accept(result: BaseResult<Any>) {
        UserUtils.refreshSessionInfo()
    }
}
