/*
 * Collects the first step of publishing a service (industry tags, one classification, a price, a
 * unit count and unit, and whether travel costs are self-paid) into one shared ServiceDetail.
 * Industry and classification come back from child selector fragments through onFragmentResult,
 * keyed by the two request codes, while text watchers copy price and count into the detail. Each
 * such change calls updatePublishButton to gate the next step. onViewCreated wires the views first
 * and restores from arguments second, so a passed-in detail replaces the defaults and refills the
 * views through the already attached watchers and adapters.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.mvp.fragment.publish.presenter.DefaultPublishPresenter
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceDetail
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.pop.PopMenuSelector
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_publish_service_first.*

/**
 * 发布服务-第一步 项目/课程基础信息填写
 */
class PubServiceFirstFragment: MvpBackFragment<Any, DefaultPublishPresenter>() {

    // Request codes are matched in onFragmentResult to tell which selector fragment is answering.
    private val industryRequestCode = 112
    private val safeRequestCode = 103
    // Backs the tfIndustry adapter, so it is cleared and refilled in place rather than reassigned,
    // keeping the adapter on the same list object.
    val industryList = ArrayList<IndustryBean>()
    val classificationList = ArrayList<ClassificationBean>()
    // Passed to PopMenuSelector as the current choice; showUnitMenu maps 1, 2 and 3 to the units
    // "day", "hour" and "course".
    var unitSelection = 1//1--天 2--小时 3--课程
    // Holds everything entered on this step; restoreFromArguments may replace it, and the
    // listeners read the property each time, so they follow the new object.
    var serviceDetail = ServiceDetail()

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy {
        R.layout.fragment_publish_service_first
    }

    private fun initViews() {
        leftArrow.setOnClickListener{pop()}
        centerTitle.text = getString(R.string.publish_service)

        //行业
        tfIndustry.adapter = object: TagAdapter<IndustryBean>(industryList) {
            override fun getView(parent: FlowLayout?, position: Int, t: IndustryBean?): View {
                val tv = LayoutInflater.from(context).inflate(R.layout.tag_text_pub_show_selected, tfIndustry, false) as TextView
                tv.text = t?.name
                return tv
            }
        }

        //工种
        tfSafe.adapter = object: TagAdapter<ClassificationBean>(classificationList) {
            override fun getView(parent: FlowLayout?, position: Int, t: ClassificationBean?): View {
                val tv = LayoutInflater.from(context).inflate(R.layout.tag_text_pub_show_selected, tfSafe, false) as TextView
                tv.text = t?.name
                return tv
            }
        }

        llIndustry.setOnClickListener {
            startForResult(PubIndustrySelectFragment.newInstance(industryList), industryRequestCode)
        }

        llSafe.setOnClickListener {
            startForResult(PubSafeSelectFragment.newInstance(classificationList, true, true), safeRequestCode)
        }


        // Blank text leaves the previous price in serviceDetail and only refreshes the button;
        // typing "12.5" stores 12.5f.
        tvPrice.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (!s.toString().isBlank()) {
                    serviceDetail.price = s.toString().toFloat()
                }
                updatePublishButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // PriceInputFilter turns a lone "." typed into an empty field into "0.", so toFloat above
        // sees "0." and reads it as 0.
        tvPrice.filters = arrayOf<InputFilter>(PriceInputFilter)

        // Same pattern as the price watcher: blank text keeps the old priceUnitNum, while "3"
        // stores 3.
        tvCycleSelect.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!s.toString().isBlank()) {
                    serviceDetail.priceUnitNum = s.toString().toInt()
                }
                updatePublishButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        tvCycleUnit.setOnClickListener {
            showUnitMenu(tvUnit)
        }

        // The default unit matches unitSelection 1; it is set before restoreFromArguments runs, so
        // a restored detail overrides it.
        serviceDetail.priceUnit = "day"

        checkTravel.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                serviceDetail.isOwnExpense = 1
            } else {
                serviceDetail.isOwnExpense = 0
            }
        }

        // Stays 0 until the checkbox changes, because the listener fires only on a change.
        serviceDetail.isOwnExpense = 0


        // 下一步
        btPublish.setOnClick {
            // updatePublishButton already allows a price of 0, so this stricter check is applied
            // on click; for example, 0.5 enables the button but shows the toast and stays on this
            // page.
            if (serviceDetail.price < 1) {
                showToast(getString(R.string.please_input_not_less_than_one))
                return@setOnClick
            }

            start(PubServiceSecondFragment.newInstance(serviceDetail))
        }
    }

    // Runs after every watcher change and selector result; industry and classification change only
    // through onFragmentResult or a restored detail.
    private fun updatePublishButton() {
        // Enabled only with an industry, a classification id, a filled-in non-negative price and
        // a unit count of at least 1.
        btPublish.isEnabled = !serviceDetail.industry.isEmpty()
                && serviceDetail.classification.clsId.isNotEmpty()
                && !tvPrice.text.isNullOrBlank()
                && serviceDetail.price >= 0
                && serviceDetail.priceUnitNum > 0
    }

    // 选择周期单位 1--天 2--小时 3--课程
    private fun showUnitMenu(anchor: View) {
        PopMenuSelector(context!!, unitSelection, object: PopMenuSelector.OnSelectListener {

            override fun onSelect(position: Int) {
                // Only positions 1 to 3 update the label and unit; any other value is stored in
                // unitSelection but changes nothing else.
                unitSelection = position

                when(unitSelection){
                    1 -> {
                        tvCycleUnit.text = getString(R.string.day)
                        serviceDetail.priceUnit = "day"
                    }

                    2 -> {
                        tvCycleUnit.text = getString(R.string.hour)
                        serviceDetail.priceUnit = "hour"
                    }

                    3 -> {
                        tvCycleUnit.text = getString(R.string.course)
                        serviceDetail.priceUnit = "course"
                    }
                }
            }

        }).showPopupWindow()
    }

    // Always returns true, so the back press never reaches the host; the fragment leaves only when
    // the dialog is confirmed.
    override fun onBackPressedSupport(): Boolean {
        CommomDialog(context, context!!.getString(R.string.are_you_sure_give_up_edit),
        object : CommomDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    pop()
                }
            }
        }).show()
        return true/*表示消费了*/
    }

    override fun createPresenter() = DefaultPublishPresenter(context!!)

    override fun initView(savedInstanceState: Bundle?) {}

    override fun getLayoutId() = layoutId

    // initViews must run before restoreFromArguments, since the restore writes into views whose
    // watchers and adapters must already be attached.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        restoreFromArguments()
    }

    fun restoreFromArguments() {
        // With no stored bean, for example from newInstance(null), run is skipped and the defaults
        // set in initViews remain.
        arguments?.getSerializable(ARG_BEAN_KEY)?.run {
            serviceDetail = this as ServiceDetail
            pullFromDetails(serviceDetail)
        }
    }

    private fun pullFromDetails(details: ServiceDetail) {
        //行业
        industryList.clear()
        industryList += details.industry as ArrayList<IndustryBean>
        tfIndustry.adapter.notifyDataChanged()
        tvIndustrySelect.visibility = View.GONE
        //工种
        classificationList.clear()
        classificationList += details.classification
        tfSafe.adapter.notifyDataChanged()
        tvSafeSelect.visibility = View.GONE

        //服务
        tvPrice.setText(details.price.toString())
        tvCycleSelect.setText(details.priceUnitNum.toString())
        // Any other unit leaves the label empty; unitSelection is not changed here, so the menu
        // still opens at its current value.
        val unitStr = when(details.priceUnit) {
            "day" -> "天"
            "hour" -> "小时"
            "course" -> "课程"
            else -> ""
        }
        tvCycleUnit.setText(unitStr)
        //出行费用
       checkTravel.isChecked =  1 == details.isOwnExpense
    }

    // 同级页面回传结果处理
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)

        if (requestCode == industryRequestCode && resultCode == Activity.RESULT_OK) {
            // This selector returns its list under the literal key "arg_bean_array"; the
            // classification branch below uses PubSafeSelectFragment's constant instead.
            val it = data?.getSerializable("arg_bean_array")
            industryList.clear()
            industryList += it as ArrayList<IndustryBean>
            tfIndustry.adapter.notifyDataChanged()
            tvIndustrySelect.visibility = View.GONE
            serviceDetail.industry = it as ArrayList<IndustryBean>
            updatePublishButton()
        }else if (requestCode == safeRequestCode && resultCode == Activity.RESULT_OK) {
            val it = data?.getSerializable(PubSafeSelectFragment.ARG_BEAN_ARRAY)
            classificationList.clear()
            classificationList += it as ArrayList<ClassificationBean>
            tfSafe.adapter.notifyDataChanged()
            tvSafeSelect.visibility = View.GONE
            // Only the first returned classification is stored on the detail, although the tag
            // list shows every returned item.
            serviceDetail.classification = (it as ArrayList<ClassificationBean>)[0]
            updatePublishButton()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val ARG_BEAN_KEY = "arg_bean"

        @JvmStatic
        fun newInstance(serviceDetail: ServiceDetail?): PubServiceFirstFragment {
            val args = Bundle()
            val fragment = PubServiceFirstFragment()
            // A null detail is stored as-is, which restoreFromArguments treats as nothing to
            // restore.
            args.putSerializable(ARG_BEAN_KEY, serviceDetail)
            fragment.arguments = args
            return fragment
        }
    }
}
