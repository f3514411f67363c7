/*
 * Shows the products from the arguments as a horizontal pager that starts on the product at
 * ARG_INDEX, with a counter in tvCount. PagingScrollHelper snaps the RecyclerView one page at a
 * time and calls onPageChanged with the new index, and the counter is rebuilt from that index.
 * Tapping any product pops this fragment. The listener is removed before the view is torn down.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.view.child

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.helper.PagingScrollHelper
import com.lorvovo.hsehome.mvp.fragment.safer.bean.ProductRecords
import com.lorvovo.hsehome.adapter.ProductRecordsAdapter
import java.io.Serializable

class SaferProductShowFragment : BaseStatisticsFragment(), PagingScrollHelper.PageChangeListener {
    override fun releaseViews() {
        viewCache?.clear()
    }
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * This finds a view once per view tree. A missing view is stored as null and is looked up
     * again on the next call. It returns null when the fragment has no view.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val current = this.view ?: return null
            val findViewById = current.findViewById<View>(id)
            view = findViewById
            viewCache!![id] = findViewById
        }
        return view
    }

    private val pagingScrollHelper by lazy { PagingScrollHelper() }

    override fun getLayoutId(): Int = R.layout.fragment_safer_product_detail

    override fun initViews(savedInstanceState: Bundle?) {
    }

    /**
     * The list is read from the arguments again on every access, and the !! throws if the
     * arguments are missing.
     */
    private val products: MutableList<ProductRecords>
        get() = arguments!!.getSerializable(ARG_PRODUCTS) as MutableList<ProductRecords>

    override fun onPageChanged(index: Int) {
        (findViewCached(R.id.tvCount) as TextView).text = buildCountText(index)
    }

    private fun buildCountText(index: Int): SpannableStringBuilder {
        // The index is 0-based, but the counter is 1-based, so page 0 of 5 products passes 1 and 5
        // to the format.
        val countText = getString(R.string.num_brackets_color, index + 1, products.size)
        val buffer = SpannableStringBuilder(countText)
        val color = ContextCompat.getColor(context!!, R.color.green_50AA00)
        // Only the character range from offset 1 up to offset 2 of the formatted text is given the
        // green colour.
        buffer.setSpan(ForegroundColorSpan(color), 1, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return buffer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        (findViewCached(R.id.tvCount) as TextView).text = buildCountText(arguments!!.getInt(ARG_INDEX))
        pagingScrollHelper.setUpRecycleView(findViewCached(R.id.rlProduct) as RecyclerView?)
        pagingScrollHelper.setOnPageChangeListener(this)
        (findViewCached(R.id.rlProduct) as RecyclerView).apply {

            // With a horizontal layout, each product is laid out side by side so that the helper
            // can page through them.
            layoutManager = LinearLayoutManager(this@SaferProductShowFragment.context!!,
                    LinearLayoutManager.HORIZONTAL, false)
            adapter = ProductRecordsAdapter(R.layout.item_safer_product_show, products).apply {
                setOnItemClickListener { _, _, _ ->
                    this@SaferProductShowFragment.pop()
                }
            }
        }
        // Opens on the product the counter names.
        pagingScrollHelper.scrollToPage(arguments!!.getInt(ARG_INDEX))
    }

    override fun onDestroyView() {
        // The listener is cleared first so that no page change reaches onPageChanged once the view
        // is gone. At that point, the tvCount lookup would give null and the TextView cast would
        // throw.
        pagingScrollHelper.setOnPageChangeListener(null)
        super.onDestroyView()
        releaseViews()
    }

    companion object {
        private const val ARG_PRODUCTS = "products"

        private const val ARG_INDEX = "index"

        @JvmStatic
        fun newInstance(mutableList: MutableList<ProductRecords>, index: Int): SaferProductShowFragment =
                SaferProductShowFragment().apply {
                    arguments = Bundle().apply {
                        // The list is stored as a Serializable, so a list implementation that is
                        // not Serializable makes this cast throw.
                        putSerializable(ARG_PRODUCTS, mutableList as Serializable)
                        putInt(ARG_INDEX, index)
                    }
                }
    }
}
