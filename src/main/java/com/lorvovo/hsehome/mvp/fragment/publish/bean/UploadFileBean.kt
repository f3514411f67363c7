package com.lorvovo.hsehome.mvp.fragment.publish.bean

import com.lorvovo.hsehome.bean.PostFileResult
import java.io.Serializable

/**
 * A file picked for upload to a form: the local file and, once the upload answered, the server's
 * result (null until then). Lists of it are handed between fragments in a Bundle.
 */
class UploadFileBean : Serializable {
    var fileName: String = ""
    var filePath: String = ""
    var fileSize: String = ""
    var fileSizeStr: String = ""
    var iconUrl: String = ""
    var postFileResult: PostFileResult? = null
}
