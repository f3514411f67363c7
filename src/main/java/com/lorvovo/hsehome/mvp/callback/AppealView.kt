/*
 * Callback that tells a view whether an appeal request succeeded.
 */
package com.lorvovo.hsehome.mvp.callback

interface AppealView {
    fun onAppealResult(success: Boolean)
}
