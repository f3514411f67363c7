package com.lorvovo.hsehome.mvp.callback

interface AppealView {
    fun onToggled(isFollowed: Boolean)
}
