/*
 * Progress callback: show a state with a send flag and code, or hide.
 */
package com.lorvovo.hsehome.account.contract

//公共接口
public interface ProgressView {
    fun showProgressState(isCanSend: Boolean, code: Int)
    fun hideProgress()
}
