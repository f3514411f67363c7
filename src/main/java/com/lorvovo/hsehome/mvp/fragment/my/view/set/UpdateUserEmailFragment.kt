/*
 * Lets the user enter an email address and request a code for it from the settings screen.
 * onViewCreated sets up the title bar and turns the right-hand title into a save button. Tapping
 * it reads the input field, checks it with PhoneUtils.isValidEmail, and only then calls
 * sendEmailCode. A response whose code is zero opens a dialog that quotes the address, and closing
 * that dialog pops this fragment. Any other response shows its message as a toast.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.PhoneUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import org.jetbrains.anko.textColorResource

import kotlin.jvm.JvmStatic

class UpdateUserEmailFragment : BaseBackFragment() {

    /**
     * The lazy getter is renamed on the JVM so it stays apart from the overridden getLayoutId(),
     * which just returns this layout.
     */
    @get:JvmName("layoutIdValue")
    private val layoutId:Int by lazy { R.layout.fragment_set_email_edit }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
    }


    private fun sendEmailCode(email: String){
        RetrofitApis.postEmailCode("email_binding", email, object : MyObserver<BaseResult<Any>>(context){
            override fun next(response: BaseResult<Any>) {
                if(response.codeIsZero()){
                    showBindSuccessDialog(email)
                }else{
                    showToast(response.message)
                }
            }
            override fun error(e: Throwable) {

            }

        }, "user")
    }

    private fun showBindSuccessDialog(email: String){
        // The email is wrapped in a font-colour tag before it is formatted into the message
        // string; the listener ignores confirm, so either button leaves the screen.
        ComNoTitleDialog(context,getString(R.string.update_user_email_suc_content_tip,"<font color='#53A616'>$email</font>"), object : ComNoTitleDialog.OnCloseListener{
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                pop()
            }
        }).setTitleCenter().show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.email)
        requireView().findViewById<TextView>(R.id.rightTitle).apply {
            this.visibility = View.VISIBLE
            this.text = getString(R.string.save)
            textColorResource = R.color.text_green
        }

        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener(View.OnClickListener { pop() })

        // Invalid input shows a toast and sends nothing, so every request carries an address that
        // passed the check.
        requireView().findViewById<TextView>(R.id.rightTitle).setOnClick {
            val email = requireView().findViewById<EditText>(R.id.etEmail).text.toString()
            if(PhoneUtils.isValidEmail(email)){
                sendEmailCode(email)
            }else{
                showResToast(R.string.please_input_correct_email)
            }
        }
    }



    companion object {
        @JvmStatic
        fun newInstance() = UpdateUserEmailFragment()
    }


}
