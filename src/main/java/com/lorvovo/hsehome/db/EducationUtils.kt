package com.lorvovo.hsehome.db

import com.lorvovo.hsehome.bean.EducationDataBean
import com.lorvovo.hsehome.util.AppUtils2

object EducationUtils {
    @JvmStatic
    fun getIdByName(str: String): String {
        // first throws NoSuchElementException when no stored entry has this name.
        return SpUtils.getList<EducationDataBean>(AppUtils2.getApp(), "sp_storage_education")!!.first {
            it.name == str
        }?.let { "${it.huelvId}" } ?: "5"
    }
    @JvmStatic
    fun getNameById(level: String): String {
        // Falls back to "其他" only when the matching entry's name is null. A missing match throws,
        // as above.
        return "${SpUtils.getList<EducationDataBean>(AppUtils2.getApp(), "sp_storage_education")!!.first {
            "${it.huelvId}" == level
        }.name?:"其他"}"
    }

}
