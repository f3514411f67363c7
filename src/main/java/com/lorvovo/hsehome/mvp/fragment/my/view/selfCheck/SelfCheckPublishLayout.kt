/*
 * Returns the publish layout resource id when invoked as a function.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.selfCheck

import com.lorvovo.hsehome.R

internal object SelfCheckPublishLayout : (() -> Int) {
	override fun invoke(): Int {
		return R.layout.fragment_inspection_publish
	}
}
