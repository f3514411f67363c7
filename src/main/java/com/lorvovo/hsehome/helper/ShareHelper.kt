/*
 * Turns the label of a tapped share button into an EventBus event whose code selects the share
 * target, with the content as payload. The label is compared against five string resources from
 * the application context, so it must be the exact localized text; any other label is only logged.
 */
package com.lorvovo.hsehome.helper

import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.AppContextHolder
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.util.EventBus

object ShareHelper {
    fun shareByButton(shareButtonString: String, shareContent: String?) {
        if (shareContent.isNullOrEmpty()) {
            return
        }
        val instance = AppContextHolder

        // The first matching branch wins; for example, a label equal to R.string.qq posts code
        // 2003.
        when (shareButtonString) {
            instance.appContext.getString(R.string.wx) -> {
                EventBus.post(EventMessage(2001, shareContent))
            }
            instance.appContext.getString(R.string.penyouquan) -> {
                EventBus.post(EventMessage(2002, shareContent))
            }
            instance.appContext.getString(R.string.qq) -> {
                EventBus.post(EventMessage(2003, shareContent))
            }
            instance.appContext.getString(R.string.qq_zone) -> {
                EventBus.post(EventMessage(2004, shareContent))
            }
            instance.appContext.getString(R.string.wb) -> {
                EventBus.post(EventMessage(2005, shareContent))
            }
            else -> {
                Logger.d("不是基本分享，不能统一处理")
            }
        }
    }
}
