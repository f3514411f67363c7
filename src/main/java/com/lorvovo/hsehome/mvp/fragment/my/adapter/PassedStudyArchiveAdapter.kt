/*
 * Lists each MyPassedStudyArchiveBean by name, one per row. Unlike the other adapters here, its
 * constructor takes an ArrayList rather than a List.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyPassedStudyArchiveBean

class PassedStudyArchiveAdapter(layoutResId:Int,data:ArrayList<MyPassedStudyArchiveBean>):BaseQuickAdapter<MyPassedStudyArchiveBean,BaseViewHolder>(layoutResId,data)
{
    override fun convert(helper: BaseViewHolder, item: MyPassedStudyArchiveBean)
    {
        helper.setText(R.id.tvStudyName,item.name)
    }
}
