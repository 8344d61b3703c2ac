/*
 * Uses the token and token timestamp stored by BusinessSharePrefUtils to decide whether a login
 * token is present and whether it is at least 24 hours old.
 */
package com.torlevik.business.car.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class BusinessTextUtils {

  /**
   * @return true存在， false不存在
   */
  public static boolean judgeTokenExist(Context context) {
    if (context == null) {
      return false;
    }
    String token = BusinessSharePrefUtils.getToken(context);
    return ! TextUtils.isEmpty(token);
  }


  /**
   * 判断token是否超过24小时，超过则清空账户和设备信息
   *
   * @return true 超过24小时
   */
  public static boolean judgeWhetherTokenOverTime(Context context) {
    long tokenTime = BusinessSharePrefUtils.getTokenTime(context);
    long curTime = System.currentTimeMillis();
    long deltaTime = curTime - tokenTime;
    Log.d("bbbb","judgeWhetherTokenOverTime().....curTime = " + curTime + ", tokenTime = " + tokenTime + ", deltaTime = " + deltaTime);
    // The product 24*60*60*1000 is 86,400,000 ms, which fits in an int. If no time was saved,
    // tokenTime is 0, so deltaTime equals the whole current epoch time and the account and device
    // data are cleared.
    if (deltaTime >= 24 * 60 * 60 * 1000) {
      BusinessSharePrefUtils.cleanUserAndDeviceinfo(context);
      return true;
    } else {
      return false;
    }
  }

}
