/* Stand-in for the interstitial ad SDK's callback (see ad.AdLoader). */
package adcallback;

public interface AdShowListener {
    void onAdClose();

    void onShowSuccess();

    void onShowFail();
}
