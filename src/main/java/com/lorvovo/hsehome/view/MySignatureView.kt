/*
 * Shows a signature row; a click on it asks for permission to read storage and, once that is
 * granted, opens PopSignature seeded with the last signed name. A successful signature stores the
 * name and the upload result in mName and mPostFileResult and marks the row as signed.
 * getSignatureData later reads both fields to build the submission item.
 */
package com.lorvovo.hsehome.view

import android.app.Activity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptrSignItemsBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.pop.PopSignature

class MySignatureView(context: Activity) : LinearLayout(context) {
    internal var mPostFileResult: PostFileResult? = null  //签名成功的返回结果
    internal var mName = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.item_my_signature, this, true)
        val mkvName = findViewById<MyKeyValueNotEditableView>(R.id.myInsuranceApproach)
        mkvName.setOnClickListener {
            PermissionHelper(context).requestReadStorage(object : PermissionHelper.PermissionCallback {
                override fun onPermissionGranted() {
                    val popup = PopSignature(context, object : PopSignature.OnSignatureListener {
                        override fun onSuc(name: String, result: PostFileResult) {
                            this@MySignatureView.mName = name
                            this@MySignatureView.mPostFileResult = result
                            mkvName.setLeftText(name)
                            mkvName.setLeftTextColor(R.color.standard_text_black_262626)
                            mkvName.setRightText("（已签）")
                        }
                    },mName)
                    // Touches outside the popup do not close it.
                    popup.isDismissWhenTouchOuside = false
                    popup.showPopupWindow()
                }
            })

        }
    }

    /**
     * 获得签名提交的数据
     */
    fun getSignatureData(): CptrSignItemsBean? {
        // Both the name and the upload result are needed; if either is missing, the user is
        // prompted and null is returned, so callers must treat null as not yet signed.
        if (mName.isNotEmpty() && mPostFileResult != null) {
            return CptrSignItemsBean(mName, mPostFileResult?.id ?: "")
        } else {
            showToast("请签名后提交")
        }
        return null
    }


}
