/*
 * Implements the video screenshot save callback with a body that ignores both the success flag and
 * the file, and shares one instance through the companion.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener
import java.io.File

class NoOpFileResultListener : GSYVideoShotSaveListener {
    override fun result(success: Boolean, file: File?) {
        // no-op
    }

    companion object {
        val instance = NoOpFileResultListener()
    }
}
