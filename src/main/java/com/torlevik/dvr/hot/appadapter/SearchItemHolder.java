/*
 * Caches a search result row's title, snippet and index views in its view tag.
 */
package com.torlevik.dvr.hot.appadapter;

import android.widget.TextView;

class SearchItemHolder {
    public TextView title;
    public TextView snippet;
    public TextView index;
}
