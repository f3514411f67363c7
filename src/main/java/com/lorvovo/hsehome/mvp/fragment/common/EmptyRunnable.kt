/*
 * A shared no-op Runnable for callbacks that must do nothing.
 */
package com.lorvovo.hsehome.mvp.fragment.common

internal object EmptyRunnable : Runnable {
    override fun run() {
    }
}
