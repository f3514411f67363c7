/*
 * View contract that pairs a refresh request with a picked-file path callback, which arrive
 * separately.
 */
package com.lorvovo.hsehome.balance

interface FilePickedView {
    fun onRefresh()
    fun onFilePicked(path: String)
}
