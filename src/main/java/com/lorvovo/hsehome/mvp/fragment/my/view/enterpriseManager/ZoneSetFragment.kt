/*
 * Lets the user bind or unbind the zone passed in as "arg_zone_id" with a switch. setupViews runs
 * from onViewCreated and turns the switch on when the session's bindingCpyZoneId equals that
 * argument. It then listens for changes: turning the switch on sends the argument to
 * updateZoneBinding, and turning it off sends "0". updateZoneBinding posts the value to the
 * user-info or the company endpoint, depending on personal mode. On success it refreshes the
 * session, so the next check reads the new binding.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showToast
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.support.v4.withArguments

class ZoneSetFragment : BaseBackFragment() {

    companion object {

        @JvmStatic
        fun newInstance(zoneId: String) = ZoneSetFragment().withArguments("arg_zone_id" to zoneId)
    }

    private val layout: Int = R.layout.fragment_zone_set

    override fun getLayoutId(): Int {
        return layout
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setupViews()
    }

    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.zone_set)
        // The initial state is set before the listener is attached, so restoring it sends no
        // request. If the session or its other field is null, the left side is null and the switch
        // starts off unless the argument is also missing.
        requireView().findViewById<SwitchCompat>(R.id.switchSet)
            .isChecked =
            UserUtils.getSessionInfo()?.other?.bindingCpyZoneId == arguments?.getString("arg_zone_id")
        requireView().findViewById<SwitchCompat>(R.id.switchSet)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // The !! throws if the fragment has no "arg_zone_id" argument, for example
                    // when it was not created through newInstance.
                    updateZoneBinding(arguments?.getString("arg_zone_id")!!)
                } else {
                    // "0" removes the zone binding
                    updateZoneBinding("0")
                }
            }
    }

    /**
     * Both branches send {"binding_cpy_zone_id": zoneId}: to user info in personal mode, otherwise
     * to the company. Both branches refresh session info on success. A non-zero result code only
     * shows the server message, and request errors are only logged.
     */
    private fun updateZoneBinding(zoneId: String) {
        // Personal mode decides which record holds the binding. The JSON body is the same in both
        // branches.
        if (UserUtils.isPersonalMode()) {
            RetrofitApis.updateUserInfo(
                Gson().toJson(mutableMapOf("binding_cpy_zone_id" to zoneId)),
                object : MyObserver<BaseResult<Any>>(context) {
                    override fun error(exception: Throwable) {
                        com.orhanobut.logger.Logger.e(exception.message)
                    }

                    override fun next(baseResult: BaseResult<Any>) {
                        if (!baseResult.codeIsZero()) {
                            baseResult.message.showToast()
                            return
                        }
                        // Refreshing the session lets later reads of bindingCpyZoneId see the
                        // value just sent.
                        UserUtils.refreshSessionInfo()
                    }
                })
        } else {
            RetrofitApis.updateCompany(
                Gson().toJson(mutableMapOf("binding_cpy_zone_id" to zoneId)),
                object : MyObserver<BaseResult<Any>>(context) {
                    override fun error(exception: Throwable) {
                        com.orhanobut.logger.Logger.e(exception.message)
                    }

                    override fun next(baseResult: BaseResult<Any>) {
                        if (!baseResult.codeIsZero()) {
                            baseResult.message.showToast()
                            return
                        }
                        UserUtils.refreshSessionInfo()
                    }
                })
        }
    }
}
