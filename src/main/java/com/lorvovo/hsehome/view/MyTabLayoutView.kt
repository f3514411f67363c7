package com.lorvovo.hsehome.view

import android.content.Context
import android.util.AttributeSet
import com.flyco.tablayout.SlidingTabLayout

/**
 * 与 ViewPager 联动的标签栏
 */
class MyTabLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SlidingTabLayout(context, attrs)
