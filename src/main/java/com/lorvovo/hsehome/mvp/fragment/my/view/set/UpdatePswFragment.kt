/*
 * Lets the user change their password by entering the old password and the new one twice, then
 * passes the three trimmed values to UpdatePswPresenter. The fragment is its own TextWatcher on
 * all three fields, so every edit re-evaluates whether the confirm button is enabled. The button
 * is enabled only when no field is empty.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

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
import com.lorvovo.hsehome.contract.photo.VerifyMarker
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.UpdatePswPresenter
import com.lorvovo.hsehome.toast.setOnClick

class UpdatePswFragment : MvpBackFragment<VerifyMarker,UpdatePswPresenter>(),VerifyMarker,TextWatcher {

    companion object {

        @JvmStatic
        fun newInstance(): UpdatePswFragment {
            return UpdatePswFragment()
        }
    }

    private val layout: Int by lazy {
        R.layout.fragment_set_update_psw
    }

    override fun getLayoutId(): Int = layout

    override fun createPresenter(): UpdatePswPresenter {
        // The context!! call requires the fragment to be attached when the presenter is created.
        return UpdatePswPresenter(context!!)
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        view.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.update_psw)
        initListeners()
    }

    private fun initListeners() {
        // Registering this fragment on all three fields routes each keystroke to onTextChanged
        // below.
        requireView().findViewById<EditText>(R.id.etOldPsw).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.etNewPsw).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.etNewPswAgain).addTextChangedListener(this)
        requireView().findViewById<Button>(R.id.btSure).setOnClick{
            // Values are trimmed before they are passed, so surrounding spaces are not part of the
            // passwords sent to the presenter.
            presenter?.updatePassword(requireView().findViewById<EditText>(R.id.etOldPsw).text.toString().trim(),
                    requireView().findViewById<EditText>(R.id.etNewPsw).text.toString().trim(),
                    requireView().findViewById<EditText>(R.id.etNewPswAgain).text.toString().trim()
            )
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on each change in any of the three fields. For example, filling in the old and new
        // passwords but leaving the repeat empty keeps btSure disabled.
        requireView().findViewById<Button>(R.id.btSure).isEnabled = !requireView().findViewById<EditText>(R.id.etOldPsw).text.isNullOrEmpty()
                && !requireView().findViewById<EditText>(R.id.etNewPsw).text.isNullOrEmpty()
                && !requireView().findViewById<EditText>(R.id.etNewPswAgain).text.isNullOrEmpty();
    }
}
