// Part of the stand-in for CityPicker (com.zaaach.citypicker): the picker screen itself.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen list: the located city on top, then the cities under their index letters. A tap
 * picks the row and closes; 取消 or Back cancels.
 */
public class CityPickerDialogFragment extends DialogFragment {
    private final List<City> cities = new ArrayList<>();
    private LocatedCity locatedCity;
    private OnPickListener listener;

    void setup(List<City> cities, LocatedCity locatedCity, OnPickListener listener) {
        this.cities.addAll(cities);
        this.locatedCity = locatedCity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The screen here is only a title bar and one plain list, unlike the library's picker,
        // which also has a search box, a row of hot cities and a letter index bar down the side.
        Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Light_NoTitleBar);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(requireContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = text("选择城市", 18, Color.BLACK);
        bar.addView(title, new LinearLayout.LayoutParams(0, dp(48), 1));
        TextView cancel = text("取消", 16, Color.DKGRAY);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(bar);

        ListView list = new ListView(requireContext());
        list.setAdapter(new CitiesAdapter());
        list.setOnItemClickListener(this::onRowClick);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(root);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Window animations are always off in this stub, whatever enableAnimation was given;
            // the library's picker applies an animation style when animation is enabled.
            window.setWindowAnimations(0);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onRowClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener == null) {
            return;
        }
        if (position == 0 && locatedCity == null) {
            // 没有定位城市时，第一行是“重新定位”
            listener.onLocate();
            return;
        }
        dismiss();
        listener.onPick(position, position == 0 ? locatedCity : cities.get(position - 1));
    }

    private TextView text(String s, int sp, int color) {
        TextView tv = new TextView(requireContext());
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(dp(16), 0, dp(16), 0);
        return tv;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Row 0 is the located city; row i + 1 is city i, with its index letter above it when the
     * letter changes.
     */
    private class CitiesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? locatedCity : cities.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                TextView header = text("", 13, Color.GRAY);
                header.setBackgroundColor(0xFFEEEEEE);
                row.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(28)));
                row.addView(text("", 16, Color.BLACK), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            }
            TextView header = (TextView) row.getChildAt(0);
            TextView name = (TextView) row.getChildAt(1);
            String section;
            if (position == 0) {
                section = "当前定位";
                name.setText(locatedCity != null ? locatedCity.getName() : "重新定位");
            } else {
                City city = cities.get(position - 1);
                section = city.getSection();
                name.setText(city.getName());
            }
            boolean first = position <= 1 || !section.equals(cities.get(position - 2).getSection());
            header.setText(section);
            header.setVisibility(first ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
