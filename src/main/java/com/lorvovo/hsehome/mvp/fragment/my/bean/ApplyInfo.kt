/*
 * Application details with content text, reason strings and AnnexFile attachments, each defaulting
 * to empty when absent.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApplyInfo (@SerializedName("content") var content:String = "" //说明
                      ,@SerializedName("reason") var reason:List<String> = emptyList() //理由
                      ,@SerializedName("annex") var annex:List<AnnexFile> = emptyList()) : Serializable //附件
