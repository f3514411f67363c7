/*
 * Shows training plan lists in five tabs under a top bar. The bar's left arrow pops back and its
 * right "create" button opens the plan-add page through CreateClickListener. onViewCreated calls
 * initViews after the base class has set up the view from getLayoutId. initViews wires the top
 * bar, builds five titles and five StudyPlanListFragment pages in matching order, and binds them
 * to the view pager and tab layout through a FragmentPagerAdapter. The company id is read from the
 * current session once, when the views are set up.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.view.CustomViewPager
import com.lorvovo.hsehome.view.MyTabLayoutView
import org.jetbrains.anko.textColor

class TripleTrainingFragment : BaseBackFragment() {

    /**
     * Lazy only defers reading a constant layout id, which getLayoutId returns.
     */
    private val layout: Int by lazy {
        R.layout.fragment_deault_tablayout_with_topbar
    }

    companion object {
        fun newInstance(): TripleTrainingFragment = TripleTrainingFragment()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initViews()
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.triple_training)
        requireView().findViewById<TextView>(R.id.rightTitle).apply {
            this@apply.text = getString(R.string.create)
            textColor = ContextCompat.getColor(this@apply.context, R.color.standard_background_green)
            visibility = View.VISIBLE
            // The button uses the shared CreateClickListener object, so it holds no reference to
            // this fragment.
            setOnClickListener(CreateClickListener)
        }

        // Three hard-coded labels come first, then two string resources. Title i labels page i in
        // the fragments array below.
        val titles = arrayOf("公司级",
                "部门级",
                "班组级",
                getString(R.string.special_training),
                getString(R.string.certificate_training))
        // With no session or no company info, every page gets company id 0.
        val myCompanyInfo = UserUtils.getSessionInfo()?.myCompanyInfo
        // One list page per level, "1" to "5" in tab order
        val fragments = arrayOf(
                StudyPlanListFragment.newInstance(
                        true,
                        true,
                        myCompanyInfo?.companyId?.toInt() ?: 0,
                        false,
                        "1"),
                StudyPlanListFragment.newInstance(
                        true,
                        true,
                        myCompanyInfo?.companyId?.toInt() ?: 0,
                        false,
                        "2"),
                StudyPlanListFragment.newInstance(
                        true,
                        true,
                        myCompanyInfo?.companyId?.toInt() ?: 0,
                        false,
                        "3"),
                StudyPlanListFragment.newInstance(
                        true,
                        true,
                        myCompanyInfo?.companyId?.toInt() ?: 0,
                        false,
                        "4"),
                StudyPlanListFragment.newInstance(
                        true,
                        true,
                        myCompanyInfo?.companyId?.toInt() ?: 0,
                        false,
                        "5")
        )

        requireView().findViewById<CustomViewPager>(R.id.viewPager).apply {
            adapter = object :
                    FragmentPagerAdapter(childFragmentManager) {
                // Pages are created up front and handed out by index. getCount uses titles.size,
                // so titles and fragments must keep the same length and order, or getItem would go
                // out of bounds.
                override fun getItem(i: Int): Fragment = fragments[i]
                override fun getCount(): Int = titles.size
                override fun getPageTitle(position: Int): CharSequence? = titles[position]
            }
            // A limit of 4 keeps up to four pages on each side alive, so with five tabs no page is
            // destroyed while swiping.
            offscreenPageLimit = 4
        }

        // The tab layout is attached only after the pager has its adapter in place.
        requireView().findViewById<MyTabLayoutView>(R.id.tabTabLayout).setViewPager(requireView().findViewById<CustomViewPager>(R.id.viewPager))

    }

    override fun getLayoutId(): Int {
        return layout
    }

}
