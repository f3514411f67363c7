/*
 * Carries a help entry's title and always reports the SAFETY_CLASS_HELP view type to the
 * multi-type adapter.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 描述：学习中心点击帮助跳转二级页面的bean
 */
@Keep
data class NewSafetyClassHelpBean(
    var title: String = ""
) : Serializable, MultiItemEntity {
    /**
     * Constant; the title never changes the row's view type.
     */
    override fun getItemType(): Int {
        return SAFETY_CLASS_HELP
    }

}
