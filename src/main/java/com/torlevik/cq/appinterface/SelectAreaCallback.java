package com.torlevik.cq.appinterface;

/**
 * Province and city are reported by separate calls, as plain strings.
 */
public interface SelectAreaCallback {
    /**
     * @param province 选中的省
     */
    void selectProvince(String province);

    /**
     * @param city 选中的城市
     */
    void selectCity(String city);

}
