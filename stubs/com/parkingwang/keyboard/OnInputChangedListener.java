/* Stand-in for the vehicle plate keyboard's OnInputChangedListener (com.parkingwang.keyboard, not
 * served by Maven Central): hears each change of the typed plate number, and its completion. */
package com.parkingwang.keyboard;

public interface OnInputChangedListener {

    /** After each key; isCompleted when every field of the plate is filled. */
    void onChanged(String number, boolean isCompleted);

    /** When the plate is done: by filling its last field (isAutoCompleted) or by the OK key. */
    void onCompleted(String number, boolean isAutoCompleted);
}
