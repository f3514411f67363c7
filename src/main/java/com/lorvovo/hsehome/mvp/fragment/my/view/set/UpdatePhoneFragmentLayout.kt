/*
 * A top-level lambda that returns the layout resource id when it is invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import com.lorvovo.hsehome.R

internal val UpdatePhoneFragmentLayout = { R.layout.fragment_set_update_phone }
