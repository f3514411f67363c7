/*
 * Lets the user edit the personal-advantage text and sends it through the presenter. When the view
 * is created, the input is filled from the session's user info, the back arrow pops the fragment,
 * and the right title becomes a save button. Pressing save reads the input and stops with a toast
 * if it is empty. Otherwise it passes a single-entry map and the "advantage" type to
 * PersonCertPresenter.updatePersonInfo. The screen closes only when onSubmitSuccess is called
 * back, whatever its flag.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.contract.photo.PersonCertView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import kotlinx.android.synthetic.main.fragment_personal_advantage.*
import org.jetbrains.anko.textColorResource

class PersonaAdvantageFragment : PersonCertView() {

    /**
     * The JVM name keeps the private getter generated for this lazy property from clashing with
     * the overridden getLayoutId.
     */
    @get:JvmName("layoutIdValue")
    private val layoutId by lazy {
        R.layout.fragment_personal_advantage
    }

    /**
     * Sent as the first argument of updatePersonInfo, beside the map of changed fields.
     */
    private val type = "advantage"
    /**
     * Set by the save click before uploadAdvantage reads it.
     */
    private var advantage = ""

    companion object {
        @JvmStatic
        fun newInstance() = PersonaAdvantageFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        centerTitle.text = getString(R.string.personal_advantage)
        leftArrow.setOnClickListener { pop() }
        rightTitle.apply {
            visibility = View.VISIBLE
            text = getString(R.string.save)
            textColorResource = R.color.text_green
        }
        val advantageInput = icvAdvantage
        // Any null along the session chain passes null to setContent.
        val bean = UserUtils.getSessionInfo()
        val personalAdvantage = bean?.userInfo?.personalAdvantage
        advantageInput.setContent(personalAdvantage)
        rightTitle.setOnClick setOnClickAction@{
            advantage = icvAdvantage.getContent()
            // An empty value shows a toast and returns only from the click lambda, so nothing is
            // sent.
            if (advantage.isEmpty()) {
                showToast("请填写专业优势")
                return@setOnClickAction
            }
            uploadAdvantage()
        }
    }

    /**
     * If presenter is null, the safe call skips the request and the screen stays open.
     */
    private fun uploadAdvantage() {
        val paramMap = HashMap<String, Any>()
        paramMap["personal_advantage"] = advantage
        presenter?.updatePersonInfo(type, paramMap)
    }

    /**
     * The flag is ignored, so every callback pops the fragment.
     */
    override fun onSubmitSuccess(saved: Boolean) {
        pop()
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int = layoutId

    /**
     * context!! throws if the presenter is created while the fragment is detached.
     */
    override fun createPresenter(): PersonCertPresenter = PersonCertPresenter(context!!)
}
