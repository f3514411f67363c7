/*
 * Edits or creates one supervision record, made of an organization type and an organization name,
 * and sends it to the presenter to be saved or deleted. The record comes from the arguments, or an
 * empty one is created when there is none. The type is picked from a popup built from the stored
 * role list and written straight into the record. The typed name is copied in only when saving. A
 * successful submit pops the fragment, and leaving with any field filled asks for confirmation
 * first.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.SafetySupervisionRoleDataBean
import com.lorvovo.hsehome.contract.photo.PersonCertView
import com.lorvovo.hsehome.db.StorageDataUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.SupervisionRecordsBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragment_set_expert.*
import org.jetbrains.anko.support.v4.withArguments
import razerdp.basepopup.BasePopupWindow

class ExpertInformationFragment: PersonCertView() {

    companion object {
        /**
         * Passed as the first argument to both the delete and the update presenter calls.
         */
        private const val RECORD_TYPE = "supervision"
        
        @JvmStatic
        fun newInstance(bean: SupervisionRecordsBean?, pos: Int): ExpertInformationFragment {
            val f = ExpertInformationFragment()
            f.withArguments("arg_bean" to bean, "arg_position" to pos)
            return f
        }
    }

    override fun createPresenter(): PersonCertPresenter = PersonCertPresenter(context!!)

    override fun getLayoutId(): Int = R.layout.fragment_set_expert

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before initView, because initView uses a null value here to decide whether
        // to create a new record and whether to show delete. The `as?` cast leaves null when the
        // argument is missing or of another type.
        supervisionRecord = arguments?.getSerializable("arg_bean") as? SupervisionRecordsBean

        initView()
    }

    private fun initView() {
        leftArrow.setOnClick {
            activity?.onBackPressed()
        }
        centerTitle.text = getString(R.string.professor_information)

        kvOrganization.setRightOnclick {
            showOrganizationTypePicker()
        }

        tvDelete.setOnClick {
            showDeleteDialog()
        }
        tvSave.setOnClick {
            validateAndSave()
        }

        // The new empty bean makes the later `?.` assignments take effect and keeps the `!!` in
        // saveRecord from failing. Delete is shown only for a record that was passed in.
        if (supervisionRecord == null) {
            supervisionRecord = SupervisionRecordsBean()
        } else {
            tvDelete.visibility = View.VISIBLE
        }
        kvOrganization.setBottomText(supervisionRecord?.organizationTypeName ?: "")
        kvExpertDes.setContent(supervisionRecord?.organizationName ?: "")
    }

    override fun onBackPressedSupport(): Boolean {
        // Returns true in both branches, so the default back handling never runs on its own.
        if (kvOrganization.bottomText.isEmpty() && kvExpertDes.content.isEmpty())
            pop()
        else {
            ComNoTitleDialog(context, getString(R.string.are_you_sure_give_up_current_action)) { _, isRight ->
                if (isRight)
                    pop()
            }.setTitleCenter().show()
        }
        return true
    }

    override fun onSubmitSuccess(isAnimator: Boolean) {
        pop()
    }

    /** Local models **/
    private var supervisionRecord: SupervisionRecordsBean? = null

    private fun deleteRecord() {
        val map = HashMap<String, Any>()
        // Sends an empty string when the record has no id.
        map["record_id"] = supervisionRecord?.id ?: ""
        presenter?.deletePersonInfo(RECORD_TYPE, map)
    }

    private fun saveRecord() {
        val map = HashMap<String, Any>()
        // This is never null here, because initView assigns a bean before any click listener can
        // fire.
        map["supervision_records"] = supervisionRecord!!
        presenter?.updatePersonInfo(RECORD_TYPE, map)
    }

    /****** User actions ******/
    private fun showDeleteDialog() {
        val dialog = ComNoTitleDialog(context, getString(R.string.are_you_sure_to_delete_this_professor_information)) { _, isRight ->
            if (isRight)
                deleteRecord()
        }
        dialog.setTitleCenter().show()
    }

    private fun validateAndSave() {
        val level = kvOrganization.bottomText
        // The type is checked before the name, and the first empty field shows a toast and stops
        // the save. Only the name is copied here, since applyOrganizationType has already written
        // the type.
        if (level.isEmpty()) return showToast("请选择机构属性")
        val organizationName = kvExpertDes.content
        if (organizationName.isEmpty()) return showToast("请填写专家库全称")
        supervisionRecord?.organizationName = organizationName

        saveRecord()
    }

    private fun applyOrganizationType(bean: SafetySupervisionRoleDataBean) {
        supervisionRecord?.organizationTypeName = bean.name
        supervisionRecord?.organizationTypeId = bean.ssrId.toString()
        kvOrganization.setBottomText(bean.name)
    }

    private fun showOrganizationTypePicker() {
        // No popup is shown when the stored list is null.
        val src = StorageDataUtils.getSafetySupervisionRoleList() ?: return
        val itemList = src.map {
            it.name
        }.toMutableList()
        // Cancel is appended after the role names, so indexes 0 to size-2 map directly onto src.
        // For example, with 3 roles, items 0–2 select a role and index 3 is cancel.
        itemList.add(getString(R.string.cancel))
        val basePopup = PopMoreItem(_mActivity, itemList, object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(p: Int) {
                // the last item is the cancel entry
                if (p != -1 && p < itemList.size - 1) {
                    applyOrganizationType(src[p])
                }
            }
        })
        basePopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
            }
        })
        basePopup.showPopupWindow()
    }
}
