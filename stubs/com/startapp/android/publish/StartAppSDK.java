// Stand-in for the StartApp ad SDK, which is not served and is not rebuilt: set-up does nothing.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
    /**
     * Empty, while StartApp's init sets the SDK up.
     */
    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
    }
}
