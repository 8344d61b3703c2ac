/*
 * Parsed by fastjson from the retData of a mirror setting command; callers compare value with 0.
 */
package com.torlevik.dvr.hot.model;

/**
 * Reply of a mirror setting command; value 0 means done.
 */
public class IsRecordModel {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
