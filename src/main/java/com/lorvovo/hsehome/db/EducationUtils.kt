package com.lorvovo.hsehome.db

import com.lorvovo.hsehome.bean.EducationDataBean
import com.lorvovo.hsehome.util.AppHolder

object EducationUtils {
    @JvmStatic
    fun getIdByName(str: String): String {
        // Falls back to "5" when no stored entry has this name.
        return SpUtils.getList<EducationDataBean>(AppHolder.getApp(), "sp_storage_education")!!.firstOrNull {
            it.name == str
        }?.let { "${it.huelvId}" } ?: "5"
    }
    @JvmStatic
    fun getNameById(level: String): String {
        // Falls back to "其他" when the matching entry's name is null or no entry matches,
        // as above.
        return "${SpUtils.getList<EducationDataBean>(AppHolder.getApp(), "sp_storage_education")!!.firstOrNull {
            "${it.huelvId}" == level
        }?.name?:"其他"}"
    }

}
