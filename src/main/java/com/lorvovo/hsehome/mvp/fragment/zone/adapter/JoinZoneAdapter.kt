/*
 * Binds joined-zone rows the same way as the followed list: a display layout, or an edit layout
 * whose checkbox marks a single chosen zone. The chosen id, seeded from the first bound default
 * row, can be read back through getDefaultZoneId.
 */
package com.lorvovo.hsehome.mvp.fragment.zone.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.zone.bean.JoinZoneItems

class JoinZoneAdapter(layoutResId: Int, data: MutableList<JoinZoneItems>) :
    BaseQuickAdapter<JoinZoneItems, BaseViewHolder>(layoutResId, data) {

    private var showCheck: Boolean = false
    private var selectedZoneId: String = ""

    override fun convert(helper: BaseViewHolder, item: JoinZoneItems) {

        // Taps on the checkbox arrive as child clicks through BaseQuickAdapter's listener, not as
        // row clicks.
        helper.addOnClickListener(R.id.cbAddZone)

        if(showCheck){
            helper.getView<CheckBox>(R.id.cbAddZone).visibility = View.VISIBLE
        }else{
            helper.getView<CheckBox>(R.id.cbAddZone).visibility = View.GONE
        }
        helper.setText(R.id.tvSubject, item.zoneName)



        // A default row outside edit mode shows tvChangeHome; other rows show ivCheck; edit mode
        // hides both. Values other than 1 count as non-default.
        if (item.isDefaultZone == 1) {

            if (showCheck) {
                helper.getView<TextView>(R.id.tvChangeHome).visibility =
                    View.GONE
                helper.getView<ImageView>(R.id.ivCheck).visibility =
                    View.GONE
            } else {
                helper.getView<TextView>(R.id.tvChangeHome).visibility =
                    View.VISIBLE
                helper.getView<ImageView>(R.id.ivCheck).visibility =
                    View.GONE

            }
            // The default zone is preselected when nothing was chosen yet
            if (selectedZoneId.isEmpty()) {
                selectedZoneId = item.zoneId
            }
        } else {
            if (showCheck) {
                helper.getView<TextView>(R.id.tvChangeHome).visibility = View.GONE
                helper.getView<ImageView>(R.id.ivCheck).visibility = View.GONE
            } else {
                helper.getView<TextView>(R.id.tvChangeHome).visibility = View.GONE
                helper.getView<ImageView>(R.id.ivCheck).visibility = View.VISIBLE

            }
        }
        // Compares every row against the one stored id, so selecting another zone needs a rebind
        // for the old row to uncheck.
        if (showCheck) {
            if (selectedZoneId == item.zoneId) {
                helper.setChecked(R.id.cbAddZone, true)
            } else {
                helper.setChecked(R.id.cbAddZone, false)
            }
        }

    }

    /**
     * Returns whatever is selected now, which is the default only until setSelectedZoneId replaces
     * it, and empty if neither happened.
     */
    fun getDefaultZoneId(): String {
        return selectedZoneId
    }

    fun setEditMode(show: Boolean) {
        showCheck = show
    }

    fun setSelectedZoneId(zoneId: String) {
        selectedZoneId = zoneId
    }

}
