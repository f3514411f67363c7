/*
 * Lets the user edit their personal brief and save it to the server. onViewCreated sets up the
 * title and back arrow, a live character counter, and a field prefilled from the session's user
 * info. Save compares the field with the stored brief before sending anything. When the text
 * differs, updateBrief posts the trimmed text as JSON. The screen closes only when the response
 * code is zero.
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
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import org.jetbrains.anko.textColorResource

class PersonalIntroInputFragment : BaseBackFragment() {

    private val layout: Int by lazy { R.layout.fragment_personal_intro_input }

    override fun getLayoutId() = layout

    companion object {
        @JvmStatic
        fun newInstance(): PersonalIntroInputFragment {
            return PersonalIntroInputFragment()
        }
    }

    override fun initView(bundle: Bundle?) {

    }

    /**
     * All wiring happens here, after the base class has inflated the layout, because initView does
     * nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.person_intro)
        requireView()!!.findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView()!!.findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as 0. For "abc", count is 3 and the label reads （3/50）
                // with the 3 in green through Html.fromHtml; an empty field gets the plain
                // uncoloured label.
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

        // The prefill comes after the watcher is attached, so the counter shows the length of the
        // prefilled brief at once.
        requireView()!!.findViewById<EditText>(R.id.etContent).setText(UserUtils.getSessionInfo()?.userInfo?.personalBrief)
        requireView()!!.findViewById<TextView>(R.id.rightTitle).visibility = View.VISIBLE
        requireView()!!.findViewById<TextView>(R.id.rightTitle).text = getString(R.string.save)
        requireView()!!.findViewById<TextView>(R.id.rightTitle).textColorResource = R.color.text_green
        requireView()!!.findViewById<TextView>(R.id.rightTitle).setOnClick setOnClickAction@{
            // The untrimmed text is compared, so with stored "hi", typing "hi " counts as a change
            // and still sends "hi". An empty field against a null stored brief also counts as a
            // change.
            val info = requireView()!!.findViewById<EditText>(R.id.etContent).text.toString()
            val defInfo = UserUtils.getSessionInfo()?.userInfo?.personalBrief
            if (info == defInfo) {
                showResToast(R.string.you_don_not_have_any_chage)
                return@setOnClickAction
            }
            updateBrief(info.trim())
        }
    }

    private fun updateBrief(brief: String) {
        // The body is a one-key JSON object, for example {"personal_brief":"hi"}.
        RetrofitApis.updateUserInfo(Gson().toJson(hashMapOf("personal_brief" to brief)), object : MyObserver<BaseResult<Any>>(context) {
            override fun next(baseResult: BaseResult<Any>) {
                // The server message is toasted whether or not the code is zero; only a zero code
                // pops the screen.
                if (baseResult.codeIsZero()) {
                    pop()
                }
                showToast(baseResult.message)
            }

            // Errors produce no toast from this screen and leave it open.
            override fun error(e: Throwable) {
            }
        })
    }
}
