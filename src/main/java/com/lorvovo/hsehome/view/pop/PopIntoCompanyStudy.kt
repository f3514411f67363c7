/*
 * A full-screen popup that shows a name, an HTML-rendered description and an icon loaded with
 * loadOss. A null name or description becomes empty text, and the ivClose image is returned as the
 * dismiss view.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.text.Html
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.loadOss
import razerdp.basepopup.BasePopupWindow

class PopIntoCompanyStudy(
    context: Context,
    name: String?,
    des: String?,
    iconUrl: String
) : BasePopupWindow(context) {

    init {


        setPopupWindowFullScreen(true)


        (findViewById(R.id.name) as TextView?)?.text = name ?: ""

        (findViewById(R.id.des) as TextView?)?.text = Html.fromHtml(des ?: "")

        (findViewById(R.id.icon) as ImageView?)?.loadOss( iconUrl)

    }


    override fun onCreatePopupView(): View {


        return createPopupById(R.layout.pop_into_company_study)
    }

    override fun getClickToDismissView(): View {
        return findViewById(R.id.ivClose)
    }

    /**
     * Showing uses the library's default scale animation. No exit animation is overridden here.
     */
    override fun initShowAnimation(): Animation {
        return defaultScaleAnimation
    }


    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }
}
