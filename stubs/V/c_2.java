// Stand-in for the media player's cue group (minified name).
package V;

public final class c_2 {
    public final I1.Y_2 a; // cues

    public c_2(I1.Y_2 cues) {
        a = cues;
    }
}
