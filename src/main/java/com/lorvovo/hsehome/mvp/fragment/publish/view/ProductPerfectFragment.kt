/*
 * Collects the publishing settings for one product or for a batch of products, the mode being set
 * by the batch flag in the arguments. initView reads the arguments, pre-fills the form from a
 * single item, wires the selectors and text watchers, and hides the pay options the user's
 * permission lacks. Industry and safety-project picks come back through onFragmentResult into two
 * lists kept here, while the cash price and the point count are kept on the presenter. On publish,
 * the form values are written into the beans read from the arguments, an event is posted and the
 * fragment pops.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPubBean
import com.lorvovo.hsehome.mvp.fragment.publish.presenter.ProductEditPresenter
import com.lorvovo.hsehome.mvp.callback.ProductEditView
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.PriceDialog
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragment_publish_product_perfect.*
import org.jetbrains.anko.support.v4.withArguments
import kotlin.math.roundToInt

/**
 * Implements TextWatcher itself, so the title field and both selector text views all share
 * afterTextChanged to re-check whether publishing is allowed.
 */
class ProductPerfectFragment :
    MvpBackFragment<ProductEditView, ProductEditPresenter>(), ProductEditView, TextWatcher {

    companion object {
        /**
         * All three values go into the arguments whatever the mode. At publish time single mode
         * reads only KEY_ITEM and batch mode only KEY_LIST, and the defaults give an empty bean
         * and an empty list.
         */
        fun newInstance(
            batch: Boolean,
            productItem: ProductPubBean? = ProductPubBean(),
            productList: List<ProductPubBean> = ArrayList()
        ) = ProductPerfectFragment().withArguments(
            KEY_BATCH to batch,
            KEY_ITEM to productItem,
            KEY_LIST to productList
        )
        const val KEY_BATCH = "arg_batch"
        const val KEY_ITEM = "arg_item"
        const val KEY_LIST = "arg_list"
    }

    override fun getLayoutId() = R.layout.fragment_publish_product_perfect

    /**
     * onFragmentResult tells the two selector results apart by these codes.
     */
    private val industryRequestCode = 102
    private val safeRequestCode = 103

    /**
     * These selections are refilled in place with clear and addAll and never reassigned, and their
     * contents are what publish copies into the beans.
     */
    private val industryList = ArrayList<IndustryBean>()
    private val safeProjectList = ArrayList<ClassificationBean>()

    /**
     * Besides its other work, the presenter holds the cash price and the point count that publish
     * reads back.
     */
    override fun createPresenter() = ProductEditPresenter(context!!)

    fun onFirstShow() {

    }

    override fun onPublishSuccess() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        leftArrow.setOnClick {
            pop()
        }
        // Batch mode hides the title views and pre-fills nothing, because each bean later takes
        // its title from its own file name.
        if (arguments!!.getBoolean(KEY_BATCH)) {
            centerTitle.text = getString(R.string.batch_set)
            tvBatch.visibility = View.VISIBLE
            viewBlock.visibility = View.GONE
            viewBlock1.visibility = View.GONE
            viewLineCourse.visibility = View.GONE
            tvCourseDesTitle.visibility = View.GONE
            icvCourseTitle.visibility = View.GONE
        } else {
            centerTitle.text = getString(R.string.product_info)
            icvCourseTitle.getEditView().addTextChangedListener(this)
            val item = arguments!!.getSerializable(KEY_ITEM) as? ProductPubBean
            item?.run {
                // An empty title falls back to the file name, so the title field never starts
                // blank while a file name exists.
                if (hdData.hdTitle.isEmpty()) {
                    hdData.hdTitle = fileData.fileName
                }
                icvCourseTitle.setContent(hdData.hdTitle)
                industryList.apply {
                    clear()
                    addAll(industryData)
                }
                // Each name is followed by two spaces, so the names A and B display as "A  B  ".
                kvIndustry.setRightText(StringBuilder().let {
                    industryList.forEach { industry ->
                        it.append("${industry.name}  ")
                    }
                    it.toString()
                })
                safeProjectList.apply {
                    clear()
                    addAll(safeProjectData)
                }
                kvGoodAt.setRightText(StringBuilder().let {
                    safeProjectData.forEach { bean ->
                        it.append("${bean.name}  ")
                    }
                    it.toString()
                })
                // The cash option is enabled here only when the item is marked original, which
                // matches the switch listener below.
                scOriginal.isChecked = hdData.hdIsOrigin == "1"
                if (hdData.hdIsOrigin == "1") {
                    rbCash.isEnabled = true
                }
                when (hdData.hdPayType) {
                    "1" -> {
                        rbCash.run {
                            isChecked = true
                            rbFree.isChecked = false
                            // hdPayValue stores cash in hundredths, so "1250" is shown as 12.5 and
                            // 12.5 is kept on the presenter.
                            text = "现金(¥${hdData.hdPayValue.toDouble() / 100})"
                            presenter!!.price = hdData.hdPayValue.toDouble() / 100
                        }
                    }
                    "2" -> {
                        rbIntegral.run {
                            isChecked = true
                            rbFree.isChecked = false
                            text = "积分(${hdData.hdPayValue}积分)"
                            // For points, hdPayValue is a plain count with no scaling.
                            presenter!!.priceUnitNum = hdData.hdPayValue.toInt()
                        }
                    }
                    "3" -> rbFree.isChecked = true
                    else -> Logger.e("错误的hdPayType：0")
                }
                // The button state is checked with the pre-filled title, since setting the content
                // may not fire the watcher in the order needed.
                updatePublishButton(hdData.hdTitle)
            }
        }
        kvIndustry.run {
            setRightOnclick {
                startForResult(
                    PubIndustrySelectFragment.newInstance(industryList),
                    industryRequestCode
                )
            }
            // Text changes in the selector views re-run the publish button check through
            // afterTextChanged.
            getEditTextView().addTextChangedListener(this@ProductPerfectFragment)
        }
        kvGoodAt.run {
            setRightOnclick {
                startForResult(
                    PubSafeSelectFragment.newInstance(safeProjectList, true, true),
                    safeRequestCode
                )
            }
            getEditTextView().addTextChangedListener(this@ProductPerfectFragment)
        }
        // Cash requires the original switch, so switching it off moves a cash selection to free
        // before cash is disabled.
        scOriginal.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                showMessageDialog(getString(R.string.reespect_for_intellectual_property))
                rbCash.isEnabled = true
            } else {
                if (rbCash.isChecked) {
                    rbFree.isChecked = true
                }
                rbCash.isEnabled = false
            }
        }
        rbIntegral.setOnClick { showPointsPopup() }
        // The price dialog opens only while the original switch is on, even if the button is
        // clicked.
        rbCash.setOnClick { if (scOriginal.isChecked) showPriceDialog() }
        // Only one checked id is expected here; any other is logged
        rvPrice.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId != R.id.rbFree) {
                Logger.e("未判断的checkedId：$checkedId")
            }
        }
        //权限控制
        val permission = UserUtils.getUtkPermission()
        // A null permission counts as 0, which hides the option together with its divider view;
        // the same rule holds for the two checks below.
        if ((permission?.HHFE_PUB_FREE_PRODUCT ?: 0) <= 0) {
            rbFree.visibility = View.GONE
            viewFree.visibility = View.GONE
        }
        if ((permission?.HHFE_PUB_INTEGRAL_PRODUCT ?: 0) <= 0) {
            rbIntegral.visibility = View.GONE
            viewIntegral.visibility = View.GONE
        }
        if ((permission?.HHFE_PUB_PAY_PRODUCT ?: 0) <= 0) {
            rbCash.visibility = View.GONE
            viewCash.visibility = View.GONE
        }

        btPublish.setOnClick {
            // Single mode writes the form straight into the argument item.
            if (!arguments!!.getBoolean(KEY_BATCH)) {
                val item = arguments!!.getSerializable(KEY_ITEM) as? ProductPubBean
                if (item != null) {
                    item.isComplete = true
                    item.hdData.hdTitle = icvCourseTitle.getContent()
                    // Only the first selected safety project becomes the class id; the full list
                    // is copied further down.
                    item.hdData.hdClsId = safeProjectList[0].clsId
                    // Industry ids are parsed from their string form to Int.
                    item.hdData.industryIds = industryList.map { it.idstId.toInt() }
                    item.hdData.hdIsOrigin = if (scOriginal.isChecked) "1" else "0"
                    // The buttons are tested in the order free, integral, cash, and the first
                    // checked one wins; none checked gives "0" and a log entry.
                    item.hdData.hdPayType = when {
                        rbFree.isChecked -> "3"
                        rbIntegral.isChecked -> "2"
                        rbCash.isChecked -> "1"
                        else -> {
                            Logger.e("错误的hdPayType：0")
                            "0"
                        }
                    }
                    when (item.hdData.hdPayType) {
                        "1" -> {
                            // A zero price or point count shows a toast and returns before the
                            // event and the pop, and the fields already set above stay on the
                            // item.
                            if (presenter!!.price != 0.0) {
                                // The price is scaled back to hundredths and rounded by roundToInt,
                                // e.g. 12.5 becomes "1250".
                                item.hdData.hdPayValue = (presenter!!.price * 100).roundToInt().toString()
                            } else {
                                showToast("请输入售价现金")
                                return@setOnClick
                            }
                        }
                        "2" -> {
                            if (presenter!!.priceUnitNum != 0) {
                                item.hdData.hdPayValue = presenter!!.priceUnitNum.toString()
                            } else {
                                showToast("请选择积分数量")
                                return@setOnClick
                            }
                        }
                        "3" -> {}
                    }
                    item.safeProjectData.clear()
                    item.safeProjectData.addAll(safeProjectList)
                    item.industryData.clear()
                    item.industryData.addAll(industryList)
                }
            } else {
                // Batch mode gives every bean in the list the same selections and pay settings,
                // while each title comes from that bean's own file name.
                val list = arguments!!.getSerializable(KEY_LIST) as? MutableList<ProductPubBean>
                if (list != null) {
                    list.forEach { item ->
                        item.isComplete = true
                        item.hdData.hdTitle = item.fileData.fileName
                        item.hdData.hdClsId = safeProjectList[0].clsId
                        item.hdData.industryIds = industryList.map { it.idstId.toInt() }
                        item.hdData.hdIsOrigin = if (scOriginal.isChecked) "1" else "0"
                        item.hdData.hdPayType = when {
                            rbFree.isChecked -> "3"
                            rbIntegral.isChecked -> {
                                // Here the pay value is written inside the branch that picks the
                                // type, so the free option leaves each bean's hdPayValue as it
                                // was.
                                item.hdData.hdPayValue = presenter!!.priceUnitNum.toString()
                                "2"
                            }
                            rbCash.isChecked -> {
                                // The same hundredths scaling as in single mode applies, so 0.99
                                // becomes "99".
                                item.hdData.hdPayValue = (presenter!!.price * 100).roundToInt().toString()
                                "1"
                            }
                            else -> {
                                Logger.e("错误的hdPayType：0")
                                "0"
                            }
                        }
                        item.safeProjectData.clear()
                        item.safeProjectData.addAll(safeProjectList)
                        item.industryData.clear()
                        item.industryData.addAll(industryList)
                    }
                }
            }
            // The event is posted in both modes once the beans are updated, and then the fragment
            // closes.
            EventBus.post(EventMessage(13002, 0))
            pop()
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Results other than RESULT_OK leave both lists and the button unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == safeRequestCode) {
                val list = data?.getSerializable(PubSafeSelectFragment.ARG_BEAN_ARRAY)
                        as ArrayList<ClassificationBean>
                // The lists are compared with equals, so a result with the same beans in the same
                // order skips the refresh.
                if (list != safeProjectList) {
                    safeProjectList.apply {
                        clear()
                        addAll(list)
                    }
                    kvGoodAt.setRightText(StringBuilder().let {
                        list.forEach { bean ->
                            it.append("${bean.name}  ")
                        }
                        it.toString()
                    })
                }
            } else if (requestCode == industryRequestCode) {
                val list = data?.getSerializable("arg_bean_array") as ArrayList<IndustryBean>
                if (list != industryList) {
                    industryList.apply {
                        clear()
                        addAll(list)
                    }
                    kvIndustry.setRightText(StringBuilder().let {
                        list.forEach { bean ->
                            it.append("${bean.name}  ")
                        }
                        it.toString()
                    })
                }
            }
            // This check covers the two selections, and the title in single mode.
            btPublish.isEnabled = !(safeProjectList.isEmpty() || industryList.isEmpty()) &&
                    (arguments!!.getBoolean(KEY_BATCH) || !icvCourseTitle.getContent().isNullOrEmpty())
        }
    }

    /**
     * Publishing needs at least one industry, at least one safety project and a non-empty title
     * value.
     */
    private fun updatePublishButton(hdTitle: String?) {
        btPublish.isEnabled = (
                industryList.isNotEmpty()
                        && safeProjectList.isNotEmpty()
                        && !hdTitle.isNullOrEmpty())
    }

    /**
     * The close listener does nothing, so this dialog only informs and changes no state.
     */
    private fun showMessageDialog(message: String) {
        ComNoTitleDialog(
            context, message, ComNoTitleDialog.OnCloseListener { dialog, confirm ->

            }
        )
            .setTitleCenter()
            .setNegativeButtonHint(true)
            .setPositiveButton(getString(R.string.i_know))
            .show()
    }

    /**
     * Only when the first callback value is true does the cash label show the third value and the
     * presenter keep the second as the price.
     */
    private fun showPriceDialog() {
        PriceDialog(
            context!!,
            presenter!!.price,
            { c, p, s ->
                if (c) {
                    rbCash.text = "现金(¥$s)"
                    presenter!!.price = p
                }
            }
        ).show()
    }

    private fun showPointsPopup() {
        // The last entry is the cancel choice, so the point values take indexes 0 to 5.
        val pointsList = arrayListOf("2积分", "5积分", "8积分", "10积分", "20积分", "50积分", "取消")
        PopMoreItem(
            context!!,
            pointsList,
            { position ->
                if (position == -1 || position == pointsList.size - 1) {

                } else {
                    rbIntegral.text = "积分(${pointsList[position]})"
                    // The position maps back to the number in the label, so position 3 shows
                    // "10积分" and stores 10.
                    presenter!!.priceUnitNum = (when (position) {
                        0 -> 2
                        1 -> 5
                        2 -> 8
                        3 -> 10
                        4 -> 20
                        5 -> 50
                        else -> 2
                    })
                }

            }
        ).showPopupWindow()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Batch mode has no title field, so it passes the changed text itself, which comes from one of
     * the selector views. Single mode always passes the title field's content, whichever view
     * changed.
     */
    override fun afterTextChanged(s: Editable?) {
        updatePublishButton(
            if (arguments!!.getBoolean(KEY_BATCH)) s?.toString() else icvCourseTitle.getContent()
        )
    }

}
