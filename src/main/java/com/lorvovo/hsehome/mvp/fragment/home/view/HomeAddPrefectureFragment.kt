/*
 * Builds a screen of entry points: a back arrow, two search entries, a QR-scan button, a styled
 * service link, a contact row and a feedback row. All setup runs in the private initView() called
 * from onViewCreated. The search entries and the scanner open by posting a StartFragmentEvent on
 * EventBus, while the web pages and the feedback screen are pushed directly with start(). The scan
 * button checks the camera permission at click time and, if it is missing, shows a dialog first.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.my.view.QRCodeFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.FeedBackFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_home_add_prefecture.*

class HomeAddPrefectureFragment : BaseBackFragment() {

    private val layout by lazy { R.layout.fragment_home_add_prefecture }

    companion object {
        @JvmStatic
        fun newInstance(): HomeAddPrefectureFragment {
            return HomeAddPrefectureFragment()
        }
    }

    override fun getLayoutId(): Int = layout

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {


        centerTitle.text = getString(R.string.add_prefecture)
        leftArrow.setOnClickListener {
            pop()
        }

        // Both entries use stateless singleton listeners that post the same
        // HomeCheckPrefectureFragment event, so tapping either has the same effect.
        llPrefectureSearch.setOnClickListener(checkPrefectureClickListener)
        btnPrefectureSearch.setOnClickListener(checkPrefectureSearchClickListener)
        btnScanAddPrefecture.setOnClick {
            // Explain the camera permission first when it has not been granted yet
            if (ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // While the permission is missing, the scanner opens only when the dialog is
                // confirmed; a cancel leaves the screen unchanged.
                CommomDialog(
                    context,
                    "点击确认后“安全家”应用会申请获取相机权限，选择允许后，你可以使用【扫一扫】识别平台培训证书二维码或平台员工信息二维码，获取培训证书的真伪信息或员工的岗位及培训信息。你还可以在其他操作流程中访问摄像头进行照片拍摄。",
                    CommomDialog.OnCloseListener { dialog, confirm ->
                        if (confirm) {
                            EventBus.post(
                                StartFragmentEvent(
                                    QRCodeFragment.newInstance(
                                        getString(R.string.scan_QR_code)
                                    )
                                )
                            )
                        }
                    }).setNegativeButtonHint(true).show()
            } else {
                // Permission already granted: the dialog is skipped and the scanner opens at once.
                EventBus.post(StartFragmentEvent(QRCodeFragment.newInstance(getString(R.string.scan_QR_code))))
            }
        }

        // Builds a two-part label with a link colour; context!! requires the fragment to be
        // attached.
        val builder = SpanUtils()
        builder.append("若您需要了解网校专区点击进入")
        builder.append("【网校服务】")
        builder.setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_link_blue4670A8))
        tvOnlineSchoolService.text = builder.create()
        tvOnlineSchoolService.setOnClick {
            val title = getString(R.string.online_school_service)
            // Each web page is opened with the localized title and a path appended to
            // Urls.BASE_WEB_HOST.
            start(MyWebViewFragment.newInstanceWithCert(title, Urls.BASE_WEB_HOST + "/promotion/ps/yun-pei-xun-zheng-qi-fang-an"))
        }
        llPrefectureContactUs.setOnClick {
            val title = getString(R.string.contact_us)
            start(MyWebViewFragment.newInstanceWithCert(title, Urls.BASE_WEB_HOST + "/help/contact"))

        }
        llPrefectureFeedback.setOnClick {
            val title = getString(R.string.feedback)
            start(FeedBackFragment.newInstance(title))

        }
    }

    // A singleton listener with no state, so one instance serves every click.
    private object checkPrefectureClickListener : View
    .OnClickListener {
        override fun onClick(v: View?) {

            EventBus.post(StartFragmentEvent(HomeCheckPrefectureFragment.newInstance()))
        }

    }

    private object checkPrefectureSearchClickListener : View
    .OnClickListener {
        override fun onClick(v: View?) {

            EventBus.post(StartFragmentEvent(HomeCheckPrefectureFragment.newInstance()))
        }

    }

    // The base-class initView(Bundle) stays empty; setup happens in the no-argument initView()
    // called from onViewCreated.
    override fun initView(savedInstanceState: Bundle?) {

    }
}
