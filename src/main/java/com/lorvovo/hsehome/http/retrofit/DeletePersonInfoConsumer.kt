/*
 * An RxJava consumer that calls UserUtils.refreshSessionInfo after a delete-person-info response
 * arrives.
 */
package com.lorvovo.hsehome.http.retrofit

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import io.reactivex.functions.Consumer

internal object DeletePersonInfoConsumer : Consumer<BaseResult<Any>> {
    /**
     * The result's contents are not read.
     */
    override fun accept(result: BaseResult<Any>) {
        UserUtils.refreshSessionInfo()
    }
}
