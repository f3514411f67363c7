/*
 * Callback reporting whether a selected file passed checking, with its path and info.
 */
package com.lorvovo.hsehome.mvp.callback

import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo

interface FileCheckView {
    fun onFileChecked(isValid: Boolean, selFilePath: String, data: FileInfo)
}
