package com.lorvovo.hsehome.rootui.fragment.publish.view

/**
 * View of PubTalkPresenter (publish a discussion): image upload and publish results.
 */
interface PubTalkView {
    fun onImageUploaded(imgUrl: String)
    fun onUploadFail()
    fun onPublishSuccess()
    fun onPublishFail()
}
