/*
 * Lists categories in one of two modes set by the "arg_is_management" flag; when it is false, a
 * save action sends the picked category's id. The screen keeps one sortList that the adapter
 * shares. Presenter callbacks either reload it, refill it wholesale or patch one entry, then
 * notify the adapter. Every presenter callback except showProductSorts posts 16000 on EventBus.
 * The pick lives both in selectedHcId and in the adapter's hcId, and ItemClickListener keeps the
 * two equal.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.product

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.presenter.view.product.ProductSortView
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ProductSortManageAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.productsort.ProductSortPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.CommonInputDialog
import kotlinx.android.synthetic.main.fragment_product_sort.*
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColor

/**
 * Description: 分类
 */
class ProductSortFragment : MvpBackFragment<ProductSortView, ProductSortPresenter>(), ProductSortView {

    /**
     * Same object as the local ad in initView; null until initView runs, so callbacks reach it
     * through safe calls.
     */
    private var adapter: ProductSortManageAdapter? = null

    private var isManagement = false

    private val sortList = ArrayList<ProductSortBean>()

    /**
     * Id of the picked category, or "" when none. It starts as the "arg_hc_id" argument and is
     * compared against it on back to detect a change.
     */
    private var selectedHcId = ""

    override fun getLayoutId(): Int = run {
        R.layout.fragment_product_sort
    }


    private fun initView() {
        leftArrow.setOnClick {
            onBackPressedSupport()
        }

        centerTitle.text = getString(if (isManagement) R.string.sort_management else R.string.set_sort)

        if (isManagement) {
            rightTitle.visibility = View.GONE
        } else {
            rightTitle.visibility = View.VISIBLE
            rightTitle.text = "保存"
            rightTitle.textColor = ContextCompat.getColor(rightTitle.context, R.color.standard_background_green)
            // With nothing picked, the save sends "-1" as the id; the sid argument falls back to
            // "" when absent.
            rightTitle.setOnClickIsLoginIn {
                presenter?.setProductSort(if (selectedHcId.isNotEmpty()) selectedHcId else "-1", arguments?.getString("arg_sid") ?: "")
            }
        }

        stvCreateSort.setOnClickIsLoginIn {
            // Caps the list at ten entries; at 10 or more the input dialog is not opened.
            if (sortList.size >= 10) {
                showToast(getString(R.string.you_only_can_add_ten_sort))
            } else {
                showInputDialog(getString(R.string.add_sort), -1)
            }
        }

        // The adapter receives sortList itself, so showProductSorts must change this list in place
        // rather than replace it for the rows to update.
        val ad = ProductSortManageAdapter(
            R.layout.item_product_sort,
            sortList,
            isManagement,
            selectedHcId
        )

        rvList.layoutManager = LinearLayoutManager(context)
        ad.bindToRecyclerView(rvList)

        (rvList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        ad.setOnItemClickListener(ItemClickListener(ad, this))
        ad.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvEdit -> {
                    val str = getString(R.string.edit_sort)
                    showInputDialog(str, position)
                }
                R.id.tvDelete -> {
                    CommomDialog(
                        context, getString(R.string.your_project_will_be_remove_when_you_delete), object : CommomDialog.OnCloseListener {
                            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                                if (confirm) {
                                    // The position captured when the row was tapped indexes
                                    // sortList once the user confirms.
                                    presenter?.deleteProductSort(sortList[position].hcId, position)
                                    dialog!!.dismiss()
                                }
                            }
                        }
                    ).setTitle(getString(R.string.are_you_sure_to_delete_this_sort))
                        .setPositiveButton(getString(R.string.delete))
                        .show()
                }

            }
        }
        adapter = ad
    }

    /**
     * A position of -1 means create, with an empty starting text; any other value renames that row
     * and prefills its title. Create versus update is decided by comparing title with the add_sort
     * string, so creation callers must pass exactly that string.
     */
    private fun showInputDialog(title: String, position: Int) {
        CommonInputDialog(
            context!!,
            if (position == -1) "" else sortList[position].hcTitle,
            object : CommonInputDialog.OnCloseWithHintListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean, content: String?, tvHint: TextView) {
                    if (confirm) {
                        tvHint.text = ""
                        if (content.isNullOrEmpty()) {
                            tvHint.text = getString(R.string.please_input_sort_name)
                            return
                        }

                        // Matches on trimmed titles, so "Work " equals "Work"; renaming a row to
                        // its own current title also counts as existing.
                        val notHave = sortList.indexOfFirst { it.hcTitle.trim() == content.trim() } == -1

                        // The reserved name is compared against the text as typed, before
                        // trimming.
                        if (notHave && content != "未分类") {
                            tvHint.visibility = View.INVISIBLE
                            if (title == getString(R.string.add_sort)) {
                                presenter?.createProductSort(content.trim());
                            } else {
                                presenter?.updateProductSort(sortList[position].hcId, content.trim(), position);
                            }
                            // On any validation failure the dialog stays open so the hint can be
                            // read.
                            dialog!!.dismiss()
                        } else {
                            tvHint.text = getString(R.string.this_sort_already_exist)
                        }
                    }
                }
            }
        )
            .apply {
                setTitle(title)
                setContentHint(getString(R.string.please_input_sort_name_less_than_eight))
                setContentMaxLength(8)
                setPositiveButton("确认")
                show()
            }
    }

    override fun showProductSorts(data: List<ProductSortBean>) {
        sortList.clear()
        sortList.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    override fun createPresenter(): ProductSortPresenter {
        return ProductSortPresenter(context!!)
    }

    /**
     * Reloads the whole list from the presenter instead of inserting data locally.
     */
    override fun showSort(data: ProductSortBean) {
        presenter?.loadProductSortList()
        EventBus.post(16000)
    }

    override fun showSortIndex(index: Int) {
        presenter?.loadProductSortList()
        EventBus.post(16000)
    }

    /**
     * Patches only the title at index and redraws that row; change animations were turned off in
     * initView, so the row does not cross-fade.
     */
    override fun showSortName(index: Int, hcTitle: String) {
        sortList[index].hcTitle = hcTitle
        adapter?.notifyItemChanged(index)
        EventBus.post(16000)
    }

    override fun showSortEmpty() {
        EventBus.post(16000)
        pop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both reads throw if the argument is null. newInstance defaults hcId to "", but an
        // explicit null makes the second read throw. They must run before initView, which branches
        // on isManagement and hands selectedHcId to the adapter.
        isManagement = arguments?.getBoolean("arg_is_management")!!
        selectedHcId = arguments?.getString("arg_hc_id")!!
        initView()
        // Called after initView so the adapter exists when showProductSorts notifies it.
        presenter?.loadProductSortList()
    }

    companion object {
        fun newInstance(isManagement: Boolean, hcId: String? = "", sid: String? = null): ProductSortFragment {
            return ProductSortFragment().withArguments(
                "arg_is_management" to isManagement,
                "arg_hc_id" to hcId,
                "arg_sid" to sid,
            )
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBackPressedSupport(): Boolean {
        // Back asks for confirmation only in selection mode, when the pick differs from the one
        // passed in. Example: starting with "3", picking "5" prompts, while unpicking to "" leaves
        // without asking.
        if (!isManagement && selectedHcId.isNotEmpty() && selectedHcId != arguments?.getString("arg_hc_id")) {
            ComNoTitleDialog(
                context,
                getString(R.string.you_already_change_your_sort),
                object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            pop()
                        }
                    }
                }
            ).setTitleCenter()
                .show()
            // Back is always reported as handled; on the prompt path the screen pops only on
            // confirm.
            return true
        }
        pop()
        return true
    }

    class ItemClickListener(private val clickedAdapter: ProductSortManageAdapter, private val fragment: ProductSortFragment) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            fragment.selectedHcId = fragment.sortList[position].hcId
            // Tapping the already-picked row toggles it off: with hcId "5", tapping row "5" clears
            // both values to "", while tapping row "7" sets both to "7". clickedAdapter and
            // fragment.adapter are the same instance.
            if (clickedAdapter.hcId == fragment.selectedHcId) {
                fragment.adapter?.hcId = ""
                fragment.selectedHcId = ""
            } else {
                fragment.adapter?.hcId = fragment.selectedHcId
            }

            // A full refresh is used because the previously picked row must lose its mark too.
            fragment.adapter?.notifyDataSetChanged()
        }
    }

}
