// Replacement for the com.permission.helper library, which no registry here serves.
package com.permission.helper;

public interface PermissionCallback {

    void onGranted();

    void onDenied(String permission);
}
