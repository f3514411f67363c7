/*
 * Shows a full-screen popup with the opening activity picture from the session info. Tapping the
 * picture opens the activity link, and the close button just closes the popup. Both paths dismiss
 * without animation, save the activity title under sp_app_activity_title, then run destroyDialog.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.EventBus
import razerdp.basepopup.BasePopupWindow

class PopAppActivity(context: Context, val startup: Boolean) : BasePopupWindow(context) {

    init {
        setPopupWindowFullScreen(true)
        val ivPic = findViewById(R.id.ivPic)
        ivPic?.let {
            (it as ImageView).loadOss(UserUtils.getSessionInfo()?.other?.openingActivityPicUrl)
            // When the activity URL is empty, a tap does nothing.
            it.setOnClickListener {
                //跳转
                if (UserUtils.getSessionInfo()?.other?.openingActivityUrl!!.isNotEmpty()) {
                    dismissWithOutAnima()

                    // handleSchemeUrl gets the URL first. Only when it returns false is the page
                    // opened in a web view fragment through StartFragmentEvent.
                    if (!UserUtils.handleSchemeUrl(UserUtils.getSessionInfo()?.other?.openingActivityUrl)){
                        EventBus.post(
                            StartFragmentEvent(
                                MyWebViewFragment.FACTORY.newInstanceWithCert(
                                    UserUtils.getSessionInfo()?.other?.openingActivityTitle!!,
                                    UserUtils.getSessionInfo()?.other?.openingActivityUrl!!
                                )
                            )
                        )
                    }
                    //记录标题
                    SpUtils.putString(
                        AppHolder.getApp(),
                        "sp_app_activity_title",
                        UserUtils.getSessionInfo()?.other?.openingActivityTitle
                    )

                    destroyDialog()
                }
            }
        }

        //关闭弹窗
        findViewById(R.id.ivClose).setOnClickListener {
            dismissWithOutAnima()
            SpUtils.putString(
                AppHolder.getApp(),
                "sp_app_activity_title",
                UserUtils.getSessionInfo()?.other?.openingActivityTitle
            )
            destroyDialog()
        }

    }

    /**
     * Clears AppSettings.guideShown on every close path. It posts the integer 133 on the EventBus
     * only when the popup was not created with startup set to true, so a popup shown at launch
     * posts nothing.
     */
    private fun destroyDialog() {
        AppSettings.guideShown = false
        if (!startup){
            EventBus.post(133)
        }
    }

    override fun onCreatePopupView(): View = createPopupById(R.layout.pop_app_activity)

    override fun getClickToDismissView(): View = findViewById(R.id.ivClose)

    override fun initAnimaView(): View = findViewById(R.id.ivPic)

    override fun initShowAnimation(): Animation = defaultScaleAnimation

    override fun onBeforeDismiss(): Boolean = false
}
