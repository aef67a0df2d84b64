/* Stand-in for the WeChat sign-in library's setup (see com.lhl.login.ILogin): keeps the app id. */
package com.lhl.utils;

import android.content.Context;

public final class WeiXinUtil {
    public static String appId;

    private WeiXinUtil() {
    }

    public static void init(Context context, String weiXinAppId) {
        appId = weiXinAppId;
    }
}
