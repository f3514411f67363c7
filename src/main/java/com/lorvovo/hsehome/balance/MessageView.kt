/*
 * Single-method view contract for showing a text message to the user.
 */
package com.lorvovo.hsehome.balance

interface MessageView {
    fun showMessage(message : String)
}
