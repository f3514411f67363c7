/*
 * A nickname editing screen. When the view is created it sets up the title bar and the back and
 * save actions. It then unlocks or locks the input by comparing the current time in seconds with
 * the session's nicknameCanUpdateTime. Save checks the input against the nickname captured when
 * the fragment was built and checks its length. It then posts a JSON body through
 * RetrofitApis.updateUserInfo and closes the screen only when the result code is zero.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import kotlinx.android.synthetic.main.fragment_set_update_nick_name.*
import org.jetbrains.anko.textColorResource

class UpdateNickNameFragment : BaseBackFragment() {
    companion object Factory{
        @JvmStatic
        fun create():UpdateNickNameFragment{
            return UpdateNickNameFragment()
        }
    }

    /**
     * Read once when the instance is constructed. If the session has no nickname this is null, so
     * no input can match it and the no-change branch never fires.
     */
    private val nickname = UserUtils.getSessionInfo()?.userInfo?.nickname

    override fun getLayoutId(): Int = run {
        R.layout.fragment_set_update_nick_name
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        centerTitle.text = getString(R.string.nick)
        leftArrow.setOnClick{
            pop()
        }
        rightTitle.run {
            text = getString(R.string.save)
            textColorResource = R.color.text_green
            setOnClick {
                val newNickname = etNickName.text.toString()
                when {
                    // The no-change check runs first, so an unchanged name gets this toast even
                    // when its length is outside 2..16.
                    nickname == newNickname -> showResToast(R.string.you_don_not_have_any_chage)
                    // Inclusive range: 2 to 16 characters pass; 1 or 17 are rejected.
                    newNickname.length !in 2..16 -> showResToast(R.string.please_input_char_2_to_16)
                    else -> {
                        val gson = Gson()
                        // A one-entry map serialised by Gson, so input Tom becomes
                        // {"nickname":"Tom"}.
                        val json = gson.toJson(HashMap<String, String>().apply {
                            this["nickname"] = newNickname
                        })
                        Logger.d(json)
                        RetrofitApis.updateUserInfo(json,object : MyObserver<BaseResult<Any>>(this@UpdateNickNameFragment.context) {
                            override fun next(t: BaseResult<Any>) {
                                // The screen closes only on a zero code, but the server message is
                                // toasted on both success and failure.
                                if (t.codeIsZero())pop()
                                showToast(t.message)
                            }

                            override fun error(e: Throwable) {
                            }
                        })
                    }
                }
            }
        }
        //限制具体时间就不让改了
        val sessionInfoBean = UserUtils.getSessionInfo() ?: return
        // If the session or its userInfo is missing, the method returns here and the field and
        // save button keep their layout defaults.
        val sessionUserInfo = sessionInfoBean.userInfo ?: return
        // Milliseconds divided by 1000 to match nicknameCanUpdateTime in seconds. The comparison
        // is strict, so at exactly the unlock second the field is still locked.
        val nowTime = System.currentTimeMillis() / 1000
        if (nowTime > sessionUserInfo.nicknameCanUpdateTime) {
            rightTitle.visibility = View.VISIBLE
            etNickName.setText(sessionUserInfo.nickname)
            etNickName.isEnabled = true
        } else {
            rightTitle.visibility = View.GONE
            // While locked, the current name is only a hint, so the field's text stays empty.
            etNickName.hint = sessionUserInfo.nickname
            etNickName.isEnabled = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
