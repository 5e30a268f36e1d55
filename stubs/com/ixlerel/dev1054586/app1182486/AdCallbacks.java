// Stand-in for the ad service, which this project does not hold: no ad is ever loaded, so the
// ad containers stay empty and hidden.
package com.ixlerel.dev1054586.app1182486;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ixlerel.dev1054586.app1182486.ads.AdPlacement;

public final class AdCallbacks {
    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdPlacement placement) {
    }

    public static void onInterstitialDone() {
    }
}
