package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.JobsView
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.CompanyJobPresenter
import com.lorvovo.hsehome.view.CommonInputDialog

@Suppress("HasPlatformType")
abstract class AddJobFragment : MvpBackFragment<JobsView, CompanyJobPresenter>(), JobsView {

    private var parentJobId: String? = null

    /**
     * Only a confirmed, non-empty entry reaches the presenter. Whitespace-only text still passes.
     * The dialog caps input at 12 characters, matching the hint. parentJobId is passed through
     * unchanged, null as an empty string.
     */
    fun showAddJobDialog() {
        CommonInputDialog(context!!, object : CommonInputDialog.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean, content: String) {
                if (confirm) {
                    if (content.isNotEmpty()) {
                        presenter!!.addJob(parentJobId ?: "", content)
                    }
                }
            }
        }).apply {
            setTitle(getString(R.string.add_one_jobs))
            setContentHint("请输入一级岗位名称(1-12字符)")
            setContentMaxLength(12)
            setPositiveButton("确认")
        }.show()
    }

    override fun createPresenter(): CompanyJobPresenter = throw AbstractMethodError()

}
