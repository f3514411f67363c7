/*
 * Shows one associated enterprise with its logo, name, certification badge and a cancel button,
 * and lets a permitted user end the association. On view creation the fragment picks its data
 * source: a non-empty applyId argument makes it fetch a RelationBean from the server, otherwise it
 * binds the CompanyInfoBean passed in the arguments. Both paths fill the same views and attach a
 * cancel listener, which checks the HHFE_CPYMRG_CPY_REALATED_OP permission, asks for confirmation
 * in a dialog, then calls quitCompany or deleteRelation. On success those pop the fragment and
 * post an event code. The shimmer shown for HSE-certified companies is stopped in onPause and
 * restarted in onResume.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyUpdateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.RelationBean
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_my_association_enterprise_operation.*
import org.jetbrains.anko.imageResource

class CompanyAssociationFragment : BaseBackFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_my_association_enterprise_operation

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.association_enterprise)
        val applyId = arguments?.getString("applyId")
        // newInstance defaults applyId to an empty string, so a fragment built without one takes
        // the bindCompany branch rather than the network request.
        if (applyId != null && applyId.isNotEmpty()) {
            loadRelation(arguments?.getString("applyId")?.toInt() ?: 0)
        } else {
            bindCompany()
        }
    }

    /**
     * HHFE_CPYMRG_CPY_REALATED_OP
     */
    private class CompanyCancelClickListener(private val fragment: CompanyAssociationFragment,
                                             private val bean: CompanyInfoBean) : View.OnClickListener {

        override fun onClick(v: View?) {
            // A missing permission object counts as 0, so only a value above 0 opens the
            // confirmation dialog; otherwise the user gets a message toast instead.
            when ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_REALATED_OP ?: 0) > 0) {
                false -> showMessageToast()
                true -> ComNoTitleDialog(fragment.context!!, fragment.getString(R.string.dialog_cancel_association), CompanyCancelConfirmListener(this)).setTitleCenter().show()
            }
        }

        private class CompanyCancelConfirmListener(private val clickListener: CompanyCancelClickListener) : ComNoTitleDialog.OnCloseListener {

            override fun onClick(dialog: Dialog, confirm: Boolean) {
                if (confirm) {
                    // A relateJoinStatus of "4" removes the relation by relateId through
                    // deleteRelation; any other status quits through applyUpdate using
                    // relateJoinId instead.
                    when (clickListener.bean.relateJoinStatus == "4") {
                        true -> clickListener.fragment.deleteRelation(clickListener.bean.relateId)
                        else -> clickListener.fragment.quitCompany(clickListener.bean.relateJoinId)
                    }
                }
            }

        }

    }

    /**
     * HHFE_CPYMRG_CPY_REALATED_OP
     */
    private class RelationCancelClickListener(private val fragment: CompanyAssociationFragment,
                                              private val bean: RelationBean) : View.OnClickListener {

        override fun onClick(v: View?) {
            when ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_REALATED_OP ?: 0) > 0) {
                false -> showMessageToast()
                true -> ComNoTitleDialog(fragment.context!!, fragment.getString(R.string.dialog_cancel_association), RelationCancelConfirmListener(this)).setTitleCenter().show()
            }
        }

        private class RelationCancelConfirmListener(private val clickListener: RelationCancelClickListener) : ComNoTitleDialog.OnCloseListener {

            override fun onClick(dialog: Dialog, confirm: Boolean) {
                if (confirm) {
                    // The relation path never deletes; it always quits, passing gafId as the id.
                    clickListener.fragment.quitCompany(clickListener.bean.gafId)
                }
            }

        }

    }


    /**
     * 关联的企业信息
     */
    private fun bindCompany() {
        // The !! and the cast fail if the arguments hold no CompanyInfoBean under
        // ASSOCIATION_ITEM; newInstance stores one there.
        val bean = arguments!!.getSerializable("ASSOCIATION_ITEM") as CompanyInfoBean
        // Kept so onResume can tell whether this company needs its shimmer restarted.
        company = bean

        ivHead.loadOss(bean.companyLogoUrl)

        tvName.text = bean.companyName

        // "HSE" shows the agency badge and starts the shimmer, "REAL" shows the enterprise badge
        // with the shimmer layout visible but not animated, and any other code hides the layout
        // while keeping its space.
        when (bean.verifyCode) {
            "HSE" -> {
                shimmerLayout.visibility = View.VISIBLE
                ivCertified.imageResource = R.drawable.company_agency_attest
                shimmerLayout.startShimmerAnimation()
            }
            "REAL" -> {
                shimmerLayout.visibility = View.VISIBLE
                ivCertified.imageResource = R.drawable.company_enterprise_attest
            }
            else -> shimmerLayout.visibility = View.INVISIBLE
        }

        // Only status "4" hides the applying label; other statuses leave it as the layout defines
        // it.
        when (bean.relateJoinStatus == "4") {
            true -> tvApplying.visibility = View.INVISIBLE
            else -> {
            }
        }

        btCancel.setOnClickListener(CompanyCancelClickListener(this, bean))
    }

    /**
     * 申请企业信息
     */
    private fun bindRelation(bean: RelationBean) {
        // Kept so onResume can restart the shimmer. It is set only on this path; bindCompany
        // keeps its bean in company instead.
        relation = bean

        ivHead.loadOss(bean.companyLogoUrl)

        tvName.text = bean.companyName

        when (bean.companyVerifyCode) {
            "HSE" -> {
                shimmerLayout.visibility = View.VISIBLE
                ivCertified.imageResource = R.drawable.company_agency_attest
                shimmerLayout.startShimmerAnimation()
            }
            "REAL" -> {
                shimmerLayout.visibility = View.VISIBLE
                ivCertified.imageResource = R.drawable.company_enterprise_attest
            }
            else -> shimmerLayout.visibility = View.INVISIBLE
        }

        // Here the applying label is hidden only when gafCheckStatus is "2".
        when (bean.gafCheckStatus == "2") {
            true -> tvApplying.visibility = View.INVISIBLE
            else -> {
            }
        }

        btCancel.setOnClickListener(RelationCancelClickListener(this, bean))
    }

    override fun onPause() {
        super.onPause()
        // Stopped so the animation does not run while the fragment is not in the foreground.
        shimmerLayout.stopShimmerAnimation()
    }

    override fun onResume() {
        super.onResume()
        // Restarts only for a visible HSE badge of whichever bean was bound; if loadRelation has
        // not returned yet, both fields are null and nothing starts.
        if (shimmerLayout.visibility == View.VISIBLE && (relation?.companyVerifyCode == "HSE" || company?.verifyCode == "HSE")) {
            shimmerLayout.startShimmerAnimation()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(bean: CompanyInfoBean, applyId: String = "") =
                CompanyAssociationFragment().apply {
                    // These keys must match those read in onViewCreated and bindCompany.
                    arguments = Bundle().apply {
                        putSerializable("ASSOCIATION_ITEM", bean)
                        putString("applyId", applyId)
                    }
                }
    }

    /**
     * 请求关联企业信息
     *
     * @param applyId
     */
    private fun loadRelation(applyId: Int) {
        // Only a zero result code binds the data; any other code or a network error leaves the
        // views at their layout defaults.
        RetrofitApis.relationInfo(applyId, object : MyObserver<BaseResult<RelationBean>>(context) {
            override fun next(result: BaseResult<RelationBean>) {
                if (result.codeIsZero()) {
                    bindRelation(result.data)
                }
            }

            override fun error(throwable: Throwable) {}
        })
    }

    /**
     * 退出企业
     */
    private fun quitCompany(applyId: String) {
        // Sends status "4" for the given id; on success the fragment pops itself and posts event
        // code 7004.
        RetrofitApis.applyUpdate(applyId, "4", object : MyObserver<BaseResult<CompanyUpdateBean>>(context) {
            override fun next(result: BaseResult<CompanyUpdateBean>) {
                if (result.codeIsZero()) {
                    pop()
                    EventBus.post(7004)
                }
                // The server message is toasted whether or not the request succeeded.
                result.message.showToast()
            }

            override fun error(throwable: Throwable) {}
        })
    }

    /**
     * 删除企业关联
     */
    private fun deleteRelation(applyId: String) {
        // On success this pops the fragment and posts 7005, a different code from quitCompany, and
        // the server message is toasted in either case.
        RetrofitApis.deleteRelationState(applyId, object : MyObserver<BaseResult<Any>>(context) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    pop()
                    EventBus.post(7005)
                }
                result.message.showToast()
            }

            override fun error(throwable: Throwable) {}
        })
    }

    /**
     * Null until bindRelation runs.
     */
    private var relation: RelationBean? = null

    /**
     * Null until bindCompany runs.
     */
    private var company: CompanyInfoBean? = null

}
