/*
 * Tells the user their current growth level and, when they acknowledge it, records that level as
 * read both on the server and in the locally saved session. The popup then closes without
 * animation and signals over the event bus with a code that depends on whether it was shown at
 * startup.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.anim.BackOvershootInterpolator
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.EventBus
import razerdp.basepopup.BasePopupWindow

/**
 * startup selects which event code destroyDialog posts.
 */
class PopExpLevelUpdate(context: Context?, val startup: Boolean) : BasePopupWindow(context) {

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_exp_level_update)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun getClickToDismissView(): View {
        return findViewById(R.id.tvKnow)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.dialog_enter_center).apply {
            interpolator = BackOvershootInterpolator()
        }
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.dialog_exit_center)
    }

    override fun onBeforeDismiss(): Boolean {
        return false
    }

    init {
        // Needs a saved session whose other part is set; the !! calls throw otherwise.
        val bean = UserUtils.getSessionInfo()!!
        (findViewById(R.id.tvTips) as TextView).text = "当前等级为LV${bean.other!!.growthLevel}，再接再厉！"
        findViewById(R.id.tvKnow).setOnClick {
            // The session is read again at click time, so the level sent is the one stored then.
            val bean = UserUtils.getSessionInfo()!!
            // The level goes into the JSON body as a bare number, and the reply goes to an
            // observer that ignores both result and error.
            RetrofitApis.updateUserInfo("{\"read_growth_level\":${bean.other!!.growthLevel}}", PopExpLevelUpdateObserver(AppHolder.getApp(), false))
            // Mark the current level as read in the stored session
            UserUtils.saveSessionInfo(UserUtils.getSessionInfo()?.apply {
                other?.readGrowthLevel = other!!.growthLevel
            })
            // Closes at once, then resets guideShown and posts 134 when shown at startup,
            // otherwise 133.
            dismissWithOutAnima()
            destroyDialog()
        }
    }


    private fun destroyDialog() {
        AppSettings.guideShown = false
        if (startup)
            EventBus.post(134)
        else EventBus.post(133)
    }
}
