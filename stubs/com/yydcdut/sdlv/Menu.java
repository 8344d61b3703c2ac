/* Stand-in for SlideAndDragListView's Menu (com.yydcdut.sdlv, not served by Maven Central): the
 * buttons a row shows when slid open, and whether rows slide open at all. */
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

public class Menu {

    /** Answers of OnMenuItemClickListener: leave the row open, slide it back, or delete it. */
    public static final int ITEM_NOTHING = 0;
    public static final int ITEM_SCROLL_BACK = 1;
    public static final int ITEM_DELETE = 2;

    private final boolean mSlidable;
    private final List<MenuItem> mItems = new ArrayList<MenuItem>();

    public Menu(boolean slidable) {
        mSlidable = slidable;
    }

    public void addItem(MenuItem item) {
        mItems.add(item);
    }

    boolean isSlidable() {
        return mSlidable;
    }

    /** The buttons on one side: MenuItem.DIRECTION_LEFT or DIRECTION_RIGHT. */
    List<MenuItem> getItems(int direction) {
        List<MenuItem> items = new ArrayList<MenuItem>();
        for (MenuItem item : mItems) {
            if (item.direction == direction) {
                items.add(item);
            }
        }
        return items;
    }
}
