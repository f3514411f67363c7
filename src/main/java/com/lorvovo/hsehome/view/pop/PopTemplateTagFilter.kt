/*
 * Shows a tag filter popup that slides in from the right, lists mData in a TagFlowLayout and
 * reports one chosen tag through OnPopFilterSure. The constructor first pads the title below the
 * status bar and seeds the selection from mSelectPosition. It then binds the adapter and keeps
 * mSelectSet in step with the layout's select callback. Reset clears the selection. Sure dismisses
 * the popup, turns the set into a position and hands the listener that position and the tag's
 * uotId.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTagBean
import com.lorvovo.hsehome.toast.dpToPxInt
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import razerdp.basepopup.BasePopupWindow

/**
 * tag的筛选弹窗
 */

class PopTemplateTagFilter(
    val mContext: Context,
    private var mSelectPosition: Int,
    val mData: ArrayList<InspectionTagBean>,
    val listener: OnPopFilterSure
) : BasePopupWindow(mContext) {

    /**
     * Holds the positions of the selected tags. The layout's select listener replaces this set as
     * a whole, so reset and sure read the set the layout reported last.
     */
    private var mSelectSet = mutableSetOf<Int>()//选中的标签

    interface OnPopFilterSure {
        fun onSure(id: String?, selectPosition: Int)
    }

    init {
        //设置上距离
        val statusBarHeight = AppSettings.statusBarHeight
        (findViewById(R.id.tvTitle) as TextView).setPadding(0, statusBarHeight, 0, dpToPxInt(8f))

        // A position of -1 means nothing is preselected, so the set stays empty.
        mSelectSet.clear()
        if (mSelectPosition != -1) {
            mSelectSet.add(mSelectPosition)
        }
        val tfSort = findViewById(R.id.tfSort) as TagFlowLayout

        val sortAdapter = object : TagAdapter<InspectionTagBean>(mData) {
            override fun getCount(): Int {
                return mData.size
            }

            override fun getView(parent: FlowLayout?, position: Int, t: InspectionTagBean?): View {
                val tvTag = LayoutInflater.from(mContext)
                    .inflate(
                        R.layout.tag_text_pub_type,
                        tfSort,
                        false
                    ) as TextView
                // The view at position 0 is inflated but set to GONE, so the first entry of mData
                // stays out of sight.
                if (position == 0) {
                    tvTag.visibility = View.GONE
                }
                tvTag.text = t?.uotTag
                return tvTag
            }
        }

        tfSort.adapter = sortAdapter

        tfSort.setOnSelectListener { selectSet ->
            mSelectSet = selectSet
        }
        sortAdapter.setSelectedList(mSelectSet)

        //重置
        findViewById(R.id.reset).setOnClickListener {
            mSelectSet.clear()
            sortAdapter.setSelectedList(mSelectSet)
        }

        //确定
        findViewById(R.id.sure).setOnClickListener {
            dismiss()
            // An empty set gives -1 and a null id. Otherwise the first element of the set is used:
            // a set {3} sends mData[3].uotId with position 3.
            mSelectPosition = if (mSelectSet.isEmpty()) {
                -1
            } else {
                mSelectSet.first()
            }
            listener.onSure(
                if (mSelectPosition == -1) null else mData[mSelectPosition].uotId, mSelectPosition
            )
        }
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_template_tag)
    }

    override fun initAnimaView(): View {
        //获取外部布局
        return findViewById(R.id.popup_anima)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(this.context, R.anim.translate_from_right)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(this.context, R.anim.translate_to_right)
    }

    override fun getClickToDismissView(): View {
        //点击消失的控件
        return popupWindowView
    }
}
