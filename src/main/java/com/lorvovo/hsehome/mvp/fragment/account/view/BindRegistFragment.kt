/*
 * Shows a registration screen with a title and two pages, personal and company, switched by a tab
 * bar. newInstance puts the title, the oauth info and type strings and a flag into the arguments
 * Bundle. onViewCreated then calls initViews, which looks up views through requireView(), sets the
 * back arrow and title, and ties a pager to the tab bar. Choosing the second tab opens a notice
 * dialog. getOauthInfo and getOauthType read the stored strings back, and openVerifyFragment pops
 * back to RootFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.account.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.rootui.RootFragment
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CustomViewPager
import com.lorvovo.hsehome.view.MyTabLayoutView

class BindRegistFragment : BaseBackFragment(){
    private val layoutId = R.layout.fragment_bind_newregist

    companion object {
        val titleKey = "arg_title"
        private val oauthInfoKey = "arg_oauth_info"
        private val oauthTypeKey = "arg_oauth_type"
        private val fromRedKey = "arg_from_red"
        @JvmStatic
        fun newInstance(title:String,oauthInfoString: String,type: String, fromRed: Boolean = false): BindRegistFragment {
            val fragment = BindRegistFragment()
            val bundle = Bundle()
            bundle.putString(titleKey, title)
            bundle.putString(oauthInfoKey, oauthInfoString)
            bundle.putString(oauthTypeKey, type)
            bundle.putBoolean(fromRedKey,fromRed)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun initViews() {
        val cpLine = requireView().findViewById<View>(R.id.viewLine)
        cpLine.visibility = View.INVISIBLE
        //返回
        val leftArrow = requireView().findViewById<ImageView>(R.id.leftArrow)
        leftArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                pop()
            }
        })
        //标题
        val centerTitle = requireView().findViewById<TextView>(R.id.centerTitle)
        val title = arguments?.getString(titleKey) ?:""
        centerTitle.text = title
        //tab
        //添加数据
        val tabTitles = resources.getStringArray(R.array.array_tab_regist)
        // Page order must match the order of the titles in array_tab_regist, because getItem
        // indexes this list by the same position the titles use.
        val fragmentList = arrayListOf<Fragment>(
                RegPersonFragment.create(),
                CompanyRegistFragment.create()
        )
        val vpViewPager = requireView().findViewById<CustomViewPager>(R.id.vpViewPager)
        vpViewPager.adapter = object : androidx.fragment.app.FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }
            // The page count comes from the title array, not from fragmentList, so the array must
            // not have more entries than the list or getItem fails on the extra position.
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabTitles[position]
            }
        }
        // With two titles this gives a limit of 1, so the one page not shown is kept alive and
        // both pages survive switching.
        vpViewPager.offscreenPageLimit = tabTitles.size - 1
        vpViewPager.setPagingEnabled(false)
        vpViewPager.setSmoothScroll(false)
        val tabTop = requireView().findViewById<MyTabLayoutView>(R.id.tabTop)
        tabTop.setViewPager(vpViewPager)
        //tab的点击侦听
        tabTop.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Position 1 is CompanyRegistFragment, the second entry in fragmentList, so the
                // notice appears every time the company tab is selected; reselecting a tab does
                // nothing.
                if (position == 1) {
                    //企业后提示
                    showCompanyDialog()
                }
            }
            override fun onTabReselect(position: Int) {
            }

        })
    }

    private fun showCompanyDialog() {
        // context!! throws if the fragment is no longer attached; NoOpCloseListener ignores both
        // buttons, so the dialog only informs.
        val dialog = ComNoTitleDialog(context!!, getString(R.string.register_company_dialog), NoOpCloseListener)
        dialog.setPositiveButton(getString(R.string.know))
                .setNegativeButtonHint(true)
                .show()
    }

    private object NoOpCloseListener : ComNoTitleDialog.OnCloseListener {
        override fun onClick(dialog: Dialog, confirm: Boolean) {}
    }

    override fun getLayoutId(): Int {
        return layoutId
    }
    //返回到根界面
    fun openVerifyFragment(){
        // The false argument keeps RootFragment itself and removes everything above it.
        popTo(RootFragment::class.java,false)
    }
    fun getOauthInfo():String{
        // Throws if the fragment was created without arguments or without this key, as can happen
        // when newInstance is bypassed.
        return arguments?.getString(oauthInfoKey)!!
    }
    fun getOauthType():String{
        return arguments?.getString(oauthTypeKey)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs here rather than in the empty initView because it needs the created view
        // from requireView().
        initViews()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
