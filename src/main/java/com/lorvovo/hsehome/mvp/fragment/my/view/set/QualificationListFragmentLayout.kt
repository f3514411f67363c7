/*
 * Gives QualificationListFragment its layout resource through an extension function.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import com.lorvovo.hsehome.R

fun QualificationListFragment.layoutId() = R.layout.fragment_set_work_exp_list
