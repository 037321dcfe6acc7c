package com.brirario.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brirario.manager.AppContext;

/**
 * The installed app's version, as the package manager gives it.
 */
public class DeviceInfo {

    /**
     * Looks up this package's own info on each call, with no caching; both version getters go
     * through it.
     */
    static PackageInfo getPackageInfo() {
        try {
            return AppContext.getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is always installed, so the checked exception is
            // rethrown unchecked rather than passed on to every caller.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }
}
