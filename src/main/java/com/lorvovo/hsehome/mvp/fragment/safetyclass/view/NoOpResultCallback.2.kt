package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import java.io.File

/**
 * Discards the success flag and the file, for callers that need no outcome.
 */
private object NoOpResultCallback : com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener {
    override fun result(success: Boolean, file: File?) {}
}
