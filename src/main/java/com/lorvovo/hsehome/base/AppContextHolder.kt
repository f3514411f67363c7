/*
 * Keeps a weak reference to the Context passed to init and returns that context's application
 * context from appContext; reading appContext before init throws IllegalArgumentException from
 * requireNotNull.
 */
package com.lorvovo.hsehome.base

import android.content.Context
import java.lang.ref.WeakReference

internal object AppContextHolder {

  private var mWeakReferenceContext: WeakReference<Context>? = null

  fun init(ctx: Context) {
    mWeakReferenceContext = WeakReference(ctx);
  }

  val appContext: Context get() {
    requireNotNull(mWeakReferenceContext) { "Initialize BaseUtils with invoke init()" }
    return mWeakReferenceContext!!.get()!!.applicationContext
  }
}
