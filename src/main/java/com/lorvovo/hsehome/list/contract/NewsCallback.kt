/*
 * Receives news results as a success flag plus a NewsResultBean, with a loading toggle.
 */
package com.lorvovo.hsehome.list.contract

import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsResultBean

/**
 * 生产快讯
 */
interface NewsCallback {

    fun setLoading(loading: Boolean)

    fun onNewsResult(
            success: Boolean,
            result: NewsResultBean
    )
}
