/*
 * Shows a bottom-anchored dialog whose text field starts with the given text and hint, and
 * forwards edits and the final text to optional callbacks. Each edit goes first to the text-change
 * listener and then updates whether the send button is enabled. Tapping send passes the current
 * text to the send listener and closes the dialog. Both listeners are read only when an event
 * fires, so they can be set before or after the dialog is shown.
 */
package com.lorvovo.hsehome.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn

/**
 * 评论输入弹窗
 **/
class CommentInputDialog(context: Context, private val text: String?, private val hintText: String) :
    Dialog(context, R.style.dialogWithSoftInputTrans) {

    /**
     * Assigned in initView during onCreate, so touching these before the dialog is created throws.
     */
    private lateinit var etReply: EditText
    private lateinit var tvSend: TextView

    private var sendListener: OnSendListener? = null
    private var textChangeListener: OnTextChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_comment)
        //设置窗口宽高, 弹窗底部显示
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //弹出软键盘
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        window!!.attributes.gravity = Gravity.BOTTOM
        initView()
    }

    private fun initView() {
        etReply = findViewById(R.id.etReply)
        tvSend = findViewById(R.id.tvSend)
        etReply.setText(text)
        etReply.hint = hintText
        // Puts the cursor after any prefilled text so typing continues at the end.
        etReply.setSelection(etReply.text.length)
        // Null text gives false, and whitespace-only text such as "  " trims to empty, so send
        // starts disabled in both cases.
        tvSend.isEnabled = text?.trim()?.isNotEmpty() ?: false
        // The watcher is attached after setText, so the prefilled text does not reach the
        // text-change listener.
        etReply.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                textChangeListener?.textChange(s.toString())
                tvSend.isEnabled = s.toString().trim().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        tvSend.setOnClickIsLoginIn {
            // Sends the untrimmed text, so " hi " is delivered with its spaces.
            sendListener?.send(etReply.text.toString())
            dismiss()
        }
    }

    /**
     * 发送监听
     **/
    fun setOnSendListener(listener: OnSendListener) {
        sendListener = listener
    }

    interface OnSendListener {
        fun send(text: String)
    }

    /**
     * 文本变化监听
     **/
    fun setOnTextChangeListener(listener: OnTextChangeListener) {
        textChangeListener = listener
    }

    interface OnTextChangeListener {
        fun textChange(text: String)
    }

}
