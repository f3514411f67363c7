/*
 * Shows a modal loading dialog whose single text line, R.id.load_msg, carries an optional message,
 * a download or upload percentage, or a custom string. The constructors only store the context,
 * message and cancel flag; onCreate inflates the layout, centres the window and applies them.
 * Every method that looks up the text view needs the layout in place, so it must run after the
 * dialog has been created, normally by the first show().
 */
package com.lorvovo.hsehome.view

import android.app.Dialog
import com.lorvovo.hsehome.toast.dpToPxInt
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.lorvovo.hsehome.R

class LoadDialog : Dialog {
    private var content: String? = null
    /**
     * Defaults to false, so the constructors that omit it give a dialog the back key can't
     * dismiss. onCreate unwraps it with !!, so a null passed in throws at creation.
     */
    private var canCel: Boolean? = false
    private var mContext: Context? = null

    constructor(context: Context?) : super(context!!, R.style.Dialog_All_Width) {
        mContext = context
    }

    constructor(context: Context?, themeResId: Int, content: String?)
            : super(context!!, themeResId) {
        mContext = context
        this.content = content
    }

    constructor(context: Context?, content: String?) : super(
        context!!,
        R.style.Dialog_All_Width
    ) {
        mContext = context
        this.content = content
    }

    constructor(context: Context?, canCel: Boolean?) : super(
        context!!, R.style.Dialog_All_Width
    ) {
        mContext = context
        this.canCel = canCel
    }

    constructor(context: Context?, content: String?, canCel: Boolean?) : super(
        context!!,
        R.style.Dialog_All_Width
    ) {
        mContext = context
        this.content = content
        this.canCel = canCel
    }

    private fun initView() {
        val msgView = findViewById<TextView>(R.id.load_msg)
        // TextUtils.isEmpty treats null and "" alike, so either one hides the line.
        if (!TextUtils.isEmpty(content)) {
            msgView.visibility = View.VISIBLE
            msgView.text = content
        } else {
            msgView.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        // Touching outside never dismisses the dialog, whatever the cancel flag says.
        setCanceledOnTouchOutside(false)
        setCancelable(canCel!!)
        val window = window
        window?.setGravity(Gravity.CENTER)
        val lp: WindowManager.LayoutParams? = window?.getAttributes()
        // Shift the dialog up from the exact center
        lp?.y = -dpToPxInt(80f)
        window?.setAttributes(lp)
        initView()
    }

    /**
     * Fills the download_progress_s string with the number and a percent sign; for example, 42
     * becomes "42 %".
     */
    fun setDownloadProgress(progress: Int) {
        val msgView = findViewById<TextView>(R.id.load_msg)
        msgView.visibility = View.VISIBLE
        msgView.text =
            mContext!!.getString(R.string.download_progress_s, progress.toString() + " %")
    }

    fun setShowMsg(msg: String) {
        val msgView = findViewById<TextView>(R.id.load_msg)
        msgView.visibility = View.VISIBLE
        msgView.text = msg
    }

    /** The message and the download progress as properties too, for the callers that assign them so. */
    var showMsg: String
        @JvmName("showMsgValue") get() = findViewById<TextView>(R.id.load_msg).text.toString()
        /**
         * Without these JVM names the generated accessors would have the same signatures as
         * setShowMsg and setDownloadProgress and would clash. The getter reads the text live from
         * the view.
         */
        @JvmName("showMsgAssign") set(value) = setShowMsg(value)

    /**
     * Reading this returns the last value assigned, not the text that is shown.
     */
    var downloadProgress: Int = 0
        @JvmName("downloadProgressAssign") set(value) {
            field = value
            setDownloadProgress(value)
        }

    /**
     * Exactly 100 is shown as "99 %" while 57 shows "57 %"; values above 100 are passed through
     * unchanged.
     */
    fun setUploadProgress(progress: Int) {
        val msgView = findViewById<TextView>(R.id.load_msg)
        msgView.visibility = View.VISIBLE
        msgView.text =
            mContext!!.getString(
                R.string.upload_progress_s,
                if (progress == 100) "99 %" else
                    progress.toString() + " %"
            )
    }
}
