/*
 * Shows the confirmation screen after a course order has been paid. It reads the order detail that
 * newInstance stored in the arguments and fills in the order number, the current time, the
 * formatted price and a list of the ordered courses. Its "see" button either posts an event or
 * opens the purchased-courses screen, depending on the user mode.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.AlreadyBuyCourseFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.PaySuccessOrderAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseOrderDetailBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.withArguments
import java.text.DecimalFormat

class CoursePaySuccessFragment: BaseBackFragment(){

    override fun getLayoutId(): Int = R.layout.fragment_course_pay_success

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().find<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().find<TextView>(R.id.centerTitle).text = getString(R.string.pay_suc)
        // The arguments must exist, so the fragment has to be built with newInstance; otherwise
        // this throws before any field is filled.
        val data = arguments!!
        val orderData = data.getSerializable("arg_course_details") as CourseOrderDetailBean
        requireView().find<SuperTextView>(R.id.tvSee).setOnClick {
            // In personal mode the button only posts event code 5003 for some listener to handle.
            // Otherwise it pushes AlreadyBuyCourseFragment on this fragment's stack.
            if(UserUtils.isPersonalMode()){
                EventBus.post(5003)
            }else{
                val fragment = AlreadyBuyCourseFragment.create(true)
                start(fragment)
            }
        }
        requireView().find<TextView>(R.id.tvNumber).text = context!!.getString(R.string.order_number_s, orderData.mOrder.coNum)
        // The time shown is the device's current time in seconds, not a time taken from the order.
        requireView().find<TextView>(R.id.tvDate).text = DateUtils.formatDateTime((System.currentTimeMillis()/1000).toString())
        val df = DecimalFormat("#0.00")
        // The stored price is divided by 100 and then formatted with two decimals. For example,
        // 1990 becomes 19.90 and is shown as "¥19.90". The "#0.00" pattern keeps the leading zero,
        // so 5 is shown as "¥0.05".
        requireView().find<TextView>(R.id.tvPrice).text = "¥" + df.format(orderData.mOrder.coPrice.toDouble() / 100)
        // Each row of the list comes from one entry of cOrders, rendered with item_order_course.
        val mAdapter = PaySuccessOrderAdapter(R.layout.item_order_course, orderData.cOrders)
        requireView().find<RecyclerView>(R.id.rlCourse).layoutManager = LinearLayoutManager(context!!)
        mAdapter.bindToRecyclerView(requireView().find<RecyclerView>(R.id.rlCourse))
    }

    companion object {

        /**
         * The key written here must match the one read in initView.
         */
        fun newInstance(orderData: CourseOrderDetailBean) = CoursePaySuccessFragment().withArguments("arg_course_details" to orderData)
    }
}
