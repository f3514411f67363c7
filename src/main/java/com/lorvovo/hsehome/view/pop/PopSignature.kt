/*
 * Shows a full-screen bottom sheet where the user types a name and draws a signature, then saves
 * the drawing as a PNG and uploads it. The OK handler checks that a name is entered and that the
 * pad was touched. It then calls save and uploadPhoto in that order. The upload listener shows the
 * wait dialog on start and hides it on error, cancel or finish. On finish it passes the name and
 * result.data to OnSignatureListener and closes the popup. Taps on the title, the sheet body or
 * the pad clear the name field's focus, and losing focus hides the keyboard.
 */
package com.lorvovo.hsehome.view.pop

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.KeyboardUtils
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.LoadDialog
import com.lorvovo.hsehome.view.MyKeyValueInputView
import com.lorvovo.hsehome.view.SignatureView
import razerdp.basepopup.BasePopupWindow

class PopSignature(
    context: Activity, listener: OnSignatureListener,
    name: String? = ""
) :
    BasePopupWindow(context) {
    /**
     * Created on first use; showDialog opens it when the upload starts and disDialog closes it in
     * every ending callback.
     */
    private val mWaitDialog by lazy {
        LoadDialog(
            context,
            context.getString(R.string.uploading)
        )
    }

    /**
     * The timestamp is taken once per popup, so every save from this instance, including after a
     * re-sign, writes to the same file.
     */
    private var filePath: String =
        StoragePaths.getSignatureDir() + "signature_${System.currentTimeMillis()}.png"

    private var mListener: OnSignatureListener = listener

    /**
     * Assigned in init before any listener can run; its right text is checked before upload and
     * reported on success.
     */
    private var mkvName: MyKeyValueInputView

    override fun onCreatePopupView(): View = createPopupById(R.layout.pop_signature)
    override fun initAnimaView(): View = findViewById(R.id.popup_anima)

    override fun initShowAnimation(): Animation =
        AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)

    override fun initExitAnimation(): Animation =
        AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)

    override fun getClickToDismissView(): View = popupWindowView

    /**
     * Receives the name as it stands when the upload finishes, not when OK was pressed.
     */
    interface OnSignatureListener {
        fun onSuc(name: String, result: PostFileResult)
    }

    /**
     * The isShowing check lets onError, onRemove and onFinish call this even when the dialog is
     * not visible.
     */
    private fun disDialog() {
        if (mWaitDialog.isShowing()) {
            mWaitDialog.dismiss()
        }
    }

    private fun showDialog() {
        mWaitDialog.show()
        val dialgoMsg: String = context.getString(R.string.uploading)
        mWaitDialog.setShowMsg(dialgoMsg)
    }

    /**
     * A null path shows an error toast and uploads nothing; the OK handler always passes filePath.
     */
    private fun uploadPhoto(path: String?) {
        if (path == null) {
            showResToast(R.string.photo_path_is_wrong)
            return
        }
        UploadHelper().upload(
            context, path, "hse_hazard_sign_pic",
            object : UploadListener<BaseResult<PostFileResult>>(
                path
            ) {
                override fun onError(progress: Progress) {
                    //上传失败
                    disDialog()
                    Logger.e(progress.exception)
                    showResToast(R.string.photo_upload_fail)
                }

                override fun onProgress(progress: Progress) {      //上传中
                }

                // Hides the dialog, reports to the listener, then closes the popup, so the
                // listener runs while the popup is still open.
                override fun onFinish(result: BaseResult<PostFileResult>, progress: Progress) {
                    //上传成功
                    disDialog()
                    mListener.onSuc(mkvName.rightText, result.data)
                    dismiss()
                }

                override fun onRemove(progress: Progress) {
                    //取消上传
                    disDialog()
                }

                override fun onStart(progress: Progress) {     //开始上传
                    showDialog()
                }
            },
            null, false
        )
    }

    /**
     * Runs after the superclass constructor has inflated pop_signature, so findViewById can
     * resolve these views.
     */
    init {
        val signatureView = findViewById(R.id.signatureView) as SignatureView
        mkvName = findViewById(R.id.mkvName) as MyKeyValueInputView
        // Only a non-empty name is prefilled; null or empty leaves the field as the layout defines
        // it.
        if (name != null && name.isNotEmpty()) {
            mkvName.setRightText(name)
        }
        // The clearFocus calls below end up here, which is how tapping elsewhere hides the
        // keyboard.
        mkvName.editTextView.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboardForView(mkvName)
                }
            }
        findViewById(R.id.layTitle).setOnClickListener {
            mkvName.clearFocus()
        }
        findViewById(R.id.popup_anima).setOnClickListener {
            mkvName.clearFocus()
        }
        setPopupWindowFullScreen(true)
        findViewById(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById(R.id.tvReSignature).setOnClickListener {
            signatureView.clear()
        }
        // Starting to draw drops focus from the name field so the keyboard does not cover the pad.
        signatureView.setOnTouchDownListener(object : SignatureView
        .OnTouchDownListener {
            override fun onTouchDown() {
                mkvName.clearFocus()
            }
        })
        // The name is checked first, then the signature; either failure shows a toast and keeps
        // the popup open.
        findViewById(R.id.ivOK).setOnClickListener {
            if (mkvName.rightText == null || mkvName.rightText.isEmpty()) {
                showToast("请输入真实姓名")
                return@setOnClickListener
            }
            // An untouched pad is never saved or uploaded.
            if (signatureView.touched) {
                signatureView.save(filePath)
                uploadPhoto(filePath)
            } else {
                showToast("您还没有签名，请签名后再提交")
            }
        }
    }
}
