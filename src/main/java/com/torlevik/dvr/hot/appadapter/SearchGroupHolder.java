/*
 * Caches a group header's count text and arrow image in its view tag.
 */
package com.torlevik.dvr.hot.appadapter;

import android.widget.ImageView;
import android.widget.TextView;

class SearchGroupHolder {
    public TextView txt;
    public ImageView img;
}
