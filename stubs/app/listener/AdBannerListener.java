/* Stand-in for the banner ad library's callback (see com.mm.ad_lib.manager.AdBannerManager). */
package listener;

public interface AdBannerListener {
    void onAdShow();

    void onAdClose();

    void onShowFail();
}
