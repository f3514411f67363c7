/*
 * Shows one transfer-management notice, identified by the int id in the fragment arguments, and
 * lets the user agree to it or reject it. On view creation it fetches the notice, fills in the
 * company logo and name, and renders the action area from its check status. A pending notice gets
 * two buttons that send the new status code to the server. On success the page re-renders from the
 * code it sent rather than fetching again. Both network callbacks return early when the view is
 * already gone.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyUpdateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.TransferBean
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.showToast
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 企业管理员和企业消息通知的详情
 *
 */
class TransferMessageFragment : BaseBackFragment() {

    override fun getLayoutId() = R.layout.fragment_transfer_manager_message
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        view.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.transfer_manager)

        loadTransfer()
    }


    private fun getTransferId(): Int {
        // getInt yields 0 when the key is absent, so a fragment not built by newInstance requests
        // id 0.
        return arguments!!.getInt("id")
    }
    private fun loadTransfer() {
        RetrofitApis.transferNotes(getTransferId().toString(), object : MyObserver<BaseResult<TransferBean>>(context) {
            override fun error(e: Throwable) {
                Logger.e(e.message)
            }

            override fun next(result: BaseResult<TransferBean>) {
                // The response can arrive after the view is destroyed, and the later view!! calls
                // would throw without this check.
                if (view == null) return
                if (result.codeIsZero()) {
                    bindHeader(result.data)
                    showStatusUi(result.data.gafCheckStatus)
                } else {
                    // On a non-zero code the header and buttons stay as the layout defines them,
                    // and only the server message is shown.
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * Each decided status disables the main button, hides the second button and the divider, and
     * returns before any listener is attached; for example, "2" turns the button green with the
     * agreed label.
     */
    private fun showStatusUi(status: String) {
        // "2" agreed, "3" rejected, "4" cancelled; any other status still awaits a decision
        when (status) {
            "3" ->{
                val button = view!!.findViewById<Button>(R.id.button)
                button.text=getString(R.string.rejected)
                button.setTextColor(ContextCompat.getColor(button.context,R.color.gray_999999))
                view!!.findViewById<View>(R.id.line).visibility=View.GONE
                view!!.findViewById<Button>(R.id.button1).visibility=View.GONE
                button.isClickable=false
                return

            }
            "2" ->{
                val button = view!!.findViewById<Button>(R.id.button)
                button.setBackgroundColor(ContextCompat.getColor(button.context,R.color.blue_50AA00))
                button.text=getString(R.string.already_agree)
                button.setTextColor(ContextCompat.getColor(button.context,R.color.text_white))
                view!!.findViewById<View>(R.id.line).visibility=View.GONE
                view!!.findViewById<Button>(R.id.button1).visibility=View.GONE
                // If a pending render already attached a listener, making the button unclickable
                // stops taps from triggering it after an update.
                button.isClickable=false
                return

            }
            "4" ->{
                val button = view!!.findViewById<Button>(R.id.button)
                button.text=getString(R.string.already_cancel)
                button.setTextColor(ContextCompat.getColor(button.context,R.color.gray_999999))
                view!!.findViewById<View>(R.id.line).visibility=View.GONE
                view!!.findViewById<Button>(R.id.button1).visibility=View.GONE
                button.isClickable=false
                return

            }
        }
        // Only reached for a pending status: button sends reject ("3") and button1 sends agree
        // ("2").
        view!!.findViewById<Button>(R.id.button).setOnClickListener {
            updateTransferStatus("3")
        }
        view!!.findViewById<Button>(R.id.button1).setOnClickListener {
            updateTransferStatus("2")
        }
    }

    private fun bindHeader(data: TransferBean) {

        view!!.findViewById<CircleImageView>(R.id.civHead).loadHeadIconOss(data.companyLogoUrl)
        view!!.findViewById<TextView>(R.id.tvName).text = data.companyName

    }


    private fun updateTransferStatus(status: String) {
        // The id goes out as a string together with the chosen status code.
        RetrofitApis.applyUpdate(getTransferId().toString(),status, object : MyObserver<BaseResult<CompanyUpdateBean>>(context) {
            override fun error(e: Throwable) {
                Logger.e(e.message)
            }

            override fun next(result: BaseResult<CompanyUpdateBean>) {
                if (view == null) return
                if (result.codeIsZero()) {
                    // Re-renders with the code just sent, so agreeing turns the page into the
                    // agreed state without reloading the notice.
                    showStatusUi(status)
                    showToast(result.message)
                } else {
                    showToast(result.message)
                }
            }
        })
    }


    companion object {

        @JvmStatic
        fun newInstance(id: Int): TransferMessageFragment {
            val fragment = TransferMessageFragment()
            val bundle = Bundle()
            // Read back by getTransferId under the same key.
            bundle.putInt("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
