/*
 * Backs a multi-select employee list with the same letter headers and detail text as the plain
 * contact list, plus an icon per row for its check state. Tapping a row's child layout runs a
 * CheckClickListener bound to that position. It changes the check state of every item with the
 * same id, respects a maximum selection count, then notifies the optional listeners and redraws.
 * The check state lives in the EmployeeItemBean objects, so changes show in the list the caller
 * passed in. selectedCount comes from outside through setSelectedCount and is not changed here.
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

import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.lorvovo.hsehome.R;
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean;
import com.lorvovo.hsehome.util.ToastUtils;

import java.util.List;

/**
 * 可多选的联系人列表
 */
public class SelectableContactAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private final Integer excludedId;
    private List<EmployeeItemBean> items = null;

    private View.OnClickListener clickListener;
    private OnItemCheckedListener checkListener;
    /**
     * Zero or less means no limit; a positive value blocks new selections once selectedCount
     * reaches it.
     */
    private int maxSelectCount = -1;
    /**
     * Only setSelectedCount changes this, so the limit check in onClick uses the count the caller
     * last supplied. With maxSelectCount 3 and selectedCount 3, tapping an unchecked row shows a
     * toast instead of checking it.
     */
    private int selectedCount = 0;

    public void setCheckListener(OnItemCheckedListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setSelectedCount(Integer selectedCount) {
        this.selectedCount = selectedCount;
    }

    public SelectableContactAdapter(Context context, List<EmployeeItemBean> list, int maxSelectCount) {
        this.context = context;
        this.items = list;
        this.excludedId = 0;
        this.maxSelectCount = maxSelectCount;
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
        // The same first-character search as the header test in getView: it returns the first
        // index whose alpha starts with that char, or -1.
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
        // Returns the char code of the first alpha character; this throws on an empty alpha.
        return items.get(position).getAlpha().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        SelectableContactViewHolder holder;
        EmployeeItemBean item = items.get(position);
        if (convertView == null) {
            holder = new SelectableContactViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
            holder.checkBox = v.findViewById(R.id.cbPeople);
            holder.multiCheckIcon = v.findViewById(R.id.cbPeopleMulti);

            holder.titleText = v.findViewById(R.id.tv_catagory);
            holder.nameText = v.findViewById(R.id.tv_name);
            holder.detailText = v.findViewById(R.id.tv_detail);

            holder.childLayout = v.findViewById(R.id.llChild);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (SelectableContactViewHolder) convertView.getTag();
        }

        int section = getSectionForPosition(position);
        // The header shows only on the first row of each letter group and is hidden otherwise, so
        // recycled rows lose stale headers.
        if (position == getPositionForSection(section)) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(item.getAlpha());
        } else {
            holder.titleText.setVisibility(View.GONE);
        }

        holder.nameText.setText(items.get(position).getName());
        String departmentName = items.get(position).getDepartmentName();
        String positionName = items.get(position).getPositionName();
        String detail = null;
        // Both non-empty values give "dept,pos", one non-empty value stands alone, and neither
        // leaves detail null and the text empty.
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
            holder.detailText.setText("");
        }
        // The hidden checkbox still mirrors state 1, while the visible icon below covers all three
        // states.
        holder.checkBox.setChecked(items.get(position).isCheck() == 1);

        // -1默认选中 0不选中 1选中
        switch (items.get(position).isCheck()) {
            case -1:
                holder.multiCheckIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_people_multi_default_check));
                break;
            case 0:
                holder.multiCheckIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_people_multi_no_check));
                break;
            case 1:
                holder.multiCheckIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_people_multi_is_check));
                break;
            // Any other value leaves whatever drawable the recycled view already had.
            default:
                break;
        }

        // A new listener is attached on each bind, so its captured position always matches the row
        // currently shown.
        holder.childLayout.setOnClickListener(new CheckClickListener(position));
        holder.checkBox.setVisibility(View.GONE);
        holder.multiCheckIcon.setVisibility(View.VISIBLE);
        return v;
    }

    static final class SelectableContactViewHolder {
        TextView titleText;
        TextView nameText;
        TextView detailText;
        CheckBox checkBox;
        ImageView multiCheckIcon;
        LinearLayout childLayout;
    }

    class CheckClickListener implements View.OnClickListener {

        private final int position;

        CheckClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Ids are compared as strings, and every item with this id is updated, so duplicate
            // entries for one employee toggle together.
            String id = items.get(position).getId();

            for (EmployeeItemBean employeeItemBean : items) {
                if (employeeItemBean.getId().equals(id)) {
                    if (!excludedId.equals(0) && Integer.valueOf(employeeItemBean.getId()).equals(excludedId)) {
                        Logger.e("禁止选中的ID");
                    }
                    // An item in state -1 is never toggled here; it is only logged and stays in
                    // that state.
                    if (employeeItemBean.isCheck() == -1) {
                        Logger.e("默认选中的item：根据isCheck=-1判断");
                    } else if (employeeItemBean.isCheck() == 1) {
                        employeeItemBean.setCheck(0);
                    } else {
                        // Unchecking is always allowed. Checking is refused with a toast only when
                        // a positive limit has been reached.
                        if (maxSelectCount > 0 && maxSelectCount <= selectedCount) {
                            ToastUtils.showLong(context.getString(R.string.you_can_select_limit_person, maxSelectCount));
                        } else {
                            employeeItemBean.setCheck(1);
                        }
                    }
                }
            }

            // The listeners run after the state change, so onItemChecked receives the bean already
            // in its new state.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            if (checkListener != null) {
                checkListener.onItemChecked(items.get(position));
            }
            // Every row is redrawn so the icons reflect the new states.
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the backing list by reference; later taps change the beans of the new list.
     */
    public void setItems(List<EmployeeItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnItemCheckedListener {
        /**
         * 子项被点击
         *
         * @param bean 实体
         */
        void onItemChecked(EmployeeItemBean bean);
    }

}
