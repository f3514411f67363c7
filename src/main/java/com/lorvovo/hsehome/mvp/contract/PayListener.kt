/*
 * Payment callback interface with an integer status, a cancel event and a finish event.
 */
package com.lorvovo.hsehome.mvp.contract

interface PayListener {

    abstract fun onPayStatus(status: Int)

    fun onPayCancel()

    fun onPayFinish()
}
