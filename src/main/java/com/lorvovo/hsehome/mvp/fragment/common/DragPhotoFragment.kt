/*
 * Shows a swipeable photo gallery. newInstance packs a URL list, a start position and a
 * local-photo flag into the arguments. onViewCreated reads them back and builds one
 * DragPhotoChildFragment per URL, passing each its 1-based index and the total count. It puts
 * those pages into a FragmentStatePagerAdapter on the pager and then jumps to the start position.
 * The status bar is turned off before the base class creates the view.
 */
package com.lorvovo.hsehome.mvp.fragment.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import kotlinx.android.synthetic.main.fragment_drag_photo.*
import org.jetbrains.anko.support.v4.withArguments

class DragPhotoFragment : BaseBackFragment() {

    /**
     * Replaced from the arguments on every onViewCreated call.
     */
    private var urls: ArrayList<String> = arrayListOf()
    private var selectedPosition = 0
    /**
     * Kept on the fragment instance, so it outlives a destroyed view and must be cleared before it
     * is rebuilt.
     */
    private val fragments = arrayListOf<Fragment>()
    private val layout by lazy { R.layout.fragment_drag_photo }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setStatusBarEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getLayoutId(): Int = layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing stops a recreated view from appending a second set of pages to lists that
        // survived onDestroyView.
        urls.clear()
        fragments.clear()
        // Requires the fragment to have been created through newInstance, otherwise the non-null
        // assertion throws.
        urls = arguments!!.getSerializable("arg_url_list") as ArrayList<String>
        selectedPosition = arguments!!.getInt("arg_select_position", 0)
        // For three URLs the pages receive 1/3, 2/3 and 3/3, all sharing the same local flag.
        urls.forEachIndexed { index, t ->
            fragments.add(DragPhotoChildFragment.newInstance(t, index + 1, urls.size, arguments?.getBoolean("arg_is_local")))
        }
        viewpager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int = fragments.size
            override fun getItem(position: Int): Fragment {
                return fragments.get(position)!!
            }

            //添加这个重写方法可以保证viewpager的刷新
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }
        }

        // Set after the adapter exists so the page can be resolved; ViewPager clamps an
        // out-of-range index into 0..count-1.
        viewpager.currentItem = selectedPosition
    }

    companion object {
        @JvmStatic
        fun newInstance(urlList: ArrayList<String>, selectPosition: Int? = 0, isLocalPhotos: Boolean? = false): DragPhotoFragment {

            val fragment = DragPhotoFragment()
            fragment.withArguments(
                    "arg_url_list" to urlList,
                    "arg_select_position" to selectPosition,
                    "arg_is_local" to isLocalPhotos
            )
            return fragment
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
