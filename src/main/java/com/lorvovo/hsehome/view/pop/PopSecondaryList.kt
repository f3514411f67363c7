/*
 * Shows a popup for picking a department and then one of its child departments from two linked
 * lists of DepartmentItemBean. A tap in the first list checks that entry, forgets any child pick,
 * and loads its childDepartments into the second list. A tap in the second list checks one child,
 * and submit passes both picks to OnPopConfirmClickListener before dismissing. The isCheck flags
 * that drive row colours are set on the beans the caller passed in. The trailing loop in init
 * reads those same flags to start the popup with an earlier choice already shown.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean

import razerdp.basepopup.BasePopupWindow

class PopSecondaryList(
    context: Context,
    data: MutableList<DepartmentItemBean>,
    val popListener: OnPopConfirmClickListener
) : BasePopupWindow(context) {

    /**
     * Both start as empty beans, so submitting with nothing picked or preselected hands the
     * listener empty beans rather than null.
     */
    var selectOne = DepartmentItemBean()
    /**
     * Holds the child pick; it changes only on a second-list tap, on a new first-list pick, or
     * during the initial restore.
     */
    private var selectTwo = DepartmentItemBean()

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_secondary_selector)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom);
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom);
    }

    /**
     * The root popup view is returned as the area that BasePopupWindow dismisses on tap.
     */
    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    init {

        // Empty at first, so the child list stays blank until a department is chosen or restored.
        var dataTwo = ArrayList<DepartmentItemBean>()

        findViewById(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById(R.id.tvSubmit).setOnClickListener {
            // Either argument can be an empty DepartmentItemBean if that level was never picked.
            popListener.onClick(selectOne, selectTwo)
            dismiss()
        }

        // Created ahead of the first list's handler and the restore loop, since both call
        // setNewData on it.
        var recyclerAdapterTwo =
            SelectListTwoAdapter(
                R.layout.item_pop_secondary_two,
                dataTwo
            )
        (findViewById(R.id.rvTwo) as RecyclerView).run {
            val layoutManager = LinearLayoutManager(context)
            this.layoutManager = layoutManager
            recyclerAdapterTwo.bindToRecyclerView(this)
            // Unchecks every child row now shown, then checks the tapped one, so only one child in
            // the visible list carries the flag.
            recyclerAdapterTwo.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    recyclerAdapterTwo.data.forEach {
                        it.isCheck = false
                    }
                    recyclerAdapterTwo.data[position].isCheck = true
                    selectTwo = recyclerAdapterTwo.data[position]
                    recyclerAdapterTwo.notifyDataSetChanged()
                }
        }

        var recyclerAdapter =
            SelectListAdapter(
                R.layout.item_pop_secondary, data
            )
        (findViewById(R.id.rvOne) as RecyclerView).run {
            val layoutManager = LinearLayoutManager(context)
            this.layoutManager = layoutManager
            recyclerAdapter.bindToRecyclerView(this)
            recyclerAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    data.forEach {
                        it.isCheck = false
                        it.childDepartments.forEach {
                            it.isCheck = false
                        }
                    }
                    data[position].isCheck = true
                    selectOne = data[position]
                    // Dropped here because the old child belongs to the previously picked
                    // department.
                    selectTwo = DepartmentItemBean()
                    recyclerAdapter.notifyDataSetChanged()

                    dataTwo = data[position].childDepartments
                    // The new department's children were all just unchecked, so the second list
                    // opens with nothing chosen.
                    recyclerAdapterTwo.setNewData(dataTwo)
                    recyclerAdapterTwo.notifyDataSetChanged()
                }
        }

        // Takes the preselection from isCheck flags. A later flagged department replaces an
        // earlier one, and selectTwo becomes the last checked child. For example, children p
        // checked, q unchecked and r checked give r, and with none checked it falls back to an
        // empty bean.
        data.forEachIndexed { index,it ->
            if (it.isCheck) {
                selectOne = it
                selectTwo = it.childDepartments.lastOrNull { child -> child.isCheck } ?: DepartmentItemBean()
                recyclerAdapterTwo.setNewData(data[index].childDepartments)
                recyclerAdapterTwo.notifyDataSetChanged()
            }
        }


    }

    interface OnPopConfirmClickListener {
        fun onClick(selectOne: DepartmentItemBean, selectTwo: DepartmentItemBean)
    }

    class SelectListAdapter(
        val layoutResId: Int,
        data: MutableList<DepartmentItemBean>
    ) :
        BaseQuickAdapter<DepartmentItemBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(
            helper: BaseViewHolder,
            item: DepartmentItemBean
        ) {
            // The layout passed in at construction is always this one here, so styling runs for
            // every row.
            if (layoutResId == R.layout.item_pop_secondary) {
                helper.setText(R.id.tvOne, item.name)

                // Colours are reset in both branches because a recycled row view may still carry
                // the colours of the item it showed before.
                val view = helper.getView<TextView>(R.id.tvOne)
                //选中颜色
                if (item.isCheck) {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.blue_4A90E2))
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_F5F5F5))
                } else {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.black_262626))
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_white))
                }
            }
        }
    }

    class SelectListTwoAdapter(
        val layoutResId: Int,
        data: MutableList<DepartmentItemBean>
    ) :
        BaseQuickAdapter<DepartmentItemBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(
            helper: BaseViewHolder,
            item: DepartmentItemBean
        ) {

            if (layoutResId == R.layout.item_pop_secondary_two) {
                helper.setText(R.id.tvTwo, item.name)


                // Only the text colour marks a checked child; the background is left as the layout
                // sets it.
                val view = helper.getView<TextView>(R.id.tvTwo)
                //选中颜色
                if (item.isCheck) {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.blue_4A90E2))
                } else {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.black_262626))
                }
            }
        }
    }
}
