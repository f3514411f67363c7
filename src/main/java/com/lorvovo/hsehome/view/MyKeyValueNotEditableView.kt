/*
 * The same key/value row as its parent, but it inflates a separate not-editable layout through the
 * getLayoutId override that the parent's init calls.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.util.AttributeSet
import com.lorvovo.hsehome.R

/**
 * note 不可编辑文本key value view
 */
class MyKeyValueNotEditableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MyKeyValueInputView(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int {
        return R.layout.common_my_key_value_not_editable
    }
}
