/*
 * Returns the fragment_service_pub_ask layout resource id when invoked as a function.
 */
package com.lorvovo.hsehome.mvp.fragment.service.view.child

import com.lorvovo.hsehome.R

internal object ServicePubAskFragmentLayout : () -> Int {
	override fun invoke(): Int {
		return R.layout.fragment_service_pub_ask
	}
}
