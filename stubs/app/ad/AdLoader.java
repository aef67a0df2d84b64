/* Stand-in for the interstitial ad SDK, which is not rebuilt here: it is created and shows no ad. */
package ad;

import android.app.Activity;

import adcallback.AdShowListener;

public class AdLoader {
    public AdLoader(Activity activity, boolean autoShow, AdShowListener listener) {
    }
}
