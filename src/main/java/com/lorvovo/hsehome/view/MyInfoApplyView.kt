/*
 * A LinearLayout that inflates the shared common_my_info_apply layout into itself. A tap on its
 * apply button posts a StartFragmentEvent that opens PersonalCertificationInfoFragment. Each
 * constructor records the context and then runs init. setData takes a SessionUserInfo and returns
 * the configured view, or null when the data is missing or its safetyRank is "3".
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalCertificationInfoFragment
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.common_my_info_apply.view.*

class MyInfoApplyView : LinearLayout {
    // Set by every constructor ahead of init, which relies on it being present for inflation.
    private var mContext: Context? = null
    private var attrs: AttributeSet? = null

    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        mContext = context
        this.attrs = attrs
        init()
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        mContext = context
        this.attrs = attrs
        init()
    }


    // The layout must be inflated before stvApply is referenced, since that button exists only in
    // the inflated children.
    fun init() {
        mContext?.let {
            LayoutInflater.from(it).inflate(getLayoutId(), this, true)
        }

        stvApply.setOnClickListener {
            EventBus.post(StartFragmentEvent(PersonalCertificationInfoFragment.newInstance(true)))
        }
    }

    // A null data or a safetyRank of "3" returns null with the view unchanged. Any other rank sets
    // the title and returns this.
    fun setData(
        data: SessionUserInfo? = null,
        titleText: SpannableStringBuilder,
        isHideApply: Boolean? = false,
        isHideTopViewLine: Boolean? = false,
        isHideBottomView: Boolean? = false,
    ): MyInfoApplyView? {
        data?.let {
            if (it.safetyRank != "3") {
                tvTitle.text = titleText

                // The flag must equal true to hide the button, and the label below is still
                // assigned even when the button is hidden.
                if (isHideApply == true) {
                    stvApply.visibility = View.GONE
                }

                // The label depends on the session's verifyPosting: the value 1 selects the fixed
                // text, and any other value or a null anywhere in the chain selects the string
                // resource.
                stvApply.text = when (UserUtils.getSessionInfo()?.userInfo?.verifyList?.EXPERT?.verifyPosting) {
                    1 -> "修改申请资料>"
                    else -> mContext?.getString(R.string.apply_server_expert)
                }
                // Both divider lines are hidden together. Like the other flags, this only ever
                // hides and never restores visibility.
                if (isHideTopViewLine == true) {
                    viewLineLeft.visibility = View.GONE
                    viewLineRight.visibility = View.GONE
                }
                if (isHideBottomView == true) {
                    llBottom.visibility = View.GONE
                }
            } else {
                return null
            }
        } ?: return null

        return this
    }

    fun getLayoutId(): Int = R.layout.common_my_info_apply

}
