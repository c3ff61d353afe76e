// Stand-in for the media player's audio focus manager (minified name): it never takes audio focus.
package c0;

public final class d_2 {
    public float f = 1f; // volume multiplier

    /** 1: play, -1: do not play. */
    public int c(int playbackState, boolean playWhenReady) {
        return playWhenReady ? 1 : -1;
    }
}
