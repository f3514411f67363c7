/*
 * Attachment metadata that Gson reads from snake_case keys. Every property has a default, so keys
 * missing from the JSON keep an empty string or zero.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AnnexFile(@SerializedName("rfs_object") var rfsObject:String = ""
                     ,@SerializedName("file_ext") var fileExt:String = ""
                     ,@SerializedName("file_save_name") var fileSaveName:String = ""
                     ,@SerializedName("file_size") var fileSize:Int = 0
                     ,@SerializedName("type_thumb_url") var typeThumbUrl:String = "") : Serializable
