package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.ScreenUtils

// Screen width minus a 20dp margin on each side
private object StudyRecordTimeScreenWidth: () -> Int {
    /**
     * E.g. a 1080px screen at density 3 gives 1080 - 120 = 960.
     */
    override fun invoke(): Int {
        return ScreenUtils.getScreenWidth() - dpToPxInt(20f) * 2
    }
}
