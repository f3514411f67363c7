/*
 * Lets the user edit an existing product that arrives as a ProductDetailBean argument, then sends
 * the changes as a ProductEditBean through the presenter. setupViews fills the industry, ability,
 * original and payment controls from that bean and wires their listeners. Industry and ability
 * pickers are opened for a result, and onFragmentResult writes their choices back into the two
 * selection lists and the row labels. The cash price and points count live on the presenter, and
 * the publish click reads them back from there. When the presenter reports success, the fragment
 * returns RESULT_OK to the caller and closes.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductDetailBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductEditBean
import com.lorvovo.hsehome.mvp.fragment.publish.presenter.ProductEditPresenter
import com.lorvovo.hsehome.mvp.callback.ProductEditView
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyInputCountView
import com.lorvovo.hsehome.view.MyKeyValueNotEditableView
import com.lorvovo.hsehome.view.PriceDialog
import com.lorvovo.hsehome.view.pop.PopMoreItem
import org.jetbrains.anko.support.v4.withArguments
import kotlin.math.roundToInt

/**
 * Acts as both the MVP view and the holder of the selection state; the presenter only stores the
 * price and points values and does the update call.
 */
class ProductEditFragment : MvpBackFragment<ProductEditView, ProductEditPresenter>(), ProductEditView {

    //行业选择的回调值
    private val industryRequestCode = 102
    //具备能力选择的回调值
    private val classificationRequestCode = 103

    //选择的行业列表
    private val selectedIndustries = ArrayList<IndustryBean>()
    //选择的具备能力列表
    private val selectedClassifications = ArrayList<ClassificationBean>()

    companion object ProductEditFactory {

        // Stores the product under the "document" key, which setupViews and the publish click both
        // read back with the same literal.
        fun newInstance(
            documentData: ProductDetailBean
        ): ProductEditFragment {
            val fragment = ProductEditFragment()
            // withArguments builds the argument bundle from the pair, so the bean must stay
            // Serializable for the later getSerializable reads.
            fragment.withArguments(
                "document" to documentData
            )
            return fragment
        }
    }


    override fun createPresenter(): ProductEditPresenter {
        return ProductEditPresenter(requireContext())
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_publish_product_perfect
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Sends RESULT_OK with an empty bundle, so the caller learns only that the edit succeeded.
     */
    override fun onPublishSuccess() {
        // 发布成功返回上一页面
        setFragmentResult(
            RESULT_OK, Bundle()
        )
        pop()
    }


    /**
     * Handles only RESULT_OK replies; a cancelled picker leaves both lists and labels as they
     * were.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == classificationRequestCode) {
                // The ability picker's key comes from PubSafeSelectFragment, while the industry
                // branch below uses a literal key.
                val result =
                    data?.getSerializable(PubSafeSelectFragment.getArgBeanArrayKey()) as ArrayList<ClassificationBean>
                // ArrayList equality compares elements in order, so the list and label are rebuilt
                // only when the returned selection differs.
                if (result != this.selectedClassifications) {
                    this.selectedClassifications.clear()
                    this.selectedClassifications.addAll(result)
                    val sb = StringBuilder()
                    for (bean in result) {
                        // Each name is followed by two spaces, so ["A", "B"] shows as "A  B  ".
                        sb.append("${bean.name}  ")
                    }
                    requireView().findViewById<MyKeyValueNotEditableView>(R.id.kvGoodAt)
                        .setRightText(sb.toString())
                }
            } else if (requestCode == industryRequestCode) {
                val result = data?.getSerializable("arg_bean_array") as ArrayList<IndustryBean>
                // Same replace-and-relabel step as the ability branch, applied to the industry
                // list and row.
                if (result != this.selectedIndustries) {
                    this.selectedIndustries.clear()
                    this.selectedIndustries.addAll(result)
                    val sb = StringBuilder()
                    for (bean in result) {
                        sb.append("${bean.name}  ")
                    }
                    requireView().findViewById<MyKeyValueNotEditableView>(R.id.kvIndustry)
                        .setRightText(sb.toString())
                }
            }
        }
    }

    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            pop()
        }

        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.edit_product)
        requireView().findViewById<TextView>(R.id.tvBatch).visibility = View.GONE
        requireView().findViewById<View>(R.id.viewBlock).visibility = View.GONE
        requireView().findViewById<View>(R.id.viewLineCourse).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvCourseDesTitle).visibility = View.GONE
        requireView().findViewById<MyInputCountView>(R.id.icvCourseTitle).visibility = View.GONE

        // The same product bean supplies every prefilled value below.
        val product = requireArguments().getSerializable("document") as ProductDetailBean
        requireView().findViewById<MyInputCountView>(R.id.icvCourseTitle)
            .setContent(product.hdTitle)
        // Clearing first keeps the list an exact copy of the product's industries if the view is
        // set up again.
        selectedIndustries.clear()
        selectedIndustries.addAll(product.industries)
        val sbIndustry = StringBuilder()
        for (bean in selectedIndustries) {
            sbIndustry.append("${bean.name}  ")
        }
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.kvIndustry)
            .setRightText(sbIndustry.toString())

        selectedClassifications.clear()
        // The product carries a single ability, so the list is seeded with one bean built from its
        // id and name; publishing later reads index 0.
        selectedClassifications.add(ClassificationBean(product.hdClsId, product.claName))
        val sbAility = StringBuilder()
        for (bean in selectedClassifications) {
            sbAility.append("${bean.name}  ")
        }
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.kvGoodAt)
            .setRightText(sbAility.toString())

        // The switch is set before its listener is attached further down, so prefilling does not
        // pop the intellectual-property notice.
        requireView().findViewById<SwitchCompat>(R.id.scOriginal).isChecked =
            product.hdIsOrigin == "1"

        // Only an original product starts with the cash option enabled.
        if (product.hdIsOrigin == "1") {
            //开启原创
            requireView().findViewById<RadioButton>(R.id.rbCash).isEnabled = true
        }

        // Pay type "1" is cash, "2" is points and "3" is free. For cash, hdPayValue is in
        // hundredths, so "1250" shows as "现金(¥12.5)" and stores 12.5 on the presenter.
        when (product.hdPayType) {
            "1" -> {
                //现金
                requireView().findViewById<RadioButton>(R.id.rbCash).isChecked = true
                requireView().findViewById<RadioButton>(R.id.rbFree).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbCash).text =
                    "现金(¥${product.hdPayValue.toDouble() / 100})"
                presenter!!.price = product.hdPayValue.toDouble() / 100
            }
            "2" -> {
                //积分
                requireView().findViewById<RadioButton>(R.id.rbIntegral).isChecked = true
                requireView().findViewById<RadioButton>(R.id.rbFree).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbIntegral).text =
                    "积分(${product.hdPayValue}积分)"
                // toInt throws NumberFormatException if the stored points value is not a whole
                // number.
                presenter!!.priceUnitNum = product.hdPayValue.toInt()
            }
            "3" -> {
                //免费
                requireView().findViewById<RadioButton>(R.id.rbFree).isChecked = true
            }
            else -> {
                // An unknown pay type is only logged, so no payment radio is changed by the
                // prefill.
                Logger.e("错误的hdPayType：0")
            }
        }
        // Runs once after prefill; the button is enabled only when both selection lists are
        // non-empty.
        updatePublishButton()

        // Hands the current industries to the picker; its reply comes back through
        // onFragmentResult under industryRequestCode.
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.kvIndustry).setRightOnclick {
            startForResult(
                PubIndustrySelectFragment.newInstance(selectedIndustries, false),
                industryRequestCode
            )
        }

        // Hands the current single ability to the picker; its reply comes back under
        // classificationRequestCode.
        requireView().findViewById<MyKeyValueNotEditableView>(R.id.kvGoodAt).setRightOnclick {
            startForResult(
                PubSafeSelectFragment.newInstance(
                    selectedClassifications,
                    true,
                    true
                ),
                classificationRequestCode
            )
        }

        // Turning original on shows the notice and enables cash. Turning it off moves a checked
        // cash option to free and disables cash, so cash cannot stay selected on a non-original
        // product.
        requireView().findViewById<SwitchCompat>(R.id.scOriginal)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked == true) {
                    val dialogHint = getString(R.string.reespect_for_intellectual_property)
                    showNoticeDialog(dialogHint)
                    requireView().findViewById<RadioButton>(R.id.rbCash).isEnabled = true
                } else {
                    if (requireView().findViewById<RadioButton>(R.id.rbCash).isChecked) {
                        requireView().findViewById<RadioButton>(R.id.rbFree).isChecked = true
                        requireView().findViewById<RadioButton>(R.id.rbCash).isChecked = false
                    }
                    requireView().findViewById<RadioButton>(R.id.rbCash).isEnabled = false
                }
            }

        // Clicking the points radio checks it and opens the preset picker, which sets
        // priceUnitNum.
        requireView().findViewById<RadioButton>(R.id.rbIntegral).setOnClick {
            showPointsPopup()
        }

        // Clicking the cash radio checks it and opens the price dialog, which may confirm or undo
        // that check.
        requireView().findViewById<RadioButton>(R.id.rbCash).setOnClick {
            showPriceDialog()
        }

        requireView().findViewById<RadioGroup>(R.id.rvPrice)
            .setOnCheckedChangeListener { _, _ -> }

        // A missing permission object counts as 0 for every flag, which hides all three payment
        // options together with their separator views.
        val tagP = UserUtils.getUtkPermission()

        if ((tagP?.HHFE_PUB_FREE_PRODUCT ?: 0) <= 0) {
            requireView().findViewById<RadioButton>(R.id.rbFree).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewFree).visibility = View.GONE
        }
        if ((tagP?.HHFE_PUB_INTEGRAL_PRODUCT ?: 0) <= 0) {
            requireView().findViewById<RadioButton>(R.id.rbIntegral).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewIntegral).visibility = View.GONE
        }
        if ((tagP?.HHFE_PUB_PAY_PRODUCT ?: 0) <= 0) {
            requireView().findViewById<RadioButton>(R.id.rbCash).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewCash).visibility = View.GONE
        }

        requireView().findViewById<Button>(R.id.btPublish).setOnClick {

            val params = ProductEditBean()
            // The argument is read again here to take the product id for the update request.
            val product = requireArguments().getSerializable("document") as ProductDetailBean
            params.id = product.hdId

            // 获取具备能力ID
            params.hdClsId = selectedClassifications[0].clsId

            // 获取行业ID
            params.industryIds = selectedIndustries.map { it.idstId.toInt() }

            // 获取原创状态
            params.hdIsOrigin =
                if (requireView().findViewById<SwitchCompat>(R.id.scOriginal).isChecked) "1" else "0"

            // 获取付费配置
            params.hdPayType = when {
                // Branches are tried in order, so if more than one radio were checked, free wins
                // over points and points over cash.
                requireView().findViewById<RadioButton>(R.id.rbFree).isChecked -> "3"
                requireView().findViewById<RadioButton>(R.id.rbIntegral).isChecked -> {
                    // Sends the points count held on the presenter, whether it came from the
                    // prefill or the popup.
                    params.hdPayValue = presenter!!.priceUnitNum.toString()
                    "2"
                }

                requireView().findViewById<RadioButton>(R.id.rbCash).isChecked -> {
                    // The cash price is held in yuan and sent as a whole number of hundredths,
                    // e.g. 12.5 becomes "1250"; roundToInt takes the nearest hundredth.
                    params.hdPayValue = (presenter!!.price * 100).roundToInt().toString()
                    "1"
                }

                else -> {
                    // With no option checked, the type "0" is sent and hdPayValue stays at its
                    // ProductEditBean default.
                    Logger.e("错误的hdPayType：0")
                    "0"
                }
            }

            // 提交发布
            presenter!!.updateProduct(params)
        }

    }

    /**
     * Uses a non-short-circuit and; both list checks are cheap, so evaluating both changes
     * nothing.
     */
    private fun updatePublishButton() {
        // 检查发布按钮是否可点击
        requireView().findViewById<Button>(R.id.btPublish).isEnabled =
            selectedIndustries.isNotEmpty() and selectedClassifications.isNotEmpty()
    }

    /**
     * 显示提示框
     */
    private fun showNoticeDialog(
        dialogHint: String
    ) {
        // The close callback is empty; the dialog only shows the hint with a single acknowledge
        // button.
        ComNoTitleDialog(
            context,
            dialogHint
        ) { dialog, confirm -> }.setTitleCenter()
            .setNegativeButtonHint(true)
            .setPositiveButton(getString(R.string.i_know)).show()
    }

    /**
     * 显示定价dialog
     */
    private fun showPriceDialog() {
        // The dialog opens at the presenter's current price, for example 12.5 after prefilling a
        // "1250" cash product.
        PriceDialog(
            requireContext(),
            presenter!!.price,
            PriceDialog.OnCloseListener { isOk, data, str ->
                hideSoftInput()
                // On confirm, the label shows the dialog's formatted string while the presenter
                // keeps the numeric value that publishing multiplies by 100.
                if (isOk) {
                    // 选择了价格
                    requireView().findViewById<RadioButton>(R.id.rbCash).text = "现金(¥${str})"
                    presenter!!.price = data
                    // The other two radios are cleared by hand so that only cash stays checked
                    // after a price is chosen.
                    requireView().findViewById<RadioButton>(R.id.rbFree).isChecked = false
                    requireView().findViewById<RadioButton>(R.id.rbIntegral).isChecked = false
                } else {
                    // 选择了取消
                    requireView().findViewById<RadioButton>(R.id.rbCash).isChecked = false
                }
            }
        ).show()
    }

    /**
     * 显示选择积分数弹窗
     */
    private fun showPointsPopup() {

        // The last entry works as cancel; its position, like -1, is ignored by the click handler.
        val itemData =
            arrayListOf("2积分", "5积分", "8积分", "10积分", "20积分", "50积分", "取消")
        PopMoreItem(
            requireContext(),
            itemData,
            PopMoreItem.OnPopItemClickListener { position ->
                if (position != -1 && position != itemData.size - 1) {
                    // 用户选择了有效指标
                    val selectData = itemData[position]
                    // The label repeats the chosen entry, for example "积分(10积分)".
                    requireView().findViewById<RadioButton>(R.id.rbIntegral).text =
                        "积分($selectData)"
                    // Positions map to the labels above, so position 3, "10积分", stores 10.
                    // Reordering itemData requires changing this table too.
                    val selectNum = when (position) {
                        0 -> 2
                        1 -> 5
                        2 -> 8
                        3 -> 10
                        4 -> 20
                        5 -> 50
                        else -> 2
                    }
                    // The count is only stored here; it is sent when publishing with points
                    // checked.
                    presenter!!.priceUnitNum = selectNum
                }
            }).showPopupWindow()
    }

}
