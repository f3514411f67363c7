/*
 * Serializable pair holding a picture's type string and file path.
 */
package com.lorvovo.hsehome.mvp.activity.bean

import java.io.Serializable

data class SharePicture(var type: String="",
                        var filePath: String ="") : Serializable
