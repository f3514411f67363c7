/*
 * Lists the products in the company profile copy held by UserUtils, under a back arrow and a fixed
 * title. onViewCreated builds an EnterpriseProductAdapter over that copy's productRecords and sets
 * it on rlProduct. The add button and onFragmentResult later find the adapter there by a safe
 * cast. Adding a product and tapping a row both open EnterpriseProductDetailedNewFragment with
 * request code 100. A RESULT_OK reply reloads the rows from the same copy, so the list shows only
 * changes already stored in it.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.EnterpriseProductAdapter
import com.lorvovo.hsehome.mvp.fragment.safer.bean.ProductRecords
import com.lorvovo.hsehome.toast.showToast
import kotlin.jvm.JvmStatic

/**
 * 企业详情：产品
 */

class CompanyProfileProductFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): CompanyProfileProductFragment {
            return CompanyProfileProductFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //返回按钮
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text =
                getString(R.string.organization_product)

        //产品信息
        UserUtils.getCompanyProfileCopy()?.let {
            // Rows come from getCompanyProfileCopy(), not the session's company info. With a null
            // copy, no adapter or empty view is set.
            it.productRecords.orEmpty().let { product ->
                //RecyclerView
                requireView().findViewById<RecyclerView>(R.id.rlProduct).layoutManager =
                        LinearLayoutManager(context)
                // If this line is never reached, the later safe casts give null: the size check is
                // then false, so the add screen still opens, and the refresh is skipped.
                requireView().findViewById<RecyclerView>(R.id.rlProduct).adapter =
                        EnterpriseProductAdapter(R.layout.item_enterprise_product, product).apply {
                            // Binding must come before setEmptyView, because the layout-id form of
                            // setEmptyView inflates into the adapter's bound RecyclerView.
                            bindToRecyclerView(requireView().findViewById(R.id.rlProduct))
                            setEmptyView(R.layout.empty_enterprise_product)
                            setOnItemClickListener(CompanyProfileProductItemClickListener(this@apply, this@CompanyProfileProductFragment))
                        }
            }
        }

        //添加按钮
        requireView().findViewById<Button>(R.id.btAdd).apply {
            // Department admins get no add button; the click listener below is still attached but
            // cannot be reached while the button is GONE.
            if (UserUtils.hasDepartmentAdminRole())
                visibility = View.GONE
        }.setOnClickListener {
            // Eight rows is the cap: with 7 rows the new-product screen opens through
            // newInstance(true), and with exactly 8 a toast is shown instead.
            if ((requireView().findViewById<RecyclerView>(R.id.rlProduct).adapter as? EnterpriseProductAdapter)?.data?.size == 8) {
                showToast(getString(R.string.toast_upload_most_eight))
            } else
                startForResult(EnterpriseProductDetailedNewFragment.newInstance(true), 100)
        }
    }

    /**
     * This is a nested class, not an inner one, so the adapter and fragment are passed in; the
     * adapter supplies the row data by position.
     */
    class CompanyProfileProductItemClickListener(private val productAdapter: EnterpriseProductAdapter, private val fragment: CompanyProfileProductFragment) :
            BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // Opens the editor with false, the tapped record and its index, under the same code
            // 100, so edits refresh the list the same way additions do.
            fragment.startForResult(EnterpriseProductDetailedNewFragment.newInstance(false, productAdapter.data[position] as ProductRecords, position), 100)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_set_enterprise_product
    }

    /**
     * The result Bundle is not read; only the request code and the result code decide whether the
     * rows are reloaded.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        //产品页返回成功后刷新列表
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            (requireView().findViewById<RecyclerView>(R.id.rlProduct).adapter as? EnterpriseProductAdapter)?.setNewData(UserUtils.getCompanyProfileCopy()?.productRecords)
        }
    }
}
