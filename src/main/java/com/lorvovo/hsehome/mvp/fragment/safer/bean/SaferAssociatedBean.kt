package com.lorvovo.hsehome.mvp.fragment.safer.bean

/**
 * Each code must stay distinct, so that one value identifies one kind.
 */
const val SAFER_LIVE = 1
const val SAFER_LINE = 2
const val SAFER_COURSE = 3
const val SAFER_NEWS = 4
const val SAFER_SERVICE = 5
const val SAFER_SERVICE_SHE = 6
const val SAFER_DEMAND = 7
