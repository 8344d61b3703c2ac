/*
 * Static helpers that find the Activity behind a Context and then change its window: the
 * fullscreen flag, the system UI visibility and the requested orientation. Each action first calls
 * scanForActivity and does nothing when no Activity is found. hideSystemUI and showSystemUI share
 * the static SYSTEM_UI field, so showSystemUI restores whatever the most recent hideSystemUI
 * saved.
 */
package com.torlevik.business.car.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 处理UI操作方面的函数，主要为静态函数
 */

public class UiActUtils {
  /**
   * 通过给定的上下文,到Activity上下文
   */
  public static Activity scanForActivity(Context cont) {
    // Unwraps ContextWrapper base contexts recursively until it reaches an Activity. A context
    // that is neither an Activity nor a ContextWrapper ends the search with null.
    if (cont == null)
      return null;
    else if (cont instanceof Activity)
      return (Activity) cont;
    else if (cont instanceof ContextWrapper)
      return scanForActivity(((ContextWrapper) cont).getBaseContext());
    return null;
  }

  /**
   * 显示状态栏
   */
  public static void showStatusBar(Context context) {
    Activity act = scanForActivity(context);
    if (act != null) {
      // Clearing FLAG_FULLSCREEN undoes hideStatusBar, which sets that same window flag.
      act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  /**
   * 隐藏状态栏
   */
  public static void hideStatusBar(Context context) {
    Activity act = scanForActivity(context);
    if (act != null) {
      act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }



  /**
   * Holds the decor view visibility bits saved by the last hideSystemUI. It starts at 0, so
   * calling showSystemUI before any hide sets the visibility to 0.
   */
  public static int SYSTEM_UI;
  //隐藏系统栏
  public static void hideSystemUI(Context context) {
    int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//导航栏
        | View.SYSTEM_UI_FLAG_FULLSCREEN//隐藏状态栏
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    //判断系统版本
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // IMMERSIVE_STICKY is added only on KITKAT and later. With it, bars the user swipes into
      // view hide again on their own.
      flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
    Activity act = scanForActivity(context);
    if (act != null) {
      //先保存当前系统UI状态，供showSystemUI恢复
      SYSTEM_UI = act.getWindow().getDecorView().getSystemUiVisibility();
      //隐藏组件
      act.getWindow().getDecorView().setSystemUiVisibility(flag);
    }
  }

  public static void showSystemUI(Context context) {
    Activity act = scanForActivity(context);
    if (act != null) {
      act.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI);
    }
  }


  public static void setRequestedOrientation(Context context, boolean isLandscape) {
    Activity act = scanForActivity(context);
    if (act != null) {
      if (isLandscape) {//横屏
        // SENSOR_LANDSCAPE follows the sensor between both landscape directions, whereas the
        // portrait branch fixes a single orientation.
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      } else {//竖屏
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }
  }

}
