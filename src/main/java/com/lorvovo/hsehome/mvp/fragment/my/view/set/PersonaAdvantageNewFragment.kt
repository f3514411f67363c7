/*
 * Edits the personal-advantage text like the presenter-based screen, but keeps the change local.
 * The input is prefilled from UserUtils.getUserProfileCopy. On save, the code reads the input,
 * rejects an empty value with a toast, sets personalAdvantage on the profile returned by
 * UserUtils.getUserProfile, and closes. The local save and the presenter's onSubmitSuccess
 * callback both end in closeAfterSave, which pops the fragment. A presenter is still created, but
 * the save path here makes no call on it.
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

class PersonaAdvantageNewFragment : PersonCertView() {

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy {
        R.layout.fragment_personal_advantage
    }

    /**
     * Filled by the save click just before saveAdvantage reads it.
     */
    private var advantage = ""

    // Writes the value into the cached user profile instead of going through the presenter
    private fun saveAdvantage() {
        val paramMap = HashMap<String, String>()
        paramMap["personal_advantage"] = advantage
        val userProfile = UserUtils.getUserProfile()
        // If getUserProfile returns null, the assignment is skipped, yet the screen still closes.
        userProfile?.personalAdvantage = advantage
        // closeAfterSave ignores its flag, so this false and the callback's value lead to the same
        // pop.
        closeAfterSave(false)
    }

    companion object {
        @JvmStatic
        fun newInstance() = PersonaAdvantageNewFragment()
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
        // The prefill reads from getUserProfileCopy while the save writes to getUserProfile. A
        // null profile hands null to setContent.
        val userProfileCopy = UserUtils.getUserProfileCopy()
        advantageInput.setContent(userProfileCopy?.personalAdvantage)
        rightTitle.setOnClick setOnClickAction@{
            advantage = icvAdvantage.getContent()
            // An empty value ends the click lambda with a toast, leaving the profile unchanged and
            // the screen open.
            if (advantage.isEmpty()) {
                showToast("请填写专业优势")
                return@setOnClickAction
            }
            saveAdvantage()
        }
    }

    /**
     * Routes the presenter callback into the same close path as the local save.
     */
    override fun onSubmitSuccess(loading: Boolean) = closeAfterSave(loading)

    fun closeAfterSave(saved: Boolean) {
        pop()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = layoutId

    /**
     * context!! throws if the fragment is not attached when the presenter is built.
     */
    override fun createPresenter(): PersonCertPresenter = PersonCertPresenter(context!!)
}
