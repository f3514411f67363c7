/*
 * This is the single callback FaceRecordPresenter invokes after a successful logout.
 */
package com.lorvovo.hsehome.mvp.fragment.face.view

interface FaceRecordView{
    fun onLogoutSuccess()
}
