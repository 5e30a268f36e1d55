/*
 * Tests the interstitial gate's contract through a subclass whose state, load() result and
 * post-load state the test controls. Across the cases, a deferred action runs exactly once: at
 * once when no ad is shown, on onStop while one is showing, or on onDestroy once the state is
 * CLOSED. A later showOrDefer replaces the pending action. The last test drives
 * AudioServiceReceiver through the two shared static fields and resets them in finally.
 */
package com.ixlerel.dev1054586.app1182486;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /** An interstitial whose state and load() result the test sets; load() may move it to another state. */
    static class Interstitial extends InterstitialHelperBase {
        int state;
        int stateAfterLoad;
        boolean loadResult;

        Interstitial(int state, boolean loadResult, int stateAfterLoad) {
            this.state = state;
            this.loadResult = loadResult;
            this.stateAfterLoad = stateAfterLoad;
        }

        @Override protected boolean isLoaded() { return state != InterstitialState.UNLOADED; }
        @Override protected int getState() { return state; }
        @Override protected boolean isReady() { return state == InterstitialState.LOADED; }
        /**
         * load() both moves the state and reports success, so a case can succeed yet stay LOADED,
         * or fail and stay UNLOADED.
         */
        @Override protected boolean load() { state = stateAfterLoad; return loadResult; }
        @Override protected void reset() { }
        /**
         * show() reuses loadResult, so one flag makes a case both load and show, or neither.
         */
        @Override protected boolean show(Activity activity) { return loadResult; }
    }

    private int runs;
    /**
     * Counts runs on a field reset for each case, so every assertion sees one case's count.
     */
    private final Runnable action = () -> runs++;

    @Test
    public void withoutAShownAdTheActionRunsAtOnceAndOnce() {
        // Unloaded, twice: the second would show if load() were still called; loaded but failing
        // to show; loaded and still LOADED after load().
        Interstitial[] ads = {new Interstitial(InterstitialState.UNLOADED, false, InterstitialState.UNLOADED),
                new Interstitial(InterstitialState.UNLOADED, true, InterstitialState.SHOWING),
                new Interstitial(InterstitialState.LOADED, false, InterstitialState.LOADED),
                new Interstitial(InterstitialState.LOADED, true, InterstitialState.LOADED)};
        for (Interstitial ad : ads) {
            runs = 0;
            ad.showOrDefer(action);
            ad.onStop();
            ad.onDestroy();
            assertEquals(1, runs);
            // No case may be left SHOWING, or a later action would wait on an ad that never
            // closes.
            assertNotEquals(InterstitialState.SHOWING, ad.state);
        }
    }

    @Test
    public void aShownAdRunsTheLatestActionOnStopOnce() {
        Interstitial ad = new Interstitial(InterstitialState.LOADED, true, InterstitialState.SHOWING);
        int[] replaced = {0};
        // True means the ad took over and the action waits.
        assertTrue(ad.showOrDefer(() -> replaced[0]++));
        assertTrue(ad.showOrDefer(action));
        // onDestroy while SHOWING leaves the pending action alone.
        ad.onDestroy();
        assertEquals(0, runs);

        ad.onStop();
        // The second onStop runs nothing, because the action is released once.
        ad.onStop();
        assertEquals(1, runs);
        // The first action was replaced before it ran, so it never runs.
        assertEquals(0, replaced[0]);
    }

    @Test
    public void onDestroyReleasesTheActionOnlyOnceClosed() {
        Interstitial ad = new Interstitial(InterstitialState.LOADED, true, InterstitialState.SHOWING);
        ad.showOrDefer(action);
        // Moving to CLOSED by hand stands for the ad having been dismissed.
        ad.state = InterstitialState.CLOSED;

        ad.onDestroy();
        // The repeated onDestroy shows the action is released only once.
        ad.onDestroy();
        assertEquals(1, runs);
    }

    @Test
    public void audioReceiverKeepsAPausedItemOnlyWhileAwaitingAndOnce() {
        // The code hides the broadcast's action and extra names (they are blank), so the state
        // and the item share one extra here and the kept item cannot be told apart.
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem kept = new AudioItem();
        // Both fields are static and shared with the receiver, so finally restores them for other
        // tests.
        InterstitialHelperBase.currentAudio = kept;
        InterstitialHelperBase.awaitingAudio = true;
        try {
            // A Playing broadcast leaves the waiting flag and the kept item unchanged.
            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
            assertTrue(InterstitialHelperBase.awaitingAudio);
            assertSame(kept, InterstitialHelperBase.currentAudio);

            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
            // Paused while waiting clears the flag.
            assertFalse(InterstitialHelperBase.awaitingAudio);

            InterstitialHelperBase.currentAudio = kept;
            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
            // Paused when not waiting leaves currentAudio as the test set it.
            assertSame(kept, InterstitialHelperBase.currentAudio);
        } finally {
            InterstitialHelperBase.currentAudio = null;
            InterstitialHelperBase.awaitingAudio = false;
        }
    }
}
