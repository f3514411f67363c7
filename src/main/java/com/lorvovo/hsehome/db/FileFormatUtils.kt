/*
 * Maps file-format type ids and verification codes to images for display. getFormatIconUrl finds
 * the format entry with a matching id in the list from StorageDataUtils and returns its third icon
 * entry. getAttestIcon maps a verification code to a drawable resource.
 */
package com.lorvovo.hsehome.db

import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R

object FileFormatUtils {

    @JvmStatic
    fun getFormatIconUrl(type: String): String {
//        1: PPT, 3: 试题, 4: 视频, 6: Word, 7: Excel, 8: 压缩包
        val format =  StorageDataUtils.getFileFormatList()?.firstOrNull { it.id == type }
        // Returns a message string instead of a URL when there is no icon list or it has fewer
        // than three entries.
        return if(format?.icon==null||(format.icon?.size ?: 0)<3) {
            Logger.e("getFormatIconUrl没有获取到到图片")
            return "getFormatIconUrl没有获取到到图片"
        }else {
            // Every branch returns icon[2] when it is non-null. The type only picks the fallback
            // URL used when that element is null, so type "4" with a null icon[2] gets the video
            // fallback.
            when (type) {
                "1" -> {
                    format.icon?.get(2) ?: "https://s1.files.example/icon/product_theme_pic_ppt.jpg"
                }
                "2" -> {
                    format.icon?.get(2) ?: "https://s1.files.example/icon/product_theme_pic_ecourse.jpg"
                }
                "3" -> {
                    format.icon?.get(2) ?: "https://s1.files.example/icon/product_theme_pic_test.jpg"
                }
                "4" -> {
                    format.icon?.get(2) ?: "https://s1.files.example/icon/product_theme_pic_video.jpg"
                }
                "6" -> {
                    format.icon?.get(2) ?: "https://s1.files.example/icon/product_theme_pic_word.jpg"
                }
                "7" -> {
                    format.icon?.get(2) ?: "https://s1.files.example/icon/product_theme_pic_execl.jpg"
                }
                "8" -> {
                    format.icon?.get(2) ?: "https://s1.files.example/icon/product_theme_pic_compressed.jpg"
                }

                else -> {
                    format.icon?.get(2) ?: "https://s1.files.example/icon/product_theme_pic_other.jpg"
                }
            }
        }
    }
    @JvmStatic
    fun getAttestIcon(verifyCode: String): Int {
        // Codes other than the four listed, including unexpected casing, map to the shape_trans
        // drawable.
        return when(verifyCode){
            "REALNAME" -> R.drawable.user_attest_personal
            "REAL" -> R.drawable.company_enterprise_attest
            "HSE" -> R.drawable.company_agency_attest
            "EXPERT" -> R.drawable.user_attest_expert
            else -> R.drawable.shape_trans
        }
    }
}
