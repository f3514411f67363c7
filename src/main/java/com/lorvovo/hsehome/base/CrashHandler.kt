/*
 * Sends crashes to one CrashListener, set through install, which builds the single CrashHandler on
 * first use. After install, the listener hears both exceptions thrown while the main thread
 * dispatches messages and uncaught exceptions from any thread. The listener is read from its field
 * at crash time, so each later install replaces who is told.
 */
package com.lorvovo.hsehome.base

import android.os.Handler
import android.os.Looper

class CrashHandler private constructor() {

  private var crashListener: CrashListener? = null

  interface CrashListener {
    fun uncaughtException(t: Thread, throwable: Throwable)
  }

  private fun installCrashListener(crashHandler: CrashListener?) {
    crashListener = crashHandler
    // Keeps the main looper running after an exception escapes it
    Handler(Looper.getMainLooper()).post {
      while (true) {
        try {
          // This runs inside a posted message, so the nested loop takes over dispatch on the main
          // thread; when a message throws, the catch reports it and the while enters the loop
          // again.
          Looper.loop()
        } catch (exception: Throwable) {
          crashListener?.uncaughtException(Looper.getMainLooper().thread, exception)
        }
      }
    }

    Thread.setDefaultUncaughtExceptionHandler { t, throwable ->
      crashListener?.uncaughtException(t, throwable)
    }
  }

  companion object {

    private var instance: CrashHandler? = null

    private fun getOrCreateInstance(): CrashHandler {
      if (instance == null) {
        synchronized(CrashHandler::class.java) {
          if (instance == null) {
            instance = CrashHandler()
          }
        }
      }
      return instance!! //单例
    }

    fun install(crashHandler: CrashListener) {
      getOrCreateInstance().installCrashListener(crashHandler)
    }
  }

}
