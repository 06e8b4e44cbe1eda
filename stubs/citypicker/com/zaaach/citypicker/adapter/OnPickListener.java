// Stand-in for CityPicker's adapter.OnPickListener (com.zaaach.citypicker), which no registry serves.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

/**
 * Told what the user did in the city picker.
 */
public interface OnPickListener {

    /**
     * @param position the row picked (0 is the located city, the list follows)
     */
    void onPick(int position, City data);

    /**
     * The user asked to locate again (the picker had no located city to show).
     */
    void onLocate();

    void onCancel();
}
