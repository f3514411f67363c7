/*
 * Gson fills this count from the nocheck_document_count JSON key, and it stays zero when the key
 * is absent.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class NoCheckDocumentCountBean(
    @SerializedName("nocheck_document_count")
    var nocheckDocumentCount: Int = 0
)
