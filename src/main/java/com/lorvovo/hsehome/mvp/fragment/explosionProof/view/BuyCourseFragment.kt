/*
 * A form screen for ordering either a face course or a service provider's service, both passed in
 * through the arguments. onViewCreated reads them and then calls initView. initView wires the
 * title, a tappable contact link, input limits, text watchers and the submit handler. Edits to the
 * name, company and phone fields re-check whether submit is enabled. Submit serialises the form to
 * JSON for the presenter, and onReminderUpdated closes the screen once the presenter reports back.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.common.FeedBackEntryFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofFaceCourseBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ServiceProvider
import com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter.ServicePurchasePresenter
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.explosion.ReminderView
import kotlinx.android.synthetic.main.fragment_buy_course.*
import org.jetbrains.anko.support.v4.withArguments

class BuyCourseFragment : MvpBackFragment<ReminderView, ServicePurchasePresenter>(), ReminderView, TextWatcher {

    /**
     * Filled only in onViewCreated from the arguments; stays null when newInstance got no course.
     */
    private var courseBean: ExplosionProofFaceCourseBean? = null
    private var serviceProvider: ServiceProvider? = null

    override fun getLayoutId() = R.layout.fragment_buy_course
    /**
     * context!! throws if the presenter is created while the fragment has no context.
     */
    override fun createPresenter() = ServicePurchasePresenter(context!!)

    /**
     * ReminderView callback: the purchase presenter reports completion here, and the screen pops
     * itself.
     */
    override fun onReminderUpdated() {
        pop()
    }

    private fun initView() {
        // The course wording wins whenever a course is present, even if a provider was passed too.
        centerTitle.text = if (courseBean != null) "购买课程" else "购买服务"
        leftArrow.setOnClickListener {
            activity?.onBackPressed()
        }

        val spanUtils = SpanUtils()
        spanUtils.append("1、联系“")
        spanUtils.append("安全家管理员")
        // Overriding updateDrawState without calling super sets only the colour and drops the
        // default underline.
        spanUtils.setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openContact()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#4670A8")
                }
            })
        spanUtils.append("”")
        spanUtils.append("\n${getString(R.string.service_contact_phone)}\n${getString(R.string.service_contact_email)}")
        tvZoneCertificateTitle.text = spanUtils.create()
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        tvZoneCertificateTitle.movementMethod = LinkMovementMethod.getInstance()

        // Only name, company and phone are watched; email and comment edits do not re-run
        // updateSubmitState.
        kvName.editTextView.addTextChangedListener(this)
        kvCompanyName.editTextView.addTextChangedListener(this)
        kvPhone.editTextView.inputType = InputType.TYPE_CLASS_PHONE
        kvPhone.editTextView.filters = arrayOf(InputFilter.LengthFilter(20))
        kvPhone.editTextView.addTextChangedListener(this)

        kvEmail.editTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        kvEmail.editTextView.filters = arrayOf(InputFilter.LengthFilter(50))

        btSubmit.setOnClickIsLoginIn {
            val gson = Gson()
            val params = HashMap<String, String>()
            // fc_id is sent as an empty string when the bean exists but its fcId is null.
            if (courseBean != null) {
                params["fc_id"] = courseBean?.fcId ?: ""
            }
            if (serviceProvider != null) {
                params["sp_id"] = serviceProvider?.spId ?: ""
            }
            params["customer_name"] = kvName.rightText
            // Optional fields are left out of the map when empty instead of being sent as empty
            // strings.
            if (kvCompanyName.rightText.isNotEmpty()) {
                params["customer_company"] = kvCompanyName.rightText
            }
            params["customer_mobile"] = kvPhone.rightText
            if (kvEmail.rightText.isNotEmpty()) {
                params["customer_email"] = kvEmail.rightText
            }
            if (etComment.content.isNotEmpty()) {
                params["customer_msg"] = etComment.content
            }

            // A course with an id is ordered as a face course, anything else as a service
            if (courseBean?.fcId?.isNotEmpty() == true) {
                // A bean whose fcId is "" still adds fc_id, yet this check sends the request
                // through purchaseService.
                presenter?.purchaseFaceCourse(gson.toJson(params))
            } else {
                presenter?.purchaseService(gson.toJson(params))
            }
        }
    }

    private fun openContact() {
        // The contact screen is opened by posting an event rather than by starting it directly
        // from this fragment.
        EventBus.post(StartFragmentEvent(FeedBackEntryFragment.newInstance()))
    }

    override fun onBackPressedSupport(): Boolean {
        // Any text in the five inputs triggers a discard confirmation; popping happens only on
        // confirm.
        if (kvName.rightText.isNotEmpty() || kvCompanyName.rightText.isNotEmpty() || kvPhone.rightText.isNotEmpty() || kvEmail.rightText.isNotEmpty() || etComment.content.isNotEmpty()) {
            ComNoTitleDialog(
                context,
                getString(R.string.are_you_sure_give_up_current_action),
                object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(
                        dialog: Dialog?,
                        confirm: Boolean
                    ) {
                        if (confirm) {
                            pop()
                        }
                    }
                }
            ).setTitleCenter().show()
        } else {
            pop()
        }
        // Returning true consumes back in every branch, so the activity never handles it itself.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // as? yields null when the argument is absent or of another type.
        courseBean = arguments?.getSerializable(ARG_FC) as? ExplosionProofFaceCourseBean
        serviceProvider = arguments?.getSerializable(ARG_SP) as? ServiceProvider
        initView()
    }

    override fun afterTextChanged(s: Editable?) {
        updateSubmitState()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    private fun updateSubmitState() {
        // Example: name "A", phone "1", no course and no provider gives disabled; adding a
        // provider enables it. Company and email never matter here.
        btSubmit.isEnabled = kvName.rightText.isNotEmpty() && kvPhone.rightText.isNotEmpty() && (courseBean != null || serviceProvider != null)
    }

    companion object {
        private const val ARG_FC = "arg_fc"
        private const val ARG_SP = "arg_sp"

        @JvmStatic
        fun newInstance(
            bean: ExplosionProofFaceCourseBean? = null,
            provider: ServiceProvider? = null
        ): BuyCourseFragment {
            // Both keys are always written, with null values when a parameter was omitted, which
            // onViewCreated reads back as null.
            return BuyCourseFragment().withArguments(
                ARG_FC to bean,
                ARG_SP to provider
            )
        }
    }
}
