/*
 * Shows a cart of courses in a RecyclerView where the user can check rows, change quantities,
 * delete rows and check out the checked rows. Taps handled in onViewCreated call the presenter
 * with a row's scId and its index in cartList. The overridden show callbacks then receive data and
 * an index, patch cartList in place and notify the adapter. cartList is handed to the adapter and
 * read by every handler, so it has to change before the matching notify call. totalCount and
 * checkedCount are kept by hand next to it and drive the count and checkout labels.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.contract.InvoicePresenter
import com.lorvovo.hsehome.mvp.contract.ShoppingCarView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.root.view.NewMyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.ShoppingCarCourseAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.ShoppingCarCourseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.ShoppingCarPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.TextHelper
import com.lorvovo.hsehome.view.ShoppingCarEditDialog
import kotlinx.android.synthetic.main.fragment_my_shopping_car.*
import java.util.ArrayList
import java.util.HashMap

class MyShoppingCarFragment : ShoppingCarView() {
    private val layout by lazy { R.layout.fragment_my_shopping_car }
    /**
     * Handed to the adapter at creation. Positions from adapter clicks index straight into it, so
     * it must stay in the same order as the displayed rows.
     */
    val cartList = ArrayList<ShoppingCarCourseBean>()
    private var adapter: ShoppingCarCourseAdapter? = null

    /**
     * Recomputes the total and checkedCount from scratch by scanning every row. Prices are in
     * hundredths, so checked prices "1999" and "500" give 2499 / 100 = 24.99 for formatDecimal.
     * With two checked rows the button reads go_clearing plus "(2)".
     */
    private fun updateSelectedSummary() {
        var totalPrice = 0f
        checkedCount = 0
        cartList.forEach {
            if (it.isCheck) {
                totalPrice += it.courseDiscountPrice.toFloat()
                checkedCount++
            }
        }
        tvAllMoney.text = getString(R.string.rmb_2f_s, TextHelper.formatDecimal(totalPrice / 100))
        if (checkedCount == 0) tvGoClearing.text = getString(R.string.go_clearing)
        else tvGoClearing.text = getString(R.string.go_clearing) + "(" + checkedCount + ")"
    }

    /**
     * Passes the row's scId and its list index to the presenter, so the index can later be used to
     * remove that row.
     */
    private fun deleteItem(index: Int) = presenter?.loadInvoiceList(cartList[index].scId, index)

    /**
     * Returns 1 unless the user is one of the three company types and the row is not a repeat buy.
     * For coParams "0,5" on the base rule it returns 5. A missing base rule, fewer than two comma
     * parts or a non-numeric part is swallowed and leaves 1.
     */
    private fun getMinBuyNum(index: Int): Int {
        var minNum = 1
        // 企业用户非复购时，最少购买数量取基础价格规则参数中的第二项
        if (NewMyFragment.getUserType() in arrayOf(
                NewMyFragment.UserType.COMPANY,
                NewMyFragment.UserType.COMPANY_REAL,
                NewMyFragment.UserType.COMPANY_HSE
            )
        ) {
            try {
                if (cartList[index].hasRepeatBuy != "1") minNum =
                    cartList[index].coursePriceRules.first { it.isBase }.coParams.split(",")[1].toInt()
            } catch (e: Exception) {
            }
        }
        return minNum
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadCart()
    }

    private fun loadCart() = presenter?.destroy()

    /**
     * index 购物车列表中的位置
     * */
    private fun showEditDialog(index: Int, number: String) {
        // The dialog is only dismissed on an accepted number. An empty, zero or below-minimum
        // entry shows a toast and leaves the dialog open for another try.
        ShoppingCarEditDialog(context, number, object : ShoppingCarEditDialog.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean, num: String?) {
                if (confirm) {
                    if (num!!.isNotEmpty() && num.toInt() != 0) {
                        val minBuyNum = getMinBuyNum(index)
                        if (num.toInt() < minBuyNum) showToast(
                            getString(
                                R.string.buy_min_size_must_more_than_d,
                                minBuyNum
                            )
                        )
                        else {
                            dialog.dismiss()
                            presenter?.applyInvoice(cartList[index].scId, num, index)
                        }
                    } else showResToast(R.string.please_input_correct_num)
                }
            }
        }).show()
    }

    /**
     * totalCount is taken from the server's total_count, not from cartList.size, so the label can
     * exceed the number of loaded rows. A null result leaves the list unchanged.
     */
    override fun showCarList(data: BaseResultItems<List<ShoppingCarCourseBean>>?) {
        data?.let {
            cartList.clear()
            cartList.addAll(it.items)
            adapter?.notifyDataSetChanged()
            totalCount = it.total_count
            tvCount.text = getString(R.string.total_s_goods, it.total_count)
        }
    }

    override fun showDeleteResult(position: Int) {
        // courseCode and isCheck are read before removeAt, because after it the position points at
        // the next row.
        EventBus.post(EventMessage(4000, cartList[position].courseCode))
        val needChangePrice = cartList[position].isCheck
        cartList.removeAt(position)
        adapter?.notifyItemRemoved(position)
        // Rebinds the rows after the gap so their click positions shift down by one. Without this,
        // tapping a later row would act on the wrong index.
        adapter?.notifyItemRangeChanged(position, cartList.size - position)
        // An unchecked row never added to the total, so removing it needs no recompute.
        if (needChangePrice) updateSelectedSummary()
        totalCount--
        tvCount.text = getString(R.string.total_s_goods, totalCount)
    }

    override fun showCarItemChange(data: ShoppingCarCourseBean?, index: Int) {
        data?.let {
            // Only quantity and prices are copied onto the existing bean, so the row object and
            // its check state stay in cartList. The total is refreshed only when the row counts
            // toward it.
            it.isCheck = cartList[index].isCheck
            cartList[index].scBuyNum = it.scBuyNum
            cartList[index].courseRealPrice = it.courseRealPrice
            cartList[index].courseDiscountPrice = it.courseDiscountPrice
            adapter?.notifyItemChanged(index)
            if (cartList[index].isCheck) updateSelectedSummary()
        }
    }

    /**
     * Increments stop at 9999, and decrements stop at 1. A decrement below the minimum is refused
     * with a toast: with a minimum of 5 and a quantity of 5, the step to 4 is rejected.
     */
    private fun changeBuyNum(index: Int, add: Boolean) {
        val num = cartList[index].scBuyNum.toLong()
        if (add) {
            if (num < 9999) presenter?.applyInvoice(cartList[index].scId, (num + 1).toString(), index)
        } else {
            if (num > 1) {
                val min = getMinBuyNum(index)
                if (num - 1 < min) showToast(getString(R.string.buy_min_size_must_more_than_d, min))
                else presenter?.applyInvoice(cartList[index].scId, (num - 1).toString(), index)
            }
        }
    }

    override fun showOrderResult(order: CourseMakeOrderResult?) {
        if (order == null) showResToast(R.string.data_is_wrong)
        else {
            // Either way the checked rows are then dropped locally. A "success" status posts event
            // 107, and any other status opens the pay page with coNum.
            if (order.payStatus == "success") {
                EventBus.post(107)
                showResToast(R.string.join_the_learning_success)
            } else start(CoursePayFragment.newInstance(order.coNum))
            val needDeleteList = ArrayList<ShoppingCarCourseBean>()
            cartList.forEach { if (it.isCheck) needDeleteList.add(it) }
            cartList.removeAll(needDeleteList)
            adapter?.notifyDataSetChanged()
            // The count is reduced by the number of rows removed, and updateSelectedSummary then
            // resets the total to zero because no checked rows remain.
            totalCount -= needDeleteList.size
            tvCount.text = getString(R.string.total_s_goods, totalCount)
            updateSelectedSummary()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Both counters mirror cartList but are updated by hand. checkedCount gates the checkout
     * button.
     */
    private var totalCount = 0
    private var checkedCount = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftArrow.setOnClickListener { activity?.onBackPressed() }
        centerTitle.text = getString(R.string.my_shopping_car)
        tvCount.text = getString(R.string.total_s_goods, 0)
        val adapter = ShoppingCarCourseAdapter(R.layout.item_my_shopping_car_list, cartList)
        rvList.layoutManager = LinearLayoutManager(context)
        (rvList.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        adapter.bindToRecyclerView(rvList)
        adapter.setEmptyView(R.layout.empty_safer_list)
        adapter.setOnItemClickListener { _, _, position ->
            start(CourseDetailFragment.newInstance(cartList[position].courseCode, cartList[position].courseCoverFileUrl))
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.itemLlCheck -> {//item选中
                    cartList[position].isCheck = !cartList[position].isCheck
                    adapter.notifyItemChanged(position)
                    updateSelectedSummary()
                }
                R.id.itemIvDelete -> deleteItem(position)
                R.id.itemTvCount -> showEditDialog(position, cartList[position].scBuyNum)
                R.id.itemTvSubtractNumber -> changeBuyNum(position, false)
                R.id.itemTvAddNumber -> changeBuyNum(position, true)
            }
        }
        // Until this assignment, the server callbacks reach the adapter only through safe calls
        // and skip notification.
        this.adapter = adapter

        // Applies the state to every row. Unchecking all resets the summary directly, because zero
        // checked rows means a zero total.
        cbCheckAll.setOnCheckedChangeListener { _, isChecked ->
            cartList.forEach { it.isCheck = isChecked }
            rvList.adapter?.notifyDataSetChanged()
            if (isChecked) updateSelectedSummary()
            else {
                checkedCount = 0
                tvAllMoney.text = getString(R.string.rmb_2f_s, TextHelper.formatDecimal(0f))
                tvGoClearing.text = getString(R.string.go_clearing)
            }
        }
        tvGoClearing.setOnClickListener {
            if (checkedCount == 0) showResToast(R.string.u_have_not_select_goods)
            else {
                // Outside personal mode, a missing permission object or a value of 0 or less
                // blocks checkout with a message toast.
                if (!UserUtils.isPersonalMode()) {
                    val authority = UserUtils.getUtkPermission()
                    if ((authority?.HHFE_FRT_CPY_ORDER_CREATE ?: 0) <= 0) {
                        showMessageToast()
                        return@setOnClickListener
                    }
                }
                // Builds {"buy_course_list":[{"course_code":…,"buy_person_num":…}]} from the
                // checked rows only, and logs it before sending.
                val list = ArrayList<HashMap<String, Any>>()
                val buyCourseList = ArrayList<ShoppingCarCourseBean>()
                cartList.forEach { if (it.isCheck) buyCourseList.add(it) }
                buyCourseList.forEach {
                    val map = HashMap<String, Any>(2)
                    map["course_code"] = it.courseCode
                    map["buy_person_num"] = it.scBuyNum
                    list.add(map)
                }
                if (list.isEmpty()) return@setOnClickListener
                val param = HashMap<String, Any>()
                param["buy_course_list"] = list
                val objJson = Gson().toJson(param)
                Logger.d(objJson)
                presenter?.loadInvoice(objJson)
            }
        }
    }

    /**
     * Uses context!!, so this must only run while the fragment is attached.
     */
    override fun createPresenter(): InvoicePresenter = ShoppingCarPresenter(context!!)

    override fun getLayoutId() = layout

    companion object {
        @JvmStatic
        fun newInstance() = MyShoppingCarFragment()
    }
}
