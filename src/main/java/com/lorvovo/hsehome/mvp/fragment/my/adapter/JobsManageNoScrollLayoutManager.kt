package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Built with a null Context. It never scrolls vertically.
 */
class JobsManageNoScrollLayoutManager protected constructor() : LinearLayoutManager(null as Context?) {

    override fun canScrollVertically(): Boolean = false
}
