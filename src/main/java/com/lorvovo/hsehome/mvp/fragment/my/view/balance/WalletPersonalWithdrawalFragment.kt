/*
 * Builds a withdrawal screen from the cached session returned by UserUtils: it shows whether
 * WeChat is bound and whether real-name or expert verification is done, and links to the screens
 * that finish each step. Only when both conditions hold does it reveal the amount form, cap the
 * hint at 1000, style the description text and wire the submit button. A valid amount goes to
 * WithdrawWxPresenter, and this fragment, as the RefreshListener view, moves on to the success
 * screen through onRefresh. The window's soft input mode is switched while the fragment is resumed
 * and restored when it pauses.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.balance

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.balance.RefreshListener
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.common.FeedBackEntryFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.FundsAccount
import com.lorvovo.hsehome.mvp.fragment.my.presenter.balance.WithdrawWxPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalCertificationInfoFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.DecimalInputWatcher
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_wallet_personal_withdraw.*
import org.jetbrains.anko.support.v4.withArguments
import kotlin.math.roundToInt

class WalletPersonalWithdrawalFragment : MvpBackFragment<RefreshListener, WithdrawWxPresenter>(), RefreshListener {

    override fun createPresenter(): WithdrawWxPresenter {
        // Throws if the fragment is not yet attached, because context is forced non-null.
        return WithdrawWxPresenter(context!!)
    }

    override fun getLayoutId(): Int = R.layout.fragment_wallet_personal_withdraw

    /**
     * The span opens the feedback entry screen by posting a StartFragmentEvent rather than calling
     * start() itself, so it needs no reference to the fragment. Because updateDrawState does not
     * call super, the default link color and underline are never applied, which leaves the
     * ForegroundColorSpan on the same range in control of the color.
     */
    class ProtocolClickSpan : ClickableSpan() {
        override fun onClick(view: View) {
            EventBus.post(StartFragmentEvent(FeedBackEntryFragment.newInstance()))
        }

        override fun updateDrawState(ds: TextPaint) {
            //去掉下划线
            ds.isUnderlineText = false
        }
    }


    override fun onPause() {
        super.onPause()
        // The activity window is shared with other fragments, so the pan mode set in onResume is
        // replaced by resize mode as soon as this screen stops being active.
        _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onResume() {
        super.onResume()
        _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads back the value stored by newInstance under the same "arg_bean" key; the safe cast
        // yields null when the argument is missing or has another type.
        val account = arguments?.getSerializable("arg_bean") as? FundsAccount
        initView()
    }

    private fun initView() {
        leftArrow.setOnClickListener { pop() }
        centerTitle.text = getString(R.string.withdraw)
        val session = UserUtils.getSessionInfo()
        //微信是否绑定
        if (session != null && session.userInfo?.userFinance?.withdrawBindingStatus == 1) {
            tvBind.visibility = View.VISIBLE
            kvWeChat.apply {
                setRightText("")
                hideRightArrow()
            }
            tvChangeBind.visibility = View.VISIBLE
        } else {
            //去绑定微信
            tvBind.visibility = View.INVISIBLE
            kvWeChat.apply {
                setRightText(getString(R.string.go_bind))
                setRightTextColor(R.color.blue_50AA00)
                showRightArrow()
            }
            tvChangeBind.visibility = View.INVISIBLE
        }
        //实名认证
        val specialList = session?.userInfo?.verifyList
        // Either verification type with status 1 counts as verified. If no branch matches, for
        // example when verifyList is null or one posting flag is missing, kvVerified keeps its
        // layout defaults and tvName and tvChangeName are left as inflated.
        if ((specialList?.REALNAME?.verifyStatus == 1) || (specialList?.EXPERT?.verifyStatus == 1)) {
            kvVerified.apply {
                setRightText("")
                hideRightArrow()
            }
            tvName.text = session?.userInfo?.realname ?: ""
            tvChangeName.visibility = View.VISIBLE
        } else if (specialList?.REALNAME?.verifyPosting == 1) {
            //审核中
            kvVerified.apply {
                setRightText(getString(R.string.applying))
                showRightArrow()
            }
            tvName.visibility = View.INVISIBLE
            tvChangeName.visibility = View.INVISIBLE

        } else if (specialList?.EXPERT?.verifyPosting == 1) {
            //审核中
            kvVerified.apply {
                setRightText(getString(R.string.applying))
                showRightArrow()
            }
            tvName.visibility = View.INVISIBLE
            tvChangeName.visibility = View.INVISIBLE
        } else if (specialList?.REALNAME?.verifyPosting == 0 && specialList?.EXPERT?.verifyPosting == 0) {
            kvVerified.apply {
                setRightText(getString(R.string.go_certification))
                setRightTextColor(R.color.blue_50AA00)
                showRightArrow()
            }
            tvName.visibility = View.INVISIBLE
            tvChangeName.visibility = View.INVISIBLE

        }
        kvWeChat.setRightOnclick(View.OnClickListener {
            //绑定微信
            start(WxCertFragment.newInstance())
        })
        kvVerified.setRightOnclick {
            //实名认证
            start(PersonalCertificationInfoFragment.newInstance())
        }

        tvChangeBind.setOnClickListener {
            // The dialog asks before rebinding; only a confirm opens WxCertFragment, and any other
            // close does nothing.
            ComNoTitleDialog(
                context!!,
                getString(R.string.change_WeChat_binding),
                ComNoTitleDialog.OnCloseListener { dialog, confirm ->
                    if (confirm) {
                        start(WxCertFragment.newInstance())
                    }
                },
            ).setTitleCenter().show()
        }

        tvChangeName.setOnClickListener {
            //实名认证
            start(PersonalCertificationInfoFragment.newInstance())
        }

        //个人提现
        if (session != null && session.userInfo?.userFinance?.withdrawBindingStatus == 1 &&
            ((specialList?.REALNAME?.verifyStatus == 1) || (specialList?.EXPERT?.verifyStatus == 1))
        ) {
            llWithdraw.visibility = View.VISIBLE
            //每笔最高提现金额
            val faCanwdMoney: Float = session.userInfo?.userFinance?.faCanwdMoney ?: 0f
            // faCanwdMoney is divided by 100 and then capped for the hint, e.g. 50000 gives
            // "500.0" and 150000 gives 1500, which is capped to "1000.0".
            val tempTop: Float = faCanwdMoney / 100
            val topMoney = if (tempTop > 1000) 1000f else tempTop
            etWithdrawKey.hint = getString(R.string.personal_withdrawal_hint, topMoney.toString())
            //输入监听
            val inputSize = 4
            val decimalIndex = 2
            val mInputSizeWatcher = DecimalInputWatcher(etWithdrawKey, inputSize, decimalIndex);
            // The watcher decides when onShow and onHide fire; they switch the RMB label between
            // visible and gone and the input text between 19 dip and 14 dip.
            mInputSizeWatcher.setInputSizeListener(object : DecimalInputWatcher.InputSizeListener {
                override fun onShow() {
                    tvWithdrawRMB.visibility = View.VISIBLE
                    etWithdrawKey.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f)
                }

                override fun onHide() {
                    tvWithdrawRMB.visibility = View.GONE
                    etWithdrawKey.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                }
            })

            // 富文本
            val text: String = getString(R.string.personal_withdrawal_des)
            val spcc = SpannableStringBuilder(text)
            var colorStyle = ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.red_F13F3F))   //需要设置的颜色
            // The offsets here and below are fixed character positions in the
            // personal_withdrawal_des string, so any change to that text, including a translation,
            // must move them too or the colors and the link land on the wrong characters.
            spcc.setSpan(colorStyle, 25, 34, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            colorStyle = ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.red_F13F3F))   //需要设置的颜色
            spcc.setSpan(colorStyle, 37, 42, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            colorStyle = ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.blue_50AA00))   //需要设置的颜色
            spcc.setSpan(colorStyle, 120, 125, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // 设置字体大小（相对值）
            spcc.setSpan(RelativeSizeSpan(1.1f), 120, 125, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //协议
            spcc.setSpan(ProtocolClickSpan(), 120, 125, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvWithdraw.text = spcc
            // Without LinkMovementMethod the TextView never passes taps to the ClickableSpan; the
            // transparent highlight hides the press background.
            tvWithdraw.movementMethod = LinkMovementMethod.getInstance()
            tvWithdraw.highlightColor = Color.TRANSPARENT
            // 提交数据
            btSubmit.visibility = View.VISIBLE
            btSubmit.setOnClickListener {
                val withdrawstr: String =
                    etWithdrawKey.text.toString().replace(",", "");
                // 验证
                if (withdrawstr.isNotEmpty()) {
                    val r = withdrawstr.toDouble()
                    // Both limits are inclusive: 20 and 1000 are accepted, while 19.99 and 1000.01
                    // are rejected. An empty field gets the same range toast.
                    if (r < 20 || r > 1000) {
                        showToast(getString(R.string.toast_withdraw_range))
                    } else {
                        // The amount goes to the presenter in hundredths as an integer string,
                        // e.g. 25.5 becomes "2550"; roundToInt rounds to the nearest hundredth
                        // unit.
                        presenter?.withdrawToWx(((r * 100).roundToInt()).toString())
                    }
                } else {
                    showToast(getString(R.string.toast_withdraw_range))
                }

            }
        }
    }

    companion object FACTORY {
        @JvmStatic
        fun newInstance(account: FundsAccount?): WalletPersonalWithdrawalFragment {
            // Stores the account, which may be null, under the key read in onViewCreated.
            return WalletPersonalWithdrawalFragment().withArguments("arg_bean" to account)
        }
    }

    /**
     * Uses startWithPop so this form is removed from the back stack and Back from the success
     * screen does not return to it.
     */
    override fun onRefresh() {
        //提现成功
        startWithPop(WithdrawSucFragment.newInstance(true))
    }
}
