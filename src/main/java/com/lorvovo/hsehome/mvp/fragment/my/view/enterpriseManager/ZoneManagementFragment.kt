/*
 * Builds a zone management menu with up to three entries: announcements, registration and study
 * plans. An entry is made visible only when the session company's zoneTemplateCode contains that
 * entry's digit and the user's permission value for it is above zero. Each visible entry starts
 * its own sub-screen, and the study-plan entry passes on the isParent flag and id given to
 * newInstance. Setup runs in onViewCreated. If the session, its company info or the template code
 * is null, no entry is made visible here.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import org.jetbrains.anko.support.v4.withArguments

class ZoneManagementFragment : BaseBackFragment() {
    /**
     * Also wires the back arrow to pop() and sets the title.
     */
    private fun setupZoneButtons() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }

        requireView().findViewById<TextView>(R.id.centerTitle).apply {
            text = getString(R.string.zone_management)
        }

        // Each digit is checked on its own; for example, a code of "13" shows announcements and
        // study plans but not registration.
        UserUtils.getSessionInfo()?.myCompanyInfo?.zoneTemplateCode?.let {
            // 1 通告
            if (it.contains("1") && UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_ANNOUNCE_VIEW ?: 0 > 0) {
                // Reached only if the permission value is above zero; a null permission object
                // counts as 0 through the elvis, so the entry stays hidden.
                requireView().findViewById<TextView>(R.id.tvAnnManage).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.viewLine1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvAnnManage).setOnClickListener {
                    start(AnnouncementListFragment.newInstance())
                }
            }
            // 2 报名
            if (it.contains("2") && UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_LAN_VIEW ?: 0 > 0) {
                requireView().findViewById<TextView>(R.id.tvRegistrationManage).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.viewLine2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvRegistrationManage).setOnClickListener {
                    start(ApplyInformListFragment.newInstance())
                }
            }
            // 3 学习计划
            if (it.contains("3") && UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_STUDYPLAN_VIEW ?: 0 > 0) {
                requireView().findViewById<TextView>(R.id.tvPlanManage).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.viewLine3).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvPlanManage).setOnClickListener {
                    // The arguments are read when the entry is clicked, not at setup. A missing
                    // bundle throws, and missing keys fall back to false and 0.
                    val isDealWithList = arguments!!.getBoolean(ARG_IS_PARENT)
                    val companyId = arguments!!.getInt(ARG_ID)
                    // Passes the stored flag and id as the second and third arguments, between two
                    // fixed true values.
                    start(
                            StudyPlanListFragment.newInstance(
                                    true, isDealWithList,
                                    companyId, true
                            )
                    )
                }
            }

        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_zone_management

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupZoneButtons()
    }

    companion object {
        /**
         * Keys under which newInstance stores the values that the study-plan entry reads back.
         */
        private const val ARG_IS_PARENT = "arg_is_parent"
        private const val ARG_ID = "arg_id"


        @JvmStatic
        fun newInstance(
            isParent: Boolean, id: Int
        ) = ZoneManagementFragment().withArguments(
            ARG_IS_PARENT to isParent, ARG_ID to id
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
