/*
 * Lets the user pick a notice type from a two-entry wheel picker, type the notice text and publish
 * it through NotifyCreatePresenter for the id passed in the arguments. The picker writes
 * noticeType, and a text watcher switches the publish button on or off. The click handler checks
 * both the type and the text before it calls createNotify. When showInviteCheckLoading receives
 * true, the fragment hands RESULT_OK with an empty Bundle back to its caller and pops itself.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.InviteCheckView
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.NotifyCreatePresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.view.pop.PopWheelOneLevelSelection

/**
 * 发布通知
 **/
class PublishNoticeFragment: MvpBackFragment<InviteCheckView, NotifyCreatePresenter>(),InviteCheckView {
    /**
     * Holds the type code chosen in the picker; it stays empty until a choice is made, and the
     * publish handler reads empty as no type selected.
     */
    var noticeType: String = ""

    /**
     * Only a true argument has an effect: the caller gets RESULT_OK and this fragment is popped;
     * false leaves the screen open.
     */
    override fun showInviteCheckLoading(isAccept: Boolean) {
        if (isAccept) {
            setFragmentResult(Activity.RESULT_OK, Bundle())
            pop()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

    }
    override fun getLayoutId(): Int = R.layout.fragment_my_study_publish

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews calls requireView(), so it must run after the view has been created.
        initViews()
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.publish_notice)

        requireView().findViewById<TextView>(R.id.tvType).setOnClickListener {
            showTypePicker()
        }

        requireView().findViewById<EditText>(R.id.etNotice).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The publish button is enabled only while the text is non-empty.
            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<Button>(R.id.btPublish).isEnabled = s.toString().isNotEmpty()
            }
        })
        
        // The type is checked first, so with neither field set the user sees only the type prompt;
        // the content check applies the watcher's rule again at click time.
        requireView().findViewById<Button>(R.id.btPublish).setOnClickListener {
            if (noticeType.isEmpty()) {
                showResToast(R.string.please_select_notice_type)
                return@setOnClickListener
            }
            if (requireView().findViewById<EditText>(R.id.etNotice).text.toString().isEmpty()) {
                showResToast(R.string.please_input_content)
                return@setOnClickListener
            }
            // Requires the arguments set by newInstance, since the id under ID_ARG_KEY is read
            // with arguments!!.
            presenter!!.createNotify(requireView().findViewById<EditText>(R.id.etNotice).text,noticeType,arguments!!.getInt(ID_ARG_KEY))
        }
    }

    private fun showTypePicker() {
        // These labels are shown in the wheel; their positions map to the codes set in onClick
        // below.
        val types = arrayListOf("进度提醒", "表扬通知")
        PopWheelOneLevelSelection(context!!, types, object : PopWheelOneLevelSelection.OnPopConfirmClickListener{
            override fun onClick(position: Int) {
                // Position 0 maps to "rate" and 1 to "praise", and the chosen label is copied into
                // tvType; any other position keeps the previous choice.
                when (position) {
                    0 -> {
                        noticeType = "rate"
                        requireView().findViewById<TextView>(R.id.tvType).text = "进度提醒"
                    }
                    1 -> {
                        noticeType = "praise"
                        requireView().findViewById<TextView>(R.id.tvType).text = "表扬通知"
                    }
                }
            }

        }).showPopupWindow()
    }

    companion object {
        private val ID_ARG_KEY = "id"

        /**
         * Stores the id that createNotify later receives as its third argument.
         */
        @JvmStatic
        fun newInstance(id: Int): PublishNoticeFragment =
            PublishNoticeFragment().apply {
                arguments = Bundle().apply { putInt(ID_ARG_KEY, id) }
            }
    }

    override fun createPresenter(): NotifyCreatePresenter =
        NotifyCreatePresenter(context!!)
}
