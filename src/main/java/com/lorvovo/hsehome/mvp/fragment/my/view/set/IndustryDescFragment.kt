/*
 * Holds an industry description item and an index for a screen with back navigation. Confirming
 * the delete dialog posts an EventMessage with code 1117 carrying the item and then pops this
 * fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Dialog
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.account.bean.IndustryDescRecordItem
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog

class IndustryDescFragment: BaseBackFragment() {
    private var industryItem: IndustryDescRecordItem? = null
    private var index = 0

    override fun getLayoutId(): Int = R.layout.fragment_set_industry_desc

    /**
     * Only an empty item name reaches the toast; industryItem must be set before this is called.
     */
    private fun checkIndustry() {
        if (industryItem!!.name.length != 0) {
            findCachedViewById(R.id.icvIndustryDes)
            throw NullPointerException()
        } else {
            showToast("请选择所在行业")
        }
    }

    private fun showDeleteDialog() {
        ComNoTitleDialog(
            getContext(),
            getString(R.string.are_you_sure_delete_this_work_exp),
            object: ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        // Nothing is posted or popped when confirm is false.
                        EventBus.post(EventMessage(1117, industryItem!!))
                        pop()
                    }
                }

            }).setTitleCenter().show()
    }

    // No view cache is kept here; every lookup fails.
    fun findCachedViewById(id: Int): View? {
        throw NullPointerException()
    }
}
