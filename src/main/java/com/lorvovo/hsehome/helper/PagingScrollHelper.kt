package com.lorvovo.hsehome.helper

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Makes a RecyclerView scroll one page (item) at a time and reports the zero-based page that comes to rest.
 */
class PagingScrollHelper {

    fun interface PageChangeListener {
        fun onPageChanged(index: Int)
    }

    private val snapHelper = PagerSnapHelper()
    private var recyclerView: RecyclerView? = null
    private var listener: PageChangeListener? = null
    private var lastPage = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            val layoutManager = rv.layoutManager ?: return
            val snapView = snapHelper.findSnapView(layoutManager) ?: return
            val page = layoutManager.getPosition(snapView)
            if (page != RecyclerView.NO_POSITION && page != lastPage) {
                lastPage = page
                listener?.onPageChanged(page)
            }
        }
    }

    fun setUpRecycleView(recyclerView: RecyclerView?) {
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView ?: return
        lastPage = 0
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    /** Shows [page] at once, as the page that came to rest last (no change is reported for it). */
    fun scrollToPage(page: Int) {
        recyclerView?.scrollToPosition(page)
        lastPage = page
    }

    fun setOnPageChangeListener(listener: PageChangeListener?) {
        this.listener = listener
    }
}
