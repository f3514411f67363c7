/*
 * Edits the company's address in the same layout as EnterpriseAddressFragment, with the same
 * prefill from arguments, region picker and read-only handling for department admins, but saving
 * sends no request. The save button writes the picked district code, when there is one, and the
 * typed detail directly into the object returned by UserUtils.getCompanyProfile() and then closes
 * the screen. districtCode links the picker callback to the save handler, so a pick must be
 * confirmed before saving for the region to change.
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
import com.lorvovo.hsehome.db.AddressUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.view.MyKeyValueInputView
import com.lorvovo.hsehome.view.pop.PopAddressSelector
import com.ywp.addresspickerlib.AddressPickerView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class EnterpriseAddressNewFragment : BaseBackFragment(){

    companion object {
        @JvmStatic
        fun newInstance(location: Int?, address: String?): EnterpriseAddressNewFragment {
            val fragment = EnterpriseAddressNewFragment()
            val bundle = Bundle()
            // A null location becomes 0, which onViewCreated reads as no region to look up.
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
            // The profile's location is overwritten only when a pick was confirmed during this
            // visit, but the address is always replaced, even with an empty string.
            if (districtCode.isNotEmpty()) {
                // getCompanyProfile() must return a profile at this point, or the !! throws.
                UserUtils.getCompanyProfile()!!.location = districtCode.toInt()
            }
            UserUtils.getCompanyProfile()!!.address =
                    view!!.findViewById<EditText>(R.id.etDetailed).text.toString()
            pop()
        }

        view!!.findViewById<MyKeyValueInputView>(R.id.mkvAddress).setRightOnclick {
            hideSoftInput()
            showAddressSelector()
        }
        if (arguments!!.getInt("location")!=0){
            // The region name is looked up on a background thread and written to the view only
            // inside uiThread.
            doAsync {
                val location = AddressUtils.getAddressByCode(
                        arguments!!.getInt("location").toString())
                uiThread {
                    view!!.findViewById<MyKeyValueInputView>(R.id.mkvAddress).setRightText(location)
                }
            }
        }
        if (!arguments?.getString("address").isNullOrEmpty()){
            view!!.findViewById<EditText>(R.id.etDetailed).setText(arguments?.getString("address"))
        }

        // Department admins see the stored values but cannot change them: the save button is
        // hidden and both inputs are disabled.
        if (UserUtils.hasDepartmentAdminRole()) {
            view!!.findViewById<TextView>(R.id.rightTitle).visibility = View.GONE
            view!!.findViewById<MyKeyValueInputView>(R.id.mkvAddress).setEnable()
            view!!.findViewById<EditText>(R.id.etDetailed).isEnabled = false
        }
    }

    /**
     * Holds the district code from the last confirmed pick; it is empty until the user confirms
     * one.
     */
    private var districtCode:String = ""

    private fun showAddressSelector(){
        val popAddressSelector = PopAddressSelector(context!!)
        popAddressSelector.setOnAddressListener(object : AddressPickerView.OnAddressPickerSureListener {
            override fun onSureClick(province: String, city: String, area: String, district: String) {
                // The field shows the province name, while only the district code is kept for
                // saving.
                view!!.findViewById<MyKeyValueInputView>(R.id.mkvAddress).setRightText(province)
                Logger.d("$province $city $area $district ")
                districtCode = district
                popAddressSelector.dismiss()
            }
        })
        popAddressSelector.showPopupWindow()
    }
}
