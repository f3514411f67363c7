/*
 * Holds one file entry that Gson fills from the JSON keys named in @SerializedName; the file size
 * is kept as a String, and defaults cover any absent key.
 */
package com.lorvovo.hsehome.mvp.fragment.service.bean

import com.google.gson.annotations.SerializedName

data class FileList (
	@SerializedName("csr_file_id")
	var csrFileId: String = "",
	@SerializedName("csr_file_name")
	var csrFileName: String = "",
	@SerializedName("csr_file_size")
	var csrFileSize: String = "",
	@SerializedName("csr_file_url")
	var csrFileUrl: String = "",
	@SerializedName("csr_id")
	var csrId: Int = 0,
	@SerializedName("csrf_id")
	var csrfId: Int = 0
)
