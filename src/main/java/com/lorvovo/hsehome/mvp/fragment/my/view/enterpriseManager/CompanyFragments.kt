/*
 * Lets the current user hand the company manager role to another employee. The screen shows the
 * user's avatar, name and certification badge, opens an employee picker for a result, and sends
 * the pick to the presenter once the user confirms in a dialog. newInstance stores the company
 * info and a code string in the arguments, and onViewCreated reads the company back to wire up the
 * views. The picker's result arrives in onFragmentResult and is kept in selectedPeople, whose
 * first entry is what the confirm button uses. When showMyCompanyDetail is called, this screen is
 * replaced by the staff list.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import org.jetbrains.anko.imageResource
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.MyCompanyDetailView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.MyCompanyInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.TransferManagerPresenter
import com.lorvovo.hsehome.mvp.fragment.root.view.NewMyFragment
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.ShimmerLayout
import de.hdodenhof.circleimageview.CircleImageView

class CompanyFragments : MvpBackFragment<MyCompanyDetailView, TransferManagerPresenter>(), MyCompanyDetailView {
    /**
     * Holds the employees returned by the picker. Only index 0 is used, and while the list is
     * empty the confirm button shows a toast instead of the dialog.
     */
    private var selectedPeople = arrayListOf<EmployeeItemBean>()

    override fun createPresenter(): TransferManagerPresenter = TransferManagerPresenter(context!!)

    override fun getLayoutId(): Int = R.layout.fragment_my_transfer_manager

    companion object {
        @JvmStatic
        fun newInstance(inCompany: MyCompanyInfo, code: String): CompanyFragments {
            val fragment = CompanyFragments()
            val args = Bundle()
            args.putSerializable("inCompany", inCompany)
            args.putString("code", code)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindCompanyInfo(arguments!!.getSerializable("inCompany") as MyCompanyInfo)
    }

    private fun bindCompanyInfo(inCompany: MyCompanyInfo) {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.transfer_manager)
        val userInfo = UserUtils.getSessionInfo()?.userInfo
        requireView().findViewById<CircleImageView>(R.id.ivUserHead).loadOss(userInfo?.avatarPicUrl)
        // A real company gets the enterprise badge and an HSE company gets the agency badge plus a
        // running shimmer. Any other type hides the shimmer layout with INVISIBLE, which keeps its
        // space in the layout.
        when (NewMyFragment.getUserType()) {
            NewMyFragment.UserType.COMPANY_REAL -> requireView().findViewById<ImageView>(R.id.ivCertified).imageResource = R.drawable.company_enterprise_attest
            NewMyFragment.UserType.COMPANY_HSE -> {
                requireView().findViewById<ImageView>(R.id.ivCertified).imageResource = R.drawable.company_agency_attest
                requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).startShimmerAnimation() }
            else -> requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).visibility = View.INVISIBLE
        }
        // Uses showname when realname is null or empty, and shows nothing when there is no session
        // user.
        requireView().findViewById<TextView>(R.id.tvName).text = userInfo?.run {
            if (realname.isNullOrEmpty()) showname else realname
        }
        // Request code 101: pick the employee who becomes the new manager
        requireView().findViewById<CircleImageView>(R.id.ivUserAdd).setOnClickListener {
            startForResult(EmployeeSelectFragment.newInstance(arrayListOf(),0,
            companyId = inCompany.companyId, title = getString(R.string.business_personnel),
            employeeId = UserUtils.getSessionInfo()?.run { myCompanyInfo?.let {
                it.employeeId?.let {id->  id.toInt() } }
            }?:0),101)
        }
        requireView().findViewById<Button>(R.id.btConfirm).setOnClickListener {
            if (selectedPeople.isEmpty()) {
                Toast.makeText(requireActivity(), "请选择人员", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            ComNoTitleDialog(context, getString(R.string.confirm_transfer_manager_des,selectedPeople[0].name) , object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm)
                        // Only the first selected person's huid is submitted, and a missing code
                        // falls back to an empty string.
                        presenter!!.submitTransfer(selectedPeople[0].huid, arguments?.getString("code") ?: "")
                }
            }).show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the shimmer for every user type, including types whose layout is hidden.
        requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).stopShimmerAnimation()
    }

    override fun onResume() {
        super.onResume()
        val shimmerLayout = requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout)
        // Restarts the shimmer only when the layout is visible and the user is still the HSE type,
        // which matches the choice made in bindCompanyInfo.
        if (shimmerLayout.visibility == View.VISIBLE&&NewMyFragment.getUserType()==NewMyFragment.UserType.COMPANY_HSE)
            shimmerLayout.startShimmerAnimation()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Reacts only to the picker's request 101 with RESULT_OK and non-null data. An empty
        // returned list leaves the previous selection and its views unchanged.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 101) {
            val ls = data.getSerializable("already_selected") as ArrayList<EmployeeItemBean>
            if (ls.isNotEmpty()){
                selectedPeople = ls
                requireView().findViewById<CircleImageView>(R.id.ivUserAdd).loadHeadIconOss(selectedPeople[0].avatarPicUrl)
                requireView().findViewById<TextView>(R.id.tvSelectName).text = selectedPeople[0].name
                requireView().findViewById<Button>(R.id.btConfirm).isClickable = true
            }
        }
    }

    /**
     * Setup happens in onViewCreated through bindCompanyInfo instead.
     */
    override fun initView(state: Bundle?) {}

    override fun showMyCompanyDetail(bean: MyCompanyInfo) {
        // The third argument is true, so the pop also removes any EnterpriseStaffFragment already
        // on the stack before the new staff list for the given company is shown.
        startWithPopTo(EnterpriseStaffFragment.newInstance(bean),EnterpriseStaffFragment::class.java,true)
    }

}
