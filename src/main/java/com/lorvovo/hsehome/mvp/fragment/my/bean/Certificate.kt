package com.lorvovo.hsehome.mvp.fragment.my.bean

/**
 * Certificate kinds as plain Int codes 1 to 5; keep values distinct.
 */
const val CERTIFICATE_PLAN_WITH_PIC = 1//含有图片

const val CERTIFICATE_PLAN_WITH_OUT_PIC = 2//不含有图片

const val CERTIFICATE_COURSE = 3//课程证书

const val CERTIFICATE_PLATFORM = 4//平台证书

const val CERTIFICATE_PACKAGE = 5//套餐包证书
