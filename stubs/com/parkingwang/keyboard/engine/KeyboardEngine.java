/* Stand-in for the vehicle plate keyboard's engine (com.parkingwang.keyboard, not served by Maven
 * Central): which keys the keyboard offers for a field of a Chinese plate (province, then the
 * issuing letter, then letters and digits; a normal plate may end in 学警港澳挂领), and whether it
 * shows the OK key. */
package com.parkingwang.keyboard.engine;

import java.util.ArrayList;
import java.util.List;

public class KeyboardEngine {

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final String SPECIAL_ENDS = "学警港澳挂领";

    private boolean mHideOKKey;

    public void setHideOKKey(boolean hideOKKey) {
        mHideOKKey = hideOKKey;
    }

    public boolean isHideOKKey() {
        return mHideOKKey;
    }

    /** The keys for field index of a plate of fieldCount characters (8 for new energy). */
    public List<String> getKeys(int index, int fieldCount) {
        String chars;
        if (index == 0) {
            chars = PROVINCES;
        } else if (index == 1) {
            chars = LETTERS;
        } else if (index == fieldCount - 1 && fieldCount == 7) {
            chars = DIGITS + LETTERS + SPECIAL_ENDS;
        } else {
            chars = DIGITS + LETTERS;
        }
        List<String> keys = new ArrayList<String>();
        for (int i = 0; i < chars.length(); i++) {
            keys.add(String.valueOf(chars.charAt(i)));
        }
        return keys;
    }
}
