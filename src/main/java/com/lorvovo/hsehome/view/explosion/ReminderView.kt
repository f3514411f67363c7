/*
 * Declares a single callback invoked once a reminder has been updated.
 */
package com.lorvovo.hsehome.view.explosion

interface ReminderView {
    fun onReminderUpdated()
}
