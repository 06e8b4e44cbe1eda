// Stand-in for CityPicker's model.LocatedCity (com.zaaach.citypicker), which no registry serves.
package com.zaaach.citypicker.model;

/**
 * The city the user is in, shown at the top of the picker. Nothing reads its code.
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "");
    }
}
