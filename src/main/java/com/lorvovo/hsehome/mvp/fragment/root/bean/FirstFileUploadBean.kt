/*
 * Pairs a file path with a type code meant to match IMAGE, VIDEO or FILE; the initial 0 matches
 * none.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import java.io.Serializable

class FirstFileUploadBean : Serializable {
    var filePath: String? = null
    var type: Int = 0//1/图片2/视频3/文件

    companion object {
        const val IMAGE = 1
        const val VIDEO = 2
        const val FILE = 3
    }
}
