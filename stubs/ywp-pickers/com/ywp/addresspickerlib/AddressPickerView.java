// Stand-in for the ywp address picker (com.ywp.addresspickerlib, JitPack, not looked up) AddressPickerView: pick a province,
// then one of its cities, then one of its districts, from the address table in the app's assets (address.json, a YwpAddressBean);
// the sure button hands the three names and the district id to the listener.
package com.ywp.addresspickerlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AddressPickerView extends LinearLayout {
    private YwpAddressBean data = new YwpAddressBean();
    private final TextView[] tabs = new TextView[3];
    private final YwpAddressBean.AddressItemBean[] chosen = new YwpAddressBean.AddressItemBean[3];
    private final List<YwpAddressBean.AddressItemBean> shown = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private int level;
    private OnAddressPickerSureListener listener;

    public AddressPickerView(Context context) {
        this(context, null);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        try (Reader reader = new InputStreamReader(context.getAssets().open("address.json"), StandardCharsets.UTF_8)) {
            YwpAddressBean bean = new Gson().fromJson(reader, YwpAddressBean.class);
            if (bean != null) data = bean;
        } catch (Exception e) {
            // no address table in the assets: the lists stay empty
        }
        LinearLayout tabRow = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int tabLevel = i;
            tabs[i] = new TextView(context);
            tabs[i].setPadding(24, 24, 24, 24);
            tabs[i].setTextColor(Color.DKGRAY);
            tabs[i].setOnClickListener(v -> {
                if (tabLevel == 0 || chosen[tabLevel - 1] != null) showLevel(tabLevel);
            });
            tabRow.addView(tabs[i]);
        }
        TextView sure = new TextView(context);
        sure.setText("确定");
        sure.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
        sure.setGravity(Gravity.END);
        sure.setPadding(24, 24, 24, 24);
        sure.setOnClickListener(v -> {
            if (listener != null && chosen[2] != null) {
                listener.onSureClick(chosen[0].n, chosen[1].n, chosen[2].n, chosen[2].i);
            }
        });
        tabRow.addView(sure, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(tabRow);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(shown.get(position)));
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        showLevel(0);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.listener = listener;
    }

    private void choose(YwpAddressBean.AddressItemBean item) {
        chosen[level] = item;
        for (int i = level + 1; i < 3; i++) chosen[i] = null;
        if (level < 2) showLevel(level + 1);
        else showLevel(2);
    }

    private void showLevel(int newLevel) {
        level = newLevel;
        List<YwpAddressBean.AddressItemBean> all = newLevel == 0 ? data.province : newLevel == 1 ? data.city : data.district;
        String parent = newLevel == 0 ? null : chosen[newLevel - 1].i;
        shown.clear();
        List<String> names = new ArrayList<>();
        if (all != null) {
            for (YwpAddressBean.AddressItemBean item : all) {
                if (parent == null || parent.equals(item.p)) {
                    shown.add(item);
                    names.add(item.n);
                }
            }
        }
        adapter.clear();
        adapter.addAll(names);
        for (int i = 0; i < 3; i++) {
            tabs[i].setText(chosen[i] != null ? chosen[i].n : i == newLevel ? "请选择" : "");
            tabs[i].setTextColor(i == newLevel ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
        }
    }

    public interface OnAddressPickerSureListener {
        void onSureClick(String province, String city, String district, String districtCode);
    }
}
