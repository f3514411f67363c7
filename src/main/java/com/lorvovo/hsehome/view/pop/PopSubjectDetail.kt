/*
 * Shows a detail popup for one subject: the constructor fills the title and description from the
 * bean, picks the subtitle text by its dataType and makes the close icon dismiss the popup. The
 * overrides inflate pop_subject_detail, animate the close icon with the default alpha fade and use
 * the whole popup view as the tap-to-dismiss area.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectPopBean
import razerdp.basepopup.BasePopupWindow

class PopSubjectDetail(context: Context, subjectBean: SubjectPopBean) : BasePopupWindow(context) {
    init {
        //弹窗
        val tvTitle = findViewById(R.id.tvTitle) as TextView
        val tvSubTitle = findViewById(R.id.tvSubtitle) as TextView
        val tvExplain = findViewById(R.id.tvExplain) as TextView

        val ivClose = findViewById(R.id.ivClose) as ImageView
        tvTitle.text = subjectBean.title
        tvExplain.text = subjectBean.des

        // Type 1 shows the bean's own subtitle, while type 2 formats the member and product counts
        // into a string resource. Any other value leaves the subtitle as the layout sets it and
        // only logs an error.
        when (subjectBean.dataType) {
            1 -> {
                tvSubTitle.text = subjectBean.subTitle
            }
            2 -> {
                tvSubTitle.text = context.getString(
                    R.string.member_s_and_product_s,
                    subjectBean.memberCount.toString(), subjectBean.productCount.toString()
                )
            }
            else -> {
                Logger.e("没有传递相关的参数")
            }
        }

        ivClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_subject_detail)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.ivClose)
    }

    override fun initShowAnimation(): Animation {
        return defaultAlphaAnimation
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }
}
