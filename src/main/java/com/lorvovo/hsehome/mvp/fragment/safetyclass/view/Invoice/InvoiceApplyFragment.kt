/*
 * Shows a form for applying for an invoice on one order, with a radio group that switches between
 * an individual-title form and a company-title form. onViewCreated reads the order id, price and
 * optional invoice id from the arguments. onLazyInitView then either loads that invoice's detail
 * or selects the person form and requests its base data. personMode decides which form every later
 * read, fill and submit uses, and the two pending flags limit base-data requests when the user
 * switches forms. Text watchers keep the apply button in step with the required fields, and the
 * click handler validates the input and sends a Gson JSON body to the presenter.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.Invoice

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.ArrayMap
import android.view.Gravity
import android.view.View
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.contract.InvoiceDetailView
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvoiceDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.InvoicePresenter
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.PhoneUtils
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_invoice_apply.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * desc：申请发票
 */

class InvoiceApplyFragment : MvpBackFragment<InvoiceDetailView, InvoicePresenter>(), InvoiceDetailView, TextWatcher {

    private var orderId: String = ""
    private var price: String = ""
    private var invoiceId: String = ""
    /**
     * True while the individual form is active; fillInvoiceDetail, updateApplyButton and the apply
     * handler all branch on it.
     */
    private var personMode = true
    // Whether the base data of each title type still has to be requested
    private var personLoadPending = true
    private var companyLoadPending = true
    private val gson = Gson()
    /**
     * Record id for each title type, empty until detail arrives; the apply body sends the one
     * matching personMode as iui_id.
     */
    private var personIuiId: String = ""
    private var companyIuiId: String = ""
    override fun getLayoutId(): Int = R.layout.fragment_invoice_apply

    /**
     * Fills whichever form personMode selects at the moment the detail arrives.
     */
    override fun showInvoiceDetail(bean: InvoiceDetailBean?) {
        fillInvoiceDetail(bean)
    }

    /**
     * Only a confirm click returns RESULT_OK with an empty bundle and pops back to the caller.
     */
    override fun showInvoiceEmpty() {
        val dialog = CommomDialog(context, getString(R.string.invoice_apply_suc)) { _, confirm ->
            if (confirm) {
                setFragmentResult(Activity.RESULT_OK, Bundle())
                pop()
            }
        }
        dialog.setTitle(getString(R.string.apply_suc))
        dialog.setNegativeButtonHint(true)
        dialog.setPositiveButton(getString(R.string.know))
        dialog.setContentGravity(Gravity.CENTER)
        dialog.show()
    }

    override fun createPresenter() = InvoicePresenter(context!!)

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // An existing invoice id means its detail is loaded. Otherwise the person form is
        // selected, its base data is requested, and the flag is cleared so a later switch back to
        // rbPerson does not request it again.
        if (invoiceId.isNotEmpty()) {
            presenter?.loadInvoiceDetail(invoiceId)
        } else {
            rgTitle.check(R.id.rbPerson)
            presenter?.loadInvoiceBaseData(personMode)
            personLoadPending = false
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        updateApplyButton()
    }

    override fun hideInvoiceLoading() {
        // Closes this screen.
        pop()
    }

    override fun onInvoiceSaved(bean: InvoiceDetailBean?) {
        bean?.let {
            // Both flags are cleared before rgTitle.check, so the listener this check triggers
            // requests no base data that could overwrite the saved values.
            personLoadPending = false
            companyLoadPending = false
            // Title type "2" selects the company form and any other value selects the person form,
            // matching the codes the apply body sends.
            if (it.invoiceTitleType == "2") {
                rgTitle.check(R.id.rbCompany)
                personMode = false
                companyIuiId = it.iuiId
            } else {
                rgTitle.check(R.id.rbPerson)
                personMode = true
                personIuiId = it.iuiId
            }
            // Runs after personMode is set, so the detail lands in the form that was just
            // selected.
            fillInvoiceDetail(it)
        }
    }

    override fun onDestroyView() {
        // Shows the tabs again that onViewCreated hid.
        super.onDestroyView()
        (_mActivity as MainActivity).setTabsVisible(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (_mActivity as MainActivity).setTabsVisible(false)
        // The order id and price are required, and a missing one throws here. A missing invoice id
        // becomes "", which sends onLazyInitView down the new-application path.
        orderId = arguments?.getString(ARG_ID)!!
        price = arguments?.getString(ARG_PRICE)!!
        invoiceId = arguments?.getString(ARG_INVOICE_ID) ?: ""
        initViews()
        bindListeners()
    }

    /**
     * A null bean is ignored. kvBank receives account and kvBankAccount receives accountBank, the
     * same pairing the apply body uses in the other direction.
     */
    private fun fillInvoiceDetail(bean: InvoiceDetailBean?) {
        bean?.let {
            if (personMode) {
                personIuiId = it.iuiId
                kvPersonTitle.setRightText(it.invoiceTitle)
                kvPersonPhone.setRightText(it.phoneNum)
                kvPersonEmail.setRightText(it.email)
            } else {
                companyIuiId = it.iuiId
                kvCpyTitle.setRightText(it.invoiceTitle)
                kvTaxId.setRightText(it.taxId)
                kvBank.setRightText(it.account)
                kvBankAccount.setRightText(it.accountBank)
                kvCompanyAddress.setRightText(it.cpyAddress)
                kvCompanyTel.setRightText(it.cpyTel)
                kvCpyPhone.setRightText(it.phoneNum)
                kvCpyEmail.setRightText(it.email)
            }
        }
    }

    /**
     * Only title and phone are required for a person, and title, tax id and phone for a company.
     * Whitespace-only text counts as empty, so a title of "  " keeps the button disabled.
     */
    private fun updateApplyButton() {
        btApply.isEnabled = if (personMode) {
            val titleOk = kvPersonTitle.getRightText().trim().isNotEmpty()
            val phoneOk = kvPersonPhone.getRightText().trim().isNotEmpty()
            titleOk && phoneOk
        } else {
            val titleOk = kvCpyTitle.getRightText().trim().isNotEmpty()
            val taxOk = kvTaxId.getRightText().trim().isNotEmpty()
            val phoneOk = kvCpyPhone.getRightText().trim().isNotEmpty()
            titleOk && taxOk && phoneOk
        }
    }

    private fun bindListeners() {
        // Switching forms hides the keyboard, requests that form's base data only while its
        // pending flag is set, and re-checks the button for the newly active fields.
        rgTitle.setOnCheckedChangeListener { _, checkedId ->
            hideSoftInput()
            when (checkedId) {
                R.id.rbCompany -> {
                    personMode = false
                    if (companyLoadPending) {
                        presenter?.loadInvoiceBaseData(personMode)
                        companyLoadPending = false
                    }
                    updateApplyButton()
                    llPerson.visibility = View.GONE
                    llCompany.visibility = View.VISIBLE
                }
                R.id.rbPerson -> {
                    personMode = true
                    if (personLoadPending) {
                        presenter?.loadInvoiceBaseData(personMode)
                        personLoadPending = false
                    }
                    updateApplyButton()
                    llPerson.visibility = View.VISIBLE
                    llCompany.visibility = View.GONE
                }
            }
        }

        btApply.setOnClickIsLoginIn {
            hideSoftInput()
            // Checks run in order and the first failure shows a toast and stops. The tax id length
            // is not trimmed, so a 14-character id is rejected while 15 characters passes this
            // check.
            if (!personMode && kvTaxId.getRightText().length < 15) {
                showToast("请输入正确的税号")
                return@setOnClickIsLoginIn
            }
            if ((personMode && !PhoneUtils.isValidPhone(kvPersonPhone.getRightText()))
                    || (!personMode && !PhoneUtils.isValidPhone(kvCpyPhone.getRightText()))) {
                showToast("请输入正确的手机号码")
                return@setOnClickIsLoginIn
            }
            // Email is optional and is validated only when something was typed.
            if (personMode && kvPersonEmail.getRightText().isNotEmpty() && !PhoneUtils.isValidEmail(kvPersonEmail.getRightText())) {
                showToast("请输入正确的电子邮箱")
                return@setOnClickIsLoginIn
            }
            if (!personMode && kvCpyEmail.getRightText().isNotEmpty() && !PhoneUtils.isValidEmail(kvCpyEmail.getRightText())) {
                showToast("请输入正确的电子邮箱")
                return@setOnClickIsLoginIn
            }
            // Company-only keys get null in person mode. Gson omits null map values by default, so
            // a person request carries no tax_id, account, account_bank, cpy_address or cpy_tel.
            val params: MutableMap<String, Any?> = ArrayMap()
            // "1" marks a person title and "2" a company title, the same codes onInvoiceSaved
            // reads back.
            params["invoice_title_type"] = if (personMode) "1" else "2"
            params["iui_id"] = if (personMode) personIuiId else companyIuiId
            params["tax_id"] = if (personMode) null else kvTaxId.getRightText()
            params["invoice_title"] = if (personMode) kvPersonTitle.getRightText() else kvCpyTitle.getRightText()
            params["account_bank"] = if (personMode) null else kvBankAccount.getRightText()
            params["account"] = if (personMode) null else kvBank.getRightText()
            params["cpy_address"] = if (personMode) null else kvCompanyAddress.getRightText()
            params["cpy_tel"] = if (personMode) null else kvCompanyTel.getRightText()
            params["phone_num"] = if (personMode) kvPersonPhone.getRightText() else kvCpyPhone.getRightText()
            params["email"] = if (personMode) kvPersonEmail.getRightText() else kvCpyEmail.getRightText()
            // The body always lists exactly one order, the id this fragment was created for.
            params["order_ids"] = arrayListOf(orderId)

            presenter?.applyInvoice(gson.toJson(params))
        }

        // All eleven fields share this fragment as their watcher, so an edit in either form
        // re-evaluates the button for the active form only.
        kvPersonTitle.editTextView.addTextChangedListener(this)
        kvPersonPhone.editTextView.addTextChangedListener(this)
        kvPersonEmail.editTextView.addTextChangedListener(this)

        kvCpyTitle.editTextView.addTextChangedListener(this)
        kvTaxId.editTextView.addTextChangedListener(this)
        kvBank.editTextView.addTextChangedListener(this)
        kvBankAccount.editTextView.addTextChangedListener(this)
        kvCompanyAddress.editTextView.addTextChangedListener(this)
        kvCompanyTel.editTextView.addTextChangedListener(this)
        kvCpyPhone.editTextView.addTextChangedListener(this)
        kvCpyEmail.editTextView.addTextChangedListener(this)
    }

    private fun initViews() {
        // Back arrow goes through the activity's back handling, which ends in onDestroyView
        // restoring the tabs.
        leftArrow.setOnClickListener { activity?.onBackPressed() }

        centerTitle.text = getString(R.string.apply_invoice_information)

        // The price is only displayed and is not part of the apply body.
        kvPrice.setRightText(price)

        kvPersonTitle.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC)
        kvPersonPhone.setInputType(InputType.TYPE_CLASS_NUMBER)
        kvPersonEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)

        kvCpyTitle.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC)
        kvTaxId.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        kvBank.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC)
        kvBankAccount.setInputType(InputType.TYPE_CLASS_NUMBER)
        kvCompanyAddress.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC)
        kvCompanyTel.setInputType(InputType.TYPE_CLASS_NUMBER)
        kvCpyPhone.setInputType(InputType.TYPE_CLASS_NUMBER)
        kvCpyEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
    }

    companion object {

        private const val ARG_ID = "arg_id"
        private const val ARG_PRICE = "arg_price"
        private const val ARG_INVOICE_ID = "arg_invoice_id"

        /**
         * Leaving mInvoiceId null starts a new application, and onViewCreated reads that null back
         * as "".
         */
        @JvmStatic
        fun newInstance(mOdId: String, mPrice: String, mInvoiceId: String? = null) =
                InvoiceApplyFragment().withArguments(
                        ARG_ID to mOdId,
                        ARG_PRICE to mPrice,
                        ARG_INVOICE_ID to mInvoiceId
                )
    }

}
