/*
 * Shows one enterprise real-name verification record: review status, the failure reason with a
 * recertify action, and the company name and licence code. onViewCreated wires the header first.
 * It then uses the record passed under "data" if there is one; otherwise it fetches the record for
 * ovrId through RetrofitApis. Both paths end in applyRecord, which looks up views with
 * requireView, so it only works once the view has been created.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.manage.view.ManageFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyRecordBean
import com.lorvovo.hsehome.view.MyKeyValueInputView
import kotlin.jvm.JvmStatic

class CertifiedStatusFragment : BaseBackFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_set_certified_status

    // Id of the last real-name verification record of the current company, 0 if none
    private val ovrId by lazy {
        // Any null link in the session chain gives 0, and that 0 is still sent to the server as
        // "0". Being lazy, the value is read on first use, which is the fetch in onViewCreated.
        UserUtils.getSessionInfo()?.companyInfo?.verifyList?.REAL?.lastOvrId ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        // newInstance always writes the "data" key, so null here means it was called without a
        // record. In that case the record is fetched from the server instead.
        if (arguments!!.getSerializable("data") == null) {
            RetrofitApis.attestEnterpriseRecord(ovrId.toString(), object : MyObserver<BaseResult<VerifyRecordBean>>(
                context!!) {

                override fun next(result: BaseResult<VerifyRecordBean>) {
                    // A non-zero code or a thrown error is only logged, and the layout keeps its
                    // defaults.
                    if (result.codeIsZero()) {
                        applyRecord(result.data)
                    } else {
                        Logger.e(result.message)
                    }
                }

                override fun error(e: Throwable) {
                    Logger.e(e.localizedMessage)

                }


            })
        } else {
            val data = arguments!!.getSerializable("data") as VerifyRecordBean

            applyRecord(data)
        }

    }

    /**
     * ovrStatus values other than 1, 10 and 20 change no status views, but the name and code rows
     * below are still filled.
     */
    private fun applyRecord(data: VerifyRecordBean) {
        // 1: under review, 10: certified, 20: certification failed
        when (data.ovrStatus) {
            1 -> requireView().findViewById<MyKeyValueInputView>(R.id.mkvStatus)
                    .setRightText(getString(R.string.under_review_))
            10 -> requireView().findViewById<ImageView>(R.id.ivSuccess).visibility = View.VISIBLE
            20 -> {
                // Only company users get the recertify button. Pressing it opens
                // EnterpriseCertifiedFragment with this failed record.
                if (ManageFragment.userType == ManageFragment.UserType.COMPANY) {
                    requireView().findViewById<TextView>(R.id.rightTitle).run {
                        text = getString(R.string.recertification)
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.green_50AA00))
                        setOnClickListener {  start(EnterpriseCertifiedFragment.create(false, false, data)) }
                        visibility = View.VISIBLE
                    }
                }
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvStatus).apply {
                    setRightText(getString(R.string.certified_fail))
                    setRightTextColor(R.color.red_F12C20)
                }
                requireView().findViewById<TextView>(R.id.tvReason).run {
                    visibility = View.VISIBLE
                    text = getString(R.string.certifed_full_reason_, data.verifyNotice)
                }
            }
        }
        // This runs after the when block, so a department admin never sees rightTitle, even when
        // status 20 has just made it visible.
        if (UserUtils.hasDepartmentAdminRole()){
            requireView().findViewById<TextView>(R.id.rightTitle).visibility = View.GONE
        }
        // An empty name or licence code leaves its row at the layout's default visibility.
        if (data.verifyOrgData.companyName.isNotEmpty()) {
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).run {
                visibility = View.VISIBLE
                setRightText(data.verifyOrgData.companyName)
            }
        }

        if (data.verifyOrgData.businessLicence.isNotEmpty()) {
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvCode).run {
                visibility = View.VISIBLE
                setRightText(data.verifyOrgData.businessLicence)
            }
        }
    }

    private fun setupHeader() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            _mActivity.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).apply { text = getString(R.string.enterprise_attest) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * A null record is still stored under "data", and onViewCreated reads that null as the cue to
     * fetch.
     */
    companion object FACTORY {
        @JvmStatic
        fun newInstance(data: VerifyRecordBean? = null): CertifiedStatusFragment {
            val fragment = CertifiedStatusFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }
}
