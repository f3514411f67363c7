/*
 * Mutable, Serializable record of one photo, with defaults for every field and no JSON name
 * mappings.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import java.io.Serializable

data class PhotoRecordBean(
    var type:Int=0,

    var path:String="",
    var recordTime: String ="",// 记录时间

    var fileId:String="",
    var faceRecognitionRecord:Float=0F,
):Serializable
