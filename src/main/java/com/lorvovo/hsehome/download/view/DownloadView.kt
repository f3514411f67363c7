/*
 * Lets the download presenter ask the screen to redraw a single list row.
 */
package com.lorvovo.hsehome.download.view

interface DownloadView {
    fun refreshItem(position: Int)
}
