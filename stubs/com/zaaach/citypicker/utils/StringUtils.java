/* Stand-in for CityPicker's StringUtils (not served by Maven Central): turns a located city into
 * the form the city picker lists. */
package com.zaaach.citypicker.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * The city's name without its 市 suffix (深圳市 gives 深圳); when the location has no city,
     * as for county-level cities directly under a province, the district's name is used instead.
     */
    public static String extractLocation(String city, String district) {
        String name = TextUtils.isEmpty(city) ? district : city;
        if (name == null) {
            return "";
        }
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
