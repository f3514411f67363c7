/*
 * Displays one announcement, fetched by the id stored in the fragment arguments, and in manage
 * mode lets users with the announce permission edit or delete it. newInstance stores the id and a
 * manage flag, and onViewCreated sets up the toolbar and requests the detail. The detail arrives
 * in showAnnouncementDetail and is kept in announcement for the menu. Editing opens the publish
 * screen for a result, and a RESULT_OK return reloads the detail. Confirming a delete passes the
 * announcement id to the presenter's loadAnnouncements, and showAnnouncementEmpty, when called,
 * reports RESULT_OK to the previous fragment and closes this one.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.contract.my.AnnouncementPresenter
import com.lorvovo.hsehome.contract.my.AnnouncementView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.AnnouncementDetailPresenter
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.pop.PopMenuEdit
import kotlinx.android.synthetic.main.fragment_announcement_detail.*
import org.jetbrains.anko.support.v4.withArguments

class AnnouncementDetailFragment : AnnouncementView(){


    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_announcement_detail }

    /**
     * Request code passed to startForResult for the edit screen; onFragmentResult reloads on any
     * OK result without checking it.
     */
    private val requestCode = 100

    private var announcement: AnnouncementBean? = null


    companion object {

        @JvmStatic
        fun newInstance(id: String, manage: Boolean = true): AnnouncementDetailFragment {
            val fragment =  AnnouncementDetailFragment()
            fragment.withArguments("arg_id" to id, "arg_manage" to manage)
            return fragment
        }

    }

    private fun initToolbar() {
        leftArrow.setOnClickListener {
            pop()
        }

        centerTitle.text = "公告详情"

        if (arguments!!.getBoolean("arg_manage")){
            // The menu is shown only when the permission value is above 0; a null permission
            // object or a null field counts as 0.
            if (UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_ANNOUNCE_OP?:0>0){
                topLlRight.visibility = View.VISIBLE
                topShare.visibility = View.GONE
                topMore.setOnClickListener { showMoreMenu(announcement) }
            }
        }

    }

    private fun showDeleteDialog() {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_to_delete_this_announcement), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    presenter?.loadAnnouncements(announcement?.announceId.toString())
                }
            }
        }).setTitleCenter().show()
    }

    private fun showMoreMenu(bean: AnnouncementBean?) {
        PopMenuEdit(context!!, object : PopMenuEdit.OnPopItemClickListener {
            override fun onItemClick(string: String) {
                if (string == getString(R.string.edit)) {
                    // The current bean and its zoneId go to the publish screen, and its result
                    // comes back through onFragmentResult.
                    startForResult(AnnouncementPublishFragment.newInstance(bean?.zoneId.toString(), bean), requestCode)
                } else if (string == getString(R.string.delete)) {
                    showDeleteDialog()
                }
            }
        }, arrayListOf(R.drawable.icon_share_edit, R.drawable.icon_share_delete), arrayListOf(R.string.edit, R.string.delete)).showPopupWindow()
    }

    override fun showAnnouncementDetail(data: AnnouncementBean) {
        announcement = data
        if (data != null){
            linearLayout.visibility = View.VISIBLE
            tvTitle.text = data.announceTitle
            if (arguments!!.getBoolean("arg_manage")){
                // Manage mode adds the read count after two tabs, following the formatted creation
                // time.
                tvTime.text = "${DateUtils.formatMinute(data.createTime.toString())}\t\t${data.readNum}人已读"
            }else{
                tvTime.text = "${DateUtils.formatMinute(data.createTime.toString())}"
            }
            tvContent.text = data.announceContent
        }

    }

    override fun showAnnouncementEmpty() {
        setFragmentResult(Activity.RESULT_OK, Bundle())
        pop()
    }

    override fun createPresenter(): AnnouncementPresenter {
        return AnnouncementDetailPresenter(context!!)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        // A missing id is sent as an empty string rather than null.
        presenter?.loadAnnouncementDetail(arguments?.getString("arg_id")?:"")
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only an OK result triggers a reload, so an edit closed without one leaves the shown
        // detail as it was.
        if (resultCode == Activity.RESULT_OK){
            presenter?.loadAnnouncementDetail(arguments?.getString("arg_id")?:"")
        }
    }

    override fun getLayoutId() = layoutId



    override fun onDestroyView() {
        super.onDestroyView()

    }
}
