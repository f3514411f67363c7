/*
 * Shows the screen after registration succeeds, where the user picks one entry from a 4-column
 * grid and submits it. RegFromAdapter holds the selected position, with -1 meaning none. The
 * grid's click listener moves the check icon and blue background from the old item to the new one
 * and enables the right-hand button. That button passes the selected index to RegSucPresenter.
 * Both the back arrow and onRetry pop the stack back to RootFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.account.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.rootui.RootFragment
import com.lorvovo.hsehome.reg.adapter.RegFromAdapter
import com.lorvovo.hsehome.account.contract.RetryListener
import com.lorvovo.hsehome.mvp.fragment.account.presenter.RegSucPresenter
import com.lorvovo.hsehome.toast.setOnClick

class RegSucFragment:MvpBackFragment<RetryListener, RegSucPresenter>(),RetryListener{

    companion object RegSucFragmentFactory {
        @JvmStatic
        fun create():RegSucFragment{
            return RegSucFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_regist_suc


    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun createPresenter(): RegSucPresenter {
        // Uses the hosting activity as the presenter's context.
        return RegSucPresenter(_mActivity)
    }

    /**
     * Retry does not resubmit; it leaves the flow by popping back to RootFragment, the same as the
     * back arrow.
     */
    override fun onRetry() {
        popTo(RootFragment::class.java,false)
    }

    private fun setupViews() {
        view!!.findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            popTo(RootFragment::class.java,false)
        }

        view!!.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.reg_suc)

        // Eleven placeholder entries give eleven grid cells: with 4 columns that is rows of 4, 4
        // and 3.
        val listString = arrayListOf<String>("","","","","","","","","","","")
        val adapter = RegFromAdapter(_mActivity, -1, R.layout.item_regsuc_from, listString)
        view!!.findViewById<RecyclerView>(R.id.rvRecy).apply {
            layoutManager = GridLayoutManager(_mActivity, 4, GridLayoutManager.VERTICAL, false)
        }

        view!!.findViewById<RecyclerView>(R.id.rvRecy).addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                // Any item click enables the submit button, which stays enabled afterwards.
                this@RegSucFragment.view!!.findViewById<Button>(R.id.btRight).isEnabled = true
                adapter as RegFromAdapter

                // clear the previously selected item before marking the new one
                val selected = adapter.getSelect()
                // Clears the previous item's check icon and background before marking the new one.
                // For example, picking 2 and then 5 resets item 2, stores 5, and highlights item
                // 5.
                if(selected!=-1){
                    (adapter.getViewByPosition(selected,
                        R.id.itemIvCheck
                    ) as ImageView).setImageResource(R.drawable.icon_blue_check)

                    adapter.getViewByPosition(selected,R.id.itemRl)?.background = null
                }

                // The selection is stored in the adapter before the views are restyled, so
                // getSelect returns the new position from here on.
                adapter.setSelect(position)
                (adapter.getViewByPosition(position, R.id.itemIvCheck) as ImageView).setImageResource(R.drawable.icon_blue_checked)
                (adapter.getViewByPosition(position, R.id.itemRl)?.setBackgroundResource(R.drawable.shape_rectangle_blue))
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

        })
        // Binding happens after the touch listener is registered, and getViewByPosition in the
        // click handler depends on this binding to find item views.
        adapter.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.rvRecy))

        view!!.findViewById<Button>(R.id.btRight).setOnClick {
            // Submits only when an item has been chosen; -1 means no selection, so nothing is
            // sent.
            if (adapter.getSelect() != -1) {
                presenter?.submitIntroChannel(adapter.getSelect())
            }
        }
    }

}
