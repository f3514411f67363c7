/*
 * Shows a company passed in through the arguments and lets the user apply to add it as head
 * office. newInstance stores the CompanyInfoBean under "enterprise"; onViewCreated reads it back,
 * binds logo, name and certification badge, and wires the add button to applyHeadOffice. On a zero
 * result code the session is fetched again, and once its callback returns the screen is replaced
 * by HeadOfficeFragment and an event is posted. A nonzero code shows the server message instead.
 * The shimmer started for "HSE" companies is stopped in onPause while it is still visible.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ShimmerLayout
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.imageResource

class AddHeadOfficeFragment : BaseBackFragment() {
    companion object {
        @JvmStatic
        fun newInstance(companyInfo: CompanyInfoBean): AddHeadOfficeFragment {
            return AddHeadOfficeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("enterprise", companyInfo)
                }
            }
        }
    }

    /**
     * Runs with the context as receiver so the observer and the toast helpers get it; context!!
     * throws if the fragment is not attached.
     */
    private fun applyHeadOffice(companyId: String) = context!!.run {
        RetrofitApis.createApply("4", companyId, observer = object : MyObserver<BaseResult<ApplyResultInfo>>(this){
            override fun next(response: BaseResult<ApplyResultInfo>) {
                if(response.codeIsZero()){
                    showResToast(R.string.toast_issue_application)
                    // Refresh the session before switching to the head office page
                    UserUtils.fetchSessionInfo(object : UserUtils.SessionInfoCallback {
                        override fun onResult(success: Boolean, sessionInfo: SessionInfoBean?) {
                            // Navigates whether or not the session fetch succeeded, taking the
                            // gafId from the apply response rather than from the session.
                            openEnterpriseFragment(response.data.gafId)
                        }
                    })
                }else{
                    showToast(response.message)
                }
            }

            override fun error(ex: Throwable) {
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // bindCompanyInfo hides the shimmer for unknown verify codes, so a hidden layout is
        // skipped here.
        with(requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout)) {
            if (visibility == View.VISIBLE) {
                stopShimmerAnimation()
            }
        }
    }

    private fun bindCompanyInfo(companyInfoBean: CompanyInfoBean) {
        val headView = requireView().findViewById<CircleImageView>(R.id.ivHead)
        headView.loadOss(companyInfoBean.companyLogoUrl)
        requireView().findViewById<TextView>(R.id.tvName).text = companyInfoBean.companyName
        // "HSE" gets the agency badge and a running shimmer, and "REAL" gets the enterprise badge
        // with the shimmer left visible but not started. Any other code hides the shimmer layout.
        when (companyInfoBean.verifyCode) {
            "HSE" -> {
                requireView().findViewById<ImageView>(R.id.ivCertified).imageResource = R.drawable.company_agency_attest
                requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).startShimmerAnimation()
            }
            "REAL" -> requireView().findViewById<ImageView>(R.id.ivCertified).imageResource = R.drawable.company_enterprise_attest
            else -> requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).visibility = View.GONE
        }
    }

    private fun openEnterpriseFragment(gafId: String){
        // Pops the fragments above EnterpriseManagerFragment while leaving that fragment itself in
        // place (the false flag), then shows HeadOfficeFragment on top.
        this.startWithPopTo(HeadOfficeFragment.newInstance(false, gafId), EnterpriseManagerFragment::class.java, false)
        EventBus.post(7002)
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    private val layoutId: Int = R.layout.fragment_enterprise_add_head

    override fun getLayoutId(): Int = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }

        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.add_head_office)

        requireView().findViewById<TextView>(R.id.tvPeopleNum).visibility = View.GONE

        // Requires creation through newInstance: missing arguments or a missing entry make this
        // line throw.
        val companyInfoBean = arguments!!.getSerializable("enterprise") as CompanyInfoBean

        bindCompanyInfo(companyInfoBean)

        requireView().findViewById<Button>(R.id.btAddTo).setOnClickListener { applyHeadOffice(companyInfoBean.companyId) }
    }
}
