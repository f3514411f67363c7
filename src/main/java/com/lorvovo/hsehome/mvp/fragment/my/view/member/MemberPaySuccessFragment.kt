/*
 * Shows the result of a member purchase, reading the bought item and a course flag from the
 * arguments that create stored. For a course member it posts 180002 on the EventBus, and its
 * button simply pops back. For any other member the button opens MemberStatusFragment. The name,
 * usage period, discount and price all come from the serialized OdGoodsMember.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.member

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.OdGoodsMember
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus

class MemberPaySuccessFragment : BaseBackFragment() {
    private var isCourseMember: Boolean = false

    companion object Factory {
        /**
         * These keys must match the ones read in onViewCreated and setupViews, or the flag reads
         * false and the item details are skipped.
         */
        fun create(paramsMember: OdGoodsMember, isCourseMember: Boolean): MemberPaySuccessFragment {
            val fragment = MemberPaySuccessFragment()
            fragment.arguments = bundleOf(
                "arg_member_params" to paramsMember,
                "arg_is_course_member" to isCourseMember
            )
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_member_pay_success

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Comparing with true turns a missing argument bundle into false.
        isCourseMember = arguments?.getBoolean("arg_is_course_member") == true
        if (isCourseMember) {
            EventBus.post(180002)
        }
        // setupViews runs after the flag is read because it chooses the button's text and action
        // from that flag.
        setupViews()
    }

    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.pay_suc)
        requireView().findViewById<SuperTextView>(R.id.tvSee).apply {
            if (isCourseMember) {
                text = ""
                setOnClick { pop() }
            } else {
                setOnClick { start(MemberStatusFragment.newInstance()) }
            }
        }

        (arguments!!.getSerializable("arg_member_params") as? OdGoodsMember)?.let { memberParams ->
            requireView().findViewById<TextView>(R.id.tvName).text = memberParams.ogGName
            requireView().findViewById<TextView>(R.id.tvLimit).text = "使用期限：购买后${memberParams.ogParams.memDurationStr}"
            // The discount value is divided by 100.0, so 1500 is shown as "15.0".
            requireView().findViewById<TextView>(R.id.tvFavorable).text = "${memberParams.ogParams.ogDiscountValue / 100.0}"
            requireView().findViewById<TextView>(R.id.tvPrice).text = memberParams.odPriceStr
        }
    }
}
