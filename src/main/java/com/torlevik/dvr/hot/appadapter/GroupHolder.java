/*
 * Caches one group row's text view and image view for reuse.
 */
package com.torlevik.dvr.hot.appadapter;

import android.widget.ImageView;
import android.widget.TextView;

/**分组的持有类*/
class GroupHolder {
    public TextView txt;
    public ImageView img;
}
