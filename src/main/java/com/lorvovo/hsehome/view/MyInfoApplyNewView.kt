/*
 * A custom LinearLayout that inflates the common_my_info_apply layout into itself and wires its
 * apply button to post a StartFragmentEvent opening PersonalCertificationInfoFragment. Every
 * constructor stores the context and then calls init. Callers then call setData with a
 * UserProfileInfo. setData either fills and trims the view and returns it, or returns null and
 * leaves the view untouched.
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
import com.lorvovo.hsehome.mvp.fragment.account.bean.UserProfileInfo
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalCertificationInfoFragment
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.common_my_info_apply.view.*

class MyInfoApplyNewView : LinearLayout {
    // Every constructor assigns this before calling init, so the inflation in init runs with a
    // non-null context.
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


    // Inflation has to come first: stvApply is found inside the layout attached to this view, so
    // setting the listener before inflating would find no button.
    fun init() {
        mContext?.let {
            LayoutInflater.from(it).inflate(getLayoutId(), this, true)
        }

        stvApply.setOnClickListener {
            EventBus.post(StartFragmentEvent(PersonalCertificationInfoFragment.newInstance(true)))
        }
    }

    // Returns null when data is null or its safetyRank equals "3", and in that case makes no
    // changes. Otherwise it returns this after applying the title, flags and button label.
    fun setData(
        data: UserProfileInfo? = null,
        titleText: SpannableStringBuilder,
        isHideApply: Boolean? = false,
        isHideTopViewLine: Boolean? = false,
        isHideBottomView: Boolean? = false,
        isRequired: Boolean? = false,
    ): MyInfoApplyNewView? {
        data?.let {
            if (it.safetyRank != "3") {
                tvTitle.text = titleText

                // A nullable flag counts only when it is exactly true, so null acts like false.
                // Nothing here sets a view back to VISIBLE, so a later call cannot undo a hide.
                if (isHideApply == true) {
                    stvApply.visibility = View.GONE
                }

                // The label comes from the stored session rather than from data. A verifyPosting
                // of 1 gives the fixed text, and any other value or a null link in the chain gives
                // the string resource.
                stvApply.text = when (UserUtils.getSessionInfo()?.userInfo?.verifyList?.EXPERT?.verifyPosting) {
                    1 -> "修改申请资料>"
                    else -> mContext?.getString(R.string.apply_server_expert)
                }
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
