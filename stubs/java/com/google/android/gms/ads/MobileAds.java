// Stand-in for Google Mobile Ads' MobileAds, which no registry serves: initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
