package com.lorvovo.hsehome.event

import me.yokeyword.fragmentation.SupportFragment

/**
 * @ Description: fragment界面跳转event
 */

class StartFragmentEvent(
    //要启动的fragment类的实例
    val fragment: SupportFragment
)
