/*
 * Screen that lets the user pick one of six preset host sets, open a typed URL, or start the face
 * recognition test. onViewCreated fills the hosts list, then setupViews highlights the entry whose
 * apiHost equals the current Urls.BASE_API_HOST and wires each option to applyHost with its list
 * index. applyHost copies the chosen set into the Urls fields and SpUtils. After a short delay it
 * schedules a relaunch of SplashActivity if the app is in the foreground, then kills the process.
 * The index order of hosts must stay in step with the when branches and the click listeners in
 * setupViews.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.AlarmManager
import org.jetbrains.anko.textColor
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.activity.view.SplashActivity
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.EventBus
import kotlin.system.exitProcess

/**
 * 切换环境
 */
class SwitchEnvironmentFragment : BaseBackFragment() {

    companion object SwitchEnvironmentCompanion {
        fun newInstance(): SwitchEnvironmentFragment {
            return SwitchEnvironmentFragment()
        }
    }

    private val layout by lazy {
        R.layout.fragemnt_switch_environment
    }

    /**
     * Six preset sets, indexed 0 to 5 by both the highlight logic and the click wiring; an index
     * outside that range makes applyHost throw.
     */
    private val hosts = ArrayList<HostBean>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared first so that a recreated view rebuilds the list instead of growing it past six
        // entries.
        hosts.clear()
        // Constructor arguments are positional in the order apiHost, webHost, webClassHost,
        // apiStatisticHost, so the fourth URL in each row becomes the statistic host.
        hosts.add(HostBean("http://api.alpha.example:47080", "http://m.alpha.example:47080", "http://class.alpha.example:47080", "http://192.168.1.47:44082"))
        hosts.add(HostBean("http://api.beta.example", "http://m.beta.example", "http://class.beta.example", "http://192.168.1.47:34082"))
        hosts.add(HostBean("https://api.prod.example", "https://m.prod.example", "https://class.prod.example", "https://statis.prod.example"))
        hosts.add(HostBean("http://192.168.1.27:44081", "http://www.gamma.example", "http://class.gamma.example", "http://192.168.1.47:44082"))
        hosts.add(HostBean("http://delta.example:34081", "http://m.beta.example", "http://class.beta.example", "http://192.168.1.47:34082"))
        hosts.add(HostBean("https://api.hwtest.prod.example:18443", "https://m.hwtest.prod.example:18443", "https://class.hwtest.prod.example:18443", "https://statis.hwtest.prod.example:18443"))
        setupViews()
    }

    private fun setupViews() {
        requireView().findViewById<TextView>(R.id.centerTitle).text = "切换环境"
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            pop()
        }
        // Only the first branch whose apiHost equals the current host runs. If none matches, no
        // entry is highlighted, because the comparison is exact string equality.
        when (Urls.BASE_API_HOST) {
            hosts[0].apiHost -> {
                requireView().findViewById<TextView>(R.id.tvDebug).textColor = ContextCompat.getColor(requireContext(), R.color.standard_background_green)
            }
            hosts[1].apiHost -> {
                requireView().findViewById<TextView>(R.id.tvToBeRelease).textColor = ContextCompat.getColor(requireContext(), R.color.standard_background_green)
            }
            hosts[2].apiHost -> {
                requireView().findViewById<TextView>(R.id.tvRelease).textColor = ContextCompat.getColor(requireContext(), R.color.standard_background_green)
            }
            hosts[3].apiHost -> {
                requireView().findViewById<TextView>(R.id.tvTest).textColor = ContextCompat.getColor(requireContext(), R.color.standard_background_green)
            }
            hosts[4].apiHost -> {
                requireView().findViewById<TextView>(R.id.tvToBeReleaseOnline).textColor = ContextCompat.getColor(requireContext(), R.color.standard_background_green)
            }
            hosts[5].apiHost -> {
                requireView().findViewById<TextView>(R.id.tvHuaWei).textColor = ContextCompat.getColor(requireContext(), R.color.standard_background_green)
            }
        }

        // Each label's index must match its row in hosts and its branch in the when above.
        requireView().findViewById<TextView>(R.id.tvDebug).setOnClickListener {
            applyHost(0)
        }
        requireView().findViewById<TextView>(R.id.tvToBeRelease).setOnClickListener {
            applyHost(1)
        }
        requireView().findViewById<TextView>(R.id.tvRelease).setOnClickListener {
            applyHost(2)
        }
        requireView().findViewById<TextView>(R.id.tvTest).setOnClickListener {
            applyHost(3)
        }
        requireView().findViewById<TextView>(R.id.tvToBeReleaseOnline).setOnClickListener {
            applyHost(4)
        }
        requireView().findViewById<TextView>(R.id.tvHuaWei).setOnClickListener {
            applyHost(5)
        }

        requireView().findViewById<Button>(R.id.btJump).setOnClickListener {
            // Empty input only shows a toast. Otherwise the trimmed text goes first to
            // UserUtils.handleSchemeUrl, and only when that returns false is it opened in a
            // MyWebViewFragment, with an empty string as the first argument.
            if (requireView().findViewById<EditText>(R.id.etUrl).text.isNullOrEmpty()) {
                showToast("输入不能为空")
            } else {
                val url = requireView().findViewById<EditText>(R.id.etUrl).text.toString().trim()
                if (!UserUtils.handleSchemeUrl(url)) {
                    val fragment = MyWebViewFragment.newInstance("", url)
                    EventBus.post(StartFragmentEvent(fragment))
                }
            }
        }
        // Clears only the URL field; the selected host and the highlighting are left as they are.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etUrl).setText("")
        }

        // Uses the shared FaceRecognitionClickListener object rather than a new lambda.
        requireView().findViewById<TextView>(R.id.tvFaceRecognitionTest).setOnClickListener(FaceRecognitionClickListener)
    }

    /**
     * Example: applyHost(2) sets Urls.BASE_API_HOST to the third row's first URL and saves it
     * under sp_base_api_host. The other three values are saved under their own keys before the
     * delayed kill is queued.
     */
    private fun applyHost(index: Int) {
        val host = hosts[index]
        Urls.BASE_API_HOST = host.apiHost
        Urls.BASE_API_STATISTIC_HOST = host.apiStatisticHost
        Urls.BASE_WEB_CLASS_HOST = host.webClassHost
        Urls.BASE_WEB_HOST = host.webHost
        SpUtils.putString(context, "sp_base_api_host", host.apiHost)
        SpUtils.putString(context, "SP_BASE_API_STATISTIC_HOST", host.apiStatisticHost)
        SpUtils.putString(context, "sp_base_web_class_host", host.webClassHost)
        SpUtils.putString(context, "sp_base_web_host", host.webHost)
        // Runs on PosterHandler after 100 ms. If the app is in the foreground, an exact RTC_WAKEUP
        // alarm fires a one-shot PendingIntent for SplashActivity about 100 ms later. In every
        // case the process is killed afterwards, so when the foreground check fails the app just
        // closes.
        PosterHandler.instance.postDelayed({
            if (AppUtils.isAppForeground()) {
                context?.let {
                    // A missing AlarmManager or a null context skips the relaunch but not the
                    // kill.
                    val alarmManager = it.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                    if (null != alarmManager) {
                        val intent = Intent(it, SplashActivity::class.java)
                        val activity = PendingIntent.getActivity(
                            MyApplication.instance,
                            0,
                            intent,
                            PendingIntent.FLAG_ONE_SHOT
                        )
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 100, activity)
                    }
                }
            }
            killAppProcess()
        }, 100)
    }

    /**
     * Declared to return Nothing because the process ends here. killProcess on its own pid is
     * followed by exitProcess(1).
     */
    private fun killAppProcess(): Nothing {
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(1)
    }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * SerializedName supplies Gson field names for JSON mapping. Every field defaults to an empty
     * string, and this file builds instances only with positional constructor calls.
     */
    data class HostBean(
        @SerializedName("api_host")
        var apiHost: String = "",
        @SerializedName("web_host")
        var webHost: String = "",
        @SerializedName("web_class_host")
        var webClassHost: String = "",
        @SerializedName("api_statistic_host")
        var apiStatisticHost: String = ""
    )
}
