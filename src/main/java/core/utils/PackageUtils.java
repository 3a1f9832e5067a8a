/*
 * Reads version code, first-install time and last-update time of an installed package. Each call
 * fetches PackageInfo again through PackageManager with no flags. An unknown package name reaches
 * the caller as NameNotFoundException.
 */
package core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static int getVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return getPackageInfo(context, packageName).versionCode;
    }

    public static long getInstallTime(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // Milliseconds since the epoch, as PackageInfo stores them; getUpdateTime equals this
        // until the package is first updated.
        return getPackageInfo(context, packageName).firstInstallTime;
    }

    public static long getUpdateTime(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return getPackageInfo(context, packageName).lastUpdateTime;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // Flags 0 are enough because only top-level PackageInfo fields are read.
        return context.getPackageManager().getPackageInfo(packageName, 0);
    }
}
