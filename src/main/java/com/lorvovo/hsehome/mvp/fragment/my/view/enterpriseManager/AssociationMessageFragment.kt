/*
 * Shows one association request from another company and lets the user agree to it or refuse it.
 * onViewCreated asks the presenter for the relation using the id stored in the arguments, and the
 * presenter answers through showRelation with the data and a status. The status decides whether
 * the agree and refuse options appear or a fixed outcome label is shown. Agree and refuse go back
 * to the presenter through applyCompanyUpdate, and when the presenter reports true to
 * showRelationLoading, the page closes itself and posts 7006 on the EventBus.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.RelationView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.RelationBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.AssociationMessagePresenter
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_my_association_message.*
import org.jetbrains.anko.imageResource
import kotlin.jvm.JvmStatic

class AssociationMessageFragment : MvpBackFragment<RelationView, AssociationMessagePresenter>(), RelationView {
    private val layoutId = R.layout.fragment_my_association_message

    /**
     * The shimmer is stopped only while its layout is still visible; the fallback branch of the
     * verify code hides it, and "HSE" is the only branch that starts it.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        if (shimmerLayout.visibility == View.VISIBLE) {
            shimmerLayout.stopShimmerAnimation()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(id: Int): AssociationMessageFragment =
            AssociationMessageFragment().apply {
                // onViewCreated reads this value back under the same "id" key, so the two keys
                // must stay equal.
                arguments = Bundle().apply {
                    putInt("id", id)
                }
            }
    }

    /**
     * context!! throws if the presenter is created before the fragment is attached.
     */
    override fun createPresenter(): AssociationMessagePresenter = AssociationMessagePresenter(context!!)

    override fun showRelation(data: RelationBean, status: Int) {
        ivHead.loadHeadIconOss(data.submitCompanyLogoUrl)
        tvName.text = data.submitCompanyName
        tvLeaveComments.text = data.gafSubmitComment
        // "HSE" shows the agency badge and starts the shimmer, "REAL" shows the enterprise badge
        // without starting it, and any other code hides the shimmer layout.
        when (data.submitCompanyVerifyCode) {
            "HSE" -> {
                ivCertified.imageResource = R.drawable.company_agency_attest
                shimmerLayout.startShimmerAnimation()
            }
            "REAL" -> ivCertified.imageResource = R.drawable.company_enterprise_attest
            else -> shimmerLayout.visibility = View.GONE
        }

        // 0, 2 and 3 hide the buttons and show a fixed outcome label, while 1 shows the agree and
        // refuse options. Any other status leaves both views as the layout defines them.
        when (status) {
            0 -> {
                rlOperated.visibility = View.VISIBLE
                groupOption.visibility = View.GONE
                btOperation.text = getString(R.string.rejected)
            }
            1 -> {
                rlOperated.visibility = View.GONE
                groupOption.visibility = View.VISIBLE

                tvRefusal.setOnClickListener {
                    // A missing permission object counts as 0, so the user only sees the toast.
                    if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_REALATED_OP
                            ?: 0) > 0
                    ) {
                        // Refusing sends "3" for this gafId.
                        presenter!!.applyCompanyUpdate(data.gafId,"3")
                    } else {
                        showMessageToast()
                    }
                }

                tvAgree.setOnClickListener {
                    if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_REALATED_OP
                            ?: 0) > 0
                    ) {
                        // Agreeing sends "2" for the same gafId.
                        presenter!!.applyCompanyUpdate(data.gafId,"2")
                    } else {
                        showMessageToast()
                    }
                }
            }
            2 -> {
                rlOperated.visibility = View.VISIBLE
                groupOption.visibility = View.GONE
                btOperation.text = getString(R.string.already_agree)
            }
            3 -> {
                rlOperated.visibility = View.VISIBLE
                groupOption.visibility = View.GONE
                btOperation.text = getString(R.string.application_cancelled)
            }
        }
    }

    /**
     * Only true has an effect here: the page closes and 7006 tells listeners that the relation
     * changed; false does nothing.
     */
    override fun showRelationLoading(loading: Boolean) {
        if (loading) {
            pop()
            EventBus.post(7006)
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBar()
        // arguments!! assumes the fragment was built through newInstance; if the key is missing,
        // getInt gives 0.
        presenter!!.loadRelationInfo(arguments!!.getInt("id"))
    }

    private fun initTitleBar() {
        leftArrow.setOnClickListener { pop() }
        centerTitle.text = getString(R.string.association_enterprise)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
