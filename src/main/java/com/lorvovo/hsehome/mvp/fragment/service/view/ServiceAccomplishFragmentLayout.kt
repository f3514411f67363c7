/*
 * Returns the fragment_service_service_accomplish layout resource id when invoked as a function.
 */
package com.lorvovo.hsehome.mvp.fragment.service.view

import com.lorvovo.hsehome.R

internal object ServiceAccomplishFragmentLayout : () -> Int {
	override fun invoke(): Int {
		return R.layout.fragment_service_service_accomplish
	}
}
