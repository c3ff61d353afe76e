// Stand-in for the media player's live configuration (minified name).
package T;

public final class v_2 {
    public v_2(u_2 builder) {
    }
}
