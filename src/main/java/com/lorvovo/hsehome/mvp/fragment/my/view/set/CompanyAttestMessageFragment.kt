/*
 * Loads a verification record by id through a presenter and hosts the child fragment that matches
 * the record's verification type. onViewCreated passes the "arg_id" set by newInstance to
 * presenter.loadRecords. The presenter answers through showRecord, which stores the record and
 * then loads a child into containerFrame. showRecordList pops this fragment off the stack.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.contract.photo.VerifyRecordPresenter
import com.lorvovo.hsehome.contract.photo.VerifyRecordView
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyRecordBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.EnterpriseAttestPresenter
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.support.v4.withArguments

class CompanyAttestMessageFragment : VerifyRecordView() {

    override fun showRecordList() {
        pop()
    }

    private lateinit var mVerifyInfoBean: VerifyRecordBean

    /**
     * Both children are lazy, so mVerifyInfoBean is only read after showRecord has assigned it.
     * Touching them earlier would throw, because the field is lateinit. Passing the record means
     * CertifiedStatusFragment skips its own fetch.
     */
    private val certifiedFragment: CertifiedStatusFragment by lazy { CertifiedStatusFragment.newInstance(mVerifyInfoBean) }
    private val agencyFragment: AgencyStateFragment by lazy { AgencyStateFragment.FACTORY.newInstance(mVerifyInfoBean) }

    override fun showRecord(data: VerifyRecordBean) {
        mVerifyInfoBean = data
        // For "CPYINFO_CHANGE", a userContentStrictMode of "2" picks EnterpriseInfoNewFragment;
        // any other value picks EnterpriseInfoFragment. An unknown code only logs an error and
        // leaves the container empty.
        when (data.verifyCode) {
            "REAL" -> loadRootFragment(R.id.containerFrame,certifiedFragment)
            "HSE" -> loadRootFragment(R.id.containerFrame,agencyFragment)
            "CPYINFO_CHANGE"-> loadRootFragment(
                R.id.containerFrame,
                if (AppSettings.userContentStrictMode == "2") EnterpriseInfoNewFragment.newInstance() else EnterpriseInfoFragment.newInstance()
            )
            else -> {
                Logger.e("错误的认证类型")
            }
        }
    }

    override fun createPresenter(): VerifyRecordPresenter = EnterpriseAttestPresenter(requireContext())

    override fun getLayoutId(): Int = R.layout.fragment_set_company_attest_message

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setStatusBarEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // presenter is nullable here, so if it is null no record is loaded and showRecord is never
        // called.
        presenter?.loadRecords(arguments!!.getInt("arg_id"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The id goes under "arg_id". Creating this fragment without arguments would make the !! in
     * onViewCreated throw.
     */
    companion object {
        @JvmStatic
        fun newInstance(id: Int): CompanyAttestMessageFragment {
            val fragment = CompanyAttestMessageFragment()
            fragment.withArguments("arg_id" to id)
            return fragment
        }
    }
}
