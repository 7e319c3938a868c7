/*
 * Stand-in for the EasyPermissions library (pub.devrel:easypermissions), which no registry serves
 * for the support library: the members the app calls, written from its callers. Marks a method
 * that EasyPermissions.onRequestPermissionsResult invokes once every permission of the request
 * code is granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

    int value();
}
