/*
 * Holds a private lambda that builds a fresh default Gson per call.
 */
package com.lorvovo.hsehome.mvp.activity.presenter

import com.google.gson.Gson

private val GsonProvider: () -> Gson = {

    Gson()
}
