package com.lorvovo.hsehome.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvovo.hsehome.R

class MyInspectionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        // Attributes are read by their index in R.styleable.MyInspectionItemView
        attrs?.apply {
            val typedArray = context.obtainStyledAttributes(this, R.styleable.MyInspectionItemView)
            val title = typedArray.getString(R.styleable.MyInspectionItemView_mii_title)
            findViewById<TextView>(R.id.itemTvTitle).text = title
            val iconId = typedArray.getResourceId(R.styleable.MyInspectionItemView_mii_icon, R.drawable.icon_self_check)
            findViewById<ImageView>(R.id.itemIvIcon).setImageResource(iconId)
            typedArray.recycle()
        }
    }

    fun setUnReadMsg(count: Int) {
        if (count <= 0) {
            findViewById<TextView>(R.id.itemTvRed).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.itemTvRed).visibility = View.VISIBLE
            if (count > 99) {
                findViewById<TextView>(R.id.itemTvRed).text = "99+"
            } else {
                findViewById<TextView>(R.id.itemTvRed).text = count.toString()
            }
        }

    }

    open fun getLayoutId() = R.layout.item_inspection
}
