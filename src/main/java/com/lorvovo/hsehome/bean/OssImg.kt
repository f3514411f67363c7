/*
 * Wraps one image URL string in a Java-serializable value object.
 */
package com.lorvovo.hsehome.bean

import java.io.Serializable

data class OssImg(val imgUrl: String) : Serializable
