/*
 * Shows the user's points screen: a title bar with a back arrow and an instructions link that
 * opens a help web page, the points total taken from the cached session info, and a two-tab pager
 * of expenditure and income detail lists. onViewCreated shows the cached total at once and builds
 * the pager, and onLazyInitView refreshes the session and shows the total again. The titles and
 * fragments arrays must be filled before the adapter is attached, because the adapter reads them
 * with non-null assertions. Listeners on the tab strip and the pager keep the two on the same
 * page.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.integral

import android.os.Bundle
import org.jetbrains.anko.textColorResource
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import kotlinx.android.synthetic.main.fragment_my_integral.*

/**
 * 我的 - 积分
 */
class IntegralFragment:BaseBackFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = IntegralFragment()
    }

    private val layout : Int by lazy {
        R.layout.fragment_my_integral
    }

    private var titles:Array<String>? = null

    private var fragments : Array<Fragment>? = null

    override fun getLayoutId(): Int = layout

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * 网络请求数据
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The callback redraws the total whether or not the fetch succeeded, so after a failure
        // the previously cached session values stay on screen.
        UserUtils.fetchSessionInfo(callback = object : UserUtils.SessionInfoCallback {
            override fun onResult(success: Boolean, sessionInfo: SessionInfoBean?) {
                showIntegralCount()
            }
        })

    }

    private fun showIntegralCount() {

        // This returns without touching the view when there is no session, no token info, or
        // utkActiveAsCompany is anything other than 0, so only the 0 case ever writes a points
        // value.
        val sessionInfo = UserUtils.getSessionInfo()?:return
        val tokenInfo = sessionInfo.tokenInfo?:return
        if (tokenInfo.utkActiveAsCompany!=0)return
        
        //积分金额
        tvIntegral?.apply {
            val userInfo = sessionInfo.userInfo
            text = "${userInfo?.integralCount}"
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //返回按钮
        leftArrow.apply {
            setOnClickListener { pop() }
        }
        //标题
        centerTitle.apply {
            text=getString(R.string.integral)
        }

        //说明
        rightTitle.apply {
            visibility=View.VISIBLE
            text=getString(R.string.instructions)
            this.textColorResource = R.color.gray_888888
            setOnClick {
                val f = MyWebViewFragment.newInstanceWithCert(getString(R.string.instructions)
                        , "${Urls.BASE_WEB_HOST}/help/integral")
                start(f)
            }
        }

        showIntegralCount()

        // Index 0 is newInstance(false) and index 1 is newInstance(true), which lines up with
        // titles, where expenditure comes first and income second. Both arrays must keep the same
        // order and length.
        fragments= arrayOf(
                IntegralDetailFragment.newInstance(false),
                IntegralDetailFragment.newInstance(true)
        )

        titles= arrayOf(
                getString(R.string.expenditure),
                getString(R.string.income)
        )

        val viewPager = vpViewPager
        viewPager.apply {
            adapter= object : FragmentPagerAdapter(childFragmentManager){
                // The page count comes from titles, so fragments needs at least as many entries as
                // titles.
                override fun getCount(): Int = titles!!.size

                override fun getItem(position: Int): Fragment = fragments!![position]

                override fun getPageTitle(position: Int): CharSequence? = titles!![position]

            }
        }

        val tabLayout = tabTabLayout
        tabLayout.apply {
            setTabData(titles)
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabReselect(position: Int) {

                }

                override fun onTabSelect(position: Int) {
                    // When a tab is selected, the pager moves to the same index.
                    this@IntegralFragment.vpViewPager?.setCurrentItem(position)
                }

            })
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // When the pager is swiped, the tab strip moves to match, which keeps the two in
                // step.
                tabTabLayout?.setCurrentTab(position)
            }
        })


    }
}
