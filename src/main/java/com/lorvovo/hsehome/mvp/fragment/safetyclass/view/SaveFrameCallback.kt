/*
 * Ignores the outcome of a video frame save, whether it succeeds or fails.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener

import java.io.File

object SaveFrameCallback : GSYVideoShotSaveListener {
    override fun result(success:Boolean, file :File?) {}
}
