// Stand-in for the StartApp ad SDK, which is not served and is not rebuilt.
package com.startapp.android.publish;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
