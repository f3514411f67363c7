/*
 * Lets the user ask to cancel an order, using the order number handed in through newInstance. A
 * radio group listener stores the chosen button id and shows the free-text field only for rbFive.
 * On submit, that id picks a preset reason string, or the field's text. The reason and order
 * number go to RetrofitApis.applyCancel, and the reply's message is toasted.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.orderdetail

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

/**
    申请取消
 */
class ApplyCancelFragment : BaseBackFragment() {
    companion object {
        private val ARG_ORDER_NUM = "order_nun"

        @JvmStatic
        fun newInstance(orderNum: String): ApplyCancelFragment {
            // The order number travels in the arguments Bundle, so submitCancel can read it back
            // when it is called later.
            return ApplyCancelFragment().apply {
                val args = Bundle()
                args.putString(ARG_ORDER_NUM, orderNum)
                arguments = args
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId() = R.layout.fragment_service_apply_cancel

    /**
        注意： View在setOnCheckedChangeListener
     */
    private var checkedId = -1
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun submitCancel(): Unit {
        /**
            判断  checkedId
         */
        val des = when(checkedId) {
            R.id.rbOne -> this.resources.getString(R.string.rb_one)
            R.id.rbTwo -> this.resources.getString(R.string.rb_two)
            R.id.rbThree -> this.resources.getString(R.string.rb_three)
            R.id.rbFour -> this.resources.getString(R.string.rb_four)
            else -> {
                // The typed text is read at submit time rather than cached, so edits made after
                // picking rbFive are included.
                view!!.findViewById<EditText>(R.id.etDes).text.toString()
            }
        }
        // Arguments must come from newInstance; if none were set, the !! throws before any request
        // is made.
        val oderNum = (arguments!!.get(ARG_ORDER_NUM) as String)
        RetrofitApis.applyCancel(oderNum, des, object : MyObserver<BaseResult<Any>>(context) {
            override fun error(e: Throwable) {
                showResToast(R.string.operation_failure)
            }

            override fun next(result: BaseResult<Any>) {
                // The screen closes only when codeIsZero() holds, but the server message is
                // toasted in both cases.
                if (result.codeIsZero()) { pop() }
                showToast(result.message)
            }
        })
    }

    private fun initViews() {
        view!!.findViewById<TextView>(R.id.centerTitle).text = resources.getString(R.string.cancel_order)
        view!!.findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        val radioGroup: RadioGroup = view!!.findViewById(R.id.radioGroup)
        val submit: Button = view!!.findViewById(R.id.btRight)
        val et = view!!.findViewById<EditText>(R.id.etDes)
        submit.setOnClickListener { submitCancel() }
        // The lambda's checkedId parameter shadows the field, which is why the field is written
        // through this.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rbFive) {
                et.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the field's space, so the layout does not shift
                // when choices change.
                et.visibility = View.INVISIBLE
            }
            this.checkedId = checkedId
        }
    }

}
