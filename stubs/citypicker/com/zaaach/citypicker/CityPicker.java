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
import org.json.JSONTokener;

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
    private boolean animation = true;
    private LocatedCity locatedCity;
    private OnPickListener onPickListener;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    /**
     * The cities to list, as the server's JSON: an array of cities, or an object holding it under
     * "data". Each city has "name", "province" (its region id; "id" when absent) and "pinyin" (for
     * the index letter and the order). Text that does not parse leaves the list empty.
     */
    public CityPicker setAllCity(String json) {
        cities.clear();
        try {
            Object root = json == null ? null : new JSONTokener(json).nextValue();
            JSONArray array = root instanceof JSONArray ? (JSONArray) root
                    : root instanceof JSONObject ? ((JSONObject) root).optJSONArray("data") : null;
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null || item.optString("name").isEmpty()) {
                    continue;
                }
                String id = item.optString("id");
                cities.add(new City(item.optString("name"), item.optString("province", id),
                        item.optString("pinyin"), item.optString("code", id)));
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
     * Whether the picker slides in and out.
     */
    public CityPicker enableAnimation(boolean enable) {
        this.animation = enable;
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
        fragment.setup(cities, locatedCity, animation, onPickListener);
        fragment.show(fm, TAG);
    }
}
