/* Stand-in for the banner ad library, which is not rebuilt here: it shows nothing and reports so. */
package com.mm.ad_lib.manager;

import android.app.Activity;

import listener.AdBannerListener;

public class AdBannerManager {
    private final AdBannerListener listener;

    public AdBannerManager(Activity activity, AdBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(String bannerId, int bannerType) {
        listener.onShowFail();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
