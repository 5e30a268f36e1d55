/*
 * Holds only the PlaybackState enum, the four states a playback can report.
 */
package com.ixlerel.dev1054586.app1182486;

/** The audio service's playback states, as its broadcasts name them. */
public final class AudioService {
    public enum PlaybackState {
        Preparing, Playing, Paused, Stopped
    }
}
