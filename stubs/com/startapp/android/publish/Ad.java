// Stand-in for the StartApp ad SDK, which is not served and is not rebuilt: a blank ad.
package com.startapp.android.publish;

public class Ad {
}
