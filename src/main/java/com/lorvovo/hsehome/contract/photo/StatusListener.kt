/*
 * Single callback reporting an update result as a boolean flag.
 */
package com.lorvovo.hsehome.contract.photo

interface StatusListener{
    fun onUpdateResult(flag : Boolean)
}
