/*
 * Defers opening an activity behind the interstitial gate: launch passes a lambda calling
 * activity.startActivity(intent) to a new NoAdInterstitialHelper's showOrDefer.
 */
package com.ixlerel.dev1054586.app1182486;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen through the interstitial gate: the screen opens once the interstitial is done
 * with, or at once when there is none.
 */
public final class ActivityLauncher {
    public static void launch(final Activity activity, final Intent intent) {
        new NoAdInterstitialHelper().showOrDefer(() -> activity.startActivity(intent));
    }
}
