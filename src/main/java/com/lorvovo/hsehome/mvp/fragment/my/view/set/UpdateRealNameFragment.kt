/*
 * Lets the user edit their real name and send it to the server. On view creation the screen sets
 * up the title bar, a notice line and the name field from the session's user info. Tapping save
 * checks the typed name and then calls postRealName, which sends a JSON body through RetrofitApis.
 * The screen closes only when the server reports success. The realName field is read once, when
 * the fragment is created, and is used to detect an unchanged name.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.SpanUtils
import org.jetbrains.anko.textColorResource

class UpdateRealNameFragment : BaseBackFragment() {
    /**
     * Holds the session's real name at construction time. It is not refreshed later, so the
     * unchanged-name check compares against this snapshot.
     */
    private val realName = UserUtils.getSessionInfo()?.userInfo?.realname
    override fun initView(savedInstanceState: Bundle?) {
    }

    private val layoutLazy by lazy { R.layout.fragment_set_update_real_name }

    override fun getLayoutId() = layoutLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.centerTitle).apply {
            text = getString(R.string.real_name)
        }
        // The back arrow closes this fragment without saving anything.
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            pop()
        }
        // In this block, text, visibility and setOnClick apply to the right-hand save title, not
        // to the field.
        requireView().findViewById<TextView>(R.id.rightTitle).apply {
            text = getString(R.string.save)
            textColorResource = R.color.text_green
            setOnClick {
                val etRealName = requireView().findViewById<EditText>(R.id.etRealName)
                // This local realName shadows the field; the field is reached through
                // this@UpdateRealNameFragment.
                val realName = etRealName.text.toString()
                if (realName.isEmpty()) {
                    showToast(getString(R.string.please_input_real_name))
                    return@setOnClick
                }
                // Only a single character is rejected here. For example, "A" stops with a toast,
                // while "Al" goes on.
                if (realName.length == 1) {
                    showToast(getString(R.string.plaese_input_2_30_real_name))
                    return@setOnClick
                }
                // If the typed text equals the name read at creation, nothing is sent and a
                // no-change toast is shown.
                if (this@UpdateRealNameFragment.realName == realName) {
                    showResToast(R.string.you_don_not_have_any_chage)
                    return@setOnClick
                }
                postRealName(realName)
            }
            val zoneCertificate =
                requireView().findViewById<TextView>(R.id.tvZoneCertificateTitle)
            // Builds the styled notice text with SpanUtils and shows it in the certificate title
            // view.
            val span = SpanUtils().apply {
                append("*该姓名用于生成证书，且仅对您加入的组织管理员可见，请务必确保真实性（")
                append("认证后，该信息将默认为认证姓名")
                setForegroundColor(this@UpdateRealNameFragment.context!!.resources.getColor(R.color.red_FF5959))
                append("）；")
            }.create()
            zoneCertificate.text = span
            // Without session user info, the block ends here. The save title stays visible and the
            // field keeps its layout defaults.
            val userInfo = UserUtils.getSessionInfo()?.userInfo ?: return@apply
            val etRealName = requireView().findViewById<EditText>(R.id.etRealName)
            // A locked real name is only shown as a hint and cannot be edited or saved
            if (userInfo.realNameLocked == 0) {
                // This visibility belongs to the save title, so an unlocked name keeps saving
                // available.
                visibility = View.VISIBLE
                etRealName.apply {
                    setText(userInfo.realname)
                    isEnabled = true
                }

            } else {
                visibility = View.GONE
                etRealName.apply {
                    hint = userInfo.realname
                    isEnabled = false
                }

            }
        }
    }



    /**
     * Sends a JSON body with one key, e.g. {"realname":"Li Ming"}, to RetrofitApis.updateUserInfo
     * along with an observer that handles the reply.
     */
    private fun postRealName(realName: String) {
        val gson = Gson()
        val map = HashMap<String, String>()
        map["realname"] = realName
        val realNameJson = gson.toJson(map)
        Logger.d(realNameJson)
        object : MyObserver<BaseResult<Any>>(context) {
            // Failures are ignored here, so the screen stays open with no message.
            override fun error(e: Throwable) {
            }

            override fun next(baseResult: BaseResult<Any>) {
                // The screen closes only when codeIsZero reports success.
                if (baseResult.codeIsZero()) {
                    this@UpdateRealNameFragment.pop()
                }
                // The server message is shown on success and on failure.
                showToast(baseResult.message)
            }

        }.let {
            RetrofitApis.updateUserInfo(realNameJson, it)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() = UpdateRealNameFragment()
    }
}
