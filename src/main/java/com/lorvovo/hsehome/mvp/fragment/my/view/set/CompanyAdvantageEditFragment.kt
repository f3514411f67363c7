/*
 * Edits the company advantage text kept in the session info and saves it to the server. The input
 * starts with the cached text, and the save button in the title bar sends it only when it is not
 * empty. On a zero result code the cached session is updated with the same text and the screen
 * closes; the server message is shown as a toast on every reply that reaches next. For users with
 * the department admin role the save button is hidden and setEnable is called on the input.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.MyInputCountView

class CompanyAdvantageEditFragment : BaseBackFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_set_enterprise_advantage

    companion object {
        @JvmStatic
        fun newInstance() = CompanyAdvantageEditFragment()
    }

    override fun initView(arguments: Bundle?) {
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.organization_merit)

        // When the session, its company info or the advantage is null, the input keeps its default
        // content.
        UserUtils.getSessionInfo()?.companyInfo?.companyAdvantage?.let {
            requireView().findViewById<MyInputCountView>(R.id.icvAdvantage).content = it
        }
        requireView().findViewById<TextView>(R.id.rightTitle).apply {
            setTextColor(ContextCompat.getColor(context, R.color.green_50AA00))
            text = getString(R.string.save)
            visibility = View.VISIBLE
            setOnClickListener {
                // An empty input makes the save click do nothing, with no message.
                if (requireView().findViewById<MyInputCountView>(R.id.icvAdvantage)
                        .getContent().isNotEmpty()
                ) {
                    saveCompanyAdvantage(
                        requireView().findViewById<MyInputCountView>(R.id.icvAdvantage).getContent())
                }

            }
        }
        // This check runs after the save button was made visible, so for this role it overrides
        // that and hides the button again.
        if (UserUtils.hasDepartmentAdminRole()) {
            requireView().findViewById<TextView>(R.id.rightTitle).visibility = View.GONE
            requireView().findViewById<MyInputCountView>(R.id.icvAdvantage).setEnable()

        }
    }

    private fun saveCompanyAdvantage(content: String) {
        // The request body is a JSON object with one key, for example {"company_advantage":"Fast
        // delivery"} for the text Fast delivery.
        Gson().toJson(HashMap<String, String>().apply {
            put("company_advantage", content)
        }).let {
            RetrofitApis.updateCompany(it ,object : MyObserver<BaseResult<Any>>(context) {
                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        // The cached session object is changed in place and saved back, so later
                        // readers of the session see the new text without a reload.
                        UserUtils.updateSessionInfo(UserUtils.getSessionInfo()?.apply {
                            companyInfo?.companyAdvantage = content
                        })
                        pop()
                    }
                    // Runs on both success and a non-zero code, so the user sees the server
                    // message either way.
                    showToast(result.message)
                }

                override fun error(e: Throwable) {

                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
