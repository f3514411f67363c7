/*
 * Single callback asking the implementer to refresh its content.
 */
package com.lorvovo.hsehome.balance

interface RefreshListener {
    fun onRefresh()
}
