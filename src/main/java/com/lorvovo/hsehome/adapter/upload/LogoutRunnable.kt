/*
 * Logs the user out through UserUtils, then refreshes session info.
 */
package com.lorvovo.hsehome.adapter.upload

import com.lorvovo.hsehome.db.UserUtils

internal object LogoutRunnable : Runnable {
    override fun run() {
        UserUtils.logOut()
        UserUtils.refreshSessionInfo()
    }
}
