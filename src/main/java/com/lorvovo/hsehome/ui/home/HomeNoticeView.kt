/*
 * Home notice class holding a context through WeakContextHolder only.
 */
package com.lorvovo.hsehome.ui.home

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class HomeNoticeView(context: Context) : WeakContextHolder(context)
