package com.lorvovo.hsehome.mvp.fragment.service.bean

import java.io.Serializable

/** Result of a RetrofitApis call; no screen reads its fields. */
class ServiceAskDetailBean : Serializable
