/*
 * Lets the user type a certificate number and look it up on the server. A zero result code opens a
 * web view fragment on the returned checkUrl, and any other code toasts that no certificate was
 * found. A text watcher keeps the check button enabled and the clear icon shown only while the
 * input is non-empty. The scan action posts an event to start a QR code fragment instead of
 * starting it here.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import kotlin.jvm.JvmStatic

class CheckCertificateFragment : BaseBackFragment() {

    private val layout by lazy { R.layout.fragment_check_certificate }


    override fun getLayoutId(): Int = layout

    private fun checkCertificate(number: String) {
        RetrofitApis.checkCertificate(number,
                object : MyObserver<BaseResult<CertificateBean>>(context) {
                    // A network failure shows a generic load-failure toast, which is separate from
                    // the not-found toast.
                    override fun error(e: Throwable) {
                        showResToast(R.string.load_data_fail)
                    }

                    override fun next(result: BaseResult<CertificateBean>) {
                        if (result.codeIsZero()) {
                            start(MyWebViewFragment.newInstanceWithCert("查询结果", result.data.checkUrl))
                        } else {
                            showToast("未查询到证书")
                        }

                    }
                })

    }

    private fun initView() {

        // Each view is looked up through requireView, so initView works only once the fragment's
        // view exists.
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.check_certificate)

        setOnClick(requireView().findViewById<ImageView>(R.id.leftArrow)) {
           pop()
        }

        setOnClick(requireView().findViewById<TextView>(R.id.tvCheck)){
            // Navigation to the QR fragment is left to whatever handles StartFragmentEvent on the
            // event bus.
            EventBus.post(StartFragmentEvent(QRCodeFragment.newInstance()))
        }

        // Both updates read the EditText again rather than using s. For example, typing one
        // character enables btCheck and shows ivDelete, and deleting it disables and hides them
        // again.
        requireView().findViewById<EditText>(R.id.etCode).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<Button>(R.id.btCheck)
                        .isEnabled = requireView().findViewById<EditText>(R.id.etCode)
                        .text.isNotEmpty()
                
                requireView().findViewById<ImageView>(R.id.ivDelete)
                        .visibility = if ( requireView().findViewById<EditText>(R.id.etCode).text.isNotEmpty())
                    View.VISIBLE
                else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Clearing the text fires afterTextChanged, which then disables the check button and hides
        // this icon.
        requireView().findViewById<ImageView>(R.id.ivDelete)
                .setOnClickListener {view->
                    requireView().findViewById<EditText>(R.id.etCode).setText("")
                }

        setOnClick(requireView().findViewById<Button>(R.id.btCheck)){
            // The text is sent exactly as typed, without trimming, so input made only of spaces
            // still passes the non-empty check and reaches the server.
            checkCertificate(requireView().findViewById<EditText>(R.id.etCode).text.toString())
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs after super.onViewCreated because it needs the inflated view.
        initView()
    }

    companion object {

        @JvmStatic
        fun newInstance() = CheckCertificateFragment()
    }
}
