/*
 * Frame-save listener that ignores both the success flag and the file.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener
import java.io.File

internal object NoOpResultCallback : GSYVideoShotSaveListener {
    override fun result(success: Boolean, file: File?) {}
}
