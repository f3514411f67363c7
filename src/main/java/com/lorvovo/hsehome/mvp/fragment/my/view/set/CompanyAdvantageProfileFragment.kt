/*
 * Shows the same company advantage screen but keeps the edit local, with no network call. The
 * input starts with the advantage from the profile copy that UserUtils returns. Saving a non-empty
 * text writes it to the profile that getCompanyProfile returns and closes the screen, with no
 * result sent back. For users with the department admin role the save button is hidden and
 * setEnable is called on the input.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.view.MyInputCountView

class CompanyAdvantageProfileFragment : BaseBackFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_set_enterprise_advantage

    companion object {
        @JvmStatic
        fun newInstance() = CompanyAdvantageProfileFragment()
    }

    override fun initView(arguments: Bundle?) {
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {

            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.organization_merit)

        // The text shown comes from getCompanyProfileCopy, while the save below writes to
        // getCompanyProfile.
        UserUtils.getCompanyProfileCopy()?.companyAdvantage?.let {
            requireView().findViewById<MyInputCountView>(R.id.icvAdvantage).content = it
        }
        requireView().findViewById<TextView>(R.id.rightTitle).apply {
            setTextColor(ContextCompat.getColor(context, R.color.green_50AA00))
            text = getString(R.string.save)
            visibility = View.VISIBLE
            setOnClickListener {
                if (requireView().findViewById<MyInputCountView>(R.id.icvAdvantage)
                        .getContent().isNotEmpty()
                ) {
                    // The !! throws if no company profile is held at save time.
                    UserUtils.getCompanyProfile()!!.companyAdvantage =
                        requireView().findViewById<MyInputCountView>(R.id.icvAdvantage)
                            .getContent()
                    // No fragment result is set, so the opener has to read the profile again to
                    // see the new text.
                    pop()
                }

            }
        }
        // Runs after the save button was made visible, so for this role the button ends up hidden.
        if (UserUtils.hasDepartmentAdminRole()) {
            requireView().findViewById<TextView>(R.id.rightTitle).visibility = View.GONE
            requireView().findViewById<MyInputCountView>(R.id.icvAdvantage).setEnable()

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
