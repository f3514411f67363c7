/*
 * Holds the given Context only through a weak reference, so this object alone does not keep it
 * reachable.
 */
package com.lorvovo.hsehome.base.mvp

import android.content.Context
import java.lang.ref.Reference
import java.lang.ref.WeakReference

/**
 * @description 持有Context的弱引用
 */
abstract class WeakContextHolder(context: Context) {
    private val contextRef: Reference<Context>? = WeakReference(context)

}
