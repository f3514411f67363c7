/*
 * Single callback that receives the path of a file once one has been picked.
 */
package com.lorvovo.hsehome.balance

interface FilePickedListener {
    fun onFilePicked(path : String)
}
