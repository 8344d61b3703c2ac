/* Stand-in for PermissionGen (kr.co.namee.permissiongen, not served by Maven Central): asks the
 * system for the permissions not granted yet (ActivityCompat.requestPermissions); when all are
 * granted already, it calls the activity's @PermissionSuccess method of that request code at
 * once; an exception in that method is logged, not passed to the caller (the callers run it from
 * onCreate before their views are found). */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    private final Activity mActivity;
    private int mRequestCode;
    private String[] mPermissions = new String[0];

    private PermissionGen(Activity activity) {
        mActivity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<String>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callSuccess(mActivity, mRequestCode);
        } else {
            // In this stub the system's answer never leads to a @PermissionSuccess or
            // @PermissionFail call, since it has no PermissionGen.onRequestPermissionsResult for
            // the activity to forward to, as the library has.
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[denied.size()]), mRequestCode);
        }
    }

    private static void callSuccess(Activity activity, int requestCode) {
        for (Class<?> type = activity.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
                if (success != null && success.requestCode() == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(activity);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        e.getCause().printStackTrace();
                    }
                    return;
                }
            }
        }
    }
}
