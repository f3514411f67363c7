/*
 * Abstract presenter bound to ApplyMemberView that lists, downloads, previews and deletes
 * attachments, addressed by id, by Attach object or by URL.
 */
package com.lorvovo.hsehome.contract.my

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.mvp.fragment.my.bean.Attach

abstract class AttachPresenter(context: Context):BasePresenter<ApplyMemberView>(context){
    abstract fun loadAttachList(id:String)
    abstract fun downloadAttach(attach: Attach,progressbar: Int)
    abstract fun previewAttach(url:String)
    abstract fun deleteAttach(id:String)

}
