/* Stand-in for PermissionGen's @PermissionFail (not served by Maven Central): marks the method
 * for refused permissions of requestCode. The refusal arrives in the activity's
 * onRequestPermissionsResult, which the app does not pass on, so this stand-in never calls it. */
package kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionFail {
    int requestCode();
}
