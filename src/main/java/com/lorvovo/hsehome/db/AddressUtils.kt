/*
 * Turns a district code into a "province city district" string using the bundled address.json
 * asset. The whole asset is read into text and parsed with Gson into a YwpAddressBean. The
 * district whose i equals the code gives a p value, which is matched against city i values. That
 * city's p value is then matched against province i values. The shared StringBuilder first holds
 * the raw JSON and is then reused to build the result.
 */
package com.lorvovo.hsehome.db

import com.google.gson.Gson
import com.lorvovo.hsehome.util.AppHolder
import com.ywp.addresspickerlib.YwpAddressBean

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object AddressUtils {
    @JvmStatic
    fun getAddressByCode(code: String): String {
        val stringBuilder = StringBuilder()
        try {
            val isr = InputStreamReader(AppHolder.getApp().assets.open("address.json"))
            val br = BufferedReader(isr)
            br.use {
                // readText consumes the rest of the stream, so the next call returns an empty
                // string and the loop body runs at most once.
                var str = br.readText()
                while (str.isNotEmpty()) {
                    stringBuilder.append(str)
                    str = br.readText()
                }
            }
        } catch (e: IOException) {
            // Read errors are only logged, and parsing goes on with whatever text was collected.
            e.printStackTrace()
        }
        val dataBean = Gson().fromJson(stringBuilder.toString(), YwpAddressBean::class.java)
        // Clears the JSON text so the same builder can assemble the address.
        stringBuilder.setLength(0)

        for (districtBean in dataBean.district) {
            if (districtBean.i == code) {
                val cid = districtBean.p // 市Id
                stringBuilder.append(districtBean.n)
                //循环市
                for (cityBean in dataBean.city) {
                    if (cityBean.i == cid) {
                        val sid = cityBean.p // 省Id
                        // Inserting at index 0 puts each parent before the child, so district D,
                        // city C and province P end up as "P C D".
                        stringBuilder.insert(0, cityBean.n + " ")
                        //循环省
                        for (provinceBean in dataBean.province) {
                            if (provinceBean.i == sid) {
                                stringBuilder.insert(0, provinceBean.n + " ")
                                return stringBuilder.toString()
                            }
                        }
                    }
                }
            }
        }
        // Reached when no district matches or its city or province chain finds no match.
        return ""
    }

}
