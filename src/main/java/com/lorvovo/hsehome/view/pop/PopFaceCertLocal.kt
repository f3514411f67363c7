/*
 * Full-screen popup that shows the reference face photo and real name from the current session's
 * user info, along with two face-comparison notes, each led by a red asterisk. It keeps no state
 * of its own, and the close icon dismisses it.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.util.SpanUtils

import razerdp.basepopup.BasePopupWindow

import androidx.core.content.ContextCompat

/**
 *
 * <本地人脸对比弹窗>
 *
 */
class PopFaceCertLocal : BasePopupWindow {

    constructor(context: Context) : super(context) {

        setPopupWindowFullScreen(true)

        // With no session or no user info this is null, so the name text becomes null and the icon
        // loader receives a null URL.
        val sessionInfo = UserUtils.getSessionInfo()?.userInfo

        val tvName = findViewById(R.id.tvName) as TextView
        tvName.text = sessionInfo?.userFaceCheckReferRealname

        val ivIcon = findViewById(R.id.ivIcon) as ImageView
        ivIcon.loadHeadIconOss(sessionInfo?.userFaceCheckReferImFageUrl)

        val tvInfo = findViewById(R.id.tvInfo) as TextView

        // Both notes are built the same way: an asterisk, a colour call, then the note text. The
        // first note ends with two newlines so that a blank line separates the notes.
        val builder = SpanUtils()
        builder.append("*")
        builder.setForegroundColor(ContextCompat.getColor(context, R.color.standard_warning_red))
        builder.append("请在检测时对准人脸，确保为本人，且面部图像完整、清晰；\n\n")
        builder.append("*")
        builder.setForegroundColor(ContextCompat.getColor(context, R.color.standard_warning_red))
        builder.append("请确保原照片同示例照片，如发现非本人、不完整清晰、头顶未朝上，请联系您的上级主管更换；")

        // create() turns the appended pieces and their colour settings into the styled text shown
        // in tvInfo.
        tvInfo.text = builder.create()
    }

    override fun getClickToDismissView(): View {
        return findViewById(R.id.ivClose)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_face_cert_local)
    }

    override fun initShowAnimation(): Animation {
        return defaultAlphaAnimation
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }
}
