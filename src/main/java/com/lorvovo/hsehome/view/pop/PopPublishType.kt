/*
 * Shows a full-screen popup menu with three publish entry points: product, service and discussion.
 * The init block builds the menu, animates its icons and wires one click handler per row. Each
 * handler first closes the popup without animation, then checks the network and the login, then
 * any checks for that row, and only then posts a StartFragmentEvent on EventBus to open the
 * publish screen. A failed check ends in a toast or in one of two ComNoTitleDialog prompts, and
 * that prompt's confirm button posts its own navigation event. The BasePopupWindow overrides at
 * the end supply the layout, the animated view and the show and exit animations.
 */
package com.lorvovo.hsehome.view.pop

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.anim.BackOvershootInterpolator
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.mvp.fragment.product.bean.UserLimitBean
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubProductRootFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubServiceFirstFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubTalkFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.NetworkUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import razerdp.basepopup.BasePopupWindow

class PopPublishType(mContext: Context) : BasePopupWindow(mContext) {
    init {
        // The service row is hidden before any wiring; its click handler is still attached below
        // but cannot be reached while hidden.
        if (!AppSettings.initialized) {
            findViewById(R.id.llService).visibility = View.GONE
        }

        setPopupWindowFullScreen(true)
        (findViewById(R.id.ivClose) as ImageView).apply {
            alpha = 0f
            animate().rotation(360f).setDuration(500).alpha(1f).start()
        }

        (findViewById(R.id.ivProductIcon) as ImageView).apply {
            alpha = 0f
            animate().rotation(360f).setDuration(500).alpha(1f).start()
        }
        (findViewById(R.id.ivServiceIcon) as ImageView).apply {
            alpha = 0f
            animate().rotation(360f).setDuration(500).alpha(1f).start()
        }
        (findViewById(R.id.ivTalkIcon) as ImageView).apply {
            alpha = 0f
            animate().rotation(360f).setDuration(500).alpha(1f).start()
        }

        // The popup is dismissed before any check, so it is gone even when a check fails and only
        // a toast or dialog remains.
        findViewById(R.id.llProduct).setOnClick(View.OnClickListener {
            dismissWithOutAnima()
            if (!NetworkUtils.isConnected()) {
                showResToast(R.string.please_check_you_net_status)
                return@OnClickListener
            }
            // When checkLogin returns false the handler stops silently; any login prompt is left
            // to UserUtils.
            if (!UserUtils.checkLogin()) {
                return@OnClickListener
            }

            // Company accounts need a certification before they may publish products
            val personalMode = UserUtils.isPersonalMode()
            // In company mode only a verifyCode of "REAL" or "HSE" passes. A missing session or
            // company info gives null, which fails and opens the certification dialog.
            if (!personalMode) {
                val verifyCode = UserUtils.getSessionInfo()?.companyInfo?.verifyCode
                if (verifyCode != "REAL" && verifyCode != "HSE") {
                    showCpyCertDialog()
                    return@OnClickListener
                }
            }

            // Any one of the three product counters above zero is enough. For example free 0,
            // integral 0 and pay 2 opens the screen. A null permission object falls to the toast.
            val utkPermission = UserUtils.getUtkPermission()
            if (utkPermission != null && (utkPermission.HHFE_PUB_FREE_PRODUCT > 0
                    || utkPermission.HHFE_PUB_INTEGRAL_PRODUCT > 0
                    || utkPermission.HHFE_PUB_PAY_PRODUCT > 0)
            ) {
                EventBus.post(StartFragmentEvent(PubProductRootFragment.create()))
            } else {
                showMessageToast()
            }
        })

        // Service publishing needs only a connection and a login, with no permission or
        // certification check.
        findViewById(R.id.llService).setOnClick(View.OnClickListener {
            dismissWithOutAnima()
            if (!NetworkUtils.isConnected()) {
                showResToast(R.string.please_check_you_net_status)
                return@OnClickListener
            }
            if (!UserUtils.checkLogin()) {
                return@OnClickListener
            }
            EventBus.post(StartFragmentEvent(PubServiceFirstFragment.newInstance(null)))
        })

        findViewById(R.id.llTalk).setOnClick(View.OnClickListener {
            dismissWithOutAnima()
            if (!NetworkUtils.isConnected()) {
                showResToast(R.string.please_check_you_net_status)
                return@OnClickListener
            }
            if (!UserUtils.checkLogin()) {
                return@OnClickListener
            }
            val utkPermission = UserUtils.getUtkPermission()
            // The elvis operator treats a missing permission object as 0, so it is blocked like an
            // explicit zero.
            if ((utkPermission?.HHFE_PUB_DISCUSS ?: 0) <= 0) {
                showMessageToast()
                return@OnClickListener
            }
            val personalMode = UserUtils.isPersonalMode()

            // Personal accounts are limited to a daily number of discussions
            if (personalMode) {
                // Personal accounts ask the server for today's usage, and the screen opens later
                // in the callback, not here. For example, max 5 with todayDiscussPublishs "5"
                // gives 5 > 5, which is false, so the limit dialog shows. With "4" the screen
                // opens. A non-zero result code shows the server's message instead.
                RetrofitApis.getUserLimit(object : MyObserver<BaseResult<UserLimitBean>>(context, false) {
                    override fun error(e: Throwable) {
                        showResToast(R.string.load_data_fail)
                    }

                    override fun next(result: BaseResult<UserLimitBean>) {
                        if (result.codeIsZero()) {
                            val data = result.data
                            if (data.dailyQuestionPublishMax > data.todayDiscussPublishs.toInt()) {
                                EventBus.post(StartFragmentEvent(PubTalkFragment.newInstance(null)))
                            } else {
                                showPublishLimit()
                            }
                        } else {
                            showToast(result.message)
                        }
                    }
                })
            } else {
                // Company accounts skip the daily limit request and open the discussion screen at
                // once.
                EventBus.post(StartFragmentEvent(PubTalkFragment.newInstance(null)))
            }
        })

        // The close icon spins back and fades out over 300 ms while dismiss runs.
        findViewById(R.id.ivClose).setOnClick(View.OnClickListener {
            (findViewById(R.id.ivClose) as ImageView).animate().alpha(0f).rotation(-360f).setDuration(300).start()
            dismiss()
        })

    }


    /**
     * On confirm, the destination depends on the verification posting flags. REAL posting equal to
     * 1 opens CertifiedStatusFragment, otherwise HSE posting equal to 1 opens AgencyStateFragment.
     * Anything else, including a null verifyList, opens TissueAttestFragment. Cancel only closes
     * the dialog.
     */
    private fun showCpyCertDialog() {
        val listener = ComNoTitleDialog.OnCloseListener { dialog: Dialog, confirmed: Boolean ->
            if (confirmed) {
                val verifyList = UserUtils.getSessionInfo()?.companyInfo?.verifyList
                if (verifyList?.REAL?.verifyPosting == 1) {
                    EventBus.post(StartFragmentEvent(CertifiedStatusFragment.newInstance()))
                } else if (verifyList?.HSE?.verifyPosting == 1) {
                    EventBus.post(StartFragmentEvent(AgencyStateFragment.newInstance()))
                } else {
                    EventBus.post(StartFragmentEvent(TissueAttestFragment.newInstance()))
                }
            }
        }
        // The non-null assertion throws if the popup has no context.
        val comNoTitleDialog = ComNoTitleDialog(context!!, context.getString(R.string.please_complete_company_certification), listener)
        comNoTitleDialog.setPositiveButton(comNoTitleDialog.context.getString(R.string.go_certification))
        comNoTitleDialog.setNegativeButton(comNoTitleDialog.context.getString(R.string.i_know))
        comNoTitleDialog.setTitleCenter()
        comNoTitleDialog.show()
    }

    /**
     * The whole popup root is returned as the view the base class uses for tap-to-dismiss.
     */
    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_publish_select)
    }

    /**
     * Show and exit animations run only on the popup_anima view, not on the full-screen root.
     */
    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    /**
     * The panel slides up from the bottom, and the overshoot interpolator makes it pass its end
     * position before settling.
     */
    override fun initShowAnimation(): Animation {
        val animation = AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)

        animation.interpolator = BackOvershootInterpolator()
        animation.interpolator = BackOvershootInterpolator()
        return animation
    }

    /**
     * Shown when the daily discussion limit is reached. Confirm opens a web page at BASE_WEB_HOST
     * plus "/help/experience", titled with the instructions string, and cancel does nothing.
     */
    fun showPublishLimit() {
        val listener = ComNoTitleDialog.OnCloseListener { dialog: Dialog, confirmed: Boolean ->
            if (confirmed) {
                val instructions = context.getString(R.string.instructions)
                EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstanceWithCert(instructions, Urls.BASE_WEB_HOST + "/help/experience")))
            }
        }
        val confirmDialog = ComNoTitleDialog(context, context.getString(R.string.publish_limit), listener)
        confirmDialog.setTitleCenter().setNegativeButton(context.getString(R.string.cancel))
            .setPositiveButton(context.getString(R.string.limit_explain)).show()
    }
}
