/*
 * Single callback that shows a message string.
 */
package com.lorvovo.hsehome.presenter.view.zone

interface ZoneMessageView {

    fun showMessage(message: String)
}
