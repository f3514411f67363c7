/*
 * These are the callbacks FaceCheckPresenter uses to show a matched person, a recognition failure
 * or a finished logout.
 */
package com.lorvovo.hsehome.mvp.fragment.face.view

import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment

interface FaceCheckView{
    fun showPersonInfo(bean: FaceCheckFragment.FaceCheckUploadResult)
    fun showRecognitionError()
    fun onLogoutSuccess()
}
