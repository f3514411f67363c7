/*
 * Shows a two-column popup for picking a department: the left list holds the top-level items
 * passed in, and the right list holds the children of whichever left item is checked. Selection
 * lives in each item's isCheck flag, mirrored by the selectOne and selectTwo fields that the
 * listener receives. Clicking a left item fills the right list from its childDepartments. For a
 * company with no children yet, it instead fetches them through requestSublist and caches them on
 * the item. Clicking a right item, or a left item named "全部" or "未分配人员", reports both selections
 * to the listener and dismisses the popup.
 */
package com.lorvovo.hsehome.view.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.toast.showToast
import razerdp.basepopup.BasePopupWindow

/**
 * The items in initDate are changed in place: their isCheck flags and, after a fetch, their
 * childDepartments, so the caller's objects carry the selection afterwards.
 */
class PopSecondaryBigList(context: Context, initDate: List<DepartmentItemBean>, val popListener: OnPopConfirmClickListener) : BasePopupWindow(context) {

    /**
     * Empty beans until the user picks something; the listener can receive selectTwo still empty
     * when a left item confirms directly.
     */
    private var selectOne = DepartmentItemBean()
    private var selectTwo = DepartmentItemBean()
    /**
     * Backing list of the right column, replaced whenever the checked left item changes.
     */
    private var twoData = ArrayList<DepartmentItemBean>()
    val twoAdapter: SelectListTwoAdapter
    /**
     * Assigned only at the end of init; requestSublist and setSelectedFirst read it through this
     * field.
     */
    private var oneAdapter: SelectListAdapter? = null

    init {
        val twoListview: RecyclerView = findViewById(R.id.rvTwo) as RecyclerView
        val selectListAdapter = SelectListTwoAdapter(
                R.layout.item_pop_secondary_two, twoData)
        twoListview.layoutManager = LinearLayoutManager(context)
        selectListAdapter.bindToRecyclerView(twoListview)
        selectListAdapter
                .setOnItemClickListener { _, _, position ->
                    for (bean in selectListAdapter.data) {
                        bean.isCheck = false
                    }
                    for (bean in initDate) {
                        for (secBean in bean.childDepartments) {
                            secBean.isCheck = false
                        }
                    }
                    selectListAdapter.data[position].isCheck = true
                    this.selectTwo = selectListAdapter.data[position]
                    selectListAdapter.notifyDataSetChanged()
                    // Confirms with the current left item and the clicked child, then closes the
                    // popup.
                    popListener.onClick(selectOne, selectTwo)
                    dismiss()
                }
        twoAdapter = selectListAdapter

        val belongListview: RecyclerView = findViewById(R.id.rvOne) as RecyclerView

        val selectBelongListAdapter = SelectListAdapter(R.layout.item_pop_secondary, initDate)
        belongListview.layoutManager = LinearLayoutManager(context)
        selectBelongListAdapter.bindToRecyclerView(belongListview)
        selectBelongListAdapter
                .setOnItemClickListener { _, _, position ->
                    for (bean in initDate) {
                        bean.isCheck = false
                    }
                    val departmentItemBean = initDate[position]
                    departmentItemBean.isCheck = true
                    selectOne = departmentItemBean
                    selectBelongListAdapter.notifyDataSetChanged()
                    // A company whose children were never loaded gets an empty right list at once,
                    // filled later by the network reply; once loaded, the cached list is non-empty
                    // and takes the else branch on later clicks.
                    if (departmentItemBean.childDepartments.isEmpty() && departmentItemBean.isCompany) {
                        twoData = ArrayList()
                        twoAdapter.setNewData(twoData)
                        requestSublist(position, departmentItemBean.id)
                    } else {
                        // The right adapter shares the parent's own childDepartments list, so
                        // isCheck changes on its rows persist on the parent.
                        twoData = departmentItemBean.childDepartments
                        twoAdapter.setNewData(twoData)
                        twoAdapter.notifyDataSetChanged()

                        // These two names act as final choices on the left side: all child checks
                        // are cleared and the listener is called with whatever selectTwo currently
                        // holds.
                        if (departmentItemBean.name == "全部" || departmentItemBean.name == "未分配人员") {
                            for (firstBean in initDate) {
                                for (secBean in firstBean.childDepartments) {
                                    secBean.isCheck = false
                                }
                            }
                            popListener.onClick(selectOne, selectTwo)
                            dismiss()
                        }
                    }

                }

        // Restores a preselection passed in by the caller; if several items are checked, the last
        // one wins.
        for (i in initDate.indices) {
            if (initDate[i].isCheck) {
                selectListAdapter.setNewData(initDate[i].childDepartments)
                selectListAdapter.notifyDataSetChanged()
                selectOne = initDate[i]
            }
        }
        oneAdapter = selectBelongListAdapter
    }


    private fun requestSublist(position: Int, structureId: String) {
        RetrofitApis.departmentList(structureId, object : MyObserver<BaseResult<BaseResultItems<List<DepartmentItemBean>>>>(context) {
            @SuppressLint("NotifyDataSetChanged")
            override fun next(result: BaseResult<BaseResultItems<List<DepartmentItemBean>>>) {
                // On a zero code the reply is turned into a child list; any other code only shows
                // the server message.
                if (result.codeIsZero()) {
                    val items: List<DepartmentItemBean> = result.data.items
                    val tempDepartment = ArrayList<DepartmentItemBean>(items.size)
                    // Only id and name are copied from each returned item into fresh beans.
                    items.forEach { fbean: DepartmentItemBean ->
                        tempDepartment.add(DepartmentItemBean(fbean.id, name = fbean.name))
                    }
                    // The list is framed by two entries that both carry the parent's id. For
                    // example, 3 returned departments give 5 rows: "全部" at index 0, the three
                    // departments, then "未分配人员" with type 2.
                    tempDepartment.add(0, DepartmentItemBean(structureId, name = "全部"))
                    tempDepartment.add(DepartmentItemBean(structureId, name = "未分配人员", type = 2))
                    // Caches the children on the parent, so clicking it again uses this list
                    // instead of another request.
                    oneAdapter!!.data[position].childDepartments = tempDepartment
                    // The reply may arrive after the user has checked a different parent; the
                    // identity check refreshes the right column only if the same item is still
                    // selected.
                    if (selectOne === oneAdapter!!.data[position]) {
                        twoData = tempDepartment
                        twoAdapter.setNewData(twoData)
                        twoAdapter.notifyDataSetChanged()
                    }
                } else {
                    showToast(result.message)
                }
            }

            // Failures are only logged, leaving the right column empty for this parent until it is
            // clicked again.
            override fun error(e: Throwable) {
                Logger.e(e.message)
            }
        })
    }

    /**
     * The whole popup view is handed to the library as the click-to-dismiss view.
     */
    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_secondary_big_selector)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedFirst() {
        // Checks the first left item and its first child; the first left item must already have at
        // least one child, since index 0 of its list is set directly.
        if (oneAdapter != null && !oneAdapter!!.data.isNullOrEmpty()) {
            //选中全部
            oneAdapter!!.data[0].isCheck = true
            selectOne = oneAdapter!!.data[0]
            oneAdapter!!.notifyDataSetChanged()
            twoData = oneAdapter!!.data[0].childDepartments
            twoData[0].isCheck = true
            twoAdapter.setNewData(twoData)
            twoAdapter.notifyDataSetChanged()
        }
    }

    override fun initShowAnimation(): Animation {
        // The view is looked up only to log its height.
        val  anima = findViewById(R.id.popup_anima)
        Logger.d("initShowAnimation  ${anima.height}")
        // Keeps width fixed and grows height from 0 to 1 around the top edge, so the panel unfolds
        // downward over 300 ms with an overshoot.
        return getScaleAnimation(1.0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f).apply {
            duration = 300
            interpolator = OvershootInterpolator(2f)
        }
    }

    /**
     * Mirror of the show animation: height shrinks from 1 to 0 toward the top edge.
     */
    override fun initExitAnimation(): Animation {
        return getScaleAnimation(1.0f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f).apply {
            duration = 300
            interpolator = OvershootInterpolator(-2f)
        }
    }

    /**
     * Called once per confirmation, just before the popup dismisses.
     */
    interface OnPopConfirmClickListener {
        fun onClick(selectOne: DepartmentItemBean, selectTwo: DepartmentItemBean)
    }

    class SelectListAdapter(val layoutResId: Int, data: List<DepartmentItemBean>) :
            BaseQuickAdapter<DepartmentItemBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: DepartmentItemBean) {
            // Rows are bound only for item_pop_secondary; a checked row gets green text on a light
            // grey background.
            if (layoutResId == R.layout.item_pop_secondary) {
                helper.setText(R.id.tvOne, item.name)
                val textView = helper.getView<TextView>(R.id.tvOne)
                if (item.isCheck) {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.standard_background_green))
                    textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_F5F5F5))
                } else {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_262626))
                    textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_white))
                }
            }
        }
    }

    class SelectListTwoAdapter(val layoutResId: Int, data: List<DepartmentItemBean>) :
            BaseQuickAdapter<DepartmentItemBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: DepartmentItemBean) {
            // Binds only item_pop_secondary_two rows; checked rows change text colour only, with
            // no background change.
            if (layoutResId == R.layout.item_pop_secondary_two) {
                helper.setText(R.id.tvTwo, item.name)
                val textView = helper.getView<TextView>(R.id.tvTwo)
                if (item.isCheck) {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.standard_background_green))
                } else {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_262626))
                }
            }
        }
    }
}
