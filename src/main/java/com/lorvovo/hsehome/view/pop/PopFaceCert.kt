/*
 * Full-screen popup that reports a face-certificate check. The constructor fills the views from
 * the optional bean, reads the status text aloud through TtsSpeaker, and starts a Timer that
 * closes the popup 1.5 seconds later. onDismiss cancels that timer and stops speech, so both
 * fields set in the constructor are released whether the popup is closed by the close icon or by
 * the timer.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.FaceCertBean
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.speech.TtsSpeaker

import razerdp.basepopup.BasePopupWindow

import java.util.Timer
import java.util.TimerTask

import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.textColor

/**
 *
 * <人脸识别结果弹窗>
 *
 */
class PopFaceCert : BasePopupWindow {
    constructor(context: Context, faceCertBean: FaceCertBean?) : super(context) {

        val ivStatus = findViewById(R.id.ivStatus) as ImageView
        val tvCheckStatus = findViewById(R.id.tvCheckStatus) as TextView
        val tvName = findViewById(R.id.tvName) as TextView
        val llPass = findViewById(R.id.llPass) as LinearLayout
        val tvIdSn = findViewById(R.id.tvIdSn) as TextView
        val tvIdDate = findViewById(R.id.tvIdDate) as TextView

        setPopupWindowFullScreen(true)

        // A missing bean and a certActive of 0 both take the failure branch; any other certActive
        // value counts as a valid certificate. The success branch leaves tvCheckStatus unchanged,
        // so the text spoken in that case comes from the layout.
        if (faceCertBean == null || faceCertBean.certActive == 0) {
            ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_check_failed))
            tvCheckStatus.text = context.getString(R.string.check_not_pass)

            tvName.text = context.getString(R.string.cert_not_found)
            tvName.textColor = ContextCompat.getColor(context, R.color.standard_warning_red)

        } else {
            tvName.text = faceCertBean.certUsername
            llPass.visibility = View.VISIBLE
            tvIdSn.text = faceCertBean.certName
            tvIdDate.text = "有效期：${DateUtils.formatDateOnly(faceCertBean.certExpireAt)}"
        }

        mSystemTTSUtil = TtsSpeaker.getInstance(context)
        mSystemTTSUtil?.speak(tvCheckStatus.text.toString())

        // Close the popup automatically after 1.5 seconds
        mTimer = Timer()
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread, so the dismissal is posted to
                // the UI thread.
                context.runOnUiThread { dismissWithOutAnima() }
            }
        }, 1500)
    }


    override fun getClickToDismissView(): View {
        return findViewById(R.id.ivClose)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_face_cert)
    }

    override fun initShowAnimation(): Animation {
        return defaultAlphaAnimation
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun onDismiss() {
        super.onDismiss()

        // Cancelling here stops a pending auto-close if the user closed the popup first, and
        // nulling the field lets a later dismiss skip it.
        mTimer?.cancel()
        mTimer = null

        mSystemTTSUtil?.stop()
    }

    private var mSystemTTSUtil: TtsSpeaker? = null

    private var mTimer: Timer? = null

}
