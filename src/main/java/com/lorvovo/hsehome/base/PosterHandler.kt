/*
 * A single Handler bound to the main looper, so work posted through PosterHandler.instance runs on
 * the main thread; @JvmStatic gives Java callers a static getInstance().
 */
package com.lorvovo.hsehome.base

import android.os.Handler
import android.os.Looper

class PosterHandler private constructor() : Handler(Looper.getMainLooper()) {


    private object SingletonHolder {
        val instance = PosterHandler()
    }

    companion object {
        @JvmStatic
        val instance: PosterHandler by lazy {
            SingletonHolder.instance
        }
    }

}
