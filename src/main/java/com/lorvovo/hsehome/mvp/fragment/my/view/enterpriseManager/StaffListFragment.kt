package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.EmployeeListView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ContactListAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.EmployeePresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.view.ClearEditText
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.SideBar
import org.jetbrains.anko.support.v4.withArguments

/**
 * Lists the employees of the enterprise whose id arrives under "arg_id", with a letter side bar, a
 * search filter, a join-review switch and a pending-join bar. After the initial loads, the list
 * and switch state change only through the presenter callbacks below.
 */
class StaffListFragment : MvpBackFragment<EmployeeListView, EmployeePresenter>(), EmployeeListView {
    private lateinit var adapter: ContactListAdapter
    /**
     * Full list from the last load. Search always filters this list, so widening a query brings
     * back rows that an earlier, narrower query removed.
     */
    private lateinit var sourceOriginDateList: ArrayList<EmployeeItemBean>
    private lateinit var sideBar: SideBar
    private lateinit var mClearEditText: ClearEditText
    /**
     * Rows the adapter shows and that row clicks index into. Each filter result replaces it.
     */
    private lateinit var filterDataList: ArrayList<EmployeeItemBean>
    /**
     * The int from "arg_id" as a string, e.g. 42 becomes "42". It is compared with the session's
     * company id to decide admin-only features.
     */
    private var enterpriseId: String = ""
    /**
     * A RESULT_OK from any of these three request codes reloads employees and company info in
     * onFragmentResult.
     */
    private val requestCodeAddPeople = 101
    private val requestCodeDetails = 102
    private val requestCodeInvite = 103

    companion object {
        @JvmStatic
        fun newInstance(id:Int) = StaffListFragment().withArguments("arg_id" to id)
    }
    /**
     * Needs adapter, sideBar and mClearEditText already set, so it runs after initListView and
     * after initTitleBar has bound the two views.
     */
    private fun initSearchAndSideBar() {
        val listView = requireView().findViewById<ListView>(R.id.sortListView)
        // 字母导航
        sideBar.setOnTouchingLetterChangedListener { s ->
            val position = adapter.getPositionForSection(s[0].code)
            if (position != -1) {
                listView.setSelection(position)
            }
        }

        // 输入框监听
        mClearEditText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every keystroke filters the full source list, not the current filtered one. The
                // result comes back through showEmployeeArrayList.
                presenter!!.filterEmployees(s.toString(),sourceOriginDateList)
            }

            override fun afterTextChanged(s: Editable) {
            }

        })
    }

    override fun initView(view: Bundle?) {
    }


    private fun initTitleBar() {
        requireView().findViewById<ImageView>(R.id.leftArrow)
            .setOnClickListener() { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.people_manage);
        requireView().findViewById<TextView>(R.id.rightTitle).setTextColor(
            ContextCompat.getColor(
                context!!,
                R.color.standard_background_green
            )
        )
        requireView().findViewById<TextView>(R.id.rightTitle).text = getString(R.string.add)
        requireView().findViewById<TextView>(R.id.rightTitle).setOnClickListener {
            // Permission is checked again at click time. A missing permission object counts as 0,
            // so the toast is shown instead.
            val permission = UserUtils.getUtkPermission()
            if ((permission?.HHFE_CPYMRG_CPY_MEMBER_JOINING_OP ?: 0) > 0){
                startForResult(EnterpriseQRCodeFragment.create(),requestCodeAddPeople)
            }else{
                showMessageToast()
            }
        }
        // The screen below this one decides the add button. It is hidden under
        // CompanySubsidiaryFragment and SubsidiaryManageFragment, and otherwise shown only with
        // joining permission above 0.
        when(getPreFragment().javaClass.name){
            CompanySubsidiaryFragment::class.java.name -> {
                requireView().findViewById<TextView>(R.id.rightTitle).visibility = View.GONE
            }
            SubsidiaryManageFragment::class.java.name -> {
                requireView().findViewById<TextView>(R.id.rightTitle).visibility = View.GONE
            }
            else -> {
                val permission = UserUtils.getUtkPermission()
                if ((permission?.HHFE_CPYMRG_CPY_MEMBER_JOINING_OP ?: 0) > 0){
                    requireView().findViewById<TextView>(R.id.rightTitle).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<TextView>(R.id.rightTitle).visibility = View.GONE
                }
            }
        }
        // These lateinit views are bound here, so initTitleBar must run before the first
        // showEmployeeList.
        mClearEditText = rootView!!.findViewById(R.id.et_search)
        this.sideBar = rootView!!.findViewById(R.id.sidrbar)
    }

    private fun initListView() {
        // The adapter is built once per load over filterDataList. Search results reach it through
        // setItems rather than a new adapter.
        adapter = ContactListAdapter(context!!, filterDataList)
        requireView().findViewById<ListView>(R.id.sortListView).adapter = adapter
        requireView().findViewById<ListView>(R.id.sortListView)
            .onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Tells the detail screen who opened this list: CompanySubsidiaryFragment gives 2,
                // SubsidiaryManageFragment gives 1, and EnterpriseManagerFragment or any other
                // screen gives 0.
                val type: Int =
                    when (getPreFragment().javaClass.name) {
                        CompanySubsidiaryFragment::class.java.name -> {
                            2
                        }
                        EnterpriseManagerFragment::class.java.name -> {
                            0
                        }
                        SubsidiaryManageFragment::class.java.name -> {
                            1
                        }
                        else -> {
                            0
                        }
                    }
                // position indexes filterDataList, which matches the adapter rows because
                // showEmployeeArrayList gives the adapter that same list.
                startForResult(
                    PeopleDetailsFragment.newInstance(filterDataList[position].id, arguments!!.getInt("arg_id"),type),
                    requestCodeDetails
                )
            }
        }
    }

    /**
     * b is the switch's new checked state. Confirming sends "1" when it is on and "2" when it is
     * off. Cancelling restores the switch from the stored userJoinCheck, where "1" means checked.
     */
    private fun showJoinCheckDialog(b: Boolean) {
        ComNoTitleDialog(context,
            if (b) "开启审核后，用户申请加入企业需审核后进入企业内。" else "关闭审核后，用户申请加入企业，不需要审核，可直接加入本企业。",
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        if (b)
                            presenter!!.updateApplyJoinMode("1")
                        else
                            presenter!!.updateApplyJoinMode("2")
                    } else {
                        // 取消修改 切换回来
                        requireView().findViewById<SwitchCompat>(R.id.scCheck).isChecked =
                            UserUtils.getSessionInfo()?.companyInfo?.myCompanyInfo?.userJoinCheck.equals(
                                "1"
                            )
                    }
                }

            }).setTitleCenter().show()
    }

    /**
     * Receives the outcome of the join-mode update. Failure flips the switch back. Success toggles
     * the stored value ("1" becomes "2", anything else including null becomes "1") and saves the
     * session, so a later cancel restores the new state.
     */
    override fun showEmployeeListLoading(success: Boolean) {
        if (!success) {
            requireView().findViewById<SwitchCompat>(R.id.scCheck).isChecked = !requireView().findViewById<SwitchCompat>(R.id.scCheck).isChecked
        } else {
            val sessionData = UserUtils.getSessionInfo()
            sessionData?.companyInfo?.myCompanyInfo?.userJoinCheck =
                if (sessionData?.companyInfo?.myCompanyInfo?.userJoinCheck.equals("1")) "2" else "1"
            UserUtils.updateSessionInfo(sessionData)
        }
    }

    override fun createPresenter(): EmployeePresenter {
        return EmployeePresenter(context!!)
    }

    override fun showEmployeeList(items: List<EmployeeItemBean>){
        val permission = UserUtils.getUtkPermission()
        // True only with joining permission above 0, a session company id equal to enterpriseId
        // and no department-admin role. Only then is the review row shown and wired.
        val isAdmin =
            if ((permission?.HHFE_CPYMRG_CPY_MEMBER_JOINING_OP ?: 0) > 0){
                val company = UserUtils.getSessionInfo()
                if (company?.myCompanyInfo?.companyId == enterpriseId && !UserUtils.hasDepartmentAdminRole()) {
                    true
                } else {
                    false
                }
            }else{
                false
            }
        // 审核开关设置
        if (isAdmin) {
            requireView().findViewById<View>(R.id.viewLine1).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llCheck).visibility = View.VISIBLE
            requireView().findViewById<SwitchCompat>(R.id.scCheck).isChecked =
                UserUtils.getSessionInfo()?.companyInfo?.myCompanyInfo?.userJoinCheck.equals("1")
            requireView().findViewById<SwitchCompat>(R.id.scCheck).setOnClickListener {
                showJoinCheckDialog(
                    requireView().findViewById<SwitchCompat>(
                        R.id.scCheck
                    ).isChecked
                )
            }
        }
        // The title includes the row count, e.g. 12 items puts "12" into people_manage_s.
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.people_manage_s, items.size.toString())

        // Both fields start as the same list. Filtering later replaces only filterDataList, so
        // sourceOriginDateList keeps every loaded row.
        filterDataList = items as ArrayList
        sourceOriginDateList = filterDataList
        // The list and search are set up only once data arrives, because both depend on the
        // adapter built over it.
        initListView()
        initSearchAndSideBar()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_peopele_manage
    }
    override fun onViewCreated(view:View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // enterpriseId must be set before the loads, which send it to the presenter. initTitleBar
        // binds the views that the later callbacks use.
        enterpriseId = arguments!!.getInt("arg_id").toString()
        initTitleBar()
        presenter?.loadCompanyInfo(enterpriseId)
        presenter?.loadEmployees(enterpriseId)
    }

    /**
     * count is parsed as an int. The pending bar appears only with joining permission, a count
     * above 0 and the session's own company matching enterpriseId, e.g. "3" shows the count and
     * opens WaitJoinFragment on tap.
     */
    override fun showEmployeeListMessage(count: String) {
        val permission = UserUtils.getUtkPermission()
        if ((permission?.HHFE_CPYMRG_CPY_MEMBER_JOINING_OP ?: 0) > 0){
            if (count.toInt() > 0) {
                val sessionData = UserUtils.getSessionInfo()
                if (sessionData?.myCompanyInfo?.companyId == enterpriseId) {
                    requireView().findViewById<TextView>(R.id.tvReview).text =
                        getString(R.string.to_be_added_, count)
                    requireView().findViewById<LinearLayout>(R.id.llAdd).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llAdd)
                        .setOnClickListener {
                            startForResult(WaitJoinFragment.newInstance(),requestCodeInvite)
                        }
                }
            }
        }
        // A count of 0 or less hides the bar.
        if (count.toInt() <= 0) {
            requireView().findViewById<LinearLayout>(R.id.llAdd).visibility = View.GONE
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Cancelled or failed results, and unknown request codes, leave the list as it is.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == requestCodeAddPeople || requestCode == requestCodeDetails || requestCode == requestCodeInvite){
                presenter?.loadEmployees(enterpriseId)
                presenter?.loadCompanyInfo(enterpriseId)
            }
        }
    }

    /**
     * Receives the filter result: filterDataList is pointed at it and the adapter is refreshed,
     * while sourceOriginDateList stays the full list.
     */
    override fun showEmployeeArrayList(list: ArrayList<EmployeeItemBean>) {
        filterDataList = list
        adapter.setItems(filterDataList)
    }
}
