/*
 * Verifies a phone number with an SMS code before moving to a personal account deletion or an
 * enterprise step. The boolean argument picks the field hint and the active_type sent to the
 * server. The optional company info argument picks the next screen. Each successful send stores
 * its time in the shared lastCodeSentTime, so a new instance resumes the 60-second countdown that
 * disables the send button. The confirm button is enabled only while both fields hold text, and
 * confirming posts the code check, then starts the next fragment on a zero result code.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import org.jetbrains.anko.textColorResource
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.MyCompanyInfo
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.CountdownUtils
import com.lorvovo.hsehome.util.PhoneUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_set_update_phone_new_number.*
import org.jetbrains.anko.support.v4.withArguments

class IdentityVerifyFragment : BaseBackFragment() {

    private val layoutIdLazy by lazy { R.layout.fragment_set_update_phone_new_number }

    /**
     * 是否为注销人员。
     */
    private var personLogout = false

    /**
     * 页面初始化。
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to false, which selects the enterprise mode.
        personLogout = arguments?.getBoolean("arg_is_person_logout") ?: false
        centerTitle.text = getString(R.string.identity_verify)
        leftArrow.setOnClick {
            pop()
        }
        if (personLogout)
            etNewPhone.setHint(R.string.please_input_your_mobile_phone_number)
        else
            etNewPhone.setHint(R.string.please_enter_the_administrator_phone_number)

        tvPhone.text = getString(R.string.phone_number_)

        // 距上次发送不足 60 秒时继续倒计时
        if (System.currentTimeMillis() - lastCodeSentTime < 60000) {
            // Integer division truncates the elapsed time. For example, 15 900 ms since the last
            // send gives 15 seconds, so the countdown resumes at 45.
            runCountdown(60 - ((System.currentTimeMillis() - lastCodeSentTime) / 1000).toInt())
        }

        tvSendVerifyCode.setOnClick setOnClickAction@{
            // The comparison is strict, so a tap at exactly 60 000 ms, or any earlier tap, does
            // nothing.
            if (System.currentTimeMillis() - lastCodeSentTime > 60000) {
                if (!PhoneUtils.isValidPhone(etNewPhone.text.toString())) {
                    showResToast(R.string.phone_format_incorret)
                    return@setOnClickAction
                }

                // This type string must match the one checkPhoneCode sends, and both are derived
                // from personLogout.
                requestPhoneCode(if (personLogout) "user_delete_self" else "management_pass", etNewPhone.text.toString())
            }
        }

        // One watcher is shared by both fields, so an edit to either one re-evaluates the confirm
        // button.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }

        etNewPhone.addTextChangedListener(watcher)
        etVerifyCode.addTextChangedListener(watcher)

        tvSure.setOnClick setOnClickAction@{
            // Only the phone format is checked here, because updateSubmitButton already keeps the
            // button disabled while the code field is empty.
            if (!PhoneUtils.isValidPhone(etNewPhone.text.toString())) {
                showResToast(R.string.phone_format_incorret)
                return@setOnClickAction
            }

            checkPhoneCode(if (personLogout) "user_delete_self" else "management_pass")
        }
    }

    /**
     * 获取手机验证码。
     */
    private fun requestPhoneCode(activeType: String, phone: String) {
        RetrofitApis.postPhoneCode(activeType, phone,
                object : MyObserver<BaseResult<Any>>(context) {
                    override fun next(result: BaseResult<Any>) {
                        // The countdown starts only on a zero result code, but the server message
                        // is shown in either case.
                        if (result.codeIsZero()) {
                            startCountdown()
                        }
                        showMessageToast(result.message)
                    }

                    override fun error(e: Throwable) {}
                }, "user")
    }


    private fun startCountdown() {
        // The time is recorded before the countdown runs, so a fragment recreated during the
        // countdown can compute the remaining seconds.
        lastCodeSentTime = System.currentTimeMillis()
        runCountdown(60)
    }

    private fun runCountdown(start: Int) {
        CountdownUtils.countdown(start).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                // The subscription is handed to the base class through addDisposable.
                addDisposable(d)
            }

            override fun onNext(t: Any) {
                // Each emitted value is read as the number of seconds left and shown on the
                // disabled button.
                showCountdown((t as Number).toInt())
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {
                // On completion the button returns to its green label and becomes tappable again.
                tvSendVerifyCode.text = getString(R.string.send_valid_code)
                tvSendVerifyCode.textColorResource = R.color.green_50AA00
                tvSendVerifyCode.setStrokeColor(ContextCompat.getColor(context!!, R.color.green_50AA00))
                tvSendVerifyCode.isEnabled = true
            }

        })
    }

    private fun showCountdown(count: Int) {
        tvSendVerifyCode.text = getString(R.string.cut_down_second, count)
        tvSendVerifyCode.textColorResource = R.color.gray_7f7f
        tvSendVerifyCode.setStrokeColor(ContextCompat.getColor(context!!, R.color.gray_DDDDDD))
        tvSendVerifyCode.isEnabled = false
    }


    /**
     * 校验验证码。
     */
    private fun checkPhoneCode(activeType: String) {
        val gson = Gson()
        // The request body is these four fields serialized to JSON and encoded with
        // Base64.DEFAULT, which also inserts line breaks into long output.
        val name: HashMap<String, String> = HashMap()
        name["active_type"] = activeType
        name["mobile"] = etNewPhone.text.toString()
        name["code"] = etVerifyCode.text.toString()
        name["sort"] = "user"
        val strings = listOf("wNGUwY2YzZ", "TI0NWIyNDk", "mJhMjAwNGT")
        // The range 0..2 covers every index of the three-element list, so each call picks one of
        // the fixed strings at random.
        val prefix = strings[(0..2).random()]
        val json = gson.toJson(name)
        val bytes = json.toByteArray()
        RetrofitApis.postCheckPhoneCode(prefix + Base64.encodeToString(bytes, Base64.DEFAULT),
                object : MyObserver<BaseResult<Any>>(context) {
                    override fun next(result: BaseResult<Any>) {
                        // On success, deletion mode opens LogOutAccountFragment with the entered
                        // code. Enterprise mode opens CompanyFragments when company info was
                        // passed, and LogOutEnterpriseFragment otherwise.
                        if (result.codeIsZero()) {
                            if (personLogout) {
                                start(LogOutAccountFragment.newInstance(etVerifyCode.text.toString()))
                            } else {
                                // The serializable value under "myCompanyInfo" is the one stored
                                // by newInstance.
                                val myCompanyInfo = arguments!!
                                if (myCompanyInfo.getSerializable("myCompanyInfo") != null) {
                                    val info = myCompanyInfo.getSerializable("myCompanyInfo") as MyCompanyInfo
                                    start(CompanyFragments.newInstance(info, etVerifyCode.text.toString()))
                                } else {
                                    start(LogOutEnterpriseFragment.newInstance())
                                }
                            }
                        } else {
                            showMessageToast(result.message)
                        }
                    }

                    override fun error(e: Throwable) {}
                })
    }

    private fun updateSubmitButton() {
        // The non-short-circuit and evaluates both checks and is true only when both fields are
        // non-empty.
        tvSure.isEnabled = !etNewPhone.text.isNullOrEmpty() and !etVerifyCode.text.isNullOrEmpty()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = layoutIdLazy

    companion object {

        /**
         * 上次发送验证码的时间：单位毫秒。
         */
        @JvmField
        var lastCodeSentTime: Long = 0L

        /**
         * 根据传入的参数构造该 Fragment。
         */
        @JvmStatic
        fun newInstance(infoType: MyCompanyInfo? = null, isPersonLogout: Boolean? = false) =
                IdentityVerifyFragment().withArguments("myCompanyInfo" to infoType,
                        "arg_is_person_logout" to isPersonLogout)

    }

}
