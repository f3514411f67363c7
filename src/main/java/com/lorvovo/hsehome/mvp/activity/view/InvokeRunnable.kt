/*
 * run delegates straight to the stored lambda, propagating anything it throws.
 */
package com.lorvovo.hsehome.mvp.activity.view

/** 将无参函数包装为 [Runnable]。 */
internal class InvokeRunnable(
    private val action: () -> Unit
) : Runnable {
    override fun run() {
        action()
    }
}
