package com.lorvovo.hsehome.bean

import java.io.Serializable

/** Result of a RetrofitApis call; no screen reads its fields. */
class CodeName : Serializable
