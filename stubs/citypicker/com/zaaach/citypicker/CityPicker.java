// Stand-in for CityPicker's CityPicker builder (com.zaaach.citypicker, in the fork the app uses, with setAllCity), which no registry serves.
package com.zaaach.citypicker;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sets up the city picker and shows it over the activity.
 */
public class CityPicker {
    private static final String TAG = "CityPicker";

    private final FragmentActivity activity;
    private final List<City> cities = new ArrayList<>();
    private LocatedCity locatedCity;
    private OnPickListener onPickListener;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    /**
     * The cities to list, as the server's answer: an object holding them under "data". Each city
     * has "name", "province" (its region id) and "pinyin" (for the index letter and the order).
     * Text that does not parse leaves the list empty.
     */
    public CityPicker setAllCity(String json) {
        cities.clear();
        try {
            JSONArray array = new JSONObject(json).optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null || item.optString("name").isEmpty()) {
                    continue;
                }
                cities.add(new City(item.optString("name"), item.optString("province"), item.optString("pinyin")));
            }
        } catch (JSONException e) {
            Log.w(TAG, "city list is not JSON", e);
        }
        // 按首字母排序，没有拼音的排在最后
        Collections.sort(cities, (a, b) -> {
            String sa = a.getSection(), sb = b.getSection();
            if (!sa.equals(sb)) {
                return "#".equals(sa) ? 1 : "#".equals(sb) ? -1 : sa.compareTo(sb);
            }
            return a.getPinyin().compareToIgnoreCase(b.getPinyin());
        });
        return this;
    }

    /**
     * The app turns the animation off: the picker shows and goes without one.
     */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity locatedCity) {
        this.locatedCity = locatedCity;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
        return this;
    }

    public void show() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag(TAG);
        if (old != null) {
            fm.beginTransaction().remove(old).commitNow();
        }
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        fragment.setup(cities, locatedCity, onPickListener);
        fragment.show(fm, TAG);
    }
}
