// Stand-in for the media player's shuffle order (minified name); playback here is never shuffled.
package m0;

public final class Y_2 {
}
