/*
 * Form for creating a new zone announcement, or editing one when an AnnouncementBean is passed in
 * the arguments. Watchers on the title and content enable the submit button only when both are
 * non-empty. On submit the fields are serialized to JSON with Gson. Create mode adds zone_id and
 * calls loadCompanyDetail, while edit mode adds id and calls loadCompanies. When
 * showCompanyDetailEmpty is called back, the fragment returns RESULT_OK and pops, and the list
 * screen then reloads.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.contract.my.CompanyDetailView
import com.lorvovo.hsehome.contract.my.CompanyPresenter
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.AnnouncementPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_announcement_publish.*
import org.jetbrains.anko.support.v4.withArguments

class AnnouncementPublishFragment : CompanyDetailView(), TextWatcher {


    companion object {

        @JvmStatic
        fun newInstance(mZoneId: String, bean: AnnouncementBean? = null): AnnouncementPublishFragment {
            val fragment = AnnouncementPublishFragment()
            fragment.withArguments("arg_zone_id" to mZoneId, "arg_bean" to bean)
            return fragment
        }
    }

    private val layout by lazy { R.layout.fragment_announcement_publish }
    private var zoneId: String = ""
    private var announcement: AnnouncementBean? = null
    private var isCreating: Boolean = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        zoneId = arguments?.getString("arg_zone_id") ?: ""
        // A missing argument or one of another type gives null, which selects create mode.
        announcement = arguments?.getSerializable("arg_bean") as? AnnouncementBean
        isCreating = announcement == null
        initView()
    }



    private fun initView() {
        leftArrow.setOnClick {
            // This goes through the activity's back handling, so it hits the same unsaved-text
            // check as onBackPressedSupport.
            activity?.onBackPressed()
        }

        // The watchers are added before the edit-mode fields are filled, so setting the title runs
        // afterTextChanged and the button state matches the prefilled text.
        icvTitle.addTextChangedListener(this)
        icvContent.getEditView().addTextChangedListener(this)

        if(isCreating){
            centerTitle.text = getString(R.string.announcement_publish)

            btSubmit.text = getString(R.string.publish)
        }else{
            centerTitle.text = getString(R.string.announcement_edit)

            btSubmit.text = getString(R.string.save)

            icvTitle.setText(announcement?.announceTitle)
            icvContent.setContent(announcement?.announceContent)
        }

        btSubmit.setOnClickIsLoginIn {
            val submitMap = HashMap<String, String>()
            submitMap["announce_title"] = icvTitle.text.toString()
            submitMap["announce_content"] = icvContent.getContent()

            if(isCreating){
                submitMap["zone_id"] =  zoneId
                presenter?.loadCompanyDetail(Gson().toJson(submitMap))

            }else{
                // In edit mode announcement is non-null, so its announceId is sent as a string.
                submitMap["id"] =  "${announcement?.announceId}"
                presenter?.loadCompanies(Gson().toJson(submitMap))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returning true consumes the back press and asks for confirmation whenever either field has
     * text; returning false lets default back handling close the screen.
     */
    override fun onBackPressedSupport(): Boolean {
        if(
            icvTitle.text.length>0
            || icvContent.getContent().length>0
        ) {
            ComNoTitleDialog(
                context,
                getString(R.string.are_you_sure_give_up_edit),
                object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            pop()
                        }
                    }
                }).setTitleCenter().show()
            return true
        }
        return false
    }


    override fun createPresenter(): CompanyPresenter {
        return AnnouncementPresenter(context!!)
    }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun showCompanyDetailEmpty() {
        // The empty bundle carries only the OK result code, which AnnouncementListFragment treats
        // as a signal to refresh its first page.
        setFragmentResult(Activity.RESULT_OK, Bundle())
        pop()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, before: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Both fields must be non-empty. A title of only spaces still counts as filled, because
        // length is checked without trimming.
        btSubmit.isEnabled=icvTitle.text.length>0
                && icvContent.getContent().length>0
    }
}
