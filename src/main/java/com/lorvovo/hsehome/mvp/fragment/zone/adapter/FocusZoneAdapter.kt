/*
 * Binds followed-zone rows, switching each between a display layout and an edit layout with a
 * checkbox. Every bind reads two shared fields, the edit flag and one selected zone id, so at most
 * one row is checked: the one whose id matches.
 */
package com.lorvovo.hsehome.mvp.fragment.zone.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.zone.bean.FocusZoneItems

class FocusZoneAdapter(layoutResId: Int, data: MutableList<FocusZoneItems>) :
    BaseQuickAdapter<FocusZoneItems, BaseViewHolder>(layoutResId, data) {

    /**
     * Read on each bind; changing it affects only rows bound afterwards, as nothing here refreshes
     * the list.
     */
    private var showCheck: Boolean = false
    private var selectedZoneId: String = ""

    override fun convert(helper: BaseViewHolder, item: FocusZoneItems) {
        // Registers the checkbox as a child click, so taps reach the adapter's item-child click
        // listener rather than the row click.
        helper.addOnClickListener(R.id.cbFollowZone)
        if (showCheck) {
            helper.getView<CheckBox>(R.id.cbFollowZone).visibility = View.VISIBLE
        } else {
            helper.getView<CheckBox>(R.id.cbFollowZone).visibility = View.GONE
        }
        helper.setText(R.id.tvSubject, item.zoneName)

        // Only 1 marks a default. Outside edit mode a default row shows tvChangeHome and others
        // show ivCheck; edit mode hides both.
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
                helper.getView<TextView>(R.id.tvChangeHome).visibility =
                    View.GONE
                helper.getView<ImageView>(R.id.ivCheck).visibility =
                    View.GONE
            } else {
                helper.getView<TextView>(R.id.tvChangeHome).visibility =
                    View.GONE
                helper.getView<ImageView>(R.id.ivCheck).visibility =
                    View.VISIBLE
            }

        }

        // Checked state is only set in edit mode, where the checkbox is visible.
        if(showCheck){
            if(selectedZoneId == item.zoneId){
                helper.setChecked(R.id.cbFollowZone, true)
            }else{
                helper.setChecked(R.id.cbFollowZone, false)
            }
        }
    }

    fun setEditMode(show: Boolean) {
        showCheck = show
    }

    /**
     * A non-empty id here stops the default row from replacing it.
     */
    fun setSelectedZoneId(zoneId: String) {
        selectedZoneId = zoneId
    }

}
