/*
 * Reads and switches the app's display language. changeAppLanguage updates the default Locale and
 * both the activity's and the application's resources. It can also store the language and country
 * in a private preferences file, which getAppLocale reads first. With no stored language,
 * getAppLocale returns the locale of the current configuration.
 */
package zuo.biao.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**通用工具类
 */
public class Utils {

    private static final String SP_LANGUAGE = "app_language";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    /**获取应用的语言，如 zh、en
     */
    public static String getAppLanguage(Activity activity) {
        return getAppLocale(activity).getLanguage();
    }

    /**获取应用的Locale：保存过的优先，否则为当前配置的Locale
     */
    public static Locale getAppLocale(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(SP_LANGUAGE, Context.MODE_PRIVATE);
        String language = sp.getString(KEY_LANGUAGE, null);
        if (language != null) {
            // A stored language with no stored country gives a Locale with an empty country.
            return new Locale(language, sp.getString(KEY_COUNTRY, ""));
        }
        return activity.getResources().getConfiguration().locale;
    }

    /**切换应用的语言，之后的界面用新的语言显示
     * @param activity
     * @param locale 新的语言
     * @param persist 是否保存，保存后getAppLocale返回它
     */
    public static void changeAppLanguage(Activity activity, Locale locale, boolean persist) {
        Locale.setDefault(locale);
        updateLocale(activity.getResources(), locale);
        // Strings read through the application context use its own Resources, so those are updated
        // as well.
        updateLocale(activity.getApplicationContext().getResources(), locale);
        if (persist) {
            activity.getSharedPreferences(SP_LANGUAGE, Context.MODE_PRIVATE).edit()
                    .putString(KEY_LANGUAGE, locale.getLanguage())
                    .putString(KEY_COUNTRY, locale.getCountry())
                    .apply();
        }
    }

    private static void updateLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        // The configuration object is changed in place and passed back through
        // updateConfiguration, so later resource lookups use the new locale.
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
