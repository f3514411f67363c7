/*
 * Shows a full-screen popup that fades in and closes from ivClose. It displays the logged-in
 * user's reference face photo beside an example image and a tip line.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.toast.loadHeadIconOss
import razerdp.basepopup.BasePopupWindow

class PopStudyFaceCertLocal(context: Context, tipContent: String, detectionImage: String) :
    BasePopupWindow(context) {
    override fun initAnimaView(): View = findViewById(R.id.popup_anima)

    override fun onCreatePopupView(): View = createPopupById(R.layout.pop_study_face_cert_local)

    override fun initShowAnimation(): Animation = defaultAlphaAnimation

    override fun getClickToDismissView(): View = findViewById(R.id.ivClose)

    init {
        setPopupWindowFullScreen(true)
        // With no session the user is null, so null is passed as the head photo URL;
        // detectionImage is parsed as a URI, and the tip is shown with a leading asterisk.
        val sessionInfo = UserUtils.getSessionInfo()
        val user = sessionInfo?.userInfo
        (findViewById(R.id.ivHeadPic) as ImageView).loadHeadIconOss(user?.userFaceCheckReferImFageUrl)

        (findViewById(R.id.ivExamplePhoto) as ImageView).setImageURI(Uri.parse(detectionImage))

        (findViewById(R.id.tvTipTwo) as TextView).text = "*$tipContent"

    }

}
