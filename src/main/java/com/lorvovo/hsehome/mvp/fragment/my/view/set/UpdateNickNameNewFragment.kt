/*
 * A nickname editing screen with the same layout, title bar, validation and time lock as the
 * session-based one. Saving does not call the network. It assigns the new name to the object
 * returned by UserUtils.getUserProfile() and closes the screen. The lock state and the prefilled
 * name come from UserUtils.getUserProfileCopy().
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import kotlinx.android.synthetic.main.fragment_set_update_nick_name.*
import org.jetbrains.anko.textColorResource

class UpdateNickNameNewFragment : BaseBackFragment() {
    companion object Factory {
        @JvmStatic
        fun create(): UpdateNickNameNewFragment {
            return UpdateNickNameNewFragment()
        }
    }

    /**
     * Taken from session info, not from the profile that save writes to, so the no-change check
     * compares against the session's name.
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
        leftArrow.setOnClick {
            pop()
        }
        rightTitle.run {
            text = getString(R.string.save)
            textColorResource = R.color.text_green
            setOnClick {
                val newNickname = etNickName.text.toString()
                when {
                    nickname == newNickname -> showResToast(R.string.you_don_not_have_any_chage)
                    newNickname.length !in 2..16 -> showResToast(R.string.please_input_char_2_to_16)
                    else -> {
                        // If getUserProfile() returns null, nothing is written, yet the screen
                        // still closes.
                        UserUtils.getUserProfile()?.apply {
                            nickname = newNickname
                        }
                        pop()
                    }
                }
            }
        }
        //限制具体时间就不让改了
        val sessionInfoBean = UserUtils.getUserProfileCopy() ?: return
        // Seconds, to match nicknameCanUpdateTime. Editing unlocks only once the current time is
        // strictly past it.
        val nowTime = System.currentTimeMillis() / 1000
        if (nowTime > sessionInfoBean.nicknameCanUpdateTime) {
            rightTitle.visibility = View.VISIBLE
            etNickName.setText(sessionInfoBean.nickname)
            etNickName.isEnabled = true
        } else {
            // Hiding the save button is what blocks saving while locked, because the click handler
            // itself never checks the time.
            rightTitle.visibility = View.GONE
            etNickName.hint = sessionInfoBean.nickname
            etNickName.isEnabled = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
