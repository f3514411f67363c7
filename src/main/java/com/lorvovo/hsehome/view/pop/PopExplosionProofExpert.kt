/*
 * Shows an expert's card with photo, name, title and description taken from the given bean, plus a
 * link to that expert's information page. The link posts a StartFragmentEvent carrying a
 * SaferInformationFragment over the event bus and closes the popup without animation; the close
 * icon also closes it without animation.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExlposionProofExpertBean
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus
import razerdp.basepopup.BasePopupWindow

class PopExplosionProofExpert(context: Context, data: ExlposionProofExpertBean) : BasePopupWindow(context) {

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_explosion_proof_expert)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.llContanier)
    }

    override fun getClickToDismissView(): View {
        return findViewById(R.id.ivClose)
    }

    override fun initShowAnimation(): Animation {
        return getDefaultScaleAnimation()
    }

    init {
        setPopupWindowFullScreen(true)
        val ivIcon = findViewById(R.id.ivIcon) as ImageView
        // The heeFileUrlQ image is preferred; heeFileUrl is used only when it is null or empty.
        if (data.heeFileUrlQ.isNullOrEmpty()) {
            ivIcon.loadOss(data.heeFileUrl)
        } else
            ivIcon.loadOss(data.heeFileUrlQ)
        (findViewById(R.id.tvName) as TextView).text = data.showname
        (findViewById(R.id.tvPost) as TextView).text = data.heeTitle
        (findViewById(R.id.tvDes) as TextView).text = if (data.heeIntro.isNullOrEmpty())
            // Same fallback for the text: personalBrief is shown only when heeIntro is null or
            // empty.
            data.personalBrief
        else
            data.heeIntro
        findViewById(R.id.tvCheck).setOnClick {
            // Opening the page is left to whatever subscribes to StartFragmentEvent; the popup
            // only posts the fragment built for heeHuid.
            EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(data.heeHuid, true)))
            dismissWithOutAnima()
        }
        findViewById(R.id.ivClose).setOnClickListener {
            dismissWithOutAnima()
        }
    }

    override fun onBeforeDismiss(): Boolean {
        return false
    }
}
