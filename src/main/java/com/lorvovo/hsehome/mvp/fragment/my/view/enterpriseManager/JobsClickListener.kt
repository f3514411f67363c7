/*
 * Click handler that requests the positions screen for the given company by posting a
 * StartFragmentEvent on the app's EventBus instead of starting the fragment itself.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.view.View
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.util.EventBus

internal class JobsClickListener(private val bean: CompanyInfoBean): View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.post(StartFragmentEvent(PositionManageFragment.newInstance(bean.companyId)))
    }

}
