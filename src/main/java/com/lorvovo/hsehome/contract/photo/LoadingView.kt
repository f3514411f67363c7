/*
 * View contract reporting whether photos were refreshed after an update, or that an upload failed.
 */
package com.lorvovo.hsehome.contract.photo

interface LoadingView {
    fun onPhotosUpdated(refresh: Boolean)

    fun onUploadFailed()
}
