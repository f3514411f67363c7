/*
 * Opens a provider detail screen by posting a StartFragmentEvent carrying a
 * SaferInformationFragment built from the provider's objId and the user flag; the clicked view
 * itself is not used.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.view.View
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ServiceProvider
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.util.EventBus

internal class ServiceProviderClickListener(private val provider: ServiceProvider, private val isUser: Boolean) : View.OnClickListener {

    override fun onClick(v: View) {
        EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(provider.objId, isUser)))
    }
}
