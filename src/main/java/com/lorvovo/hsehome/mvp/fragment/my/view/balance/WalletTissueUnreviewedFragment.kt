/*
 * Shows the withdraw screen for an organization that is not yet verified. It offers a template
 * download, a help popup and an entry into the verification flow. onFilePicked takes a local file
 * path and hands it to an app that can open it. The verification entry picks its target screen
 * from a permission value and the session's verification flags.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.balance

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.balance.FilePickedListener
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.presenter.balance.WalletTissueUnReviewedPresenter
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.FileOpener
import com.lorvovo.hsehome.view.pop.PopWithdrawPact

class WalletTissueUnreviewedFragment : MvpBackFragment<FilePickedListener, WalletTissueUnReviewedPresenter>(),
    FilePickedListener {

    /**
     * context!! throws if the fragment has no context when the presenter is created.
     */
    override fun createPresenter() = WalletTissueUnReviewedPresenter(context!!)

    /**
     * A null intent shows file_open_fail, and an intent that no installed activity resolves shows
     * the not-found toast. Only a resolved intent is started.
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
        get() = R.layout.fragment_wallet_tissue_unreviewed
    override fun getLayoutId(): Int = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.withdraw)
        val biz = SpannableStringBuilder(getString(R.string.download_template))
        // Only the first four characters are underlined, so the template string must have at least
        // four characters or setSpan throws.
        biz.setSpan(UnderlineSpan(), 0, 4, 0)
        requireView().findViewById<TextView>(R.id.tvTemplate).text = biz
        requireView().findViewById<TextView>(R.id.tvTemplate).setOnClickListener {
            presenter?.downloadDocument()
        }
        requireView().findViewById<ImageView>(R.id.ivQuestion).setOnClickListener {
            PopWithdrawPact(context!!).showPopupWindow()
        }
        // The flags are read once here, so later taps use the session as it was when the view was
        // created.
        val sessionInfo = UserUtils.getSessionInfo()
        val verifyList = sessionInfo?.companyInfo?.verifyList
        requireView().findViewById<TextView>(R.id.tvAttest).setOnClickListener {
            // A null permission object falls back to 0, which fails the > 0 check and shows the
            // message toast.
            if (UserUtils.getUtkPermission()?.HHFE_FRT_CPY_VERIFY ?: 0 > 0) {
                //跳转到机构认证状态页面
                when {
                    // A posted HSE flag wins over a posted REAL flag. When neither flag equals 1,
                    // the attest screen opens.
                    verifyList?.HSE?.verifyPosting == 1 -> {
                        start(com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment.newInstance())
                    }
                    verifyList?.REAL?.verifyPosting == 1 -> {
                        start(com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment.newInstance())
                    }
                    else -> {
                        start(com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment.newInstance())
                    }
                }

            } else showMessageToast()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = WalletTissueUnreviewedFragment()
    }

}
