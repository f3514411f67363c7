/*
 * Shows one invoice's full details, identified by an id passed in the fragment arguments.
 * newInstance stores the id under "arg_id", and onViewCreated reads it back before the lazy-init
 * hook starts the network load. A successful response is handed to fillDetail, which fills each
 * key/value row. Any failure, or a response whose code is not zero, shows a toast and pops the
 * fragment, so the user never stays on a blank detail page.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.Invoice

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvoiceDetailBean
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.DateUtils
import kotlinx.android.synthetic.main.fragment_invoice_detail.*

class InvoiceDetailFragment : BaseBackFragment() {
    // Stays empty if the argument is absent, in which case the request is sent with an empty id.
    private var invoiceId = ""

    override fun getLayoutId(): Int = R.layout.fragment_invoice_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before onLazyInitView triggers loadInvoiceDetail, because the request reads
        // this field.
        invoiceId = arguments?.getString("arg_id") ?: ""
        initViews()
    }

    private fun loadInvoiceDetail() {
        RetrofitApis.getInvoiceDetail(invoiceId,
            object : MyObserver<BaseResult<InvoiceDetailBean>>(context, true) {
                // Both the network error path and the non-zero code path end with pop(), leaving
                // the screen after the toast.
                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                    pop()
                }

                override fun next(result: BaseResult<InvoiceDetailBean>) {
                    // Only a zero code is treated as success; result.data may still be null, and
                    // fillDetail handles that.
                    if (result.codeIsZero()) {
                        fillDetail(result.data)
                    } else {
                        showToast(result.message)
                        pop()
                    }
                }

            })
    }

    private fun initViews() {
        //返回键
        leftArrow.setOnClickListener {
            activity?.onBackPressed()
        }
        //标题
        centerTitle.text = getString(R.string.invoice_detail)
    }

    private fun fillDetail(detail: InvoiceDetailBean?) {
        // With null data nothing is filled and the scroll view is never made visible here. The
        // apply status maps "1" and "2" to text and any other value to an empty string. The title
        // type treats only "1" as a personal title and every other value as a company title.
        detail?.let {
            scrollView.visibility = View.VISIBLE

            //开票时间
            kvTime.setRightText(DateUtils.formatMinute(detail.createdTime), true)
            //开具价格
            kvPrice.setRightText(detail.amount, true)
            //开票状态
            kvStatus.setRightText(
                when (detail.applyStatus) {
                    "1" -> getString(R.string.invoice_apply)
                    "2" -> getString(R.string.invoice_suc)
                    else -> ""
                }, true
            )
            //开票类别
            kvContent.setRightText(detail.invoiceHeading, true)
            //发票号码
            kvInvoiceNum.setRightText(detail.invoiceNo, true)
            //发票抬头类型
            kvTitleType.setRightText(
                getString(
                    if (detail.invoiceTitleType == "1") R.string.invoice_title_person else
                        R.string.invoice_title_cpy
                ),
                true
            )
            //发票抬头
            kvTitle.setRightText(detail.invoiceTitle, true)
            //纳税人识别号码
            kvDutyParagraph.setRightText(detail.taxId, true)
            //开户行
            kvBank.setRightText(detail.account, true)
            //开户行账号
            kvBankAccount.setRightText(detail.accountBank, true)
            //公司地址
            kvAddress.setRightText(detail.cpyAddress, true)
            //公司电话
            kvCpyPhone.setRightText(detail.cpyTel, true)
            //电话号码
            kvPhone.setRightText(detail.phoneNum, true)
            //邮箱
            kvEmail.setRightText(detail.email, true)
        }
    }

    // Loading is deferred to the lazy-init callback rather than onViewCreated, so it runs once the
    // view and invoiceId are ready.
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadInvoiceDetail()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FACTORY {
        @JvmStatic
        fun newInstance(id: String): InvoiceDetailFragment {
            val fragment = InvoiceDetailFragment()
            // The key must match the one read in onViewCreated.
            val args = Bundle().apply { putString("arg_id", id) }
            fragment.arguments = args
            return fragment
        }
    }
}
