/*
 * Announcement record that Gson maps from snake_case JSON keys. It is Serializable, so it can be
 * written with Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * create_time and update_time are kept as raw Int values without conversion. Every property
 * defaults to empty or zero, so absent keys leave those values.
 */
data class AnnouncementBean(@SerializedName("announce_content") var announceContent:String = "" //公告内容
                            ,@SerializedName("announce_id") var announceId:Int = 0
                            ,@SerializedName("announce_title") var announceTitle:String = ""
                            ,@SerializedName("create_huid") var createHuid:Int = 0 //创建人HUID
                            ,@SerializedName("create_time") var createTime:Int = 0
                            ,@SerializedName("read_num") var readNum:Int = 0
                            ,@SerializedName("update_time") var updateTime:Int = 0
                            ,@SerializedName("zone_id") var zoneId:Int = 0) : Serializable
