/*
 * Submits the registration channel the user picked. On a zero code it calls the RetryListener's
 * onRetry; any other code only shows the server message as a toast.
 */
package com.lorvovo.hsehome.mvp.fragment.account.presenter

import android.annotation.SuppressLint
import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.account.contract.RetryListener
import com.lorvovo.hsehome.account.model.BindEmailPresenter
import com.lorvovo.hsehome.toast.showToast

class RegSucPresenter(val mContext: Context) : BasePresenter<RetryListener>(mContext) {

	private val model by lazy { BindEmailPresenter(mContext) }

	/**
	 * 注册渠道
	 * @param introChannelIndexId 渠道下标（提交时加1）
	 */
	@SuppressLint("CheckResult")
	fun submitIntroChannel(introChannelIndexId: Int) {
		// The index is sent one higher, so the first option, index 0, goes out as 1. Request
		// errors are only logged.
		RetrofitApis
			.postRegIntroChannel(introChannelIndexId + 1,
				object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
					override fun error(e: Throwable) {
						Logger.e(e)
					}

					override fun next(baseResult: BaseResult<Any>) {
						if (baseResult.codeIsZero()) {
							viewRef?.get()?.onRetry()
						} else {
							baseResult.message.showToast()
						}
					}
				})
	}
}
