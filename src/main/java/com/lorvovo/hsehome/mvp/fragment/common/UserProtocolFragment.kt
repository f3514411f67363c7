/*
 * Shows a popup asking the user to accept an updated user agreement. The accept button stays
 * disabled until the checkbox is ticked, and the protocol link opens a web page. Accepting posts
 * the session's newest agreement version to the server. A zero-code reply pops this fragment,
 * resets guideShown and posts one of two event codes depending on the startup argument. Back
 * presses are swallowed, and the exit and pop-enter animations are set to 0.
 */
package com.lorvovo.hsehome.mvp.fragment.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.pop_user_protocol_update.*
import me.yokeyword.fragmentation.anim.FragmentAnimator
import org.jetbrains.anko.support.v4.withArguments

class UserProtocolFragment : BaseStatisticsFragment() {
    override fun getLayoutId(): Int
         = R.layout.pop_user_protocol_update


    companion object {

        @JvmStatic
        fun newInstance(startup: Boolean) = UserProtocolFragment().withArguments(
                "arg_starup" to startup
        )


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keeps the previous fragment visible beneath this popup layout; the cast fails if there
        // is no previous fragment.
        fragmentManager?.beginTransaction()?.also {
            it.show(getPreFragment() as Fragment)
            it.commit()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAgreement()
    }

    override fun onBackPressedSupport(): Boolean {
        // Returning true consumes the back press, so the popup can only be left by accepting.
        return true
    }

    private fun setupAgreement() {


        ivAgreeAndUse.isEnabled = false
        cbAgree.setOnCheckedChangeListener { compoundButton, b ->
            ivAgreeAndUse.isEnabled = b
        }

        tvUserProtocol.setOnClick {
            start(MyWebViewFragment.newInstance(getString(R.string.user_protocol), Urls.BASE_WEB_HOST + "/help/user"))
        }

        // When the session carries no such info, the accept button gets no click listener and does
        // nothing even once enabled.
        val userProtocol = UserUtils.getSessionInfo()?.other
        if (userProtocol != null) {
            // A null or empty notice leaves the layout's own text in place.
            if (!(userProtocol?.userAgreementNotice.isNullOrEmpty())) {
                tvUserProtocolContent.text = userProtocol?.userAgreementNotice
            }
            ivAgreeAndUse.setOnClick(object : View.OnClickListener {
                override fun onClick(v: View) {
                    uploadReadVersion(userProtocol.newsetUpVer.toInt())
                }
            })

        }

    }

    private fun uploadReadVersion(version: Int) {
        // Builds a one-key JSON body; for example, version 5 becomes {"read_up_ver":5}.
        var infoMap = HashMap<String, Any>()
        infoMap.put("read_up_ver", version)
        var gson = Gson()
        var jsonString = gson.toJson(infoMap)


        RetrofitApis.updateUserInfo(jsonString, object : MyObserver<BaseResult<Any>>(context) {
            override fun next(t: BaseResult<Any>) {
                // Only a zero code closes the popup and fires the event, but the server message is
                // toasted in every case.
                if (t.codeIsZero()) {
                   pop()
                    AppSettings.guideShown = false
                    // Requires arguments set by newInstance: 134 is posted for a startup launch,
                    // 133 otherwise.
                    if (arguments!!.getBoolean("arg_starup")) {
                        EventBus.post(134)
                    } else {
                        EventBus.post(133)
                    }
                }
                showToast(t.message)
            }

            // Failures are ignored, so the popup stays open and the user can tap accept again.
            override fun error(e: Throwable) {
            }
        })

    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }

    override fun releaseViews() {}

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        val fragmentAnimator = super.onCreateFragmentAnimator()
        fragmentAnimator.setExit(0)
        fragmentAnimator.setPopEnter(0)
        return fragmentAnimator
    }


}
