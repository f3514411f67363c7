/*
 * A banner that opens a web page fragment when tapped and can be closed for the rest of the day.
 * Closing it stores the current time in seconds under the key passed to setSpKey. setSpKey reads
 * that time back to decide whether the banner starts hidden. setSpKey should be called before the
 * close button is used, so that the time is saved under the caller's key.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.TimeUtils

class TrainView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var mSpKey: String = ""

    // 获取布局id
    private val layoutId: Int
        @LayoutRes get() = R.layout.layout_train

    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        findViewById<ImageView>(R.id.ivTrain).setOnClickListener {
            EventBus.post(
                    StartFragmentEvent(
                            MyWebViewFragment.FACTORY.newInstanceWithCert(
                                    "",
                                    "https://www.portal.example/promotion/cloud/intro"
                            )
                    )
            )
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.clTrain).visibility = View.GONE
            // The value is stored in seconds since the epoch, not milliseconds. setSpKey passes it
            // straight to TimeUtils.isToday.
            SpUtils.putLong(
                AppHolder.getApp(),
                mSpKey,
                System.currentTimeMillis() / 1000
            )
        }
    }

    /**
     * @param isHideTopView true时隐藏顶部emptyView
     * @param isHideClose 隐藏关闭按钮
     */
    fun setSpKey(spKey: String, isHideTopView: Boolean? = false, isHideClose: Boolean? = false) {
        mSpKey = spKey
        val lastClickTime = SpUtils.getLong(AppHolder.getApp(), spKey, 0)
        // A stored 0, which is the default when nothing was saved, means the banner was never
        // closed, so it shows. Otherwise it stays hidden only if the close happened today, and it
        // shows again on a later day.
        if (lastClickTime > 0 && TimeUtils.isToday(lastClickTime)) {
            findViewById<ConstraintLayout>(R.id.clTrain).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.clTrain).visibility = View.VISIBLE
        }
        // Both flags are nullable and only a true value hides a view. False or null leaves the
        // view as it is, and nothing here makes it visible again.
        if (isHideTopView == true) {
            findViewById<View>(R.id.emptyView).visibility = View.GONE
        }
        if (isHideClose == true) {
            findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
        }
    }


}
