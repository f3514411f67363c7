/*
 * Lets the user view and edit the company's address: a region chosen in a pop-up picker plus a
 * free-text detail line, both prefilled from the fragment arguments. newInstance packs the current
 * region code and detail into the arguments, and onViewCreated sets up the title bar, fills both
 * fields and, for department admins, makes the screen read-only. Confirming a pick in the selector
 * stores its district code in districtCode. The save button passes that code and the typed detail
 * to updateCompanyAddress, which posts them as JSON and, on success, copies them into the stored
 * session info before closing the screen.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.AddressUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.MyKeyValueInputView
import com.lorvovo.hsehome.view.pop.PopAddressSelector
import com.ywp.addresspickerlib.AddressPickerView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class EnterpriseAddressFragment : BaseBackFragment(){

    companion object {
        @JvmStatic
        fun newInstance(location: Int?, address: String?): EnterpriseAddressFragment {
            val fragment = EnterpriseAddressFragment()
            val bundle = Bundle()
            bundle.putInt("location", location ?: 0)
            bundle.putString("address", address)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_my_enterprise_address
    override fun initView(savedInstanceState: Bundle?) {
    }

    private val mGson:Gson by lazy { Gson() }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view!!.findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        view!!.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.where_address)
        view!!.findViewById<TextView>(R.id.rightTitle).let {
            it.text = getString(R.string.save)
            it.setTextColor(ContextCompat.getColor(context!!,R.color.green_50AA00))
            it.visibility = View.VISIBLE
        }
        //保存公司地址
        view!!.findViewById<TextView>(R.id.rightTitle).setOnClickListener {
            // districtCode stays empty unless the user confirmed a pick during this visit, so
            // saving without picking leaves the region out of the request.
            updateCompanyAddress(districtCode,view!!.findViewById<EditText>(R.id.etDetailed).text.toString())
        }

        view!!.findViewById<MyKeyValueInputView>(R.id.mkvAddress).setRightOnclick {
            hideSoftInput()
            showAddressSelector()
        }
        if (arguments!!.getInt("location")!=0){
            // The code-to-name lookup runs on a background thread, and only the uiThread block
            // touches the view.
            doAsync {
                val location = AddressUtils.getAddressByCode(arguments!!.getInt("location").toString())
                uiThread {
                    view!!.findViewById<MyKeyValueInputView>(R.id.mkvAddress).setRightText(location)
                }
            }
        }
        if (!arguments?.getString("address").isNullOrEmpty()){
            view!!.findViewById<EditText>(R.id.etDetailed).setText(arguments?.getString("address"))
        }

        // Department admins get a read-only screen, with no save button and both inputs disabled.
        if (UserUtils.hasDepartmentAdminRole()) {
            view!!.findViewById<TextView>(R.id.rightTitle).visibility = View.GONE
            view!!.findViewById<MyKeyValueInputView>(R.id.mkvAddress).setEnable()
            view!!.findViewById<EditText>(R.id.etDetailed).isEnabled = false
        }
    }

    /**
     * Holds the district code from the last confirmed pick; an empty string means nothing has been
     * picked yet.
     */
    private var districtCode:String = ""

    private fun showAddressSelector(){
        val popAddressSelector = PopAddressSelector(context!!)
        popAddressSelector.setOnAddressListener(object : AddressPickerView.OnAddressPickerSureListener {
            override fun onSureClick(province: String, city: String, area: String, district: String) {
                // The label shows the province name, while the district code is the value kept for
                // saving.
                view!!.findViewById<MyKeyValueInputView>(R.id.mkvAddress).setRightText(province)
                Logger.d("$province $city $area $district ")
                districtCode = district
                popAddressSelector.dismiss()
            }
        })
        popAddressSelector.showPopupWindow()
    }

    private fun updateCompanyAddress(location:String,address:String){
        val gson = mGson
        val map = HashMap<String,Any>()
        // For example, an empty districtCode with the detail "Room 3" produces {"address":"Room
        // 3"}, and a picked code "1234" adds "location":"1234".
        if (location.isNotEmpty()) map["location"] = location
        map["address"] = address
        val json = gson.toJson(map)

        RetrofitApis.updateCompany(json,object : MyObserver<BaseResult<Any>>(context){
            override fun next(result: BaseResult<Any>) {
                // The cached session is patched and the screen closed only when codeIsZero()
                // holds; the server message is toasted in either case.
                if (result.codeIsZero()){
                    val sessionInfo = UserUtils.getSessionInfo()
                    //更新登录地址
                    var newSessionInfo:SessionInfoBean? = null
                    if (sessionInfo!=null){
                        if (location.isNotEmpty()){
                            // The code is converted to Int to match the numeric location that
                            // newInstance takes; a null companyInfo skips both writes through the
                            // safe call.
                            sessionInfo.companyInfo?.location = location.toInt()
                        }
                        sessionInfo.companyInfo?.address = address
                        newSessionInfo = sessionInfo
                    }
                    // When no session info is stored, null is passed on here.
                    UserUtils.updateSessionInfo(newSessionInfo)
                    pop()
                }
                showToast(result.message)

            }
            override fun error(e: Throwable) {
            }
        })
    }
}
