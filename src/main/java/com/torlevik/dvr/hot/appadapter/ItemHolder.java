/*
 * Caches a child row's three text views, send button and dismiss button, so binding skips repeated
 * lookups.
 */
package com.torlevik.dvr.hot.appadapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**子元素的持有类*/
 class ItemHolder {
    public TextView title, snippet, upTime;
    public Button sendLocationBtn ;
    public ImageButton dismiss ;

}
