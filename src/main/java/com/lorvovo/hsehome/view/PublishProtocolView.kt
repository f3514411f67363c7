/*
 * Inflates a row with an agreement checkbox and a link text into this LinearLayout. Tapping the
 * text opens the publish agreement web page. A publish screen can call isCheckPublishProtocol to
 * ask whether the box is ticked. The layout has to be inflated in init first, because the click
 * hookup and the check both look up views inside it.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus

class PublishProtocolView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    // 获取布局id
    val layoutId: Int
        @LayoutRes get() = R.layout.common_publish_protocol

    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        // The fragment is not started here. It is built with the agreement title and a page under
        // Urls.BASE_WEB_HOST, then handed off through EventBus.post.
        findViewById<TextView>(R.id.tvPublishProtocol).setOnClickListener {
            //跳转至发布协议页面
            EventBus.post(StartFragmentEvent(MyWebViewFragment.FACTORY.newInstanceWithCert(context.getString(R.string.user_publish_protocol), Urls.BASE_WEB_HOST + "/help/push-agreement")))
        }
    }

    /**
     * 判断是否勾选发布协议
     *
     * @return true:已勾选
     */
    fun isCheckPublishProtocol(): Boolean {
        // When the box is not ticked, a toast is shown before returning false.
        if (!findViewById<CheckBox>(R.id.cbAgree).isChecked) {
            showToast("请阅读并同意《云帆公共平台内容发布协议》")
        }
        return findViewById<CheckBox>(R.id.cbAgree).isChecked
    }
}
