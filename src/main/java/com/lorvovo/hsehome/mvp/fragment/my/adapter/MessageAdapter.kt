/*
 * Shows each message Item as a row with its time and an HTML body reduced to mostly plain text.
 * Both views turn grey once readStatus is "read" and stay dark otherwise. toSpannedText replaces
 * tags before Html.fromHtml parses what remains.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.text.Html
import android.text.Spanned
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.Item
import com.lorvovo.hsehome.util.DateUtils
import kotlin.text.Regex
import org.jetbrains.anko.textColor

class MessageAdapter(layoutResId:Int, data:List<Item>):BaseQuickAdapter<Item,BaseViewHolder>(layoutResId,data)
{
    /**
     * Image tags become a " [图片] " marker. Opening tags matched by the b, i and p patterns, plus
     * </img> and </p>, become spaces. The b and i patterns match any tag whose name starts with
     * those letters, so <br> also turns into a space. Closing </b> and </i> and all other tags are
     * left for Html.fromHtml.
     */
    private fun toSpannedText(s:String):Spanned{//獲取spanned.fromHtml(str)
        var html = s.replace(Regex("<img[^>]*>")," [图片] ")
        html = html.replace(Regex("<img[^>]*/>")," [图片] ")
        html = html.replace(Regex("<b[^>]*>")," ")
        html = html.replace(Regex("<b[^>]*/>")," ")
        html = html.replace(Regex("<i[^>]*>")," ")
        html = html.replace(Regex("<i[^>]*/>")," ")
        html = html.replace(Regex("</img>")," ")
        html = html.replace(Regex("<p[^>]*>")," ")
        return Html.fromHtml(html.replace(Regex("</p>")," "))
    }

    private fun getReadColor(s:String?):Int{
        return if(s== "read"){mContext.resources.getColor(R.color.gray_BBBBBB)}
               else{mContext.resources.getColor(R.color.black_262626)}
    }

    override fun convert(helper: BaseViewHolder, item: Item) {
        val tvTime = helper.getView<TextView>(R.id.itemTvTime)
        tvTime.text = DateUtils.formatDateTime(item.createTime.toString())
        tvTime.textColor = getReadColor(item.readStatus)

        val tvContent = helper.getView<TextView>(R.id.itemTvContent)
        tvContent.textColor = getReadColor(item.readStatus)
        tvContent.text = toSpannedText(item.message)
    }
}
