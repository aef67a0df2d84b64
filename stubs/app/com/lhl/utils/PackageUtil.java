/* Stand-in for the com.lhl utility library, which no registry serves. */
package com.lhl.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class PackageUtil {
    private PackageUtil() {
    }

    /** True in a debuggable build. */
    public static boolean isApkInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
