/*
 * Handles two password flows for a SetPswFragment. changePassword checks that both entries match,
 * posts the new password, refreshes the stored session on success and tells the fragment.
 * resetPassword checks the same match, then resets through the phone or the email endpoint with
 * the user name and code, chosen by changeType. Every server reply has its message shown as a
 * toast, and a zero code calls onPasswordReset.
 */
package com.lorvovo.hsehome.mvp.fragment.account.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.account.contract.RegMarker
import com.lorvovo.hsehome.account.model.ChangePhonePresenter
import com.lorvovo.hsehome.mvp.fragment.account.view.SetPswFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class SetPswPresenter(val mContext: Context) :
	BasePresenter<RegMarker>(mContext) {

	private val model by lazy { ChangePhonePresenter(mContext) }

	/**
	 * 修改密码
	 *
	 * @param newPwd      新密码
	 * @param newAgainPwd 再次输入密码
	 */
	@SuppressLint("CheckResult")
	fun changePassword(newPwd: String, newAgainPwd: String) {
		// This is a structural string comparison; a mismatch shows a toast and sends nothing.
		if (newPwd != newAgainPwd) {
			R.string.input_pwd_not_same.showResToast()
			return
		}

		RetrofitApis
			.postUpdatePwd(
				"",
				newPwd,
				object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
					override fun error(e: Throwable) {
						Logger.e(e)
					}

					// After a successful change, the session is refreshed before the fragment is
					// notified. The view must be a SetPswFragment for the cast to work.
					override fun next(baseResult: BaseResult<Any>) {
						if (baseResult.codeIsZero()) {
							UserUtils.refreshSessionInfo()
							(viewRef?.get() as SetPswFragment).onPasswordReset()
						}
						baseResult.message.showToast()
					}
				})
	}

	/**
	 * 重置密码
	 *
	 * @param changeType 修改密码的方式（true：手机、false：邮箱）
	 * @param userName   手机或邮箱
	 * @param code       验证码
	 * @param pwd        新密码
	 * @param pwdAgain   再次输入密码
	 */
	@SuppressLint("CheckResult")
	fun resetPassword(changeType: Boolean, userName: String, code: String, pwd: String, pwdAgain: String) {
		// TextUtils.equals also treats two nulls as equal, though both parameters here are
		// non-null.
		if (!TextUtils.equals(pwd, pwdAgain)) {
			mContext.getString(R.string.input_pwd_not_same).showToast()
			return
		}

		//手机找回登錄密碼
		if (changeType)	RetrofitApis
			.postResetByPhone(
				userName,
				pwd,
				code,
				object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
					override fun error(e: Throwable) {
						Logger.e(e)
					}

					override fun next(baseResult: BaseResult<Any>) {
						if (baseResult.codeIsZero()) {
							(viewRef?.get() as SetPswFragment).onPasswordReset()
						}
						baseResult.message.showToast()
					}
				})
			//郵箱找回登錄密碼
		else RetrofitApis.postResetByEmail(
				userName,
				pwd,
				code,
				object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
					override fun error(e: Throwable) {
						Logger.e(e)
					}

					override fun next(baseResult: BaseResult<Any>) {
						if (baseResult.codeIsZero()) {
							(viewRef?.get() as SetPswFragment).onPasswordReset()
						}
						baseResult.message.showToast()
					}
				})
	}

}
