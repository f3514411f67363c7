/*
 * Implemented by screens that can reload their content on request.
 */
package com.lorvovo.hsehome.presenter.view

interface RetryView {
    fun onReload()
}
