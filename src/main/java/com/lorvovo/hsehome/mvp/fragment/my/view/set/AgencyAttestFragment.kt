/*
 * Shows an agency certification intro image and a confirm button. Tapping the button posts a
 * StartFragmentEvent that opens AgencyCertifiedFragment, but only when the user's HHFE_CPY_VERIFY
 * permission value is above zero; otherwise a message toast appears. Views come from a lazily
 * filled id cache that is cleared on onDestroyView, so lookups work only while the view exists.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus
import java.util.HashMap
import kotlin.jvm.JvmStatic

/**
 * 目前页面没有请求后台接口，只是跳转到商业认证
 */
class AgencyAttestFragment:BaseStatisticsFragment(){
    private val layoutId: Int = R.layout.fragment_my_agency_attest

    override fun getLayoutId(): Int = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    private fun initView() {
        findCachedView<ImageView>(R.id.ivAgency)!!.setImageResource(R.drawable.attest_introduction_agency_iv)
        findCachedView<ImageView>(R.id.ivAttestConfirm)!!.setOnClick {
            // A missing permission object or field counts as 0, so only a positive value lets the
            // user continue.
            if ((UserUtils.getUtkPermission()?.HHFE_CPY_VERIFY ?: 0) > 0){
                // The second flag comes from the parent's isGuide(). It is false when the parent
                // is not a TissueAttestFragment or there is no parent.
                EventBus.post(StartFragmentEvent(AgencyCertifiedFragment.newInstance(true,(parentFragment as? TissueAttestFragment)?.isGuide()?:false)))
            }else{
                showMessageToast()
            }
        }
    }
    private var cachedViews: HashMap<Int, View>? = null
    companion object FACTORY{
        @JvmStatic
        fun newInstance() = AgencyAttestFragment()
    }

    /**
     * Finds views by id and caches them; it returns null before the view exists or if the id is
     * absent.
     */
    fun <T : View> findCachedView(id: Int): T? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        @Suppress("UNCHECKED_CAST")
        var v = cachedViews!![id]
        if (v == null) {
            v = view?.findViewById(id) ?: return null
            cachedViews!![id] = v
        }
        @Suppress("UNCHECKED_CAST")
        return v as T
    }

    override fun releaseViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
