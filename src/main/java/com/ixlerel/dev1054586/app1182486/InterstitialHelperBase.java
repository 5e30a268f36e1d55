/*
 * Base for interstitial helpers that hold back an action until the ad is done. showOrDefer stores
 * the action and, based on the subclass's getState and load, either runs it at once or leaves it
 * for onStop or onDestroy. Those two run it only in certain states, and runPendingAction clears it
 * after running, so each stored action runs at most once. The static fields are shared by every
 * helper and by AudioServiceReceiver.
 */
package com.ixlerel.dev1054586.app1182486;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

	static Context appContext;
	static boolean awaitingAudio;
	static AudioItem currentAudio;
	static AudioServiceReceiver audioReceiver;
	static android.support.v4.content.LocalBroadcastManager broadcastManager;
	/**
	 * The action waiting on the ad. Each showOrDefer call replaces it, and it is cleared after it
	 * runs.
	 */
	private Runnable pendingAction;
	boolean enabled = true;

	/**
	 * Loads and shows the interstitial using the sub-class's implementation.
	 *
	 * @return TRUE if the interstitial was successfully shown.
	 */
	public final boolean showOrDefer(Runnable action) {
		pendingAction = action;

		// An unloaded ad runs the action at once and is neither loaded nor shown.
		if (getState() == InterstitialState.UNLOADED) {
			// interstitial is not loaded
			runPendingAction();
			AdCallbacks.onInterstitialDone();
			return false;
		}

		// The result of load is treated as whether the ad was shown. The action stays pending only
		// when load returned true and the state is no longer LOADED.
		boolean shown = load();

		if (!shown || getState() == InterstitialState.LOADED) {
			// there was a problem showing the interstitial
			runPendingAction();
			AdCallbacks.onInterstitialDone();
		}

		return shown;
	}

	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected final void onStop() {
		if (getState() == InterstitialState.SHOWING || getState() == InterstitialState.CLOSED) {
			runPendingAction();
		}

		// onInterstitialDone is called on every stop, even while the action is still pending.
		AdCallbacks.onInterstitialDone();
	}

	protected final void onDestroy() {
		if (getState() == InterstitialState.CLOSED) {
			runPendingAction();
		}

		AdCallbacks.onInterstitialDone();
	}

	public String getName() {
		return "developer_forgot_about_this_one";
	}

	protected abstract boolean isLoaded();

	protected abstract int getState();

	protected abstract boolean isReady();

	protected abstract boolean load();

	protected abstract void reset();

	protected abstract boolean show(Activity activity);

	protected void onAttach(Activity activity) {
	}

	protected void onCleanup() {
	}

	protected void onDetach(Activity activity) {
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("".equals(action)) {
					String state_string = intent.getStringExtra("");
					AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(state_string);

					switch (state) {
						case Paused:
							// The item from a pause broadcast is kept only while awaitingAudio is
							// set, and clearing the flag means later pauses are ignored.
							if (awaitingAudio) {
								currentAudio = intent.getParcelableExtra("");
								awaitingAudio = false;
							}
							break;

						case Playing:
							break;

						case Preparing:
							break;

						case Stopped:
							break;

						default:
							break;
					}
				}
			}
		}
	}
}
