/*
 * Edits one expert information record with two fields: an organization type picked from a cached
 * role list, and the full name of the expert library typed into a counting input. The record and
 * its list index come from fragment arguments in onViewCreated, and initView then fills the fields
 * from them. Saving validates both fields and writes the record into the session user's
 * supervisionRecords and into the profile copy. It replaces the entry at the index, or appends
 * when the index is negative, then pops the fragment. Pressing back asks before discarding
 * whenever either field holds text.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.SafetySupervisionRoleDataBean
import com.lorvovo.hsehome.contract.photo.PersonCertView
import com.lorvovo.hsehome.db.StorageDataUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.SupervisionRecordsBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyInputCountView
import com.lorvovo.hsehome.view.MyKeyValueDoubleLineView
import com.lorvovo.hsehome.view.pop.PopMoreItem
import razerdp.basepopup.BasePopupWindow
import org.jetbrains.anko.support.v4.withArguments
import kotlin.jvm.JvmStatic

class ExpertInformationNewFragment : PersonCertView(){

    /**
     * Stays null only until initView, which puts an empty bean in its place, so later methods rely
     * on it with !!.
     */
    private var supervisionRecord:SupervisionRecordsBean? = null
    /**
     * Index into the user's supervisionRecords list; zero or more means edit or remove that entry,
     * and a negative value means a new record to append.
     */
    private var position:Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_set_expert

    companion object {
        @JvmStatic
        fun newInstance(bean:SupervisionRecordsBean?,position:Int) = ExpertInformationNewFragment().withArguments("arg_bean" to bean,"arg_position" to position)
    }


    override fun createPresenter(): PersonCertPresenter {
        return PersonCertPresenter(context!!)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast gives null when no bean was passed, which initView treats as a new record.
        supervisionRecord = arguments?.getSerializable("arg_bean") as? SupervisionRecordsBean
        // The !! throws if the fragment has no arguments at all, and getInt gives 0 when the key
        // is missing.
        position = arguments?.getInt("arg_position")!!
        // Must run after the arguments are read, because initView uses the record to choose
        // between the new and existing cases.
        initView()
    }

    private fun initView() {

        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            activity?.onBackPressed()
        }

        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.professor_information)

        //机构属性
        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvOrganization).setRightOnclick {
            showOrganizationPicker()
        }



        //删除记录
        val tvDelete = requireView().findViewById<TextView>(R.id.tvDelete)
        tvDelete.setOnClick {
            showDeleteConfirm()
        }


        requireView().findViewById<TextView>(R.id.tvSave).setOnClick {
            validateAndSave()
        }


        // The delete button stays hidden for a new record, so deleteRecord is only reached for one
        // passed in.
        if (supervisionRecord == null) {
            supervisionRecord = SupervisionRecordsBean()
        } else {
            tvDelete.visibility = View.VISIBLE
        }
        //机构属性
        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvOrganization).setBottomText(supervisionRecord?.organizationTypeName?:"")
        //专家库全称
        requireView().findViewById<MyInputCountView>(R.id.kvExpertDes).setContent(supervisionRecord?.organizationName?:"")
    }

    private fun validateAndSave() {
        //校验机构属性
        val organizationType = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvOrganization).getBottomText()
        // A blank organization type stops the save with a toast, before the name is even checked.
        if (organizationType.isNullOrEmpty()) {
            showToast("请选择机构属性")
            return
        }
        //校验专家库全称
        val organizationName = requireView().findViewById<MyInputCountView>(R.id.kvExpertDes).content
        if (organizationName.isNullOrEmpty()) {
            showToast("请填写专家库全称")
            return
        }
        // Only the name is copied here; the type name and id were already stored by
        // applyOrganizationType when picked.
        supervisionRecord?.organizationName = organizationName
        saveRecord()
    }


    private fun applyOrganizationType(bean: SafetySupervisionRoleDataBean) {
        supervisionRecord?.organizationTypeName = bean.name
        // The numeric ssrId is kept as a string on the record.
        supervisionRecord?.organizationTypeId = bean.ssrId.toString()
        requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvOrganization).setBottomText(bean.name)
    }


    private fun showDeleteConfirm() {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_to_delete_this_professor_information), object :
            ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm){
                    deleteRecord()
                }

            }
        }).setTitleCenter().show()
    }


    private fun showOrganizationPicker() {
        val ls = arrayListOf<String>()
        // Returns without showing any popup when no role list is cached.
        val originList = StorageDataUtils.getSafetySupervisionRoleList()?:return
        val newList = originList.map { it.name }
        ls.addAll(newList)
        ls.add(getString(R.string.cancel))
        val popMoreItem = PopMoreItem(
            _mActivity, ls,
            object : PopMoreItem.OnPopItemClickListener {
                override fun onItemClick(position: Int) {
                    // The cancel entry is last, at ls.size - 1. With three roles, ls has four
                    // entries, and position 3 (cancel) or -1 does nothing.
                    if (position == -1 || position >= ls.size - 1) {
                        return
                    }
                    // Indices below the cancel entry match originList because ls was built from it
                    // in the same order.
                    val data = originList[position]
                    applyOrganizationType(data)
                }
            })
        popMoreItem.setOnDismissListener(DismissListener())
        popMoreItem.showPopupWindow()
    }



    private fun deleteRecord() {
        val params = hashMapOf<String, String>()
        params["record_id"] = "${supervisionRecord?.id?: ""}"
        // The same index is used in both the session user info and the profile copy so the two
        // lists stay aligned.
        if (position >= 0){
            UserUtils.getSessionInfo()?.userInfo!!.supervisionRecords?.removeAt(position)
            val profile = UserUtils.getUserProfileCopy()
            profile?.supervisionRecords?.removeAt(position)
        }else {
            UserUtils.getSessionInfo()?.userInfo!!.supervisionRecords?.add(supervisionRecord!!)
            val profile = UserUtils.getUserProfileCopy()
            profile?.supervisionRecords?.add(supervisionRecord!!)
        }
        onSubmitSuccess(false)
    }


    private fun saveRecord(): Unit {
        val params = hashMapOf<String, SupervisionRecordsBean>()
        params["supervision_records"] = supervisionRecord!!
        if (position >= 0){
            //编辑更新
            UserUtils.getSessionInfo()?.userInfo!!.supervisionRecords?.set(position,supervisionRecord!!)
            val profile = UserUtils.getUserProfileCopy()
            profile?.supervisionRecords?.set(position,supervisionRecord!!)
        }else {
            //增加
            UserUtils.getSessionInfo()?.userInfo!!.supervisionRecords?.add(supervisionRecord!!)
            val profile = UserUtils.getUserProfileCopy()
            profile?.supervisionRecords?.add(supervisionRecord!!)
        }

        // Goes through onSubmitSuccess, which simply pops this fragment.
        onSubmitSuccess(false)
    }


    override fun onSubmitSuccess(confirm: Boolean) {
        pop()
    }

    /**
     * Always returns true, so the default back handling never runs; the fragment pops itself
     * directly only when both fields are empty.
     */
    override fun onBackPressedSupport(): Boolean {
        val organizationstr = requireView().findViewById<MyKeyValueDoubleLineView>(R.id.kvOrganization).getBottomText()
        if (organizationstr.isNotEmpty()) {
            showSaveDialog()
        } else {
            //输入专家库全称
            val name = requireView().findViewById<MyInputCountView>(R.id.kvExpertDes).content
            if (name.isNullOrEmpty()){
                pop()
            }else {
                showSaveDialog()
            }
        }
        return true
    }

    /**
     * 显示放弃当前操作确认对话框
     */
    private fun showSaveDialog() {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_give_up_current_action), object :
            ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                // A confirmed dialog pops without saving, so unsaved field values are lost.
                if (confirm){
                    pop()
                }
            }
        }).setTitleCenter().show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    /**
     * Has an empty onDismiss, so dismissing the picker triggers no further action.
     */
    private class DismissListener : BasePopupWindow.OnDismissListener() {
        override fun onDismiss() {
        }
    }



}
