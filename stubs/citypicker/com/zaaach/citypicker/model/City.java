// Stand-in for CityPicker's model.City (com.zaaach.citypicker), which no registry serves.
package com.zaaach.citypicker.model;

import java.util.Locale;

/**
 * A city of the picker. Its province field holds what the city list gives as the city's region id.
 */
public class City {
    private final String name;
    private final String province;
    private final String pinyin;

    public City(String name, String province, String pinyin) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * The index letter: the pinyin's first letter in upper case, "#" when there is none.
     */
    public String getSection() {
        if (pinyin == null || pinyin.isEmpty() || !Character.isLetter(pinyin.charAt(0))) {
            return "#";
        }
        return pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
    }
}
