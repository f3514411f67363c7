/*
 * Shows a paged, endlessly scrolling list of explosion-proof agencies, where a tap opens the
 * agency's company page, and offers a title-bar action to apply as an agency. Paging works as in
 * the activity list: pageIndex is raised before each request and lowered on failure, and replies
 * append to dataList, which backs the adapter. The apply action passes through
 * applyIfCertifiedCompany, which routes the user by mode and certification state. That function
 * and showCertificateDialog extend BaseBackFragment, so other fragments can reuse the same check
 * and dialog.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.app.Dialog
import org.jetbrains.anko.textColor
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.ExplosionProofAgencyAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofAgencyBean
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_explosion_proof_list.*

/**
 * 防爆机构列表
 */
class ExplosionProofAgencyListFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = ExplosionProofAgencyListFragment()
    }

    private var pageIndex = 0
    private var totalCount = 0
    private var adapter: ExplosionProofAgencyAdapter? = null
    private val pageSize = 10
    override fun getLayoutId(): Int = R.layout.fragment_explosion_proof_list
    private val dataList = arrayListOf<ExplosionProofAgencyBean>()

    private fun applyAgent() {
        // On a zero code the success dialog shows only a confirm button that leads nowhere; a
        // non-zero code shows the server message as a toast, and error does nothing.
        RetrofitApis.applyAgent("", object : MyObserver<BaseResult<Any>>(context) {
            override fun next(t: BaseResult<Any>) {
                if (t.codeIsZero()) {
                    showCertificateDialog(getString(R.string.apply_organization_suc), false)
                } else {
                    showToast(t.message)
                }
            }

            override fun error(e: Throwable) {}
        })
    }

    // Passes whether this is page 1 to MyObserver, as the field holds the page just requested.
    private fun requestAgencyList(pageIndex: Int, pageNum: Int) {
        RetrofitApis.getEPAgencyList(
            pageIndex.toString(),
            pageNum.toString(),
            object :
                MyObserver<BaseResult<BaseResultItems<List<ExplosionProofAgencyBean>>>>(
                    context,
                    this.pageIndex == 1
                ) {
                override fun next(t: BaseResult<BaseResultItems<List<ExplosionProofAgencyBean>>>) {
                    if (t.codeIsZero()) {
                        onDataLoaded(t.data)
                    } else {
                        onLoadFailed()
                    }
                }

                override fun error(e: Throwable) {
                    onLoadFailed()
                }
            })
    }

    private fun initView() {

        leftArrow.setOnClick { pop() }
        centerTitle.text = "更多机构"
        rightTitle.text = "申请入驻"
        rightTitle.visibility = View.VISIBLE
        rightTitle.textColor = rightTitle.resources.getColor(R.color.standard_background_green)
        // The apply request is sent only after the certified-company check lets it through.
        rightTitle.setOnClickIsLoginIn { applyIfCertifiedCompany { applyAgent() } }

        rvList.layoutManager = LinearLayoutManager(context)
        val adapterT =
            ExplosionProofAgencyAdapter(R.layout.item_explosion_proof_agency, dataList)

        adapterT.bindToRecyclerView(rvList)

        adapterT.setOnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick())
                // The company id of the tapped row selects which SaferInformationFragment to open.
                start(SaferInformationFragment.newInstance(dataList[position].heoCompanyId, false))
        }

        adapterT.setOnLoadMoreListener({ loadNextPage() }, rvList)
        adapterT.setPreLoadNumber(5)
        adapter = adapterT
    }

    private fun loadNextPage() {
        requestAgencyList(++pageIndex, pageSize)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadNextPage()
    }

    // Rolls back the page that just failed, never below 0, so the next load-more retries that same
    // page.
    fun onLoadFailed() {
        if (pageIndex > 0) {
            pageIndex--
        }
        adapter?.loadMoreFail()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun onDataLoaded(items: BaseResultItems<List<ExplosionProofAgencyBean>>) {
        dataList.addAll(items.items)
        adapter?.notifyDataSetChanged()
        adapter?.loadMoreComplete()
        totalCount = items.total_count
        // Ends load-more once the number of items held reaches total_count, so no further pages
        // are requested.
        if (totalCount <= dataList.size) {
            adapter?.loadMoreEnd()
        }
    }
}

/**
 * 申请入驻's rule, which the zone home's 申请成为代理商 follows too: [apply] runs for a certified company only.
 */
fun BaseBackFragment.applyIfCertifiedCompany(apply: () -> Unit) {
    // Personal mode never reaches the certification checks and only gets a toast.
    if (UserUtils.isPersonalMode())
        showToast(getString(R.string.only_for_company))
    else {
        // The company must hold verifyCode REAL or HSE; any other value, or a missing session or
        // company, goes to the certify-first dialog.
        if (UserUtils.getSessionInfo()?.companyInfo?.verifyCode == "REAL"
            || UserUtils.getSessionInfo()?.companyInfo?.verifyCode == "HSE"
        ) {
            // If either verification is still posting (verifyPosting 1), the user is told to wait
            // and apply is not run.
            if (UserUtils.getSessionInfo()?.companyInfo?.verifyList?.REAL?.verifyPosting == 1
                || UserUtils.getSessionInfo()?.companyInfo?.verifyList?.HSE?.verifyPosting == 1)
                showCertificateDialog(getString(R.string.please_wait_cetificate_suc), false)
            else apply()
        } else {
            // Passing true makes the dialog offer navigation to the certification screen.
            showCertificateDialog(getString(R.string.please_cetificate_first), true)
        }
    }
}

private fun BaseBackFragment.showCertificateDialog(content: String, gotoDo: Boolean) {
    // context!! throws if the fragment is detached, so callers, including the async applyAgent
    // callback, need an attached fragment.
    CommomDialog(context!!, content, object : CommomDialog.OnCloseListener {
        override fun onClick(dialog: Dialog?, confirm: Boolean) {
            // Navigation needs both the confirm button and gotoDo; cancelling or a plain notice
            // dialog just closes.
            if (confirm && gotoDo) {
                start(TissueAttestFragment.newInstance())
            }
        }

    }).setTitleHint(true)
        .setContentGravity(Gravity.START)
        .setPositiveButton(getString(if (gotoDo) R.string.go_certification else R.string.sure))
        .setNegativeButton(getString(R.string.cancel))
        .setNegativeButtonHint(!gotoDo)
        .show()
}
