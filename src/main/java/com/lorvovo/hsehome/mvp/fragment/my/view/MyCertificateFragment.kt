/*
 * Hosts four certificate tabs in a pager, three PlatformCertificateFragment variants and one
 * OtherCertificateFragment, under a title bar whose right action changes with the selected tab. An
 * empty or missing huid argument sets isMine, which picks the title and makes the right action
 * visible. That action opens either the upload screen for a result or the query screen, and a
 * successful result makes the OtherCertificateFragment load its data again. Leaving asks for
 * confirmation while any OtherCertificateFragment download is running, and every download is
 * paused when the fragment is destroyed.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CustomViewPager
import com.lorvovo.hsehome.view.MyTabLayoutView
import me.yokeyword.fragmentation.SupportFragment
import org.jetbrains.anko.support.v4.withArguments

class MyCertificateFragment : BaseBackFragment() {
    private var tabTitles: Array<String>? = null
    private var fragments: Array<SupportFragment>? = null

    /**
     * Passed with the upload screen so its result comes back through onFragmentResult.
     */
    private val uploadRequestCode = 100

    /**
     * Read from the arguments in onViewCreated; readable from outside, writable only here.
     */
    var huid: String? = null
    private set

    var isMine = false
    private set

    companion object MyCertificateFragmentFactory {
        @JvmStatic
        fun newInstance(huid: String? = null, tabStr: String? = "学习计划证书"): MyCertificateFragment {
            return MyCertificateFragment().withArguments("arg_hmc_huid" to huid,
                    "arg_tab_str" to tabStr)
        }
    }

    private val layout by lazy { R.layout.fragment_my_certificate }
    override fun getLayoutId(): Int {
        return layout
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    private fun initView() {
        val rootView = requireView()
        rootView.findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            var showedDialog = false
            // Checks each item of the OtherCertificateFragment for an OkDownload task under the
            // same tag whose progress is LOADING; one such task is enough to show the dialog
            // instead of popping.
            findFragment(OtherCertificateFragment::class.java).mData.forEach {
                val task = OkDownload.getInstance().getTask(it.tag)
                if (task != null && task.progress != null && task.progress.status == Progress.LOADING) {
                    showedDialog = true
                }
            }
            if (showedDialog)
                showExitDialog()
            else
                pop()
        }

        rootView.findViewById<TextView>(R.id.centerTitle).text = getString(
                if (isMine) R.string.my_certificate else R.string.others_certificate)

        // Starts with the query label and keeps the layout's default visibility unless isMine
        // makes it visible.
        rootView.findViewById<TextView>(R.id.rightTitle).run {
            text = "查询"
            setTextColor(resources.getColor(R.color.standard_background_green))
            // Reads the current label rather than the tab index: the upload label opens the upload
            // screen for a result, and any other label, including an empty one, opens the query
            // screen.
            setOnClickIsLoginIn {
                val title = requireView().findViewById<TextView>(R.id.rightTitle)
                if (title.text == "上传") {
                    startForResult(UploadCertificateFragment.newInstance(), uploadRequestCode)
                }
                else
                    start(CheckCertificateFragment.newInstance())
            }
            if (isMine)
                visibility = View.VISIBLE
        }

        // Titles and fragments are index-aligned: pager position n shows fragments[n] under
        // tabTitles[n].
        tabTitles = arrayOf("课程证书", "学习计划证书", "平台证书", "其他证书")
        fragments = arrayOf(
                PlatformCertificateFragment.newInstance(),
                PlatformCertificateFragment.newInstance("1"),
                PlatformCertificateFragment.newInstance("3"),
                OtherCertificateFragment.newInstance())

        val viewPager = rootView.findViewById<CustomViewPager>(R.id.vpViewPager).apply {
            // With four tabs the limit is 3, so every page stays alive while switching tabs.
            offscreenPageLimit = tabTitles!!.size - 1
            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return tabTitles!!.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments!![position]
                }

                override fun getPageTitle(position: Int): CharSequence {
                    return tabTitles!![position]
                }
            }
        }
        rootView.findViewById<MyTabLayoutView>(R.id.tabTabLayout).setViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // On the last tab the right action becomes the upload label, or an empty label when
            // AppSettings.contentStrictMode is "2"; every other tab shows the query label.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<CustomViewPager>(R.id.vpViewPager).requestLayout()
                val title = requireView().findViewById<TextView>(R.id.rightTitle)
                if (tabTitles?.get(position) == "其他证书") {
                    if (AppSettings.contentStrictMode == "2") {
                        title.text = ""
                    } else
                        title.text = "上传"
                } else {
                    title.text = "查询"
                }
            }
        })

        // indexOf gives the matching title's position, e.g. 1 for the default argument, and -1
        // when none matches; the elvis fallback applies only if tabTitles were null.
        val titleIndex = tabTitles?.indexOf(arguments?.getString("arg_tab_str")) ?: 1
        // Tab layout and pager get the same index so the highlighted tab matches the shown page.
        rootView.findViewById<MyTabLayoutView>(R.id.tabTabLayout).currentTab = titleIndex
        viewPager.currentItem = titleIndex
    }

    private fun showExitDialog() {
        ComNoTitleDialog(context, getString(R.string.dialog_are_you_sure_to_pop_and_stop_download),
                object :ComNoTitleDialog.OnCloseListener{
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            // Only a confirmed dialog pops; the downloads themselves are paused
                            // later in onDestroy.
                            pop()
                        }
                    }

                }).setTitleCenter().show()
    }

    override fun onDestroy() {
        // Pauses every OkDownload task, not only those listed on this screen, before the fragment
        // goes away.
        OkDownload.getInstance().pauseAll()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        huid = arguments?.getString("arg_hmc_huid")
        // huid and isMine must be set before initView, which uses isMine for the title text and
        // the right action's visibility.
        isMine = huid.isNullOrEmpty()
        initView()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only the result code is checked; on success the OtherCertificateFragment is found and
        // loadData(false) is called on it.
        if (resultCode == Activity.RESULT_OK) {
            findFragment(OtherCertificateFragment::class.java)
                    .loadData(false)
        }
    }
}
