/*
 * Integer codes for an interstitial's lifecycle, from UNLOADED through LOADED and SHOWING to
 * CLOSED.
 */
package com.ixlerel.dev1054586.app1182486;

/** The states of an interstitial ad, as InterstitialHelperBase.getState() reports them. */
public final class InterstitialState {
    public static final int UNLOADED = 0;
    public static final int LOADED = 1;
    public static final int SHOWING = 2;
    public static final int CLOSED = 3;
}
