/*
 * Gson-mapped holder for a sign-in score, which is zero when the field is absent.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SignInfo(@SerializedName("score")
                    var score: Int = 0) : Serializable
