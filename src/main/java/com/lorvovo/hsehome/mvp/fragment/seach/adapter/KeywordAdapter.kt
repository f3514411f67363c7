/*
 * Shows keyword suggestions whose titles carry em highlight tags, rewriting those tags into font
 * tags with a fixed color and then rendering the title as HTML.
 */
package com.lorvovo.hsehome.mvp.fragment.seach.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.seach.bean.KeywordBean
import java.util.ArrayList

class KeywordAdapter(layoutResId: Int, data: ArrayList<KeywordBean>?) : BaseQuickAdapter<KeywordBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: KeywordBean?) {
        // Only the exact opening tag with an empty class attribute is rewritten; other em variants
        // pass through unchanged.
        val title = item?.title?.replace("<em class=\"\">", "<font color=\"#50AA00\">")?.replace("</em>", "</font>")
        helper?.setText(R.id.itemTvTitle, Html.fromHtml(title))
    }

     fun handleKeyword(keyword: String) {

    }
}
