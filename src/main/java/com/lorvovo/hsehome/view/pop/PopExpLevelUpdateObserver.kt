package com.lorvovo.hsehome.view.pop

import android.content.Context
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver

// The server's reply to the level update is not used
class PopExpLevelUpdateObserver(context: Context?, flag: Boolean) : MyObserver<BaseResult<Any>>(context, flag) {
    /**
     * Errors are ignored too, so a failed update shows nothing.
     */
    override fun next(result: BaseResult<Any>) {
    }

    override fun error(e: Throwable) {
    }
}
