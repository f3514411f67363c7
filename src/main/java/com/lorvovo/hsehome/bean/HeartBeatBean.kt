package com.lorvovo.hsehome.bean

import java.io.Serializable

/**
 * Heartbeat data with a device key, expiry values and a device huid; user_tag is nullable.
 */
data class HeartBeatBean(val device_key: String,
                    val key_expired_time: Int,
                    val device_expired: Int,
                    val device_huid: Int,
                    val user_tag: UserTagUMeng?) : Serializable
