// Stand-in for ExoPlayer r1's com.google.android.exoplayer.ExoPlayer (not served by Maven Central
// as r1): only the playback state constants the app switches on. The app's own PlayerManager
// (com.google.exoplayer.mayi.player) reports these states while it plays through MediaPlayer.
package com.google.android.exoplayer;

public interface ExoPlayer {

    /** No source prepared (new, released, or dropped after an error). */
    int STATE_IDLE = 1;
    /** The source is being prepared. */
    int STATE_PREPARING = 2;
    /** Prepared, but waiting for data before it can play on. */
    int STATE_BUFFERING = 3;
    /** Can play from the current position (plays when playWhenReady is set). */
    int STATE_READY = 4;
    /** Played to the end. */
    int STATE_ENDED = 5;
}
