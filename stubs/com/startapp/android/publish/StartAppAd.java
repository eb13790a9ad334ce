// Stand-in for the StartApp ad SDK, which is not served and is not rebuilt: every load hands a
// blank ad to its listener at once, and showing it reports it displayed.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    private final Ad ad = new Ad();

    public StartAppAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        // Calls back at once, while StartApp's SDK first fetches an ad.
        listener.onReceiveAd(ad);
    }

    public void showAd(AdDisplayListener listener) {
        listener.adDisplayed(ad);
    }

    public void onBackPressed() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
