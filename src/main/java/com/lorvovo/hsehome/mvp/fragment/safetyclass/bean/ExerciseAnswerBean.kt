package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class ExerciseAnswerBean(var isCanNotChange: Boolean = false,
                              val qType: Int = 0,
                              val answerStr: String = "") : Serializable, MultiItemEntity {
    // Question type 4 and 5 get their own item layouts; all others share type 1
    override fun getItemType(): Int {
        // The mapping is crossed: qType 4 gives view type 3, 5 gives 2, and default 0 gives 1.
        return when (qType) {
            4 -> EXERCISE_TYPE_ANSWER_INPUT
            5 -> EXERCISE_TYPE_GAP_FILLING
            else -> EXERCISE_TYPE_SELECT
        }
    }
}
