/*
 * Pairs a position with a recommended user's id; neither has a default.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.bean

data class RecommendUserData(
         var position : Int,

        /**
         * 推荐用户的id
         */
         var id : Int
)
