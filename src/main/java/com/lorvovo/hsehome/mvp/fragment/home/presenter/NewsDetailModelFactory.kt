/*
 * Returns a newly constructed NewsDetailModel bound to the stored Context whenever this Function0
 * is invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.home.presenter

import android.content.Context
import com.lorvovo.hsehome.module.page.home.model.NewsDetailModel

internal class NewsDetailModelFactory(private val context: Context) :
    Function0<NewsDetailModel> {
    override fun invoke(): NewsDetailModel {
        return NewsDetailModel(context)

    }

}
