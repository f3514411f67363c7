/*
 * Wallet home screen with a title bar (back arrow and a help link), a withdraw button, and a
 * two-page pager of income and outlay lists tied to a tab strip. Views are wired in onViewCreated;
 * initView is left empty. Account figures arrive through showAccount, which stores the account
 * that the withdraw handler checks, so tapping withdraw before then only shows a retry toast.
 * Amounts are divided by 100 for display.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.balance

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.my.bean.FundsAccount
import com.lorvovo.hsehome.mvp.fragment.my.presenter.balance.DefaultPresenter
import com.lorvovo.hsehome.mvp.fragment.root.view.NewMyFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import kotlinx.android.synthetic.main.fragment_wallet_home.*
import org.jetbrains.anko.textColor

/**
 * @desc 我的钱包-首页
 */
class WalletHomeFragment : MvpBackFragment<Any, DefaultPresenter>() {

    private val fragmentTitles by lazy { resources.getStringArray(R.array.wallet) }

    /**
     * Filled in initViews before the adapter is set, because getItem unwraps each slot with !! and
     * would throw on an empty one.
     */
    private val fragments = arrayOfNulls<Fragment>(2)

    /**
     * Null until showAccount runs; the withdraw handler reads null as a failed load.
     */
    private var fundsAccount: FundsAccount? = null

    override fun getLayoutId(): Int = R.layout.fragment_wallet_home

    companion object {
        @JvmStatic
        fun newInstance(): WalletHomeFragment {
            return WalletHomeFragment()
        }
    }

    override fun createPresenter(): DefaultPresenter {
        return DefaultPresenter(context!!)
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.my_wallet)
        rightTitle.apply {
            text = getString(R.string.common_problem)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            textColor = ContextCompat.getColor(this@WalletHomeFragment.context!!, R.color.black_7F7F7F)
            visibility = View.VISIBLE
            setOnClickListener {
                start(MyWebViewFragment.newInstanceWithCert(getString(R.string.account_common_problem),
                        "${Urls.BASE_WEB_HOST}/help/faq/financeHelper"))
            }
        }

        // Checks run in order: no account, then zero withdrawable money, then personal mode, which
        // goes straight to the personal withdrawal page. Other users need a positive
        // HHFE_FRT_CPY_WITHDRAW permission, where a missing value counts as 0. Company users then
        // go to the unreviewed page and everyone else to the withdraw page.
        tvWithdraw.setOnClickListener {
            if (fundsAccount == null) {
                showResToast(R.string.load_funds_fail_retry)
            } else if (fundsAccount?.faCanwdMoney == 0) {
                showResToast(R.string.you_don_not_have_draw_money)
            } else {
                if (UserUtils.isPersonalMode()) {
                    start(WalletPersonalWithdrawalFragment.newInstance(fundsAccount))
                } else {
                    val withdrawEnable = UserUtils.getUtkPermission()?.HHFE_FRT_CPY_WITHDRAW ?: 0
                    if (withdrawEnable > 0) {
                        if (NewMyFragment.getUserType() == NewMyFragment.UserType.COMPANY) {
                            start(WalletTissueUnreviewedFragment.newInstance())
                        } else {
                            start(WalletTissueWithdrawFragment.newInstance())
                        }
                    } else {
                        showMessageToast()
                    }
                }
            }
        }

        fragments[0] = WalletIncomeFragment.newInstance()
        fragments[1] = WalletOutlayFragment.newInstance()

        vpNotes.apply {
            // Uses childFragmentManager so the pages are held by this fragment's own manager.
            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]!!
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return fragmentTitles[position]
                }

                // With POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page
                // instead of keeping the ones it already has.
                override fun getItemPosition(`object`: Any): Int {
                    return PagerAdapter.POSITION_NONE
                }
            }
        }
        // Bound after the adapter is set, so the tabs take their titles from fragmentTitles by
        // index: 0 for income, 1 for outlay.
        tabLayout.setViewPager(vpNotes)
    }

    fun showAccount(account: FundsAccount) {
        fundsAccount = account
        // Each value is divided by 100.00 and shown as a Double, so 12345 shows "123.45" and 12300
        // shows "123.0".
        tvBalance.text = (account.faBalance / 100.00).toString() + ""
        tvValueOne.text = (account.faLockedMoney / 100.00).toString() + ""
        tvValueTwo.text = (account.faCanwdMoney / 100.00).toString() + ""
        tvValueThree.text = (account.faWdMoney / 100.00).toString() + ""
    }

}
