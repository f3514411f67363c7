/*
 * Feeds a ListView of employees that can be viewed but not selected: each row shows a name, a
 * department and position detail, and a letter header only above the first row whose alpha string
 * starts with the same character. The SectionIndexer methods derive a section from that first
 * character, and getView uses them to decide whether to show the header. Both selection widgets in
 * the shared row layout are hidden. The list is held by reference, and setItems swaps it and
 * redraws.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorvovo.hsehome.R;
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean;

import java.util.List;

/**
 * 不可选
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    /**
     * Must be non-null, since getCount reads its size. It should be sorted by alpha so that each
     * letter group is contiguous, because a header appears only above a group's first occurrence.
     */
    private List<EmployeeItemBean> items = null;

    public ContactListAdapter(Context context, List<EmployeeItemBean> list) {
        this.context = context;
        this.items = list;
    }

    public void setItems(List<EmployeeItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan that returns the first index whose alpha starts with the char code
        // section, or -1 if there is none; alphas A, A, B give 0 for 'A' and 2 for 'B'.
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getAlpha().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char value of the first alpha character, so "A" gives 65; an empty
        // alpha makes charAt throw.
        return items.get(position).getAlpha().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ContactViewHolder holder;
        EmployeeItemBean item = items.get(position);

        // Each view is inflated once and its children are cached in the holder tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            holder = new ContactViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
            holder.checkBox = v.findViewById(R.id.cbPeople);
            holder.multiCheckIcon = v.findViewById(R.id.cbPeopleMulti);

            holder.categoryText = v.findViewById(R.id.tv_catagory);
            holder.nameText = v.findViewById(R.id.tv_name);
            holder.detailText = v.findViewById(R.id.tv_detail);

            LinearLayout childLayout = v.findViewById(R.id.llChild);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ContactViewHolder) convertView.getTag();
        }

        int section = getSectionForPosition(position);
        // This is true only for the first row of a letter group, so alphas A, A, B show the header
        // on rows 0 and 2 and hide it on row 1. GONE is set explicitly because a recycled row may
        // still carry a visible header.
        if (position == getPositionForSection(section)) {
            holder.categoryText.setVisibility(View.VISIBLE);
            holder.categoryText.setText(item.getAlpha());
        } else {
            holder.categoryText.setVisibility(View.GONE);
        }

        holder.nameText.setText(items.get(position).getName());
        String departmentName = items.get(position).getDepartmentName();
        String positionName = items.get(position).getPositionName();
        String detail = null;
        // The detail is built from whichever of department and position are non-empty: both give
        // "dept,pos", one gives that value alone, and neither leaves detail null.
        if ((departmentName != null && !"".equals(departmentName)) && (positionName != null && !"".equals(positionName))) {
            detail = departmentName + "," + positionName;
        }
        if ((departmentName != null && !"".equals(departmentName)) && (positionName == null || "".equals(positionName))) {
            detail = departmentName;
        }
        if ((positionName != null && !"".equals(positionName)) && (departmentName == null || "".equals(departmentName))) {
            detail = positionName;
        }

        if (detail != null) {
            holder.detailText.setText(context.getString(R.string.parentheses_s, detail));
        } else {
            // The text is cleared explicitly so a recycled row does not keep an earlier employee's
            // detail.
            holder.detailText.setText("");
        }
        holder.checkBox.setVisibility(View.GONE);
        holder.multiCheckIcon.setVisibility(View.GONE);
        return v;
    }

    static final class ContactViewHolder {
        TextView categoryText;
        TextView nameText;
        TextView detailText;
        CheckBox checkBox;
        ImageView multiCheckIcon;
    }
}
