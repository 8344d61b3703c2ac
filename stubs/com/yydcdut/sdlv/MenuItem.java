/* Stand-in for SlideAndDragListView's MenuItem (not served by Maven Central): one menu button.
 * Its direction says which side it sits on: DIRECTION_RIGHT (-1) buttons are uncovered by
 * sliding the row to the left, DIRECTION_LEFT (1) ones by sliding it to the right. */
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public class MenuItem {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    final int width;
    final Drawable background;
    final int direction;
    final Drawable icon;

    private MenuItem(Builder builder) {
        width = builder.width;
        background = builder.background;
        direction = builder.direction;
        icon = builder.icon;
    }

    public static class Builder {
        private int width;
        private Drawable background;
        private int direction = DIRECTION_LEFT;
        private Drawable icon;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public MenuItem build() {
            return new MenuItem(this);
        }
    }
}
