package com.lorvovo.hsehome.mvp.callback

import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo

interface FileCheckView {
    fun onUploadResult(success: Boolean, message: String, fileInfo: FileInfo)
}
