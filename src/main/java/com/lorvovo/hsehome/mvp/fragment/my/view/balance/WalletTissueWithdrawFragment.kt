/*
 * Collects an organization withdrawal: an amount, a tracking number, and links to the withdrawal
 * agreement and to feedback. initViews runs from onViewCreated and wires every view. Submit checks
 * the amount first and then the tracking number, and it calls presenter.withdrawToCompany only
 * when both pass. onFilePicked opens a given file path. onRefresh replaces this screen with the
 * success screen.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.balance

import android.os.Bundle
import com.lorvovo.hsehome.toast.dpToPxInt
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.balance.FilePickedView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.presenter.balance.WalletTissueWithdrawalPresenter
import com.lorvovo.hsehome.toast.leftMargin
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.DecimalInputWatcher
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileOpener
import com.lorvovo.hsehome.view.MyKeyValueInputView
import org.jetbrains.anko.textColor
import kotlin.math.roundToInt

class WalletTissueWithdrawFragment : MvpBackFragment<FilePickedView, WalletTissueWithdrawalPresenter>(),
    FilePickedView {

    override fun createPresenter() = WalletTissueWithdrawalPresenter(context!!)

    /**
     * startWithPop removes this fragment as it starts the success screen, so going back does not
     * return to the submitted form.
     */
    override fun onRefresh() {
        startWithPop(WithdrawSucFragment.newInstance(false))
    }

    /**
     * A null intent shows file_open_fail, and an intent with no resolving activity shows the
     * not-found toast. Otherwise the file opens.
     */
    override fun onFilePicked(filePath: String) {
        Logger.d(filePath)
        val intent = FileOpener.getOpenFileIntent(filePath)
        if (intent == null) {
            showResToast(R.string.file_open_fail)
        } else {
            if (intent.resolveActivity(_mActivity.packageManager) != null) {
                startActivity(intent)
            } else {
                showResToast(R.string.not_find_app_can_open_this_file_on_your_phone)
            }
        }
    }

    /**
     * The JVM name keeps this property's getter from clashing with the getLayoutId() override
     * below.
     */
    @get:JvmName("layoutIdValue")
    val layoutId: Int
        get() = R.layout.fragment_wallet_tissue_withdraw
    override fun getLayoutId(): Int = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.withdraw)
        // The underline runs from 0 to 10, which is the whole ten-character literal. If the text
        // changes, the end index must change with it, since an end past the length makes setSpan
        // throw.
        val biz = SpannableString("提现协议文本.pdf")
        biz.setSpan(UnderlineSpan(), 0, 10, Spanned.SPAN_COMPOSING)
        requireView().findViewById<TextView>(R.id.tvPact).text = biz
        requireView().findViewById<TextView>(R.id.tvPact).setOnClickListener {
            presenter?.downloadFile()
        }
        val sessionInfo = UserUtils.getSessionInfo()
        // Falls back to an empty name when the session or its company info is null.
        requireView().findViewById<TextView>(R.id.tvName).text = sessionInfo?.companyInfo?.companyName ?: ""
        // Empty input (the hint) shows 14dp text without the RMB label, and any input restores
        // 19dp and the label.
        DecimalInputWatcher(requireView().findViewById<EditText>(R.id.etWithdrawKey), 10, 2)
            .setInputSizeListener(object : DecimalInputWatcher.InputSizeListener {
                override fun onShow() {
                    requireView().findViewById<TextView>(R.id.tvWithdrawRMB).visibility = View.VISIBLE
                    requireView().findViewById<EditText>(R.id.etWithdrawKey).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19F)
                }

                override fun onHide() {
                    requireView().findViewById<TextView>(R.id.tvWithdrawRMB).visibility = View.GONE
                    requireView().findViewById<EditText>(R.id.etWithdrawKey).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                }
            })
        // Styles the tracking-number field with a 4dp left margin and 15dp black text, and sets a
        // digits-only keyboard.
        requireView().findViewById<MyKeyValueInputView>(R.id.mkvTracking).editTextView
            .apply {
                leftMargin(dpToPxInt(4F))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                textColor = ContextCompat.getColor(context, R.color.black_262626)
                inputType = InputType.TYPE_CLASS_NUMBER
            }

        val content2 = getString(R.string.withdrawal_rules_organization_content2)
        val contentBiz2 = SpannableStringBuilder(content2)
        // Characters 14 to 19 (five characters) are enlarged by 1.1 and tinted, so the resource
        // string must have at least 19 characters or setSpan throws.
        contentBiz2.setSpan(RelativeSizeSpan(1.1F), 14, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        contentBiz2.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.blue_50AA00)),
            14, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.tvRuleContent2).text = contentBiz2
        // The whole rule text is clickable, not just the highlighted part. The tap posts an event
        // to open the feedback screen instead of starting it directly.
        requireView().findViewById<TextView>(R.id.tvRuleContent2).setOnClickListener {
            EventBus.post(StartFragmentEvent(com.lorvovo.hsehome.mvp.fragment.common.FeedBackEntryFragment.newInstance()))
        }
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            // Commas are removed before parsing, so "1,234.50" is read as 1234.5.
            val keyText = requireView().findViewById<EditText>(R.id.etWithdrawKey).text.toString() //输入的金额
                .replace(",", "") //去掉逗号
            // Empty input and zero or negative amounts stop here with a toast. This check runs
            // first, so a missing tracking number is reported only once the amount is valid.
            if (keyText.isEmpty() || keyText.toDouble() <= 0) {
                showResToast(R.string.please_input_withdraw_amount)
                return@setOnClickListener
            }
            // The tracking number is only checked for emptiness, and its text is sent exactly as
            // typed.
            if (requireView().findViewById<MyKeyValueInputView>(R.id.mkvTracking).editTextView.text.isEmpty()) {
                showToast(getString(R.string.toast_pelase_input_tracking_number))
                return@setOnClickListener
            }
            // The amount is sent as an integer string of the value times 100, rounded to the
            // nearest integer: "12.5" becomes "1250".
            presenter?.withdrawToCompany(
                (keyText.toDouble() * 100).roundToInt().toString(),
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvTracking).editTextView.text.toString()
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = WalletTissueWithdrawFragment()
    }

}
