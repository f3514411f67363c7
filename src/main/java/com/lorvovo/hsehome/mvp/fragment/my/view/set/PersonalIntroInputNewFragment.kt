/*
 * Edits the personal brief like the other intro screen, but saves only locally. The field is
 * prefilled from UserUtils.getUserProfileCopy(), and that same object's brief is the baseline for
 * detecting a change. On save, the trimmed text is written into the object returned by
 * UserUtils.getUserProfile(), with no network call, and the screen closes.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import org.jetbrains.anko.textColorResource

class PersonalIntroInputNewFragment : BaseBackFragment() {

    private val layout: Int by lazy { R.layout.fragment_personal_intro_input }

    override fun getLayoutId() = layout

    companion object {
        @JvmStatic
        fun newInstance(): PersonalIntroInputNewFragment {
            return PersonalIntroInputNewFragment()
        }
    }

    override fun initView(bundle: Bundle?) {

    }

    /**
     * All wiring happens here because initView is empty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.person_intro)
        requireView()!!.findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView()!!.findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // For "abc" the label reads （3/50） with the 3 in green; an empty field gets the
                // plain label.
                val count = s?.length ?: 0
                if (count != 0) {
                    requireView().findViewById<TextView>(R.id.tvCount).text = Html.fromHtml("（<font color='#50AA00'>" + count + "</font>/50）")
                } else {
                    requireView().findViewById<TextView>(R.id.tvCount).text = "（0/50）"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The prefill comes after the watcher is attached, so the counter reflects the prefilled
        // text.
        requireView()!!.findViewById<EditText>(R.id.etContent).setText(UserUtils.getUserProfileCopy()?.personalBrief)
        requireView()!!.findViewById<TextView>(R.id.rightTitle).visibility = View.VISIBLE
        requireView()!!.findViewById<TextView>(R.id.rightTitle).text = getString(R.string.save)
        requireView()!!.findViewById<TextView>(R.id.rightTitle).textColorResource = R.color.text_green
        requireView()!!.findViewById<TextView>(R.id.rightTitle).setOnClick setOnClickAction@{
            // The untrimmed text is compared against the copy, so trailing spaces alone count as a
            // change.
            val info = requireView()!!.findViewById<EditText>(R.id.etContent).text.toString()
            val defInfo = UserUtils.getUserProfileCopy()?.personalBrief
            if (info == defInfo) {
                showResToast(R.string.you_don_not_have_any_chage)
                return@setOnClickAction
            }

            // If getUserProfile() returns null, nothing is stored, yet the screen still pops.
            UserUtils.getUserProfile()?.personalBrief = info.trim()
            pop()
        }
    }
}
