// Stand-in for the ad service's interstitial, which this project does not hold: it never has an
// ad, so showOrDefer runs the pending action at once.
package com.ixlerel.dev1054586.app1182486;

import android.app.Activity;

public class NoAdInterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected int getState() {
        return InterstitialState.UNLOADED;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean load() {
        return false;
    }

    @Override
    protected void reset() {
    }

    @Override
    protected boolean show(Activity activity) {
        return false;
    }
}
