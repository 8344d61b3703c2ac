/* Stand-in for GalleryFinal's ThemeConfig (not served by Maven Central): the colours of the
 * picker's title bar. */
package cn.finalteam.galleryfinal;

import android.graphics.Color;

public class ThemeConfig {

    public static final ThemeConfig CYAN = new ThemeConfig(0xFF00BCD4, Color.WHITE);

    private final int titleBarBgColor;
    private final int titleBarTextColor;

    private ThemeConfig(int titleBarBgColor, int titleBarTextColor) {
        this.titleBarBgColor = titleBarBgColor;
        this.titleBarTextColor = titleBarTextColor;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getTitleBarTextColor() {
        return titleBarTextColor;
    }
}
