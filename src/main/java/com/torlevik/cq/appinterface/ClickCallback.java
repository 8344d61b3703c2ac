/*
 * Delivers the position of a clicked item to the implementer.
 */
package com.torlevik.cq.appinterface;

public interface ClickCallback {
    void clickItem(int position);
}
